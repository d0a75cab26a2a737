/*
 * Harness shared by the assistant tests: it writes fixture files, reads them into data sets and
 * starts the processor's process call on the event thread as a future. It finds the modal dialog
 * by polling the open windows, then clicks buttons, answers message boxes and picks files as a
 * user would. The test thread never waits on the event thread while a modal dialog is up: clicks
 * are queued with invokeLater, and the result comes back through the stored future. Preferences
 * are cleared before each test and every showing window is disposed after it, so tests see neither
 * each other's settings nor their dialogs.
 */
package Processors;

import Appleseed.AppleseedFrame;

import OLServices.ODataSet;
import OLServices.OIO;
import OLServices.channel.OChannel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the assistant the way the host does and works its dialog through its controls, the way a
 * user does: buttons are found by their bundle labels and clicked on the event thread.
 */
public abstract class DialogDriver {
	/**
	 * Labels come from the same bundle as the dialog's text, so the tests follow its wording.
	 */
	protected static final ResourceBundle BUNDLE = ResourceBundle.getBundle("Processors/Processors");
	// Water pressure 00:00 to 04:00, hourly: 1, 2, 3, 2 and 1 m of fresh water over 101.325 kPa
	protected static final String[] WATER = { "Date Time,Abs Pres (kPa),Temp (\u00b0C)",
			"2026-01-01 00:00:00,111.13165,20", "2026-01-01 01:00:00,120.9383,20", "2026-01-01 02:00:00,130.74495,20",
			"2026-01-01 03:00:00,120.9383,20", "2026-01-01 04:00:00,111.13165,20" };
	/**
	 * The pressure column of WATER; each step of 9.80665 kPa adds one metre.
	 */
	protected static final double[] PRESSURES = { 111.13165, 120.9383, 130.74495, 120.9383, 111.13165 };
	/**
	 * Standard gravity in m/s²; at 1000 kg/m³ a kPa difference divided by G is metres.
	 */
	protected static final double G = 9.80665;
	protected static final double KPA_PER_PSI = 6.894757;
	protected static final String BARO_HEADER = "Date Time,Barometric Pressure (kPa)";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A US-units frame, so lengths and densities show in feet and lb/ft³.
	 */
	protected AppleseedFrame frame = new AppleseedFrame(true);
	/**
	 * The settings node lasts between runs, hence the clear before each test.
	 */
	protected Preferences prefs = frame.getPreferences();
	protected OProcessorDepthConversion processor = new OProcessorDepthConversion();
	/**
	 * Future of the current host call, set by start and read by result.
	 */
	private FutureTask<Boolean> hostCall;
	/**
	 * The real standard output, kept so captureOut can be undone after the test.
	 */
	private PrintStream stdout = System.out;

	@Before
	public void setUpHost() throws Exception {
		prefs.clear();
		// Hands the frame to the processor before any process call.
		processor.initObject(frame, false);
	}

