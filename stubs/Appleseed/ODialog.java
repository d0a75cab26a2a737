// Stand-in for the host program: base of its dialogs.
package Appleseed;

import java.awt.Frame;

import javax.swing.JDialog;

public class ODialog extends JDialog {
	public ODialog(Frame owner, String strTitle, boolean bModal) {
		super(owner, strTitle, bModal);
	}

	public void finalizeMe() {
		dispose();
	} /* finalizeMe */
} /* ODialog */
