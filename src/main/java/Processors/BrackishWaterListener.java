/*
 * Action listener that asks its DepthConversionDialog to update the density controls, but only
 * while the dialog's blocked flag is false.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrackishWaterListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	BrackishWaterListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Events arriving while the dialog is blocked are dropped, not queued.
		if (!this.dialog.blocked) {
			this.dialog.setDensityControlsState();
		}
	} /* actionPerformed */
} /* BrackishWaterListener */
