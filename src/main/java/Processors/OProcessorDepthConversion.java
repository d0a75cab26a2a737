/*
 * Builds a water depth channel from a data set's water pressure channel, using the options the
 * user picks in a DepthConversionDialog. Both process overloads show the dialog through
 * showDisplay; only when the user clicks OK do they call buildDepthChannel and then trackUsage.
 * buildDepthChannel finds the temperature and non-barometric pressure channels. It chooses a fluid
 * density that is either fixed or computed per sample from temperature. It then removes air
 * pressure using a reference depth, a barometric channel or a constant, and adds the result to the
 * data set. trackUsage reads the pressureChannel field that the build sets, so the build must run
 * first; setStaticTemp and buildDepthChannel share the static temperature fields.
 */
package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.ODialog;
import Appleseed.OPlotDialog;
import Appleseed.OProcessor;
import Appleseed.OSwingUtilities;
import Appleseed.usage.UsageMonitor;

import Graphing.ULGHelp;

import OLServices.ODataSet;
import OLServices.channel.OChannel;
import OLServices.logger.OLogger;
import OLServices.measurement.OMDepth_Otter;
import OLServices.measurement.OMeasurement;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Processor that adds a derived depth channel to a data set; per-run settings come from the
 * dialog, and a few fields carry state between the channel scan and the later steps of a build.
 */
public class OProcessorDepthConversion extends OProcessor {
    /**
     * Shared by all instances; every user-visible text is looked up here by key, and a missing key
     * makes getString throw MissingResourceException.
     */
    protected static ResourceBundle processorsBundle = ResourceBundle.getBundle("Processors/Processors");

    public String m_strBaroFileName = null;
    public double m_dDensity;
    /**
     * Temperature in Celsius taken from a disabled temperature channel; read only while
     * m_bStaticTempNeeded is true.
     */
    public double m_dStaticTemp = 0;
    /**
     * Cleared at the start of each build and set by setStaticTemp, so a static temperature never
     * leaks from one data set into the next build.
     */
    public boolean m_bStaticTempNeeded = false;

    /**
     * Returned by both getQUERY_NAME and getUpdateQueryName.
     */
    public static final String QUERY_NAME = "bca";
    /**
     * Copied into m_bVersion by both constructors and shown through the {0} placeholder in
     * getDescription.
     */
    public static String PROC_VERSION = "3.0";
    public static String MIN_HOBOWARE_VERSION = "3.7.20";

    // Pressure channel the depth channel was last built from
    private OChannel pressureChannel;

    /**
     * Default constructor
     */
    public OProcessorDepthConversion() {
        super();
        // Both constructors set the same three fields, so a change to one must be made in the
        // other as well.
        m_bVersion = PROC_VERSION;
        m_strMinHOBOwareVersion = MIN_HOBOWARE_VERSION;
        m_bSubSecondSupport = true;
    }


    public OProcessorDepthConversion(AppleseedFrame newAppleseedFrame) {
        // Same setup as the no-argument constructor, but the frame is handed to the superclass.
        super(newAppleseedFrame);

        m_bVersion = PROC_VERSION;
        m_strMinHOBOwareVersion = MIN_HOBOWARE_VERSION;
        m_bSubSecondSupport = true;
    }


    @Override
    public void initObject(AppleseedFrame parent, boolean bTestApp) {
        // Registers the channel dependencies in three parallel lists whose entries must stay in
        // the same order: entry 0 is temperature (1) and entry 1 is pressure (29).
        super.initObject(parent, bTestApp);

        // If any call in this block throws a NullPointerException, the rest of the block is
        // skipped silently and the descriptions below are still set.
        try {
            //Add the channels we need to get to our list: temperature (1) and water pressure (29)
            getChannelDepList().add(new Integer(1));
            getChannelDepList().add(new Integer(29));

            //Temperature need not be enabled, pressure must be
            getChannelDepMustBeEnabled().add(new Boolean(false));  //Temperature does not have to be enabled.
            getChannelDepMustBeEnabled().add(new Boolean(true));
            //Both channels are required
            getChannelDepRequired().add(new Boolean(true));
            getChannelDepRequired().add(new Boolean(true));

            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Dep: Temperature");
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Dep: Water Pressure");
        } catch ( NullPointerException e ) {
        }

        // The short and long descriptions both use the key "bca", which is the same text as
        // QUERY_NAME.
        m_strShortDesc = processorsBundle.getString("bca");
        m_strLongDesc = processorsBundle.getString("bca");
    }


    protected String getQUERY_NAME(){
        return QUERY_NAME;
    }

    public String getDescription() {
        // The bundle text must contain {0}; for example, a value of "3.0" in m_bVersion is
        // inserted there.
        return MessageFormat.format(processorsBundle.getString("bca.description"), m_bVersion);
    }

    public ImageIcon getIcon() {
        // The icon is loaded relative to this class's package and always scaled to 48 by 48 pixels
        // with smooth scaling.
        URL url = OProcessorDepthConversion.class.getResource( "images/BaroCompAssist48.png" );
        Image image = Toolkit.getDefaultToolkit().getImage( url );
        ImageIcon imageIcon = new ImageIcon( image.getScaledInstance( 48, 48, Image.SCALE_SMOOTH ) );
        return imageIcon;
    }

    public void applyUserSelections() {

    }

    /**
     * Always returns false; no preset values are put into the dialog.
     */
    public boolean loadDialogPreSetData(ODialog oDialog, int nDepChannelCount) {
        return false;
    }

