// Stand-in for the host program: its brand names.
package Appleseed.view;

public class Brand {
	public static final String PRODUCT_NAME_FOLDER = "DataLogger";
} /* Brand */
