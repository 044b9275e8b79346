package unnamed;

import static org.junit.Assert.*;

import com.ixsanor.scheduler.sched.SchedulerApp;
import java.awt.Window;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Schedule > Boards (the stripboard manager: new, edit, duplicate, delete; the board picker of the stripboard
 * window switches the active board) and the zoom bar of Design > Strips, on a new schedule.
 */
public class BoardsJobsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static AppSession session;

    @BeforeClass
    public static void startApp() throws Exception {
        JobTestSupport.start(tmp);
    }

    /** A new schedule with one board of three strips and one strip design. */
    @Before
    public void newSchedule() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            session = SchedulerApp.getDocument();
            session.addSchedule(tmp.getRoot().getPath(), "Board");
            for (int i = 0; i < 3; i++) {
                Strip strip = new Strip();
                session.getBreakdownSheets().addSheet(strip);
                session.getStripBoards().insertStrip(strip);
                strip.setName(Integer.toString(i + 1));
            }
            StripLayout design = new StripLayout();
            session.getStripDesigns().addDesign(design);
            session.getStripDesigns().setActiveKey(design.getUniqueKey());
        });
    }

    static BoardsContent openManager() throws Exception {
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(93));
        return (BoardsContent) ((ManagerFrame) SchedulerApp.getPanel(93)).content;
    }

    /** Types the name into the open board editor and presses OK. */
    static void saveEditor(BoardsContent boards, String oldName, String newName) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, boards.editors.size());
            EditStripboardWindow editor = (EditStripboardWindow) boards.editors.values().iterator().next();
            for (JTextField f : JobTestSupport.findAll(editor.getRootPane(), JTextField.class))
                if (f.getText().equals(oldName)) f.setText(newName);
            JobTestSupport.find(editor.getRootPane(), ButtonBar2.class).getOkButton().doClick();
        });
    }

    static void selectRow(BoardsContent boards, Stripboard board) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int row = boards.tableModel.indexOfId(board.getKey());
            boards.table.setRowSelectionInterval(row, row);
        });
    }

    @Test(timeout = 60000)
    public void boardsManagerNewEditDuplicateSwitchDelete() throws Exception {
        StripBoards all = session.getStripBoards();
        Stripboard first = all.getActiveBoard();
        BoardsContent boards = openManager();

        // New: the new board holds every strip, in its boneyard.
        SwingUtilities.invokeAndWait(() -> boards.onNew());
        saveEditor(boards, BoardsContent.NEW_LABEL, "Second");
        Stripboard second = all.findByName("Second");
        assertNotNull(second);
        assertEquals(2, all.size());
        assertEquals(2, boards.table.getRowCount());
        assertEquals(4, second.getUnscheduledList().size());
        assertSame(first, all.getActiveBoard());

        // Edit: the board takes the new name.
        selectRow(boards, second);
        SwingUtilities.invokeAndWait(() -> boards.onOpen());
        saveEditor(boards, "Second", "Third");
        assertEquals("Third", second.getName());
        assertNull(all.findByName("Second"));

        // Duplicate: a new board with the strips of the selected one, in the same order.
        selectRow(boards, second);
        SwingUtilities.invokeAndWait(() -> boards.onCopy());
        saveEditor(boards, "Copy of Third", "Fourth");
        Stripboard copy = all.findByName("Fourth");
        assertNotSame(second, copy);
        assertEquals(3, all.size());
        assertEquals(second.getUnscheduledList().size(), copy.getUnscheduledList().size());
        assertSame(second.getUnscheduledList().get(2).getStrip(), copy.getUnscheduledList().get(2).getStrip());

        // Switch: the board picker of the stripboard window makes it the active board, shown there.
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getViewState().ensureWindow(91);
            StripboardWindow window = (StripboardWindow) SchedulerApp.getPanel(91);
            window.getActions().boardChoices.setSelectedItem("Third");
        });
        assertSame(second, all.getActiveBoard());
        StripboardWindow window = (StripboardWindow) SchedulerApp.getPanel(91);
        assertSame(second, window.getSchedule());
        assertSame(second, JobTestSupport.find(window.getContentPane(), StripHeaderView.class).getStripboard());

        // Delete: the board no longer active goes once the question is answered yes.
        openManager();
        selectRow(boards, first);
        javax.swing.Timer t = StripboardJobsTest.answerDialogs();
        try {
            SwingUtilities.invokeAndWait(() -> boards.onDelete());
        } finally {
            t.stop();
        }
        assertEquals(2, all.size());
        assertNull(all.getBoard(first.getKey()));
        assertEquals(2, boards.table.getRowCount());
    }

    /** The active board stays: deleting it is refused with a message. */
    @Test(timeout = 60000)
    public void activeBoardIsNotDeleted() throws Exception {
        StripBoards all = session.getStripBoards();
        Stripboard other = new Stripboard("Other");
        SwingUtilities.invokeAndWait(() -> all.addBoard(other));
        BoardsContent boards = openManager();
        selectRow(boards, all.getActiveBoard());
        javax.swing.Timer t = StripboardJobsTest.answerDialogs();
        try {
            SwingUtilities.invokeAndWait(() -> boards.onDelete());
        } finally {
            t.stop();
        }
        assertEquals(2, all.size());
    }

    /** Design > Strips: the enlarge and reduce buttons of the designer's zoom bar zoom the strip design. */
    @Test(timeout = 60000)
    public void zoomTheStripDesigner() throws Exception {
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(72));
        StripDesignContent designs = (StripDesignContent) ((ManagerFrame) SchedulerApp.getPanel(72)).content;
        SwingUtilities.invokeAndWait(() -> {
            designs.table.setRowSelectionInterval(0, 0);
            designs.onOpen();
        });
        FrameProxy designer = (FrameProxy) designs.editors.values().iterator().next();
        ZoomBar bar = JobTestSupport.find(designer.getRootPane(), ZoomBar.class);
        ZoomablePanel canvas = JobTestSupport.find(designer.getRootPane(), ZoomablePanel.class);
        List<IconButton> buttons = JobTestSupport.findAll(bar, IconButton.class);
        double before = canvas.getZoom();
        SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
        double enlarged = canvas.getZoom();
        assertTrue(enlarged > before);
        assertEquals(enlarged, JobTestSupport.find(bar, ZoomComboBox.class).getZoom(), 0.0001);
        SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
        assertEquals(before, canvas.getZoom(), 0.0001);
    }
}
