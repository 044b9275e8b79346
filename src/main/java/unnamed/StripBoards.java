package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEdit;

/**
 * Manages the stripboards in a schedule.
 */
public class StripBoards {

    /**
     * Sort field meaning that boards are not sorted in "sortBoards".
     */
    public static final int NONE = -1;

    /**
     * Comparator that orders boards by their index.
     */
    private static Comparator INDEX_ORDER;

    // constants

    /**
     * Name of this class, used in error reports.
     */
    private static final String NAME = "StripBoards";

    static {
        try {
            // Sorts boards by ascending index. For the indexes sortBoards assigns (0..n-1), the
            // subtraction cannot overflow.
            INDEX_ORDER = new Comparator() {
                /*
                 * Answer the index difference between the given two stripboards.
                 */
                public int compareIndex(Stripboard left, Stripboard right) {
                    try {
                        return left.getIndex() - right.getIndex();
                    } catch (BoardsException boardError) {
                    }
                    return 0;
                }

                @Override
                public int compare(Object left, Object right) {
                    try {
                        return compareIndex((Stripboard) left, (Stripboard) right);
                    } catch (BoardsException boardError) {
                    }
                    return 0;
                }
            };
        } catch (BoardsException boardError) {
        }
    }

    // variables

    /**
     * Version number for this set of stripboards
     */
    private int version = 0;

    // sorting parameters

    /**
     * Field by which boards are sorted, or NONE.
     */
    private int sortField = 0;

    /**
     * True if sorting in ascending order, otherwise false.
     */
    private boolean sortAscending = true;

    /**
     * Stripboards keyed by board key.
     */
    private HashMap<String, Stripboard> boardsByKey = null;

    /**
     * The active stripboard.
     */
    private Stripboard activeBoard = null;

    // listeners

    /**
     * List of listeners to the collection of stripboards.
     */
    private ArrayList<ChangeListener> changeListeners;

    /**
     * A single event to report to all listeners.
     */
    private ChangeEvent changeEvent;

    // undo history

    /**
     * UndoHandler to maintain a history of changes to the stripboards.
     */
    private UndoHandler undoHandler;

    /**
     * Create an empty set of stripboards.
     */
    public StripBoards() {
        boardsByKey = new HashMap<String, Stripboard>();
        changeListeners = new ArrayList<ChangeListener>();
        changeEvent = new ChangeEvent(this);
        undoHandler = new UndoHandler();
    }

    /**
     * Answer the board marked as active, if any.
     *
     * @return Schedule The active board as a Schedule instance, or null if no board is active.
     */
    public Stripboard getActiveBoard() {
        return activeBoard;
    }

