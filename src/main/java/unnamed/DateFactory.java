/*
 * Static date helpers. A per-thread reusable GregorianCalendar is lent out by acquireCalendar and
 * handed back with releaseCalendar, and the day-stepping methods are built on it. The class also
 * gives locale-aware calendars and weekday names, strict date validation, and picks of the earlier
 * or later date. Most helpers catch CalendarException and return null. FIRST_DAY and LAST_DAY are
 * computed once at class load as the smallest and largest values from getDaysOfWeek, giving 1 and
 * 7.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFactory {
    private static final ThreadLocal<Calendar> calendarCache;
    public static final int FIRST_DAY;
    public static final int LAST_DAY;

    public static final int DAYS_IN_WEEK = 7;

    public static int[] getDaysOfWeek() {
        try {

            return new int[] {1,2,3,4,5,6,7};

        } catch(CalendarException ce) {
            return null;
        }
    }

    static {
        // Scans for the minimum and maximum instead of taking the array ends, so the result holds
        // for any ordering of the days.
        int[] days = getDaysOfWeek();
        int first = days[0];
        int last = first;
        for (int i = 1; i < days.length; i++) {
            int day = days[i];
            first = Math.min(first, day);
            last = Math.max(last, day);
        }
        FIRST_DAY = first;
        LAST_DAY = last;

        calendarCache = new ThreadLocal<Calendar>() {
            public synchronized Calendar initialValue() {
                try {

                    return new GregorianCalendar();

                } catch(CalendarException ce) {
                    return null;
                }
            }
        };
    }

    public static Date previousDay(Date date) {
        try {

            // Borrowing removes the calendar from the thread's cache; releasing it before getTime
            // works because nothing else on this thread touches the cache in between.
            Calendar nd = acquireCalendar(date);

            nd.add(Calendar.DATE, -1);

            releaseCalendar(nd);

            return nd.getTime();

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static Date nextDay(Date date) {
        try {

            Calendar nd = acquireCalendar(date);

            nd.add(Calendar.DATE, +1);

            releaseCalendar(nd);

            return nd.getTime();

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static Calendar acquireCalendar(Date date) {

        Calendar cal = calendarCache.get();

        // Removing it means a nested acquire on the same thread gets a fresh calendar instead of
        // sharing this one; a calendar never passed to releaseCalendar is simply dropped.
        calendarCache.remove();

        // With a null date the calendar keeps its previous time, which for a reused instance is
        // the last date set on it.
        if (date != null) cal.setTime(date);

        return cal;
    }

    public static void releaseCalendar(Calendar cal) {
        try {

            if (cal == null) throw new NullPointerException();
            calendarCache.set(cal);

        } catch(CalendarException ce) {

        }
    }

    public static Calendar localCalendar(Date date) {
        try {

            return calendarFor(date, Locale.getDefault());

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static Calendar calendarFor(Date date, Locale locale) {
        try {

            Calendar cal = defaultCalendar(locale);
            cal.setTime(date);
            return cal;

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static Calendar defaultCalendar(Locale locale) {
        try {

            return Calendar.getInstance(TimeZone.getDefault(), locale);

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static Date createDate(int year, int zeroBasedMonth, int dayOfMonth) {
        try {

            Calendar cal = Calendar.getInstance();
            // Clearing unsets the time fields, so createDate(2024, 0, 31) gives midnight of 31
            // January 2024 in the default time zone.
            cal.clear();
            cal.set(year, zeroBasedMonth, dayOfMonth);
            return cal.getTime();
        } catch(CalendarException ce) {
            return null;
        }
    }

    public static boolean isValidDate(int year, int zeroBasedMonth, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Non-lenient fields make the get below throw on out-of-range values: (2023, 1, 30),
        // February 30, returns false instead of rolling over into March.
        cal.setLenient(false);
        cal.set(year, zeroBasedMonth, dayOfMonth);

        try {
            cal.get(Calendar.YEAR);
            return true;
        } catch(Exception e) {
            return false;
        }
    }


    public static String weekdayNameForDate(Date date, Locale locale) {
        try {

            return weekdayName(calendarFor(date, locale).get(Calendar.DAY_OF_WEEK), locale);

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static String weekdayName(int dayOfWeek, Locale locale) {
        try {

            String[] dfs = LocaleInstances.forLocale(DateFormatSymbols.class, locale).getWeekdays();

            // DateFormatSymbols weekday arrays are indexed by the Calendar day constants, 1 for
            // Sunday through 7 for Saturday.
            return dfs[dayOfWeek];

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static String shortWeekdayNameForDate(Date date, Locale locale) {
        try {

            return shortWeekdayName(calendarFor(date, locale).get(Calendar.DAY_OF_WEEK), locale);

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static String shortWeekdayName(int dayOfWeek, Locale locale) {
        try {

            String[] dfs = LocaleInstances.forLocale(DateFormatSymbols.class, locale).getShortWeekdays();

            return dfs[dayOfWeek];

        } catch(CalendarException ce) {
            return null;
        }
    }


    public static Date earlierDate(Date d1, Date d2) {
        try {

            // Equal dates yield d2, since before() is false for them; laterDate behaves the same
            // way with after().
            return d1.before(d2) ? d1 : d2;

        } catch(CalendarException ce) {
            return null;
        }
    }

    public static Date laterDate(Date d1, Date d2) {
        try {

            return d1.after(d2) ? d1 : d2;

        } catch(CalendarException ce) {
            return null;
        }
    }


}
