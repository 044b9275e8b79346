/*
 * Converts between Date, GregorianCalendar and strings using a few fixed SimpleDateFormat
 * instances plus a replaceable default format, and builds or alters dates from month, day and year
 * parts. Part-based edits read the parts with Calendar, rebuild an MM/dd/yyyy string and parse it
 * back, so every rebuilt date lands at local midnight. The default pattern, default format and
 * time zone are mutable static state shared by every caller, and the setters change what later
 * default-format and zone-shift calls produce. Month numbers follow Calendar's zero-based
 * convention throughout.
 */
package unnamed;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/* I am a utility class that contains a lot
 * of methods for DateTimes
 * 
 */

public class DateUtils {

// class fields
public static final String DATE_PATTERN = "MM/dd/yyyy";
/**
 * Day-name pattern; with an English locale March 15, 2021 formats as "Mon. Mar. 15, 2021".
 */
public static final String DAY_NAME_PATTERN = "EE. MMM. dd, yyyy";
public static final String DATE_TIME_PATTERN = "MM/dd/yyyy HH:mm:ss";
/**
 * Milliseconds follow the seconds after a colon, and z appends the name of the formatter's zone.
 */
public static final String FULL_PATTERN = "MM/dd/yyyy HH:mm:ss:SSS z";


// class fields
public static final SimpleDateFormat DATE_FORMAT;
public static final SimpleDateFormat DAY_NAME_FORMAT;
public static final SimpleDateFormat DATE_TIME_FORMAT;
public static final SimpleDateFormat FULL_FORMAT;
public static final SimpleDateFormat GMT_FORMAT;
/**
 * These start as DATE_PATTERN and its format; setDefaultPattern replaces both, which changes
 * parseCalendar, formatCalendar, parseDate, formatDefault, formatNow and formatWithDefaultPattern.
 */
private static String defaultPattern;
private static SimpleDateFormat defaultFormat;
/**
 * Zone used by toDefaultZone and fromDefaultZone; captured from the JVM default at class load and
 * replaced only by setTimeZoneId.
 */
private static TimeZone timeZone;

static {// static constructor
		DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
		DAY_NAME_FORMAT = new SimpleDateFormat(DAY_NAME_PATTERN);
		DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);
		FULL_FORMAT = new SimpleDateFormat(FULL_PATTERN);
		// Same pattern as FULL_FORMAT but pinned to GMT, so its output does not depend on the JVM
		// zone.
		GMT_FORMAT = createGmtFormat();
		defaultPattern = DATE_PATTERN;
		defaultFormat = new SimpleDateFormat(defaultPattern);
		timeZone = TimeZone.getDefault();
}// End of static constructor


/**
 * Builds a fresh formatter per call, so the pattern affects only this call and no shared format is
 * touched; SchedulingLogFormatter stamps its log lines through this.
 */
