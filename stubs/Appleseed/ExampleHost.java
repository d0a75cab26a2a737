// Stand-in for the host program: does its part for one data file. It reads the file, lists the
// assistant, runs it from the menu (or, with --plot, from a plot window) and prints the data set.
// Usage: java -jar target/depth-conversion.jar [--plot] [--si] FILE
package Appleseed;

import OLServices.ODataSet;
import OLServices.OIO;
import OLServices.channel.OChannel;
import Processors.OProcessorDepthConversion;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

public class ExampleHost {
	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		AppleseedFrame frame = new AppleseedFrame(!options.contains("--si"));
		File file = new File(args[args.length - 1]);
		OIO oio = new OIO(frame.getOnsetSystem());
		String strExt = HoboFilenameFilter.getExtension(file.getName());
		ODataSet dataSet = (strExt.equals("csv") || strExt.equals("txt"))
				? oio.readTextFile(file, frame, null, true, "")
				: oio.read(file, frame.getUnitsPreference()).getDataSet();

		OProcessorDepthConversion processor = new OProcessorDepthConversion();
		processor.initObject(frame, false);
		System.out.println(processor.getDescription());

		boolean[] bAdded = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			bAdded[0] = options.contains("--plot")
					? processor.process(new OPlotDialog(dataSet), OProcessorDepthConversion.QUERY_NAME)
					: processor.process(dataSet);
			if (frame.m_ProgressDialog != null) {
				frame.m_ProgressDialog.dispose();
			}
		});

		System.out.println("Series added: " + bAdded[0]);
		for (OChannel oChannel : dataSet.getChannels()) {
			System.out.println(oChannel.getShortDescription() + " (" + oChannel.getCurrentUnit() + "), first sample "
					+ OSwingUtilities.getDateFormat(2).format(oChannel.getFirstSampleTime().getTime())
					+ ", " + oChannel.getSampleCount() + " samples: "
					+ Arrays.toString(Arrays.copyOf(oChannel.getSensorData().getDataArray(), oChannel.getSampleCount())));
		}
		if (bAdded[0]) {
			OChannel newSeries = dataSet.getChannels().get(dataSet.getChannels().size() - 1);
			for (String strLine : newSeries.getCustomInfo()) {
				System.out.println("  " + strLine);
			}
		}
		System.exit(0);
	} /* main */
} /* ExampleHost */
