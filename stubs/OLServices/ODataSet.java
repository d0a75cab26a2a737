// Stand-in for the host program: the series read from one data file.
package OLServices;

import OLServices.channel.OChannel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ODataSet {
	private ArrayList<OChannel> m_Channels = new ArrayList<OChannel>();
	private TimeZone m_OriginalTimeZone;
	private Calendar m_calLastLaunch;

	/**
	 * The zone the file's times were read in, and the time the logger started logging.
	 */
	public ODataSet(TimeZone originalTimeZone, Calendar calLastLaunch) {
		m_OriginalTimeZone = originalTimeZone;
		m_calLastLaunch = calLastLaunch;
	}

	public ArrayList<OChannel> getChannels() { return m_Channels; }
	public TimeZone getOriginalTimeZone() { return m_OriginalTimeZone; }
	public Calendar getLastLaunchTime() { return m_calLastLaunch; }

	public Calendar getFirstSampleTime() {
		return m_Channels.get(0).getFirstSampleTime();
	} /* getFirstSampleTime */

	/**
	 * Returns the number of channels the data set holds now.
	 */
	public int addChannelObject(OChannel oChannel) {
		m_Channels.add(oChannel);
		return m_Channels.size();
	} /* addChannelObject */
} /* ODataSet */
