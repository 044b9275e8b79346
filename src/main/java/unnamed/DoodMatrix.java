/*
 * Keeps a grid of integer bit flags with one row per day (DoodDay) and one column per element
 * (DoodElementInfo), and turns it into per-element day counts and per-cell label text. The
 * constructor reads label strings from the document's DoodPreferences. initialize stores the name,
 * wraps the elements and keeps the caller's day and flag arrays, and buildSchedule can rebuild
 * both arrays by merging the rows with TableCellList output and filling date gaps. process then
 * edits the flags in place in a fixed order: markFlags marks each column's first and last 0x2
 * rows, collectHoldPeriods fills and picks the runs between them, and countFlags tallies the
 * result into each DoodElementInfo, which the getters read by index, by code or by name.
 * Separately, setRowCount and setColumnCount each run once and, when both are set, allocate an
 * Object grid with row and column headers.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Matrix of per-day, per-element schedule flags with their display labels.
 *
 */

public final class DoodMatrix {

  /**
   * Shared by every DoodMatrix; buildCellText empties and refills it on each call and returns a
   * new String from it, so calls running at the same time on any instances write into this one
   * buffer.
   */
  private static StringBuffer textBuffer;
  /**
   * Used only by setRowCount and setColumnCount, to log the message of an argument or reset error
   * just before it is thrown.
   */
  private static LogService.Log logger;
  /**
   * The label strings from here through fittingLabel are filled once by loadSettings and only read
   * by buildCellText, which appends startLabel for bit 0x1, workLabel for 0x2, finishLabel for
   * 0x4, dropLabel for 0x10, pickupLabel for 0x20, holdLabel for 0x40, holidayLabel for 0x200 and
   * companyTravelLabel for 0x800.
   */
  private String startLabel;
  private String workLabel;
  private String holdLabel;
  private String dropLabel;
  private String pickupLabel;
  private String finishLabel;
  private String holidayLabel;
  private String companyTravelLabel;
  /**
   * When true, buildCellText also appends fittingLabel, rehearsalLabel and travelLabel for bits
   * 0x1000, 0x2000 and 0x4000, and countColumnFlags adds extra work and company travel days for
   * those bits.
   */
  private boolean labelsEnabled;
  private String travelLabel;
  private String rehearsalLabel;
  private String fittingLabel;
  /**
   * Reused scratch list of HoldPeriod objects; scanHoldRuns clears it before each column, so when
   * selectBestPeriod reads it, it holds only the current column's periods.
   */
  private List holdPeriods;
  /**
   * rowCount through cells form a separate Object table with headers that no flag method reads;
   * both counts stay 0 until set, and cells stays null until both are nonzero.
   */
  private int rowCount;
  private int columnCount;
  private RowHeader[] rowHeaders;
  private ColumnHeader[] columnHeaders;
  private Object[][] cells;
  private String name;
  /**
   * Index i matches column i of flags; the element loops use flags[0].length as the column count,
   * so this array must be at least that long.
   */
  private DoodElementInfo[] columns;
  /**
   * One entry per flags row, giving the date used for each column's start and end date.
   */
  private DoodDay[] days;
  /**
   * Indexed [day row][element column]; each int is a set of bits that process adds to and clears,
   * and that countColumnFlags and buildCellText read.
   */
  private int[][] flags;

  /**
   * Constructor DoodMatrix.
   *
   */
  public DoodMatrix() {
    // Labels are copied once here, so later changes to the document preferences do not reach an
    // existing matrix.
    this.loadSettings();
  }

