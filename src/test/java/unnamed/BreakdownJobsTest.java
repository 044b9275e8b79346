/*
 * Drives breakdown sheet commands, find and replace, and element, link and category jobs against
 * the application's shared session. Before each test a new schedule with one board is created, and
 * the table view of a fresh breakdown sheet window is kept; its current strip is where the sheet
 * commands' effect is read. A command that raises a modal dialog runs through invokeAndWait only
 * after a timer from answerDialogsWithOk or answerEach has been armed, so the dialog is filled
 * while the command waits on it. That timer is stopped after each test. Sheet counts are compared
 * with the count before each step, since the window starts with a sheet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Breakdown > Breakdown sheet, Elements, Element linking and Design > Categories, on a new schedule
 * opened through the document manager with the breakdown sheet window the menu opens.
 */
public class BreakdownJobsTest {

    /**
     * One temporary folder for all tests of the class, used as the user's home.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Table view of the sheet window made in newSchedule; its current strip shows which sheet the
     * sheet commands have opened, added or left.
     */
    private BreakdownSheetView view;
    /**
     * Dialog answerer armed by the running test, if any; stopAnswering stops it so it does not run
     * on into the next test.
     */
    private Timer answerer;

    @BeforeClass
    public static void startApplication() {
        // user.home is set before initRecentSchedules, so the document manager's recent-schedules
        // setup runs with the temporary folder as home.
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        SchedulerApp.getDocumentManager().initRecentSchedules();
        // A non-null instance is the check that the application has started.
        assertNotNull(SchedulerApp.getInstance());
    }

    @Before
    public void newSchedule() {
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        // A schedule read from a file gets the colon time format by default; a new one has none yet.
        SchedulerApp.getDocument().getScheduleProp().setEstimateTimeFormat(":");
        // addSchedule gives the new schedule a board; the stripboard test below reads its active
        // board.
        SchedulerApp.getDocument().addSchedule("Calendar", "Main board");
        // A fresh sheet window per test; only its table view is kept.
        view = new BreakdownSheetWindow().getTableView();
    }

    @After
    public void stopAnswering() {
        // Tests that showed no dialog leave answerer null.
        if (answerer != null) {
            answerer.stop();
        }
    }

    /** Answers the next dialog with OK, as the user's click would. */
    private void answerDialogsWithOk() {
        answerDialogsWithOk(null);
    }