	@After
	public void closeWindows() throws Exception {
		System.setOut(stdout);
		// Disposes any dialog a failed test left open, so the next test's waitFor cannot find it.
		onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing())
					window.dispose();
			return null;
		});
	}

	protected File file(String strName, String... lines) throws Exception {
		File file = new File(folder.getRoot(), strName);
		// Each line is written with the platform line separator after it.
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	protected ODataSet read(File file) throws Exception {
		// true is passed for the units preference, as the frame's own preference is.
		return new OIO(frame.getOnsetSystem()).read(file, true).getDataSet();
	}

	/** Fresh water, compensated with the baro file. */
	protected void useBaroFile(File baroFile) {
		// Turns the constant pressure off and the baro file on, so the dialog opens with that path
		// in its file field.
		prefs.putInt("density_index", 0);
		prefs.putBoolean("use_static_baro", false);
		prefs.putBoolean("use_baro_file", true);
		prefs.put("baro_filename", baroFile.getPath());
	}

	protected ODataSet water() throws Exception {
		return read(file("water.dat", WATER));
	}

	/** Starts the host's call on the event thread, as the host's menu does, and returns its dialog. */
	protected DepthConversionDialog start(Callable<Boolean> call) throws Exception {
		// invokeLater, not invokeAndWait: process shows a modal dialog and does not return until
		// it closes.
		hostCall = new FutureTask<Boolean>(call);
		SwingUtilities.invokeLater(hostCall);
		return (DepthConversionDialog) waitFor(window -> window instanceof DepthConversionDialog);
	}

	protected boolean result() throws Exception {
		// Waits for the dialog to close and the call to return; the 20-second limit ends a test
		// whose dialog stays open.
		return hostCall.get(20, TimeUnit.SECONDS);
	}

	/** Runs the host's menu call with the user's clicks and returns the series it added, or null. */
	protected OChannel run(ODataSet dataSet, String... labels) throws Exception {
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		for (String strLabel : labels)
			click(dialog, strLabel);
		click(dialog, label("create.new.series"));
		// The added series is the data set's last channel; nothing is read when the call returns
		// false.
		return result() ? dataSet.getChannels().get(dataSet.getChannels().size() - 1) : null;
	}

	protected static String label(String strKey) {
		String strText = BUNDLE.getString(strKey);
		// Keys with placeholders keep only their text before the first brace; click compares by
		// prefix, so it still finds the button showing the filled-in text.
		return strText.contains("{") ? strText.substring(0, strText.indexOf('{')) : strText;
	}

	protected Window waitFor(Predicate<Window> wanted) throws Exception {
		// Polls up to 400 times, 25 ms apart, about 10 seconds; the window list is read on the
		// event thread.
		for (int i = 0; i < 400; i++) {
			for (Window window : onEdt(Window::getWindows))
				if (window.isShowing() && wanted.test(window))
					return window;
			Thread.sleep(25);
		}
		throw new AssertionError("the window did not show");
	}

	protected static <T extends Component> T find(Container container, Class<T> type, Predicate<T> wanted) {
		// Depth-first over the component tree; the first match in component order wins.
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && wanted.test(type.cast(child)))
				return type.cast(child);
			T found = (child instanceof Container) ? find((Container) child, type, wanted) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks the button whose text starts with the label. */
	protected void click(Container container, String strLabel) throws Exception {
		AbstractButton button = onEdt(() -> find(container, AbstractButton.class,
				b -> b.getText() != null && b.getText().startsWith(strLabel)));
		if (button == null)
			throw new AssertionError("no button " + strLabel);
		// Queued rather than run now: a click that opens a modal dialog would otherwise block the
		// test thread.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for a message or question, answers it with a button's label (null closes it) and returns its text. */
	protected String answer(String strLabel) throws Exception {
		// Any showing JDialog with a JOptionPane inside is taken as the message or question.
		JDialog optionDialog = (JDialog) waitFor(window -> window instanceof JDialog
				&& find((JDialog) window, JOptionPane.class, pane -> true) != null);
		String strMessage = String.valueOf(find(optionDialog, JOptionPane.class, pane -> true).getMessage());
		// Null sends a window-closing event, as a user closing the box does; otherwise the button
		// with that label is clicked.
		if (strLabel == null)
			SwingUtilities.invokeLater(() -> optionDialog.dispatchEvent(new WindowEvent(optionDialog, WindowEvent.WINDOW_CLOSING)));
		else
			click(optionDialog, strLabel);
		// Waits up to about 10 seconds for the box to close, so the next step sees the dialog
		// behind it.
		for (int i = 0; i < 400 && optionDialog.isShowing(); i++)
			Thread.sleep(25);
		return strMessage;
	}

	/** Picks the file in the file chooser that Choose… opens. */
	protected void choose(DepthConversionDialog dialog, File file) throws Exception {
		click(dialog, label("choose"));
		// The chooser is found inside whichever showing dialog holds one.
		JFileChooser chooser = find((Container) waitFor(window -> window instanceof JDialog
				&& find((JDialog) window, JFileChooser.class, c -> true) != null), JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			// approveSelection closes the chooser as the approve button would.
			chooser.approveSelection();
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	protected static <T> T control(DepthConversionDialog dialog, String strName) throws Exception {
		// Reads a private field of the dialog by name; a wrong name fails with
		// NoSuchFieldException.
		Field field = DepthConversionDialog.class.getDeclaredField(strName);
		field.setAccessible(true);
		return (T) field.get(dialog);
	}

	protected static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		// Runs the call on the event thread and waits, so it must not itself be called on the
		// event thread; an exception inside the call comes back from get wrapped in
		// ExecutionException.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	protected ByteArrayOutputStream captureOut() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Auto-flush puts each println into the buffer before it is read.
		System.setOut(new PrintStream(out, true));
		return out;
	}

	protected static double[] values(OChannel channel) {
		// Only the first getSampleCount values are kept.
		return Arrays.copyOf(channel.getSensorData().getDataArray(), channel.getSampleCount());
	}

	protected static ArrayList<String> details(OChannel channel) {
		// A new list, so callers can use List methods such as subList and containsAll.
		return new ArrayList<String>(Arrays.asList(channel.getCustomInfo()));
	}
}