  private final void loadSettings() {
    try {
      // Each label field below takes its value from one preferences getter; if a
      // DoodTableException is raised, the catch swallows it and the fields not yet assigned stay
      // null, with labelsEnabled false.
      final DoodPreferences settings = SchedulerApp.getDocument().getDoodPreferences();

      this.startLabel = settings.getStartCode();
      this.workLabel = settings.getWorkCode();
      this.holdLabel = settings.getHoldCode();
      this.dropLabel = settings.getDropCode();
      this.pickupLabel = settings.getPickupCode();
      this.finishLabel = settings.getFinishCode();
      this.holidayLabel = settings.getHolidayCode();
      this.companyTravelLabel = settings.getCompanyTravelCode();
      this.labelsEnabled = settings.isPrintDood();
      this.travelLabel = settings.getTravelCode();
      this.rehearsalLabel = settings.getRehearsalCode();
      this.fittingLabel = settings.getFittingCode();
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method getCell.
   *
   * @param row     int
   * @param column  int
   *
   * @return Object
   */
  public final Object getCell(final int row, final int column) {
    try {
      // cells is null until both setRowCount and setColumnCount have run; the resulting
      // NullPointerException, like an out-of-range index, is not a DoodTableException and so
      // reaches the caller instead of giving null.
      return cells[row][column];
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnCount.
   *
   * @return int
   */
  public final int getColumnCount() {
    // Stays 0 until setColumnCount succeeds.
    return this.columnCount;
  }

  /**
   * Method getColumnLabel.
   *
   * @param index  int
   *
   * @return String
   */
  public final String getColumnLabel(final int index) {
    try {
      // columnHeaders is created by setColumnCount with a fresh ColumnHeader in every slot, so a
      // label never set returns null.
      return ColumnHeader.getLabelOf(columnHeaders[index]);
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getRowLabel.
   *
   * @param index  int
   *
   * @return String
   */
  public final String getRowLabel(final int index) {
    try {
      // Titles are null until setRowLabel sets them.
      return RowHeader.getTitleOf(rowHeaders[index]);
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getRowCount.
   *
   * @return int
   */
  public final int getRowCount() {
    return this.rowCount;
  }

  /**
   * Method getColumnKey.
   *
   * @param index  int
   *
   * @return String
   */
  public final String getColumnKey(final int index) {
    try {
      return ColumnHeader.getKeyOf(columnHeaders[index]);
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnWeight.
   *
   * @param index  int
   *
   * @return int
   */
  public final int getColumnWeight(final int index) {
    try {
      // Weight is 0 until setColumnWeight sets it.
      return ColumnHeader.getWeightOf(columnHeaders[index]);
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method setCell.
   *
   * @param value   Object
   * @param row     int
   * @param column  int
   */
  public final void setCell(final Object value, final int row, final int column) {
    try {
      // Writes only into the grid allocated by the second of setRowCount and setColumnCount.
      cells[row][column] = value;
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method setColumnCount.
   *
   * @param count  int
   */
  public final void setColumnCount(final int count) {
    try {
      // Counts below 1 are logged and rejected with IllegalArgumentException, which passes through
      // the DoodTableException catch.
      if (count < 1) {
        DoodMatrix.logger.error("DOODMatrix columns must be greater than 0.");

        throw new IllegalArgumentException("DOODMatrix columns must be greater than 0.");
      }

      // The column count can be set only once; a second call, even with the same count, throws
      // IllegalStateException.
      if (this.columnCount != 0) {
        DoodMatrix.logger.error("DOODMatrix columns cannot be reset.");

        throw new IllegalStateException("DOODMatrix columns cannot be reset.");
      }

      this.columnCount = count;
      this.columnHeaders = new ColumnHeader[this.columnCount];

      // Every header is created up front so the header getters and setters never meet a null
      // entry.
      for (int i = 0; i < count; ++i) {
        this.columnHeaders[i] = new ColumnHeader();
      }

      // Whichever of setRowCount and setColumnCount runs second allocates cells; for example
      // setRowCount(3) then setColumnCount(4) leaves a 3-by-4 grid of nulls.
      if (this.rowCount != 0) {
        this.cells = new Object[this.rowCount][this.columnCount];
      }
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method setColumnLabel.
   *
   * @param index  int
   * @param s      String
   */
  public final void setColumnLabel(final int index, final String s) {
    try {
      ColumnHeader.setLabelOf(this.columnHeaders[index], s);
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method setRowLabel.
   *
   * @param index  int
   * @param s      String
   */
  public final void setRowLabel(final int index, final String s) {
    try {
      RowHeader.setTitleOf(rowHeaders[index], s);
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method setRowCount.
   *
   * @param count  int
   */
  public final void setRowCount(final int count) {
    try {
      // Same rules as setColumnCount: counts below 1 are rejected and a second call throws
      // IllegalStateException.
      if (count < 1) {
        DoodMatrix.logger.error("DOODMatrix rows must be greater than 0.");

        throw new IllegalArgumentException("DOODMatrix rows must be greater than 0.");
      }

      if (this.rowCount != 0) {
        DoodMatrix.logger.error("DOODMatrix rows cannot be reset.");

        throw new IllegalStateException("DOODMatrix rows cannot be reset.");
      }

      this.rowCount = count;
      this.rowHeaders = new RowHeader[this.rowCount];

      for (int i = 0; i < count; ++i) {
        this.rowHeaders[i] = new RowHeader();
      }

      // Allocates cells only when the column count is already set.
      if (this.columnCount != 0) {
        this.cells = new Object[this.rowCount][this.columnCount];
      }
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method setColumnKey.
   *
   * @param index  int
   * @param s      String
   */
  public final void setColumnKey(final int index, final String s) {
    try {
      ColumnHeader.setKeyOf(this.columnHeaders[index], s);
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method setColumnWeight.
   *
   * @param index   int
   * @param weight  int
   */
  public final void setColumnWeight(final int index, final int weight) {
    try {
      ColumnHeader.setWeightOf(columnHeaders[index], weight);
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method onRowAdded.
   *
   * @param si  ScheduleItem2
   */
  public final void onRowAdded(final ScheduleItem2 si) {
  }

  /**
   * Method initialize.
   *
   * @param  name     String
   * @param  elements Element2[]
   * @param  dates    DoodDay[]
   * @param  cFlags   int[][]
   */
  public final void initialize(final String name, final Element2[] elements, final DoodDay[] dates, final int[][] cFlags) {
    try {
      this.name = name;

      // columns gets one DoodElementInfo per element, while dates and cFlags are kept as given, so
      // process later changes the caller's cFlags array in place; cFlags must have one row per
      // date and elements.length entries per row.
      final int columnCount = elements.length;
      this.columns = new DoodElementInfo[columnCount];

      for (int col = 0; col < columnCount; ++col) {
        this.columns[col] = new DoodElementInfo(elements[col]);
      }
      this.days = dates;
      this.flags = cFlags;
    } catch (final DoodTableException ex) {
    }
  }

  private final void markFlags() {
    // Runs the two scans of markColumnFlags on every column; the column count comes from the first
    // flags row, so at least one row is needed.
    for (int i = 0, d = flags[0].length; i < d; ++i) {
      markColumnFlags(columns[i], i);
    }
  }

  private final void markColumnFlags(final DoodElementInfo elem, final int column) {
    try {
      // Forward scan: the first row with bit 0x2 gets 0x1 and sets the element's start date and
      // first index, and 0xc00 bits (0x800 and 0x400) on rows before it are cleared. For example
      // rows 0x800, 0x0, 0x2 become 0x0, 0x0, 0x3 here, with first index 2.
      for (int i = 0, d = flags.length; i < d; ++i) {
        final int flag = flags[i][column];

        if ((flag & 2) > 0) {
          flags[i][column] = (flag | 1);
          elem.setStartDate(days[i].getDate());
          elem.setFirstIndex(i);

          break;
        } else if ((flag & 0xc00) > 0) {
          flags[i][column] = (flag & ~0xc00);
        }
      }

      // Backward scan mirrors the forward one: the last 0x2 row gets 0x4 and sets the end date and
      // last index, and 0xc00 bits after it are cleared. A column with one 0x2 row gets both 0x1
      // and 0x4 on that row; a column with none only has its 0xc00 bits cleared and keeps its old
      // indexes and dates.
      for (int i = (flags.length - 1); i >= 0; --i) {
        final int flag = flags[i][column];

        if ((flag & 2) > 0) {
          flags[i][column] = (flag | 4);

          elem.setEndDate(days[i].getDate());
          elem.setLastIndex(i);

          break;
        } else if ((flag & 0xc00) > 0) {
          flags[i][column] = (flag & ~0xc00);
        }
      }
    } catch (final DoodTableException ex) {
    }
  }

  private final void collectHoldPeriods() {
    // A new list per call; scanHoldRuns then clears it for each column.
    this.holdPeriods = new ArrayList();

    // Depends on markFlags having stored each column's first and last 0x2 row indexes.
    for (int i = 0, d = flags[0].length; i < d; ++i) {
      final DoodElementInfo elem = columns[i];
      final int startIndex = elem.getFirstIndex();
      final int finishIndex = elem.getLastIndex();

      // Columns without a marked first or last row are left as they are.
      if ((startIndex < 0) || (finishIndex < 0)) {
        continue;
      }

      // A single 0x2 row means no rows lie between first and last, so there is nothing to fill.
      if (startIndex == finishIndex) {
        continue;
      }

      final Element2 element = elem.getElement();
      final boolean allowHold = element.isAllowHold();
      final boolean allowDrop = element.isAllowDrop();
      // Flooring at 1 means a value of zero or below still requires a period of at least one day.
      final int minDays = Math.max(element.getMinDaysBetween(), 1);

      if (!allowHold) {
        // Elements without hold days get no periods. Only 0x800 is stripped, from the first row through the
        // last, inclusive.
        clearHoldFlags(i, startIndex, finishIndex);
      } else {
        // Fills every gap between work rows with HoldPeriod records and 0x40 bits first; only when
        // the element also allows drops and at least one gap was found does selectBestPeriod turn
        // one gap into a marked block.
        scanHoldRuns(i, startIndex, finishIndex);

        if (allowDrop && (this.holdPeriods.size() > 0)) {
          selectBestPeriod(i, minDays);
        }
      }
    }
  }

  private final void clearHoldFlags(final int columnIndex, final int startIndex, final int finishIndex) {
    for (int i = startIndex; i <= finishIndex; ++i) {
      final int flag = flags[i][columnIndex];

      if ((flag & 0x800) > 0) {
        flags[i][columnIndex] = (flag & ~0x800);
      }
    }
  }

  /**
   * Alternates findHoldEnd, which finds the work row a gap starts from, and createHoldPeriod,
   * which records the gap and returns the next work row; each pass moves holdIndex forward by at
   * least one row, so the loop ends at finishIndex or when findHoldEnd returns -1.
   */
  private final void scanHoldRuns(final int columnIndex, final int startIndex, final int finishIndex) {
    try {
      int holdIndex = startIndex;
      holdPeriods.clear(); //clear hold periods

      while (holdIndex < finishIndex) { //find hold periods
        holdIndex = findHoldEnd(columnIndex, holdIndex, finishIndex);

        if ((holdIndex < 0) || (holdIndex >= finishIndex)) {
          break;
        }

        holdIndex = createHoldPeriod(columnIndex, holdIndex, finishIndex);
      }
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Picks the period with the most calendar days among those with at least minDays; equal lengths
   * go to more paid days, and full ties keep the earliest because the comparison is strict. For
   * example, with minDays 2, periods of (1 calendar, 1 paid), (3, 2) and (3, 3) choose the third.
   */
  private final void selectBestPeriod(final int columnIndex, final int minDays) {
    int bestIndex = -1;
    int bestAbsDays = 0;
    int bestPaidDays = 0;

    for (int j = 0, d = holdPeriods.size(); j < d; ++j) { //find longest hold period
      final HoldPeriod hp = (HoldPeriod) holdPeriods.get(j);
      final int absDays = DoodMatrix.HoldPeriod.calendarDaysOf(hp);
      final int paidDays = DoodMatrix.HoldPeriod.paidDaysOf(hp);

      if (absDays >= minDays) {
        if ((absDays > bestAbsDays) || ((absDays == bestAbsDays) && (paidDays > bestPaidDays))) {
          bestIndex = j;
          bestAbsDays = absDays;
          bestPaidDays = paidDays;
        }
      }
    }

    // When no period reaches minDays nothing is marked and the 0x40 fill from createHoldPeriod
    // stays.
    if (bestIndex >= 0) {
      final HoldPeriod chosen = (HoldPeriod) holdPeriods.get(bestIndex);
      markHoldStart(columnIndex, DoodMatrix.HoldPeriod.startIndexOf(chosen), DoodMatrix.HoldPeriod.finishIndexOf(chosen));
    }
  }

  /**
   * Starting at a work row, walks the following non-work rows until the next 0x2 row or past
   * finishIndex, each counting one calendar day. Rows with none of the 0xf00 bits get 0x40 and
   * count as paid, rows with 0x800 or 0x200 count as paid unchanged, and rows with only 0x400 or
   * 0x100 count as calendar days only.
   */
  private final int createHoldPeriod(final int columnIndex, final int startIndex, final int finishIndex) {
    int holdIndex = startIndex;
    int absDays = 0;
    int paidDays = 0;
    final HoldPeriod hp = new HoldPeriod(startIndex);

    while (holdIndex <= finishIndex) {
      final int flag = flags[holdIndex][columnIndex];

      if ((flag & 2) > 0) {
        // The starting row is itself a 0x2 row, so it is skipped once; any later 0x2 row closes
        // the period.
        if (holdIndex == startIndex) {
          ++holdIndex;

          continue;
        } else {
          break;
        }
      }

      ++absDays;

      if ((flag & 0xf00) == 0) {
        flags[holdIndex][columnIndex] = (flag | 0x40);
        ++paidDays;
      } else if ((flag & 0xa00) > 0) {
        ++paidDays;
      }

      ++holdIndex;
    }

    // Clamped so the result never passes the column's last work row. For example, rows 6 to 10 as
    // 0x2, 0x0, 0x200, 0x400, 0x2 with start 6 give 3 calendar days, 2 paid days, 0x40 added to
    // row 7 and a finish and return value of 10, so the next scan starts at that work row.
    final int nextIndex = Math.min(holdIndex, finishIndex);

    DoodMatrix.HoldPeriod.setCalendarDaysOf(hp, absDays);
    DoodMatrix.HoldPeriod.setPaidDaysOf(hp, paidDays);
    DoodMatrix.HoldPeriod.setFinishIndexOf(hp, nextIndex);
    this.holdPeriods.add(hp);

    return nextIndex;
  }

  /**
   * Marks the chosen period as a block: the start work row gets 0x10, rows strictly between start
   * and finish that have 0x40 or 0x800 are reset to 0 with all bits cleared, and the finish row
   * gets 0x20 if it has 0x2. For example rows 0x2, 0x40, 0x200, 0x400, 0x2 become 0x12, 0x0,
   * 0x200, 0x400, 0x22.
   */
  private final void markHoldStart(final int columnIndex, final int startIndex, final int finishIndex) {
    try {
      int holdIndex = startIndex;
      int flag = flags[holdIndex][columnIndex];

      // If the start row has no 0x2 bit, nothing in the column changes.
      if ((flag & 2) != 0) {
        // mark the start of the chosen period and clear the days inside it
        flags[holdIndex][columnIndex] |= (flag | 0x10);
        ++holdIndex;

        while (holdIndex < finishIndex) {
          flag = flags[holdIndex][columnIndex];

          if ((flag & 0x840) > 0) {
            flags[holdIndex][columnIndex] = 0;
          }

          ++holdIndex;
        }

        flag = flags[holdIndex][columnIndex];

        if ((flag & 2) > 0) {
          flags[holdIndex][columnIndex] = (flag | 0x20);
        }
      }
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * Method buildSchedule.
   *
   */
  public void buildSchedule() {
    // Builds one item per existing row with one slot per column. It runs those items through
    // TableCellList together with the calendar holidays, merges the result with the original rows
    // by date, fills date gaps, and then rebuilds flags and days. The row count can grow; the
    // column count stays the same.
    final List list = new LinkedList();
    // list2 gets one ScheduleItem2 per current row, in row order, whose slots carry each column's
    // DoodElementInfo and flag value; list collects the merged output.
    final List list2 = new LinkedList();

    for (int k = 0; k < days.length; ++k) {
      final ScheduleItem2 item = new ScheduleItem2();

      // Date, rank and weight come from the DoodDay's date, count and code, and are turned back
      // into a DoodDay at the end.
      item.setDateRange(new CalendarDate(days[k].getDate()));
      item.setRank(days[k].getCount());
      item.setWeight(days[k].getCode());

      for (int l = 0; l < columns.length; ++l) {
        final WorkCodeEntry newSlot = new WorkCodeEntry();

        newSlot.setCode(item.dateRange);
        newSlot.setDetails(columns[l]);
        newSlot.setFlags(flags[k][l]);
        item.slots.add(newSlot);
      }

      list2.add(item);
    }

    // The four TableCellList calls run in this order on the red-flag entries and list2 before
    // getCells is read.
    final TableCellList list1 = new TableCellList(list2);

    list1.loadCells(SchedulerApp.getDocument().getRedFlagEntries().getAllEntries());
    list1.sortCells();
    list1.expandColumns(list2);
    list1.mergeAdjacent();

    final List list3 = list1.getCells();
    ScheduleItem2 dateRange = null;
    ScheduleItem2 item2 = null;
    final int d = list3.size();
    final int d2 = list2.size();
    int i = 0;
    int j = 0;
    CalendarDate calDate = new CalendarDate();
    CalendarDate calDate2 = new CalendarDate();

    // merge both date-ordered lists into one
    while ((i < d) || (j < d2)) {
      // Each cursor is refilled only after its item has been added to the output, and its date is
      // copied as year, month and day for the comparison.
      if ((dateRange == null) && (i < d)) {
        dateRange = (ScheduleItem2) list3.get(i);
        calDate = new CalendarDate(dateRange.dateRange.getYear(), dateRange.dateRange.getMonth(), dateRange.dateRange.getDate());
      }

      if ((item2 == null) && (j < d2)) {
        item2 = (ScheduleItem2) list2.get(j);
        calDate2 = new CalendarDate(item2.dateRange.getYear(), item2.dateRange.getMonth(), item2.dateRange.getDate());
      }

      // Once one list runs out its cursor stays null, so the rest of the other list is appended in
      // order.
      if (dateRange == null) {
        list.add(item2);
        ++j;
        item2 = null;
      } else if (item2 == null) {
        list.add(dateRange);
        ++i;
        dateRange = null;
      } else if ((dateRange != null) && (item2 != null)) {
        if (calDate.isBefore(calDate2)) {
          list.add(dateRange);
          ++i;
          dateRange = null;
        } else if (calDate.isAfter(calDate2)) {
          list.add(item2);
          ++j;
          item2 = null;
        } else {
          // On the same day the getCells item takes the original row's date, rank and weight,
          // mergeSlots is called on the original item with it, and only the original item is kept;
          // both cursors move on, so one date yields one row. For example, getCells dates 3 and 5
          // with original dates 4 and 5 give rows for 3, 4 and 5.
          dateRange.dateRange = item2.dateRange;
          dateRange.rank = item2.rank;
          dateRange.weight = item2.weight;
          item2.mergeSlots(dateRange, false);
          list.add(item2);
          ++i;
          ++j;
          dateRange = null;
          item2 = null;
        }
      }
    }

    final List list5 = list;
    // Works in place on list, which list5 only aliases.
    insertGapRows(list5);

    final int count = list5.size();

    // flags and days are replaced with new arrays. Arrays obtained earlier from getFlags or
    // getDays keep the old rows. A row with fewer slots than columns leaves zeros.
    flags = new int[count][columns.length];
    days = new DoodDay[count];

    for (int l = 0; l < count; ++l) {
      final ScheduleItem2 item3 = (ScheduleItem2) list5.get(l);

      for (int i2 = 0; i2 < item3.slots.size(); ++i2) {
        final WorkCodeEntry slot = item3.slots.get(i2);
        // Slot i2 fills column i2, so slot order must match the order of columns.
        flags[l][i2] = slot.flags;
      }

      days[l] = new DoodDay(item3.dateRange, item3.rank, item3.weight);
    }
  }

  private final void insertGapRows(final List<ScheduleItem2> itemList) {
    // Edits a copy and writes it back into itemList at the end, so the caller keeps the same list
    // object.
    final LinkedList list = new LinkedList(itemList);
    int d = list.size();
    int index = 0;

    // d is refreshed after each insert, so new rows are also compared with their successors.
    while (index < (d - 1)) {
      final ScheduleItem2 current = (ScheduleItem2) list.get(index);
      ScheduleItem2 next = null;

      try {
        next = (ScheduleItem2) list.get(index + 1);
      } catch (final Exception ex) {
        Tracer.traceError("Caught exception getting red-flag data.", null, null, ex);
      }

      // Pairs for which isDayBefore, isAfter or isSameDay holds are left alone; any other pair
      // gets a row dated current.nextDay(), with current's slots merged in, placed right after
      // current. The index then moves onto the new row, so a gap is filled one nextDay() at a time
      // until isDayBefore holds.
      if (current.getDateRange().isDayBefore(next.getDateRange())) {
        ++index;
      } else if (current.getDateRange().isAfter(next.getDateRange())) {
        ++index;
      } else if (current.getDateRange().isSameDay(next.getDateRange())) {
        ++index;
      } else if (!current.getDateRange().isDayBefore(next.getDateRange())) {
        // fill the missing day after current with a blank row
        final CalendarDate nextDate = current.getDateRange().nextDay();
        final ScheduleItem2 blankData = new ScheduleItem2(nextDate);
        blankData.mergeSlots(current, true);
        list.add(index + 1, blankData);
        d = list.size();
        ++index;
      }
    }

    itemList.clear();
    itemList.addAll(list);
  }

  private final void countFlags() {
    try {
      // Only columns with a positive getSpan() are counted; the rest keep whatever totals they had
      // before.
      for (int col = 0, d = flags[0].length; col < d; ++col) {
        final DoodElementInfo elem = columns[col];

        if (elem.getSpan() > 0) {
          countColumnFlags(elem, col);
        }
      }
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * inBlock turns on after the 0x10 row is counted and off before the 0x20 row is counted. So both
   * boundary rows count, and only the rows strictly between them are excluded from the 0x800 company
   * travel count and the holiday count.
   */
  private final void countColumnFlags(final DoodElementInfo elem, final int column) {
    try {
      int coTravelDays = 0;
      int workDays = 0;
      int holdDays = 0;
      int holidayDays = 0;
      int totalDays = 0;
      int candidateDays = 0;
      boolean foundStart = false;
      boolean foundEnd = false;
      final boolean allowHold = elem.getElement().isAllowHold();
      final int maxDay = flags.length - 1;
      boolean inBlock = false;

      for (int day = 0; day <= maxDay; ++day) {
        final int flag = flags[day][column];

        // foundStart turns on at the column's 0x1 row and only gates the holiday count.
        if (!foundStart && ((flag & 1) > 0)) {
          foundStart = true;
        }

        // foundEnd is set on the 0x4 row before the holiday test runs, so that last row never adds a
        // holiday day.
        if (foundStart && !foundEnd && ((flag & 4) > 0)) {
          foundEnd = true;
        }

        if ((flag & 0x20) > 0) {
          inBlock = false;
        }

        final boolean isBlocked = (flag & 0x40) > 0;
        final boolean isActive = foundStart && !isBlocked;

        // Company travel counts any 0x800 row outside a block, including rows before the 0x1 row
        // and after the 0x4 row.
        if (!inBlock && ((flag & 0x800) > 0)) {
          ++coTravelDays;
        }

        // Each 0x2 row is one work day; the label-based rules below can add to the same row.
        if ((flag & 2) > 0) {
          ++workDays;
        }

        // With labels on, a row with 0x100 or 0x200 adds a work day when hasPaidFlag holds and a
        // company travel day when 0x4000 is set; otherwise the exact values 4096 (0x1000) and 8192
        // (0x2000) add a work day and 16384 (0x4000) a company travel day. A combined value such
        // as 0x1002 matches none of these and counts only its 0x2 work day.
        if (isLabelsEnabled()) {
          if ((flag & 0x300) > 0) {
            if (hasPaidFlag(flag)) {
              ++workDays;
            }

            if ((flag & 0x300) > 0) {
              if ((flag & 0x4000) > 0) {
                ++coTravelDays;
              }
            }
          } else if (flag == 4096) {
            ++workDays;
          } else if (flag == 8192) {
            ++workDays;
          } else if (flag == 16384) {
            ++coTravelDays;
          }
        }

        // Hold days are rows with 0x40 and neither 0x800 nor 0x200.
        if (((flag & 0x40) > 0) && ((flag & 0xa00) == 0)) {
          ++holdDays;
        }

        // Holiday days are 0x200 rows of an element allowing hold days from the 0x1 row up to, but not including,
        // the 0x4 row, outside any block.
        if (!inBlock && (foundStart && !foundEnd && (allowHold && ((flag & 0x200) > 0)))) {
          ++holidayDays;
        }

        if ((flag & 0x10) > 0) {
          inBlock = true;
        }
      }

      // These four counts and the total are what the getColumn...Days getters return.
      elem.setCoTravelDays(coTravelDays);
      elem.setWorkDays(workDays);
      elem.setHoldDays(holdDays);
      elem.setHolidayDays(holidayDays);
      // The stored total is coTravelDays + workDays + holdDays. For example, 2 + 5 + 1 = 8.
      elem.setTotalDays(coTravelDays + workDays + holdDays);
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * True when bit 0x1000 or 0x2000 is set, whatever else is set; for example 0x1100 is true and
   * 0x4100 false.
   */
  private final boolean hasPaidFlag(final int flag) {
    boolean hasFlag = false;

    if (((flag & 0x1000) > 0)
        || ((flag & 0x2000) > 0)
    ) {
      hasFlag = true;
    }

    return hasFlag;
  }

  /**
   * Method process.
   *
   */
  public void process() {
    // The order is required: markFlags stores the first and last indexes that collectHoldPeriods
    // needs, and collectHoldPeriods writes the 0x10, 0x20 and 0x40 bits that countFlags reads. All
    // three change the flags array in place.
    try {
      markFlags();
      collectHoldPeriods();
      countFlags();
    } catch (final DoodTableException ex) {
    }
  }

  /**
   * From startIndex, returns the first row whose flag shares a bit with the mask 20; otherwise
   * remembers the latest 0x2 row and, at the first row with neither 0x2 nor any 0xf00 bit, returns
   * that remembered row, or startIndex if none. It returns -1 on running past finishIndex. For
   * example, rows 5 to 7 as 0x3, 0x2, 0x0 return 6.
   */
  private final int findHoldEnd(final int col, final int startIndex, final int finishIndex) {
    try {
      int lastHold = startIndex;

      for (int i = startIndex; i <= finishIndex; ++i) {
        final int flag = flags[i][col];

        // The column's finish row carries 0x4 from markColumnFlags, which shares a bit with 20, so
        // reaching it returns finishIndex and ends scanHoldRuns.
        if ((flag & 20) > 0) {
          return i;
        } else if ((flag & 2) > 0) {
          lastHold = i;
        } else if ((flag & 0xf00) == 0) {
          return lastHold;
        }
      }

      return -1;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getName.
   *
   * @return String
   */
  public String getName() {
    return this.name;
  }

  /**
   * Method getCellText.
   *
   * @param  col int
   * @param  row int
   * @return String
   */
  public final String getCellText(final int col, final int row) {
    // Takes (col, row) while flags is indexed [row][col]; getCellFlags does the swap.
    try {
      return buildCellText(getCellFlags(col, row));
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method isLabelsEnabled.
   *
   * @return boolean
   */
  public boolean isLabelsEnabled() {
    return this.labelsEnabled;
  }

  private final int getCellFlags(final int col, final int row) {
    try {
      return flags[row][col];
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getDayCount.
   *
   * @return int
   */
  public final int getDayCount() {
    try {
      // Number of day rows, which buildSchedule can grow.
      return flags.length;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnCoTravelDays.
   *
   * @param index int
   * @return int
   */
  public final int getColumnCoTravelDays(final int index) {
    try {
      return columns[index].getCoTravelDays();
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnCoTravelDaysByCode.
   *
   * @param  code String
   * @return int
   */
  public int getColumnCoTravelDaysByCode(final String code) {
    // -1 means the code matched no column, kept apart from a count of 0.
    final int possibleIndex = findColumnIndexByCode(code);

    return (possibleIndex >= 0) ? getColumnCoTravelDays(possibleIndex) : -1;
  }

  /**
   * Method getDayDate.
   *
   * @param index int
   * @return Date
   */
  public final Date getDayDate(final int index) {
    try {
      // Dates come from days, which buildSchedule replaces with the merged rows.
      return days[index].getDate();
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnTitle.
   *
   * @param index int
   * @return String
   */
  public final String getColumnTitle(final int index) {
    try {
      // Returns getElementCode, while getColumnCode and the ...ByCode lookups use getElementName.
      return columns[index].getElementCode();
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnTitles.
   *
   * @return String[]
   */
  public final String[] getColumnTitles() {
    // Builds a new array on each call, in column order.
    final String[] titles = new String[columns.length];

    for (int i = 0, s = titles.length; i < s; ++i) {
      titles[i] = columns[i].getElementCode();
    }

    return titles;
  }

  /**
   * Method getColumns.
   *
   * @return DoodElementInfo[]
   */
  public final DoodElementInfo[] getColumns() {
    // getColumns, getDays and getFlags hand out the internal arrays themselves, so writes through
    // them change this matrix.
    return columns;
  }

  /**
   * Method getDays.
   *
   * @return DoodDay[]
   */
  public final DoodDay[] getDays() {
    return days;
  }

  /**
   * Method getFlags.
   *
   * @return int[][]
   */
  public final int[][] getFlags() {
    return flags;
  }

  /**
   * Method getColumnByCode.
   *
   * @param code String
   * @return DoodElementInfo
   */
  public DoodElementInfo getColumnByCode(final String code) {
    try {
      final int possibleIndex = findColumnIndexByCode(code);

      return (possibleIndex >= 0) ? columns[possibleIndex] : null;
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnByName.
   *
   * @param  name String
   * @return DoodElementInfo
   */
  public DoodElementInfo getColumnByName(final String name) {
    final int possibleIndex = findColumnIndexByName(name);

    // Matches on the wrapped Element2's getName rather than getElementName.
    return (possibleIndex >= 0) ? columns[possibleIndex] : null;
  }

  /**
   * Method getColumnCode.
   *
   * @param possibleIndex int
   * @return String
   */
  public final String getColumnCode(final int possibleIndex) {
    try {
      return columns[possibleIndex].getElementName();
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnCodes.
   *
   * @return String[]
   */
  public final String[] getColumnCodes() {
    try {
      final String[] codes = new String[columns.length];

      for (int i = 0, s = codes.length; i < s; ++i) {
        codes[i] = columns[i].getElementName();
      }

      return codes;
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnDate.
   *
   * @param possibleIndex int
   * @return Date
   */
  public final Date getColumnDate(final int possibleIndex) {
    try {
      // The start date is set by the forward scan in markColumnFlags, on the column's first 0x2
      // row.
      return columns[possibleIndex].getStartDate();
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnDateByCode.
   *
   * @param  code String
   * @return Date
   */
  public Date getColumnDateByCode(final String code) {
    try {
      final int possibleIndex = findColumnIndexByCode(code);

      return (possibleIndex >= 0) ? getColumnDate(possibleIndex) : null;
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnHoldDays.
   *
   * @param possibleIndex int
   * @return int
   */
  public final int getColumnHoldDays(final int possibleIndex) {
    try {
      // This returns the hold count from countColumnFlags.
      return columns[possibleIndex].getHoldDays();
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnHoldDaysByCode.
   *
   * @param  code String
   * @return int
   */
  public int getColumnHoldDaysByCode(final String code) {
    final int possibleIndex = findColumnIndexByCode(code);

    return (possibleIndex >= 0) ? getColumnHoldDays(possibleIndex) : -1;
  }

  /**
   * Method getColumnHolidayDays.
   *
   * @param possibleIndex int
   * @return int
   */
  public final int getColumnHolidayDays(final int possibleIndex) {
    try {
      // This returns the holiday count from countColumnFlags.
      return columns[possibleIndex].getHolidayDays();
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnHolidayDaysByCode.
   *
   * @param  code String
   * @return int
   */
  public int getColumnHolidayDaysByCode(final String code) {
    try {
      final int possibleIndex = findColumnIndexByCode(code);

      return (possibleIndex >= 0) ? getColumnHolidayDays(possibleIndex) : -1;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  private final int findColumnIndexByCode(final String code) {
    try {
      // Linear search comparing code with getElementName(); the first match wins, and null columns
      // or a code for which Utility.isEmpty holds give -1.
      if ((columns != null) && !Utility.isEmpty(code)) {
        for (int i = 0, s = columns.length; i < s; ++i) {
          if (columns[i].getElementName().equals(code)) {
            return i;
          }
        }
      }

      return -1;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  private final int findColumnIndexByName(final String name) {
    try {
      if ((columns != null) && !Utility.isEmpty(name)) {
        for (int i = 0, s = columns.length; i < s; ++i) {
          // Calls equals on the argument, so a null element name simply does not match.
          if (name.equals(columns[i].getElement().getName())) {
            return i;
          }
        }
      }

      return -1;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getElementCount.
   *
   * @return int
   */
  public final int getElementCount() {
    try {
      // The element count is read from the first flags row, so it needs at least one row and
      // follows the widths passed to initialize rather than columns.length.
      return flags[0].length;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getDaySequence.
   *
   * @param index int
   * @return int
   */
  public final int getDaySequence(final int index) {
    try {
      // The count that buildSchedule also uses as each item's rank.
      return days[index].getCount();
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnEndDate.
   *
   * @param  col int
   * @return Date
   */
  public final Date getColumnEndDate(final int col) {
    try {
      // The end date is set by the backward scan in markColumnFlags, on the column's last 0x2 row.
      return columns[col].getEndDate();
    } catch (final DoodTableException ex) {
      return null;
    }
  }

  /**
   * Method getColumnEndDateByCode.
   *
   * @param  code String
   * @return Date
   */
  public Date getColumnEndDateByCode(final String code) {
    final int possibleIndex = findColumnIndexByCode(code);

    return (possibleIndex >= 0) ? getColumnEndDate(possibleIndex) : null;
  }

  /**
   * Method getColumnTotalDays.
   *
   * @param possibleIndex int
   * @return int
   */
  public final int getColumnTotalDays(final int possibleIndex) {
    try {
      return columns[possibleIndex].getTotalDays();
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnTotalDaysByCode.
   *
   * @param  code String
   * @return int
   */
  public int getColumnTotalDaysByCode(final String code) {
    try {
      final int possibleIndex = findColumnIndexByCode(code);

      // -1 when no column matches; 0 comes only from the catch.
      return (possibleIndex >= 0) ? getColumnTotalDays(possibleIndex) : -1;
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnWorkDays.
   *
   * @param possibleIndex int
   * @return int
   */
  public final int getColumnWorkDays(final int possibleIndex) {
    try {
      // This returns workDays from countColumnFlags.
      return columns[possibleIndex].getWorkDays();
    } catch (final DoodTableException ex) {
      return 0;
    }
  }

  /**
   * Method getColumnWorkDaysByCode.
   *
   * @param  code String
   * @return int
   */
  public int getColumnWorkDaysByCode(final String code) {
    final int possibleIndex = findColumnIndexByCode(code);

    return (possibleIndex >= 0) ? getColumnWorkDays(possibleIndex) : -1;
  }

  /**
   * Method isCellMarked.
   *
   * @param  col int
   * @param  row int
   * @return boolean
   */
  public final boolean isCellMarked(final int col, final int row) {
    try {
      final int flag = getCellFlags(col, row);
      // True when 0x100 or 0x200 is set; for example 0x202 is true and 0x40 false.
      final boolean hasAnyFlag = (flag & 0x300) > 0;

      return hasAnyFlag;
    } catch (final DoodTableException ex) {
      return false;
    }
  }

  private final String buildCellText(final int flags) {
    // Clears the shared static buffer first, so text from an earlier call never carries over.
    textBuffer.setLength(0);

    // Values of 0 or below give an empty string.
    if (flags > 0) {
      if (isLabelsEnabled()) {
        // The extra labels always come first, in the order fitting, rehearsal, travel.
        if ((flags & 0x1000) > 0) {
          textBuffer.append(fittingLabel);
        }

        if ((flags & 0x2000) > 0) {
          textBuffer.append(rehearsalLabel);
        }

        if ((flags & 0x4000) > 0) {
          textBuffer.append(travelLabel);
        }
      }

      // With none of the 0xf00 bits set, 0x40 shows only the hold label. Otherwise the text is a
      // start label, then a work label for 0x2, then an end label. For example, 0x3 gives
      // startLabel followed by workLabel.
      if ((flags & 0xf00) == 0) {
        if ((flags & 0x40) > 0) {
          textBuffer.append(holdLabel);
        } else {
          // 0x1 wins over 0x20 for the first label and 0x10 over 0x4 for the last; for example
          // 0x22 gives pickupLabel then workLabel, and 0x16 gives workLabel then dropLabel.
          final String firstLabel = ((flags & 1) > 0) ? startLabel : ((flags & 0x20) > 0) ? pickupLabel : "";

          textBuffer.append(firstLabel);

          if ((flags & 2) > 0) {
            textBuffer.append(workLabel);
          }

          final String lastLabel = ((flags & 0x10) > 0) ? dropLabel : ((flags & 4) > 0) ? finishLabel : "";

          textBuffer.append(lastLabel);
        }
      } else {
        // With any 0xf00 bit set, only the company travel and holiday labels follow, so the 0x2
        // and 0x40 bits are not shown; for example 0x402 yields an empty string.
        if ((flags & 0x800) > 0) {
          textBuffer.append(companyTravelLabel);
        }

        if ((flags & 0x200) > 0) {
          textBuffer.append(holidayLabel);
        }
      }
    }

    return textBuffer.toString();
  }

  /**
   * Class HoldPeriod
   *
   */
  private static final class HoldPeriod {
    /**
     * startIndex is the work row a gap starts from and finishIndex the next work row, clamped to
     * the column's last work row; the two counts are the calendar and paid days in between.
     */
    private int startIndex;
    private int finishIndex;
    private int calendarDayCount;
    private int paidDayCount;

    /**
     * Only the start is set here; createHoldPeriod fills the other three before adding the period
     * to holdPeriods.
     */
    private HoldPeriod(final int aIndex) {
      this.setStartIndex(aIndex);
    }

    private final int getStartIndex() {
      return this.startIndex;
    }

    private final void setStartIndex(final int aIndex) {
      try {
        this.startIndex = aIndex;
      } catch (final DoodTableException ex) {
      }
    }

    private final int getFinishIndex() {
      return this.finishIndex;
    }

    private final void setFinishIndex(final int aIndex) {
      try {
        this.finishIndex = aIndex;
      } catch (final DoodTableException ex) {
      }
    }

    private final int getCalendarDayCount() {
      return this.calendarDayCount;
    }

    private final void setCalendarDayCount(final int aCount) {
      try {
        this.calendarDayCount = aCount;
      } catch (final DoodTableException ex) {
      }
    }

    private final int getPaidDayCount() {
      return this.paidDayCount;
    }

    private final void setPaidDayCount(final int aCount) {
      try {
        this.paidDayCount = aCount;
      } catch (final DoodTableException ex) {
      }
    }

    /**
     * Method toString.
     *
     * @return String
     */
    @Override
    public String toString() {
      try {
        // Lists all four fields on one line.
        return "HoldPeriod: startIndex = " + startIndex + ", finishIndex = " + finishIndex + ", calendarDayCount = "
            + calendarDayCount + ", paidDayCount = " + paidDayCount;
      } catch (final DoodTableException ex) {
        return null;
      }
    }

    /**
     * The static ...Of helpers forward to the private getters and setters, and are how the outer
     * class reads and writes a HoldPeriod after constructing it.
     */
    public static int calendarDaysOf(final HoldPeriod holdPeriod) {
      return holdPeriod.getCalendarDayCount();
    }

    public static int paidDaysOf(final HoldPeriod holdPeriod) {
      return holdPeriod.getPaidDayCount();
    }

    public static int startIndexOf(final HoldPeriod holdPeriod) {
      return holdPeriod.getStartIndex();
    }

    public static int finishIndexOf(final HoldPeriod holdPeriod) {
      return holdPeriod.getFinishIndex();
    }

    public static void setCalendarDaysOf(final HoldPeriod holdPeriod, final int value) {
      try {
        holdPeriod.setCalendarDayCount(value);
      } catch (final DoodTableException ex) {
      }
    }

    public static void setPaidDaysOf(final HoldPeriod holdPeriod, final int value) {
      try {
        holdPeriod.setPaidDayCount(value);
      } catch (final DoodTableException ex) {
      }
    }

    public static void setFinishIndexOf(final HoldPeriod holdPeriod, final int value) {
      try {
        holdPeriod.setFinishIndex(value);
      } catch (final DoodTableException ex) {
      }
    }
  }

  /**
   * Class ColumnHeader
   *
   */
  private static final class ColumnHeader {
    /**
     * Per-column header values, each null or 0 until the matching setColumnKey, setColumnLabel or
     * setColumnWeight call.
     */
    private String key;
    private String label;
    private int weight;

    ColumnHeader() {
    }

    private final String getLabel() {
      return this.label;
    }

    private final String getKey() {
      return this.key;
    }

    private final int getWeight() {
      return this.weight;
    }

    private final void setLabel(final String name) {
      try {
        this.label = name;
      } catch (final DoodTableException ex) {
      }
    }

    private final void setKey(final String wkey) {
      try {
        this.key = wkey;
      } catch (final DoodTableException ex) {
      }
    }

    private final void setWeight(final int length) {
      try {
        this.weight = length;
      } catch (final DoodTableException ex) {
      }
    }

    /**
     * Same forwarding pattern as HoldPeriod; the outer class reaches headers only through these
     * static helpers.
     */
    public static String getLabelOf(final ColumnHeader columnHeader) {
      return columnHeader.getLabel();
    }

    public static String getKeyOf(final ColumnHeader columnHeader) {
      return columnHeader.getKey();
    }

    public static int getWeightOf(final ColumnHeader columnHeader) {
      return columnHeader.getWeight();
    }

    public static void setLabelOf(final ColumnHeader columnHeader, final String value) {
      try {
        columnHeader.setLabel(value);
      } catch (final DoodTableException ex) {
      }
    }

    public static void setKeyOf(final ColumnHeader columnHeader, final String value) {
      try {
        columnHeader.setKey(value);
      } catch (final DoodTableException ex) {
      }
    }

    public static void setWeightOf(final ColumnHeader columnHeader, final int value) {
      try {
        columnHeader.setWeight(value);
      } catch (final DoodTableException ex) {
      }
    }
  }

  /**
   * Class RowHeader
   *
   */
  private static final class RowHeader {
    /**
     * Row title, null until setRowLabel sets it.
     */
    private String title;

    RowHeader() {
    }

    private final void setTitle(final String aTitle) {
      try {
        this.title = aTitle;
      } catch (final DoodTableException ex) {
      }
    }

    private final String getTitle() {
      return this.title;
    }

    public static String getTitleOf(final RowHeader rowHeader) {
      return rowHeader.getTitle();
    }

    public static void setTitleOf(final RowHeader rowHeader, final String value) {
      try {
        rowHeader.setTitle(value);
      } catch (final DoodTableException ex) {
      }
    }
  }

  static {
    // Runs once when the class loads, so every instance shares this buffer and logger.
    try {
      textBuffer = new StringBuffer();
      logger = LogService.getInstance().getLogger(DoodMatrix.class);
    } catch (final DoodTableException ex) {
    }
  }
}