    /**
     * Answers each dialog that shows, once, with the given choice, then OK. The command that opens
     * the dialog runs on the event thread, as the window's toolbar runs it, so that the dialog is
     * answered after it has shown and its opening events have run.
     */
    private void answerDialogsWithOk(final String choice) {
        // For a dialog holding a JOptionPane, the first pane's value is set to OK_OPTION and
        // nothing else is done. Otherwise, when a choice is given, every radio button is selected
        // only if its text equals the choice, which deselects the rest; then each button labelled
        // OK is clicked. With a null choice the radio buttons keep their state.
        answerer = JobTestSupport.answerEach(JDialog.class, w -> {
            List<JOptionPane> panes = find(w, JOptionPane.class, new ArrayList<JOptionPane>());
            if (!panes.isEmpty()) {
                panes.get(0).setValue(JOptionPane.OK_OPTION);
                return;
            }
            for (JRadioButton option : find(w, JRadioButton.class, new ArrayList<JRadioButton>())) {
                if (choice != null) {
                    option.setSelected(option.getText().equals(choice));
                }
            }
            for (JButton button : find(w, JButton.class, new ArrayList<JButton>())) {
                if ("OK".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
    }

    /**
     * Depth-first search of c's descendants, not c itself, adding each instance of type to found
     * in component order and searching inside matches too; found is returned so callers can index
     * it, get(0) being the first match.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    private SheetList sheets() {
        return SchedulerApp.getDocument().getBreakdownSheets();
    }

    private ElementStore elements() {
        return SchedulerApp.getDocument().getElements();
    }

    /**
     * A bare event with a fresh source, id 0 and an empty command, for actions that need an event
     * but not its details.
     */
    private static ActionEvent click() {
        return new ActionEvent(new Object(), 0, "");
    }

    /**
     * Calls the add action's addSheet directly rather than actionPerformed, so no event thread is
     * involved; the new sheet is read back as the view's current strip and given the scene code.
     */
    private Strip addSheet(String scenes) {
        SheetActions.getInstance().getAddAction().addSheet();
        Strip sheet = view.getCurrentStrip();
        sheet.setCode(scenes);
        return sheet;
    }

    @Test(timeout = 60000)
    public void addDuplicateAndDeleteSheets() throws Exception {
        // Counts are taken relative to before, since the schedule starts with a sheet.
        int before = sheets().getCount();
        Strip first = addSheet("1");
        assertEquals(before + 1, sheets().getCount());
        assertSame(first, view.getCurrentStrip());

        // Anna goes into the element store first and then onto the sheet, so the duplicate can be
        // checked for carrying cast.
        Element2 actor = new Element2("Anna", "Cast Members");
        elements().addElement(actor, false);
        first.addCast(actor);

        SheetActions.getInstance().getDuplicateAction().actionPerformed(click());
        Strip copy = view.getCurrentStrip();
        assertNotSame(first, copy);
        assertEquals(before + 2, sheets().getCount());
        // The copy keeps the original's scene code and cast.
        assertEquals("1", copy.getCode());
        assertTrue(copy.matchesCast(actor));

        // The OK answer is armed before delete runs on the event thread, where the dialog it shows
        // blocks until the timer answers it.
        answerDialogsWithOk();
        SwingUtilities.invokeAndWait(() -> SheetActions.getInstance().getDeleteAction().actionPerformed(click()));
        assertEquals(before + 1, sheets().getCount());
        assertFalse(sheets().getSheets().contains(copy));
        // With the copy deleted, the view goes back to the first sheet.
        assertSame(first, view.getCurrentStrip());
    }

    @Test(timeout = 60000)
    public void sheetAddedWhileASheetIsOpenJoinsTheStripboardAfterIt() throws Exception {
        Strip first = addSheet("1");
        addSheet("2");
        // The add action runs with sheet 1 open, not the last sheet added.
        view.setCurrentStrip(first);
        SwingUtilities.invokeAndWait(() -> SheetActions.getInstance().getAddAction().actionPerformed(click()));
        Strip inserted = view.getCurrentStrip();
        assertNotSame(first, inserted);
        Stripboard board = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
        // The first sheet may stand on the board or in the boneyard; the list holding it is
        // searched, and the node after its node must hold the new sheet.
        AssignmentMapper list = board.isScheduled(first) ? board.getScheduledList() : board.getUnscheduledList();
        assertSame(inserted, list.getNext(list.findNodeFor(first)).getStrip());
    }

    @Test(timeout = 60000)
    public void nextAndPreviousSheet() {
        Strip a = addSheet("1");
        addSheet("2");
        view.setCurrentStrip(a);
        // The expected next sheet comes from the sheet list itself, so the test does not rely on
        // the list's order.
        Strip expectedNext = sheets().getNextSheet(a);
        assertNotNull(expectedNext);

        SheetActions.getInstance().getNextAction().actionPerformed(click());
        assertSame(expectedNext, view.getCurrentStrip());

        SheetActions.getInstance().getPreviousAction().actionPerformed(click());
        assertSame(a, view.getCurrentStrip());

        view.setCurrentStrip(expectedNext);
        // With the next sheet open, getPrevSheet on the next action points back at a.
        assertSame(a, SheetActions.getInstance().getNextAction().getPrevSheet());
    }

    @Test(timeout = 60000)
    public void mergeSheetsJoinsScenesAndCast() throws Exception {
        // Scene codes 1,2 and 2,3 share scene 2, which the merge keeps once, giving 1,2,3; the
        // prop on the dropped sheet must end up on the target.
        Strip target = addSheet("1,2");
        target.setName("1");
        Strip drop = addSheet("2,3");
        drop.setName("2");
        Element2 prop = new Element2("Lamp", "Props");
        elements().addElement(prop, false);
        drop.addCast(prop);
        int before = sheets().getCount();

        // The open sheet is the one kept by the merge; its dialog is answered OK.
        view.setCurrentStrip(target);
        answerDialogsWithOk();
        SwingUtilities.invokeAndWait(() -> SheetActions.getInstance().getMergeSheetsAction().actionPerformed(click()));

        assertEquals("1,2,3", target.getCode());
        assertTrue(target.matchesCast(prop));
        assertEquals(before - 1, sheets().getCount());
        assertFalse(sheets().getSheets().contains(drop));
    }

    @Test(timeout = 60000)
    public void renumberSheetsInSheetOrder() throws Exception {
        // The names 7 and 9 and the window's first sheet are renumbered; the dialog's Sheet Order
        // radio button is chosen before OK.
        addSheet("1").setName("7");
        addSheet("2").setName("9");
        answerDialogsWithOk("Sheet Order");
        SwingUtilities.invokeAndWait(() -> SheetActions.getInstance().getRenumberSheetsAction().actionPerformed(click()));
        List<String> names = new ArrayList<>();
        for (Object sheet : sheets().getSheets()) {
            names.add(((Strip) sheet).getName());
        }
        // Sorted so the check does not depend on the order getSheets returns.
        Collections.sort(names);
        // The sheet the window opened with and the two added ones.
        assertEquals(Arrays.asList("1", "2", "3"), names);
    }

    @Test(timeout = 60000)
    public void findAndReplaceInSheets() throws Exception {
        // The sheet the window opens with stands on the board.
        Strip sheet = view.getCurrentStrip();
        sheet.setAux3("meet in the kitchen");
        FindSelectFrame frame = new FindSelectFrame();
        // The frame's first FindReplacePanel; its first two text fields, in component order, take
        // the find and the replace text.
        FindReplacePanel panel = find(frame.getContentPane(), FindReplacePanel.class, new ArrayList<FindReplacePanel>()).get(0);
        List<JTextField> fields = find(panel, JTextField.class, new ArrayList<JTextField>());
        fields.get(0).setText("kitchen");
        fields.get(1).setText("garden");
        // findAll fills the panel's results before confirmReplaceAll runs on the event thread,
        // with its dialog answered OK.
        panel.findAll();
        answerDialogsWithOk();
        SwingUtilities.invokeAndWait(panel::confirmReplaceAll);
        assertEquals("meet in the garden", sheet.getAux3());
    }

    @Test(timeout = 60000)
    public void replaceTakesADollarSignAsWritten() throws Exception {
        Strip sheet = view.getCurrentStrip();
        sheet.setAux3("lunch at 5");
        FindSelectFrame frame = new FindSelectFrame();
        FindReplacePanel panel = find(frame.getContentPane(), FindReplacePanel.class, new ArrayList<FindReplacePanel>()).get(0);
        List<JTextField> fields = find(panel, JTextField.class, new ArrayList<JTextField>());
        fields.get(0).setText("5");
        // The replacement holds a dollar sign, which must come out as typed: the 5 in "lunch at 5"
        // becomes $5.
        fields.get(1).setText("$5");
        panel.findAll();
        answerDialogsWithOk();
        SwingUtilities.invokeAndWait(panel::confirmReplaceAll);
        assertEquals("lunch at $5", sheet.getAux3());
    }

    @Test(timeout = 60000)
    public void findTextWithAnOpenBracketFindsNothing() {
        view.getCurrentStrip().setAux3("meet (in the kitchen");
        FindSelectFrame frame = new FindSelectFrame();
        FindReplacePanel panel = find(frame.getContentPane(), FindReplacePanel.class, new ArrayList<FindReplacePanel>()).get(0);
        List<JTextField> fields = find(panel, JTextField.class, new ArrayList<JTextField>());
        // The find text holds an unmatched open bracket; the check is that the results table has
        // no rows.
        fields.get(0).setText("(in");
        fields.get(1).setText("at");
        panel.findAll();
        assertEquals(0, FindReplacePanel.getTableModel(panel).getRowCount());
    }

    @Test(timeout = 60000)
    public void elementsAreCreatedMergedAndDeletedInTheirCategory() {
        Element2 one = new Element2("Car", "Vehicles");
        Element2 two = new Element2("Auto", "Vehicles");
        // addElement returns true for each of the two new names in the Vehicles category.
        assertTrue(elements().addElement(one, false));
        assertTrue(elements().addElement(two, false));
        assertSame(one, elements().findElementInCategory("Vehicles", "Car"));
        assertEquals(2, elements().getElementsInCategory("Vehicles").size());

        Strip sheet = addSheet("5");
        sheet.addCast(two);
        // Car is kept and the two elements passed are folded into it: the sheet that had Auto now
        // has Car, and Auto is gone from the category.
        sheets().updateSheetsForResource(one, new Element2[] { one, two });
        assertTrue(sheet.matchesCast(one));
        assertFalse(sheet.matchesCast(two));
        assertNull(elements().findElementInCategory("Vehicles", "Auto"));

        // Removing the last element leaves the category with none.
        elements().removeElement(one);
        assertNull(elements().findElementInCategory("Vehicles", "Car"));
        assertEquals(0, elements().getElementsInCategory("Vehicles").size());
    }

    @Test(timeout = 60000)
    public void locationPickedForASheetReadWithoutOneJoinsItsCast() throws Exception {
        Element2 barn = new Element2("Barn", ReportColumns.LOCATION_LABEL);
        elements().addElement(barn, false);
        Strip sheet = addSheet("7");
        // A sheet read from a file without a location attribute has none.
        sheet.setSource(null);
        // The location combo of the sheet view's scene info panel.
        JComboBox combo = view.getSceneInfo().getLocationCombo();

        // refreshData loads the combo on the event thread before Barn is chosen; the choice must
        // set the sheet's source and add the element's unique id to its cast set.
        SwingUtilities.invokeAndWait(() -> {
            view.getSceneInfo().refreshData();
            combo.setSelectedItem("Barn");
        });

        assertEquals("Barn", sheet.getSource());
        assertTrue(sheet.getCastSet().contains(barn.getUniqueId()));
    }

    @Test(timeout = 60000)
    public void linkedElementsAreListed() {
        Element2 actor = new Element2("Ben", "Cast Members");
        Element2 costume = new Element2("Coat", "Costumes");
        elements().addElement(actor, false);
        elements().addElement(costume, false);

        // The link is read back at index 0 as name, category and element.
        actor.linkTo(costume);

        assertTrue(actor.hasLinks());
        assertEquals(1, actor.getLinkCount());
        assertEquals("Coat", actor.getLinkedName(0));
        assertEquals("Costumes", actor.getLinkedCategory(0));
        assertSame(costume, actor.getLinkedElement(0));

        // The element editor works on a clone: a link dropped there stays on the element.
        Element2 edited = (Element2) actor.clone();
        edited.unlink("Coat", "Costumes");
        assertFalse(edited.hasLinks());
        assertEquals(1, actor.getLinkCount());

        actor.unlink("Coat", "Costumes");
        assertFalse(actor.hasLinks());
    }

    @Test(timeout = 60000)
    public void categoriesAreAddedRenamedAndDeleted() {
        CategoryRegistry registry = SchedulerApp.getDocument().getCategories();
        // The model is built with two column names; addItem on it registers the category with the
        // session's registry, and the new category is taken to be in the last row.
        CategoryTableModel model = new CategoryTableModel(new String[] { "id", "name" });
        model.addItem(new Category("Animals"));
        assertNotNull(registry.findCategoryByName("Animals"));
        int row = model.getRowCount() - 1;

        Element2 dog = new Element2("Dog", "Animals");
        elements().addElement(dog, false);
        // Renaming must carry Dog from Animals to Livestock in the element store.
        model.renameItem(model.getItem(row), row, "Livestock");
        assertNull(registry.findCategoryByName("Animals"));
        assertNotNull(registry.findCategoryByName("Livestock"));
        assertSame(dog, elements().findElementInCategory("Livestock", "Dog"));

        model.removeItem(row);
        assertNull(registry.findCategoryByName("Livestock"));
    }

    @Test(timeout = 60000)
    public void renamingACategoryInItsDialogCarriesItsRedFlags() throws Exception {
        SchedulerApp.getDocument().getCategories().addCategory(new Category("Animals"));
        elements().addElement(new Element2("Dog", "Animals"), false);
        // A red flag entry whose first and second address fields hold the category and element
        // names; renaming the category must rewrite the first.
        ReportSettings flag = new ReportSettings();
        flag.setType("Vet");
        flag.setDate(new Date());
        flag.setAddress1("Animals");
        flag.setAddress2("Dog");
        SchedulerApp.getDocument().getRedFlagEntries().addEntry(flag);

        // Design > Categories, then the edit dialog of the selected category answered with a new name.
        SchedulerApp.getViewState().ensureWindow(73);
        // The categories window's content is a CategoryPanel, whose table and model the test reads
        // directly.
        CategoryPanel pane = (CategoryPanel) ((ManagerFrame) SchedulerApp.getPanel(73)).getContent();
        // Each PropertyDialog that shows gets the name Pets and is confirmed with OK.
        answerer = JobTestSupport.answerEach(PropertyDialog.class, w -> {
            PropertyDialog.getNameField(w).setText("Pets");
            for (JButton button : find(w, JButton.class, new ArrayList<JButton>())) {
                if ("OK".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        // Selects the row of the Animals category, the one onOpen edits.
        for (int row = 0; row < pane.table.getRowCount(); row++) {
            if ("Animals".equals(((Category) pane.tableModel.getItem(row)).getName())) {
                pane.table.setRowSelectionInterval(row, row);
            }
        }
        // Open, as the window's toolbar runs it on the event thread.
        SwingUtilities.invokeAndWait(pane::onOpen);

        // Retried through eventually: the renamed category, Dog under it, the flag's rewritten
        // address and one entry found by element and new category name.
        JobTestSupport.eventually(() -> {
            assertNotNull(SchedulerApp.getDocument().getCategories().findCategoryByName("Pets"));
            assertNotNull(elements().findElementInCategory("Pets", "Dog"));
            assertEquals("Pets", flag.getAddress1());
            assertEquals(1, SchedulerApp.getDocument().getRedFlagEntries().findEntries("Dog", "Pets").size());
        });
    }
}