    /**
     * Entry point for a plain data set. It returns true only when the user confirmed the dialog
     * and a depth channel was built. A null data set is logged and then raised as a
     * NullPointerException.
     */
    public boolean process(ODataSet oDataSet) {

        if (oDataSet == null) {
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("OProcessorDepthConversion.process - no dataset available");
            throw new NullPointerException("OProcessorDepthConversion.process - no dataset available");
        }

        //Build dialog with default config
        DepthConversionDialog dcDialog = (DepthConversionDialog) showDisplay(getAppleseedFrame(), oDataSet, "");
        ArrayList outputStrings = new ArrayList();

        // The header line comes first; buildDepthChannel appends the chosen parameters, and the
        // whole list becomes the new channel's custom info.
        outputStrings.add(processorsBundle.getString("bca.parameters"));
        // Always prints three decimals; for example, 1.5 becomes "1.500" and 62.4279606 becomes
        // "62.428".
        DecimalFormat df = new DecimalFormat("####0.000");

        if (dcDialog.m_bOKClicked == true) {
            buildDepthChannel(oDataSet, dcDialog, outputStrings, df);

            //Log for stats
            trackUsage(dcDialog, oDataSet, false);
        }

        // The OK flag is read before finalizeMe so that the result does not depend on the dialog's
        // state after it is finalized.
        boolean retVal = dcDialog.m_bOKClicked;

        dcDialog.finalizeMe();

        return retVal;
    }


    /**
     * Entry point from a plot dialog; the data set is taken from the parent, and query is
     * forwarded to showDisplay, which does not use it.
     */
    public boolean process(OPlotDialog parent, String query) {

        ODataSet oDataSet = parent.getDataSet();

        if (oDataSet == null) {
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("OProcessorDepthConversion.process - no dataset available");
            throw new NullPointerException("OProcessorDepthConversion.process - no dataset available");
        }

        //Build dialog with default config
        DepthConversionDialog dcDialog;
        try {
            // The catch rethrows e unchanged after logging it; this compiles because only
            // unchecked exceptions can come out of this call.
            dcDialog = (DepthConversionDialog) showDisplay(getAppleseedFrame(), parent, query);
        } catch (Exception e) {
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Error: Could in depth conversion dialogue " + e.getMessage());
            throw e;
        }

        // no dialog, nothing to process
        if (dcDialog == null ) {
            // Returning false here means that nothing was built and no usage was tracked.
            return false;
        }

        ArrayList outputStrings = new ArrayList();

        outputStrings.add(processorsBundle.getString("bca.parameters"));
        DecimalFormat df = new DecimalFormat("####0.000");

        if (dcDialog.m_bOKClicked == true) {
            buildDepthChannel(oDataSet, dcDialog, outputStrings, df);

            //log for stats
            trackUsage(dcDialog, oDataSet, true);
        }

        boolean retVal = dcDialog.m_bOKClicked;

        dcDialog.finalizeMe();

        return retVal;
    }


    /**
     * This function builds a depth channel based on the user specifications
     * after a DepthConversionDialog was used.
     */
    private void buildDepthChannel(ODataSet oDataSet, DepthConversionDialog dcDialog,
                                   ArrayList outputStrings, DecimalFormat df) {

        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion processBoby()");
        // A static temperature applies only to the data set of this build.
        m_bStaticTempNeeded = false;

        // These arrays start empty, so a channel that is not found leaves a zero-length array
        // rather than null.
        double[] tempData = new double[0];
        double[] pressureData = new double[0];
        double[] pressTimeData = new double[0];
        double[] intTimeData = new double[0];
        // This default is replaced by a copy of the pressure channel's first sample time when a
        // pressure channel is found.
        Calendar pressStartTime = Calendar.getInstance();
        int pressSampleCount = 0;
        ArrayList pressIntervals = new ArrayList();
        OLogger oLogger = null;
        OChannel baroChannel = null;
        int startIndex;
        int endIndex;

        //Iterate through all channels
        //Look for the temperature and the (non-barometric) pressure channel
        ArrayList oChannels = oDataSet.getChannels();
        OChannel pressureChannel = null;
        // Scans every channel; when several channels match, the last one wins. A channel whose
        // short description contains TEMP is taken as temperature before the PRESSURE test is
        // reached, so a description containing both is treated as temperature.
        for (int i = 0; i < oChannels.size(); i++) {

            OChannel oChannel = (OChannel) oChannels.get(i);

            if (oChannel.getShortDescription().indexOf(TEMP) != -1 &&
                    !oChannel.isFilter() ) {
                double[] fltData = oChannel.getSensorData().getDataArray();
                // The temperature array is sized to this channel's own sample count, not the
                // pressure count; per-sample density later indexes it by pressure sample.
                tempData = new double[oChannel.getSampleCount()];

                //See if this channel is live or not
                if (!oChannel.isEnabled()) {
                    //The channel is dead--pull the STATIC temp value
                    setStaticTemp(Float.intBitsToFloat(oChannel.getTempRawValue()));

                    // The static value is used only after the loop, where it is spread over every
                    // pressure sample.
                    getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Static Temp: " + m_dStaticTemp);
                } else {
                    //The channel is alive--pull the array data from the channel
                    System.arraycopy(fltData, 0, tempData, 0, oChannel.getSampleCount());
                }
            }
            else if (oChannel.getShortDescription().indexOf(PRESSURE) != -1 &&
                    oChannel.getShortDescription().indexOf(BAROM) == -1 &&
                    !oChannel.isFilter()) {
                // The local variable drives the rest of the build, and the field keeps the same
                // channel for trackUsage.
                pressureChannel = oChannel;
                this.pressureChannel = oChannel;
                double[] fltData = oChannel.getSensorData().getDataArray();
                pressureData = new double[oChannel.getSampleCount()];
                // Works on a copy, because findTimeBounds may advance it and it becomes the depth
                // channel's first sample time.
                pressStartTime = (Calendar) oChannel.getFirstSampleTime().clone();
                pressSampleCount = oChannel.getSampleCount();
                pressIntervals = oChannel.getIntervals();
                oLogger = oChannel.getOLogger();
                SimpleDateFormat dFormat = OSwingUtilities.getDateFormat(2);
                dFormat.setTimeZone(pressStartTime.getTimeZone());
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Pressure chan starts at: " +
                        ULGHelp.formatSpecial(dFormat,
                                pressStartTime.getTime()));

                //Recreate the array of time data for this channel
                pressTimeData = createTimeArray(oChannel);

                // For an irregular channel, the absolute sample times are kept in intTimeData;
                // they are later trimmed if needed and rebased to start at zero.
                if (!oChannel.hasSingleLoggerInterval()) {
                    intTimeData = new double[pressTimeData.length];

                    //Align the time data and the depth
                    System.arraycopy(pressTimeData, 0, intTimeData, 0, oChannel.getSampleCount());

                }

                // Copies the raw pressure values; they are not converted to other units here,
                // while the barometric data is converted to kPa.
                System.arraycopy(fltData, 0, pressureData, 0, oChannel.getSampleCount());
            }
        }  //for

