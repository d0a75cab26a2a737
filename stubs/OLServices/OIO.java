// Stand-in for the host program: reads the stand-in's data files (UTF-8 CSV, see README).
package OLServices;

import OLServices.channel.OChannel;
import OLServices.logger.OLogger;
import OLServices.logger.OLogger.OLoggerParameters;
import OLServices.measurement.OMeasurement;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class OIO {
	private OnsetSystem m_OSystem;

	public OIO(OnsetSystem oSystem) {
		m_OSystem = oSystem;
	}

	/**
	 * Reads a logger file; its times are in the default zone. Values keep the units the file names.
	 */
	public OLogger read(File file, boolean bUSUnits) throws IOException, ParseException {
		return readFile(file, TimeZone.getDefault());
	} /* read */

	/**
	 * Reads a text export whose times are in the given zone, else in the default zone.
	 */
	public ODataSet readTextFile(File file, Component parent, TimeZone timeZone, boolean bQuiet, String strSeriesType)
			throws IOException, ParseException {
		return readFile(file, (timeZone == null) ? TimeZone.getDefault() : timeZone).getDataSet();
	} /* readTextFile */

	private OLogger readFile(File file, TimeZone timeZone) throws IOException, ParseException {
		m_OSystem.writeLoggingMessage("Reading " + file);
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		lines.removeIf(String::isBlank);
		String[] header = lines.get(0).split(",");
		int nRows = lines.size() - 1;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(false);
		dateFormat.setTimeZone(timeZone);

		long[] times = new long[nRows];
		double[][] values = new double[header.length - 1][nRows];
		for (int row = 0; row < nRows; row++) {
			String[] cells = lines.get(row + 1).split(",", -1);
			times[row] = dateFormat.parse(cells[0].trim()).getTime();
			for (int col = 1; col < header.length; col++) {
				String strCell = (col < cells.length) ? cells[col].trim() : "";
				values[col - 1][row] = strCell.isEmpty() ? Double.NaN : Double.parseDouble(strCell);
			}
		}

		// Equal steps give one logging interval; otherwise each sample keeps its offset (ms) and
		// its interval, the seconds since the sample before it
		boolean bEven = true;
		double[] offsets = new double[nRows];
		ArrayList<Double> intervals = new ArrayList<Double>();
		for (int row = 0; row < nRows; row++) {
			offsets[row] = times[row] - times[0];
			intervals.add((row == 0) ? 0.0 : (times[row] - times[row - 1]) / 1000.0);
			bEven &= (row < 2) || (times[row] - times[row - 1] == times[1] - times[0]);
		}
		double dInterval = (nRows > 1) ? (times[1] - times[0]) / 1000.0 : 0.0;

		Calendar calFirst = Calendar.getInstance(timeZone);
		calFirst.setTimeInMillis(times[0]);
		Calendar calCreation = Calendar.getInstance(timeZone);
		calCreation.setTimeInMillis(file.lastModified());
		ODataSet dataSet = new ODataSet(timeZone, (Calendar) calFirst.clone());
		// The stand-in's serial number is the file's name without its extension
		String strName = file.getName();
		int iDot = strName.lastIndexOf('.');
		OLogger oLogger = new OLogger((iDot > 0) ? strName.substring(0, iDot) : strName, dataSet);
		OLoggerParameters params = new OLoggerParameters(calCreation, dataSet);

		for (int col = 1; col < header.length; col++) {
			// "<name> (<unit>)", or "<name> (<unit>)=<value>" for a disabled channel's static value
			String[] cellParts = header[col].split("=", 2);
			String strSeries = cellParts[0].trim();
			int iOpen = strSeries.lastIndexOf('(');
			OChannel oChannel = new OChannel(Integer.toString(col));
			oChannel.setObjMeasurement(new OMeasurement(strSeries.substring(0, iOpen).trim(),
					strSeries.substring(iOpen + 1, strSeries.lastIndexOf(')')).trim()));
			oChannel.setFirstSampleTime((Calendar) calFirst.clone());
			oChannel.setOLogger(oLogger);
			oChannel.setLoggerParameters(params);
			oChannel.setPhysicalChannelNumber(col);
			if (cellParts.length == 2) {
				oChannel.setEnabled(false);
				oChannel.setTempRawValue(Float.floatToIntBits(Float.parseFloat(cellParts[1].trim())));
			} else {
				oChannel.addSensorData(values[col - 1], nRows);
				oChannel.setSampleCount(nRows);
			}
			if (bEven) {
				oChannel.setLoggingInterval(dInterval);
				oChannel.setIntervals(new ArrayList<Double>(List.of(dInterval)));
			} else {
				oChannel.setTimeArray(offsets.clone());
				oChannel.setIntervals(new ArrayList<Double>(intervals));
			}
			dataSet.addChannelObject(oChannel);
		}
		return oLogger;
	} /* readFile */
} /* OIO */
