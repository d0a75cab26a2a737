package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BaroStateListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	BaroStateListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
	    // Runs even while the dialog is blocked, since no blocked check guards this call.
	    this.dialog.handleBaroStates();
	} /* actionPerformed */
} /* BaroStateListener */