        //A disabled temperature channel supplies a static temperature (Celsius);
        //use it for every sample so the temperature dependent density can be computed.
        if (m_bStaticTempNeeded) {
            // Runs after the loop so that the pressure length is known whatever the channel order.
            // For example, a static 12.5 °C gives 12.5 for every sample and therefore the same
            // density for each one.
            tempData = new double[pressureData.length];
            for (int n = 0; n < pressureData.length; n++)
                tempData[n] = m_dStaticTemp;
        }

        //Pull the density
        double density = 0.;
        // Indices 0 to 4 select fresh, salt, brackish, user-supplied or temperature-derived
        // density; trackUsage uses the same numbering.
        int densityIndex = dcDialog.getDensityIndex();
        double displayDensity = 0.;
        // This flag only chooses the units in which the density is shown; density is always kept
        // in lb/ft³ for the calculation.
        boolean bDepChanIsUSDens = getUSUnits();
        boolean bDensityDependsOnTemp = false;

        switch (densityIndex) {
            case 0: // fresh water
                density = dcDialog.getDensityFresh(true);
                displayDensity = density;
                break;
            case 1: // salt water
                density = dcDialog.getDensitySalt(true);
                displayDensity = density;
                break;
            case 2: // brackish water
                density = dcDialog.getDensityBrackish(true);
                displayDensity = density;
                break;
            case 3: // user supplied density
                density = dcDialog.getDensity();
                bDepChanIsUSDens = dcDialog.getDensityUnits(); // ignore the baro chan previous state
                // Example: 1000 kg/m³ × 0.0624279606 gives 62.428 lb/ft³, the unit that
                // pressureToDepth expects.
                if (bDepChanIsUSDens == false)
                    density = density * 0.0624279606; // kg/m^3 to lb/ft^3
                displayDensity = density;
                break;
            case 4: // derived from the temperature channel
                //We'll calculate the density data later when needed
                bDensityDependsOnTemp = true;
                break;
            default:
                break;
        }

        // Converting back for SI display: 62.428 lb/ft³ × 16.018463374 gives about 1000.000 kg/m³.
        if (bDensityDependsOnTemp) {
            outputStrings.add(processorsBundle.getString("fluid.density.from.temp.channel"));
        } else {
            if (bDepChanIsUSDens)
                outputStrings.add(MessageFormat.format(processorsBundle.getString("fluid.density.0.1"),
                        df.format(displayDensity),
                        DepthConversionDialog.RHO_STR_US));
            else
                outputStrings.add(MessageFormat.format(processorsBundle.getString("fluid.density.0.1"),
                        df.format(displayDensity * 16.018463374),
                        DepthConversionDialog.RHO_STR_SI));
        }

        // Sized to the pressure samples; startIndex and endIndex cover the full range unless
        // overlap trimming narrows them.
        double[] newData = new double[pressureData.length];
        double refTime;
        int refTimeIndex;

