// Stand-in for the host program: the menu entry of the depth conversion, with its channel keywords.
package Appleseed.processors;

import Appleseed.OProcessor;

public class MenuDepthConversion {
	public static final String PRESSURE = OProcessor.PRESSURE;
	public static final String BAROM = OProcessor.BAROM;
} /* MenuDepthConversion */
