// Stand-in for the host program: its numbered interface texts, the ones this plug-in uses.
package Appleseed;

import java.util.Map;

public class UIMessageLibrary {
	private static final Map<Integer, String> MESSAGES = Map.of(828, "Help");

	public static String getMessage(int iMessageNumber) {
		return MESSAGES.get(iMessageNumber);
	} /* getMessage */
} /* UIMessageLibrary */
