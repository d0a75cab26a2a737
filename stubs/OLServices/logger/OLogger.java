// Stand-in for the host program: the logger that recorded a data file.
package OLServices.logger;

import OLServices.ODataSet;

import java.util.Calendar;

public class OLogger {
	private String m_strSerialNumber;
	private ODataSet m_DataSet;

	public OLogger(String strSerialNumber, ODataSet dataSet) {
		m_strSerialNumber = strSerialNumber;
		m_DataSet = dataSet;
	}

	public ODataSet getDataSet() { return m_DataSet; }
	public String getSerialNumber() { return m_strSerialNumber; }

	/**
	 * The logger's settings for one launch. The stand-in records no calibration.
	 */
	public static class OLoggerParameters {
		private Calendar m_calCreation;
		private ODataSet m_DataSet;

		public OLoggerParameters(Calendar calCreation, ODataSet dataSet) {
			m_calCreation = calCreation;
			m_DataSet = dataSet;
		}

		public Calendar getCreationDate() { return m_calCreation; }
		public Calendar getCalibrationDate() { return null; }
		public ODataSet getDataSet() { return m_DataSet; }
	} /* OLoggerParameters */
} /* OLogger */
