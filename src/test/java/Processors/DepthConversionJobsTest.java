/*
 * Drives each job of the depth-conversion assistant end to end through DialogDriver. Each test
 * sets preferences and reads the hourly water file. It then starts the processor's process call on
 * the event thread and clicks the dialog's buttons by their labels. Last, it checks the returned
 * flag, the channels added to the data set, their values and their detail lines. Preferences are
 * cleared before each test, so a setting a test does not put falls back to the dialog's starting
 * state. Expected depths come from (pressure − barometric pressure) / G, which over 101.325 kPa
 * gives 1, 2, 3, 2 and 1 m for the water file.
 */
package Processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Appleseed.OPlotDialog;

import OLServices.ODataSet;
import OLServices.channel.OChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * One test for each job of the assistant, run as the host runs it and worked through the dialog.
 */
public class DepthConversionJobsTest extends DialogDriver {
	/**
	 * Fresh water with a constant 101.325 kPa barometric pressure, which leaves the water file's
	 * depths at exactly 1, 2, 3, 2 and 1 m.
	 */
	private void constantKpa() {
		prefs.putInt("density_index", 0);
		prefs.putDouble("baro_press_manual", 101.325);
		prefs.putBoolean("baro_press_manual_units", false);
	}

	@Test
	public void hostListsTheAssistant() {
		// The assistant depends on two channel types, both required, of which only the second must
		// be enabled.
		assertEquals(Arrays.asList(1, 29), processor.getChannelDepList());
		assertEquals(Arrays.asList(false, true), processor.getChannelDepMustBeEnabled());
		assertEquals(Arrays.asList(true, true), processor.getChannelDepRequired());
		assertTrue(processor.getDescription().contains("3.0"));
		assertEquals(48, processor.getIcon().getIconWidth());
		assertEquals(48, processor.getIcon().getIconHeight());
	}

	@Test
	public void menuRouteWithConstantPressureInPsi() throws Exception {
		// Only the density is set, so the barometric pressure stays at the constant 14.696 psi,
		// converted with KPA_PER_PSI; the first depth is (111.13165 − 101.32535) / 9.80665 ≈
		// 0.99996 m.
		prefs.putInt("density_index", 0);
		ODataSet dataSet = water();
		OChannel depth = run(dataSet);
		// The water file brings two channels, pressure and temperature, so the depth series is the
		// third.
		assertEquals(3, dataSet.getChannels().size());
		assertEquals(BUNDLE.getString("sensor.depth"), depth.getShortDescription());
		for (int i = 0; i < PRESSURES.length; i++)
			assertEquals((PRESSURES[i] - 14.696 * KPA_PER_PSI) / G, values(depth)[i], 1e-4);
		// The details are a heading, the density line in lb/ft³ because the frame prefers US
		// units, and the constant pressure line in psi.
		assertEquals(Arrays.asList(BUNDLE.getString("bca.parameters"),
				MessageFormat.format(BUNDLE.getString("fluid.density.0.1"), "62.428", BUNDLE.getString("lb.ft")),
				MessageFormat.format(BUNDLE.getString("constant.barom.pressure.0.psi"), "14.696")), details(depth));
	}

	@Test
	public void plotRouteAddsTheSeriesToThePlotsDataSet() throws Exception {
		constantKpa();
		ODataSet dataSet = water();
		// The plot route gets a plot dialog wrapping the data set plus the query name; the new
		// series still lands in the data set itself, at index 2.
		DepthConversionDialog dialog = start(() -> processor.process(new OPlotDialog(dataSet), OProcessorDepthConversion.QUERY_NAME));
		click(dialog, label("create.new.series"));
		assertTrue(result());
		assertArrayEquals(new double[] { 1, 2, 3, 2, 1 }, values(dataSet.getChannels().get(2)), 1e-4);
	}

