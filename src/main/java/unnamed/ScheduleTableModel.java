package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for a schedule report: header rows, two fixed title columns,
 * the schedule's data cells and a block of total columns.
 */
public final class ScheduleTableModel extends AbstractTableModel {

  /**
   * Three header rows sit above the data rows, so table row r maps to schedule entry r - 3.
   */
  final private static int  HEADER_ROW_COUNT = 3;
  /**
   * The two title columns come first, so table column c maps to schedule column c - 2.
   */
  final private static int  FIXED_COLUMN_COUNT = 2;
  /**
   * The total columns are always the last seven. For example, 10 days give 19 columns, with
   * totals at 12 to 18.
   */
  final private static int  FOOTER_COLUMN_COUNT = 7;

  // Internal Column offsets:
  final private static int  COL_ROW_HEADER     = 0;
  final private static int  COL_TITLE          = 1;

  // Internal Row offsets:
  final private static int  ROW_DAY_OF_WEEK    = 1;

  // Semi-internal Column offsets (relative to FooterCols):
  final private static int  COL_TRAVEL         = 0;
  final private static int  COL_WORK           = 1;
  final private static int  COL_HOLD           = 2;
  final private static int  COL_HOLIDAY        = 3;
  final private static int  COL_START          = 4;
  final private static int  COL_FINISH         = 5;
  final private static int  COL_TOTAL          = 6;

  // Semi-Internal Row offsets (relative to HeaderRows):
  final private static int  ROW_COMPANY        = 0;
  final private static int  ROW_LABELS         = 1;
  final private static int  ROW_BLANK          = 2;

  final private static String MONTH_LABEL       = "Month";
  final private static String DAY_LABEL         = "Day";

  final private static String[]     ROW_TITLES;
  final private static String[][]   FOOTER_LABELS;

  private final DoodMatrix            schedule;

  private String                    rowHeaderTitle;


  // ---------------------------------------------------------------------
  //                          Internal Definitions
  // ---------------------------------------------------------------------

  // All row header titles are static
  static
  {
    // Indexed by header row. The null entry is replaced by rowHeaderTitle when the cell is read.
    ROW_TITLES = new String[] {
          null,                                   // Replaced by the date pattern title
          "Day of Week",                          // Day of week
          "Shooting Day"                          // Shooting day
    };

    // One label row per header row, each with FOOTER_COLUMN_COUNT entries so the column offset
    // always stays in range.
    FOOTER_LABELS = new String[][] {
        { "Co.", "", "", "", "", "", "" },
        { "Travel",
          "Work",
          "Hold",
          "Holiday",
          "Start",
          "Finish",
          "TOTAL" },
        { "", "", "", "", "", "", "" }
    };
  }


  // ---------------------------------------------------------------------
  //                              Constructors
  // ---------------------------------------------------------------------

  // Construct the model for the specified DoodMatrix object
  public ScheduleTableModel(DoodMatrix schedule1) {
    this.schedule = schedule1;

    // Build the title label from the report date pattern
    rowHeaderTitle = buildTitle();
  }


  // ---------------------------------------------------------------------
  //                           Table Model methods
  // ---------------------------------------------------------------------

  // Gets the table row count (required).
  @Override
  public int getRowCount() {
    // If the schedule fails, the table reports zero rows instead of throwing.
    try {
      // Header rows plus one row per schedule entry
      return schedule.getElementCount() + HEADER_ROW_COUNT;
    } catch (SchedulerRuntimeException ex) {
      return 0;
    }
  }


  // Gets the table column count (required).
  @Override
  public int getColumnCount() {
    try {
      // For example, 3 days give 3 + 2 + 7 = 12 columns.
      return schedule.getDayCount() +
          FIXED_COLUMN_COUNT + FOOTER_COLUMN_COUNT;
    } catch (SchedulerRuntimeException ex) {
      return 0;
    }
  }


  // Gets the table cell at (rowIndex, columnIndex) (required).
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;
    int daySequence;

