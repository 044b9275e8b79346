package unnamed;

import static org.junit.Assert.*;

import com.ixsanor.scheduler.sched.SchedulerApp;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * The stripboard jobs, run on a new schedule through the stripboard window that the main menu
 * opens (Schedule > Stripboard) and the actions of its toolbar and menus.
 */
public class StripboardJobsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static Stripboard board;
    static List<Strip> strips;
    static StripboardWindow window;
    static StripHeaderView view;

    @BeforeClass
    public static void startApp() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        SchedulerApp.getDocumentManager();
        SchedulerApp.refreshDocument();
        AppSettings.initialize();
        SchedulerApp.getInstance();
    }

    /** A new schedule whose board holds four one-page strips named 1 to 4, in that order. */
    @Before
    public void newSchedule() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            AppSession session = SchedulerApp.getDocument();
            session.addSchedule(tmp.getRoot().getPath(), "Board");
            strips = new ArrayList<Strip>();
            for (int i = 0; i < 4; i++) {
                Strip strip = new Strip();
                session.getBreakdownSheets().addSheet(strip);
                session.getStripBoards().insertStrip(strip);
                strip.setName(Integer.toString(i + 1));
                strip.setMinutes(8);
                strips.add(strip);
            }
            board = session.getStripBoards().getActiveBoard();
            StripLayout design = new StripLayout();
            session.getStripDesigns().addDesign(design);
            session.getStripDesigns().setActiveKey(design.getUniqueKey());
            List<StripView3> boneyard = board.getUnscheduledList().asList();
            boneyard.remove(0);
            board.getUnscheduledList().layoutList(boneyard);
            board.getScheduledList().insertBefore(boneyard, null);
            SchedulerApp.getViewState().ensureWindow(91);
            window = (StripboardWindow) SchedulerApp.getPanel(91);
            view = find(window.getContentPane(), StripHeaderView.class);
            window.getActions().setContext(view);
        });
    }

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null) return t;
            }
        return null;
    }

    static List<Strip> scheduled() {
        List<Strip> out = new ArrayList<Strip>();
        for (StripView3 v : board.getScheduledList().asList().subList(1, board.getScheduledList().size()))
            out.add(v.getStrip());
        return out;
    }

    static StripView3 viewOf(Strip s) {
        StripView3 v = board.getScheduledList().findNodeFor(s);
        return v != null ? v : board.getUnscheduledList().findNodeFor(s);
    }

    static void select(Strip... s) {
        List<StripView3> views = new ArrayList<StripView3>();
        for (Strip x : s) views.add(viewOf(x));
        view.getSelectionSource().setSelection(views);
    }

    static List<StripView3> selected() {
        return new ArrayList<StripView3>(view.getSelectionSource().selectedOf(StripView3.class));
    }

    static void run(ToolbarAction a) throws Exception {
        SwingUtilities.invokeAndWait(() -> a.actionPerformed(null));
    }

    /** Answers the first option of each modal dialog or option pane that opens meanwhile. */
    static javax.swing.Timer answerDialogs() {
        javax.swing.Timer t = new javax.swing.Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(w, JOptionPane.class);
                    if (pane != null) pane.setValue(JOptionPane.YES_OPTION);
                    else w.dispose();
                }
            }
        });
        t.start();
        return t;
    }

    @Test(timeout = 60000)
    public void stripboardWindowShowsTheActiveBoard() {
        assertSame(board, window.getSchedule());
        assertSame(board, view.getSelection3());
        assertEquals(strips, scheduled());
        assertEquals(board.getScheduledList().asList(), view.getModel().asList());
    }

    @Test(timeout = 60000)
    public void insertBannerAtTheSelectedStrip() throws Exception {
        select(strips.get(1));
        javax.swing.Timer t = answerDialogs();
        try {
            run(window.getActions().newStripAction);
        } finally {
            t.stop();
        }
        List<Strip> now = scheduled();
        assertEquals(5, now.size());
        // The banner takes the selected strip's place, above it.
        assertTrue(now.get(1) instanceof Banner);
        assertSame(strips.get(1), now.get(2));
        assertEquals(Arrays.asList(viewOf(now.get(1))), selected());
    }

    /** Tests run unlicensed: the day break limit of the licence stays in force. */
    @Test(timeout = 60000)
    public void insertDayBreakIsRefusedWithoutLicence() throws Exception {
        select(strips.get(1));
        javax.swing.Timer t = answerDialogs();
        try {
            run(window.getActions().insertDayBreakAction);
        } finally {
            t.stop();
        }
        assertEquals(strips, scheduled());
        assertEquals(0, board.getDayBreakCount());
    }

    @Test(timeout = 60000)
    public void autoDayBreaksByPagesPerDay() {
        OutlineList list = board.getScheduledList();
        assertEquals(2, list.toIndex(2f));
        assertTrue(list.fits(2f));
        List<Strip> now = scheduled();
        assertEquals(6, now.size());
        assertTrue(now.get(2) instanceof DayBreak);
        assertTrue(now.get(5) instanceof DayBreak);
        assertEquals(2, board.getDayBreakCount());
        assertFalse(list.fits(2f));
    }

    @Test(timeout = 60000)
    public void deleteAllDayBreaks() throws Exception {
        board.getScheduledList().fits(1f);
        assertEquals(4, board.getDayBreakCount());
        javax.swing.Timer t = answerDialogs();
        try {
            run(window.getActions().helpAction);
        } finally {
            t.stop();
        }
        assertEquals(0, board.getDayBreakCount());
        assertEquals(strips, scheduled());
    }

    @Test(timeout = 60000)
    public void sortStripsDescendingByName() {
        board.getScheduledList().applySort(Arrays.asList("-" + ReportColumns.SHEET_LABEL),
            AssignmentMapper.StripScope.ALL_STRIPS);
        List<Strip> expected = new ArrayList<Strip>(strips);
        java.util.Collections.reverse(expected);
        assertEquals(expected, scheduled());
    }

    @Test(timeout = 60000)
    public void reorderStripsByName() {
        board.getScheduledList().reorder(new String[] {"3", " 1", "9"});
        assertEquals(Arrays.asList(strips.get(2), strips.get(0), strips.get(1), strips.get(3)), scheduled());
    }

    @Test(timeout = 60000)
    public void cutAndPasteAfterAnotherStrip() throws Exception {
        select(strips.get(0));
        run(window.getActions().cutAction);
        select(strips.get(2));
        run(window.getActions().pasteAction);
        assertEquals(Arrays.asList(strips.get(1), strips.get(2), strips.get(0), strips.get(3)), scheduled());
    }

    @Test(timeout = 60000)
    public void firstNextPreviousLastStrip() throws Exception {
        ActionCatalog a = window.getActions();
        select(strips.get(1));
        run(a.nextAction);
        assertEquals(Arrays.asList(viewOf(strips.get(2))), selected());
        run(a.previousAction);
        run(a.previousAction);
        assertEquals(Arrays.asList(viewOf(strips.get(0))), selected());
        run(a.endAction);
        assertEquals(Arrays.asList(viewOf(strips.get(3))), selected());
        run(a.homeAction);
        assertEquals(Arrays.asList(viewOf(strips.get(0))), selected());
    }
}
