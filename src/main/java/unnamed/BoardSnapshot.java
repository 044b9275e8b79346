package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unmodifiable list of copies of the stripboards.
 */
public class BoardSnapshot extends PageIndex {

    /**
     * A copy of the stripboards being saved.
     */
    private List<Stripboard> boards = null;

    /**
     * Create copies of the stripboards of the current document.
     */
    public BoardSnapshot() {
        StripBoards mgr = SchedulerApp.getDocument().getStripBoards();

        ArrayList<Stripboard> list = new ArrayList<Stripboard>();
        // Null when the document has no boards, which gives an empty snapshot.
        ArrayList<String> keys = mgr.getBoardKeys();

        if (keys != null) {
            int count = keys.size();
            for (int i = 0; i < count; ++i)
                list.add((Stripboard) mgr.getBoard(keys.get(i)).clone());
        }

        // The list cannot be changed, but the cloned boards inside it still can.
        boards = Collections.unmodifiableList(list);
    }

    /**
     * Answer the copied stripboards.
     */
    public List<Stripboard> getBoards() {
        return boards;
    }

}
