package Processors;

import Appleseed.OProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HoboFileSelectListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	HoboFileSelectListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!this.dialog.blocked) {
			// Passes the dialog's source and target fields together with the dialog itself, only
			// while it is not blocked.
			OProcessor.selectHoboFile( this.dialog.hoboFileSource, this.dialog, this.dialog.hoboFileTarget);
		}
	} /* actionPerformed */
} /* HoboFileSelectListener */
