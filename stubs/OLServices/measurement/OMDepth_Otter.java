// Stand-in for the host program: the measurement of a depth series, in meters.
package OLServices.measurement;

public class OMDepth_Otter extends OMeasurement {
	public OMDepth_Otter() {
		super("Depth", "meters");
	}
} /* OMDepth_Otter */
