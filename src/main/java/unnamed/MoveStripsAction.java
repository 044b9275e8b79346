package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Moves the selected strips of the board in front one strip up or down, past the neighbour of
 * the first or the last of them.
 */
public class MoveStripsAction extends AbstractSelectionAction {

    public static final int UP = -1;
    public static final int DOWN = 1;

    private final int direction;

    public MoveStripsAction(String titleKey, int direction) {
        super(titleKey, null, null);
        this.direction = direction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext host = getHost();
        StripViewEditor board = host.getBoard();
        List<StripView3> selection = ScheduleTaskUtils.getSortedTasks(host);
        if (selection.size() == 0) {
            return;
        }
        StripView3 neighbour = direction == UP
            ? board.getPrevious(selection.get(0))
            : board.getNext(selection.get(selection.size() - 1));
        // The list's root is an area strip (type 3); as the strip navigation, the move stops there.
        if (neighbour == null || neighbour.getStrip().getType() == 3) {
            return;
        }
        BoardSnapshot snapshot = ScheduleTaskUtils.snapshotBoards();
        board.removeViews(selection);
        if (direction == UP) {
            board.insertBefore(selection, neighbour);
        } else {
            board.insertAfter(selection, neighbour);
        }
        ScheduleTaskUtils.modifyBoard(host, snapshot);
    }
}
