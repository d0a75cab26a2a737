// Stand-in for the host program: the defaults of the barometric compensation settings.
package Appleseed;

public class PreferencesDialog {
	public static final int iDENSITY_INDEX = 4;					// derived from the temperature
	public static final double dDENSITY_MANUAL = 62.428;
	public static final boolean bDENSITY_MANUAL_UNITS = true;		// lb/ft³
	public static final String strBARO_FILENAME = "";
	public static final double dBARO_PRESS_MANUAL = 14.696;
	public static final boolean bBARO_PRESS_MANUAL_UNITS = true;	// psi
	public static final double dREF_DEPTH = 0.0;
	public static final boolean bREF_DEPTH_UNITS = true;			// feet
	public static final boolean bUSE_REF_DEPTH = false;
	public static final boolean bUSE_BARO_FILE = false;
	public static final boolean bUSE_STATIC_BARO = true;
	public static final int iREF_TIME_INDEX = 0;
} /* PreferencesDialog */
