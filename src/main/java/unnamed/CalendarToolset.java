/*
 * Holds the calendar's toolbar actions as public final fields. The constructor binds menu-shortcut
 * accelerators to six of them: zoomAction to 5, selectAllAction to T, previousPageAction to 2,
 * nextPageAction to 3, insertStripAction to 7 and insertBannerAction to 8. Field initializers run
 * before the constructor body, so each action exists when its accelerator is set.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * The set of actions available in the calendar.
 */
public class CalendarToolset extends ActionCatalog {

    private static final LogService.Log LOG;

    public final ToolbarAction insertStripAction =
        new InsertDayBreakAction();
    public final ToolbarAction insertBannerAction =
        new InsertBannerAction();
    public final CalendarPicker layoutAction =
        new CalendarPicker();
    public final FormatSelectorComboBox pageAction = new FormatSelectorComboBox();
    public final AutoDayBreakAction autoDayBreakAction = new AutoDayBreakAction();

    public final CopyStripsAction copyStripAction = new CopyStripsAction();
    /**
     * moveToBoneyardAction and zoomAction are two separate MoveToBoneyardAction instances; only
     * zoomAction gets an accelerator.
     */
    public final MoveToBoneyardAction moveToBoneyardAction =
        new MoveToBoneyardAction();
    public final MoveToStripboardAction moveAction =
        new MoveToStripboardAction();
    public final MoveToBoneyardAction zoomAction = new MoveToBoneyardAction();
    public final DeleteStripsAction deleteAction = new DeleteStripsAction();
    public final SelectAllStripsAction selectAllAction = new SelectAllStripsAction();
    public final ToolbarAction previousPageAction =
        new PreviousCalendarFormatAction();
    public final ToolbarAction nextPageAction = new NextCalendarFormatAction();
    public final ToolbarAction printAction = new NextStripboardAction();
    public final ToolbarAction insertWorkDayAction =
        new InsertWorkDayAction();
    public final ToolbarAction insertSpecialDayAction =
        new InsertDayOffAction();
    public final ToolbarAction insertTravelDayAction =
        new InsertTravelDayAction();
    public final ToolbarAction insertHolidayAction =
        new InsertHolidayAction();

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(CalendarToolset.class);
        } catch (CalendarToolsetFault exc) {
            // A CalendarToolsetFault while getting the logger leaves LOG null.
            logger = null;
        }
        LOG = logger;
    }

    public CalendarToolset() {
        // getMenuShortcutKeyMask gives the platform's menu modifier, Ctrl on most systems and
        // Command on macOS, shared by every binding below.
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        zoomAction.setAccelerator(KeyEvent.VK_5, mask);
        selectAllAction.setAccelerator(KeyEvent.VK_T, mask);
        previousPageAction.setAccelerator(KeyEvent.VK_2, mask);
        nextPageAction.setAccelerator(KeyEvent.VK_3, mask);
        insertStripAction.setAccelerator(KeyEvent.VK_7, mask);
        insertBannerAction.setAccelerator(KeyEvent.VK_8, mask);
        LOG.info(" Toolset for calendar");
    }
}