    if (rowIndex < HEADER_ROW_COUNT) {
      if (columnIndex == COL_ROW_HEADER)
        value = null;
      else if (columnIndex == COL_TITLE) {
        value = ROW_TITLES[rowIndex];
        if (value == null)
          value = rowHeaderTitle;
      }
      // Request is (possibly) for a footer column
      else if (columnIndex >= getColumnCount() - FOOTER_COLUMN_COUNT) {
        value = FOOTER_LABELS[rowIndex][columnIndex -
            (getColumnCount() - FOOTER_COLUMN_COUNT)];
      } 
      else if (rowIndex == ROW_COMPANY) {
           value = DateFormats.DOOD_REPORT_DATE.format(schedule
            .getDayDate(columnIndex - FIXED_COLUMN_COUNT));
      }
      else if (rowIndex == ROW_DAY_OF_WEEK) {
        value = DateFormats.formatDayOfWeek(
            schedule.getDayDate(columnIndex - FIXED_COLUMN_COUNT));
      }
      else if (rowIndex == ROW_BLANK)  {
        daySequence = schedule.getDaySequence(columnIndex - FIXED_COLUMN_COUNT);
        // A zero or negative day sequence number shows as an empty cell.
        value = daySequence > 0 ? new Integer(daySequence) : null;
      }
    } else {
      // Request is for cells in the data rows
      if (columnIndex < FIXED_COLUMN_COUNT) {
        if (columnIndex == COL_ROW_HEADER) {
          String title = schedule.getColumnTitle(rowIndex - HEADER_ROW_COUNT);
          // A non-empty title gets a trailing period, so "12" is shown as "12.".
          if (Utility.isEmpty(title))
            value = null;
          else
            value = title + ".";
        } else if (columnIndex == COL_TITLE) {
          value = schedule.getColumnCode(rowIndex - HEADER_ROW_COUNT);
        }
      }
      // Request is (possibly) for totals column
      else if (columnIndex >= getColumnCount() - FOOTER_COLUMN_COUNT) {
        int intValue;
        // The switch is on the offset within the total block, from 0 to 6.
        switch (columnIndex - (getColumnCount() - FOOTER_COLUMN_COUNT)) {
        case COL_TRAVEL:
          intValue = schedule.getColumnCoTravelDays(rowIndex - HEADER_ROW_COUNT);
          // As with the other counts, zero or less shows as an empty cell.
          value = intValue > 0 ? new Integer(intValue) : null;
          break;
        case COL_WORK:
          intValue = schedule.getColumnWorkDays(rowIndex
              - HEADER_ROW_COUNT);
          value = intValue > 0 ? new Integer(intValue) : null;
          break;
        case COL_HOLD:
          intValue = schedule.getColumnHoldDays(rowIndex - HEADER_ROW_COUNT);
          value = intValue > 0 ? new Integer(intValue) : null;
          break;
        case COL_HOLIDAY:
          intValue = schedule.getColumnHolidayDays(rowIndex - HEADER_ROW_COUNT);
          value = intValue > 0 ? new Integer(intValue) : null;
          break;
        case COL_START:
          Date startDate = schedule.getColumnDate(rowIndex -
              HEADER_ROW_COUNT);
          if (startDate == null) {
            value = null;
          } else {
            value = DateFormats.DOOD_REPORT_DATE.format(startDate);
          }
          break;
        case COL_FINISH:
          Date date = schedule.getColumnEndDate(rowIndex - HEADER_ROW_COUNT);
          if (date == null) {
            value = null;
          } else {
            value = DateFormats.DOOD_REPORT_DATE.format(date);
          }
          break;
        case COL_TOTAL:
          intValue = schedule.getColumnTotalDays(rowIndex - HEADER_ROW_COUNT);
          // Unlike the other counts, the total is shown even when it is zero.
          value = new Integer(intValue);
          break;
        default:
          value = null;
          break;
        }
      } else {
        // Every column between the title columns and the totals is a schedule cell.
        value = schedule.getCellText(rowIndex - HEADER_ROW_COUNT,
            columnIndex - FIXED_COLUMN_COUNT);
      }
    }

    return value;
  }


  // Gets the name of the current DoodMatrix
  public final String getTitle() {
    try {
      // Returns null if the schedule cannot supply its name.
      return schedule.getName();
    } catch (SchedulerRuntimeException ex) {
      return null;
    }
  }


  // Whether the data cell at the given table position is marked;
  // header rows, title columns and total columns never are
  public final boolean isCellMarked(int rowIndex, int columnIndex) {
    try {
      // Only data cells can be marked. The schedule is asked only for indices inside its own grid.
      if (rowIndex < HEADER_ROW_COUNT || columnIndex < FIXED_COLUMN_COUNT ||
          columnIndex >= getColumnCount() - FOOTER_COLUMN_COUNT) {
        return false;
      } else {
        return schedule.isCellMarked(rowIndex - HEADER_ROW_COUNT,
                                     columnIndex - FIXED_COLUMN_COUNT);
      }
    } catch (SchedulerRuntimeException ex) {
      return false;
    }
  }


  // Builds the title label from the report date pattern, with the month
  // and day fields replaced by words
  private static String buildTitle() {
    try {
      DateFormatHolder helper = new DateFormatHolder(
          DateFormats.DOOD_REPORT_DATE.toPattern());
      // Walks backwards so that replacing the entry at n never shifts an entry that has not been
      // visited yet.
      for (int n = helper.size(); --n >= 0;) {
        FormatField field = (FormatField) helper.get(n);
        // Null entries are kept as they are, and only month and day fields are replaced.
        if (field != null) {
          switch (field.getField()) {
          case Calendar.MONTH:
            helper.removeAt(n);
            helper.insertAt(n, MONTH_LABEL);
            break;

          case Calendar.DAY_OF_MONTH:
            helper.removeAt(n);
            helper.insertAt(n, DAY_LABEL);
            break;

          default:
            break;
          }
        }
      }
      // If this fails the title is null, and the title cell of header row 0 stays empty.
      return helper.copy().toText();
    } catch (SchedulerRuntimeException ex) {
      return null;
    }
  }
}
