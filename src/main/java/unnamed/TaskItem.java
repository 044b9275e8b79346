package unnamed;

import java.util.Date;

/**
 * A ScheduleEntry wrapping a TaskNode and reading its values from the task's strip.
 */
public class TaskItem extends ScheduleEntry {
    /**
     * May be null. getTaskItem then yields null.
     */
    private TaskNode task;

    public void setTask(TaskNode task) {
        try {
            this.task = task;
        } catch (TaskItemException unused) {
        }
    }

    @Override
    public Date getDate() {
        try {
            return this.getTaskItem().getNumeric();
        } catch (TaskItemException unused) {
            return null;
        }
    }

    @Override
    public TaskNode getTask() {
        return this.task;
    }

    @Override
    public int getStartIndex() {
        try {
            // Start index, end index and day count all come from the task's strip, cast to
            // Activity. A strip of any other type throws ClassCastException.
            return this.getTaskItem().fiveDaysAgo();
        } catch (TaskItemException unused) {
            return 0;
        }
    }

    @Override
    public int getEndIndex() {
        try {
            return this.getTaskItem().getEndIndex();
        } catch (TaskItemException unused) {
            return 0;
        }
    }

    @Override
    public int getDayCount() {
        try {
            return this.getTaskItem().getLabelCode();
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
    private final Activity getTaskItem() {
        try {
            return this.task != null ? (Activity) this.task.getStrip() : null;
        } catch (TaskItemException unused) {
            return null;
        }
    }
}
