/*
 * Adds a calendar work day by inserting a DayBreak strip. setModel enables the action only when
 * exactly one calendar entry is selected and its date is before the calendar model's
 * getStartDate2. insertDay scans forward from the given date to the first entry holding a task and
 * inserts the break at that task's board index. It then posts an undo edit built from the
 * pre-insert snapshot and reselects the original date.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;

/**
 * InsertWorkDayAction inserts a new strip before the first scheduled day
 * found from the selected day onward.
 */
public class InsertWorkDayAction extends AbstractInsertDayAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(InsertWorkDayAction.class);
        } catch (WorkDayFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    public InsertWorkDayAction() {
        super("InsertWorkDayTitle", null, null);
    }

    @Override
    public void setModel(SelectionModel selection) {
        try {
            boolean enable = false;
            if (selection.countOf(CalendarEntry.class) == 1) {
                CalendarEntry day = selection.selectedOf(CalendarEntry.class)
                    .iterator()
                    .next();
                if (day.getDate().before(getEditorHost().getCalendarModel().
                    getStartDate2())) {
                    enable = true;
                }
            }
            setEnabled(enable);
        } catch (WorkDayFault exc) {
        }
    }

    @Override
    public void insertDay(CalendarEntry day) {
        CalendarEditorHost host = getEditorHost();
        CalendarModel model = host.getCalendarModel();
        Date date = day.getDate();
        CalendarEntry entry = null;
        Date current = date;
        // Starts with the given day itself: if that day has no task but the next one does, the
        // break goes before the next day's first task. Reaching getStartDate2 ends the scan with
        // entry still null, so nothing is inserted.
        while (current.before(model.getStartDate2())) {
            // A null entry for a date is skipped like an entry without a task.
            if ((day != null) && (day.getTask() != null)) {
                entry = day;
                break;
            }
            current = DateFactory.nextDay(current);
            day = model.getEntryOn(current);
        }
        if (entry != null) {
            BoardSnapshot layout = ScheduleTaskUtils.snapshotBoards();
            DayBreak toInsert = new DayBreak();
            ScheduleTaskUtils.insertTasks(host,
                host.getBoard().indexOf(entry.getFirstTask()),
                Collections.singletonList(new StripView3(toInsert)));
            ResourceUndoEdit edit = new ResourceUndoEdit(layout);
            edit.addEdit(ScheduleTaskUtils.createEdit(this, date, 0));
            ScheduleTaskUtils.notifyModified(host);
            ScheduleTaskUtils.postUndoableEdit(edit);
            ScheduleTaskUtils.selectSingleDate(host, date);
        }
        LOG.info(" Work day inserted");
    }
}
