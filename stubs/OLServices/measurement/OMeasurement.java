// Stand-in for the host program: what a series measures, its units and their conversions.
package OLServices.measurement;

public class OMeasurement {
	// Unit pairs, the US unit first: SI value = (US value + OFFSET) * SCALE
	private static final String[][] UNITS = { {"psi", "kPa"}, {"\u00b0F", "\u00b0C"}, {"feet", "meters"} };
	private static final double[] OFFSET = { 0.0, -32.0, 0.0 };
	private static final double[] SCALE = { 6.894757293168361, 5.0 / 9.0, 0.3048 };

	private String m_strProp;
	private String m_strLongProp;
	private String[] m_strUnitOptions;
	private int m_iCurrentUnit = 0;
	private int m_iUnitPair = -1;
	private int m_iWorkingRangeIndex = 0;

	/**
	 * A unit outside the known pairs is the series' only unit option.
	 */
	public OMeasurement(String strProp, String strUnit) {
		m_strProp = strProp;
		m_strLongProp = strProp;
		m_strUnitOptions = new String[] { strUnit };
		for (int i = 0; i < UNITS.length; i++) {
			for (int j = 0; j < 2; j++) {
				if (UNITS[i][j].equalsIgnoreCase(strUnit)) {
					m_iUnitPair = i;
					m_iCurrentUnit = j;
					m_strUnitOptions = UNITS[i];
				}
			}
		}
	}

	public String getProp() { return m_strProp; }
	public void setProp(String strProp) { m_strProp = strProp; }
	public String getLongProp() { return m_strLongProp; }
	public void setLongProp(String strLongProp) { m_strLongProp = strLongProp; }
	public String[] getUnitOptions() { return m_strUnitOptions; }
	public String getCurrentUnit() { return m_strUnitOptions[m_iCurrentUnit]; }
	public int getPrefUSUnitIndex() { return 0; }
	public int getPrefSIUnitIndex() { return m_strUnitOptions.length - 1; }
	public int getWorkingRangeIndex() { return m_iWorkingRangeIndex; }
	public void setWorkingRangeIndex(int iIndex) { m_iWorkingRangeIndex = iIndex; }

	/**
	 * Converts a value in the current unit to the unit at iUnitIndex of the unit options.
	 */
	public double convertTo(double dValue, int iUnitIndex) {
		if (iUnitIndex == m_iCurrentUnit)
			return dValue;
		if (m_iCurrentUnit == 0)
			return (dValue + OFFSET[m_iUnitPair]) * SCALE[m_iUnitPair];
		return dValue / SCALE[m_iUnitPair] - OFFSET[m_iUnitPair];
	} /* convertTo */
} /* OMeasurement */
