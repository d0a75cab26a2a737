/*
 * Action listener that, on each event, updates the dialog's baro states and then its channel name,
 * without checking the blocked flag.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UseRefDepthListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	UseRefDepthListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
	    // This runs before setChannelName.
	    this.dialog.handleBaroStates();
	    this.dialog.setChannelName();
	} /* actionPerformed */
} /* UseRefDepthListener */