	@Test
	public void fluidDensityChoices() throws Exception {
		constantKpa();
		// label, density in kg/m³; water at 20 °C is 998.207 kg/m³
		Object[][] choices = { { "fresh.water.0.1", 1000.0 }, { "salt.water.0.1", 1025.0 }, { "brackish.water.0.1", 1010.0 },
				{ "manual.input", 1020.0 }, { "derived.from.temp.channel", 998.207 } };
		// Each pass puts the manual density back to 1020 kg/m³, so manual.input gives 1000 / 1020
		// ≈ 0.98039 m for the first 1 m column, while the other choices ignore it.
		for (Object[] choice : choices) {
			prefs.putDouble("density_manual", 1020);
			prefs.putBoolean("density_manual_units", false);
			// A new water data set per choice keeps the runs from sharing channels.
			OChannel depth = run(water(), label((String) choice[0]));
			assertEquals((String) choice[0], 1000.0 / (Double) choice[1], values(depth)[0], 1e-5);
		}
		// A manual density is echoed in the details with three decimals and in kg/m³.
		assertTrue(details(run(water(), label("manual.input"))).contains(
				MessageFormat.format(BUNDLE.getString("fluid.density.0.1"), "1020.000", BUNDLE.getString("kg.m"))));

		// A disabled temperature channel gives its constant (4 °C: 999.972 kg/m³) to every sample,
		// and a later data set's live temperature series is used again
		OChannel depth = run(read(file("constant.dat", "Date Time,Abs Pres (kPa),Temp (\u00b0C)=4",
				"2026-01-01 00:00:00,111.13165,", "2026-01-01 01:00:00,120.9383,")), label("derived.from.constant.temp"));
		// Both rows leave the temperature empty, so the 4 °C constant from the header is used for
		// them.
		assertArrayEquals(new double[] { 1000 / 999.972, 2000 / 999.972 }, values(depth), 1e-5);
		assertEquals(1000 / 998.207, values(run(water(), label("derived.from.temp.channel")))[0], 1e-5);
	}

	@Test
	public void barometricDataFileChosenAndInterpolated() throws Exception {
		prefs.putInt("density_index", 0);
		// Baro readings every two hours, so the water samples at 01:00 and 03:00 fall between two
		// of them.
		File baroFile = file("baro.csv", BARO_HEADER, "2026-01-01 00:00:00,101.0", "2026-01-01 02:00:00,102.0",
				"2026-01-01 04:00:00,101.5");
		ODataSet dataSet = water();
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		click(dialog, label("use.barometric.datafile"));
		choose(dialog, baroFile);
		// The chooser's pick is written into the file field that the check later reads.
		assertEquals(baroFile.getPath(), onEdt(dialog.baroFileField::getText));
		click(dialog, label("create.new.series"));
		assertTrue(result());

		// The baro file's channel is added first, at index 2, named from its header column with a
		// Barom suffix; the depth follows at index 3.
		assertEquals("Barometric Pressure Barom", dataSet.getChannels().get(2).getShortDescription());
		// At 01:00 the baro value is (101.0 + 102.0) / 2 = 101.5 and at 03:00 it is (102.0 +
		// 101.5) / 2 = 101.75.
		double[] baro = { 101.0, 101.5, 102.0, 101.75, 101.5 };
		OChannel depth = dataSet.getChannels().get(3);
		for (int i = 0; i < baro.length; i++)
			assertEquals((PRESSURES[i] - baro[i]) / G, values(depth)[i], 1e-4);
		assertTrue(details(depth).contains(MessageFormat.format(BUNDLE.getString("barometric.datafile.0"), baroFile.getPath())));
	}

