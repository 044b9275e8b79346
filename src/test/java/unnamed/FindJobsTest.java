/*
 * Runs each find command by its menu code against a fresh schedule whose board holds three sheets,
 * and checks which sheet the breakdown sheet window, panel 51, shows afterwards. The find window
 * is panel 37; tests reach its SimpleFindPanel or FindSelectPanel by searching its content, set
 * the search and press Find. Matches reach the sheet through later events, so each command and
 * search ends with an empty invokeAndWait that lets those queued events run first.
 */
package unnamed;

import static unnamed.JobTestSupport.button;
import static unnamed.JobTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Edit > Find, Find in sheet, Find scene, Advanced find, Find next and Find previous, run from
 * their menu commands over the sheets of the active board, with the breakdown sheet showing each
 * match.
 */
public class FindJobsTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static MainMenuController menu;

    /**
     * JUnit makes a new instance for each test method, so this list is empty when newSchedule
     * fills it.
     */
    private final List<Strip> sheets = new ArrayList<Strip>();

    private Element2 lamp;

    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp app = JobTestSupport.start(home);
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
            menu = SchedulerApp.getViewState();
        });
    }

    /** A new schedule with sheets 1 to 3 (scenes 1, 2, 12) on its board; sheet 2 holds a lamp. */
    @Before
    public void newSchedule() throws Exception {
        onEdt(() -> {
            menu.ensureWindow(98);
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            AppSession session = SchedulerApp.getDocument();
            session.addSchedule(home.getRoot().getPath(), "Board");
            for (String scenes : new String[] { "1", "2", "12" }) {
                Strip sheet = new Strip();
                session.getBreakdownSheets().addSheet(sheet);
                StripView3 strip = new StripView3(sheet);
                strip.setLevel(10);
                session.getStripBoards().getActiveBoard().getScheduledList().append(strip);
                // Names count up from 1 as sheets are added, so sheets 1, 2 and 3 get scene codes
                // 1, 2 and 12.
                sheet.setName(Integer.toString(sheets.size() + 1));
                sheet.setCode(scenes);
                sheets.add(sheet);
            }
            session.getCategories().addCategory(new Category("Props"));
            lamp = new Element2("Lamp", "Props");
            session.getElements().addElement(lamp, false);
            sheets.get(1).addCast(lamp);
            // Opens the breakdown sheet window that shownSheet reads.
            menu.ensureWindow(51);
        });
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static void command(int code) throws Exception {
        onEdt(() -> menu.ensureWindow(code));
        // Matches are shown on the sheet after the command's own events.
        onEdt(() -> { });
    }

    private static Strip shownSheet() {
        return ((BreakdownSheetWindow) SchedulerApp.getPanel(51)).getTableView().getCurrentStrip();
    }

    private static SimpleFindPanel findPanel() {
        return find(SchedulerApp.getPanel(37).getContentPane(), SimpleFindPanel.class);
    }

    private static void search(String text) throws Exception {
        onEdt(() -> {
            SimpleFindPanel.getSearchField(findPanel()).setText(text);
            findPanel().refreshButtons();
            button(findPanel(), "Find").doClick();
        });
        // An empty task that runs only after the events the Find click queued.
        onEdt(() -> { });
    }

    @Test(timeout = 60000)
    public void findSceneSheetAndElementThenNextAndPrevious() throws Exception {
        // Scene search for 2 matches sheet 2 first; command 41 then reaches sheet 3, whose scene
        // 12 also holds a 2, and command 42 returns to sheet 2.
        command(40);
        assertEquals(ReportColumns.SCENES_LABEL, findPanel().getSelectedField());
        search("2");
        assertSame(sheets.get(1), shownSheet());
        command(41);
        assertSame(sheets.get(2), shownSheet());
        command(42);
        assertSame(sheets.get(1), shownSheet());

        // Command 39 selects the sheet field; sheet 3 matches by its name, 3.
        command(39);
        assertEquals(ReportColumns.SHEET_LABEL, findPanel().getSelectedField());
        search("3");
        assertSame(sheets.get(2), shownSheet());

        // Command 38 selects the elements field, and Props is chosen in the category combo by its
        // text before searching for the lamp.
        command(38);
        assertEquals(ReportColumns.ELEMENTS_LABEL, findPanel().getSelectedField());
        onEdt(() -> {
            JComboBox<?> categories = SimpleFindPanel.getCategoryCombo(findPanel());
            for (int i = 0; i < categories.getItemCount(); i++) {
                if ("Props".equals(categories.getItemAt(i).toString())) {
                    categories.setSelectedIndex(i);
                }
            }
        });
        search("Lamp");
        assertSame(sheets.get(1), shownSheet());
    }

    @Test(timeout = 60000)
    public void advancedFindShowsTheSheetHoldingTheElement() throws Exception {
        command(44);
        final FindSelectPanel advanced = find(SchedulerApp.getPanel(37).getContentPane(), FindSelectPanel.class);
        assertNotNull(advanced);
        // Before any Find the sheet window shows sheet 1, so a later sheet 2 shows the search
        // moved it.
        assertSame(sheets.get(0), shownSheet());
        onEdt(() -> {
            // Add gives a "Categories equal" row; it is set to the lamp in Props.
            button(advanced, "Add").doClick();
            AdvanceFindTable table = find(advanced, AdvanceFindTable.class);
            table.getModel().setValueAt("Props", 0, AdvanceFindModel.COLUMN_CATEGORY);
            table.getModel().setValueAt(lamp, 0, AdvanceFindModel.COLUMN_VALUE);
            button(advanced, "Find").doClick();
        });
        onEdt(() -> { });
        assertSame(sheets.get(1), shownSheet());
    }
}
