/*
 * Checks the rules the assistant's jobs rest on: the reference level with a baro file, baro values
 * interpolated between samples and held past the file's ends, and overlap-only trimming of
 * unevenly spaced water samples. They also cover how checkBaroFile classifies a baro file against
 * the water data, and how user notes wrap into HTML. The first three tests go through the host
 * call as a user would. The last two build a dialog on the event thread without showing it and
 * call its methods directly.
 */
package Processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import OLServices.ODataSet;
import OLServices.channel.OChannel;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The rules the assistant's jobs rest on: compensation, overlap, the baro-file check and the notes.
 */
public class DepthConversionRulesTest extends DialogDriver {
	@Test
	public void referenceLevelInMetersWithBaroFileAndReferenceOutsideIt() throws Exception {
		// Baro data runs from 01:00 to 04:00, after the water data starts; ref_depth_units false
		// puts the reference depth of 2.0 in meters, and the reference time stays at its first
		// entry, 00:00.
		useBaroFile(file("late.csv", BARO_HEADER, "2026-01-01 01:00:00,101.0", "2026-01-01 02:00:00,101.5",
				"2026-01-01 03:00:00,101.0", "2026-01-01 04:00:00,101.5"));
		prefs.putBoolean("use_ref_depth", true);
		prefs.putDouble("ref_depth", 2.0);
		prefs.putBoolean("ref_depth_units", false);
		ODataSet dataSet = water();
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));

		// 00:00 lies before the baro data: choose a new time, 02:00
		click(dialog, label("create.new.series"));
		// Option 1 keeps only the overlap, which leaves the 00:00 reference time outside the data
		// and raises a warning.
		answer(label("option.1"));
		// The warning's trailing arguments are left empty, so only its first line is compared.
		String strWarning = MessageFormat.format(BUNDLE.getString("selected.reference.time.falls.before.start"),
				"2026-01-01 00:00:00", "2026-01-01 01:00:00", "", "");
		assertTrue(answer(label("select.new.time")).startsWith(strWarning.split("\n")[0]));
		assertTrue(dialog.isShowing());
		// Index 2 picks 02:00, inside the overlap.
		onEdt(() -> { this.<JComboBox>control(dialog, "refTimeCombo").setSelectedIndex(2); return null; });
		click(dialog, label("create.new.series"));
		answer(label("option.1"));
		assertTrue(result());

		OChannel level = dataSet.getChannels().get(3);
		double[] baro = { 101.0, 101.5, 101.0, 101.5 };
		// Four samples remain, 01:00 to 04:00, and the 02:00 sample at index 1 equals the
		// reference depth exactly.
		assertEquals(4, level.getSampleCount());
		assertEquals(1, level.getFirstSampleTime().get(Calendar.HOUR_OF_DAY));
		assertEquals(2.0, values(level)[1], 1e-9);
		// Each level is 2.0 plus the change in compensated column since 02:00; at 01:00,
		// ((120.9383 − 101.0) − (130.74495 − 101.5)) / 9.80665 ≈ −0.949, giving 1.051 m.
		for (int i = 0; i < baro.length; i++)
			assertEquals(2.0 + ((PRESSURES[i + 1] - baro[i]) - (PRESSURES[2] - baro[1])) / G, values(level)[i], 1e-4);
	}

	@Test
	public void baroInPsiInterpolatedAndHeldAtItsEnds() throws Exception {
		// Two psi readings, at 01:00 and 03:00, against water from 00:00 to 04:00.
		useBaroFile(file("baro.dat", "Date Time,Abs Pres (psi)", "2026-01-01 01:00:00,14.5", "2026-01-01 03:00:00,14.8"));
		ODataSet dataSet = water();
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		click(dialog, label("create.new.series"));
		// Option 2 keeps all five water samples instead of trimming to the overlap.
		answer(label("option.2"));
		assertTrue(result());

		assertEquals("Abs Pres Barom", dataSet.getChannels().get(2).getShortDescription());
		// 00:00 takes the first reading, 02:00 the midpoint (14.5 + 14.8) / 2 = 14.65, and 04:00
		// the last reading; each is converted to kPa before it is subtracted.
		double[] baroPsi = { 14.5, 14.5, 14.65, 14.8, 14.8 };
		for (int i = 0; i < baroPsi.length; i++)
			assertEquals((PRESSURES[i] - baroPsi[i] * KPA_PER_PSI) / G, values(dataSet.getChannels().get(3))[i], 1e-4);
	}

	@Test
	public void overlapOnlyTrimsUnevenTimes() throws Exception {
		// Baro samples every 20 minutes from 00:20 to 02:00.
		useBaroFile(file("baro.csv", BARO_HEADER, "2026-01-01 00:20:00,101.325", "2026-01-01 00:40:00,101.325",
				"2026-01-01 01:00:00,101.325", "2026-01-01 01:20:00,101.325", "2026-01-01 01:40:00,101.325",
				"2026-01-01 02:00:00,101.325"));
		// Water at 00:00, 00:10, 00:30, 01:00 and 01:40, so the first two lie before the baro
		// data.
		ODataSet dataSet = read(file("uneven.dat", WATER[0], "2026-01-01 00:00:00,111.13165,20",
				"2026-01-01 00:10:00,120.9383,20", "2026-01-01 00:30:00,130.74495,20", "2026-01-01 01:00:00,120.9383,20",
				"2026-01-01 01:40:00,111.13165,20"));
		DepthConversionDialog dialog = start(() -> processor.process(dataSet));
		click(dialog, label("create.new.series"));
		answer(label("option.1"));
		assertTrue(result());

		OChannel depth = dataSet.getChannels().get(3);
		// Only 00:30, 01:00 and 01:40 are kept, with their depths of 3, 2 and 1 m.
		assertArrayEquals(new double[] { 3, 2, 1 }, values(depth), 1e-4);
		assertEquals(30, depth.getFirstSampleTime().get(Calendar.MINUTE));
		// Times are millisecond offsets from the first kept sample, 30 and 70 minutes, and the
		// intervals equal the pressure channel's entries 2 to 4.
		assertArrayEquals(new double[] { 0, 1800000, 4200000 }, depth.getTimeArray(), 0);
		assertEquals(dataSet.getChannels().get(0).getIntervals().subList(2, 5), depth.getIntervals());
	}

	@Test
	public void baroFileComparedWithTheWaterData() throws Exception {
		ODataSet dataSet = water();
		// The dialog is built on the event thread but never shown; checkBaroFile is called on it
		// by itself.
		DepthConversionDialog dialog = onEdt(() -> new DepthConversionDialog(frame, "", dataSet, true, processor));
		// baro file's first sample and hourly sample count, answer, accepted, result, option, overlap only
		Object[][] cases = {
				{ "2025-12-31 22:00:00", 2, "OK", false, DepthConversionDialog.FileMismatch.NoFileOverlap,
						DepthConversionDialog.OptionChosen.NoOption, true },
				{ "2026-01-01 01:00:00", 5, label("option.1"), true,
						DepthConversionDialog.FileMismatch.BaroFileStartsAfter, DepthConversionDialog.OptionChosen.Option1, true },
				{ "2026-01-01 00:00:00", 3, label("option.2"), true,
						DepthConversionDialog.FileMismatch.BaroFileShorter, DepthConversionDialog.OptionChosen.Option2, false },
				{ "2026-01-01 01:00:00", 2, label("option.1"), true,
						DepthConversionDialog.FileMismatch.BaroFileStartsAfter, DepthConversionDialog.OptionChosen.Option1, true },
				{ "2026-01-01 00:00:00", 5, null, true,
						DepthConversionDialog.FileMismatch.BaroFileIsOK, DepthConversionDialog.OptionChosen.NoOption, true } };
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Object[] check : cases) {
			// A header plus the hourly samples; for example 22:00 with 2 samples gives 22:00 and
			// 23:00, which end before the water's 00:00.
			String[] lines = new String[(Integer) check[1] + 1];
			lines[0] = BARO_HEADER;
			for (int i = 1; i < lines.length; i++)
				lines[i] = dateFormat.format(dateFormat.parse((String) check[0]).getTime() + (i - 1) * 3600000L) + ",101";
			// The same file name is rewritten for each case.
			File baroFile = file("baro.csv", lines);
			// checkBaroFile is queued on the event thread, so the test thread stays free to answer
			// the question it shows; task.get then waits for its result.
			FutureTask<Boolean> task = new FutureTask<Boolean>(() -> dialog.checkBaroFile(baroFile.getPath()));
			SwingUtilities.invokeLater(task);
			// The matching file raises no question, so there is nothing to answer.
			if (check[2] != null)
				answer((String) check[2]);
			// The dialog is reused, so the last case's NoOption after an Option1 shows that each
			// check sets the result and option afresh; a file both late and short is reported as
			// starting after.
			assertEquals(Arrays.asList(check[3], check[4], check[5], check[6]), Arrays.asList(task.get(),
					dialog.getFileCompareResult(), dialog.getFileCompareOption(), dialog.getOverlapOnly()));
		}
	}

	@Test
	public void userNotesWrapAndDatesAreCutFromTheirEntries() throws Exception {
		ODataSet dataSet = water();
		DepthConversionDialog dialog = onEdt(() -> new DepthConversionDialog(frame, "", dataSet, true, processor));
		// Forty characters, the last a space.
		String strForty = "x".repeat(39) + " ";
		// A newline becomes a break; text past 40 characters breaks after its space; exactly 40
		// gets no break; 70 characters without a space are cut at 60.
		String[][] cases = { { "a\nb", "<HTML>a<br>b</HTML>" },
				{ strForty + "yy", "<HTML>" + strForty + "<br>yy</HTML>" },
				{ strForty, "<HTML>" + strForty + "</HTML>" },
				{ "z".repeat(70), "<HTML>" + "z".repeat(60) + "<br>" + "z".repeat(10) + "</HTML>" } };
		for (String[] notes : cases) {
			// The notes field is set directly, with no text area involved.
			dialog.m_strUserNotes = notes[0];
			assertEquals(notes[1], dialog.getUserNotes());
		}
		// Empty notes give null rather than an empty HTML block.
		dialog.m_strUserNotes = "";
		assertNull(dialog.getUserNotes());

		// extractDate drops the bracketed pressure after a date and leaves a bare date unchanged.
		assertEquals("2026-01-01 02:00:00", dialog.extractDate("2026-01-01 02:00:00 [16.824 psi]"));
		assertEquals("2026-01-01 02:00:00", dialog.extractDate("2026-01-01 02:00:00"));
	}
}
