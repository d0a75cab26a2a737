package Processors;

import Appleseed.AppleseedFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * HelpListener handles a user click on the "Help" button.
 */
final class HelpListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	HelpListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Help is not shown while the dialog is blocked; otherwise it opens the dialog's help page
		// and context identifier.
		if (!this.dialog.blocked) {
			AppleseedFrame.showWebHelp(this.dialog.getHelpWebPage(), this.dialog.getCshIdentifier());
		}
	} /* actionPerformed */  
} /* HelpListener */
