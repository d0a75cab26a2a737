// Stand-in for the host program: its main window, with its system services, unit preference,
// settings and help.
package Appleseed;

import OLServices.OnsetSystem;

import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AppleseedFrame extends JFrame {
	public OnsetSystem m_OSystem = new OnsetSystem();
	public JDialog m_ProgressDialog = null;
	private boolean m_bUSUnits;

	public AppleseedFrame(boolean bUSUnits) {
		m_bUSUnits = bUSUnits;
	}

	public OnsetSystem getOnsetSystem() { return m_OSystem; }

	/**
	 * True for US units, false for SI.
	 */
	public boolean getUnitsPreference() { return m_bUSUnits; }

	/**
	 * The host's settings node; it lasts between runs.
	 */
	public Preferences getPreferences() {
		return Preferences.userNodeForPackage(AppleseedFrame.class);
	} /* getPreferences */

	/**
	 * No help pages ship with the stand-in: the page and its context id are printed.
	 */
	public static void showWebHelp(String strPage, String strCshIdentifier) {
		System.out.println("Help: " + strPage + " (" + strCshIdentifier + ")");
	} /* showWebHelp */
} /* AppleseedFrame */