        startIndex = 0;
        endIndex = newData.length;

////   **** REFERENCE TIME/DEPTH ****
        if (dcDialog.getUseRefDepth()) {
            // A reference depth takes precedence: the barometric-file and constant-pressure
            // branches run only when it is off.
            double compConst;
            double refDepth = dcDialog.getRefDepth();
            boolean refDepthUSUnits = dcDialog.getRefDepthUSUnits();
            // The parameter line records the depth as entered, before it is converted to meters.
            if (refDepthUSUnits) {
                outputStrings.add(MessageFormat.format(processorsBundle.getString("reference.depth.0.feet"),
                        df.format(refDepth)));
            } else {
                outputStrings.add(MessageFormat.format(processorsBundle.getString("reference.depth.0.meters"),
                        df.format(refDepth)));
            }
            // Example: 10 ft × 0.3048 gives 3.048 m.
            if (refDepthUSUnits)
                refDepth = refDepth * 0.3048;  //Convert to meters

            Calendar refTimeCal = dcDialog.getRefTimeCal();
            // Milliseconds since the epoch, in the same form as the arrays built by
            // createTimeArray.
            refTime = refTimeCal.getTimeInMillis();
            // Index into the pressure samples; it must lie within newData.
            refTimeIndex = dcDialog.getRefTimeIndex();

            SimpleDateFormat dFormat = OSwingUtilities.getDateFormat(2);
            dFormat.setTimeZone(refTimeCal.getTimeZone());
            outputStrings.add(MessageFormat.format(processorsBundle.getString("reference.time.0"),
                    ULGHelp.formatSpecial(dFormat, refTimeCal.getTime())));

            // First fills every sample with its uncompensated depth, which includes air pressure;
            // the compensation is applied afterwards.
            for (int i = 0; i < newData.length; i++) {
                if (bDensityDependsOnTemp) {
                    density = computeTempDepDensity(tempData[i]);
                }
                newData[i] = pressureToDepth(pressureData[i], density);
            }

            //Get H20 depth at reference time
            double refH2ODepth = newData[refTimeIndex];

            //If user wants to use baro datafile
            if (dcDialog.getUseBaroFile()) {
                // The dialog supplies the barometric channel; after the build it is also added to
                // the data set.
                baroChannel = dcDialog.getBaroChan();

                //Write out baro filename to the output strings
                outputStrings.add(MessageFormat.format(processorsBundle.getString("barometric.datafile.0"),
                        dcDialog.getBaroFileName()));

                // The values are copied before conversion, so convertToKpa changes baroData and
                // not the channel's own array.
                double[] fltBaroData = baroChannel.getSensorData().getDataArray();
                double[] baroData = new double[baroChannel.getSampleCount()];
                double[] baroTimeData = createTimeArray(baroChannel);

                //Manipulate the baro data
                System.arraycopy(fltBaroData, 0, baroData, 0, baroChannel.getSampleCount());
                convertToKpa(baroChannel, baroData);

                //Get baro data from its array corresponding to time of ref depth
                double baroRefValue = getClosestBaroValue(baroTimeData, baroData, refTime);
                if (baroRefValue == -1) {
                    throw new IllegalArgumentException("getClosestBaroValue returned -1");
                }

                // The density at the reference sample is used so that the barometric depth matches
                // the water depth at that time.
                if (bDensityDependsOnTemp) {
                    density = computeTempDepDensity(tempData[refTimeIndex]);
                }
                //Convert baro pressure at ref depth to atm press
                double refBaroDepth = pressureToDepth(baroRefValue, density);

                //Get compensation constant
                compConst = (((refH2ODepth - refBaroDepth) - refDepth) * -1);

                // The constant is refDepth − refH2ODepth + refBaroDepth, which makes the
                // compensated depth at the reference time equal the reference depth. For example,
                // 5.0, 1.0 and 3.0 give −1.0, and 5.0 − 1.0 − 1.0 = 3.0.
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Barometric Depth = " + refBaroDepth);
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Reference Depth = " + refDepth);
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Uncompensated H20 Depth at Reference Time: " + refH2ODepth);
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Compensation Constant = " + compConst);

                //Calculate the overlap, if necesary
                if (dcDialog.getOverlapOnly()) {
                    // The caller supplies the full range; findTimeBounds narrows it to the
                    // barometric time span and advances pressStartTime in place.
                    int[] startEndIndex = {
                            0, endIndex
                    };
                    findTimeBounds(startEndIndex, baroTimeData, pressTimeData, pressStartTime, pressureChannel);

                    startIndex = startEndIndex[0];
                    endIndex = startEndIndex[1];
                    // The new sample count must match the trimmed data length, and that count
                    // becomes the channel's sample count.
                    pressSampleCount = endIndex - startIndex;
                    getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Depth channel # samples = " + pressSampleCount);

                    if (!pressureChannel.hasSingleLoggerInterval()) {
                        pressIntervals = truncateIntervals(pressIntervals, startIndex, endIndex);
                    }
                } //if overlap

                //Iterate and calculate the new depth channel
                int baroStartIndex = 0;
                // Both time arrays rise with time, so each search resumes at the last match
                // instead of at zero. Checks are made in this order: exact match, clamp before the
                // first sample, clamp after the last sample, then interpolation. Despite its name,
                // baroDepth holds a pressure in kPa.
                for (int i = startIndex; i < endIndex; i++) {
                    double pressTime = pressTimeData[i];
                    double baroDepth = 0;
                    for (int j = baroStartIndex; j < baroTimeData.length; j++) {
                        if (pressTime == baroTimeData[j]) {
                            baroDepth = baroData[j];
                            baroStartIndex = j;
                            break;
                        } else if (pressTime < baroTimeData[0]) {
                            baroDepth = baroData[0];
                            baroStartIndex = j;
                            break;
                        } else if (pressTime > baroTimeData[baroTimeData.length - 1]) {
                            baroDepth = baroData[baroData.length - 1];
                            baroStartIndex = j;
                            break;
                        } else if ((pressTime > baroTimeData[j]) && (pressTime < baroTimeData[j + 1])) {
                            baroDepth = interp(baroTimeData[j], pressTime, baroTimeData[j + 1], baroData[j], baroData[j + 1]);
                            baroStartIndex = j;
                            break;
                        }
                    }
                    // A value of 0 remains when no branch matched or the reading itself is 0;
                    // either case is only logged, and the sample is still computed.
                    if (baroDepth == 0)
                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("ERROR: baroPress = 0");
                    //Finally, calculate
                    if (bDensityDependsOnTemp)
                    {
                        density = computeTempDepDensity(tempData[i]);
                    }
                    // At a fixed density, depth is linear in pressure, so subtracting the
                    // barometric depth equals converting the pressure difference.
                    double baroDepth2 = pressureToDepth(baroDepth, density);
                    newData[i] -= baroDepth2;
                    newData[i] += compConst;
                } //for

                //If overlap, trim the depth data, and the irregular times as well
                if (dcDialog.getOverlapOnly()) {
                    // Trimming makes the data length equal pressSampleCount; irregular times are
                    // trimmed the same way to stay aligned.
                    newData = trimData(newData, startIndex, endIndex);
                    if (!pressureChannel.hasSingleLoggerInterval()) {
                        intTimeData = trimData(intTimeData, startIndex, endIndex);
                    }
                } // if
            } //if user is using baro datafile
            //No barometric datafile: only apply the reference compensation constant
            else {
                //Calculate compensation constant
                compConst = (refH2ODepth - refDepth) * -1;

                // Without barometric data, the constant is refDepth − refH2ODepth. For example,
                // 10.2 m measured and 9.5 m given add −0.7 m to every sample, so the reference
                // sample becomes exactly 9.5 m.
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Reference Depth = " + refDepth);
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Uncompensated H20 Depth at Reference Time: " + refH2ODepth);
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Compensation Constant = " + compConst);

                // Here endIndex still equals newData.length, so every sample is shifted.
                for (int i = 0; i < endIndex; i++) {
                    newData[i] = newData[i] + compConst;
                }
            }
        } //if user is using a reference time/depth
////   **** BAROMETRIC PRESSURE FILE ****
        else if (dcDialog.getUseBaroFile()) {
            // Subtracts barometric pressure sample by sample, without any reference offset.
            baroChannel = dcDialog.getBaroChan();

            //Write out baro filename to the output strings
            outputStrings.add(MessageFormat.format(processorsBundle.getString("barometric.datafile.0"),
                    dcDialog.getBaroFileName()));

            double[] fltBaroData = baroChannel.getSensorData().getDataArray();
            double[] baroData = new double[baroChannel.getSampleCount()];
            double[] baroTimeData = createTimeArray(baroChannel);

            //Manipulate the baro data
            System.arraycopy(fltBaroData, 0, baroData, 0, baroChannel.getSampleCount());
            // Only the barometric data is converted to kPa; the pressure data is used as it
            // stands.
            convertToKpa(baroChannel, baroData);

            //If user wants to do overlap only
            if (dcDialog.getOverlapOnly()) {
                int[] startEndIndex = {
                        0, endIndex
                };
                findTimeBounds(startEndIndex, baroTimeData, pressTimeData, pressStartTime, pressureChannel);

                startIndex = startEndIndex[0];
                endIndex = startEndIndex[1];
                pressSampleCount = endIndex - startIndex;
                if (!pressureChannel.hasSingleLoggerInterval()) {
                    pressIntervals = truncateIntervals(pressIntervals, startIndex, endIndex);
                }
            }

            //Iterate and calculate the new depth channel
            int baroStartIndex = 0;
            // Uses the same forward-resuming time match as the reference branch. Example: 110.0 −
            // 100.5 = 9.5 kPa at 62.428 lb/ft³ gives about 0.969 m.
            for (int i = startIndex; i < endIndex; i++) {
                double pressTime = pressTimeData[i];
                double pressPressure = pressureData[i];
                double baroPressure = 0;
                for (int j = baroStartIndex; j < baroTimeData.length; j++) {
                    if (pressTime == baroTimeData[j]) {
                        baroPressure = baroData[j];
                        baroStartIndex = j;
                        break;
                    } else if (pressTime < baroTimeData[0]) {
                        baroPressure = baroData[0];
                        baroStartIndex = j;
                        break;
                    } else if (pressTime > baroTimeData[baroTimeData.length - 1]) {
                        baroPressure = baroData[baroData.length - 1];
                        baroStartIndex = j;
                        break;
                    } else if ((pressTime > baroTimeData[j]) && (pressTime < baroTimeData[j + 1])) {
                        baroPressure = interp(baroTimeData[j], pressTime, baroTimeData[j + 1], baroData[j], baroData[j + 1]);
                        baroStartIndex = j;
                        break;
                    }
                }
                if (baroPressure == 0)
                    getAppleseedFrame().getOnsetSystem().writeLoggingMessage("ERROR: baroPress = 0");

                //Finally, calculate
                if (bDensityDependsOnTemp) {
                    density = computeTempDepDensity(tempData[i]);
                }
                newData[i] = pressureToDepth(pressPressure - baroPressure, density);
            }

            //If user is using overlap only, trim the data
            if (dcDialog.getOverlapOnly()) {
                // After trimming, the depth data holds only the overlapping samples, which start
                // at the advanced pressStartTime.
                newData = trimData(newData, startIndex, endIndex);
                if (!pressureChannel.hasSingleLoggerInterval()) {
                    intTimeData = trimData(intTimeData, startIndex, endIndex);
                }
            }
        }
////   **** STATIC BAROMETRIC PRESSURE ****
        else if (dcDialog.getUseStaticBaro()) {
            // A single constant air pressure is removed from every sample. If none of the three
            // options is on, newData stays all zeros.
            double staticBaro = dcDialog.getStaticBaro();
            boolean staticBaroUSUnits = dcDialog.getStaticBaroUSUnits();
            if (staticBaroUSUnits)
                outputStrings.add(MessageFormat.format(processorsBundle.getString("constant.barom.pressure.0.psi"),
                        df.format(staticBaro)));
            else
                outputStrings.add(MessageFormat.format(processorsBundle.getString("constant.barom.pressure.0.kpa"),
                        df.format(staticBaro)));

            // Example: 14.7 psi × 6.89475908677537 gives about 101.353 kPa.
            if (staticBaroUSUnits) {
                //convert from lb/in2 to kpa
                staticBaro *= 6.89475908677537;
            }

            for (int i = 0; i < newData.length; i++) {
                if (bDensityDependsOnTemp) {
                    density = computeTempDepDensity(tempData[i]);
                }
                newData[i] = pressureToDepth(pressureData[i] - staticBaro, density);
            }
        }

