// Stand-in for the host program: one series of a data set, its samples, timing and details.
package OLServices.channel;

import OLServices.logger.OLogger;
import OLServices.logger.OLogger.OLoggerParameters;
import OLServices.measurement.OMeasurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class OChannel {
	private String m_strIdentifier;
	private OMeasurement m_Measurement;
	private SensorData m_SensorData = new SensorData();
	private TimeData m_TimeData = new TimeData();
	private ArrayList m_Intervals = new ArrayList();
	private Calendar m_calFirstSample;
	private int m_iSampleCount = 0;
	private boolean m_bEnabled = true;
	private boolean m_bReal = true;
	private int m_iTempRawValue;
	private OLogger m_OLogger;
	private OLoggerParameters m_LoggerParameters;
	private int m_iPhysicalChannelNumber;
	private int m_iChannelTypeIdentifier;
	private String[] m_strCustomInfo = new String[0];
	private double m_dMin, m_dMax, m_dAverage, m_dStdDev;

	public OChannel(String strIdentifier) {
		m_strIdentifier = strIdentifier;
	}

	// The descriptions are the measurement's prop and long prop
	public String getShortDescription() { return m_Measurement.getProp(); }
	public void setShortDescription(String strDesc) { m_Measurement.setProp(strDesc); }
	public String getLongDescription() { return m_Measurement.getLongProp(); }
	public void setLongDescription(String strDesc) { m_Measurement.setLongProp(strDesc); }
	public OMeasurement getMeasurementObj() { return m_Measurement; }
	public OMeasurement getObjMeasurement() { return m_Measurement; }
	public void setObjMeasurement(OMeasurement oMeasurement) { m_Measurement = oMeasurement; }
	public String getCurrentUnit() { return m_Measurement.getCurrentUnit(); }
	public int getPrefUSUnitIndex() { return m_Measurement.getPrefUSUnitIndex(); }
	public String getValuePattern() { return "#0.000"; }

	public SensorData getSensorData() { return m_SensorData; }
	public double getSensorDataValue(int iIndex) { return m_SensorData.m_dData[iIndex]; }
	public void addSensorData(double[] dData, int iCount) { m_SensorData.m_dData = Arrays.copyOf(dData, iCount); }
	public int getSampleCount() { return m_iSampleCount; }
	public void setSampleCount(int iCount) { m_iSampleCount = iCount; }
	public Calendar getFirstSampleTime() { return m_calFirstSample; }
	public void setFirstSampleTime(Calendar cal) { m_calFirstSample = cal; }

	// Even samples have one logging interval (seconds); uneven ones a time array (ms from the first sample)
	public boolean hasSingleLoggerInterval() { return m_TimeData.m_dTimeArray == null; }
	public double getLoggingInterval() { return m_TimeData.m_dLoggingInterval; }
	public void setLoggingInterval(double dSeconds) { m_TimeData.m_dLoggingInterval = dSeconds; }
	public double[] getTimeArray() { return m_TimeData.m_dTimeArray; }
	public void setTimeArray(double[] dTimes) { m_TimeData.m_dTimeArray = dTimes; }
	public TimeData getTimeData() { return m_TimeData; }
	public void setTimeData(TimeData timeData) { m_TimeData = timeData; }
	public ArrayList getIntervals() { return m_Intervals; }
	public void setIntervals(ArrayList intervals) { m_Intervals = intervals; }

	// A disabled channel logged no samples; it holds a static value as float bits
	public boolean isEnabled() { return m_bEnabled; }
	public void setEnabled(boolean bEnabled) { m_bEnabled = bEnabled; }
	public int getTempRawValue() { return m_iTempRawValue; }
	public void setTempRawValue(int iRawValue) { m_iTempRawValue = iRawValue; }
	public boolean isFilter() { return false; }		// the stand-in reads no filter series
	public void setReal(boolean bReal) { m_bReal = bReal; }

	public OLogger getOLogger() { return m_OLogger; }
	public void setOLogger(OLogger oLogger) { m_OLogger = oLogger; }
	public OLoggerParameters getLoggerParameters() { return m_LoggerParameters; }
	public void setLoggerParameters(OLoggerParameters params) { m_LoggerParameters = params; }
	public int getPhysicalChannelNumber() { return m_iPhysicalChannelNumber; }
	public void setPhysicalChannelNumber(int iNumber) { m_iPhysicalChannelNumber = iNumber; }
	public void setChannelTypeIdentifier(int iType) { m_iChannelTypeIdentifier = iType; }

	public String[] getCustomInfo() { return m_strCustomInfo; }
	public void setCustomInfo(String[] strLines) { m_strCustomInfo = strLines; }
	public void setChannelMin(double dMin) { m_dMin = dMin; }
	public void setChannelMax(double dMax) { m_dMax = dMax; }
	public void setAverage(double dAverage) { m_dAverage = dAverage; }
	public void setStdDev(double dStdDev) { m_dStdDev = dStdDev; }

	public static class SensorData {
		private double[] m_dData = new double[0];

		public double[] getDataArray() { return m_dData; }
	} /* SensorData */

	public static class TimeData {
		private double m_dLoggingInterval = 0;
		private double[] m_dTimeArray = null;

		public TimeData deepClone() {
			TimeData copy = new TimeData();
			copy.m_dLoggingInterval = m_dLoggingInterval;
			copy.m_dTimeArray = (m_dTimeArray == null) ? null : m_dTimeArray.clone();
			return copy;
		} /* deepClone */
	} /* TimeData */
} /* OChannel */
