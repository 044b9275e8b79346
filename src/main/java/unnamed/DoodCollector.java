package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Creates the Days Out of Days table from data in the main schedule.
 */
public final class DoodCollector {

	/**
	 * Set by the static block below; stays null if getLogger throws DoodCollectorException.
	 */
	private static LogService.Log log;

    static {
        try {
            log = LogService.getInstance().getLogger(DoodCollector.class);
        } catch (DoodCollectorException e) {
        }
    }

    /**
     * 86,400,000 ms, which fits in an int; turns a millisecond span into whole days.
     */
    private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Create a Days Out of Days collector.
     */
    public DoodCollector(boolean useFilter) {
        // Sets the filter flag read by buildTable.
        setUseDefaultFilter(useFilter);
    }

    public DoodCollector() {
    	// The default filter takes elements from getSortedElementsInCategory.
    	this(true);
	}

	/**
     * Setter for default filter flag.
     * 
     * @param useFilter
     */
    public void setUseDefaultFilter(boolean useFilter) {
        useDefaultFilter = useFilter;
    }

    /**
     * Collect data for one category.
     * @param strCategory
     * @return DoodMatrix The collected data, or null if the collection failed.
     */
    public DoodMatrix collect(final String strCategory) {
        // Each call starts from a fresh table. On a null result, getErrorMessage gives the reason.
        try {
            // clear table
            output = new DoodMatrix();
            // get data for selected strCategory of elements
            final String[][] dataArray = validateCategory(strCategory);
            if (dataArray == null) {
                return null;
            }
            return output;
        } catch (DoodCollectorException e) {
            return null;
        }
    }

    /**
     * Convenience method: collects data from given category name to the caller. 
     * The default filter is not used.
     * 
     * @param strCategory
     * @return DoodMatrix  The collected data.
     */
    public static DoodMatrix create(final String strCategory) {
        try {
            // Without the default filter, elements come from getElementsInCategory rather than the
            // sorted list.
            DoodCollector creator = new DoodCollector(false);
            return creator.collect(strCategory);
        } catch (DoodCollectorException e) {
            return null;
        }
    }

    public String getErrorMessage() {
        // Logs the message on every read. It is null after a run that passed validation.
        try {
            log.error(errorMessage);
            return errorMessage;
        } catch (DoodCollectorException e) {
            return null;
        }
    }

    private boolean useDefaultFilter = true;

    private String errorMessage;

    private DoodMatrix output;
    
    /**
     * Checks the category and the current schedule, then collects the data.
     * The error message is set when the collection fails.
     * 
     * @param strCategory
     * @return The data, or null if an error occurred.
     */
    private String[][] validateCategory(final String strCategory) {
        String[][] dataArray = null;
        // Cleared first so a message from an earlier failed run does not survive a later one.
        errorMessage = null;

        // the user must select an strCategory
        if (strCategory == null || strCategory.trim().length() == 0) {
            errorMessage = "No category has been selected.";
            return null;
        }
        // there must be a current schedule
        AppSession session = SchedulerApp.getDocument();
        // buildTable dereferences the session, so this check must come first.
        if (session == null) {
            errorMessage = "No schedule is currently available";
            return null;
        }
        dataArray = buildTable(strCategory);
        // buildTable returns null when there is no schedule or no activity strip. It returns an
        // empty array when the category has no named elements. The two cases get different
        // messages.
        if (dataArray == null) {
            errorMessage = "No Day Out of Days data is available.\nThe stripboard may be empty.";
            return null;
        } else if (dataArray.length == 0 || dataArray[0] == null || dataArray[0].length <= 3) {
            // The first row's first three entries are not element columns, so three or fewer means
            // no elements.
            errorMessage = "No elements were found for the\n\"" + strCategory + "\" strCategory.";
            return null;
        }
        return dataArray;
    }

