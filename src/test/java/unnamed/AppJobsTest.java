/*
 * Drives the running scheduler through its menu commands and checks what each job leaves behind.
 * One application instance is started on the event thread, with user.home pointed at a temporary
 * folder so the settings file and the recent-schedule list are written there. Each test opens
 * windows through command, which passes a numeric code to the menu controller's ensureWindow and
 * waits for it. closeAll sends code 98 after each test, so the next one starts with no panels
 * open. Modal dialogs are answered by timers from JobTestSupport, and each timer is stopped in a
 * finally block so it cannot reach later tests.
 */
package unnamed;

import static unnamed.JobTestSupport.button;
import static unnamed.JobTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bradania.licensing.LicensePropertyManager;
import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * The application's jobs behind the licence check: Edit on the front window, Preferences saved and
 * read back, the Window commands, recent schedules, Help About.
 */
public class AppJobsTest {

    /**
     * Created once for the class and shared by all tests as the home folder; the rule removes it
     * after the last test.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Both are set once in start on the event thread and reused by every test.
     */
    private static SchedulerApp app;
    private static MainMenuController menu;

    @BeforeClass
    public static void start() throws Exception {
        // This must come before every other step, so the settings read by initialize and written
        // by saveSettings live under the temporary folder, as the Config.ini path checked in the
        // preferences test shows.
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        // The steps follow the order the recent-schedules test repeats for a fresh start: a new
        // recent list first, then initialize reads the settings into it, and only then are the
        // main frame and a blank schedule created.
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager();
            SchedulerApp.reloadRecentSchedules();
            assertTrue(AppSettings.initialize());
            PlatformUtils.setSystemLookAndFeel(true);
            app = SchedulerApp.getInstance();
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
            menu = SchedulerApp.getViewState();
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        });
        // Checked after invokeAndWait returns, confirming the blank schedule counts as an open
        // document.
        assertTrue(SchedulerApp.isDocumentOpen());
    }

    @After
    public void closeAll() throws Exception {
        // Runs after every test; the window-menu test shows that code 98 leaves no panels, so each
        // test begins with only the main frame.
        SwingUtilities.invokeAndWait(() -> menu.ensureWindow(98));
    }

    private static void command(int code) throws Exception {
        // invokeAndWait blocks until the command has run on the event thread, so the assertions
        // that follow see its windows; an exception thrown inside the command surfaces as
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> menu.ensureWindow(code));
    }

    @Test(timeout = 60000)
    public void editCommandsActOnTheFrontWindow() throws Exception {
        // Two panels are opened so the edit actions have a front window and one behind it to tell
        // apart.
        command(113);
        command(37);
        FrameProxy find = SchedulerApp.getPanel(37);
        FrameProxy chart = SchedulerApp.getPanel(113);
        assertNotNull(find);
        assertNotNull(chart);
        EditActions actions = SchedulerApp.getEditActions();
        List<String> toFind = new ArrayList<>();
        List<String> toChart = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Each panel gets its own Target, so the two lists record which view an action
            // reached.
            actions.addListener(new Target(toFind), find);
            actions.addListener(new Target(toChart), chart);
            // Bringing the find panel to the front makes it the window the edit actions address.
            SchedulerApp.movePanelToFront(find);
        });
        assertTrue(SchedulerApp.isActivePanel(find));

        // Undo goes to the front window's view only.
        SwingUtilities.invokeAndWait(() -> actions.undoAction.actionPerformed(null));
        assertEquals(List.of(EditActions.UNDO_KEY), toFind);
        assertTrue(toChart.isEmpty());

        // Text editing in the focused field of the front window.
        JTextComponent field = firstEditableText(find.getContentPane());
        assertNotNull(field);
        SwingUtilities.invokeAndWait(() -> {
            field.setText("Scene 12");
            // Registering the field with ComponentTracker gives the text actions below their
            // target; select all then selects the whole "Scene 12".
            ComponentTracker.getInstance().setComponent(field);
            actions.selectAllAction.actionPerformed(null);
        });
        assertEquals("Scene 12", field.getSelectedText());
        // Cut moves the full text to the clipboard and empties the field; the paste that follows
        // restores it from there.
        SwingUtilities.invokeAndWait(() -> actions.cutAction.actionPerformed(null));
        assertEquals("", field.getText());
        SwingUtilities.invokeAndWait(() -> actions.pasteAction.actionPerformed(null));
        assertEquals("Scene 12", field.getText());
        SwingUtilities.invokeAndWait(() -> {
            // Selecting 0 to 6 covers "Scene " with its trailing space, so copy puts those six
            // characters on the clipboard and delete leaves "12".
            field.select(0, 6);
            actions.copyAction.actionPerformed(null);
            actions.deleteAction.actionPerformed(null);
        });
        assertEquals("12", field.getText());
        SwingUtilities.invokeAndWait(() -> {
            // With the caret at 0, paste inserts "Scene " before "12", giving "Scene 12"; had copy
            // not replaced the earlier cut text, the result would read "Scene 1212".
            field.setCaretPosition(0);
            actions.pasteAction.actionPerformed(null);
        });
        assertEquals("Scene 12", field.getText());
    }

    @Test(timeout = 60000)
    public void preferencesAreSavedAndReadBackOnTheNextStart() throws Exception {
        command(43);
        FrameProxy prefs = SchedulerApp.getPanel(43);
        assertNotNull(prefs);
        // The combo is found by its content, its first item being "Inactive", rather than by its
        // position.
        JComboBox<?> autoSave = autoSaveCombo(prefs.getContentPane());
        assertNotNull(autoSave);
        SwingUtilities.invokeAndWait(() -> {
            // Selecting "10" and pressing OK applies the choice; the next assertion reads it back
            // as 10 minutes.
            autoSave.setSelectedItem("10");
            button(prefs.getContentPane(), "OK").doClick();
        });
        assertEquals(10, AppSettings.getAutoSaveMins());

        // Settings are written on exit and read at the next start.
        assertTrue(AppSettings.saveSettings(false));
        File config = new File(home.getRoot(), "MMData/MM Scheduling/Config.ini");
        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("AutoSaveMins=10"));
        // Setting 3 in memory first means the 10 seen after initialize can only have come from the
        // file.
        AppSettings.setAutoSaveMins(3);
        assertTrue(AppSettings.initialize());
        assertEquals(10, AppSettings.getAutoSaveMins());

        // Closing and reopening the preferences window checks that a freshly built dialog shows
        // the stored value.
        command(98);
        command(43);
        assertEquals("10", autoSaveCombo(SchedulerApp.getPanel(43).getContentPane()).getSelectedItem());
    }

    @Test(timeout = 60000)
    public void windowMenuTilesCascadesSwitchesAndClosesAll() throws Exception {
        command(113);
        command(37);
        command(43);
        FrameProxy[] panels = SchedulerApp.getPanels();
        assertEquals(3, panels.length);
        Rectangle area = SchedulerApp.getDesktop().getClientBounds();

        // Tiling puts every panel at the top of the client area side by side; with a width of 900,
        // third is 300 and the left edges land at area.x, area.x + 300 and area.x + 600.
        command(81);
        List<Integer> tiled = new ArrayList<>();
        for (FrameProxy p : SchedulerApp.getPanels()) {
            assertEquals(area.y, p.getComponent().getY());
            tiled.add(p.getComponent().getX());
        }
        // Sorting makes the check independent of the order in which getPanels returns the panels.
        tiled.sort(null);
        // This is integer division, so any remainder of the width plays no part in an expected
        // edge.
        int third = area.width / 3;
        assertEquals(List.of(area.x, area.x + third, area.x + 2 * third), tiled);

        // Cascading places the panels from x = 0 in steps of 30 pixels, independent of area.x.
        command(83);
        List<Integer> xs = new ArrayList<>();
        for (FrameProxy p : SchedulerApp.getPanels()) {
            xs.add(p.getComponent().getBounds().x);
        }
        xs.sort(null);
        assertEquals(List.of(0, 30, 60), xs);

        // The front panel is remembered so the switch below can be shown to make another panel
        // active.
        FrameProxy front = SchedulerApp.getActivePanel();
        assertNotNull(front);
        command(84);
        assertTrue(SchedulerApp.getActivePanel() != front);

        // Code 24 closes a single panel, leaving two.
        command(24);
        assertEquals(2, SchedulerApp.getPanels().length);

        // Code 98 closes all panels, after which getPanel answers null for the find code.
        command(98);
        assertEquals(0, SchedulerApp.getPanels().length);
        assertNull(SchedulerApp.getPanel(37));
    }

    @Test(timeout = 60000)
    public void recentSchedulesAreKeptForTheNextStart() throws Exception {
        // Real files are created because, as the end of this test shows, an entry whose file is
        // gone is dropped when the settings are read.
        File dir = home.newFolder("schedules");
        File a = new File(dir, "a.msd");
        File b = new File(dir, "b.msd");
        assertTrue(a.createNewFile());
        assertTrue(b.createNewFile());
        SchedulerApp.reloadRecentSchedules();
        RecentSchedules recent = SchedulerApp.getRecentSchedules();
        // b is added after a, and the read-back list puts it first: the most recently added
        // schedule sits at index 0.
        recent.addSchedule(dir.getPath(), "a.msd");
        recent.addSchedule(dir.getPath(), "b.msd");
        assertTrue(AppSettings.saveSettings(false));

        // The next start: a new list, then the settings.
        SchedulerApp.reloadRecentSchedules();
        assertFalse(SchedulerApp.getRecentSchedules().hasSchedules());
        assertTrue(AppSettings.initialize());
        RecentSchedules loaded = SchedulerApp.getRecentSchedules();
        assertEquals("b.msd", loaded.getSchedule(0).getName());
        assertEquals("a.msd", loaded.getSchedule(1).getName());
        // Past the end of the list, getSchedule answers null rather than throwing.
        assertNull(loaded.getSchedule(2));

        // A schedule whose file is gone is dropped from the File menu's list.
        assertTrue(b.delete());
        // b's file is deleted before saving and reading back, so the reload leaves only a at the
        // head.
        assertTrue(AppSettings.saveSettings(false));
        SchedulerApp.reloadRecentSchedules();
        AppSettings.initialize();
        assertEquals("a.msd", SchedulerApp.getRecentSchedules().getSchedule(0).getName());
        // A menu built now reflects the current list: it has one item, whose text ends with the
        // file name.
        RecentSchedulesMenu recentMenu = new RecentSchedulesMenu();
        assertEquals(1, recentMenu.getItemCount());
        assertTrue(recentMenu.getItem(0).getText().endsWith("a.msd"));
    }

    @Test(timeout = 60000)
    public void helpAboutShowsTheActivationId() throws Exception {
        List<String> texts = new ArrayList<>();
        // The timer answers each AboutDialog that appears: it records the AboutPane text, or null
        // when none is found, and disposes of the dialog so that command can return.
        Timer closer = JobTestSupport.answerEach(AboutDialog.class, w -> {
            AboutPane pane = find(w, AboutPane.class);
            texts.add(pane == null ? null : pane.getText());
            w.dispose();
        });
        try {
            command(97);
        } finally {
            // The timer is stopped in finally so it does not go on answering dialogs after the
            // test, even if command failed.
            closer.stop();
        }
        // Exactly one dialog must have been answered.
        assertEquals(1, texts.size());
        String id = LicensePropertyManager.getInstance().getLicenseProperties().getActivationID();
        // The id must be followed directly by a newline, so a longer id that begins with the same
        // characters would not match.
        assertTrue(texts.get(0), texts.get(0).contains("Activation ID # : " + id + "\n"));
    }

    @Test(timeout = 60000)
    public void recentScheduleEntryOpensThatSchedule() throws Exception {
        ScheduleFileHelper files = SchedulerApp.getDocumentManager();
        File dir = home.newFolder("recent");
        SwingUtilities.invokeAndWait(() -> {
            files.createNewSchedule(false, false);
            // A named element is added quietly to mark the saved schedule, so it can be told apart
            // after reopening.
            files.getSchedule().getElements().addElementQuietly(new Element2("Ann", "Cast Members"));
            files.setLocation(dir.getPath(), "shoot.msd");
            // The test expects saveUntilDone to answer null once the file is written.
            assertNull(files.saveUntilDone());
            // A new blank schedule replaces the saved one, so "Ann" is absent until the recent
            // entry reopens the file.
            files.createNewSchedule(false, false);
        });
        assertNull(files.getSchedule().getElements().findElementByName("Ann"));

        // File > recent schedules: the first entry is the schedule just saved.
        CommandMenuItem entry = (CommandMenuItem) new RecentSchedulesMenu().getItem(0);
        assertTrue(entry.getText().endsWith("shoot.msd"));
        // The entry's own command id is sent through the same path as any menu code.
        command(CommandMenuItem.getCommandId(entry));
        AppSession opened = files.getSchedule();
        assertEquals(dir.getPath(), opened.getScheduleDir());
        assertEquals("shoot.msd", opened.getScheduleName());
        assertNotNull(opened.getElements().findElementByName("Ann"));
        // The file opened in place stays locked against other writers.
        try (FileChannel other = FileChannel.open(new File(dir, "shoot.msd").toPath(), StandardOpenOption.WRITE)) {
            assertThrows(OverlappingFileLockException.class, other::tryLock);
        }
    }

    /** An entry whose file is gone is reported and dropped; the open schedule stays. */
    @Test(timeout = 60000)
    public void recentEntryOfAVanishedFileIsDropped() throws Exception {
        File dir = home.newFolder("gone");
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getDocumentManager().createNewSchedule(false, false));
        // Kept so the test can check by identity that the failed open leaves the document in
        // place.
        AppSession before = SchedulerApp.getDocument();
        SchedulerApp.reloadRecentSchedules();
        // No file is created for lost.msd, so the entry points at nothing.
        SchedulerApp.getRecentSchedules().addSchedule(dir.getPath(), "lost.msd");
        List<String> errors = new ArrayList<>();
        // Every JDialog that appears is answered: the message of its JOptionPane is recorded and
        // the dialog is disposed so the command can return.
        Timer closer = JobTestSupport.answerEach(javax.swing.JDialog.class, w -> {
            errors.add(String.valueOf(find(w, javax.swing.JOptionPane.class).getMessage()));
            w.dispose();
        });
        try {
            command(200);
        } finally {
            closer.stop();
        }
        // The recorded text is passed as the assertion message, so a mismatch shows what the
        // dialog said.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("143"));
        assertFalse(SchedulerApp.getRecentSchedules().hasSchedules());
        assertSame(before, SchedulerApp.getDocument());
    }

    @Test(timeout = 60000)
    public void helpContentsOpensTheHelpWindow() throws Exception {
        command(96);
        JFrame help = null;
        // The help frame is found by its JHelp content and by being shown; the loop polls every
        // 100 ms for up to 300 tries, about 30 seconds, which stays within the 60-second timeout.
        for (int tries = 0; help == null && tries < 300; tries++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && find(w, javax.help.JHelp.class) != null) {
                    help = (JFrame) w;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(help);
        assertEquals("Scheduling Help", help.getTitle());
        JFrame shown = help;
        // The frame is disposed on the event thread so it does not outlast the test.
        SwingUtilities.invokeAndWait(() -> shown.dispose());
    }

    /**
     * Help > Customer support and How-to videos hand their address (the key, with no text table) to the
     * browser; where the desktop has no browser nothing opens and the command ends quietly.
     */
    @Test(timeout = 60000)
    public void supportAndHowToLinksGoToTheBrowser() throws Exception {
        // The test is skipped where a browser could open; elsewhere both commands must simply
        // return without throwing.
        Assume.assumeFalse("a browser would open", Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        for (int code : new int[] {112, 114}) {
            command(code);
        }
    }

    @Test(timeout = 60000)
    public void timeChartOpensOnce() throws Exception {
        command(113);
        // The second identical command must not open another panel.
        command(113);
        assertEquals(1, SchedulerApp.getPanels().length);
        FrameProxy chart = SchedulerApp.getPanel(113);
        assertTrue(chart instanceof TimeChartWindow);
        assertTrue(chart.isVisible());
        assertNotNull(find(chart.getContentPane(), JLabel.class).getIcon());
    }

    /** Escape on the main window (as Ctrl+W) closes the window in front, the others stay. */
    @Test(timeout = 60000)
    public void escapeClosesTheFrontWindow() throws Exception {
        command(113);
        command(37);
        FrameProxy chart = SchedulerApp.getPanel(113);
        FrameProxy find = SchedulerApp.getPanel(37);
        SwingUtilities.invokeAndWait(() -> SchedulerApp.movePanelToFront(find));
        assertTrue(SchedulerApp.isActivePanel(find));
        SwingUtilities.invokeAndWait(() -> {
            // The event is handed directly to each key listener of the main frame, so it is
            // handled before invokeAndWait returns instead of waiting on the event queue.
            KeyEvent escape = new KeyEvent(app, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : app.getKeyListeners()) {
                listener.keyPressed(escape);
            }
        });
        assertNull(SchedulerApp.getPanel(37));
        // assertSame shows that the chart panel itself survived, not a replacement.
        assertSame(chart, SchedulerApp.getPanel(113));
    }

    /** A window minimized by its frame stays out of cascade and switch. */
    @Test(timeout = 60000)
    public void minimizedWindowIsLeftOutOfCascadeAndSwitch() throws Exception {
        command(113);
        command(37);
        command(43);
        FrameProxy chart = SchedulerApp.getPanel(113);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // setIconified declares PropertyVetoException; a veto is turned into an
                // AssertionError so the test fails instead of going on with an unminimized panel.
                chart.setIconified(true);
            } catch (java.beans.PropertyVetoException veto) {
                throw new AssertionError(veto);
            }
        });
        assertTrue(chart.isIcon());
        // The minimized panel's bounds are taken before cascading; unchanged bounds afterwards
        // show that cascade passed it by.
        Rectangle icon = chart.getComponent().getBounds();
        command(83);
        assertEquals(icon, chart.getComponent().getBounds());
        // Three switches, one per open panel, would reach every panel a switch can select, and
        // none of them may be the minimized chart.
        for (int i = 0; i < 3; i++) {
            command(84);
            assertTrue(SchedulerApp.getActivePanel() != chart);
        }
        assertTrue(chart.isIcon());
    }

    /**
     * The stripboard's Select submenu as ActionRegistry hands it out: previous/next strip design
     * (Ctrl+7/8), previous/next stripboard (Ctrl+2/3), previous/next calendar.
     */
    @Test(timeout = 60000)
    public void stripboardSelectActionsCycleDesignsBoardsAndCalendars() throws Exception {
        // The list carries the registry out of the lambda, which can only capture effectively
        // final locals.
        List<ActionRegistry> registry = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            AppSession doc = SchedulerApp.getDocument();
            // Two more calendar and board pairs and two strip designs give each Select action
            // something to move to.
            doc.addSchedule("Cal A", "Board A");
            doc.addSchedule("Cal B", "Board B");
            for (int i = 0; i < 2; i++) {
                doc.getStripDesigns().addDesign(new StripLayout());
            }
            // The first sorted design is made active, so the first design step lands on
            // designs[1].
            doc.getStripDesigns().setActiveKey(doc.getStripDesigns().getSortedDesigns()[0].getUniqueKey());
            menu.ensureWindow(91);
            StripboardWindow window = (StripboardWindow) SchedulerApp.getPanel(91);
            // Points the actions at the window's StripHeaderView before any of them runs.
            window.getActions().setContext(find(window.getContentPane(), StripHeaderView.class));
            registry.add(window.getActions());
        });
        ActionRegistry actions = registry.get(0);
        AppSession doc = SchedulerApp.getDocument();
        StripLayout[] designs = doc.getStripDesigns().getSortedDesigns();
        List<Stripboard> boards = doc.getStripBoards().getSortedBoards();
        Stripboard board = doc.getStripBoards().getActiveBoard();
        CalendarModel calendar = board.getCalendar();

        // Each pair of actions is checked stepping one way and then back, so the state after each
        // pair equals the state before it.
        SwingUtilities.invokeAndWait(() -> actions.boardEditAction.actionPerformed(null));
        assertSame(designs[1], doc.getStripDesigns().getActiveDesign());
        SwingUtilities.invokeAndWait(() -> actions.navigationAction.actionPerformed(null));
        assertSame(designs[0], doc.getStripDesigns().getActiveDesign());

        SwingUtilities.invokeAndWait(() -> actions.printAction.actionPerformed(null));
        // The expected board is the next one in sorted order, wrapped with a modulus of 2: from
        // index 0 it is index 1, and from index 1 it wraps to index 0.
        assertSame(boards.get((boards.indexOf(board) + 1) % 2), doc.getStripBoards().getActiveBoard());
        SwingUtilities.invokeAndWait(() -> actions.boneyardAction.actionPerformed(null));
        assertSame(board, doc.getStripBoards().getActiveBoard());

        SwingUtilities.invokeAndWait(() -> actions.nextCalendarAction.actionPerformed(null));
        // Calendars are compared by identity: the next-calendar action replaces the board's
        // calendar object, and the previous-calendar action restores that same object.
        assertTrue(board.getCalendar() != calendar);
        SwingUtilities.invokeAndWait(() -> actions.previousCalendarAction.actionPerformed(null));
        assertSame(calendar, board.getCalendar());
    }

    /**
     * Adds the property name of each event it receives to the list it was given; the test reads
     * that list to see where an edit action was sent.
     */
    private static final class Target extends JPanel implements PropertyChangeListener {
        private final List<String> keys;

        Target(List<String> keys) {
            this.keys = keys;
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            keys.add(event.getPropertyName());
        }
    }

    /**
     * A depth-first search in component order that returns the first editable text component; a
     * non-editable one is still searched into, and null means none was found.
     */
    private static JTextComponent firstEditableText(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent && ((JTextComponent) child).isEditable()) {
                return (JTextComponent) child;
            }
            if (child instanceof Container) {
                JTextComponent found = firstEditableText((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first search as firstEditableText, matching a combo box whose first item is
     * "Inactive"; empty combos are passed over, and null means no match.
     */
    private static JComboBox<?> autoSaveCombo(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox && ((JComboBox<?>) child).getItemCount() > 0
                    && "Inactive".equals(((JComboBox<?>) child).getItemAt(0))) {
                return (JComboBox<?>) child;
            }
            if (child instanceof Container) {
                JComboBox<?> found = autoSaveCombo((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The Edit menu's Undo and Cut items show their text, a key with no text as itself. */
    @Test(timeout = 60000)
    public void editMenuItemsShowTheirText() throws Exception {
        // The items are read on the event thread; if no menu's text equals the translated Edit
        // title, the list stays empty and the assertion fails.
        List<String> texts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.JMenuBar bar = app.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                javax.swing.JMenu edit = bar.getMenu(i);
                if (edit != null && Messages.translate("MENU_EDIT").equals(edit.getText())) {
                    // Items 0 and 3 are expected to be Undo and Cut respectively.
                    texts.add(edit.getItem(0).getText());
                    texts.add(edit.getItem(3).getText());
                }
            }
        });
        assertEquals(List.of(Messages.translate("MENU_EDIT_UNDO"), Messages.translate("MENU_EDIT_CUT")), texts);
    }
}
