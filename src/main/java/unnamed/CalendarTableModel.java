package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Lays out one Date per day in a grid of 1 or 7 columns, with blank cells before the first date so
 * weekdays line up, and keeps optional items keyed by date.
 */
public class CalendarTableModel<T> extends AbstractTableModel {

    /**
     * Ascending, one entry per day, and never empty once initRange has run; the binary search in
     * locate relies on this order.
     */
    private ArrayList<Date>       dates;
    private ArrayList<Date>       monthStarts;
    /**
     * The day after the last entry in dates, so the range is half-open at this end.
     */
    private Date                  endDate;
    private int                   columnCount;
    private int                   firstColumnDay;
    /**
     * Empty cells before dates.get(0) in the first row; always 0 in the one-column layout.
     */
    private int                   leadingBlanks;

    // map to associate dates and items on them

    private TreeMap<Date, T>      itemsByDate = new TreeMap<Date, T>();

    // c'tors

    public CalendarTableModel() {

        this(new Date(), new Date(), 7);
    }

    public CalendarTableModel(Date startDate, Date endDate, int columnCount) {

        super();

        // initRange must run first because the layout reads the first date. columnCount is still
        // 0, so setColumnCount always recomputes the layout here.
        initRange(startDate, endDate);
        setColumnCount(columnCount);
    }

    // the range displayed

    /**
     * Sets/resets the date range.
     * 
     * @param startDate
     *            Start date
     * @param endDate
     *            End date
     */
    public void setRange(Date startDate, Date endDate) {

        try {
            initRange(startDate, endDate);
            // The new first date may fall on another weekday, so leadingBlanks must be recomputed
            // before listeners are notified.
            updateLayout();

            fireTableDataChanged();
        } catch (CalendarModelException e) {}
    }

    // column count

    /**
     * Sets the number of columns
     * 
     * @param count
     */
    public void setColumnCount(int count) {

        if (columnCount != count) {
            columnCount = count;

            updateLayout();
            fireTableStructureChanged();
        }
    }

