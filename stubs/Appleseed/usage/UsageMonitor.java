// Stand-in for the host program: its usage reporting, a service that can't be reached. Each event
// is printed as one line on standard output.
package Appleseed.usage;

public class UsageMonitor {
	public static void trackCategorizedFeature(String strFeature, String strCategory) {
		System.out.println("Usage: " + strFeature + " " + strCategory);
	} /* trackCategorizedFeature */

	public static void trackCategorizedFeatureText(String strFeature, String strCategory, String strText) {
		System.out.println("Usage: " + strFeature + " " + strCategory + " " + strText);
	} /* trackCategorizedFeatureText */
} /* UsageMonitor */