	@Test
	public void baroFileChecksKeepTheDialogOpen() throws Exception {
		// An empty path in the preferences leaves the file field empty for the first case.
		useBaroFile(new File(""));
		ODataSet dataSet = water();
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		// Each case pairs a path with the message it must raise: empty field, missing file, a file
		// without a baro channel, and baro data a year before the water data.
		String[][] cases = {
				{ "", BUNDLE.getString("select.baro.datafile.first") },
				{ new File(folder.getRoot(), "missing.csv").getPath(), BUNDLE.getString("selected.file.does.not.exist") },
				{ file("temp.csv", "Date Time,Temp (\u00b0C)", "2026-01-01 00:00:00,5").getPath(),
						MessageFormat.format(BUNDLE.getString("datafile.does.not.contain.valid.baro.channel"), "dat") },
				{ file("old.csv", BARO_HEADER, "2025-01-01 00:00:00,101", "2025-01-01 01:00:00,101").getPath(),
						MessageFormat.format(BUNDLE.getString("times.of.baro.data.do.not.overlap"), "dat") } };
		// Each failed check is answered with OK and must leave the dialog open, so one dialog
		// serves every case.
		for (String[] check : cases) {
			onEdt(() -> { dialog.baroFileField.setText(check[0]); return null; });
			click(dialog, label("create.new.series"));
			assertEquals(check[1], answer("OK"));
			assertTrue(dialog.isShowing());
		}

		// Baro data from 02:00: closing the question keeps the dialog open, Option 1 keeps the overlap
		File late = file("late.csv", BARO_HEADER, "2026-01-01 02:00:00,101.325", "2026-01-01 03:00:00,101.325",
				"2026-01-01 04:00:00,101.325");
		onEdt(() -> { dialog.baroFileField.setText(late.getPath()); return null; });
		click(dialog, label("create.new.series"));
		// Closing the question by its window, without choosing, abandons the creation and leaves
		// the dialog open.
		assertEquals(BUNDLE.getString("baro.data.in.file.starts.after"), answer(null));
		assertTrue(dialog.isShowing());
		click(dialog, label("create.new.series"));
		// Option 1 keeps only the overlap, 02:00 to 04:00, so three samples of 3, 2 and 1 m
		// remain, starting at 02:00.
		answer(label("option.1"));
		assertTrue(result());
		OChannel depth = dataSet.getChannels().get(3);
		assertArrayEquals(new double[] { 3, 2, 1 }, values(depth), 1e-4);
		assertEquals(2, depth.getFirstSampleTime().get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void referenceWaterLevelInFeet() throws Exception {
		prefs.putInt("density_index", 0);
		prefs.putBoolean("use_static_baro", false);
		prefs.putBoolean("use_ref_depth", true);
		prefs.putDouble("ref_depth", 3.0);
		// Reference time index 2 is the 02:00 sample, where the column is deepest at 3 m.
		prefs.putInt("ref_time_index", 2);
		// The frame prefers US units, so the reference depth of 3.0 is in feet: 3 × 0.3048 =
		// 0.9144 m. The barometric pressure cancels out of each difference, so at 00:00 the level
		// is 0.9144 − 2 = −1.0856.
		OChannel level = run(water());
		assertEquals(BUNDLE.getString("water.level"), level.getShortDescription());
		// 3 feet at 02:00, where the water column is 3 m
		for (int i = 0; i < PRESSURES.length; i++)
			assertEquals(0.9144 + (PRESSURES[i] - PRESSURES[2]) / G, values(level)[i], 1e-4);
		assertTrue(details(level).containsAll(Arrays.asList(
				MessageFormat.format(BUNDLE.getString("reference.depth.0.feet"), "3.000"),
				MessageFormat.format(BUNDLE.getString("reference.time.0"), "2026-01-01 02:00:00"))));
	}

	@Test
	public void cancelAddsNothing() throws Exception {
		ODataSet dataSet = water();
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		// Cancel ends the host call with false and adds no channel.
		click(dialog, label("cancel"));
		assertFalse(result());
		assertEquals(2, dataSet.getChannels().size());
	}

	@Test
	public void helpShowsTheAssistantsPage() throws Exception {
		ByteArrayOutputStream out = captureOut();
		DepthConversionDialog dialog = start(() -> processor.process(water()));
		click(dialog, label("help"));
		// This empty call returns only after the event thread has handled the queued click, so the
		// help line is printed before it is read.
		onEdt(() -> null);
		assertTrue(out.toString(), out.toString().contains("Data Assistants/da-bca.htm (DA_BCA)"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void nextDialogRestoresTheLastSettings() throws Exception {
		DepthConversionDialog dialog = start(() -> processor.process(water()));
		// Settings are changed through the controls before the first dialog creates its series;
		// the second dialog must show them again.
		click(dialog, label("salt.water.0.1"));
		click(dialog, label("use.a.reference.water.level"));
		onEdt(() -> {
			this.<JComboBox>control(dialog, "refTimeCombo").setSelectedIndex(3);
			this.<JComboBox>control(dialog, "staticBaroUnitsCombo").setSelectedIndex(1);
			this.<JFormattedTextField>control(dialog, "refDepthField").setText("1.250");
			this.<JTextArea>control(dialog, "userNotesArea").setText("kept");
			return null;
		});
		click(dialog, label("create.new.series"));
		assertTrue(result());

		// A new dialog on a new data set takes its starting state from what the first one stored.
		DepthConversionDialog next = start(() -> processor.process(water()));
		List<Object> restored = onEdt(() -> Arrays.asList(
				this.<JRadioButton>control(next, "saltWaterRadio").isSelected(),
				this.<JCheckBox>control(next, "useRefDepthCheckBox").isSelected(),
				this.<JComboBox>control(next, "refTimeCombo").getSelectedIndex(),
				this.<JComboBox>control(next, "staticBaroUnitsCombo").getSelectedIndex(),
				this.<JFormattedTextField>control(next, "refDepthField").getText(),
				this.<JTextArea>control(next, "userNotesArea").getText(),
				this.<JTextField>control(next, "channelNameField").getText()));
		// The channel name follows the reference checkbox, so it reads as the water level label.
		assertEquals(Arrays.asList(true, true, 3, 1, "1.250", "kept", BUNDLE.getString("water.level")), restored);
	}

	@Test
	public void controlsFollowTheChoices() throws Exception {
		DepthConversionDialog dialog = start(() -> processor.process(water()));
		JFormattedTextField manualField = control(dialog, "manualDensityField");
		JToggleButton baroFile = control(dialog, "useBaroFileToggle");
		JToggleButton staticBaro = control(dialog, "useStaticBaroToggle");
		JComboBox refTime = control(dialog, "refTimeCombo");
		JTextField name = control(dialog, "channelNameField");
		// The rows are applied in order to one dialog, so each state depends on all earlier
		// clicks; the first row, with no click, is the starting state.
		String[][] steps = {
				// click, then: manual field, ref time enabled, file toggle, constant toggle, name
				{ null, "false", "false", "false", "true", "sensor.depth" },
				{ "manual.input", "true", "false", "false", "true", "sensor.depth" },
				{ "fresh.water.0.1", "false", "false", "false", "true", "sensor.depth" },
				{ "use.barometric.datafile", "false", "false", "true", "false", "sensor.depth" },
				{ "use.barometric.datafile", "false", "false", "true", "false", "sensor.depth" },
				{ "use.a.reference.water.level", "false", "true", "true", "false", "water.level" },
				{ "use.barometric.datafile", "false", "true", "false", "false", "water.level" },
				{ "use.a.reference.water.level", "false", "false", "false", "true", "sensor.depth" } };
		for (String[] step : steps) {
			if (step[0] != null)
				click(dialog, label(step[0]));
			List<Object> state = onEdt(() -> Arrays.asList(manualField.isEnabled(), refTime.isEnabled(),
					baroFile.isSelected(), staticBaro.isSelected(), name.getText()));
			// The assertion message is the clicked key, or "null" for the starting row.
			assertEquals(String.valueOf(step[0]), Arrays.asList(Boolean.valueOf(step[1]), Boolean.valueOf(step[2]),
					Boolean.valueOf(step[3]), Boolean.valueOf(step[4]), BUNDLE.getString(step[5])), state);
		}
	}

	@Test
	public void userNotesInTheSeriesDetails() throws Exception {
		constantKpa();
		ODataSet dataSet = water();
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		// The newline in the notes must come out as an HTML break in the detail line.
		onEdt(() -> { this.<JTextArea>control(dialog, "userNotesArea").setText("Site A\nLogger 7"); return null; });
		click(dialog, label("create.new.series"));
		assertTrue(result());
		// The notes come last in the details: a heading, then the HTML text.
		List<String> details = details(dataSet.getChannels().get(2));
		assertEquals(Arrays.asList(BUNDLE.getString("user.notes"), "<HTML>Site A<br>Logger 7</HTML>"),
				details.subList(details.size() - 2, details.size()));
	}

	@Test
	public void usageEventsAreReported() throws Exception {
		// Usage events are printed to standard output, so it is captured before either run.
		ByteArrayOutputStream out = captureOut();
		prefs.putBoolean("use_ref_depth", true);
		// The baro data covers only 01:00 to 02:00, so the check asks a question, and option 2 is
		// reported as UseOption2.
		useBaroFile(file("inside.csv", BARO_HEADER, "2026-01-01 01:00:00,101.3", "2026-01-01 02:00:00,101.3"));
		DepthConversionDialog dialog = start(() -> processor.process(water()));
		click(dialog, label("create.new.series"));
		answer(label("option.2"));
		assertTrue(result());
		// After the clear, the second run keeps the dialog's starting choices, which report
		// density derived from temperature and constant barometric pressure.
		prefs.clear();
		run(water());
		String strMenu = "Usage: DA_BarometricCompensation_MenuSelection ";
		// Each event must end its line, so the separator after it keeps a longer event name from
		// matching a shorter one.
		for (String strEvent : new String[] { "SerialNumber water", "FluidDensity FreshWater", "FluidDensity DerivedFromTemperature",
				"UseReferenceWaterLevel", "UseBarometricDatafile",
				"PressureAndBaroFileCompareResult BaroFileStartsAfterPressureData",
				"PressureAndBaroFileCompareOption UseOption2", "UseConstantBarometricPressure" })
			assertTrue(strEvent, out.toString().contains(strMenu + strEvent + System.lineSeparator()));
	}
}