        //Create the new OChannel (depth)
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Creating new depth OChannel");
        // The identifier is built from the pressure channel's logger hash code; oLogger is set
        // only when the loop found a pressure channel.
        OChannel oChDepth = new OChannel("" + oLogger.hashCode());

        //Put in the data to the channel
        oChDepth.addSensorData(newData, newData.length);
        // The statistics array is read in this order: minimum, maximum, average, standard
        // deviation.
        double[] minMaxAvg = OSwingUtilities.getStatistics(newData);
        oChDepth.setChannelMin(minMaxAvg[0]);
        oChDepth.setChannelMax(minMaxAvg[1]);
        oChDepth.setAverage(minMaxAvg[2]);
        oChDepth.setStdDev(minMaxAvg[3]);

        //Set the properties common to all channels
        OMeasurement oMeasurement = new OMDepth_Otter();
        oChDepth.setObjMeasurement(oMeasurement);
        //The depth channel takes the working range index of the pressure channel it is derived from.
        oChDepth.getObjMeasurement().setWorkingRangeIndex( pressureChannel.getMeasurementObj().getWorkingRangeIndex() );
        //The channel descriptions come from the depth measurement.
        oChDepth.setLongDescription(oChDepth.getMeasurementObj().getLongProp());
        // The descriptions are copied here, before the measurement is renamed further down, so
        // they keep the measurement's own text.
        oChDepth.setShortDescription(oChDepth.getMeasurementObj().getProp());
        oChDepth.setChannelTypeIdentifier(8);
        oChDepth.setReal(false);
        oChDepth.setEnabled(true);
        // This start time and the sample count below reflect any overlap trimming done by
        // findTimeBounds.
        oChDepth.setFirstSampleTime(pressStartTime);
        oChDepth.setSampleCount(pressSampleCount);
        oChDepth.setOLogger(oLogger);
        oChDepth.setPhysicalChannelNumber(pressureChannel.getPhysicalChannelNumber());
        oChDepth.setLoggerParameters(pressureChannel.getLoggerParameters());
        // Both branches set the pressure intervals; truncated intervals apply only when the
        // pressure channel is irregular.
        if (pressureChannel.hasSingleLoggerInterval()) {
            //setIntervals using pressure interval data
            oChDepth.setIntervals(pressIntervals);
        } else {
            //Get the irregular times and override the time array
            oChDepth.setIntervals(pressIntervals);
            // Rebases to offsets from the first sample, which is the form createTimeArray expects
            // from getTimeArray. For example, [1000, 1600, 2500] becomes [0, 600, 1500].
            double subtract = intTimeData[0];
            for (int i = 0; i < pressSampleCount; i++) {
                intTimeData[i] = intTimeData[i] - subtract;
            }
            oChDepth.setTimeArray(intTimeData);
        }

