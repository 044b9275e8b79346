/*
 * Marks one selected calendar day with the dayType fixed at construction. setModel enables the
 * action only when exactly one calendar entry is selected. insertDay wraps
 * ScheduleTaskUtils.createEdit for that date and type in a PageUndoEdit, adds it to the strip
 * boards' undo handler and reselects the date. Subclasses such as InsertTravelDayAction differ
 * only in labels and the dayType they pass.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Date;

/**
 * SpecialDayAction marks the selected calendar day with a special day type.
 */
public class SpecialDayAction extends AbstractInsertDayAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(SpecialDayAction.class);
        } catch (SpecialDayFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    /**
     * Passed unchanged to createEdit; this class gives it no meaning of its own.
     */
    private int dayType;

    public SpecialDayAction(String label, String tooltip, String icon,
                            int dayType) {
        super(label, tooltip, icon);
        this.dayType = dayType;
    }

    @Override
    public void setModel(SelectionModel selection) {
        setEnabled((selection.countOf(CalendarEntry.class) == 1));
    }

    @Override
    public void insertDay(CalendarEntry day) {
        try {
            Date date = day.getDate();
            PageUndoEdit edit = new PageUndoEdit(
                ScheduleTaskUtils.newEditContext());
            edit.addEdit(ScheduleTaskUtils.createEdit(this, date, dayType));
            // The edit goes onto the undo stack before selectSingleDate selects the new day.
            SchedulerApp.getDocument().getStripBoards().getUndoHandler().addEdit(edit);
            ScheduleTaskUtils.selectSingleDate(getEditorHost(), date);
            LOG.info(" Special Day inserted");
        } catch (SpecialDayFault exc) {
        }
    }
}
