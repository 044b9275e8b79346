/*
 * Writes the project's default calendar through native setters. export first opens a new calendar
 * record, then writeDates sends the start date, the four milestone offsets and the weekly off
 * days, and writeSpecialDays sends each dated special day with its type bits. Both steps read the
 * same calendar and count whole days from local midnight, 1 January 1904. Any exception in that
 * sequence is traced and logged, and export returns false.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.ExportValidationException;
import unnamed.LogService;
import unnamed.CalendarModel;
import unnamed.Tracer;

public class CalendarsExport implements ExportFormat {
  /**
   * Set once by the static block; it stays null if the logger lookup throws, which is why export
   * checks it before logging.
   */
  private static LogService.Log log;
  private String exportName = "Calendars";
  public native void createNewCalendar();
  public native void setStartDate(long date);
  public native void setPrepStart(short prepStart);
  public native void setProdStart(short prodStart);
  public native void setProdEnd(short prodEnd);
  public native void setEndPost(short endPost);
  public native void setWeekDay(int day, boolean status);
  public native void setSpecialDay(int day, short type);

  public static final long SECONDS_PER_DAY = 86400L;
  /**
   * The seven flag values are distinct single bits, so writeSpecialDays can OR several onto one
   * day; a day typed 4 that is also production start carries 8 | 1 = 9.
   */
  public static final int FLAG_TYPE_1 = 2;
  public static final int FLAG_TYPE_4 = 8;
  public static final int FLAG_TYPE_8 = 16;
  public static final int FLAG_PRODUCTION_START = 1;
  public static final int FLAG_PRODUCTION_END = 256;
  public static final int FLAG_START_DATE = 512;
  public static final int FLAG_END_POST = 1024;


  static {
    try {
      log = LogService.getInstance().getLogger(CalendarsExport.class);
    } catch (ExportValidationException err) {}
  }

  public CalendarsExport() {
  }

  @Override
  public boolean export(ExportContext context) {
    try {
      createNewCalendar();
      writeDates(context);
      writeSpecialDays(context);
    } catch (Exception e) {
      Tracer.trace("Error in Calendar Export");
      if (log != null) log.error("Error in Calendar Export");
      return false;
    }
    return true;
  }

  private final void writeDates(ExportContext context) {
    CalendarModel cal = context.getProject().getCalendars().getDefaultCalendar();
    Date startExport = cal.getStartDate();
    Date prodStartDate = cal.getProductionStartDate();
    Date prodEnd = context.getProject().getStripBoards().getDateFor(cal);
    Date postEnd = cal.getWrapDate();

    // Calendar.getInstance uses the default time zone, and set leaves the current milliseconds in
    // place; Math.round on each day count absorbs that and the extra or missing hour on
    // daylight-saving days.
    Calendar base = Calendar.getInstance();
    base.set(1904, Calendar.JANUARY, 1, 0, 0, 0);
    Date baseTime = base.getTime();

    // Days from the 1904 base to the calendar start, for example 40000, which is later sent as
    // 40000 * 86400 = 3,456,000,000 seconds.
    long calendarPoint = Math.round((double) (startExport.getTime() - baseTime.getTime()) / 86400000);

    // The offsets below are whole days after the calendar start, so prep always starts at day 0; a
    // production start 14 days later gives 14.
    long prepStart = Math.round((double) (startExport.getTime() - startExport.getTime()) / 86400000);
    long prodStart = Math.round((double) (prodStartDate.getTime() - startExport.getTime()) / 86400000);
    long prodEndDay = Math.round((double) (prodEnd.getTime() - startExport.getTime()) / 86400000);
    long endPost = Math.round((double) (postEnd.getTime() - startExport.getTime()) / 86400000);

    setStartDate(calendarPoint * SECONDS_PER_DAY);
    // Each cast keeps only the low 16 bits, so an offset above 32767 days wraps.
    setPrepStart((short) prepStart);
    setProdStart((short) prodStart);
    setProdEnd((short) prodEndDay);
    setEndPost((short) endPost);
    // Weekday indices 0 to 6 are passed unchanged to both isWeekdayOff and setWeekDay.
    for (int x = 0; x < 7; x++) {
      setWeekDay(x, cal.isWeekdayOff(x));
    }
  }

  private final void writeSpecialDays(ExportContext context) {
    CalendarModel cal = context.getProject().getCalendars().getDefaultCalendar();
    Date startExport = cal.getStartDate();
    Date prodStartDate = cal.getProductionStartDate();
    Date prodEnd = context.getProject().getStripBoards().getDateFor(cal);
    Date postEnd = cal.getWrapDate();

    // Special days take the first specialDayCnt rows; the last four rows are held for milestones
    // that fall on no special day.
    int specialDayCnt = cal.getSpecialDayDates().size();
    ArrayList dates = cal.getSpecialDayDates();
    int[][] specialDays = new int[specialDayCnt + 4][2];

    Calendar base = Calendar.getInstance();
    base.set(1904, Calendar.JANUARY, 1, 0, 0, 0);
    Date baseTime = base.getTime();

    for (int x = 0; x < specialDayCnt; x++) {
      Date currDate = (Date) dates.get(x);
      // An absolute day number from the same base the milestone rows use, so the same date
      // compares equal in the matching loop below.
      long day = Math.round((double) (currDate.getTime() - baseTime.getTime()) / 86400000);
      byte flag = cal.getExplicitDayType(currDate);
      // Explicit types 8, 4 and 1 become bits 16, 8 and 2; any other type leaves the row with no
      // bits.
      int type = 0;
      if (flag == 8) {
        type = FLAG_TYPE_8;
      } else if (flag == 4) {
        type = FLAG_TYPE_4;
      } else if (flag == 1) {
        type = FLAG_TYPE_1;
      }
      specialDays[x][0] = (int) day;
      specialDays[x][1] = type;
    }

    int[][] criticalDays = new int[4][2];
    criticalDays[0][0] = (int) Math.round((double) (startExport.getTime() - baseTime.getTime()) / 86400000);
    criticalDays[1][0] = (int) Math.round((double) (prodStartDate.getTime() - baseTime.getTime()) / 86400000);
    criticalDays[2][0] = (int) Math.round((double) (prodEnd.getTime() - baseTime.getTime()) / 86400000);
    criticalDays[3][0] = (int) Math.round((double) (postEnd.getTime() - baseTime.getTime()) / 86400000);
    criticalDays[0][1] = FLAG_START_DATE;
    criticalDays[1][1] = FLAG_PRODUCTION_START;
    criticalDays[2][1] = FLAG_PRODUCTION_END;
    criticalDays[3][1] = FLAG_END_POST;

    // Each milestone ORs its bit into the first special day on its date, or, if none matches,
    // fills its reserved row specialDayCnt + x; reserved rows of matched milestones stay 0 and 0.
    for (int x = 0; x < 4; x++) {
      int y = 0;
      for (; y < specialDayCnt; y++) {
        if (specialDays[y][0] == criticalDays[x][0]) {
          specialDays[y][1] = specialDays[y][1] | criticalDays[x][1];
          break;
        }
      }
      if (y >= specialDayCnt) {
        specialDays[specialDayCnt + x][0] = criticalDays[x][0];
        specialDays[specialDayCnt + x][1] = criticalDays[x][1];
      }
    }

    sortByDate(specialDays);

    for (int x = 0; x < specialDays.length; x++) {
      // Day 0 rows are skipped, which drops the unfilled reserved rows, now sorted to the front,
      // and also any entry on the base date itself.
      if (specialDays[x][0] != 0) {
        setSpecialDay(specialDays[x][0], (short) (specialDays[x][1]));
      }
    }
  }

  /**
   * Exchange sort by column 0, in place and O(n^2), swapping whole date and flag pairs; rows with
   * equal dates keep no guaranteed order.
   */
  private final void sortByDate(int[][] toSort) {
    int length = toSort.length;
    int tempDate;
    int tempFlag;

    for (int i = 0; i < length - 1; i++) {
      for (int j = i + 1; j < length; j++) {
        if (toSort[i][0] > toSort[j][0]) {
          tempDate = toSort[i][0];
          tempFlag = toSort[i][1];
          toSort[i][0] = toSort[j][0];
          toSort[i][1] = toSort[j][1];
          toSort[j][0] = tempDate;
          toSort[j][1] = tempFlag;
        }
      }
    }
  }

  @Override
  public String getExtension() {
    return exportName;
  }
}
