// Stand-in for the host program: its Swing and formatting helpers.
package Appleseed;

import OLServices.OnsetSystem;

import java.awt.Color;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class OSwingUtilities {
	/**
	 * The host has several date styles; the stand-in has one, which parses back what it formats.
	 */
	public static SimpleDateFormat getDateFormat(int iStyle) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	} /* getDateFormat */

	public static void centerWindow(Window window) {
		window.setLocationRelativeTo(null);
	} /* centerWindow */

	public static void printStackTrace(Exception e, OnsetSystem oSystem) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		oSystem.writeLoggingMessage(trace.toString());
	} /* printStackTrace */

	public static Border createTitledBorder(String strTitle, Color color, int iFontSize) {
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color), strTitle);
		border.setTitleFont(UIManager.getFont("TitledBorder.font").deriveFont((float) iFontSize));
		return border;
	} /* createTitledBorder */

	/**
	 * Shows a message while the host works; the host closes it.
	 */
	public static JDialog showGenericProgressDialog(AppleseedFrame frame, boolean bModal, String strTitle, String strMessage) {
		JDialog progressDialog = new JDialog(frame, strTitle, bModal);
		JLabel label = new JLabel(strMessage);
		label.setBorder(BorderFactory.createEmptyBorder(14, 14, 14, 14));
		progressDialog.add(label);
		progressDialog.pack();
		centerWindow(progressDialog);
		progressDialog.setVisible(true);
		return progressDialog;
	} /* showGenericProgressDialog */

	/**
	 * Returns {min, max, mean, standard deviation}.
	 */
	public static double[] getStatistics(double[] dData) {
		double dMin = Double.POSITIVE_INFINITY, dMax = Double.NEGATIVE_INFINITY, dSum = 0, dSquares = 0;
		for (double d : dData) {
			dMin = Math.min(dMin, d);
			dMax = Math.max(dMax, d);
			dSum += d;
		}
		double dMean = dSum / dData.length;
		for (double d : dData) {
			dSquares += (d - dMean) * (d - dMean);
		}
		return new double[] { dMin, dMax, dMean, Math.sqrt(dSquares / dData.length) };
	} /* getStatistics */
} /* OSwingUtilities */
