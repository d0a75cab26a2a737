// Stand-in for the host program: its system services. Logging messages go to standard error.
package OLServices;

public class OnsetSystem {
	public void writeLoggingMessage(String strMessage) {
		System.err.println(strMessage);
	} /* writeLoggingMessage */

	public static boolean isMacintosh() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	} /* isMacintosh */
} /* OnsetSystem */
