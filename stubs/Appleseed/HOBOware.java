// Stand-in for the host program: the extensions of its logger files. The stand-in's own is "dat".
package Appleseed;

public class HOBOware {
	private static final String[] LOGGER_EXTENSIONS = { "dat" };

	public static String[] getHOBOExtensions() { return LOGGER_EXTENSIONS; }
	public static String getHOBOExtension() { return LOGGER_EXTENSIONS[0]; }
} /* HOBOware */
