/*
 * Shows a dialog that gathers the settings for turning logged pressure into sensor depth or water
 * level. It collects the fluid density, an optional reference water level at a chosen sample time,
 * and barometric compensation from either a second data file or a constant pressure.
 * initComponents builds the widgets, fills the reference-time list from the data set's pressure
 * channels, and ends in applyPrefs, which restores the last choices from the frame's Preferences.
 * acceptSelections copies the widget state into the public m_ fields and runs checkBaroFile when a
 * barometric file is chosen. It then writes the choices back with storePrefs and disposes the
 * dialog, after which callers read the results through the getters.
 */
package Processors;

import Appleseed.AnimatedSheetDialog;
import Appleseed.AppleseedFrame;
import Appleseed.DocumentSizeFilter;
import Appleseed.HOBOware;
import Appleseed.HoboFilenameFilter;
import Appleseed.OPlotDialog;
import Appleseed.OSwingUtilities;
import Appleseed.PreferencesDialog;
import Appleseed.UIMessageLibrary;
import Appleseed.utilities.system.ArrayHelper;
import Appleseed.view.Brand;

import Graphing.ULGHelp;

import OLServices.ODataSet;
import OLServices.OIO;
import OLServices.OnsetSystem;
import OLServices.channel.OChannel;
import OLServices.logger.OLogger;
import OLServices.logger.OLogger.OLoggerParameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;

/**
 * Two kinds of state live here: the Swing widgets, which the user edits, and the public m_ result
 * fields, which only acceptSelections fills from those widgets. checkBaroFile reads
 * m_bUseRefWaterLevel and m_calRefTime, so acceptSelections sets them before calling it. The two
 * nested enums record how a chosen barometric file compares with the reference span.
 */
