/*
 * Action listener that forwards every event to the dialog's handleBaroStates, with no check of the
 * dialog's blocked flag.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UseBaroFileListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	UseBaroFileListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
	    this.dialog.handleBaroStates();
	} /* actionPerformed */
} /* UseBaroFileListener */
