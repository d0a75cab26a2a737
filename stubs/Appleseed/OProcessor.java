// Stand-in for the host program: base of its processors (data assistants).
package Appleseed;

import OLServices.ODataSet;
import OLServices.channel.OChannel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class OProcessor {
	// Keywords looked for in a channel's short description
	public static final String TEMP = "Temp";
	public static final String PRESSURE = "Pres";
	public static final String BAROM = "Barom";
	public static final String HWS_PRESSURE = "Pressure";

	protected String m_bVersion;
	protected String m_strMinHOBOwareVersion;
	protected boolean m_bSubSecondSupport;
	protected String m_strShortDesc;
	protected String m_strLongDesc;

	private AppleseedFrame m_AppleseedFrame;
	// The channel types a processor needs, whether each must be enabled and whether it is required
	private ArrayList m_ChannelDepList = new ArrayList();
	private ArrayList m_ChannelDepMustBeEnabled = new ArrayList();
	private ArrayList m_ChannelDepRequired = new ArrayList();

	public OProcessor() {
	}

	public OProcessor(AppleseedFrame appleseedFrame) {
		m_AppleseedFrame = appleseedFrame;
	}

	public void initObject(AppleseedFrame parent, boolean bTestApp) {
		m_AppleseedFrame = parent;
	} /* initObject */

	public AppleseedFrame getAppleseedFrame() { return m_AppleseedFrame; }
	public ArrayList getChannelDepList() { return m_ChannelDepList; }
	public ArrayList getChannelDepMustBeEnabled() { return m_ChannelDepMustBeEnabled; }
	public ArrayList getChannelDepRequired() { return m_ChannelDepRequired; }

	public boolean getUSUnits() {
		return m_AppleseedFrame.getUnitsPreference();
	} /* getUSUnits */

	/**
	 * The intervals of the samples from startIndex up to, not including, endIndex.
	 */
	public ArrayList truncateIntervals(ArrayList intervals, int startIndex, int endIndex) {
		return new ArrayList(intervals.subList(startIndex, endIndex));
	} /* truncateIntervals */

	public String getLoggerSerialNumber(ODataSet oDataSet, OChannel oChannel) {
		return oChannel.getOLogger().getSerialNumber();
	} /* getLoggerSerialNumber */

	/**
	 * Lets the user choose a data file, starting where the source field points, and writes its
	 * path into the target field.
	 */
	public static void selectHoboFile(JTextField source, Component parent, JTextField target) {
		JFileChooser chooser = new JFileChooser(source.getText());
		chooser.setFileFilter(new FileNameExtensionFilter("Data files", HOBOware.getHOBOExtension(), "dtf", "csv", "txt"));
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			target.setText(chooser.getSelectedFile().getPath());
		}
	} /* selectHoboFile */
} /* OProcessor */