public static String formatDate(Date date, String pattern) {
	try {
 return new SimpleDateFormat(pattern).format(date);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static int getCalendarField(Date date, int field) {
 // Stays -1 when the field cannot be read, for example for a null date, after the failure is
 // traced.
 int retVal = -1;	
 try {
  // Calendar.getInstance uses the JVM default zone and locale, not the timeZone field.
  Calendar cal = Calendar.getInstance();
  cal.setTime(date); retVal = cal.get(field);
  } catch (Throwable e) {Tracer.trace("Error in getting Date field value!" +field + " Date:" +date);}
  return retVal;
}


public static int getMonth(Date date) {
try {//Get the month

 // Zero-based, so January gives 0 and December 11.
 return getCalendarField(date, Calendar.MONTH);
}catch (DateUtilsGuardException e) {
 return 0;
}
}


public static int getDayOfMonth(Date date) {
	try {//Get the day
	 return getCalendarField(date, Calendar.DAY_OF_MONTH);
}catch (DateUtilsGuardException e) {
 return 0;
}
}


public static int getYear(Date date) {
	try {//Get the year
	 return getCalendarField(date, Calendar.YEAR);
}catch (DateUtilsGuardException e) {
 return 0;
}
}


public static Date withMonth(Date date, int newMonth) {
	try {//Change the month
	 // Rebuilds from parts, so the time of day is dropped: 03/15/2021 14:30 with newMonth 5
	 // becomes June 15, 2021 at local midnight.
	 return createDate(newMonth, getDayOfMonth(date), getYear(date));
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date withDayOfMonth(Date date, int newDay) {	
	try {//Change the day of month
	 return createDate(getMonth(date), newDay, getYear(date));
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date withYear(Date date, int newYear) {
	try {//Chage the year
	 return createDate(getMonth(date), getDayOfMonth(date), newYear);
}catch (DateUtilsGuardException e) {
 return null;
}
}


/**
 * month is zero-based: createDate(0, 5, 2021) gives January 5, 2021 at midnight.
 */
public static Date createDate(int month, int day, int year) {
	try {
 return parseMonthDayYear(month, day, year);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static boolean isOutsideRange(Date dateIn, Date rangeStart, Date rangeEnd) {
 // Both bounds are inclusive: a date equal to rangeStart or rangeEnd counts as inside and gives
 // false.
 if ((dateIn.compareTo(rangeStart) < 0) || (dateIn.compareTo(rangeEnd) > 0)) return true;
 return false;
}


public static GregorianCalendar parseCalendar(String dateString) throws ParseException {
try {
 return parseCalendarWith(dateString, defaultFormat);
}catch (DateUtilsGuardException e) {
 return null;
}
}


/**
 * A null formatter gives null; a ParseException from the formatter propagates to the caller
 * instead of becoming null.
 */
public static GregorianCalendar parseCalendarWith(String string, SimpleDateFormat formatter) throws ParseException {
 try {
 if (null != formatter) {
  GregorianCalendar retVal = new GregorianCalendar();
  retVal.setTime(formatter.parse(string));
  return retVal;
  }
 }catch (DateUtilsGuardException e) {
 return null;
}
return null;
}


public static String formatCalendar(GregorianCalendar val) {
try {
 return formatCalendarWith(val, defaultFormat);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatCalendarWith(GregorianCalendar val, SimpleDateFormat formatter) {
 // A null calendar or null formatter gives null rather than an exception.
 if ((null != formatter) && (null != val)) return formatter.format(val.getTime());
 return null;
}


public static Date parseDate(String dateString) {
	try {
 return parseDateChecked(dateString, defaultFormat);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatDefault(Date date) {
	try {
 return formatOrNull(date, defaultFormat);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static void setDefaultPattern(String pattern) {
	try {
	// Set the pattern string and create the new Simple Date Format
	defaultPattern = pattern;
	// The pattern is stored before the formatter is built from it, so after a successful call
	// getDefaultPattern and getDefaultFormat describe the same pattern.
	defaultFormat = new SimpleDateFormat(defaultPattern);
}catch (DateUtilsGuardException e) {
}
}


public static SimpleDateFormat getDefaultFormat() {return defaultFormat;}


public static String getDefaultPattern() {return defaultPattern;}


public static void setTimeZoneId(String id) {
	try {
 // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so an unknown id
 // selects GMT.
 timeZone = TimeZone.getTimeZone(id);
}catch (DateUtilsGuardException e) {
}
}

public static TimeZone getTimeZone() {return timeZone;}


public static Date now() {return currentDate(false);}


public static Date currentDate(boolean gmt) {
	try {
 Date date = new Date();
 // With gmt true the current instant is shifted by the stored zone's offset rather than returned
 // as is.
 if (gmt) date = toDefaultZone(date);
 return date;
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date shiftToZone(Date date, TimeZone timeZone, boolean to) {
 try {
  // The offset is taken at this instant, so daylight saving is included: for a zone at UTC-5 it is
  // -18000000 ms, and to=true moves the date five hours earlier while to=false moves it five hours
  // later.
  long offset = timeZone.getOffset(date.getTime());
  return to ? new Date(date.getTime() + offset) : new Date(date.getTime() - offset);
  }catch (DateUtilsGuardException e) {
   return null;
  }
}

public static Date toDefaultZone(Date date) {
	try {
 // A null date is passed back unchanged.
 if (null != date) return shiftToZone(date, timeZone, true);
 return date;
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date fromDefaultZone(Date date) {
	try {
 if (null != date) return shiftToZone(date, timeZone, false);
 return date;
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static int compareDates(Date left, Date right) {
 // Stays 0 when either date is null, so a null compares as equal to anything.
 int retVal = 0;
 if ((null != left) && (null != right)) {
  // Only the sign of the difference is kept, giving -1, 0 or 1.
  long diff = left.getTime() - right.getTime();
  if (diff > 0) retVal = 1;
  else if (diff < 0) retVal = -1;
  }
 return retVal;
}


public static String formatDateOnly(Date date) {
	try {
	 return formatWith(date, DATE_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


/**
 * Unlike formatOrNull, this checks neither argument for null.
 */
public static String formatWith(Date date, SimpleDateFormat format) {
	try {
	 return format.format(date);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date parseDateOnly(String date) {
	try {
 return parseWith(date, DATE_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


/**
 * A ParseException gives null; other failures, such as a null format, are not caught here.
 */
public static Date parseWith(String date, SimpleDateFormat format) {
 Date retVal = null;
 try {
  retVal = format.parse(date);
  } catch (ParseException e) {
   return null;
   }
  return retVal;
}


public static Date parseDateWithPattern(String date, String pattern) {
	try {
 return parseWithFormat(date, pattern, new SimpleDateFormat(pattern));
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date parseWithFormat(String date, String pattern, SimpleDateFormat format) {
 Date retVal = null;
 try {
  retVal = format.parse(date);
  } catch (ParseException e) {
   return null;
   }
  return retVal;
}


public static Date parseTimestamp(String timestamp) {
	try {
 // Expects the FULL_PATTERN layout read in GMT, the inverse of formatGmt; bad or empty input is
 // traced and gives null.
 return parseDateChecked(timestamp, GMT_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static Date parseDateNamed(String date, String pattern) {
	try {
 return parseDateChecked(date, new SimpleDateFormat(pattern));
}catch (DateUtilsGuardException e) {
 return null;
}
}


/**
 * A null format, or a string Utility.isEmpty calls empty, gives null. Parse errors are traced
 * and also give null.
 */
public static Date parseDateChecked(String date, DateFormat format) {
 Date result = null;
 try {
  // Failures from the empty check or from the parse are caught below and leave result null.
  if ((null != format) && !Utility.isEmpty(date)) {
   result = format.parse(date);
   }
  } catch (Throwable e) {
   Tracer.trace("Utility.stringToDate: Error formatting date. " + e.toString());
   }
  return result;
}


public static String formatGmt(Date date) {
	try {
 return formatOrNull(date, GMT_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatOrNull(Date date, SimpleDateFormat format) {
	try {
	 // A null date or null format gives null.
	 return ((null != date) && (null != format)) ? format.format(date) : null;
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static SimpleDateFormat createGmtFormat() {
	try {
 SimpleDateFormat sdf = new SimpleDateFormat(FULL_PATTERN);
 // The zone is set on the instance, so both formatting and parsing through GMT_FORMAT use GMT.
 sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
 return sdf;
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatNow() {
	try {
 return formatWithFormat(now(), defaultFormat);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatUtcNow() {
	try {
 // Same output as formatGmtNow: the current instant written in GMT.
 return formatWithFormat(now(), GMT_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatGmtNow() {
	try {
 return formatWithFormat(now(), GMT_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatGmtDate(Date date) {
	try {
 return formatWithFormat(date, GMT_FORMAT);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatWithDefaultPattern(Date date) {
	try {
 return formatWithFormat(date, defaultFormat);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatWithFormat(Date date, SimpleDateFormat format) {
	try {
	 	 return format.format(date);
}catch (DateUtilsGuardException e) {
 return null;
}
}


public static String formatDateString(int month, int day, int year) {
	try {
 return buildDateString(month, day, year);
}catch (DateUtilsGuardException e) {
 return null;
}
}


/* *
 * Parse the date parts into a real date
 * in the MM/dd/yyyy format,
 * or return null if the date is not valid
 */
public static Date parseMonthDayYear(int month, int day, int year) {
 Date date = null;
 // For example month 0, day 5, year 2021 becomes "01/05/2021", which DATE_FORMAT parses as January
 // 5, 2021 at local midnight.
 String dateString = buildDateString(month, day, year);
 try {
  date = DATE_FORMAT.parse(dateString);
  } catch (ParseException e) {
   date = null;
   }
  return date;
}


private static String buildDateString(int month, int day, int year) {
try {
 // Adds 1 because callers pass Calendar's zero-based month while MM is one-based.
 Object[] objs = { new Integer(month+1), new Integer(day), new Integer(year) };
 // The number patterns pad with zeros: day 5 prints as 05, and 0000 keeps the year four digits
 // wide.
 return new MessageFormat("{0,number,00}/{1,number,00}/{2,number,0000}").format(objs);
}catch (DateUtilsGuardException e) {
 return null;
}
}


/* *
 * Return a date string formatted with the specified format
 * built from the zero-based month, the day and the year,
 * or an empty string if the pieces don't make up a valid date.
 */
public static String formatDateParts(int month, int day, int year, String format) {
	try {
	 String retVal = "";
	 Date date = parseMonthDayYear(month, day, year);
	 // An empty string, not null, marks parts that do not parse.
	 if (date == null) return retVal;
 retVal = new SimpleDateFormat(format).format(date);
 return retVal;
}catch (DateUtilsGuardException e) {
 return null;
}
}
}// End of class
