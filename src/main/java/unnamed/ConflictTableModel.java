/*
 * Builds the table's rows in refreshRows, which the constructor, setFilter and setDate all call.
 * Only selected StripView3 tasks whose strip has a red flag conflict are kept, optionally narrowed
 * to one day. They are grouped by day under a header, with a null-dated header last. The table has
 * one column, and getValueAt returns the row object for any column.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the conflict inspector's table: the selected strips that have red flag conflicts,
 * grouped under a header for each shoot date, or the empty-table message when there are none.
 */
public class ConflictTableModel extends AbstractTableModel {

    private SelectionModel filter;
    private Date date;
    private final List<Object> rows = new ArrayList<Object>();

    public ConflictTableModel() {
        refreshRows();
    }

    /** The selection whose strips are inspected. */
    public void setFilter(SelectionModel filter) {
        this.filter = filter;
        refreshRows();
    }

    /** Limits the rows to strips shot on the given day; null shows every day. */
    public void setDate(Date date) {
        this.date = date;
        refreshRows();
    }

    public void refreshRows() {
        rows.clear();
        if (filter != null && SchedulerApp.isDocumentOpen()) {
            EntryRegistry flags = SchedulerApp.getDocument().getRedFlagEntries();
            TreeMap<Date, List<StripView3>> byDate = new TreeMap<Date, List<StripView3>>();
            List<StripView3> undated = new ArrayList<StripView3>();
            // Truncated once here, so each strip's day is compared by calendar day and not by
            // time.
            Calendar picked = (date == null) ? null : DisplayUtils.truncateToDay(date);
            for (StripView3 task : filter.selectedOf(StripView3.class)) {
                Strip strip = task.getStrip();
                if (strip == null || !flags.hasConflict(strip)) {
                    continue;
                }
                Date shot = strip.getDate();
                // Once a day is picked, undated strips are dropped, so the undated group appears
                // only when date is null.
                if (picked != null && (shot == null || !DisplayUtils.truncateToDay(shot).equals(picked))) {
                    continue;
                }
                if (shot == null) {
                    undated.add(task);
                } else {
                    // Strips shot at 9:00 and at 17:00 on the same day share this key and so one
                    // header.
                    Date shotDay = DisplayUtils.truncateToDay(shot).getTime();
                    if (!byDate.containsKey(shotDay)) {
                        byDate.put(shotDay, new ArrayList<StripView3>());
                    }
                    byDate.get(shotDay).add(task);
                }
            }
            // TreeMap keys run in ascending order, so the earliest day comes first; within a day,
            // tasks keep the selection's order.
            for (Date day : byDate.keySet()) {
                rows.add(new ColumnHeader(day));
                for (StripView3 task : byDate.get(day)) {
                    rows.add(new TaskWrapper(task));
                }
            }
            if (!undated.isEmpty()) {
                rows.add(new ColumnHeader(null));
                for (StripView3 task : undated) {
                    rows.add(new TaskWrapper(task));
                }
            }
        }
        if (rows.isEmpty()) {
            // Keeps the table from ever being empty, even with no filter or no open document.
            rows.add(new EmptyTableMessage());
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 1;
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row);
    }
}
