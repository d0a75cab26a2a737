/*
 * Action listener that passes each event to the dialog's setDensityControlsState, doing nothing
 * while the dialog's blocked flag is true.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaltWaterListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	SaltWaterListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Blocked dialogs ignore the event.
		if (!this.dialog.blocked) {
			this.dialog.setDensityControlsState();
		}
	} /* actionPerformed */
} /* SaltWaterListener */
