// Stand-in for the host program: date helpers of its graphing library.
package Graphing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ULGHelp {
	public static String formatSpecial(SimpleDateFormat dateFormat, Date date) {
		return dateFormat.format(date);
	} /* formatSpecial */

	public static Date parseSpecial(SimpleDateFormat dateFormat, String strDate) {
		try {
			return dateFormat.parse(strDate);
		} catch (ParseException pe) {
			throw new IllegalArgumentException("Unparseable date: " + strDate, pe);
		}
	} /* parseSpecial */

	public static void AddMillisecondsToCalendar(Calendar cal, double dMilliseconds) {
		cal.setTimeInMillis(cal.getTimeInMillis() + Math.round(dMilliseconds));
	} /* AddMillisecondsToCalendar */
} /* ULGHelp */
