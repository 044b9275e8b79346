package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date formats the views and reports show dates in.
 */
public class DateFormats {

	/** Dates in tables, fields and dialogs: 03/25/2024. */
	public static final SimpleDateFormat STANDARD_DATE = new SimpleDateFormat(DateUtils.DATE_PATTERN);

	/** Dates printed on strips and breakdown reports: 03/25/24. */
	public static final SimpleDateFormat REPORT_DATE = new SimpleDateFormat("MM/dd/yy");

	/** Times printed on reports: 3:45 PM. */
	public static final SimpleDateFormat REPORT_TIME = new SimpleDateFormat("h:mm a");

	/** Long dates printed on reports: March 25, 2024. */
	private static final SimpleDateFormat REPORT_LONG_DATE = new SimpleDateFormat("MMMM d, yyyy");

	/** The day columns of the day out of days: 03/25. */
	public static final SimpleDateFormat DOOD_REPORT_DATE = new SimpleDateFormat("MM/dd");

	/** Dates in find criteria and result headings: Mar 25, 2024. */
	public static final SimpleDateFormat FIND_SUMMARY_DATE = new SimpleDateFormat("MMM dd, yyyy");

	/** Month headings of the calendars: March 2024. */
	public static final SimpleDateFormat CALENDAR_TITLE = new SimpleDateFormat("MMMM yyyy");

	/** Dates on day break banners and calendar entries: Mon, Mar 25, 2024. */
	public static final SimpleDateFormat BANNER_DATE = new SimpleDateFormat("EEE, MMM d, yyyy");

	/** The short date a day break or calendar entry range starts with: Mar 25. */
	public static final SimpleDateFormat BANNER_RANGE_DATE = new SimpleDateFormat("MMM d");

	private static final SimpleDateFormat DAY_OF_WEEK = new SimpleDateFormat("EEE");

	private DateFormats() {
	}

	/** A banner date, as BANNER_DATE writes it. */
	public static String formatDate(Date date) {
		return BANNER_DATE.format(date);
	}

	/** A long report date, as REPORT_LONG_DATE writes it. */
	public static String formatLong(Date date) {
		return REPORT_LONG_DATE.format(date);
	}

	/** The short name of the weekday: Mon. */
	public static String formatDayOfWeek(Date date) {
		return DAY_OF_WEEK.format(date);
	}
}
