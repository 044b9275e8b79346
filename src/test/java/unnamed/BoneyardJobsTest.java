/*
 * Starts the application once for the class, builds a schedule with three strips on the event
 * thread, then moves one strip each way between the stripboard and the boneyard. The windows that
 * do the moves are requested with ensureWindow and then fetched by the same code with getPanel.
 * Each move runs inside invokeAndWait, so the board's scheduled and unscheduled lists are checked
 * only after the action has finished. The strips helper turns either list into plain strips for
 * those checks.
 */
package unnamed;

import static org.junit.Assert.*;

import com.ixsanor.scheduler.sched.SchedulerApp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Moving strips between the stripboard and the boneyard, through the two windows the main menu
 * opens (Schedule > Stripboard, Schedule > Boneyard) and their move actions.
 */
public class BoneyardJobsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startApp() throws Exception {
        JobTestSupport.start(tmp);
    }

    /**
     * Maps each entry of the list after index 0 to its strip, keeping their order; for a list
     * whose size is 3 it returns the strips of entries 1 and 2.
     */
    static List<Strip> strips(AssignmentMapper list) {
        List<Strip> out = new ArrayList<Strip>();
        for (StripView3 v : list.asList().subList(1, list.size()))
            out.add(v.getStrip());
        return out;
    }

    @Test(timeout = 60000)
    public void moveStripsToTheBoneyardAndBack() throws Exception {
        final List<Strip> strips = new ArrayList<Strip>();
        // A one-element array carries the active board out of the lambda, which may only capture
        // effectively final locals.
        final Stripboard[] board = new Stripboard[1];
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            AppSession session = SchedulerApp.getDocument();
            session.addSchedule(tmp.getRoot().getPath(), "Board");
            // Each strip is added as a breakdown sheet before insertStrip puts it on the boards;
            // its name is its 1-based position, so strips.get(2) is named 3.
            for (int i = 0; i < 3; i++) {
                Strip strip = new Strip();
                session.getBreakdownSheets().addSheet(strip);
                session.getStripBoards().insertStrip(strip);
                strip.setName(Integer.toString(i + 1));
                strips.add(strip);
            }
            board[0] = session.getStripBoards().getActiveBoard();
        });
        Stripboard b = board[0];
        // A new board takes its first strip; the others wait in the boneyard.
        assertEquals(strips.subList(0, 1), strips(b.getScheduledList()));
        assertEquals(strips.subList(1, 3), strips(b.getUnscheduledList()));

        // Schedule > Boneyard: strip 3 goes to the end of the board.
        SwingUtilities.invokeAndWait(() -> {
            // The cast fails the test at once if getPanel returns another kind of window; the
            // actions then take the header view as their context and act on the selection set on
            // it.
            SchedulerApp.getViewState().ensureWindow(115);
            BoneyardWindow bone = (BoneyardWindow) SchedulerApp.getPanel(115);
            StripHeaderView view = JobTestSupport.find(bone.getContentPane(), StripHeaderView.class);
            assertSame(b, view.getStripboard());
            bone.getActions().setContext(view);
            // Only strip 3's node is selected, looked up in the unscheduled list where it starts.
            view.getSelectionSource().setSelection(Arrays.asList(b.getUnscheduledList().findNodeFor(strips.get(2))));
            bone.getActions().moveToBoneyardAction.actionPerformed(null);
        });
        assertEquals(Arrays.asList(strips.get(0), strips.get(2)), strips(b.getScheduledList()));
        assertEquals(strips.subList(1, 2), strips(b.getUnscheduledList()));
        // The moved node is also checked for the level it takes in its new list; the move back
        // below expects 20.
        assertEquals(10, b.getScheduledList().findNodeFor(strips.get(2)).getLevel());

        // Schedule > Stripboard: strip 1 goes to the end of the boneyard.
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getViewState().ensureWindow(91);
            StripboardWindow win = (StripboardWindow) SchedulerApp.getPanel(91);
            StripHeaderView view = JobTestSupport.find(win.getContentPane(), StripHeaderView.class);
            win.getActions().setContext(view);
            // Strip 1's node is taken from the scheduled list, where it has stood since the board
            // was made.
            view.getSelectionSource().setSelection(Arrays.asList(b.getScheduledList().findNodeFor(strips.get(0))));
            win.getActions().zoomAction.actionPerformed(null);
        });
        assertEquals(strips.subList(2, 3), strips(b.getScheduledList()));
        assertEquals(Arrays.asList(strips.get(1), strips.get(0)), strips(b.getUnscheduledList()));
        assertEquals(20, b.getUnscheduledList().findNodeFor(strips.get(0)).getLevel());
    }
}
