/*
 * Moves the host's sorted selected strips from the board of the host's own board type onto the end
 * of the targetList board, which is fixed at construction. The boards are snapshotted first, and
 * modifyBoard receives that snapshot after the move.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * MoveToListAction moves selected strips to the end of a target board.
 */
public abstract class MoveToListAction extends ToolbarAction implements SelectionModelAware {

    private static final LogService.Log LOG;

    static {
        LogService.Log logger;
        try {
            logger = LogService.getInstance().getLogger(MoveToListAction.class);
        } catch (MoveToListFault exc) {
            logger = null;
        }
        LOG = logger;
    }

    private BoardType targetList;

    public MoveToListAction(String label, String tooltip, String icon,
                            BoardType target) {
        super(label, tooltip, icon);
        targetList = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            ActionContext host = getHost();
            BoardSnapshot layout = ScheduleTaskUtils.snapshotBoards();
            Stripboard source = host.getStripboard();
            List selection = ScheduleTaskUtils.getSortedTasks(host);
            // Deselects the strips being moved before they leave the current board.
            host.getSelectionSource().setAll(selection, false);
            // Passing the target's size as the insert index appends: a target of 12 strips
            // receives the moved ones at 12 onward.
            ScheduleTaskUtils.moveTaskList(targetList.boardFor(source),
                targetList.boardFor(source).size(), host.getBoardType().
                boardFor(source), selection);
            ScheduleTaskUtils.modifyBoard(host, layout);
            LOG.info("Moved to list ");
        } catch (MoveToListFault exc) {
            if (LOG != null) {
                LOG.info("Move to list failed: " + exc);
            }
        }
    }
}
