/*
 * Action listener that has its DepthConversionDialog recompute the density controls' state, but
 * only while the dialog is not blocked.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TempDerivedListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	TempDerivedListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Events are ignored while blocked.
		if (!this.dialog.blocked) {
			this.dialog.setDensityControlsState();
		}
	} /* actionPerformed */
} /* TempDerivedListener */
