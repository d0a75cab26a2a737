/*
 * Action listener that has its DepthConversionDialog recompute the density controls' state,
 * skipping the update while the dialog is blocked.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FreshWaterListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	FreshWaterListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// A blocked dialog ignores this event.
		if (!this.dialog.blocked) {
			this.dialog.setDensityControlsState();
		}
	} /* actionPerformed */
} /* FreshWaterListener */
