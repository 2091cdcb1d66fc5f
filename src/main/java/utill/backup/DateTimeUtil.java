package utill.backup;

import java.text.SimpleDateFormat;

public class DateTimeUtil {

	/** The time of day of a date in milliseconds, for example "03:45 PM". */
	public static String getTime(long millis) {
		// Uses the default locale and time zone. "hh" is the 12-hour clock, 01 to 12.
		return new SimpleDateFormat("hh:mm a").format(millis);
	}
}
