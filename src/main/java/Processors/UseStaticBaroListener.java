package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same body as UseBaroFileListener; either toggle's action ends in the one handleBaroStates call.
 */
final class UseStaticBaroListener implements ActionListener {
	private DepthConversionDialog dialog;

	UseStaticBaroListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
	    // Unlike the density listeners, this one calls handleBaroStates without checking
	    // whether the dialog is blocked.
	    this.dialog.handleBaroStates();
	} /* actionPerformed */
} /* UseStaticBaroListener */