    /**
     * Collects the day data of the category into the output table.
     * 
     * @return a non-empty array on success, an empty array if there are no
     *         elements to display, or null if there is no data
     */
    private String[][] buildTable(final String strCategory) {
        AppSession session = SchedulerApp.getDocument();
        Vector vecOfElements = null;
        // The filter flag only picks which element list is read.
        if (useDefaultFilter) {
            vecOfElements = session.getElements().getSortedElementsInCategory(strCategory);
        } else {
            vecOfElements = session.getElements().getElementsInCategory(strCategory);
        }
        // Remove the ones with blank names.
        for (int i = vecOfElements.size() - 1; i >= 0; --i) {
            // Walks backwards so a removal does not shift entries still to be checked.
            if (Utility.isEmpty(((Element2) vecOfElements.get(i)).getName())) {
                vecOfElements.remove(i);
            }
        }
        if (vecOfElements.size() == 0) {
            // An empty array, unlike null, means the category has no named elements.
            return new String[0][0];
        }
        Stripboard schedule = session.getStripBoards().getActiveBoard();
        if (schedule == null) {
            return null;
        }
        Element2[] orderedElements = (Element2[]) vecOfElements.toArray(new Element2[0]);
        // Unique ids of the elements, in table order.
        String[] uniqueIDs = new String[orderedElements.length];
        for (int i = 0, length = uniqueIDs.length; i < length; ++i) {
            // uniqueIDs[i] belongs to orderedElements[i]; computeStatuses relies on this index
            // match.
            uniqueIDs[i] = orderedElements[i].getUniqueId();
        }
        boolean cumulative = schedule.isAllowMultipleDayBreaks();
        // True once an activity since the last element strip has computed statuses.
        boolean firstPassGiven = false;
        CalendarModel myCalendar = schedule.getCalendar();
        Calendar dayOfMonth = Calendar.getInstance();
        HashSet elementIDs = new HashSet();
        // Keyed by Date. A later activity on the same date replaces the earlier entry.
        HashMap days = new HashMap(); // keys are dates, values are {date, sequence, status, statuses per element}
        // Get 1st & last dates.
        Date date = null;
        Date firstDate = null;
        Date lastDate = null;
        OutlineList myIter = schedule.getScheduledList();
        StripView3 node = myIter.getFirst();
        // The first node only supplies the level; processing starts with the node after it.
        int topNodeLevel = node.getLevel();
        // The loop stops at the first node on another level.
        while (myIter.hasNext(node)) {
            node = myIter.getNext(node);
            Strip strip = node.getStrip();
            if (node.getLevel() != topNodeLevel) {
                break; // finished
            }
            if (node.getSheetType() == 2) {
                // Element ids pile up across consecutive type 2 strips until the next activity
                // uses them. Resetting the flag makes that activity compute statuses even in
                // cumulative mode.
                elementIDs.addAll(strip.getCastSet());
                firstPassGiven = false;
                continue; 
            }
            if (node.getSheetType() != 1) {
                continue; // not a day or element
            }
            // In cumulative mode only the first activity after element strips computes statuses.
            if (!cumulative || !firstPassGiven) {
                // Without cumulative mode every activity computes its own statuses.
                firstPassGiven = true;
                date = ((DayBreak) strip).getShootingDate();
                dayOfMonth.setTime(date);
                int status = statusFlags(myCalendar, dayOfMonth);
                // Record data for the given date.
                int sequence = strip.getSequence();
                int[] orderedValues = computeStatuses(uniqueIDs, elementIDs, strCategory, status);
                Object[] newDay = new Object[] { date, new Integer(sequence), 
                                new Integer(status), orderedValues };
                days.put(date, newDay);
                if (firstDate == null) {
                    firstDate = date;
                }
                // The ids count only toward this day; an activity with no element strips before it
                // shows no worked element.
                elementIDs.clear();
            }
            else { // cumulative - copy the statuses of the previous day
                // date still holds the previous activity's date here, so this reads the previous
                // day. It must run before date is reassigned.
                Object[] oldDay = (Object[]) days.get(date);
                date = ((DayBreak) strip).getShootingDate();
                int sequence = strip.getSequence();
                int[] oldValues = (int[]) oldDay[3];
                int[] newValues = new int[oldValues.length];
                // Each day gets its own array, so changing one day's statuses leaves the previous
                // day's unchanged.
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                // Keeps the previous day's status flags rather than recomputing them for the new
                // date.
                Object[] newDay = new Object[] { date, new Integer(sequence),
                                oldDay[2], newValues };
                days.put(date, newDay);
            }
            lastDate = date;
        }
        if (days.size() == 0) {
            // No activity strip was found.
            return null;
        }
        // Get date range.
        Calendar lastCal = DisplayUtils.truncateToDay(lastDate);
        // Inclusive day count. Example: first and last three days apart at the same clock time
        // gives 3 × 86,400,000 / 86,400,000 + 1 = 4. The DST offset restores the hour lost when
        // the span crosses into daylight saving, which integer division would otherwise drop as a
        // whole day.
        int nDays = (int) ((lastDate.getTime() + lastCal.get(Calendar.DST_OFFSET) - firstDate.getTime()) / MILLIS_PER_DAY) + 1;
        // Fill arrays.
        Date iDate = firstDate;
        DoodDay[] orderedDays = new DoodDay[nDays];
        // One row per day, one column per element in orderedElements order.
        int[][] dataArray = new int[nDays][orderedElements.length];
        for (int i = 1; i <= nDays; ++i) {
            Object[] day = (Object[]) days.get(iDate);
            if (day != null) {
                orderedDays[i-1] = new DoodDay((Date)day[0], ((Integer)day[1]).intValue(), ((Integer)day[2]).intValue());
                dataArray[i-1] = (int[])day[3];
            }
            else { // no activity for the given date - use date status flags as statuses for all elements
                // No activity on this date: every element gets the date's flags and none is marked
                // worked.
                dayOfMonth.setTime(iDate);
                int status = statusFlags(myCalendar, dayOfMonth);
                orderedDays[i-1] = new DoodDay(iDate, 0, status);
                int[] orderedValues = new int[orderedElements.length];
                for (int j = 0, l = orderedValues.length; j < l; ++j) {
                    orderedValues[j] = status;
                }
                dataArray[i-1] = orderedValues;
            }
            dayOfMonth.setTime(iDate);
            // Adding a calendar day keeps the clock time across DST changes; adding MILLIS_PER_DAY
            // would not.
            dayOfMonth.add(Calendar.DAY_OF_YEAR, 1);
            iDate = dayOfMonth.getTime();
        }

        output.initialize(strCategory, orderedElements, orderedDays, dataArray);
        output.process();

		log.info("Collecting Data For DOOD");

		return new String[4][4];
    }
    