    /**
     * @return Date.
     */
    public Date getFirstDate() {

        try {
            return dates.get(0);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    /**
     * @return Date.
     */
    public Date getLastDate() {

        try {
            return dates.get(dates.size() - 1);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    /**
     * @return Date.
     */
    public Date getEndDate() {

        return endDate;
    }

    /**
     * @return int.
     */
    public int getFirstColumnDay() {

        return firstColumnDay;
    }

    /**
     * @return List<Date>.
     */
    public List<Date> getDates() {

        try {
            return new ArrayList<Date>(dates);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    /**
     * @return List<Date>.
     */
    public List<Date> getMonthStarts() {

        try {
            return new ArrayList<Date>(monthStarts);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    // table model methods

    /**
     * @param column
     *            The name of a desired table column
     * @return String.
     */
    @Override
    public String getColumnName(int column) {

        try {
            // just in case
            if (column < 0) {
                // A negative column would make the modulo below negative.
                return "-?-";
            }

            if (columnCount == 7) {
                // Offsets the column from the first-column weekday and wraps within the week. With
                // firstColumnDay two days after FIRST_DAY, column 5 gives (2 + 5) % 7 = 0, which
                // is FIRST_DAY again.
                return DateFactory.weekdayName(
                    (firstColumnDay - DateFactory.FIRST_DAY + column) % 7 + DateFactory.FIRST_DAY,
                    Locale.getDefault());
            }

            return "";
        } catch (CalendarModelException e) {
            return null;
        }
    }

    // location methods

    /**
     * The DATE TO CONVERT -> TABLE CELL
     * @param date
     *            Date to convert to the corresponding table cell
     * @return Point.
     */    
    public Point locateDate(Date date) {

        try {
            return locate(date, false);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    /**
     * @param date
     *            Date to convert to the corresponding table cell
     * @param allowEndDate
     *            Allow for an ending date to be correctly represented
     * @return Point.
     */    
    public Point locate(Date date, boolean allowEndDate) {

        int dateIndex = Collections.binarySearch(dates, date);

        // is this the last date? if so, let's check the ending date
        if (~dateIndex == dates.size()) {
            if (date.equals(endDate) && allowEndDate) {
                dateIndex = dates.size();
            }
        }

        // in BST / BRST summer time a missed lookup is mapped to its insertion point
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        TimeZone timeZone = calDate.getTimeZone();
        // The true argument asks for the zone's daylight-saving short name, so the test below
        // depends on the default zone, not on the date's season.
        String tzName = timeZone.getDisplayName(true, Calendar.SHORT);

        if (dateIndex < 0 && (tzName.equals("BRST") || tzName.equals("BST"))) {
            // Turns a miss into its insertion point, so a result of -4 becomes 3. Any other miss
            // stays negative and yields no cell.
            dateIndex = Math.abs(dateIndex) - 1;
        }

        return cellForIndex(dateIndex);

    }

    // TableModel methods

    /**
     * @return int.
     */
    @Override
    public int getRowCount() {

        try {
            // Ceiling division: 31 dates with 3 leading blanks in 7 columns give (31 + 3 + 6) / 7
            // = 5 rows.
            return (dates.size() + leadingBlanks + columnCount - 1) / columnCount;
        } catch (CalendarModelException e) {
            return 0;
        }
    }

    /**
     * @return int.
     */
    @Override
    public int getColumnCount() {

        return columnCount;
    }

    /**
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     * @return Object.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        try {
            return dateAt(rowIndex, columnIndex);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    // date access

    /**
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     * @return Date.
     */
    public Date dateAt(int rowIndex, int columnIndex) {

        try {
            return dateAt(rowIndex, columnIndex, false);
        } catch (CalendarModelException e) {
            return null;
        }
    }

    /**
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     * @param allowEndDate
     *            Allow model to return the END DATE
     * @return Date.
     */
    public Date dateAt(int rowIndex, int columnIndex, boolean allowEndDate) {

        int lastIndex = dates.size();

        if (columnIndex >= 0) {
            // Inverse of cellForIndex: row 1, column 2 with 3 leading blanks gives 7 + 2 - 3 =
            // index 6.
            int dateIndex = rowIndex * columnCount + columnIndex - leadingBlanks;
            if (dateIndex < 0) {
                return null;
            }
            if (dateIndex < lastIndex) {
                return dates.get(dateIndex);
            }

            // is this the last date? if so, let's check the ending date
            if (dateIndex > lastIndex) {
                return null;
            }
            // Exactly one cell past the last date can stand for the exclusive endDate, and only
            // when allowEndDate is set.
            if (allowEndDate) {
                return endDate;
            }
        }
        return null;
    }

    /**
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     * @return T.
     */
    public T itemAt(int rowIndex, int columnIndex) {

        try {
            Date date = dateAt(rowIndex, columnIndex);
            if (date != null) {
                return getItem(date);
            } else {
                return null;
            }
        } catch (CalendarModelException e) {
            return null;
        }
    }

    /**
     * @return int.
     */
    public int getItemCount() {

        try {
            return itemsByDate.size();
        } catch (CalendarModelException e) {
            return 0;
        }
    }

    /**
     * Nukes the collection
     */
    public void clearItems() {

        try {
            itemsByDate.clear();
        } catch (CalendarModelException e) {}
    }

    /**
     * @param date
     *            Date
     * @param item
     *            Item of type T
     */
    public void putItem(Date date, T item) {

        try {
            // Replaces any item already stored under the same date. A null date throws
            // NullPointerException from the TreeMap.
            itemsByDate.put(date, item);
        } catch (CalendarModelException e) {}
    }

    /**
     * @param item
     *            Item of type T
     * @return Date.
     */
    public Date dateOf(T item) {

        for (Map.Entry<Date, T> entry : itemsByDate.entrySet()) {
            // Compared by identity, not equals(); the earliest matching date wins.
            if (entry.getValue() == item) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * @param item
     *            Item of type T
     * @return Point.
     */
    public Point locateItem(T item) {

        try {
            Date date = dateOf(item);
            if (date != null) {
                return locateDate(date);
            }
        } catch (CalendarModelException e) {}
        return null;
    }

    /**
     * @param date
     *            Date
     * @return T.
     */
    public T getItem(Date date) {

        try {
            if (date != null) {
                return itemsByDate.get(date);
            }
        } catch (CalendarModelException e) {}

        return null;
    }

    // helpers

    /**
     * @param idx
     *            Index number
     * @return Point.
     */
    private final Point cellForIndex(int idx) {

        try {
            // is within range?
            if (idx >= 0) {
                // Index 6 with 3 leading blanks gives cell 9, which is row 1, column 2.
                int cntr = idx + leadingBlanks;
                int line = cntr / columnCount;

                return new Point(cntr - line * columnCount, /* col */line); /* row */
            }
        } catch (CalendarModelException e) {}
        return null;
    }

    // setup

    /**
     * @param startDate
     *            Start date
     * @param endDate
     *            End date
     */
    private final void initRange(Date startDate, Date endDate) {

        try {
            // avoid swapped dates
            if (startDate.after(endDate)) {
                Date lockey = endDate;
                endDate = startDate;
                startDate = lockey;
            }
            Calendar start, end;
            start = DateFactory.acquireCalendar(startDate);
            end = DateFactory.acquireCalendar(endDate);

            dates = new ArrayList<Date>();
            monthStarts = new ArrayList<Date>();

            int dayCount = 0;
            int monthCount = 0;

            // At least one day is added before the end test, so dates is never empty, even when
            // both dates are equal.
            for (;;) {
                // count a month each time a new one starts
                if (start.get(Calendar.DAY_OF_MONTH) == 1) {
                    if (dayCount > 0) {
                        ++monthCount;
                    }
                    dayCount = 0;
                }
                dates.add(start.getTime());
                ++dayCount;
                start.add(Calendar.DAY_OF_MONTH, 1);
                if (start.after(end)) {
                    break;
                }
            }
            // The calendar has already stepped past end, so this is the day after the last listed
            // date.
            this.endDate = start.getTime();

            if (dayCount > 0) {
                ++monthCount;
            }

            // generate the list of months in the calendar
            end.setTime(dates.get(0));
            end.set(Calendar.DAY_OF_MONTH, 1);

            for (int i = 0; i < monthCount; ++i) {
                monthStarts.add(end.getTime());
                end.add(Calendar.MONTH, 1);
            }

            DateFactory.releaseCalendar(start);
            DateFactory.releaseCalendar(end);
        } catch (CalendarModelException e) {}
    }

    /**
     * Computes the first column's weekday and the blank cells before the first date.
     */
    private final void updateLayout() {

        try {
            Calendar cal = DateFactory.acquireCalendar(getFirstDate());

            // A one-column day view starts on the first date's own weekday, so no blanks are
            // needed.
            if (columnCount == 1) {
                firstColumnDay = cal.get(Calendar.DAY_OF_WEEK);
            } else if (columnCount == 7) {
                // The week layout starts on the calendar's first day of week, which follows its
                // locale.
                firstColumnDay = cal.getFirstDayOfWeek();
            } else {
                // This is an Error, so the catch below does not stop it; only 1 and 7 columns are
                // supported.
                throw new AssertionError("Unexpected week length");
            }

            // check for leading absent cells (1 week)
            leadingBlanks = 0;
            while (cal.get(Calendar.DAY_OF_WEEK) != firstColumnDay) {
                ++leadingBlanks;
                // Rolling changes only the weekday and wraps around. A Wednesday start with weeks
                // beginning on Sunday gives 3 blanks.
                cal.roll(Calendar.DAY_OF_WEEK, -1);
            }
            DateFactory.releaseCalendar(cal);
        } catch (CalendarModelException e) {}
    }
}