        // Notes are appended only when the dialog returns non-null.
        String userNotes = dcDialog.getUserNotes();
        if (userNotes != null) {
            outputStrings.add(processorsBundle.getString("user.notes"));
            outputStrings.add(userNotes);
        }
        // turn outputStrings into a String[]
        String[] outputStringsArray = new String[outputStrings.size()];
        // The list is untyped, so each entry is cast to String while it is copied into the array.
        for (int i = 0; i < outputStrings.size(); i++)
            outputStringsArray[i] = (String) outputStrings.get(i);
        oChDepth.setCustomInfo(outputStringsArray);

        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet contains: " + oDataSet.getChannels().size() + " channels");

        //Add the barometric pressure channel to the data set when a baro datafile was used
        if (dcDialog.getUseBaroFile() && (baroChannel != null)) {
            // Appending BAROM to the descriptions keeps this channel out of the water-pressure
            // match in the channel loop on later builds.
            baroChannel.getMeasurementObj().setProp(baroChannel.getShortDescription() + " " + BAROM);
            baroChannel.getMeasurementObj().setLongProp(baroChannel.getLongDescription() + " " + BAROM);
            oDataSet.addChannelObject(baroChannel);
            }

        // The measurement takes the user's channel name after the channel descriptions were copied
        // from it above.
        oChDepth.getMeasurementObj().setProp(dcDialog.getChannelName());
        oChDepth.getMeasurementObj().setLongProp(dcDialog.getChannelName());
        // Regular channels get their own deep copy of the pressure channel's time data; irregular
        // ones already received a time array.
        if (pressureChannel.hasSingleLoggerInterval()) {
            oChDepth.setTimeData(pressureChannel.getTimeData().deepClone());
        }

