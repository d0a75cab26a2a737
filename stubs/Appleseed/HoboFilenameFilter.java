// Stand-in for the host program: its data-file name helper.
package Appleseed;

public class HoboFilenameFilter {
	/**
	 * The lower-case extension of a file name, or "" when it has none.
	 */
	public static String getExtension(String strFileName) {
		int iDot = strFileName.lastIndexOf('.');
		return (iDot == -1) ? "" : strFileName.substring(iDot + 1).toLowerCase();
	} /* getExtension */
} /* HoboFilenameFilter */
