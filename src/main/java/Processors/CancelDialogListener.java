/*
 * Action listener that cancels its DepthConversionDialog, but only while the dialog is not
 * blocked.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener implements ActionListener {
	private DepthConversionDialog dialog;
	
	CancelDialogListener(DepthConversionDialog dialog) {
		this.dialog = dialog;
	}
/**
 * 
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
@Override
public final void actionPerformed(ActionEvent e) {
	if (!this.dialog.blocked) {
		// The OK flag is cleared before dispose, so it already reads false once the dialog has
		// closed.
		this.dialog.m_bOKClicked = false;
		this.dialog.dispose();
	}
	} /* actionPerformed */
} /* CancelDialogListener */
