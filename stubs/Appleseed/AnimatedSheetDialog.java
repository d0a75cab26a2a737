// Stand-in for the host program: a modal dialog whose messages come up as sheets over it.
package Appleseed;

import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class AnimatedSheetDialog extends ODialog {
	/**
	 * True while a sheet is up; the dialog's listeners ignore clicks then.
	 */
	public boolean blocked = false;

	public AnimatedSheetDialog(AppleseedFrame parent, String strTitle) {
		super(parent, strTitle, true);
		getContentPane().setLayout(new GridBagLayout());
	}

	public void showOKSheet(String strMessage, Icon icon) {
		blocked = true;
		JOptionPane.showMessageDialog(this, strMessage, getTitle(), JOptionPane.INFORMATION_MESSAGE, icon);
		blocked = false;
	} /* showOKSheet */
} /* AnimatedSheetDialog */
