package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * One stripboard of a schedule: the scheduled strips, in shooting order and closed day by day by
 * day breaks, and the unscheduled strips of the boneyard, with the calendar the shooting days
 * follow and the settings the schedule file stores for the board.
 */
public class Stripboard implements Cloneable {

    /** Property fired when the header board is hidden or shown. */
    public static final String HIDE_HEADER_PROPERTY = "HeaderBoardHidden";

    /**
     * The values boards are sorted by. The field numbers are the ones the schedule file stores for
     * the sort of the stripboards.
     */
    public static enum SortKey {
        SORT_ORDER {
            @Override
            public Comparable extract(Stripboard board) {
                return Integer.valueOf(board.getSortOrder());
            }
        },
        NAME {
            @Override
            public Comparable extract(Stripboard board) {
                return board.getName() == null ? "" : board.getName();
            }
        };

        public abstract Comparable extract(Stripboard board);

        /**
         * The key for a stored field number; an unknown number sorts by the boards' sort order.
         */
        public static SortKey forField(int field) {
            return field == 1 ? NAME : SORT_ORDER;
        }
    }

    private final String key;
    private String name = "";
    private String description = "";
    private String scriptVersion = "";
    private String calendarName;
    private CalendarModel calendar;
    private boolean hideHeader;
    private boolean allowMultipleDayBreaks;
    private int sortOrder;
    private int index;
    private boolean active;
    private OutlineList scheduledList = new OutlineList();
    private BoneyardList unscheduledList = new BoneyardList();
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public Stripboard() {
        key = UUID.randomUUID().toString();
    }

    public Stripboard(String name) {
        this();
        this.name = name;
    }

    /** The key the schedule's stripboards are kept under; it stays with the board. */
    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public void setScriptVersion(String scriptVersion) {
        this.scriptVersion = scriptVersion;
    }

    public CalendarModel getCalendar() {
        return calendar;
    }

    /**
     * Binds the board to a calendar; the board then stores the calendar's name.
     */
    public void setCalendar(CalendarModel calendar) {
        this.calendar = calendar;
        this.calendarName = calendar == null ? null : calendar.getName();
    }

    /** The name of the board's calendar, as the schedule file stores it. */
    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        boolean old = this.hideHeader;
        this.hideHeader = hideHeader;
        changes.firePropertyChange(HIDE_HEADER_PROPERTY, old, hideHeader);
    }

    public boolean isAllowMultipleDayBreaks() {
        return allowMultipleDayBreaks;
    }

    public void setAllowMultipleDayBreaks(boolean allow) {
        this.allowMultipleDayBreaks = allow;
    }

    /** The sort order the user gave the board; 0 means none. */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** The board's place among the schedule's boards. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public OutlineList getScheduledList() {
        return scheduledList;
    }

    public BoneyardList getUnscheduledList() {
        return unscheduledList;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** The number of shooting days, that is of scheduled day breaks. */
    public int getDayBreakCount() {
        return scheduledList.getDayCount();
    }

    /**
     * The date of the first shooting day, or null when no scheduled day break has a date.
     */
    public Date getStartDate() {
        for (DayBreak dayBreak : scheduledList.dayBreaks()) {
            if (dayBreak.getShootingDate() != null) {
                return dayBreak.getShootingDate();
            }
        }
        return null;
    }

    /**
     * The date of the last shooting day; without a dated day break, the calendar's production
     * start date (null without a calendar).
     */
    public Date getEndDate() {
        Date end = scheduledList.getEndDate();
        if (end == null && getCalendar() != null) {
            end = getCalendar().getProductionStartDate();
        }
        return end;
    }

    /** The number of strip rows of both lists. */
    public int getRowCount() {
        return scheduledList.collectNodes(false).size() + unscheduledList.collectNodes(false).size();
    }

    /** Renumbers the strips of both lists in their order. */
    public void refresh() {
        scheduledList.refresh();
        unscheduledList.refresh();
    }

    /**
     * Dates the scheduled day breaks again from the calendar: the first one gets the calendar's
     * first working day from its production start (the Prod Start the calendar
     * dialog edits; the calendar window and the printed schedule start there too), each next one
     * the next working day. Without a calendar the dates are left as they are.
     */
    public void reset() {
        if (calendar == null || calendar.getProductionStartDate() == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(calendar.getProductionStartDate());
        for (DayBreak dayBreak : scheduledList.dayBreaks()) {
            // A calendar with every day off gives
            // each break the date reached after a year.
            for (int i = 0; i < 366 && calendar.isDayOff(day); i++) {
                day.add(Calendar.DATE, 1);
            }
            dayBreak.touchDate(day.getTime());
            day.add(Calendar.DATE, 1);
        }
    }

    /**
     * Puts a new strip right after the current one, in whichever list holds the current one (the
     * callers pass the new sheet first).
     */
    public void insertStripAfter(Strip strip, Strip current) {
        AssignmentMapper list = scheduledList;
        StripView3 view = list.findNodeFor(current);
        if (view == null) {
            list = unscheduledList;
            view = list.findNodeFor(current);
        }
        if (view != null) {
            list.insertAfter(Collections.singletonList(new StripView3(strip)), view);
        }
    }

    /**
     * Whether the strip is on the board, in the scheduled list.
     */
    public boolean isScheduled(Strip strip) {
        return scheduledList.findNodeFor(strip) != null;
    }

    /**
     * Whether the strip lies in the boneyard, the unscheduled list.
     */
    public boolean isUnscheduled(Strip strip) {
        return unscheduledList.findNodeFor(strip) != null;
    }

    /**
     * Takes the strip off the board, from whichever list holds it.
     */
    public void removeStrip(Strip strip) {
        StripView3 view = scheduledList.findNodeFor(strip);
        if (view != null) {
            scheduledList.removeNode(view);
            return;
        }
        view = unscheduledList.findNodeFor(strip);
        if (view != null) {
            unscheduledList.removeNode(view);
        }
    }

    /**
     * A copy of the board with copies of its strip views, for the undo history. It keeps the key, so
     * it stands for the same board.
     */
    @Override
    public Object clone() {
        try {
            Stripboard copy = (Stripboard) super.clone();
            copy.changes = new PropertyChangeSupport(copy);
            copy.scheduledList = new OutlineList();
            scheduledList.copyViewsTo(copy.scheduledList);
            copy.unscheduledList = new BoneyardList();
            unscheduledList.copyViewsTo(copy.unscheduledList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether another board (a copy of this one, say) holds the same strips in the same order, on
     * the board and in the boneyard.
     */
    public boolean matches(Stripboard other) {
        return sameStrips(scheduledList, other.scheduledList)
                && sameStrips(unscheduledList, other.unscheduledList);
    }

    private static boolean sameStrips(AssignmentMapper one, AssignmentMapper two) {
        List views1 = one.collectNodes(false);
        List views2 = two.collectNodes(false);
        if (views1.size() != views2.size()) {
            return false;
        }
        for (int i = 0; i < views1.size(); i++) {
            Strip strip1 = ((StripView3) views1.get(i)).getStrip();
            Strip strip2 = ((StripView3) views2.get(i)).getStrip();
            if (strip1 != strip2 && !java.util.Objects.equals(strip1.getKey(), strip2.getKey())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
