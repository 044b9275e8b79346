/*
 * Template for actions that add one strip. actionPerformed asks the subclass for a strip through
 * createStrip, and a null result cancels. Otherwise it inserts the strip relative to the highest
 * selected index and moves the selection onto it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Collections;

/**
 * InsertStripAction creates a new strip, inserts it next to the current
 * strip and selects it.
 */
public abstract class InsertStripAction extends ToolbarAction {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(InsertStripAction.class);
        } catch (InsertStripFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    public InsertStripAction(String label, String tooltip, String icon) {
        super(label, tooltip, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext host = getHost();
        SelectionModel selModel = host.getSelectionSource();
        Strip strip = createStrip();
        if (strip != null) {
            StripViewCollection tasks = host.getBoard();
            int index = ScheduleTaskUtils.findMaxTaskIndex(host);
            StripView3 task = tasks.get(index);
            StripView3 toInsert = new StripView3(strip);
            // The snapshot must come before insertTasks so modifyBoard receives the layout as it
            // was before the insert.
            BoardSnapshot layout = ScheduleTaskUtils.snapshotBoards();
            // The offset picks the slot: with index 4, an offset of 0, as InsertBannerAction
            // returns, places the strip at 4, ahead of the current strip.
            ScheduleTaskUtils.insertTasks(host, index + insertOffset(),
                Collections.singletonList(toInsert));
            ScheduleTaskUtils.modifyBoard(host, layout);
            selModel.deselect(task);
            selModel.select(toInsert);
            LOG.info(" Strip inserted");
        }
    }

    public abstract Strip createStrip();

    public abstract int insertOffset();
}
