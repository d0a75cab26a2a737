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
			// The baro file field is both where the chooser starts and where the chosen path goes,
			// only while the dialog is not blocked.
			OProcessor.selectHoboFile( this.dialog.baroFileField, this.dialog, this.dialog.baroFileField);
		}
	} /* actionPerformed */
} /* HoboFileSelectListener */