    /**
     * Gather code for each element on the current date.
     * @param uniqueIDs An array of unique element id's.
     * @param elementIDs A set of element id's.
     * @param strCategory The strCategory being processed.
     * @param status The day status for the current date.
     */
    private static int[] computeStatuses(final String[] uniqueIDs, final HashSet elementIDs,
                    final String strCategory, int status) {
        try {
            // One value per uniqueID, in the same order.
            int[] orderedValues = new int[uniqueIDs.length];
            // Initialize each element to the date status flags.
            for (int j = 0, l = orderedValues.length; j < l; ++j) {
                // Every element starts with the day's status flags.
                orderedValues[j] = status;
            }
            // Set each working element's status to "worked".
            ElementStore store = SchedulerApp.getDocument().getElements();
            for (Iterator iterId = elementIDs.iterator(); iterId.hasNext();) {
                String id = (String) iterId.next();
                Element2 element = store.getElementById(id);
                // Ids unknown to the store are skipped.
                if (element == null) {
                    continue;
                }
                // The cast set may hold elements of any category; only this category is counted.
                if (strCategory.equals(element.getCategoryName())) {
                    // Find the element's position; the statuses stay
                    // in the same order as the uniqueIDs.
                    for (int i = 0, length = uniqueIDs.length; i < length; ++i) {
                        if (id.equals(uniqueIDs[i])) {
                            // Assigns 2, replacing the day flags rather than adding to them. Ids
                            // not in uniqueIDs, such as blank-named elements, change nothing.
                            orderedValues[i] = 2;
                            break;
                        }
                    }
                }
            }
            return orderedValues;
        } catch (DoodCollectorException e) {
            return null;
        }
    }

    /**
     * Gets the status flags for a date.
     * 
     * @param aDay
     * @return int
     */
    private static int statusFlags(CalendarModel myCalendar, Calendar aDay) {
        // Day type bits 8, 4 and 1 map to 0x100, 0x200 and 0x800; other bits are ignored. Example:
        // day type 9 gives 0x900.
        byte result = myCalendar.getDayType(aDay);
        int status = 0;
        // Apply masks for statuses.
        if ((result & 8) > 0) {
            status |= 0x100;
        }
        if ((result & 4) > 0) {
            status |= 0x200;
        }
        if ((result & 1) > 0) {
            status |= 0x800;
        }
        return status;
    }

    /**
     * Puts the newly collected dood data into the control table.
     */
    private final void fillOutput(final String[][] dataArray) {
        // Init table.
        output.setRowCount(dataArray[0].length - 3);
        // Row 0 holds row labels from index 3 on. Row i+1 holds column i as key, label, weight,
        // then one cell per row label.
        output.setColumnCount(dataArray.length - 1);
        int total = dataArray[0].length - 3;
        // Fill out the row labels.
        for (int i = 0; i < total; ++i) {
            output.setRowLabel(i, dataArray[0][i + 3]);
        }
        // Fill out the column keys, labels and weights.
        total = dataArray.length - 1;
        for (int i = 0; i < total; ++i) {
            output.setColumnKey(i, dataArray[i + 1][0]);
            output.setColumnLabel(i, dataArray[i + 1][1]);
            String weight = dataArray[i + 1][2];
            if (weight != null && weight.trim().length() > 0) {
                // A blank weight leaves the column weight unset. A non-numeric weight throws
                // NumberFormatException, which is not caught here.
                output.setColumnWeight(i, Integer.parseInt(weight.trim()));
            }
        }
        // Copy cells over.
        for (int j = 0; j < total; ++j) {
            int max = dataArray[0].length - 3;
            for (int i = 0; i < max; ++i) {
                String cell = dataArray[j + 1][i + 3];
                // dataArray[j + 1] is column j, so the cell goes to row i, column j.
                output.setCell(cell, i, j);
            }
        }
    }
}