public class DepthConversionDialog extends AnimatedSheetDialog
	implements PropertyChangeListener
{
/**
 * Every user-visible string in the dialog is looked up in this bundle by key, so a key missing
 * from it makes ResourceBundle.getString throw MissingResourceException while the class or dialog
 * is being built.
 */
protected static ResourceBundle processorsBundle = ResourceBundle.getBundle("Processors/Processors");
AppleseedFrame parentFrame;
	private ODataSet			dataSet;
/**
 * One format instance is shared by all numeric fields for both display and parsing, so changing
 * the pattern changes what every field accepts. With this pattern 1025 shows as "1,025.000" and
 * 62.4279606 as "62.428", always with three decimals.
 */
private DecimalFormat 		decimalFormat 	= new DecimalFormat("##,##0.000");

	// ICONS FOR HELP BUTTON
	public static ImageIcon HELP_PNG = new ImageIcon(
			Toolkit.getDefaultToolkit().getImage(
					DepthConversionDialog.class.getResource("images/help.png")));

	/**
	 * The three help icons are loaded when the class is initialized and are only put on the help
	 * button in the macOS branch of initComponents.
	 */
	public static ImageIcon HELP_HOVER_PNG = new ImageIcon(
			Toolkit.getDefaultToolkit().getImage(
					DepthConversionDialog.class.getResource("images/help-hover.png")));
	
	public static ImageIcon HELP_PRESSED_PNG = new ImageIcon(
			Toolkit.getDefaultToolkit().getImage(
					DepthConversionDialog.class.getResource("images/help-pressed.png")));				

	 // Variables declaration
	 private JRadioButton freshWaterRadio = new JRadioButton();
	 private JRadioButton saltWaterRadio = new JRadioButton();
	 private JRadioButton brackishWaterRadio = new JRadioButton();
	 private JRadioButton manualDensityRadio = new JRadioButton();
	 private JRadioButton tempDerivedRadio = new JRadioButton();
	 /**
	  * Uses the shared three-decimal format, so a committed value is what decimalFormat can parse
	  * from the typed text.
	  */
	 private JFormattedTextField manualDensityField = new JFormattedTextField(decimalFormat);
	 private JComboBox densityUnitsCombo = new JComboBox();
	 private JButton chooseBaroFileButton = new JButton();
	 /**
	  * Its width is pinned in initComponents to the width of forty zero digits, so long paths are
	  * clipped in view rather than widening the dialog.
	  */
	 JTextField baroFileField = new JTextField();
	 private JLabel refWaterLevelLabel = new JLabel();
	 private JFormattedTextField refDepthField = new JFormattedTextField(decimalFormat);
	 private JComboBox refDepthUnitsCombo = new JComboBox();
	 private JLabel refTimeLabel = new JLabel();
	 /**
	  * Holds one formatted entry per sample of every matching pressure channel; checkBaroFile and
	  * acceptSelections recover the time by cutting the text at the first "[" in extractDate.
	  */
	 private JComboBox refTimeCombo = new JComboBox();
	 private JButton createSeriesButton = new JButton( processorsBundle.getString("create.new.series") );
	 private JButton cancelButton = new JButton( processorsBundle.getString("cancel") );
	 private JButton helpButton = new JButton( processorsBundle.getString("help") );
	 private JCheckBox useRefDepthCheckBox = new JCheckBox( processorsBundle.getString("use.a.reference.water.level") );
     /**
      * The two barometric toggles share baroButtonGroup only while the reference water level is
      * off; handleBaroStates takes them out of the group when it is on.
      */
     private JToggleButton useBaroFileToggle = new JToggleButton( processorsBundle.getString("use.barometric.datafile") );
     private JToggleButton useStaticBaroToggle = new JToggleButton( processorsBundle.getString("use.constant.barometric.pressure") );
     private ButtonGroup baroButtonGroup = new ButtonGroup();
     private JFormattedTextField staticBaroField = new JFormattedTextField(decimalFormat);
     private JComboBox staticBaroUnitsCombo = new JComboBox();
     private JTextField channelNameField = new JTextField();
     private JLabel resultantNameLabel = new JLabel();
     private JLabel refWaterLevelHintLabel = new JLabel();
     private JTextArea userNotesArea = new JTextArea(5,30);
     private JScrollPane userNotesScroll = new JScrollPane( userNotesArea );
	 private JPanel densityPanel = new JPanel();
	 private JPanel bcaPanel = new JPanel();
	 private JPanel refDepthPanel = new JPanel();
	 private JPanel baroFilePanel = new JPanel();
     private JPanel staticBaroPanel = new JPanel();
     private JPanel manualDensityPanel = new JPanel();
     private JPanel tempDerivedPanel = new JPanel();
     private JPanel buttonPanel = new JPanel();
     private FlowLayout leftFlowLayout = new FlowLayout();
     private GridLayout densityGridLayout = new GridLayout();
     private GridLayout innerGridLayout = new GridLayout();
     private GridBagLayout gridBagLayout = new GridBagLayout();
     private FlowLayout buttonPanelLayout = new FlowLayout(FlowLayout.RIGHT,2,0);

	/**
	 * Becomes true only at the end of a successful acceptSelections; any early return leaves it
	 * false.
	 */
	public boolean m_bOKClicked = false;
	public boolean m_bUseRefWaterLevel = false;
	public boolean m_bUseBaroFile = false;
	public boolean m_bUseStaticBaro = false;
	public double  m_dStaticBaro = 0.0;
	public boolean m_bStaticBaroUSUnits = true;
	public String  m_strBaroFile = null;
	public double  m_dRefDepth = 0.0;
	public boolean m_bRefDepthUSUnits = true;
	/**
	 * Mapping used here and in the preferences: 0 fresh, 1 salt, 2 brackish, 3 manual, 4 derived
	 * from temperature; -1 until acceptSelections runs.
	 */
	public int 	   m_iDensityIndex = -1;
	/**
	 * Written only for the manual choice (index 3); for the fixed choices it keeps -1 and the
	 * getDensity* methods give the numbers.
	 */
	public double  m_dDensity = -1.0;
	public boolean m_bDensityUSUnits = true;
	/**
	 * Filled by acceptSelections from the selected reference-time entry, in this dialog's
	 * timeZone, and compared with the barometric span in checkBaroFile.
	 */
	public Calendar m_calRefTime = Calendar.getInstance();
	public int 		m_iRefTimeIndex = 0;
	/**
	 * Assigned only after checkBaroFile has passed every overlap check and warning; stays null for
	 * constant-pressure compensation.
	 */
	public OChannel m_ochanBaroChan = null;
	/**
	 * true keeps only the time span both files share; cleared by the second option of the offset
	 * prompt and by constant-pressure compensation.
	 */
	public boolean 	m_bOverlapOnly = true;
	public String   m_strChannelName = null;
	/**
	 * Set when the user answers a reference-time-before-barometric-data warning with the second
	 * button; reset to false at the start of each checkBaroFile.
	 */
	public boolean  m_bSelectNewTime = false;
	public String   m_strUserNotes   = null;

	/**
	 * Used both to format sample times into refTimeCombo and, through ULGHelp.parseSpecial, to
	 * parse them back, so both directions must use the same pattern and time zone.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Starts as the default zone and is replaced by the zone of the first sample of each pressure
	 * channel read in initComponents; barometric times are moved into it.
	 */
	private TimeZone timeZone = TimeZone.getDefault();
	
	// Density constants
	public static final double RHO_FRESH = 1000;		// kg per cubic meter
	/**
	 * Densities are stored in kg per cubic metre, like RHO_FRESH; the getDensity* methods convert
	 * them when US units are wanted.
	 */
	public static final double RHO_SALT = 1025;			// density of open ocean water
	public static final double RHO_BRACKISH = 1010;		// mixture of fresh and salt water
	/**
	 * These two labels are added to densityUnitsCombo in this order, so index 0 means US and index
	 * 1 means SI wherever the selection is turned into a boolean.
	 */
	public static final String RHO_STR_US = processorsBundle.getString("lb.ft");
	public static final String RHO_STR_SI = processorsBundle.getString("kg.m");
	
	// Dialog margins
	private int leftMargin = 14;
	private int rightMargin = 14;
	private int topMargin = 14;
	private int bottomMargin = 14;
	private int gap = 3;				// how much gap between components
	
	// IF NECESSARY, WARN USERS ABOUT ERRORS IN THE BARO FILE THAT THEY SELECTED.
	private FileMismatch fileCompareResult;
	/**
	 * Records which button the user pressed on the offset prompt in checkBaroFile; it is left
	 * unchanged on paths that show no prompt, apart from the fully covering case.
	 */
	private OptionChosen fileCompareOption;
	
	public OProcessorDepthConversion m_DepthProc;
	
	/**
	 * Builds the dialog for the data set of a plot dialog; it differs from the other constructor
	 * only in where the ODataSet comes from.
	 */
	public DepthConversionDialog( 
        AppleseedFrame parent, 
        String title, 
        OPlotDialog plotDialog, boolean bModal, OProcessorDepthConversion processor)
	{
		// Call AnimatedSheetDialog constructor
		super( parent, title );
		
		// Put in correct title
		this.setTitle( title );
		// These fields must be set before initComponents, which reads the frame's unit preference,
		// the data set's channels and the date format.
		this.parentFrame = parent;
		this.dataSet = plotDialog.getDataSet();
		this.dateFormat = OSwingUtilities.getDateFormat(2);
		
		this.m_DepthProc = processor;

		// An exception while building is only printed through the frame's system object, so the
		// dialog object still exists and may be only partly laid out.
		try {
			initComponents();
			pack();
			OSwingUtilities.centerWindow( this );
		}
		catch( Exception e ) {
			OSwingUtilities.printStackTrace(e,parent.getOnsetSystem());
		}
	}

	/**
	 * Same sequence as the other constructor, taking the data set directly instead of from a plot
	 * dialog.
	 */
	public DepthConversionDialog( 
        AppleseedFrame parent, 
        String title, 
        ODataSet dataSet, boolean bModal, OProcessorDepthConversion processor )
	{
		// Call AnimatedSheetDialog constructor
		super( parent, title );
		
		// Put in correct title
		this.setTitle( title );
		this.parentFrame = parent;
		this.dataSet = dataSet;
		this.dateFormat = OSwingUtilities.getDateFormat(2);
		
		this.m_DepthProc = processor;

		try {
			initComponents();
			pack();
			OSwingUtilities.centerWindow( this );			
		}
		catch( Exception e ) {
			OSwingUtilities.printStackTrace(e,parent.getOnsetSystem());
		}
	}
	
	/**
	 * Builds every widget and panel, fills refTimeCombo from the data set, lays out the content
	 * pane in five rows, attaches the listeners and finally restores saved choices with
	 * applyPrefs. The unit preference (true means US) picks the default units of every combo box
	 * and the density labels.
	 */
	private void initComponents() throws Exception
	{
		// DETERMINE CURRENT UNIT PREFERENCE
		boolean bUnitsPreference = this.parentFrame.getUnitsPreference();

		// ADJUST UI FOR SIZE OF SCREEN
		  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		  // Shrink the user notes area on small screens
		  if (screenSize.height < 800 && OnsetSystem.isMacintosh())
		  {
			  // On macOS screens under 800 pixels tall the notes area shows one row; otherwise
			  // screens under 900 pixels wide get three rows, and all others keep the five set at
			  // construction.
			  userNotesArea.setRows(1);
		  }
		  else if (screenSize.width < 900)
		  {
			  // Width is only checked when the macOS short-screen case did not apply, so a small
			  // Mac screen always gets one row.
			  userNotesArea.setRows(3);
		  }

		  // Initialize density panel
		densityGridLayout.setColumns( 1 );
		densityGridLayout.setHgap( 0 );
		// Five rows, one for each density choice added later: fresh, salt, brackish, the manual
		// row and the temperature row.
		densityGridLayout.setRows( 5 );
		innerGridLayout.setColumns(1);
		innerGridLayout.setHgap(0);
		innerGridLayout.setRows(3);
		manualDensityPanel.setLayout( leftFlowLayout );
		manualDensityPanel.setBackground(UIManager.getColor("Panel.background"));
		manualDensityPanel.setAlignmentX( (float)0.0);
		tempDerivedPanel.setLayout(new BoxLayout(tempDerivedPanel, BoxLayout.X_AXIS));
		buttonPanel.setLayout( buttonPanelLayout );
		refDepthPanel.setAlignmentX( (float)0.0 );
		refDepthPanel.setAlignmentY( (float)0.5 );
		refDepthPanel.setOpaque( true );
		refDepthPanel.setLayout(gridBagLayout);
		refDepthPanel.setBackground(UIManager.getColor("Panel.background"));
		baroFilePanel.setAlignmentX( (float)0.0 );
		baroFilePanel.setAlignmentY( (float)0.5 );
		baroFilePanel.setOpaque( true );
		baroFilePanel.setLayout(gridBagLayout);
		baroFilePanel.setBackground(UIManager.getColor("Panel.background"));
		staticBaroPanel.setAlignmentX( (float)0.0 );
		staticBaroPanel.setAlignmentY( (float)0.5 );
		staticBaroPanel.setOpaque( true );
		staticBaroPanel.setLayout(gridBagLayout);
		staticBaroPanel.setBackground(UIManager.getColor("Panel.background"));
		
		// Initialize baroFileField
		baroFileField.setOpaque( true );
		baroFileField.setRequestFocusEnabled( true );
		// Shrinks the file-name font by one point; the same derive-from-current-size step is used
		// for the hint label and the notes area.
		baroFileField.setFont( baroFileField.getFont().deriveFont(baroFileField.getFont().getSize() - 1.0F) );
		baroFileField.setSelectionStart( 52 );
		baroFileField.setText( "" );
		baroFileField.setToolTipText( processorsBundle.getString("compensation.file.tt") );			
		
		// Initialize resultantNameLabel
		resultantNameLabel.setText( processorsBundle.getString("resultant.series.name.label") );		
		
		// Initialize channelNameField
		channelNameField.setOpaque( true );
		channelNameField.setText( "" );
		AbstractDocument doc = (AbstractDocument)this.channelNameField.getDocument();
		// Installs a DocumentSizeFilter built with 40 on the new series name; the notes area gets
		// one built with 256 further down.
		doc.setDocumentFilter(new DocumentSizeFilter(40));

		// Initialize freshWaterRadio
		freshWaterRadio.setAlignmentX( (float)0.0 );
		freshWaterRadio.setAlignmentY( (float)0.5 );
		freshWaterRadio.setSelectedIcon( null );
		freshWaterRadio.setBackground(UIManager.getColor("RadioButton.background"));
		freshWaterRadio.setRolloverEnabled( true );
	
		// Initialize leftFlowLayout
		leftFlowLayout.setAlignment( FlowLayout.LEFT );
		leftFlowLayout.setHgap( 0 );
		leftFlowLayout.setVgap( 0 );
		densityPanel.setAlignmentX( (float)0.0 );
		densityPanel.setAlignmentY( (float)0.5 );
		densityPanel.setOpaque( true );
		densityPanel.setRequestFocusEnabled( true );
		densityPanel.setBackground(UIManager.getColor("Panel.background"));
		densityPanel.setBorder(OSwingUtilities.createTitledBorder( processorsBundle.getString("fluid.density"), 
													Color.gray, freshWaterRadio.getFont().getSize() ) );
		densityPanel.setLayout( densityGridLayout );
		
		bcaPanel.setAlignmentX( (float)0.0 );
		bcaPanel.setAlignmentY( (float)0.5 );
		bcaPanel.setOpaque( true );
		bcaPanel.setRequestFocusEnabled( true );
		bcaPanel.setBackground(UIManager.getColor("Panel.background"));
		bcaPanel.setBorder(OSwingUtilities.createTitledBorder( processorsBundle.getString("bca.parameters"), 
				Color.gray, freshWaterRadio.getFont().getSize() ) );

		bcaPanel.setLayout(new GridBagLayout());
		
		tempDerivedPanel.setAlignmentX( (float)0.0 );
		tempDerivedPanel.setAlignmentY( (float)0.5 );

		// On the Mac, use a graphical help button
		if (OnsetSystem.isMacintosh())
		{
			helpButton.setText("");
			helpButton.setIcon(HELP_PNG);
			helpButton.setRolloverIcon(HELP_HOVER_PNG);
			helpButton.setPressedIcon(HELP_PRESSED_PNG);
			helpButton.setBorderPainted(false);
		}
		else
			helpButton.setText(UIMessageLibrary.getMessage(828));
		// Both toggles start unselected; applyPrefs and handleBaroStates decide the real state
		// afterwards.
		useBaroFileToggle.setSelected( false );
		useStaticBaroToggle.setSelected( false );
		refWaterLevelHintLabel.setHorizontalAlignment( JLabel.CENTER );
		refWaterLevelHintLabel.setHorizontalTextPosition( JLabel.CENTER );
		refWaterLevelHintLabel.setVerticalAlignment( JLabel.CENTER );
		refWaterLevelHintLabel.setFont( refWaterLevelHintLabel.getFont().deriveFont(refWaterLevelHintLabel.getFont().getSize() - 1.0F) );
		refWaterLevelHintLabel.setText( processorsBundle.getString("using.reference.water.level.tt") );
		// The temperature radio sits alone in a box-layout panel so it can occupy one row of the
		// density grid.
		tempDerivedPanel.add(tempDerivedRadio, null);

		// Initialize densityUnitsCombo
		densityUnitsCombo.addItem( RHO_STR_US );	// density units - US
		densityUnitsCombo.addItem( RHO_STR_SI );	// density units - SI
		// Index 0 is the US label and index 1 the SI label, matching the order of the two addItem
		// calls.
		if( this.parentFrame.getUnitsPreference() == true )		// density units - US selected by default
			densityUnitsCombo.setSelectedIndex( 0 );
		else 													// density units - SI selected by default
			densityUnitsCombo.setSelectedIndex( 1 );

		// Initialize refDepthUnitsCombo
		refDepthUnitsCombo.addItem( processorsBundle.getString("feet1") );		// depth units
		refDepthUnitsCombo.addItem( processorsBundle.getString("meters1") );	// depth units
		if( bUnitsPreference == true )	
			refDepthUnitsCombo.setSelectedIndex( 0 );// depth units - US selected by default
		else							
			refDepthUnitsCombo.setSelectedIndex( 1 );// depth units - SI selected by default

		// The toggles enter the group here, before applyPrefs, so restoring both as selected
		// leaves only the last one selected.
		baroButtonGroup.add(useBaroFileToggle);
		baroButtonGroup.add(useStaticBaroToggle);

		// Initialize densityButtonGroup
		ButtonGroup densityButtonGroup = new ButtonGroup();
		// All five density choices share one group, so selecting any of them deselects the rest.
		densityButtonGroup.add( freshWaterRadio );
		densityButtonGroup.add( saltWaterRadio );
		densityButtonGroup.add( brackishWaterRadio );
		densityButtonGroup.add( manualDensityRadio );
		densityButtonGroup.add( tempDerivedRadio );

		saltWaterRadio.setBackground(UIManager.getColor("RadioButton.background"));

		brackishWaterRadio.setBackground(UIManager.getColor("RadioButton.background"));
		brackishWaterRadio.setToolTipText( null );
		brackishWaterRadio.setSelected( false );

		manualDensityRadio.setBackground(UIManager.getColor("RadioButton.background"));
		manualDensityRadio.setText(processorsBundle.getString("manual.input") );

		tempDerivedRadio.setBackground(UIManager.getColor("RadioButton.background"));
		tempDerivedRadio.setSelected( false );

		// The temperature choice is the starting selection only until applyPrefs selects the saved
		// one.
		tempDerivedRadio.setSelected( true );
		// The label of the temperature choice depends on the data: a channel whose short
		// description contains TEMP but is disabled gives the constant-temperature text, an
		// enabled one the channel text. If several match, the last one decides; with none the
		// radio keeps no text.
		ArrayList<OChannel> channels = dataSet.getChannels();
		for (int chanIdx=0; chanIdx<channels.size(); chanIdx++)
		{
			OChannel chan = channels.get(chanIdx);
			if (chan.getShortDescription().indexOf(OProcessorDepthConversion.TEMP) != -1)
			{
				if (chan.isEnabled() == false)
				{
					tempDerivedRadio.setText(processorsBundle.getString("derived.from.constant.temp") );
				}
				else
				{
					tempDerivedRadio.setText(processorsBundle.getString("derived.from.temp.channel") );
				}
			}
		}
		
		// The three preset labels show densities in the preferred units, for example 62.428 for
		// fresh water in US units or 1,000.000 in SI.
		double dPrefDensityFresh = getDensityFresh( bUnitsPreference );	// density in lb/ft3 or kg/m3
		double dPrefDensitySalt = getDensitySalt( bUnitsPreference );	// density in lb/ft3 or kg/m3
		double dPrefDensityBrackish = getDensityBrackish( bUnitsPreference );	// density in lb/ft3 or kg/m3
		String strDensityUnitsText;
		if( bUnitsPreference != false )		// US units
			strDensityUnitsText = RHO_STR_US;
		else								// SI units
			strDensityUnitsText = RHO_STR_SI;
		// The bundle pattern takes the formatted density as argument 0 and the unit label as
		// argument 1.
		freshWaterRadio.setText( MessageFormat.format(processorsBundle.getString("fresh.water.0.1"), 
			(decimalFormat.format(dPrefDensityFresh) ), strDensityUnitsText ));
		saltWaterRadio.setText( MessageFormat.format(processorsBundle.getString("salt.water.0.1"),
			(decimalFormat.format(dPrefDensitySalt) ), strDensityUnitsText ));
		brackishWaterRadio.setText( MessageFormat.format(processorsBundle.getString("brackish.water.0.1"),
			(decimalFormat.format(dPrefDensityBrackish) ), strDensityUnitsText ));

		// Initialize manualDensityField
		manualDensityField.setValue(new Float(decimalFormat.parse( decimalFormat.format(dPrefDensityFresh)).floatValue()));
		// The value set just above is the fresh density passed through format and parse, so it is
		// rounded to three decimals, e.g. 62.4279606 becomes 62.428, before being stored as a
		// Float.
		manualDensityField.setSelectionStart( 5 );
		manualDensityField.setColumns(5);
		manualDensityField.setFocusLostBehavior( JFormattedTextField.COMMIT_OR_REVERT );
		// Registered so propertyChange sees value changes of this field; refDepthField gets the
		// same listener below.
		manualDensityField.addPropertyChangeListener( this );	// to get the value change
	
		// chooseBaroFileButton
		chooseBaroFileButton.setBackground(UIManager.getColor("Button.background"));
		chooseBaroFileButton.setSelected( false );
		chooseBaroFileButton.setText( processorsBundle.getString("choose") );

		// Initialize staticBaroField
		staticBaroField.setValue(new Float(0.0));
		staticBaroField.setColumns(6);
		staticBaroField.setFocusLostBehavior( JFormattedTextField.COMMIT_OR_REVERT );

		// Initialize staticBaroUnitsCombo
		staticBaroUnitsCombo.addItem( processorsBundle.getString("psi") );
		staticBaroUnitsCombo.addItem( processorsBundle.getString("kpa") );
		// Only the SI case needs a call, because the combo box already selected its first item,
		// psi, when that item was added.
		if( bUnitsPreference == false )	
			staticBaroUnitsCombo.setSelectedIndex( 1 );	// pressure units - SI selected by default
		
		refWaterLevelLabel.setText( processorsBundle.getString("reference.water.level") );
		refTimeLabel.setText( processorsBundle.getString("reference.time") );	

		// Reference times come from every channel whose short description contains PRESSURE but
		// not BAROM. If several match, their samples are appended one after another in channel
		// order, and each one resets timeZone and the date format's zone to its own first sample.
		ArrayList<OChannel> pressChannels = dataSet.getChannels();
		for (int chanIdx=0; chanIdx<pressChannels.size(); chanIdx++)
		{
			OChannel chan = pressChannels.get(chanIdx);
			// Both tests use indexOf on the short description, so any channel whose text contains
			// the barometric marker is left out even if it also contains the pressure marker.
			if ((chan.getShortDescription().indexOf(OProcessorDepthConversion.PRESSURE) != -1) &&
				(chan.getShortDescription().indexOf(OProcessorDepthConversion.BAROM) == -1))
			{
				Calendar calStart = chan.getFirstSampleTime();
				// A clone is advanced so the channel's first-sample calendar is not moved by the
				// loop below.
				Calendar cal = (Calendar)calStart.clone();
				timeZone = calStart.getTimeZone();
				dateFormat.setTimeZone(timeZone);
				boolean bSingleInterval = chan.hasSingleLoggerInterval();
				// A one-element placeholder; the real per-sample offsets are only fetched when the
				// channel has more than one logging interval.
				double[] dArrTimeInterval={0.0};
				if (bSingleInterval == false)
				{
					dArrTimeInterval = chan.getTimeArray();
				}
				String strContent = null;
				DecimalFormat dfSensitivity = new DecimalFormat( chan.getValuePattern() );
				// One combo entry per sample, each built from the bundle pattern with the time,
				// the value formatted by the channel's own value pattern, and the unit name.
				for( int i = 0; i < chan.getSampleCount(); i++ )
				{
					// Get the US value
					double dSensorValue = 0.0;
					String strUnitOptions = "";
					// With US preference the stored value is converted to the channel's preferred
					// US unit and labelled with that unit's name; otherwise the stored value and
					// current unit are shown unchanged.
					if( parentFrame.getUnitsPreference() == true )
					{
						dSensorValue = chan.getObjMeasurement().convertTo( chan.getSensorDataValue( i ),
								chan.getPrefUSUnitIndex() );
						strUnitOptions = chan.getObjMeasurement().getUnitOptions()[ chan.getPrefUSUnitIndex() ];
					} else {											
						dSensorValue = chan.getSensorDataValue( i );
						strUnitOptions = chan.getCurrentUnit();
					}
					String strSensorValue = dfSensitivity.format( dSensorValue );
					
					// For a single interval the time is stepped forward by the interval in seconds
					// times 1000 after each entry, so with a 60 s interval the third entry is
					// 120,000 ms after the first.
					if (bSingleInterval == true)
					{
						// Date
						String strTime = ULGHelp.formatSpecial(this.dateFormat, cal.getTime() );
						// Combine elements
						strContent = MessageFormat.format( processorsBundle.getString("0.pres.1.2"), new Object[] {
										strTime,
										strSensorValue,
										strUnitOptions } );
						refTimeCombo.addItem (strContent);
						// Increment time of record
						ULGHelp.AddMillisecondsToCalendar( cal, chan.getLoggingInterval()*1000.0 );
					}
					else
					{
						// With varying intervals each time is rebuilt from the start plus that
						// sample's offset in milliseconds, so errors do not accumulate from step
						// to step.
						cal = (Calendar)calStart.clone();
						ULGHelp.AddMillisecondsToCalendar( cal, dArrTimeInterval[i] );
						String strTime = ULGHelp.formatSpecial(this.dateFormat, cal.getTime() );
						// Combine elements
						strContent = MessageFormat.format( processorsBundle.getString("0.pres.1.2"), new Object[] {
										strTime,
										strSensorValue,
										strUnitOptions } );
						refTimeCombo.addItem (strContent);
					}
				}
			}
		}
		// The bundle key contains a space before ".tt", and the lookup has to match that exact
		// key.
		refTimeCombo.setToolTipText( processorsBundle.getString("sample.times.for.data.compensation .tt") );
		
		refDepthField.setEnabled( true );
		// Starts at zero; applyPrefs later puts the saved reference depth in as text.
		refDepthField.setValue(new Float(0.0));
		refDepthField.setColumns(6);
		refDepthField.setFocusLostBehavior( JFormattedTextField.COMMIT_OR_REVERT );
		refDepthField.addPropertyChangeListener( this );	// to get the value change
		refDepthField.setToolTipText( processorsBundle.getString("positive.val.indicate.water.height.tt") );

		// Set the fixed size of the compensation file name
		FontMetrics fm = baroFileField.getFontMetrics(baroFileField.getFont());
		// Width is measured for forty "0" characters in the field's own font, so the field keeps
		// one size whatever path it shows.
		Dimension fixedSize = new Dimension(fm.stringWidth("0000000000000000000000000000000000000000"), baroFileField.getPreferredSize().height);
		baroFileField.setPreferredSize(fixedSize);
		baroFileField.setMinimumSize(fixedSize);
		baroFileField.setMaximumSize(fixedSize);
		
		// MULTI-LINE USER NOTES
		this.userNotesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.userNotesArea.setLineWrap(true);
		this.userNotesArea.setFont(userNotesArea.getFont().deriveFont(userNotesArea.getFont().getSize() - 1.0F));
		this.userNotesArea.setToolTipText( processorsBundle.getString("text.entered.here.displays.in.details") );
		doc = (AbstractDocument)this.userNotesArea.getDocument();
		doc.setDocumentFilter(new DocumentSizeFilter(256));

		// Run once here so the manual density field and its units start in step with the radio;
		// applyPrefs runs it again after restoring the selection.
		setDensityControlsState();

		// Pressing Enter in the dialog activates the create-series button.
		getRootPane().setDefaultButton(createSeriesButton);
    
		// LAYOUTS FOR DENSITY PANEL AND LEFTOVERS
		manualDensityPanel.add( manualDensityRadio );
		JPanel manualSubPanel = new JPanel();
		FlowLayout manualSubLayout = new FlowLayout(FlowLayout.LEFT);
		manualSubLayout.setHgap(3);
		manualSubLayout.setVgap(0);
		manualSubPanel.setLayout(manualSubLayout);
		manualSubPanel.add( manualDensityField );
		manualSubPanel.add( densityUnitsCombo );

		// ADD MANUAL SUBPANEL TO MANUALDENSITYPANEL
		manualDensityPanel.add(manualSubPanel);

		// ADD PARTS TO DENSITY PANEL
		densityPanel.add( freshWaterRadio, null );
		densityPanel.add( saltWaterRadio, null );
		densityPanel.add( brackishWaterRadio, null );
		densityPanel.add( manualDensityPanel, null );
		densityPanel.add( tempDerivedPanel, null );

		// INITIALIZE BUTTON PANEL		
		buttonPanel.add(cancelButton, null);
		buttonPanel.add(createSeriesButton, null);

		// SPACING BETWEEN ROWS, TIGHTER ON SMALL SCREENS
		int topInset = topMargin;
		// Default gaps between rows; on screens under 900 pixels wide each is reduced and the top
		// inset shrinks from 14 to 7.
		int rowGap = 5, row2Gap = 8, bottomRowGap = 10;
		if (screenSize.width < 900)
		{
			rowGap = 2;
			row2Gap = 4;
			bottomRowGap = 6;
			topInset -= 7;
		}
		
		// REFERENCE DEPTH PANEL
		refDepthPanel.add( this.useRefDepthCheckBox,   
							new GridBagConstraints( 
								  0, 0, // location (x,y)
								  GridBagConstraints.REMAINDER, 1, // grid span
								  0.0, 0.0, // weightx, weighty
								  GridBagConstraints.NORTHWEST, 
								  GridBagConstraints.NONE,
								  new Insets(rowGap, 5, rowGap, 5), 0, 0 ) );
		// The reference panel has three grid rows: the checkbox across row 0, level label, field
		// and units in row 1, and time label and combo in row 2.
		refDepthPanel.add( refWaterLevelLabel,  
							new GridBagConstraints( 
								0, 1, // location (x,y)
								1, 1, // grid span
								0.0, 0.0, // weightx, weighty
		  						GridBagConstraints.NORTHEAST, 
		  						GridBagConstraints.NONE,
								new Insets(rowGap, 5, rowGap, 5), 0, 0 ) );
		refDepthPanel.add( refDepthField,  
							new GridBagConstraints( 
		  						1, 1, // location (x,y)
		  						1, 1, // grid span
		  						0.0, 0.0, // weightx, weighty
		  						GridBagConstraints.NORTHWEST, 
		  						GridBagConstraints.HORIZONTAL,
		  						new Insets(rowGap, 5, rowGap, 5), 0, 0 ) );
		refDepthPanel.add( this.refDepthUnitsCombo,  
							new GridBagConstraints( 
		  						2, 1, // location (x,y)
		  						1, 1, // grid span
		  						0.0, 0.0, // weightx, weighty
		  						GridBagConstraints.NORTHWEST, 
		  						GridBagConstraints.NONE,
		  						new Insets(rowGap, 5, 0, 5), 0, 0 ));
		refDepthPanel.add( refTimeCombo,   
							new GridBagConstraints( 
		  						1, 2, // location (x,y)
								3, 1, // grid span
								0.0, 0.0, // weightx, weighty
								GridBagConstraints.NORTHWEST, 
								GridBagConstraints.NONE,
								new Insets(row2Gap, 5, rowGap, 5), 0, 0) );
		refDepthPanel.add( refTimeLabel,    
							new GridBagConstraints( 
								0, 2, // location (x,y)
								1, 1, // grid span
								0.0, 0.0, // weightx, weighty
								GridBagConstraints.NORTHEAST, 
								GridBagConstraints.NONE,
								new Insets(row2Gap, 5, rowGap, 5), 0, 0) );
								
		// Row 0 holds the file toggle; row 1 holds the label, the fixed-width path field and the
		// choose button, all of which handleBaroStates enables or disables together.
		baroFilePanel.add(this.useBaroFileToggle,
				new GridBagConstraints(
						0, 0,	// location (x,y)
						1, 1,	// grid span
						0.0, 0.0,	// weightx, weighty
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE,
						new Insets(5, 5, rowGap, 5), 0, 0));
		baroFilePanel.add(new JLabel( processorsBundle.getString("barometric.datafile") ),
				new GridBagConstraints(
						0, 1,	// location (x,y)
						1, 1,	// grid span
						0.0, 0.0,	// weightx, weighty
						GridBagConstraints.EAST, 
						GridBagConstraints.NONE,
						new Insets(rowGap, 5, 5, 5), 0, 0));
		baroFilePanel.add(this.baroFileField,
				new GridBagConstraints(
						1, 1,	// location (x,y)
						1, 1,	// grid span
						0.0, 0.0,	// weightx, weighty
						GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL,
						new Insets(rowGap, 5, 5, 5), 0, 0));
		baroFilePanel.add(this.chooseBaroFileButton,
				new GridBagConstraints(
						2, 1,	// location (x,y)
						GridBagConstraints.REMAINDER, 1,	// grid span
						0.0, 0.0,	// weightx, weighty
						GridBagConstraints.WEST, 
						GridBagConstraints.NONE,
						new Insets(rowGap, 5, 5, 5), 0, 0));
						
		// Row 0 holds the constant-pressure toggle and the hint that is shown only while a
		// reference level is used; row 1 holds the label, value field and units.
		staticBaroPanel.add(this.useStaticBaroToggle,
				new GridBagConstraints(
						0, 0,	// location (x,y)
						1, 1,	// grid span
						0.0, 0.0,	// weightx, weighty
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE,
						new Insets(5, 5, 12, 5), 0, 0));
		staticBaroPanel.add(this.refWaterLevelHintLabel,
				new GridBagConstraints(
						1, 0,	// location (x,y)
						GridBagConstraints.REMAINDER, 1,	// grid span
						0.0, 0.0,	// weightx, weighty
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		staticBaroPanel.add(new JLabel( processorsBundle.getString("constant.barometric.pressure") ),
				new GridBagConstraints(
						0, 1,				// location (x,y)
						1, 1,				// grid span
						0.0, 0.0,			// weightx, weighty
						GridBagConstraints.EAST, 
						GridBagConstraints.NONE,
						new Insets(rowGap, 5, bottomRowGap, 5), 0, 0));
		staticBaroPanel.add(this.staticBaroField,
				new GridBagConstraints(
						1, 1,				// location (x,y)
						3, 1,				// grid span
						0.0, 0.0,			// weightx, weighty
						GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL,
						new Insets(rowGap, 5, bottomRowGap, 5), 0, 0));
		staticBaroPanel.add(this.staticBaroUnitsCombo,
				new GridBagConstraints(
						4, 1,				// location (x,y)
						1, 1,				// grid span
						0.0, 0.0,			// weightx, weighty
						GridBagConstraints.WEST, 
						GridBagConstraints.NONE,
						new Insets(rowGap, 5, bottomRowGap, 2), 0, 0));						

		// BCA PANEL: REFERENCE DEPTH, BARO FILE AND STATIC BARO, SEPARATED BY LINES
		bcaPanel.add(refDepthPanel,
				new GridBagConstraints(
						0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, leftMargin, gap, rightMargin), 0, 0));
		// Separators split the reference, file and constant-pressure sections inside the titled
		// compensation panel.
		bcaPanel.add(new JSeparator(),
				new GridBagConstraints(
						0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(gap, leftMargin, 0, rightMargin), 0, 0));
		bcaPanel.add(baroFilePanel,
				new GridBagConstraints(
						0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(gap, leftMargin, 0, rightMargin), 0, 0));
		bcaPanel.add(new JSeparator(),
				new GridBagConstraints(
						0, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(gap, leftMargin, 0, rightMargin), 0, 0));
		bcaPanel.add(staticBaroPanel,
				new GridBagConstraints(
						0, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(gap, leftMargin, 0, rightMargin), 0, 0));
						
		// LOAD IMAGE FOR BCA ASSIST
		Image baroImage = getToolkit().getImage( 
			ClassLoader.getSystemResource("Appleseed/Images/Logger_Icons/BaroCompAssist48.png") );
		// The icon is found through the system class loader by its resource path, unlike the help
		// icons, which are found relative to this class.
		ImageIcon baroIcon = new ImageIcon(baroImage);
		JLabel baroLabel = new JLabel(baroIcon);

		// Content rows: 0 density panel and icon, 1 compensation panel, 2 series name, 3 notes, 4
		// help and the cancel/create buttons.
		getContentPane().add( densityPanel,
							new GridBagConstraints( 
		  						0, 0, // location in Grid
		  						2, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.WEST, 
						  		GridBagConstraints.NONE,
						  		new Insets(topInset, leftMargin, gap, gap), 0, 0 )); // pad top and left
		getContentPane().add( baroLabel,
							  new GridBagConstraints( 
		  						2, 0, // location in Grid
		  						GridBagConstraints.REMAINDER, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.CENTER, 
						    	GridBagConstraints.NONE,
						  		new Insets(topInset, gap, gap, rightMargin), 0, 0 )); // pad top and right
		getContentPane().add( bcaPanel,
							  new GridBagConstraints( 
		  						0, 1, // location in Grid
		  						GridBagConstraints.REMAINDER, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.WEST, 
						    	GridBagConstraints.HORIZONTAL,
						  		new Insets(gap, leftMargin, gap, rightMargin), 0, 0 ));
		// RESULTANT SERIES
		getContentPane().add( resultantNameLabel,    
							  new GridBagConstraints( 
		  						0, 2, // location in Grid
		  						1, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.EAST, 
						    	GridBagConstraints.NONE,
						  		new Insets(gap, leftMargin, gap, gap), 0, 0 ));		

		// NAME OF NEW SERIES
		getContentPane().add( channelNameField,    
							  new GridBagConstraints( 
		  						1, 2, // location in Grid
		  						GridBagConstraints.REMAINDER, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.WEST, 
						    	GridBagConstraints.HORIZONTAL,
						  		new Insets(gap, gap, gap, rightMargin+75), 0, 0 ));		

		// USER NOTES
		getContentPane().add( new JLabel(processorsBundle.getString("user.notes1")),    
							  new GridBagConstraints( 
		  						0, 3, // location in Grid
		  						1, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.NORTHEAST, 
						    	GridBagConstraints.NONE,
						  		new Insets(gap, leftMargin, gap, gap), 0, 0 ));		

		getContentPane().add( userNotesScroll,    
							  new GridBagConstraints( 
		  						1, 3, // location in Grid
		  						GridBagConstraints.REMAINDER, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.NORTHWEST, 
						    	GridBagConstraints.HORIZONTAL,
						  		new Insets(gap, gap, gap, rightMargin+75), 0, 0 ));		

		// BUTTONS ON BOTTOM FOR HELP AND STANDARD BUTTONS
		getContentPane().add( helpButton,    
							  new GridBagConstraints( 
		  						0, 4, // location in Grid
		  						1, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.WEST, 
						    	GridBagConstraints.NONE,
						  		new Insets(gap, leftMargin, bottomMargin, rightMargin), 0, 0 ));		
		getContentPane().add( buttonPanel,
							  new GridBagConstraints( 
		  						1, 4, // location in Grid
		  						GridBagConstraints.REMAINDER, 1, // grid span
		  						0.0, 0.0, // weightWidth, weightHeight
		  						GridBagConstraints.EAST, 
						    	GridBagConstraints.NONE,
						  		new Insets(gap, leftMargin, bottomMargin, rightMargin), 0, 0 )); // pad bottom		

		// Listeners are attached only after every widget exists. The selections made by applyPrefs
		// use setSelected, which fires no action events, so applyPrefs has to refresh the
		// dependent controls itself.
		manualDensityRadio.addActionListener(new ManualDensityListener(this));
		helpButton.addActionListener(new HelpListener(this));
		tempDerivedRadio.addActionListener(new TempDerivedListener(this));
		chooseBaroFileButton.addActionListener(new HoboFileSelectListener(this));
		saltWaterRadio.addActionListener(new SaltWaterListener(this));
		useBaroFileToggle.addActionListener(new UseBaroFileListener(this));
		useStaticBaroToggle.addActionListener(new UseStaticBaroListener(this));
		freshWaterRadio.addActionListener(new FreshWaterListener(this));
		brackishWaterRadio.addActionListener(new BrackishWaterListener(this));
		cancelButton.addActionListener(new CancelDialogListener(this));
		createSeriesButton.addActionListener(new CreateSeriesListener(this));
		useRefDepthCheckBox.addActionListener(new UseRefDepthListener(this));
		
		// APPLY PREVIOUSLY SAVED PREFERENCES
		applyPrefs();
	}

	/**
	 * Stays null until checkBaroFile gets as far as comparing the two time spans.
	 */
	public FileMismatch getFileCompareResult()
	{
		return this.fileCompareResult;
	}
	
	public OptionChosen getFileCompareOption()
	{
		return this.fileCompareOption;
	}
	
	// ============= METHODS FOR RETRIEVING VALUES ==========================
	public boolean getUseBaroFile() { return this.m_bUseBaroFile; }
	public boolean getUseStaticBaro() { return this.m_bUseStaticBaro; }
	public boolean getUseRefDepth() { return this.m_bUseRefWaterLevel; }	
	public String  getBaroFileName() { return this.m_strBaroFile; }
	public double  getStaticBaro() { return this.m_dStaticBaro; }
	public boolean getStaticBaroUSUnits() { return this.m_bStaticBaroUSUnits; }
	/**
	 * Returns -1.0 unless the manual density choice was accepted; the units then come from
	 * getDensityUnits, where true means US.
	 */
	public double  getDensity() { return this.m_dDensity; }		// if manually entered
	public boolean getDensityUnits() { return this.m_bDensityUSUnits; }
	public int getDensityIndex()
	{ 
		return m_iDensityIndex; 
	}
	/**
	 * Multiplies by 0.0624279606 to turn kg/m3 into lb/ft3: fresh 1000 gives 62.4279606, salt 1025
	 * gives about 63.9887, brackish 1010 about 63.0522.
	 */
	public double getDensityFresh(boolean bUSUnits)
	{
		if (bUSUnits == true)
			return RHO_FRESH * 0.0624279606;
		else
			return RHO_FRESH;
	}
	public double getDensitySalt(boolean bUSUnits)
	{
		if (bUSUnits == true)
			return RHO_SALT * 0.0624279606;
		else
			return RHO_SALT;
	}
	public double getDensityBrackish(boolean bUSUnits)
	{
		if (bUSUnits == true)
			return RHO_BRACKISH * 0.0624279606;
		else
			return RHO_BRACKISH;
	}
	public double getRefDepth()
	{
		return this.m_dRefDepth;
	}
	public boolean getRefDepthUSUnits()
	{
		return this.m_bRefDepthUSUnits;
	}
	/**
	 * Index into refTimeCombo as accepted; it counts across all pressure channels that were
	 * appended to the list.
	 */
	public int getRefTimeIndex()
	{
		return this.m_iRefTimeIndex;
	}
	public Calendar getRefTimeCal()
	{
		return this.m_calRefTime;
	}
	public OChannel getBaroChan()
	{
		return this.m_ochanBaroChan;
	}
	/**
	 * Defaults to true, so it is true unless the offset prompt's second option was chosen or
	 * constant pressure was used.
	 */
	public boolean getOverlapOnly()
	{
		return this.m_bOverlapOnly;
	}
	/**
	 * Null until acceptSelections copies the name field, which may hold the text the user typed or
	 * the default from setChannelName.
	 */
	public String getChannelName()
	{
		return this.m_strChannelName;
	}
	
	// FORMATS THE USER NOTES AS HTML, BREAKING LONG LINES
	public String getUserNotes()
	{
		// The result stays null when the notes are empty, so callers get null rather than an empty
		// HTML string.
		String strUserNotes = null;
		
		// m_strUserNotes is only filled by acceptSelections, so this is meant to be called after
		// the dialog has been accepted.
		if (!m_strUserNotes.equals( "" ))
		{
			strUserNotes = "<HTML>";
			int iLineCount = 0;
			
			// Copies the notes one character at a time, turning each newline into a break tag and
			// counting characters since the last break.
			for (int iter=0; iter<m_strUserNotes.length(); iter++)
			{
				if (m_strUserNotes.charAt(iter) == '\n')
				{
					strUserNotes = strUserNotes + "<br>";
					iLineCount = 0;
				}
				else
				{
					strUserNotes = strUserNotes + this.m_strUserNotes.charAt(iter);
					iLineCount++;
				}
					
				// Once a line has 40 or more characters, the first whitespace reached adds a break
				// after it, unless it is the last character. For example, a space as the 43rd
				// character ends the line there.
				if (iLineCount >= 40)
				{
					if (iter < m_strUserNotes.length()-1)	// ENSURE TO STAY WITHIN THE STRING
					{
						if (Character.isWhitespace(m_strUserNotes.charAt(iter)))
						{
							strUserNotes = strUserNotes + "<br>";
							iLineCount = 0;
						}
					}
				}
				// A line with no whitespace is cut hard at 60 characters, so 70 letters in a row
				// become 60, a break, then 10.
				if (iLineCount >= 60)
				{
					strUserNotes = strUserNotes + "<br>";
					iLineCount = 0;					
				}
			}
			
			strUserNotes = strUserNotes + "</HTML>";
		}
		
		return strUserNotes;
	}
	
	/**
	 * Gives the first sample time of the whole data set; checkBaroFile uses its zone when the data
	 * set has no original time zone.
	 */
	public Calendar getDataSetCal()
	{
		return this.dataSet.getFirstSampleTime();
	}
	
	/**
	 * Registered in initComponents on manualDensityField and refDepthField; the event source tells
	 * which of the two fired, and the value is read through Number because both fields hold Float
	 * values.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent pce )
	{
			Object evtSrc = pce.getSource();

			if( evtSrc == manualDensityField )
			{
				double dTmpDensity;
				dTmpDensity = ((Number)manualDensityField.getValue()).floatValue();
				return;
			} 
			else if( evtSrc == refDepthField )
			{
				double dTmpRefDepth;
				dTmpRefDepth = ((Number)refDepthField.getValue()).floatValue();
				return;
			}

	}
	
	/**
	 * Replaces whatever is in the name field with the water-level default when the reference
	 * checkbox is ticked, or the sensor-depth default otherwise; applyPrefs calls it after
	 * restoring the checkbox.
	 */
	protected void setChannelName()
	{
		if (this.useRefDepthCheckBox.isSelected() == true)
		{
			this.channelNameField.setText(processorsBundle.getString("water.level") );
		} 
		else
		{
			this.channelNameField.setText(processorsBundle.getString("sensor.depth") );
		}
	}
	
	/**
	 * Both the manual density field and its units combo are usable only while the manual radio is
	 * selected.
	 */
	public void setDensityControlsState()
	{
		this.manualDensityField.setEnabled( this.manualDensityRadio.isSelected() );
		this.densityUnitsCombo.setEnabled( this.manualDensityRadio.isSelected() );
	}
	
	/**
	 * Cuts a reference-time entry back to its date text by dropping everything from the first "["
	 * and also the one character before it. For "t [v]" this gives "t"; text without a bracket is
	 * returned whole.
	 */
	protected String extractDate(String strTemp)
	{
		int idx = strTemp.indexOf("[");
		String strRetVal = strTemp;
		
		if (idx != -1)
			strRetVal = strTemp.substring(0,idx-1);
		
		return strRetVal;
	}

	/**
	 * Brings the compensation widgets in line with the reference checkbox and the two toggles.
	 * With a reference level, constant pressure is switched off and the file section follows its
	 * toggle. Without one, both sections follow their toggles, and constant pressure is chosen if
	 * neither is on.
	 */
	protected void handleBaroStates()
	{
		Component[] components;

		boolean bRefDepthSelected = useRefDepthCheckBox.isSelected();
		this.refDepthField.setEnabled(bRefDepthSelected);
		this.refDepthUnitsCombo.setEnabled(bRefDepthSelected);
		this.refTimeCombo.setEnabled(bRefDepthSelected);
		if (bRefDepthSelected == true)
		{
			// IF REFERENCE DEPTH SELECTED AND BUTTON GROUP HAS AT LEAST ONE BUTTON...
			if (baroButtonGroup.getButtonCount() > 0)
			{
				// Leaving the group lets the file toggle be switched off on its own, since a
				// grouped toggle cannot be cleared by clicking it again.
				baroButtonGroup.remove(useBaroFileToggle);
				baroButtonGroup.remove(useStaticBaroToggle);
			}
			
			// STATIC BARO PANEL - DISABLE
			components = this.staticBaroPanel.getComponents();
			// Every child of the constant-pressure panel is disabled, including its toggle, while
			// the hint label in the same panel is made visible below.
			for (int iter=0; iter<components.length; iter++)
			{
				components[iter].setEnabled(false);
			}
			
			// ENABLE/DISABLE BARO FILE	
			boolean useBaro = useBaroFileToggle.isSelected();

			components = this.baroFilePanel.getComponents();
			for (int iter=0; iter<components.length; iter++)
			{
				components[iter].setEnabled(useBaro);
			}
			// The toggle is inside baroFilePanel, so the loop may just have disabled it; it is
			// re-enabled so the user can still turn the file on.
			useBaroFileToggle.setEnabled(true);
			this.refWaterLevelHintLabel.setVisible(true);
		}
		else
		{
			// Puts the toggles back in the group only if they were taken out. If both are selected
			// when re-added, ButtonGroup deselects the second one added.
			if (this.baroButtonGroup.getButtonCount() == 0)
			{
				baroButtonGroup.add(useBaroFileToggle);
				baroButtonGroup.add(useStaticBaroToggle);
			}
			
			// ENABLE/DISABLE STATIC BARO
			boolean useStaticBaro = this.useStaticBaroToggle.isSelected();
			Component[] staticComponents = this.staticBaroPanel.getComponents();
			for (int iter=0; iter<staticComponents.length; iter++)
			{
				staticComponents[iter].setEnabled(useStaticBaro);
			}

			// ENABLE/DISABLE BARO FILE	
			boolean useBaro = useBaroFileToggle.isSelected();

			components = this.baroFilePanel.getComponents();
			for (int iter=0; iter<components.length; iter++)
			{
				components[iter].setEnabled(useBaro);
			}
			useBaroFileToggle.setEnabled(true);
			useStaticBaroToggle.setEnabled(true);
			
			// DEFAULT: CHECK STATIC PRESS IF BOTH ARE UNCHECKED
			if ((this.useBaroFileToggle.isSelected() == false) &&
				(this.useStaticBaroToggle.isSelected() == false))
			{
				// Chooses constant pressure when neither toggle is on, and enables its panel
				// directly because staticComponents was filled while it was still off.
				this.useStaticBaroToggle.setSelected(true);
				for (int iter=0; iter<staticComponents.length; iter++)
				{
					staticComponents[iter].setEnabled(true);
				}
			}
			// The hint about the reference water level is shown only while that option is in use.
			this.refWaterLevelHintLabel.setVisible(false);
		}
	}

	/**
	 * Loads the last saved choices, falling back to the defaults in PreferencesDialog, then
	 * refreshes the density controls, the compensation states and the default series name, in that
	 * order.
	 */
	public void applyPrefs()
	{
		Preferences prefs = this.parentFrame.getPreferences();

		// FLUID DENSITY
		int denIdx = 0;
		// Indexes 0 to 4 follow the same mapping as m_iDensityIndex; any other stored number
		// selects fresh water.
		denIdx = prefs.getInt("density_index", PreferencesDialog.iDENSITY_INDEX);
		switch(denIdx)
		{
			case 0: this.freshWaterRadio.setSelected(true);      		break;
			case 1: this.saltWaterRadio.setSelected(true);       		break;
			case 2: this.brackishWaterRadio.setSelected(true);   		break;
			case 3: this.manualDensityRadio.setSelected(true);   		break;
			case 4: this.tempDerivedRadio.setSelected(true);     		break;
			default: this.freshWaterRadio.setSelected(true);     		break;
		}		
		double dDensityManual = 0.0;
		dDensityManual = prefs.getDouble("density_manual", PreferencesDialog.dDENSITY_MANUAL);
		// setText changes only the shown text, not the committed value; acceptSelections and
		// storePrefs parse getText, so they see this restored text.
		this.manualDensityField.setText(this.decimalFormat.format(dDensityManual));
		if (prefs.getBoolean("density_manual_units", PreferencesDialog.bDENSITY_MANUAL_UNITS) == true)
			densityUnitsCombo.setSelectedIndex(0); 
		else
			densityUnitsCombo.setSelectedIndex(1);
		// Restores the last file path into the field but does not check it; checking happens only
		// when the selections are accepted.
		this.baroFileField.setText(prefs.get("baro_filename", PreferencesDialog.strBARO_FILENAME));
		
		// BAROMETRIC PRESS CROSS CHECK
		double dBaroPressManual = 0.0;
		double dRefDepth = 0.0;
		dBaroPressManual = prefs.getDouble("baro_press_manual", PreferencesDialog.dBARO_PRESS_MANUAL);
		this.staticBaroField.setText(this.decimalFormat.format(dBaroPressManual));
		if (prefs.getBoolean("baro_press_manual_units", PreferencesDialog.bBARO_PRESS_MANUAL_UNITS) == true)
			this.staticBaroUnitsCombo.setSelectedIndex(0);
		else
			this.staticBaroUnitsCombo.setSelectedIndex(1);
			
		// REFERENCE DEPTH CROSS CHECK
		dRefDepth = prefs.getDouble("ref_depth", PreferencesDialog.dREF_DEPTH);
		this.refDepthField.setText(this.decimalFormat.format(dRefDepth));
		if (prefs.getBoolean("ref_depth_units", PreferencesDialog.bREF_DEPTH_UNITS) == true)
			this.refDepthUnitsCombo.setSelectedIndex(0);
		else
			this.refDepthUnitsCombo.setSelectedIndex(1);
		this.useRefDepthCheckBox.setSelected(prefs.getBoolean("use_ref_depth", PreferencesDialog.bUSE_REF_DEPTH));
		// Both toggles are still in baroButtonGroup at this point, so if both saved flags are true
		// the constant-pressure toggle wins and the file toggle ends up deselected.
		this.useBaroFileToggle.setSelected(prefs.getBoolean("use_baro_file", PreferencesDialog.bUSE_BARO_FILE));
		this.useStaticBaroToggle.setSelected(prefs.getBoolean("use_static_baro", PreferencesDialog.bUSE_STATIC_BARO));
		
		// SCROLL TO LAST REFERENCE TIME
		int refTimeIndex = prefs.getInt("ref_time_index", PreferencesDialog.iREF_TIME_INDEX);
		// A stored index beyond the current list, for example from a data set with more samples,
		// falls back to the first entry.
		if (refTimeIndex < this.refTimeCombo.getItemCount())
		{
			refTimeCombo.setSelectedIndex(refTimeIndex);
		}
		else
			refTimeCombo.setSelectedIndex(0);
			
		// GET USER NOTES BACK FROM PREFERENCES
		this.userNotesArea.setText(prefs.get("baro_user_notes", ""));
		
		// These three calls take the place of the listeners, which the setSelected calls above do
		// not trigger.
		setDensityControlsState();
		handleBaroStates();
		setChannelName();
	}

	/**
	 * Writes the current widget state under the same keys applyPrefs reads, so the next dialog
	 * opens with these choices.
	 */
	public void storePrefs()
	{
		Preferences prefs = this.parentFrame.getPreferences();
		
		// FLUID DENSITY
		int denIdx = 4;		// derived from temp channel is the fallback
		// The first selected radio decides; if none is selected the fallback 4 is stored.
		if (this.freshWaterRadio.isSelected()) denIdx = 0;
		else if (this.saltWaterRadio.isSelected()) denIdx = 1;
		else if (this.brackishWaterRadio.isSelected()) denIdx = 2;
		else if (this.manualDensityRadio.isSelected()) denIdx = 3;
		else if (this.tempDerivedRadio.isSelected()) denIdx = 4;
		prefs.putInt("density_index", denIdx);
		// The three parses share one try, so if one field's text fails to parse, that value and
		// the ones after it are not written and the old stored values remain.
		try
		{
			prefs.putDouble("density_manual", decimalFormat.parse(this.manualDensityField.getText()).doubleValue());
			prefs.putDouble("baro_press_manual", this.decimalFormat.parse(this.staticBaroField.getText()).doubleValue() );
			prefs.putDouble("ref_depth", this.decimalFormat.parse(this.refDepthField.getText()).doubleValue() );
		}
		catch(ParseException pe)
		{
			this.parentFrame.m_OSystem.writeLoggingMessage("ParseException " + pe.getMessage() + " in storePrefs");
		}
		// Unit booleans are stored as true when the combo shows index 0, the US entry.
		prefs.putBoolean("density_manual_units", (this.densityUnitsCombo.getSelectedIndex() == 0) );
		prefs.put("baro_filename", this.baroFileField.getText());
		prefs.putBoolean("baro_press_manual_units", (this.staticBaroUnitsCombo.getSelectedIndex() == 0) );
		prefs.putBoolean("ref_depth_units", (this.refDepthUnitsCombo.getSelectedIndex() == 0) );
		prefs.putBoolean("use_ref_depth", this.useRefDepthCheckBox.isSelected() );
		prefs.putBoolean("use_baro_file", this.useBaroFileToggle.isSelected() );
		prefs.putBoolean("use_static_baro", this.useStaticBaroToggle.isSelected() );
		// The index is stored even when the reference level is off, so the list scrolls back to it
		// next time.
		prefs.putInt("ref_time_index", this.refTimeCombo.getSelectedIndex() );
		prefs.put("baro_user_notes", this.userNotesArea.getText() );
	}

	/**
	 * Opens the chosen barometric file, finds its pressure channel and compares its time span with
	 * the reference-time list, asking the user how to handle a partial overlap. It returns true
	 * only when the file is usable and the user did not back out, and on success stores the
	 * channel in m_ochanBaroChan. Every failure shows a message and returns false.
	 */
	public boolean checkBaroFile(String strBaroFile)
	{
		String strExt;
		String strSignal = null;
		
		// Cleared on every call, so a true value always comes from the latest check.
		this.m_bSelectNewTime = false;		// ASSUME NO NEED TO SELECT NEW TIME

		// A null name is treated like an emptied field and leads to the "select a file first"
		// message.
		if (strBaroFile == null)
		{
			strBaroFile = "";
		}

		// IF THE USER DELETED THE TEXT IN THE EDIT FIELD, ASK FOR A FILE FIRST
		if (strBaroFile.equals( "" ))
		{
			JOptionPane.showMessageDialog(null, processorsBundle.getString("select.baro.datafile.first"), 
				processorsBundle.getString("baro.datafile.error"), 
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// CHECK TO DETERMINE IF IT EXISTS
		File baroFile = new File(strBaroFile);
		if (baroFile.exists() == false)
		{
			JOptionPane.showMessageDialog(this.parentFrame, 
				processorsBundle.getString("selected.file.does.not.exist"), 
								processorsBundle.getString("baro.datafile.error"), 
				JOptionPane.ERROR_MESSAGE);					
			return false;			
		}

		// Otherwise, open the file and search for the correct channel
		strExt = HoboFilenameFilter.getExtension(baroFile.getName());
		// Native logger extensions are searched for a PRESSURE channel; tool-based dtf, txt and
		// csv files for an HWS_PRESSURE channel.
		if (ArrayHelper.contains(strExt, HOBOware.getHOBOExtensions()) == true)
		{
			strSignal = OProcessorDepthConversion.PRESSURE;
		}
		else
		{
			if ((strExt.equals("dtf") == true) ||							// TOOL BASED DATA
				(strExt.equals("txt") == true) ||
				(strExt.equals("csv") == true))
			{
				strSignal = OProcessorDepthConversion.HWS_PRESSURE;
			}
		}
	
		// Any exception from reading or parsing inside the try below ends in the single error
		// message of the catch block with the file name and the exception text.
		OIO onSAFio = new OIO(this.parentFrame.getOnsetSystem());
		try
		{
			OLogger logger = null;
			ODataSet dataSetBaro = null;
			// Text exports are read with a time zone so their times line up with the pressure
			// data; other files are read as logger files in the preferred units.
			if ((strExt.equals("txt") == true) ||
				(strExt.equals("csv") == true))
			{
				TimeZone tmZoOrig = null;
				// The data set's original zone is used when it has one; otherwise the zone of its
				// first sample is used.
				if (this.dataSet.getOriginalTimeZone() != null)
				{
					tmZoOrig = this.dataSet.getOriginalTimeZone();
				}
				else
				{
					tmZoOrig = this.getDataSetCal().getTimeZone();
				}
				dataSetBaro = onSAFio.readTextFile(baroFile, this, 
							tmZoOrig, true, 
							processorsBundle.getString("depth") );
			}
			else
			{
				// A null logger means the file could not be opened as logger data, which is
				// reported separately from exceptions.
				logger = onSAFio.read(baroFile, this.parentFrame.getUnitsPreference());
	
				if( logger != null )	// found a logger
				{
					// RETRIEVE THE DATA SET
					dataSetBaro = logger.getDataSet();
				} 
				else		// logger = null
				{
					String strTemp = MessageFormat.format(processorsBundle.getString("could.not.open.0.OLogger.is.null"), 
						strBaroFile);
					JOptionPane.showMessageDialog(this.parentFrame, 
						strTemp, 
								processorsBundle.getString("baro.datafile.error"), 
						JOptionPane.ERROR_MESSAGE);					
					return false;
				}
			}
	
			ArrayList dc_channels = dataSetBaro.getChannels();
			OChannel chanBaro = null;
			for (int iter=0; iter<dc_channels.size(); iter++)
			{
				OChannel dc_chan = (OChannel)dc_channels.get(iter);
				// The first channel whose short description contains the signal text is taken;
				// later matches are ignored.
				if (dc_chan.getShortDescription().indexOf(strSignal) != -1)
				{
					chanBaro = dc_chan;
					break;
				}
			}
			if (chanBaro != null)
			{
				// Copies exactly getSampleCount values, so the first and last entries are the
				// barometric readings shown in the reference-time warnings.
				double[] dArrBaro = new double[chanBaro.getSampleCount()];
				System.arraycopy(chanBaro.getSensorData().getDataArray(), 0, 
					dArrBaro, 0, chanBaro.getSampleCount());
				
				// Align the baro channel's time zones with the pressure data
				Calendar calStart = chanBaro.getFirstSampleTime();
				// Offsets are compared at the start instant; when they differ, the barometric
				// calendars are moved into the pressure data's zone so the millisecond comparisons
				// below use one frame.
				if (calStart.getTimeZone().getOffset(calStart.getTimeInMillis()) != this.timeZone.getOffset(calStart.getTimeInMillis()))
				{
					calStart.setTimeZone(this.timeZone);
					
					OLoggerParameters loggerParams = chanBaro.getLoggerParameters();
					Calendar creationDate = loggerParams.getCreationDate();
					// Calling getTime first makes the Calendar compute its instant from its
					// fields, so the zone change that follows keeps the same moment instead of
					// reading the fields again in the new zone.
					creationDate.getTime();
					creationDate.setTimeZone(this.timeZone);
					
					Calendar calibrationDate = loggerParams.getCalibrationDate();
					if (calibrationDate != null) {
					    calibrationDate.getTime();
					    calibrationDate.setTimeZone(this.timeZone);
					}
					
					Calendar lastLaunchTime = loggerParams.getDataSet().getLastLaunchTime();
					lastLaunchTime.setTimeZone(this.timeZone);
				}
	
				// For a single interval the end is the start plus interval times count; 100
				// samples at 60 s end 6,000,000 ms, or 100 minutes, after the start.
				Calendar calEnd = (Calendar)calStart.clone();
				if (chanBaro.hasSingleLoggerInterval())
				{
					ULGHelp.AddMillisecondsToCalendar( calEnd, 
						(chanBaro.getLoggingInterval()*1000.0) * chanBaro.getSampleCount() );			
				}
				else
				{
					// With varying intervals the last sample's offset in milliseconds gives the
					// end.
					double[] dTimeArray = chanBaro.getTimeArray();
					ULGHelp.AddMillisecondsToCalendar( calEnd, 
						dTimeArray[chanBaro.getSampleCount()-1] );			
				}

				// The reference span is read back from the text of the first and last refTimeCombo
				// entries, parsed in this dialog's zone.
				Calendar refTimeCalStart = Calendar.getInstance();
				Calendar refTimeCalEnd = Calendar.getInstance();
				refTimeCalStart.setTimeZone(this.timeZone);
				refTimeCalEnd.setTimeZone(this.timeZone);

				// If the list has no entries, getItemAt returns null and the exception from
				// extractDate ends in the catch block's error message.
				String strFirst = (String) this.refTimeCombo.getItemAt(0);
				strFirst = extractDate(strFirst);
				String strLast = (String) this.refTimeCombo.getItemAt(this.refTimeCombo.getItemCount()-1);
				strLast = extractDate(strLast);
				refTimeCalStart.setTime(ULGHelp.parseSpecial(this.dateFormat, strFirst));
				refTimeCalEnd.setTime(ULGHelp.parseSpecial(this.dateFormat, strLast));

				long lBaroChanStart = calStart.getTimeInMillis();
				long lBaroChanEnd = calEnd.getTimeInMillis();
				long lRefChanStart = refTimeCalStart.getTimeInMillis();
				long lRefChanEnd = refTimeCalEnd.getTimeInMillis();
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Baro Start: " + lBaroChanStart);
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Baro End:   " + lBaroChanEnd);
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Pres Start: " + lRefChanStart);
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Pres End:   " + lRefChanEnd);
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Baro Start: " + ULGHelp.formatSpecial(this.dateFormat, calStart.getTime()));
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Baro End:   " + ULGHelp.formatSpecial(this.dateFormat, calEnd.getTime()));
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Pres Start: " + ULGHelp.formatSpecial(this.dateFormat, refTimeCalStart.getTime()));
				this.parentFrame.getOnsetSystem().writeLoggingMessage("Pres End:   " + ULGHelp.formatSpecial(this.dateFormat, refTimeCalEnd.getTime()));
				// No overlap when the barometric data starts at or after the reference end, or
				// ends at or before its start; e.g. baro 08:00 to 09:00 against reference 10:00 to
				// 14:00.
				if ((lBaroChanStart >= lRefChanEnd) ||
					(lBaroChanEnd <= lRefChanStart))
				{
					this.fileCompareResult = FileMismatch.NoFileOverlap;
					this.fileCompareOption = OptionChosen.NoOption;

					String strTemp = MessageFormat.format(processorsBundle.getString("times.of.baro.data.do.not.overlap"), HOBOware.getHOBOExtension() );

					this.showOKSheet(strTemp, null);

					return false;
				}
				else
				{
					// WARN THE USER THAT FILE CONTAINS DATA OUTSIDE REFERENCE TIME
					boolean bAlerted = false;
					String strMessage = null;

					// Partial overlaps are tested from most to least specific. Baro 08:00 to 12:00
					// against reference 10:00 to 14:00 starts no later, so it reaches the third
					// test and is recorded as BaroFileShorter. A file that spans the whole
					// reference is BaroFileIsOK with no prompt.
					if ((lBaroChanStart > lRefChanStart) && 
						(lBaroChanEnd   < lRefChanEnd))
					{
						this.fileCompareResult = FileMismatch.BaroFileStartsAfter;
						strMessage = processorsBundle.getString("baro.data.in.file.starts.before");
					}
					else if ((lBaroChanStart > lRefChanStart) )
					{
						this.fileCompareResult = FileMismatch.BaroFileStartsAfter;				
						strMessage = processorsBundle.getString("baro.data.in.file.starts.after");
					}
					else if (lBaroChanEnd    < lRefChanEnd)
					{
						this.fileCompareResult = FileMismatch.BaroFileShorter;				
						strMessage = processorsBundle.getString("baro.data.in.file.is.shorter");
					}
					else
					{
						this.fileCompareResult = FileMismatch.BaroFileIsOK;
						this.fileCompareOption = OptionChosen.NoOption;
					}

					// Any partial overlap asks whether to keep only the shared span (first button)
					// or the whole record (second button).
					if (strMessage != null)
					{
						Object[] options = {processorsBundle.getString("option.1"), processorsBundle.getString("option.2")};
						int iChoice = JOptionPane.showOptionDialog(
							this.parentFrame, 
							strMessage, 
							processorsBundle.getString("barometric.datafile.offset"),
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE,
							null, 					// don't use a custom Icon
							options,		// the titles of buttons
							options[0]);	// default button title
						// showOptionDialog returns the index of the chosen option, so YES_OPTION
						// is the first button and NO_OPTION the second; closing the window returns
						// -1 and falls to default.
						switch( iChoice )
						{
						case JOptionPane.YES_OPTION:	
							this.fileCompareOption = OptionChosen.Option1; 
							this.m_bOverlapOnly = true;			// USE OVERLAP ONLY
							break;
						case JOptionPane.NO_OPTION:		
							this.fileCompareOption = OptionChosen.Option2; 
							this.m_bOverlapOnly = false;
							break;
						case JOptionPane.CANCEL_OPTION:	
							this.fileCompareOption = OptionChosen.NoOption; return false;
						default: 						
							this.fileCompareOption = OptionChosen.NoOption; return false;
						}
						bAlerted = true;
					}
					
					// ADDITIONAL WARNING WHEN ONLY THE OVERLAP IS USED WITH A REFERENCE WATER LEVEL
					if ((this.m_bOverlapOnly == true) && (bAlerted == true) && (this.m_bUseRefWaterLevel == true))
					{
						// This second warning only appears after the first prompt was answered
						// with overlap only and a reference water level is in use; it compares
						// m_calRefTime, set earlier by acceptSelections, with the barometric span.
						double dBaroValue;
						String strTemp1, strTemp2, strTemp3, strPreferredUnits;
		
						strTemp1 = ULGHelp.formatSpecial(this.dateFormat, this.m_calRefTime.getTime() );
						if( this.parentFrame.getUnitsPreference() == true )		
							strPreferredUnits = processorsBundle.getString("psi");
						else								
							strPreferredUnits = processorsBundle.getString("kpa");

						Object[] options = new Object[] {processorsBundle.getString("ok"), processorsBundle.getString("select.new.time")};
						int iChoice;

						// A reference time before the barometric start is reported with the first
						// barometric reading, from dArrBaro[0], in the preferred pressure units.
						if (this.m_calRefTime.getTimeInMillis() < calStart.getTimeInMillis())
						{
							strTemp2 = ULGHelp.formatSpecial(this.dateFormat, calStart.getTime() );
							dBaroValue = dArrBaro[0];
							strTemp3 = this.decimalFormat.format( dBaroValue );
							strMessage = MessageFormat.format(processorsBundle.getString("selected.reference.time.falls.before.start"), 
								strTemp1, 
								strTemp2, strTemp3, strPreferredUnits);	
							
							iChoice = JOptionPane.showOptionDialog(
									this.parentFrame, 
									strMessage, 
									processorsBundle.getString("barometric.datafile.offset"),
									JOptionPane.YES_NO_OPTION, 
									JOptionPane.QUESTION_MESSAGE,
									null, 					// don't use a custom Icon
									options,		// the titles of buttons
									options[0]);	// default button title
								switch( iChoice )
								{
								case JOptionPane.YES_OPTION:	break;
								// The second button asks for a new reference time;
								// m_bSelectNewTime lets the caller tell this apart from a plain
								// cancel.
								case JOptionPane.NO_OPTION:		m_bSelectNewTime = true; return false;
								case JOptionPane.CANCEL_OPTION:	return false;
								default: 						return false;
								}
						}
						else if (this.m_calRefTime.getTimeInMillis() > calEnd.getTimeInMillis())
						{
							// A reference time after the barometric end is reported with the last
							// barometric reading; here the second button only cancels.
							strTemp2 = ULGHelp.formatSpecial(this.dateFormat, calEnd.getTime() );
							dBaroValue = dArrBaro[dArrBaro.length-1];
							strTemp3 = this.decimalFormat.format( dBaroValue );
							strMessage = MessageFormat.format(processorsBundle.getString("selected.reference.time.falls.after.start"), 
								strTemp1, 
								strTemp2, strTemp3, strPreferredUnits);	
							
							iChoice = JOptionPane.showOptionDialog(
									this.parentFrame, 
									strMessage, 
									processorsBundle.getString("barometric.datafile.offset"),
									JOptionPane.YES_NO_OPTION, 
									JOptionPane.QUESTION_MESSAGE,
									null, 					// don't use a custom Icon
									options,		// the titles of buttons
									options[0]);	// default button title
								switch( iChoice )
								{
								case JOptionPane.YES_OPTION:	break;
								case JOptionPane.NO_OPTION:		return false;
								case JOptionPane.CANCEL_OPTION:	return false;
								default: 						return false;
								}
						}
					}
					
					// SET THIS ONLY AFTER DETERMINING THE FILE IS OK
					this.m_ochanBaroChan = chanBaro;
					
					this.parentFrame.getOnsetSystem().writeLoggingMessage("Set logger parameters on Baro Channel");
				}
			}
			else
			{
				// A file with no matching channel gets an error, and the dialog is brought to the
				// front again afterwards.
				JOptionPane.showMessageDialog(null, 
					MessageFormat.format(processorsBundle.getString("datafile.does.not.contain.valid.baro.channel"), HOBOware.getHOBOExtension()),
					processorsBundle.getString("baro.datafile.error"), 
					JOptionPane.ERROR_MESSAGE);
				this.toFront();
				return false;
			}
		}
		catch (Exception e)
		{
			// Covers any exception from reading the file or parsing the reference times, with the
			// file name and the exception message in the text.
			JOptionPane.showMessageDialog(null, 
				MessageFormat.format(processorsBundle.getString("could.not.open.0.n.1"), strBaroFile, e.getMessage()),
                processorsBundle.getString("baro.datafile.error"), 
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Reached when the spans fully cover each other or the user accepted every prompt.
		return true;	
	}
	
	/**
	 * Copies the widgets into the m_ fields in order: density, reference level, then compensation,
	 * because checkBaroFile reads the reference fields. If the file check fails it returns with
	 * the dialog still open and the fields partly updated. Otherwise it saves preferences, marks
	 * OK, opens a progress dialog on the frame and disposes this dialog.
	 */
	final void acceptSelections()
	{
		// Returns at once while the inherited blocked flag is true.
		if (this.blocked == true) return;
			
		// Only the manual choice reads a number from the form; the fixed choices just record their
		// index.
		if( this.freshWaterRadio.isSelected() )
			m_iDensityIndex = 0;
		else if( this.saltWaterRadio.isSelected() )
			m_iDensityIndex = 1;
		else if( this.brackishWaterRadio.isSelected() )
			m_iDensityIndex = 2;
		else if( this.manualDensityRadio.isSelected() )
		{
			m_iDensityIndex = 3;
			// A text that does not parse is only logged, so m_dDensity keeps its earlier value.
			try {
				m_dDensity = this.decimalFormat.parse( this.manualDensityField.getText() ).doubleValue();
			}
			catch(ParseException pe) {
				this.parentFrame.m_OSystem.writeLoggingMessage("ParseException " + pe.getMessage() + " with user density");
			}	
			m_bDensityUSUnits = (this.densityUnitsCombo.getSelectedIndex() == 0);
		}
		else if( this.tempDerivedRadio.isSelected() )
			m_iDensityIndex = 4;

		// The reference time must be parsed here, before checkBaroFile compares it with the
		// barometric span.
		if (this.useRefDepthCheckBox.isSelected() == true)
		{
			m_bUseRefWaterLevel = true;
			try {
				m_dRefDepth = this.decimalFormat.parse( this.refDepthField.getText() ).doubleValue();				
			} catch(ParseException pe) {
				this.parentFrame.m_OSystem.writeLoggingMessage("ParseException " + pe.getMessage() + " with ref depth");
			}	
			m_bRefDepthUSUnits = (this.refDepthUnitsCombo.getSelectedIndex() == 0);
			m_iRefTimeIndex = refTimeCombo.getSelectedIndex();
			// The selected entry's text is cut at its bracket and parsed in this dialog's zone
			// into m_calRefTime.
			String strTemp = (String) this.refTimeCombo.getSelectedItem();
			strTemp = extractDate(strTemp);			
			m_calRefTime.setTimeZone(this.timeZone);
			m_calRefTime.setTime(ULGHelp.parseSpecial(this.dateFormat, strTemp));
		}
		else
		{
			m_bUseRefWaterLevel = false;
		}

		if (this.useBaroFileToggle.isSelected() == true)
		{
			m_bUseBaroFile = true;
			m_bUseStaticBaro = false;
			m_strBaroFile = this.baroFileField.getText();

			// All file warnings and prompts happen inside checkBaroFile; false means the user must
			// change something before the dialog can close.
			if (checkBaroFile(m_strBaroFile) == false)		// HANDLE ALL THE WARNINGS PRIOR TO ACCEPT
			{
				return;
			}
		}
		else if (this.useStaticBaroToggle.isSelected() == true)
		{
			m_bUseBaroFile = false;
			m_bUseStaticBaro = true;
			try
			{
				m_dStaticBaro = this.decimalFormat.parse( this.staticBaroField.getText() ).doubleValue();
			} catch(ParseException pe) {
				this.parentFrame.m_OSystem.writeLoggingMessage("ParseException " + pe.getMessage() + " with static baro");
			}	
			m_bStaticBaroUSUnits = (this.staticBaroUnitsCombo.getSelectedIndex() == 0);
			// Constant compensation has no time span, so the overlap-only flag is cleared.
			m_bOverlapOnly = false;
		}
		else if ((this.useBaroFileToggle.isSelected() == false) &&
				 (this.useStaticBaroToggle.isSelected() == false) )
		{
			m_bUseBaroFile = false;
			m_bUseStaticBaro = false;
		}
		
		// Taken from the field as typed, which may be empty.
		this.m_strChannelName = this.channelNameField.getText();
		
		// USER NOTES
		this.m_strUserNotes = this.userNotesArea.getText();
		
		// APPLY THE USER PREFERENCES
		storePrefs();

		// Success; exit dialog 
		this.m_bOKClicked = true;

		// The progress dialog is stored on the frame, so whatever finishes the compensation can
		// find it there after this dialog is gone.
		this.parentFrame.m_ProgressDialog = OSwingUtilities.showGenericProgressDialog(this.parentFrame,
				false, 
				processorsBundle.getString("barometric.compensation"), 
				processorsBundle.getString("performing.baro.compensation.please.wait"));
		
		// Disposing here means the results are only in the m_ fields and preferences from now on.
		this.dispose();	
	}

	/**
	 * Builds a help page path from the product folder with the platform's file separator, for
	 * example folder\Data Assistants\da-bca.htm on Windows.
	 */
	public String getHelpWebPage() 
	{
		String sep = System.getProperty("file.separator");
    	String command = Brand.PRODUCT_NAME_FOLDER + sep + "Data Assistants" + sep + "da-bca.htm";
    	return command;
	}

	/**
	 * Identifier of this dialog's context-sensitive help entry.
	 */
	public String getCshIdentifier() 
	{
		return "DA_BCA";
	}

	/**
	 * Result of comparing a barometric file's span with the reference span; checkBaroFile stores
	 * one of these in fileCompareResult.
	 */
	enum FileMismatch
	{
		NoFileSelected,
		NoFileOverlap,
		BaroFileStartsBefore,
		BaroFileStartsAfter,
		BaroFileShorter,
		BaroFileIsOK,
		;
	}

	/**
	 * Which button of the offset prompt was chosen: Option1 keeps only the shared span, Option2
	 * the whole record, NoOption when there was no prompt or it was dismissed.
	 */
	enum OptionChosen
	{
		NoOption,
		Option1,
		Option2,
		;
	}

}
