package unnamed;

import static unnamed.JobTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The File menu's jobs through the menu controller and the document manager the program keeps:
 * new from the shipped template, save and open, save as, revert, close, import, refused files,
 * and the export of a report layout.
 * The licence stand-in refuses, so every job runs in the unlicensed state the code then decides.
 * Dialogs are answered by a watcher: a file chooser gets the file the test names, an option pane
 * the answer the test names, and every message shown is recorded.
 */
public class ScheduleFileJobsTest {
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ScheduleFileHelper manager;
    private static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
    private static volatile Object answer;
    private static volatile File choose;

    @BeforeClass
    public static void startBehindTheLicenceCheck() throws Exception {
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        // What main does before the licence check: templates, settings, the frame.
        Method copyTemplates = SchedulerApp.class.getDeclaredMethod("copyTemplates");
        copyTemplates.setAccessible(true);
        copyTemplates.invoke(null);
        manager = SchedulerApp.getDocumentManager();
        SchedulerApp.reloadRecentSchedules();
        assertTrue(AppSettings.initialize());
        onEdt(() -> SchedulerApp.getInstance());
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    return;
                }
                SwingUtilities.invokeLater(ScheduleFileJobsTest::answerDialogs);
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) {
                continue;
            }
            JFileChooser chooser = find(w, JFileChooser.class);
            if (chooser != null) {
                shown.add("chooser: " + ((JDialog) w).getTitle());
                if (choose == null) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile(choose);
                    if (chooser.isMultiSelectionEnabled()) {
                        chooser.setSelectedFiles(new File[] {choose});
                    }
                    chooser.approveSelection();
                }
                continue;
            }
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                shown.add(((JDialog) w).getTitle() + ": " + pane.getMessage());
                pane.setValue(answer);
            }
        }
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static void menu(int command) throws Exception {
        onEdt(() -> SchedulerApp.getViewState().ensureWindow(command));
    }

    private static String messages() {
        synchronized (shown) {
            return shown.toString();
        }
    }

    @Before
    public void newSchedule() throws Exception {
        answer = JOptionPane.NO_OPTION;
        choose = null;
        onEdt(() -> manager.createNewSchedule(false, false));
        shown.clear();
    }

    /** A schedule with a sheet, an element, a calendar and a setting, saved as File > Save does. */
    private File saveSchedule(String name) throws Exception {
        AppSession doc = manager.getSchedule();
        Strip sheet = new Strip();
        sheet.setName("12A");
        doc.getBreakdownSheets().addSheet(sheet);
        doc.getElements().addElementQuietly(new Element2("Ann", "Cast Members"));
        doc.getCalendars().addCalendar(new CalendarModel("Main Unit"));
        doc.getScheduleProp().setEstimateTimeFormat(".");
        File dir = folder.newFolder();
        // A schedule never saved goes through Save As: the chooser gets the name.
        choose = new File(dir, name);
        menu(14);
        File file = new File(dir, AppSettings.withExtension(name, false));
        assertTrue(messages(), file.isFile());
        assertEquals(file.getParent(), doc.getScheduleDir());
        return file;
    }

    @Test(timeout = 60000)
    public void newFromTheShippedTemplate() throws Exception {
        AppSession before = manager.getSchedule();
        File template = new File(home.getRoot(), "MMData/MM Scheduling/Templates/Default.mst");
        assertTrue("copied from the working folder at start", template.isFile());
        answer = JOptionPane.NO_OPTION; // don't save the new empty schedule
        choose = template;
        menu(11);

        AppSession doc = manager.getSchedule();
        assertNotSame(messages(), before, doc);
        assertNull(doc.getScheduleDir());
        assertFalse(doc.getScheduleName().equals("Default.mst"));
        assertEquals(1, doc.getStripBoards().size());
        assertEquals(Arrays.asList("Default Calendar"), doc.getCalendars().getCalendarNames());
        // Its breakdown sheet window shows it.
        // The main window names it and its breakdown sheet window is opened.
        assertEquals(doc.getScheduleName(), SchedulerApp.getCurrentFileName());
        assertNotNull(SchedulerApp.getWindowManager().getFrame(51));
    }

    @Test(timeout = 60000)
    public void savedScheduleClosesAndOpensWithItsContent() throws Exception {
        manager.getSchedule().addSchedule("Second Unit", "Board A");
        File file = saveSchedule("round");
        assertEquals("round.msd", file.getName());

        // File > Close: unlicensed, the schedule closes without a prompt and nothing is written.
        shown.clear();
        long written = file.lastModified();
        manager.getSchedule().setDocumentModified(true);
        menu(13);
        assertNull(manager.getSchedule());
        assertEquals(written, file.lastModified());

        // File > Open: unlicensed, a schedule with a stripboard is refused and nothing opens.
        onEdt(() -> manager.openScheduleFile(file.getParent(), file.getName(), false));
        assertNull(manager.getSchedule());
        assertTrue(messages(), messages().contains("More than 0 stripboards are not allowed"));

        // What Open reads just before that check: the same loader, into a new schedule.
        AppSession opened = load(file);
        assertSame(manager.getSchedule(), opened);
        assertEquals("12A", opened.getBreakdownSheets().getFirstSheet().getName());
        assertNotNull(opened.getElements().findElementByName("Ann"));
        assertTrue(opened.getCalendars().getCalendarNames().contains("Main Unit"));
        assertEquals(".", opened.getScheduleProp().getEstimateTimeFormat());

        // Saved again and read back, its board keeps its calendar.
        choose = new File(file.getParentFile(), "again");
        menu(14);
        AppSession again = load(new File(file.getParentFile(), "again.msd"));
        Stripboard board = again.getStripBoards().firstBoard();
        assertEquals("Board A", board.getName());
        assertSame(again.getCalendars().findCalendarByName("Second Unit"), board.getCalendar());
    }

    /** Calendar formats all removed (Calendar Formats > Remove): the saved schedule opens again. */
    @Test(timeout = 60000)
    public void scheduleWithoutCalendarFormatsOpensAgain() throws Exception {
        onEdt(() -> manager.getSchedule().getController().clear());
        File file = saveSchedule("noformats");
        AppSession opened = load(file);
        assertNotNull(messages(), opened);
        assertEquals("12A", opened.getBreakdownSheets().getFirstSheet().getName());
    }

    /** The active strip design and the sort of the design windows are saved with the schedule. */
    @Test(timeout = 60000)
    public void savedScheduleKeepsItsActiveStripDesignAndDesignWindowSorts() throws Exception {
        StripDesignManager designs = manager.getSchedule().getStripDesigns();
        for (String name : new String[] {"Wide", "Tall"}) {
            StripLayout layout = new StripLayout();
            layout.setLayoutName(name);
            designs.addDesign(layout);
        }
        onEdt(() -> designs.activateByName("Tall"));
        menu(72);
        menu(71);
        onEdt(() -> {
            ((ManagerFrame) SchedulerApp.getPanel(72)).getContent().sortByColumn(1, false);
            ((ManagerFrame) SchedulerApp.getPanel(71)).getContent().sortByColumn(2, false);
        });
        menu(98); // closing the windows hands their sort to the schedule
        File file = saveSchedule("designs");

        AppSession opened = load(file);
        assertEquals("Tall", opened.getStripDesigns().getActiveDesign().getLayoutName());
        menu(72);
        menu(71);
        try {
            SortComparator strips = ((ManagerFrame) SchedulerApp.getPanel(72)).getContent().getSortState();
            SortComparator reports = ((ManagerFrame) SchedulerApp.getPanel(71)).getContent().getSortState();
            assertEquals(1, strips.getSortColumn());
            assertFalse(strips.isAscending());
            assertEquals(2, reports.getSortColumn());
            assertFalse(reports.isAscending());
        } finally {
            menu(98);
        }
    }

    /** A design's text of more than one line is saved so that the schedule opens again with it. */
    @Test(timeout = 60000)
    public void multiLineDesignTextIsSavedAndReadBack() throws Exception {
        StripLayout layout = new StripLayout();
        layout.setLayoutName("Notes");
        TextBox text = new TextBox(0, 1);
        text.setData("Call\nWrap");
        layout.items.add(text);
        manager.getSchedule().getStripDesigns().addDesign(layout);
        File file = saveSchedule("lines");

        AppSession opened = load(file);
        StripLayout read = opened.getStripDesigns().findByLayoutName("Notes");
        assertNotNull(read);
        assertEquals("Call\nWrap", ((TextBox) read.items.get(0)).getData());
    }

    /** A report layout exports to its file in the chosen folder and imports again, a text of more than one line kept. */
    @Test(timeout = 60000)
    public void reportLayoutExportsAndImportsWithMultiLineText() throws Exception {
        ReportDesign report = new ReportDesign();
        report.setName("Call Sheet");
        report.resetToDefaults();
        TextBox text = new TextBox(0, 1);
        text.setData("Call\nWrap");
        ReportDesignUtil.addArea(text, report, 100, null);
        ReportDesignRegistry registry = manager.getSchedule().getReportDesign();
        registry.putDesign(report);
        menu(71);
        ReportDesignManager designs = (ReportDesignManager) ((ManagerFrame) SchedulerApp.getPanel(71)).content;
        File dir = folder.newFolder();
        choose = new File(dir, "Call");
        onEdt(() -> {
            designs.table.setRowSelectionInterval(0, 0);
            try {
                designs.onExport();
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(messages(), new File(dir, "Call.msr").isFile());

        choose = new File(dir, "Call.msr");
        onEdt(() -> {
            try {
                designs.onImport();
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        menu(98);
        assertEquals(messages(), 2, registry.getKeys().size());
        boolean found = false;
        for (ReportDesign design : registry.getSortedDesigns()) {
            if (design != report) {
                for (Object item : ReportDesignUtil.getAreaList(design, 100)) {
                    found |= item instanceof TextBox && "Call\nWrap".equals(((TextBox) item).getData());
                }
            }
        }
        assertTrue(found);
    }

    /**
     * Sheets filled in the breakdown sheet window that File > New leaves open are saved with what
     * was typed: the Set field takes the typed set when Tab leaves it, and File > Save writes the
     * window's fields to the shown sheet before it writes the file.
     */
    @Test(timeout = 60000)
    public void sheetsFilledInTheOpenBreakdownWindowAreSavedAndReadBack() throws Exception {
        choose = new File(home.getRoot(), "MMData/MM Scheduling/Templates/Default.mst");
        menu(11);
        BreakdownSheetView view = ((BreakdownSheetWindow) SchedulerApp.getPanel(51)).getTableView();
        typeSet(view, "HARBOUR OFFICE");
        onEdt(view::fireAdd);
        typeSet(view, "LIGHTHOUSE STEPS");
        File dir = folder.newFolder();
        choose = new File(dir, "harbour");
        menu(14);
        File file = new File(dir, "harbour.msd");
        assertTrue(messages(), file.isFile());

        List<String> sets = new ArrayList<String>();
        for (Object sheet : load(file).getBreakdownSheets().getSheets()) {
            sets.add(((Strip) sheet).getSubcategory());
        }
        assertEquals(Arrays.asList("HARBOUR OFFICE", "LIGHTHOUSE STEPS"), sets);
    }

    /** Types a set into the Set field of the shown sheet and leaves the field as Tab does. */
    private static void typeSet(BreakdownSheetView view, String name) throws Exception {
        onEdt(() -> {
            BreakdownSheetPanel fields = view.getSceneInfo();
            JTextField set = (JTextField) fields.getSetCombo().getEditor().getEditorComponent();
            set.setText(name);
            // Tab asks the field's verifier before the focus moves on.
            assertTrue(set.getInputVerifier().shouldYieldFocus(set, fields.getSceneField()));
        });
        assertEquals(name, view.getCurrentStrip().getSubcategory());
    }

    /** Reads a schedule file with the loader File > Open uses, into a new schedule. */
    private static AppSession load(File file) throws Exception {
        onEdt(() -> manager.createNewSchedule(false, false));
        AppSession[] read = new AppSession[1];
        onEdt(() -> {
            try {
                read[0] = manager.loadSchedule(file.getParent(), file.getName(), false);
            } catch (SeverityException e) {
                throw new IllegalStateException(e);
            }
        });
        return read[0];
    }

    @Test(timeout = 60000)
    public void saveAsMovesTheScheduleAndSaveAsTemplateLeavesIt() throws Exception {
        File first = saveSchedule("first");
        File other = folder.newFolder();

        choose = new File(other, "second");
        menu(15);
        File second = new File(other, "second.msd");
        assertTrue(messages(), second.isFile());
        assertEquals(other.getPath(), manager.getSchedule().getScheduleDir());
        assertEquals("second.msd", manager.getSchedule().getScheduleName());

        choose = new File(other, "mine");
        menu(22);
        File template = new File(other, "mine.mst");
        assertTrue(messages(), template.isFile());
        assertEquals("second.msd", manager.getSchedule().getScheduleName());
        assertEquals(ScheduleFileHelper.TYPE_TEMPLATE, manager.determineFileType(other.getPath(), "mine.mst"));
        assertEquals(ScheduleFileHelper.TYPE_SCHEDULE,
                     manager.determineFileType(first.getParent(), first.getName()));
    }

    @Test(timeout = 60000)
    public void revertDropsTheUnsavedChanges() throws Exception {
        saveSchedule("revert");
        manager.getSchedule().getElements().addElementQuietly(new Element2("Bob", "Cast Members"));

        answer = JOptionPane.YES_OPTION;
        menu(23);
        AppSession doc = manager.getSchedule();
        assertNotNull(messages(), doc.getElements().findElementByName("Ann"));
        assertNull(doc.getElements().findElementByName("Bob"));
    }

    @Test(timeout = 60000)
    public void openAsksToSaveTheChangedSchedule() throws Exception {
        File file = saveSchedule("asked");
        byte[] saved = Files.readAllBytes(file.toPath());
        AppSession doc = manager.getSchedule();
        doc.setDocumentModified(true);
        shown.clear();

        answer = JOptionPane.CANCEL_OPTION;
        menu(12);
        assertEquals(1, shown.size());
        assertFalse(messages(), messages().contains("chooser"));
        assertSame(doc, manager.getSchedule());

        // Answered Save, the schedule is written before the chooser opens.
        answer = JOptionPane.YES_OPTION;
        menu(12);
        assertTrue(messages(), messages().contains("chooser"));
        assertFalse(Arrays.equals(saved, Files.readAllBytes(file.toPath())));
    }

    @Test(timeout = 60000)
    public void importReadsAFinalDraftScriptIntoSheets() throws Exception {
        File script = folder.newFile("pilot.fdx");
        Files.write(script.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<FinalDraft DocumentType=\"Script\" Version=\"1\"><Content>\n"
                + "<Paragraph Number=\"1\" Type=\"Scene Heading\"><SceneProperties Length=\"1 2/8\" Page=\"1\"/>"
                + "<Text>INT. KITCHEN - DAY</Text></Paragraph>\n"
                + "<Paragraph Type=\"Action\"><Text>Ann cooks.</Text></Paragraph>\n"
                + "<Paragraph Number=\"2\" Type=\"Scene Heading\"><SceneProperties Length=\"3/8\" Page=\"2\"/>"
                + "<Text>EXT. GARDEN - NIGHT</Text></Paragraph>\n"
                + "</Content></FinalDraft>\n").getBytes("UTF-8"));

        answer = JOptionPane.YES_OPTION;
        choose = script;
        menu(16);
        SheetList sheets = manager.getSchedule().getBreakdownSheets();
        assertEquals(messages(), 2, sheets.getCount());
    }

    @Test(timeout = 60000)
    public void foreignAndDamagedFilesAreRefused() throws Exception {
        File saved = saveSchedule("full");
        byte[] bytes = Files.readAllBytes(saved.toPath());
        onEdt(() -> manager.createNewSchedule(false, false));
        AppSession before = manager.getSchedule();
        shown.clear();

        File foreign = folder.newFile("notes.msd");
        FileOutputStream out = new FileOutputStream(foreign);
        out.write("just some notes".getBytes("US-ASCII"));
        out.close();
        onEdt(() -> manager.openScheduleFile(foreign.getParent(), foreign.getName(), false));
        assertSame(before, manager.getSchedule());
        assertEquals(1, shown.size());
        assertTrue(messages(), messages().contains("OPEN_FILE_TYPE_MISMATCH"));

        File damaged = folder.newFile("cut.msd");
        Files.write(damaged.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        shown.clear();
        onEdt(() -> manager.openScheduleFile(damaged.getParent(), damaged.getName(), false));
        assertSame(before, manager.getSchedule());
        assertFalse(messages(), shown.isEmpty());

        // A file whose elements section is not well-formed XML is not opened without its elements.
        EpsfFile file = new EpsfFile(saved.getParent(), saved.getName());
        assertNull(file.readContentNamed(ScheduleKeys.FILE_DESCRIPTION, ScheduleFileIO.VERSION_4_0_0,
                ScheduleFileIO.VERSION_6_99_999, "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
        file.getSectionData("ElementMgr").setSectionText("<ElementMgr><Elements>");
        file.setFileName("broken.msd");
        assertTrue(file.checkFile());
        shown.clear();
        onEdt(() -> manager.openScheduleFile(saved.getParent(), "broken.msd", false));
        assertSame(before, manager.getSchedule());
        assertFalse(messages(), shown.isEmpty());
    }

    @Test(timeout = 60000)
    public void importPutsAnElementOfAnUnlistedCategoryIntoTheFirstCategory() throws Exception {
        manager.getSchedule().getCategories().addCategory(new Category("R\u00f4les"));
        // A .sex file: a 4-byte tag, then packets of id (2 bytes), length (4), type (2) and data.
        // It lists no categories; scene 1 (type 1) holds ANN of category 0 (type 2).
        File script = folder.newFile("pilot.sex");
        Files.write(script.toPath(), ("SEX1" + "\0\1\0\0\0\u001b\0\1" + "\0\1" + "1\t1\tINT. KITCHEN - DAY\0"
                + "\0\2\0\0\0\t\0\2" + "\0\1\0\0ANN").getBytes("ISO-8859-1"));

        answer = JOptionPane.YES_OPTION;
        choose = script;
        menu(16);
        assertNotNull(messages(), manager.getSchedule().getElements().findElementInCategory("R\u00f4les", "ANN"));
    }
}
