// Stand-in for the host program: its array helper.
package Appleseed.utilities.system;

import java.util.Arrays;

public class ArrayHelper {
	public static boolean contains(String strValue, String[] strArray) {
		return Arrays.asList(strArray).contains(strValue);
	} /* contains */
} /* ArrayHelper */
