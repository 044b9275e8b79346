package unnamed;

import static unnamed.JobTestSupport.find;
import static unnamed.JobTestSupport.findAll;
import static org.junit.Assert.*;

import com.ixsanor.scheduler.sched.SchedulerApp;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.swing.AbstractButton;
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
        JobTestSupport.start(tmp);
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
                strip.setPageEighths(8);
                strips.add(strip);
            }
            board = session.getStripBoards().getActiveBoard();
            StripLayout design = new StripLayout();
            session.getStripDesigns().addDesign(design);
            session.getStripDesigns().setActiveKey(design.getUniqueKey());
            List<StripView3> boneyard = board.getUnscheduledList().asList();
            boneyard.remove(0);
            board.getUnscheduledList().removeViews(boneyard);
            board.getScheduledList().insertBefore(boneyard, null);
            SchedulerApp.getViewState().ensureWindow(91);
            window = (StripboardWindow) SchedulerApp.getPanel(91);
            view = find(window.getContentPane(), StripHeaderView.class);
            window.getActions().setContext(view);
        });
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

    /**
     * Answers each modal dialog or option pane that opens meanwhile with its first option, once, after
     * the steps its opening queued (JobTestSupport.answerEach).
     */
    static javax.swing.Timer answerDialogs() {
        return JobTestSupport.answerEach(JDialog.class, w -> {
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null) pane.setValue(JOptionPane.YES_OPTION);
            else w.dispose();
        });
    }

    @Test(timeout = 60000)
    public void stripboardWindowShowsTheActiveBoard() {
        assertSame(board, window.getSchedule());
        assertSame(board, view.getStripboard());
        assertEquals(strips, scheduled());
        assertEquals(board.getScheduledList().asList(), view.getModel().asList());
    }

    @Test(timeout = 60000)
    public void insertBannerAtTheSelectedStrip() throws Exception {
        select(strips.get(1));
        // The banner dialog is answered with its OK button.
        javax.swing.Timer t = JobTestSupport.answerEach(BannerTextDialog.class,
            w -> find(w, ButtonBar2.class).getOkButton().doClick());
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
        assertTrue(list.addDayBreaks(2f));
        List<Strip> now = scheduled();
        assertEquals(6, now.size());
        assertTrue(now.get(2) instanceof DayBreak);
        assertTrue(now.get(5) instanceof DayBreak);
        assertEquals(2, board.getDayBreakCount());
        assertFalse(list.addDayBreaks(2f));
    }

    @Test(timeout = 60000)
    public void deleteAllDayBreaks() throws Exception {
        board.getScheduledList().addDayBreaks(1f);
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
        // The strips passed over move up a place: the board numbers on without gaps.
        for (Strip s : strips) assertEquals(scheduled().indexOf(s) + 1, viewOf(s).getOrder());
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
        // Previous on the first strip, as Next on the last, stays there.
        run(a.previousAction);
        assertEquals(Arrays.asList(viewOf(strips.get(0))), selected());
    }

    /** Toolbar "Move all to unscheduled", answered yes: every strip goes to the boneyard, and comes back from there. */
    @Test(timeout = 60000)
    public void moveAllToUnscheduledAndBack() throws Exception {
        javax.swing.Timer t = answerDialogs();
        try {
            run(window.getActions().layoutAction);
        } finally {
            t.stop();
        }
        assertEquals(Arrays.asList(), scheduled());
        assertEquals(strips, BoneyardJobsTest.strips(board.getUnscheduledList()));
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getViewState().ensureWindow(115);
            BoneyardWindow bone = (BoneyardWindow) SchedulerApp.getPanel(115);
            StripHeaderView boneView = find(bone.getContentPane(), StripHeaderView.class);
            bone.getActions().setContext(boneView);
            List<StripView3> all = board.getUnscheduledList().asList();
            // Move Strips Up on the first strip, as Down on the last, leaves the order as it is.
            boneView.getSelectionSource().setSelection(all.subList(1, 2));
            bone.getActions().moveStripsUpAction.actionPerformed(null);
            assertEquals(strips, BoneyardJobsTest.strips(board.getUnscheduledList()));
            boneView.getSelectionSource().setSelection(all.subList(1, all.size()));
            bone.getActions().moveToBoneyardAction.actionPerformed(null);
        });
        assertEquals(strips, scheduled());
    }

    /** Ints and exteriors apart, then the longest first: page counts sort by their value, not their text. */
    @Test(timeout = 60000)
    public void sortByIntExtThenPagesDescending() {
        String[] ie = {"INT", "EXT", "INT", "EXT"};
        int[] eighths = {11, 16, 5, 28};
        for (int i = 0; i < 4; i++) {
            strips.get(i).setCategory(ie[i]);
            strips.get(i).setPageEighths(eighths[i]);
        }
        board.getScheduledList().applySort(Arrays.asList("+" + ReportColumns.IE_LABEL,
            "-" + ReportColumns.SCRIPT_PAGES_LABEL), AssignmentMapper.StripScope.ALL_STRIPS);
        assertEquals(Arrays.asList(strips.get(3), strips.get(1), strips.get(0), strips.get(2)), scheduled());
    }

    /** A strip copied on the board and moved to the boneyard since is pasted back on the board, in one list only. */
    @Test(timeout = 60000)
    public void pasteAStripThatWentToTheBoneyardSinceTheCopy() throws Exception {
        select(strips.get(1));
        run(window.getActions().copyAction);
        run(window.getActions().zoomAction);
        select(strips.get(3));
        run(window.getActions().pasteAction);
        assertEquals(Arrays.asList(strips.get(0), strips.get(2), strips.get(3), strips.get(1)), scheduled());
        assertFalse(board.getUnscheduledList().hasNodes());
    }

    /** Breakdown sheet toolbar > Renumber Sheets, "Board Order": sheets take the numbers of their board places. */
    @Test(timeout = 60000)
    public void renumberSheetsInBoardOrder() throws Exception {
        board.getScheduledList().reorder(new String[] {"3", "1"});
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(51));
        javax.swing.Timer t = JobTestSupport.answerEach(RenumberDialog.class,
            w -> find(w, ButtonBar2.class).getOkButton().doClick());
        try {
            SwingUtilities.invokeAndWait(() ->
                SheetActions.getInstance().getRenumberSheetsAction().actionPerformed(new java.awt.event.ActionEvent(view, 0, "RENUMBER")));
        } finally {
            t.stop();
        }
        assertEquals(Arrays.asList("2", "3", "1", "4"),
            Arrays.asList(strips.get(0).getName(), strips.get(1).getName(), strips.get(2).getName(), strips.get(3).getName()));
    }

    /** Copy a strip in the boneyard window, paste it after a strip of the board. */
    @Test(timeout = 60000)
    public void copyFromTheBoneyardAndPasteOnTheBoard() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<StripView3> last = Arrays.asList(viewOf(strips.get(3)));
            board.getScheduledList().removeViews(last);
            board.getUnscheduledList().insertBefore(last, null);
            SchedulerApp.getViewState().ensureWindow(115);
            BoneyardWindow bone = (BoneyardWindow) SchedulerApp.getPanel(115);
            StripHeaderView boneView = find(bone.getContentPane(), StripHeaderView.class);
            bone.getActions().setContext(boneView);
            boneView.getSelectionSource().setSelection(Arrays.asList(viewOf(strips.get(3))));
            // The boneyard's edit menu copies with the catalog's copy action.
            ((ActionCatalog) bone.getActions()).copyAction.actionPerformed(null);
        });
        assertEquals(strips.subList(0, 3), scheduled());
        // Schedule > Stripboard again: the board window takes the front.
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getViewState().ensureWindow(91);
            window = (StripboardWindow) SchedulerApp.getPanel(91);
            view = find(window.getContentPane(), StripHeaderView.class);
            window.getActions().setContext(view);
        });
        select(strips.get(0));
        javax.swing.Timer t = answerDialogs();
        try {
            run(window.getActions().pasteAction);
        } finally {
            t.stop();
        }
        assertEquals(Arrays.asList(strips.get(0), strips.get(3), strips.get(1), strips.get(2)), scheduled());
        assertEquals(10, viewOf(strips.get(3)).getLevel());
        assertEquals(Arrays.asList(viewOf(strips.get(3))), selected());
    }

    /** Drag the selected strip and drop it behind the third strip, through the board's drop target. */
    @Test(timeout = 60000)
    public void dragAStripToANewPlace() throws Exception {
        select(strips.get(0));
        SwingUtilities.invokeAndWait(() -> {
            final Transferable dragged = new StripTransferable(view.createPacket(DnDConstants.ACTION_MOVE));
            DropTarget target = view.getDropTarget();
            // The drop marker of the place behind the third strip.
            Rectangle r = view.getMarkerRect(view.getModel().indexOf(viewOf(strips.get(2))) + 1);
            Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), p,
                DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                @Override
                public Transferable getTransferable() {
                    return dragged;
                }
            });
        });
        assertEquals(Arrays.asList(strips.get(1), strips.get(2), strips.get(0), strips.get(3)), scheduled());
        assertEquals(Arrays.asList(viewOf(strips.get(0))), selected());
    }

    /** The header board button of the toolbar hides the board's header rows and shows them again. */
    @Test(timeout = 60000)
    public void headerBoardToggledOffAndOn() throws Exception {
        ActionRegistry a = window.getActions();
        AbstractButton toggle = null;
        for (AbstractButton b : findAll(window.getRootPane(), AbstractButton.class))
            if (b.getAction() == a.headerBoardToggleAction) toggle = b;
        StripRowsPanel header = find(window.getRootPane(), StripRowsPanel.class);
        assertNotNull(toggle);
        assertTrue(header.isVisible());
        final AbstractButton button = toggle;
        SwingUtilities.invokeAndWait(() -> button.doClick());
        assertTrue(board.isHideHeader());
        assertFalse(header.isVisible());
        SwingUtilities.invokeAndWait(() -> button.doClick());
        assertFalse(board.isHideHeader());
        assertTrue(header.isVisible());
    }

    /** A red flag on a strip's shooting day shows in the conflicts window for the selected strips. */
    @Test(timeout = 60000)
    public void conflictsOfTheSelectedStripsShown() throws Exception {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2027, Calendar.MARCH, 4);
        Date day = c.getTime();
        strips.get(1).setDate(day);
        ReportSettings flag = new ReportSettings();
        flag.setDate(day);
        flag.setAddress1("");
        flag.setAddress2("");
        SchedulerApp.getDocument().getRedFlagEntries().addEntry(flag);
        select(strips.get(1), strips.get(2));
        run(window.getActions().showConflictsAction);
        ConflictInspector inspector = (ConflictInspector) SchedulerApp.getPanel(117);
        // The desktop hands the front window to the inspector on Mac and Windows only (SchedulerView).
        SwingUtilities.invokeAndWait(() -> inspector.setSelectedItem(window));
        ScheduleTable table = find(inspector.getContentPane(), ScheduleTable.class);
        assertEquals(2, table.getRowCount());
        assertSame(viewOf(strips.get(1)), ((TaskWrapper) table.getModel().getValueAt(1, 0)).getItem());
    }

    /** Strips selected out of order move to the boneyard in their board order. */
    @Test(timeout = 60000)
    public void selectedStripsMoveInBoardOrder() throws Exception {
        select(strips.get(3), strips.get(1), strips.get(0), strips.get(2));
        run(window.getActions().zoomAction);
        assertEquals(strips, BoneyardJobsTest.strips(board.getUnscheduledList()));
    }

    /** Deleting the strip the breakdown sheet window shows moves that window on to the next sheet left. */
    @Test(timeout = 60000)
    public void deleteTheStripOfTheShownSheet() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getViewState().ensureWindow(51);
            ((BreakdownSheetWindow) SchedulerApp.getPanel(51)).getTableView().setCurrentStrip(strips.get(1));
        });
        select(strips.get(1), strips.get(2));
        javax.swing.Timer t = answerDialogs();
        try {
            run(window.getActions().deleteAction);
        } finally {
            t.stop();
        }
        assertEquals(Arrays.asList(strips.get(0), strips.get(3)), scheduled());
        assertSame(strips.get(3), ScheduleTaskUtils.getSelectedItem());
        // One undo brings back the deleted sheets and the sheet that was shown; redo deletes them again.
        SheetList sheets = SchedulerApp.getDocument().getBreakdownSheets();
        assertFalse(sheets.getSheetView().contains(strips.get(1)));
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getDocument().getStripBoards().getUndoHandler().undo());
        assertTrue(sheets.getSheetView().containsAll(Arrays.asList(strips.get(1), strips.get(2))));
        assertSame(strips.get(1), ScheduleTaskUtils.getSelectedItem());
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getDocument().getStripBoards().getUndoHandler().redo());
        assertFalse(sheets.getSheetView().contains(strips.get(2)));
        assertSame(strips.get(3), ScheduleTaskUtils.getSelectedItem());
    }

    /** Day breaks are fixed: a sort moves the strips around them and leaves them in their places. */
    @Test(timeout = 60000)
    public void sortLeavesDayBreaksInPlace() {
        board.getScheduledList().addDayBreaks(2f);
        board.getScheduledList().applySort(Arrays.asList("-" + ReportColumns.SHEET_LABEL),
            AssignmentMapper.StripScope.ALL_STRIPS);
        List<Strip> now = scheduled();
        assertTrue(now.get(2) instanceof DayBreak);
        assertTrue(now.get(5) instanceof DayBreak);
        assertEquals(Arrays.asList(strips.get(3), strips.get(2), strips.get(1), strips.get(0)),
            Arrays.asList(now.get(0), now.get(1), now.get(3), now.get(4)));
    }

}
