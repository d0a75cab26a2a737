// Stand-in for the host program: its plot window, reduced to the data set it shows.
package Appleseed;

import OLServices.ODataSet;

public class OPlotDialog {
	private ODataSet m_DataSet;

	public OPlotDialog(ODataSet dataSet) {
		m_DataSet = dataSet;
	}

	public ODataSet getDataSet() { return m_DataSet; }
} /* OPlotDialog */