    /**
     * Set the given board as the active stripboard.
     *
     * @param activeBoard The Schedule to activate.
     */
    public void setActiveBoard(Stripboard activeBoard) {
        try {
            // Nothing is fired when the given board is already active.
            final Stripboard prior = this.activeBoard;
            if (prior != activeBoard) {
                // The prior board is deactivated before the new one is marked active.
                if (prior != null)
                    prior.setActive(false);
                this.activeBoard = activeBoard;
                if (activeBoard != null)
                    activeBoard.setActive(true);
                // 4: no board active, 3: first board activated, 5: active board switched
                final int type;
                if (null == activeBoard)
                    type = 4;
                else if (null == prior)
                    type = 3;
                else
                    type = 5;
                // The event carries both the prior and the new board. Either one may be null.
                SchedulerApp.getComponentHelper().fireChange(BoardListener.class, type, new BoardEvent(this, "BoardActive", prior, activeBoard));
                // The document is enabled even when no board is active any longer.
                SchedulerApp.setDocumentModified(true);
            }
            // Runs on every call, even when the active board did not change.
            if (null == this.activeBoard)
                SchedulerApp.getDocument().getStatusBar().setMessage(ReportColumns.SHEET_LABEL);
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Deactivate all boards and remove all schedule frames.
     */
    public void deselectAll() {
        try {
            // Listeners receive the no-active-board event before any frame is removed.
            setActiveBoard(null);
            AppWindowManager wm = SchedulerApp.getWindowManager();
            for (AbstractSelectionModel smodel : wm.getScheduleFrames()) {
                smodel.applyVisible(false);
                wm.removeFrame(wm.getFrameId(smodel));
            }
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Set the stripboard of the given name to be active, and answer whether the operation succeeded.
     *
     * @param name The string name of the stripboard to activate.
     * @return true if the operation succeeded, else false.
     */
    public boolean setActiveByName(String name) {
        // An unknown name deactivates the current board and answers false.
        setActiveBoard(findByName(name));
        return null != activeBoard;
    }

    /**
     * Answer the stripboard with the given name.
     *
     * @param name The string name of the stripboard to answer.
     * @return Schedule The stripboard, if any that has that name.
     */
    public Stripboard findByName(String name) {
        try {
            // Names for which Utility.isEmpty holds answer null without a search.
            if (!Utility.isEmpty(name)) {
                // Linear search in HashMap order. If two boards share a name, whichever comes
                // first in that order wins.
                Stripboard boards[] = getBoardsUnsorted();
                for (int i = 0, count = boards.length; i < count; i++) {
                    Stripboard board = boards[i];
                    if (null != board && name.equals(board.getName()))
                        return board;
                }
            }
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer the name of the active stripboard, or an empty string if none is currently active.
     *
     * @return The name of the active board.
     */
    public String getActiveName() {
        // Never answers null. A missing board or a null name gives "".
        String name = "";
        if (null != activeBoard) {
            name = activeBoard.getName();
            if (null == name)
                name = "";
        }
        return name;
    }

    /**
     * Answer a string label for the given strip status.
     *
     * @param status strip status
     * @return The label for the given status
     */
    public static String statusLabel(int status) {
        // Only 10 and 20 have labels. Any other status gives "".
        if (status == 10)
            return "Scheduled";
        else if (status == 20)
            return "Unscheduled";
        else
            return "";
    }

    /**
     * Answer the first stripboard available in this instance's key set.
     */
    public Stripboard firstBoard() {
        try {
            // "First" follows HashMap order, not board index.
            for (Stripboard board : getBoardsUnsorted())
                if (null != board)
                    return board;
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer the Schedule whose key is given.
     *
     * @param key The string key of the Schedule to answer.
     * @return Schedule The stripboard identified by the given key. Otherwise null if no such Schedule exists.
     */
    public Stripboard getBoard(String key) {
        try {
            // Looks up by board key, which may differ from the board's name.
            return boardsByKey.get(key);
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer the ArrayList of keys for stripboards in this collection, if any. Otherwise answer null.
     *
     * @return ArrayList<String> The list of strings that comprise the keys of all the Schedules currently in this collection.
     */
    public ArrayList<String> getBoardKeys() {
        try {
            // Answers null rather than an empty list when there are no boards. Callers below check
            // for that.
            return !boardsByKey.isEmpty() ? new ArrayList<String>(boardsByKey.keySet()) : null;
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer these boards as an array.
     *
     * @return Schedule[] The boards in this stripboard list, as an array of stripboards.
     */
    public Stripboard[] getBoardArray() {
        try {
            // The array is in ascending index order.
            ArrayList<Stripboard> boards = getSortedBoards();
            return boards.toArray(new Stripboard[boards.size()]);
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer an unsorted array of all the Schedules in this manager.
     *
     * @return Schedule[] The newly created array.
     */
    public Stripboard[] getBoardsUnsorted() {
        try {
            return boardsByKey.values().toArray(new Stripboard[boardsByKey.size()]);
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer the stripboard with the given title, ignoring case.
     *
     * @param title The string title of the stripboard to answer.
     * @return Schedule The Schedule, if any, that has the given title.
     */
    public Stripboard findByTitle(String title) {
        Stripboard match = null;
        // Case-insensitive. Which of several matching boards is found depends on HashMap order.
        for (Map.Entry<String, Stripboard> entry : boardsByKey.entrySet()) {
            Stripboard board = entry.getValue();
            if (null != board.getName() && board.getName().equalsIgnoreCase(title)) {
                match = board;
                break;
            }
        }
        return match;
    }

    /**
     * Answer the first Schedule in this container with the given calendar.
     *
     * @param cal The calendar to look for.
     * @return Schedule The stripboard that uses the given calendar.
     */
    public Stripboard findByCalendar(CalendarModel cal) {
        ArrayList<String> keys = getBoardKeys();
        // Null keys means there are no boards, and the search answers null.
        if (keys != null)
            for (ListIterator<String> p = keys.listIterator(); p.hasNext(); ) {
                Stripboard board = getBoard(p.next());
                if (board.getCalendar().equals(cal))
                    return board;
            }
        return null;
    }

    /**
     * Answer the date of the first board that uses the given calendar, preferring the active board. If no Schedule in this collection uses the given calendar, answer the calendar's production start date.
     *
     * @param cal The calendar whose date we want.
     * @return Date The date for the given calendar.
     */
    public Date getDateFor(CalendarModel cal) {
        // The active board's date wins over any other board with the same calendar.
        if ((activeBoard != null) && activeBoard.getCalendar().equals(cal))
            return activeBoard.getEndDate();
        for (Stripboard board : boardsByKey.values())
            if (board.getCalendar().equals(cal))
                return board.getEndDate();
        // Used only when no board uses the calendar.
        return cal.getProductionStartDate();
    }

    /**
     * Answer the current number of stripboards in the underlying map.
     *
     * @return int The number of stripboards.
     */
    public int size() {
        try {
            return boardsByKey.size();
        } catch (BoardsException boardError) {
        }
        return 0;
    }

    /**
     * Answer the number of shooting days of all the stripboards in this collection.
     */
    public int getDayBreakCount() {
        int count = 0;
        for (Stripboard board : getBoardsUnsorted())
            if (null != board)
                count += board.getDayBreakCount();
        return count;
    }

    /**
     * Refresh all the stripboards in this collection.
     */
    public void refreshAll() {
        try {
            for (Stripboard board : getBoardsUnsorted())
                if (null != board)
                    board.refresh();
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Reset all the Schedules in this collection.
     */
    public void resetAll() {
        try {
            for (Stripboard board : boardsByKey.values())
                board.reset();
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Add a stripboard. If this stripboard replaces one with the same key, copy its sort index for the new board.
     *
     * @param board The Schedule to add.
     */
    public void addBoard(Stripboard board) {
        try {
            // A board with an existing key keeps the old board's index. A new key goes to the end,
            // for example index 3 when 3 boards are present.
            Stripboard previous = boardsByKey.get(board.getKey());
            if (previous != null)
                board.setIndex(previous.getIndex());
            else
                board.setIndex(boardsByKey.size());
            // putBoard may make this board active before the indexes are renumbered.
            putBoard(board);
            sortBoards();
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Add the given Schedule to this container by its string key.
     *
     * @param board The Schedule to put into this container.
     */
    public void putBoard(Stripboard board) {
        boardsByKey.put(board.getKey(), board);
        // A board that makes the map size 1 becomes active. This includes replacing the only board
        // under the same key.
        if (boardsByKey.size() == 1)
            setActiveBoard(board); // the only board becomes active
    }

    /**
     * Remove the given board from this stripboard manager.
     *
     * @param board The Schedule to remove.
     */
    public void removeBoard(Stripboard board) {
        try {
            boardsByKey.remove(board.getKey());
            // The remaining boards are renumbered 0..n-1, and listeners are notified.
            sortBoards();
        } catch (BoardsException boardError) {
        }
    }

    // MANIPULATION METHODS

    /**
     * Insert a strip for the given Strip into every stripboard.
     *
     * @param strip The new Strip around which to build the strip.
     */
    public void insertStrip(Strip strip) {
        // level 10 is scheduled, 20 unscheduled (see statusLabel)

        Stripboard active = activeBoard;
        // With no active board, only the other boards receive the strip.
        if (active != null) {
            StripView3 node = new StripView3(strip);
            // At the active point, a board with at most one item before and one after gets the
            // strip as scheduled. Each board gets its own StripView3.
            if (AppSettings.isAtActivePoint() && !active.getScheduledList().hasNodes() && !active.getUnscheduledList().hasNodes()) {
                node.setLevel(10);
                active.getScheduledList().append(node);
            } else if (AppSettings.isEndOfAreaMarker()) {
                node.setLevel(10);
                active.getScheduledList().append(node);
            } else {
                node.setLevel(20);
                active.getUnscheduledList().append(node);
            }
            // The list that took the strip numbers its strips again.
            (node.getLevel() == 10 ? active.getScheduledList() : active.getUnscheduledList()).refresh();
        }

        // now add the node for all other Schedules

        ArrayList<String> keys = getBoardKeys();
        // No boards, so nothing more to add.
        if (keys == null)
            return;

        for (int i = 0, size = keys.size(); i < size; i++) {
            Stripboard board = getBoard(keys.get(i));
            // The active board was handled above and is skipped so it does not get the strip
            // twice.
            if (board != activeBoard) {
                StripView3 node = new StripView3(strip);

                if (AppSettings.isEndOfAreaMarker()) {
                    node.setLevel(10);
                    board.getScheduledList().append(node);
                } else {
                    node.setLevel(20);
                    board.getUnscheduledList().append(node);
                }
                (node.getLevel() == 10 ? board.getScheduledList() : board.getUnscheduledList()).refresh();
            }
        }
    }

    /**
     * Insert a strip after the current one in the active board and add an unscheduled strip for it to all other boards.
     *
     * @param strip   The new Strip.
     * @param current The Strip after which it goes.
     */
    public void insertStripAfter(Strip strip, Strip current) {
        try {

            // Needs an active board. Otherwise the NullPointerException lands in the catch below
            // and is only logged.
            activeBoard.insertStripAfter(strip, current);

            // now, for all other Schedules

            ArrayList<String> keys = getBoardKeys();
            if (keys == null)
                return;

            int size = keys.size();
            for (int i = 0; i < size; i++) {
                Stripboard board = getBoard(keys.get(i));
                if (board != activeBoard) {
                    // Other boards receive the new strip as an unscheduled strip.
                    StripView3 taskNode = new StripView3(strip);

                    // set the level to 20/unscheduled
                    taskNode.setLevel(20);
                    board.getUnscheduledList().append(taskNode);
                }
            }
            // Event 6 is fired after all boards are updated and carries the new strip.
            ScheduleEventDispatch.scheduleEvent(this, 6, strip);
        } catch (Exception e) {
            // Any exception is logged, not rethrown. Boards already updated keep their changes.
            Tracer.traceError("Error in inserting strip from stripboards!", NAME, "insertBDSheet", e);
        }
    }

    /**
     * Remove the given Strip from all stripboards and fire the remove event.
     *
     * @param strip The Strip to remove.
     */
    public void deleteStrip(Strip strip) {
        try {
            // Always fires the remove event.
            removeStrip(strip, true);
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Remove the given Strip from all stripboards under my management.
     *
     * @param strip The Strip to remove.
     * @param fireEvent true to fire the remove event
     */
    public void removeStrip(Strip strip, boolean fireEvent) {
        try {
            ArrayList<String> keys = getBoardKeys();
            if (keys != null)
                for (int i = 0, size = keys.size(); i < size; i++)
                    getBoard(keys.get(i)).removeStrip(strip);

            if (fireEvent)
                ScheduleEventDispatch.scheduleEvent(this, 5, strip);

        } catch (Exception e) {
            Tracer.traceError("Error in deleting breakdown sheet from stripboards!", NAME, "deleteBDSheet", e);
        }
    }

    // HOUSEKEEPING METHODS

    /**
     * Answer the largest row count of any stripboard in this manager.
     *
     * @return The maximum row count, or 0 if there are no boards.
     */
    public int maxLength() {
        int maxLen = 0;
        ArrayList<String> keys = getBoardKeys();
        // No boards gives 0.
        if (keys == null)
            return maxLen;

        for (int i = 0, size = keys.size(); i < size; ++i) {
            int len = getBoard(keys.get(i)).getRowCount();
            if (maxLen < len)
                maxLen = len;
        }
        return maxLen;
    }

    /**
     * Swap the indexes of the two given stripboards.
     *
     * @param left  The first board in the swap.
     * @param right The second board in the swap.
     */
    public void swapBoards(Stripboard left, Stripboard right) {
        try {
            // Only the two indexes are exchanged. The list is not re-sorted, but listeners are
            // notified.
            int tempIndex = left.getIndex();
            left.setIndex(right.getIndex());
            right.setIndex(tempIndex);
            fireChanged();
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Sort the boards using the current parameters and reassign their indexes.
     */
    public void sortBoards() {
        // Starts from index order. With NONE that order is kept and renumbered without gaps, for
        // example 0,2,5 becomes 0,1,2.
        ArrayList<Stripboard> boards = getSortedBoards();
        if (sortField != NONE)
            Collections.sort(boards, new BoardComparator(Stripboard.SortKey.forField(sortField), sortAscending));
        int count = boards.size();
        for (int i = 0; i < count; i++)
            boards.get(i).setIndex(i);
        // Listeners are notified on every sort, even when no index changed.
        fireChanged();
    }

    /**
     * Answer a newly created list of the stripboards managed by this instance, ordered by index.
     *
     * @return ArrayList<Schedule> The stripboards in this collection in sorted order.
     */
    public ArrayList<Stripboard> getSortedBoards() {
        try {
            ArrayList<Stripboard> boards = new ArrayList<Stripboard>(boardsByKey.values());
            // Builds a new list on each call, so sorting it does not touch the map.
            Collections.sort(boards, INDEX_ORDER);
            return boards;
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Add a listener to this object.
     *
     * @param ll ChangeListener The listener to add.
     */
    public void addChangeListener(ChangeListener ll) {
        // Null listeners are ignored.
        if (ll != null)
            changeListeners.add(ll);
    }

    /**
     * Remove a listener from this object.
     *
     * @param ll ChangeListener The listener to remove.
     */
    public void removeChangeListener(ChangeListener ll) {
        try {
            changeListeners.remove(ll);
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Notify all listeners of a change.
     */
    private final void fireChanged() {
        try {
            // Every listener receives the same ChangeEvent instance on every notification.
            for (ChangeListener ll : changeListeners)
                ll.stateChanged(changeEvent);
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Answer a label describing the stripboards.
     *
     * @return A string describing the current state of the stripboard list
     */
    @Override
    public String toString() {
        try {
            return boardsByKey.toString();
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * Answer the version number.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Set the version number.
     */
    public void setVersion(int version) {
        try {
            this.version = version;
        } catch (BoardsException boardError) {
        }
    }

    /**
     * Answer the field by which the boards are sorted.
     */
    public int getSortField() {
        return sortField;
    }

    /**
     * Answer 1 for ascending order, else -1.
     */
    public int getSortDirection() {
        try {
            return sortAscending ? 1 : -1;
        } catch (BoardsException boardError) {
        }
        return 0;
    }

    /**
     * Set the field and direction by which my boards are sorted. If either changes, also do a resort.
     *
     * @param field The field by which the boards are sorted, or NONE.
     * @param direction greater than 0 for ascending order, else descending order.
     */
    public void setSort(int field, int direction) {
        // Any direction of 0 or below means descending. The boards are re-sorted only when the
        // field or the direction changes.
        int origField = sortField;
        boolean origAscending = sortAscending;
        sortField = field;
        sortAscending = (direction > 0);
        if ((origField != sortField) || (origAscending != sortAscending))
            sortBoards();
    }

    // undo history

    /**
     * Answer the undo history for these stripboards.
     */
    public UndoHistory getUndoHandler() {
        return undoHandler;
    }

    // MEMENTO

    /**
     * Answer a copy of my list of stripboards.
     */
    public BoardSnapshot snapshot() {
        try {
            // The snapshot reads the current document's boards, not necessarily this instance's.
            return new BoardSnapshot();
        } catch (BoardsException boardError) {
        }
        return null;
    }

    /**
     * UndoHistory subclass that refreshes the undo and redo listeners after each change.
     */
    private static class UndoHandler extends UndoHistory {

        /**
         * Add the given UndoableEdit, then refresh if it was added.
         */
        @Override
        public boolean addEdit(UndoableEdit edit) {
            boolean done = super.addEdit(edit);
            // The undo and redo listeners are refreshed only when the edit was accepted.
            if (done)
                refreshBoards();
            return done;
        }

        /**
         * Undo the last edit, then refresh.
         */
        @Override
        public void undo() {
            try {
                super.undo();
                refreshBoards();
            } catch (BoardsException boardError) {
            }
        }

        /**
         * Redo the next edit, then refresh.
         */
        @Override
        public void redo() {
            try {
                super.redo();
                refreshBoards();
            } catch (BoardsException boardError) {
            }
        }

        /**
         * Discard all edits, then refresh.
         */
        @Override
        public void discardAll() {
            try {
                super.discardAll();
                refreshBoards();
            } catch (BoardsException boardError) {
            }
        }

        /**
         * Register the undo and redo listeners.
         */
        private final void refreshBoards() {
            try {
                // Undo listeners are registered before redo listeners.
                StripHistoryUtil.registerUndoListeners();
                StripHistoryUtil.registerRedoListeners();
            } catch (BoardsException boardError) {
            }
        }

    }

    /**
     * Comparator that orders boards by a SortKey in a given direction.
     */
    private static class BoardComparator implements Comparator {

        /**
         * The sort key that extracts the compared value from a stripboard.
         */
        private Stripboard.SortKey key;

        /**
         * 1 for ascending order, -1 for descending order.
         */
        private int direction;

        /**
         * Create a new Comparator for the given sort key and direction.
         */
        public BoardComparator(Stripboard.SortKey key, boolean isAscending) {
            this.key = key;
            // Stored as a sign so it can be multiplied into the comparison result.
            this.direction = isAscending ? 1 : -1;
        }

        /**
         * Answer the direction-weighted comparison result between the given two boards.
         *
         * @param left  Schedule The first of the pair of stripboards to be compared.
         * @param right Schedule The second of the pair of boards to be compared.
         * @return The comparison of the extracted values, multiplied by the direction.
         */
        public int compareBoards(Stripboard left, Stripboard right) {
            try {
                Comparable leftVal = key.extract(left);
                Comparable rightVal = key.extract(right);
                // A direction of -1 reverses the order. For example, a compareTo result of 3
                // becomes -3.
                return direction * leftVal.compareTo(rightVal);
            } catch (BoardsException boardError) {
            }
            return 0;
        }

        @Override
        public int compare(Object left, Object right) {
            try {
                return compareBoards((Stripboard) left, (Stripboard) right);
            } catch (BoardsException boardError) {
            }
            return 0;
        }

    }

}