        // addChannelObject returns the new channel count, which is logged.
        int nRet = oDataSet.addChannelObject(oChDepth);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet now contains: " + nRet + " channels");
    } //method buildDepthChannel()


    // This function tracks user action. It assumes that the dialog was completed
    // with the OK button, since all of the getXXX() methods used in this function
    // can only safely be used after the OK button has been pressed.
    // fromPlotDialog is true if this is called from the Plot Dialog, and false
    // if it was called from the menu selection.
    private void trackUsage(DepthConversionDialog dcDialog, ODataSet oDataSet, boolean fromPlotDialog) {

        ////The serial number
        String featureName = fromPlotDialog ? "DA_BarometricCompensation_PlotDialog" : "DA_BarometricCompensation_MenuSelection";
        // Reads the field set by buildDepthChannel, so this must run after a build.
        String sn = getLoggerSerialNumber(oDataSet, pressureChannel);
        UsageMonitor.trackCategorizedFeatureText( featureName,
                "SerialNumber", sn );

        // logging for fluid density
        switch (dcDialog.getDensityIndex()) {
            case 0:
                UsageMonitor.trackCategorizedFeatureText( featureName,
                        "FluidDensity", "FreshWater" );
                break;
            case 1:
                UsageMonitor.trackCategorizedFeatureText( featureName,
                        "FluidDensity", "SaltWater" );
                break;
            case 2:
                UsageMonitor.trackCategorizedFeatureText( featureName,
                        "FluidDensity", "BrackishWater" );
                break;
            case 3:
                UsageMonitor.trackCategorizedFeatureText( featureName,
                        "FluidDensity", "Manual" );
                break;
            case 4:
                UsageMonitor.trackCategorizedFeatureText( featureName,
                        "FluidDensity", "DerivedFromTemperature" );
                break;
            default:
                UsageMonitor.trackCategorizedFeatureText( featureName,
                        "FluidDensity", "Unknown" );
                break;
        }

        // logging for reference
        if (dcDialog.getUseRefDepth()) {
            UsageMonitor.trackCategorizedFeature( featureName, "UseReferenceWaterLevel" );
        }

        // logging for barometric datafile
        if (dcDialog.getUseBaroFile()) {
            UsageMonitor.trackCategorizedFeature( featureName, "UseBarometricDatafile" );

            // logging for barometric datafile start/end times
            DepthConversionDialog.FileMismatch fileMismatch = dcDialog.getFileCompareResult();
            DepthConversionDialog.OptionChosen optionChosen = dcDialog.getFileCompareOption();
            switch (fileMismatch) {
                case NoFileOverlap:
                    UsageMonitor.trackCategorizedFeatureText( featureName,
                            "PressureAndBaroFileCompareResult",
                            "NoFileOverlapForBaroAndPressureData" );
                    // there is no option chosen
                    break;
                case BaroFileStartsBefore:
                    UsageMonitor.trackCategorizedFeatureText( featureName,
                            "PressureAndBaroFileCompareResult",
                            "BaroFileStartsBeforePressureData" );
                    if (optionChosen == DepthConversionDialog.OptionChosen.Option1) {
                        UsageMonitor.trackCategorizedFeatureText( featureName,
                                "PressureAndBaroFileCompareOption",
                                "UseOption1" );
                    } else if (optionChosen == DepthConversionDialog.OptionChosen.Option2) {
                        UsageMonitor.trackCategorizedFeatureText( featureName,
                                "PressureAndBaroFileCompareOption",
                                "UseOption2" );
                    }
                    break;
                case BaroFileStartsAfter:
                    UsageMonitor.trackCategorizedFeatureText( featureName,
                            "PressureAndBaroFileCompareResult",
                            "BaroFileStartsAfterPressureData" );
                    if (optionChosen == DepthConversionDialog.OptionChosen.Option1) {
                        UsageMonitor.trackCategorizedFeatureText( featureName,
                                "PressureAndBaroFileCompareOption",
                                "UseOption1" );
                    } else if (optionChosen == DepthConversionDialog.OptionChosen.Option2) {
                        UsageMonitor.trackCategorizedFeatureText( featureName,
                                "PressureAndBaroFileCompareOption",
                                "UseOption2" );
                    }
                    break;
                case BaroFileShorter:
                    UsageMonitor.trackCategorizedFeatureText( featureName,
                            "PressureAndBaroFileCompareResult",
                            "BaroFileShorterThanPressureData" );
                    if (optionChosen == DepthConversionDialog.OptionChosen.Option1) {
                        UsageMonitor.trackCategorizedFeatureText( featureName,
                                "PressureAndBaroFileCompareOption",
                                "UseOption1" );
                    } else if (optionChosen == DepthConversionDialog.OptionChosen.Option2) {
                        UsageMonitor.trackCategorizedFeatureText( featureName,
                                "PressureAndBaroFileCompareOption",
                                "UseOption2" );
                    }
                    break;
                // Every other comparison result is recorded as a good match.
                default:
                    UsageMonitor.trackCategorizedFeatureText( featureName,
                            "PressureAndBaroFileCompareResult",
                            "BaroFileAndPressureDataMatchWell" );
                    break;
            }
        }

        // logging for barometric pressure
        if ((!dcDialog.getUseRefDepth()) && (dcDialog.getUseStaticBaro())) {
            UsageMonitor.trackCategorizedFeature( featureName, "UseConstantBarometricPressure" );
        }
    }


    /**
     * Converts the array in place to kPa unless the measurement's current unit is already kPa,
     * ignoring case. If no unit option is named "kpa", the preferred SI unit index is used
     * instead.
     */
    private static void convertToKpa(OChannel oChannel, double[] fltData) {
        OMeasurement oMeas = oChannel.getMeasurementObj();
        String newUnitOption = "kpa";
        if (!oMeas.getCurrentUnit().equalsIgnoreCase(newUnitOption)) {
            //Change the unit
            String[] unitOptions = oMeas.getUnitOptions();

            //Pref SI Unit is default, maybe change to newUnitOption
            int newUnitIndex = oMeas.getPrefSIUnitIndex();

            for (int i = 0; i < unitOptions.length; i++) {
                if (unitOptions[i].equalsIgnoreCase(newUnitOption)) {
                    newUnitIndex = i;
                    break;
                }
            }
            for (int i = 0; i < fltData.length; i++) {
                fltData[i] = oMeas.convertTo(fltData[i], newUnitIndex);
            }
        }
    }

    /*
      Caculate the density (lb/ft^3) of water at a given 'temp' (Celsius)
     */
    protected double computeTempDepDensity(double temp) {
        // A rational polynomial in Celsius gives kg/m³, which is then scaled to lb/ft³. For
        // example, at 0 °C, 999.83952 kg/m³ becomes about 62.418 lb/ft³.
        double d = 0;
        d = ((999.83952) + (16.945176 * temp) - (7.9870401e-03 * Math.pow(temp, 2.0)) -
                (46.170461e-06 * Math.pow(temp, 3.0)) + (105.56302e-09 * Math.pow(temp, 4.0)) -
                (280.54253e-12 * Math.pow(temp, 5.0))) / ((1.0) + (1.6879850e-02 * temp));
        d *= 0.0624279606;
        return d;
    }

    /*
      This function trims the data of 'data' based on the startIndex and endIndex
     */
    protected double[] trimData(double[] data, int startIndex, int endIndex) {

        // Returns a new array holding the range from startIndex up to, but not including,
        // endIndex. For example, length 10 with 2 and 8 gives 6 values taken from indices 2 to 7.
        // If the range runs past the end, the input is returned unchanged.
        double[] newData;

        int newLength = (endIndex - startIndex);
        if ((startIndex + newLength) > data.length)
            return data;

        //The trimmed data we keep
        newData = new double[newLength];

        System.arraycopy(data, startIndex, newData, 0, newLength);

        return newData;
    }


    /*
      This function finds the part of the channel times that lies within the baro times.
      Sets startIndex and endIndex into the channel time array and advances startTime
      to the new first sample.
     */
    protected void findTimeBounds(int[] startEndIndices, double[] baroTimeData, double[] channTimeData, Calendar startTime, OChannel oChannel) {
        // cal is the caller's Calendar itself, so advancing it moves the caller's start time. The
        // start is the first sample at or after the first barometric time. The end is exclusive:
        // either the first sample after the last barometric time, or one past a sample equal to
        // it. Otherwise the caller's end index is kept.
        Calendar cal = startTime;

        int startFound = 0;
        SimpleDateFormat dFormat = OSwingUtilities.getDateFormat(2);
        dFormat.setTimeZone(cal.getTimeZone());

        double added = -1;
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("In findTimeBounds...");
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("First Baro Time = " + ULGHelp.formatSpecial(dFormat,
                new Date((long) baroTimeData[0])));
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Last Baro Time = " +
                ULGHelp.formatSpecial(dFormat,
                        new Date((long) baroTimeData[baroTimeData.length - 1])));

        boolean startIsZero = false;

        for (int i = 0; i < channTimeData.length; i++) {
            if (channTimeData[i] > baroTimeData[baroTimeData.length - 1]) {
                startEndIndices[1] = i;
                break;
            } else if ((channTimeData[i] >= baroTimeData[0]) && (startFound == 0)) {
                startEndIndices[0] = i;
                if (i == 0) {
                    startIsZero = true;
                }
                startFound = 1;
                // The offset from the original first sample: for a regular channel, a 60 s
                // interval at i = 5 gives 300000 ms; an irregular channel uses the difference
                // between the stored times.
                if (oChannel.hasSingleLoggerInterval())
                    added = oChannel.getLoggingInterval() * i * 1000.0;
                else {
                    added = channTimeData[i] - channTimeData[0];
                }

                ULGHelp.AddMillisecondsToCalendar(cal, added);
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Adding " + added + " milliseconds to depth FST");
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Depth FST: " + dFormat.format(new Date(cal.getTimeInMillis())));
            } else if (channTimeData[i] == baroTimeData[baroTimeData.length - 1]) {
                startEndIndices[1] = i + 1;
                break;
            } else if (channTimeData[i] > baroTimeData[baroTimeData.length - 1]) {
                if (startIsZero) {
                    startEndIndices[1] = i;
                    break;
                } else {
                    startEndIndices[1] = i;
                    break;
                }//else - not start at zero
            }//else if - after end for sure
        }//For
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Depth channel: startIndex = " + startEndIndices[0] + ", endIndex = " + startEndIndices[1]);
    }

    /*
      This function retrieves the baro value at the reference time, interpolating
      between neighbouring samples and clamping to the ends of the baro data.
     */
    protected double getClosestBaroValue(double[] baroTimeData, double[] baroData, double refTime) {

        // Uses the same branch order as the sample matching in buildDepthChannel. Empty arrays, or
        // a time that matches no branch, return 0; a failed interpolation returns -1.
        double closestValue = 0;

        for (int i = 0; i < baroTimeData.length; i++) {
            //The closest baroValue
            //If refTime is outside of range, then assign closest baro press
            if (refTime < baroTimeData[0]) {
                closestValue = baroData[0];
                break;
            } else if (refTime > baroTimeData[baroTimeData.length - 1]) {
                closestValue = baroData[baroData.length - 1];
                break;
            } else if (refTime == baroTimeData[i]) {
                closestValue = baroData[i];
                break;
            } else if ((refTime > baroTimeData[i]) && (refTime < baroTimeData[i + 1])) {
                closestValue = interp(baroTimeData[i], refTime, baroTimeData[i + 1], baroData[i], baroData[i + 1]);
                if (closestValue == -1) {
                    return -1;
                }
                break;
            }
        }

        return closestValue;
    }

    /*
      Calculate the depth in meters from pressure
      based on density of liquid
     */
    protected double pressureToDepth(double pressure, double density) {

        // Expects kPa and lb/ft³. Multiplying kPa by 20.8854288 gives lbf/ft², dividing by density
        // gives feet, and multiplying by 0.3048 gives meters; for example, 9.5 kPa at 62.428
        // lb/ft³ gives about 0.969 m.
        double pressureKPA = (pressure * 20.8854288) * (.3048);
        double depth = (pressureKPA) / (density);

        return depth;
    }

    /*
    Interpolate y from two points
     */
    protected double interp(double x0, double x, double x1, double y0, double y1) {

        // Linear interpolation within [x0, x1]. An invalid bracket shows an error dialog and
        // returns -1. For example, (0, 300, 600, 100, 101) gives 100.5.
        if (x0 >= x1 || x < x0 || x > x1) {
            JOptionPane.showMessageDialog(null, processorsBundle.getString("error.interpolating"), processorsBundle.getString("error"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        // The end points and equal values return without arithmetic.
        if (x == x0)
            return y0;
        if (x == x1)
            return y1;
        if (y0 == y1)
            return y0;

        double y = y0 + (((y1 - y0) * (x - x0)) / (x1 - x0));
        return y;
    }

    /*
     This function recreates the array of time data for this channel
     This takes possible irregular times into account.
    */
    protected double[] createTimeArray(OChannel oChannel) {
        // Returns absolute times in milliseconds for each sample, and needs at least one sample. A
        // regular channel steps by its interval: start T with 30 s gives T, T+30000, T+60000. An
        // irregular channel adds its stored offsets to the start, and element 0 of those offsets
        // is not read.
        double[] tempTimes = new double[oChannel.getSampleCount()];

        double startMS = oChannel.getFirstSampleTime().getTimeInMillis();
        tempTimes[0] = startMS;

        //If we have irregular OChannels, we already have time data
        if (oChannel.hasSingleLoggerInterval()) {
            double ms = oChannel.getLoggingInterval() * 1000;
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Interval in createTimeArray: " + ms);
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Sample count: " + oChannel.getSampleCount());
            for (int i = 1; i < tempTimes.length; i++) {
                tempTimes[i] = tempTimes[i - 1] + ms;
            }
        } else //Offset the channel's time array by the start time
        {
            double[] irregTimes = oChannel.getTimeArray();
            for (int i = 1; i < tempTimes.length; i++) {
                tempTimes[i] = tempTimes[0] + irregTimes[i];
            }
        }
        return tempTimes;
    }

    /**
     * Not implemented for this Processor.
     */
    public String [] getChannelDependencies()
    {
        // Always throws; the dependencies are registered in initObject instead.
        throw new UnsupportedOperationException("Method getChannelDependencies() not yet implemented.");
    }

    public ODialog showDisplay(AppleseedFrame parent, OPlotDialog oPlotDialog, String query) {
        // The query parameter is not used; process reads m_bOKClicked as soon as this method
        // returns.
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion initalize dialogue");
        DepthConversionDialog dcDialog = new DepthConversionDialog(parent, m_strLongDesc, oPlotDialog, true, this);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion set dialogue visable");
        dcDialog.setVisible(true);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion return dialogue");
        return dcDialog;
    }

    public ODialog showDisplay(AppleseedFrame parent, ODataSet oDataSet, String query) {
        // Same as the plot-dialog overload, except the dialog is built from the data set.
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion initalize dialogue");
        DepthConversionDialog dcDialog = new DepthConversionDialog(parent, m_strLongDesc, oDataSet, true, this);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion set dialogue visable");
        dcDialog.setVisible(true);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Info: Depth Conversion return dialogue");
        return dcDialog;
    }

    /**
     * This also marks static temperature as needed for the current build.
     */
    public void setStaticTemp(double temp) {
        // The flag makes buildDepthChannel fill every temperature sample with this value after its
        // channel loop.
        m_dStaticTemp = temp;
        m_bStaticTempNeeded = true;
    }

    public String getUpdateQueryName() {
        // Gives the same value as getQUERY_NAME.
        return OProcessorDepthConversion.QUERY_NAME;
    }
}
