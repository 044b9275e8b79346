/*
 * Lets the user add day breaks to the strip board automatically, by either a time per day or a
 * page count per day chosen in a dialog. After a confirmed dialog, the entered values are parsed
 * and stored through AppSettings. The board then converts them into an index relative to its base
 * index, which ScheduleTaskUtils.canAddDayBreaks checks before the board adds the breaks.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class AutoDayBreakAction extends ToolbarAction {

    /**
     * Set once in the static block below; it is null when getting the logger throws
     * AutoDayBreakFault.
     */
    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(AutoDayBreakAction.class);
        } catch (AutoDayBreakFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    public AutoDayBreakAction() {
        super("AutoAddDayBreaksTitle", null, "Stripboard/Auto_Daybreak_L.gif");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext host = getHost();
        AssignmentMapper tasks = (AssignmentMapper) host.getBoard();
        final AutoBreakDialog dlg =
            new AutoBreakDialog(ScheduleTaskUtils.findParentPanel(
                host.getComponent3()));
        dlg.setVisible(true);
        if (!dlg.isCancelled()) {
            String mode = dlg.getSelectedMode();
            // The two mode checks are separate ifs compared without regard to case, so a mode
            // matching neither label adds nothing.
            if (mode.equalsIgnoreCase(AutoBreakDialog.TIME_PER_DAY_LABEL)) {
                try {
                    // Minutes and seconds are saved as preferences before breaks are added. They
                    // persist even when no breaks are added.
                    int mins = DisplayUtils.parseIntOrZero(dlg.getMinutesText());
                    int secs = DisplayUtils.parseIntOrZero(dlg.getSecondsText());
                    AppSettings.setAutoDayBreakHours(mins);
                    AppSettings.setAutoDayBreakMinutes(secs);
                    int index = tasks.toIndex(mins, secs);
                    index -= tasks.baseIndex();
                    // notifyModified runs only when both pass. With &&, addDayBreaks is not called
                    // when canAddDayBreaks fails.
                    if (ScheduleTaskUtils.canAddDayBreaks(host.getStripboard(), index) &&
                        tasks.addDayBreaks(mins, secs)) {
                        ScheduleTaskUtils.notifyModified(host);
                    }
                } catch (NumberFormatException exc) {
                }
            }
            if (mode.equalsIgnoreCase(AutoBreakDialog.PAGES_PER_DAY_LABEL)) {
                try {
                    // Unparsable text such as "abc" throws here, before the setting is stored, and
                    // the catch below leaves both board and settings unchanged.
                    float pages = Float.parseFloat(dlg.getPagesText());
                    AppSettings.setPagesPerDay(pages);
                    int index = tasks.toIndex(pages);
                    index -= tasks.baseIndex();
                    if (ScheduleTaskUtils.canAddDayBreaks(host.getStripboard(), index) &&
                        tasks.addDayBreaks(pages)) {
                        ScheduleTaskUtils.notifyModified(host);
                    }
                } catch (NumberFormatException exc) {
                }
            }
        }
        LOG.info(" Autoschedule action");
    }
}
