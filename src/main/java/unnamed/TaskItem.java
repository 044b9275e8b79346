package unnamed;

import java.util.Date;

/**
 * A CalendarEntry wrapping a StripView3 and reading its values from the task's strip.
 */
public class TaskItem extends CalendarEntry {
    /**
     * May be null. getTaskItem then yields null.
     */
    private StripView3 task;

    public void setTask(StripView3 task) {
        try {
            this.task = task;
        } catch (TaskItemException unused) {
        }
    }

    @Override
    public Date getDate() {
        try {
            DayBreak item = this.getTaskItem();
            return item != null ? item.getShootingDate() : null;
        } catch (TaskItemException unused) {
            return null;
        }
    }

    @Override
    public StripView3 getTask() {
        return this.task;
    }

    @Override
    public int getStartIndex() {
        try {
            // Start index, end index and day count all come from the task's strip, cast to
            // DayBreak. A strip of any other type throws ClassCastException.
            DayBreak item = this.getTaskItem();
            return item != null ? item.getDayPageEighths() : 0;
        } catch (TaskItemException unused) {
            return 0;
        }
    }

    @Override
    public int getEndIndex() {
        try {
            // The shooting day's number, which the calendar cell heads the day with.
            DayBreak item = this.getTaskItem();
            return item != null ? item.getSequence() : 0;
        } catch (TaskItemException unused) {
            return 0;
        }
    }

    @Override
    public int getDayCount() {
        try {
            DayBreak item = this.getTaskItem();
            return item != null ? item.getLabelCode() : 0;
        } catch (TaskItemException unused) {
            return 0;
        }
    }

    @Override
    public boolean isWorking() {
        // A task item always counts as working, unlike NonWorkingDatedItem.
        return true;
    }

    /**
     * Null when no task has been set.
     */
    private final DayBreak getTaskItem() {
        try {
            return this.task != null ? (DayBreak) this.task.getStrip() : null;
        } catch (TaskItemException unused) {
            return null;
        }
    }
}
