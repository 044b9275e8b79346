package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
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

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private BreakdownSheetView view;
    private Timer answerer;

    @BeforeClass
    public static void startApplication() {
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        SchedulerApp.getDocumentManager().initRecentSchedules();
        assertNotNull(SchedulerApp.getInstance());
    }

    @Before
    public void newSchedule() {
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        view = new BreakdownSheetWindow().getTableView();
    }

    @After
    public void stopAnswering() {
        if (answerer != null) {
            answerer.stop();
        }
    }

    /** Answers the next option pane with the given option, as the user's click would. */
    private void answerDialogsWith(final int option) {
        answerer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    for (JOptionPane pane : SwingUtilities.getAncestorOfClass(JOptionPane.class, w) == null
                            ? findPanes(w) : new JOptionPane[0]) {
                        pane.setValue(option);
                    }
                }
            }
        });
        answerer.start();
    }

    private static JOptionPane[] findPanes(java.awt.Container c) {
        java.util.List<JOptionPane> found = new java.util.ArrayList<>();
        collect(c, found);
        return found.toArray(new JOptionPane[0]);
    }

    private static void collect(java.awt.Container c, java.util.List<JOptionPane> found) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                found.add((JOptionPane) child);
            } else if (child instanceof java.awt.Container) {
                collect((java.awt.Container) child, found);
            }
        }
    }

    private SheetList sheets() {
        return SchedulerApp.getDocument().getBreakdownSheets();
    }

    private ElementStore elements() {
        return SchedulerApp.getDocument().getElements();
    }

    private static ActionEvent click() {
        return new ActionEvent(new Object(), 0, "");
    }

    private Strip addSheet(String scenes) {
        SheetActions.getInstance().getAddAction().addSheet();
        Strip sheet = view.getCurrentStrip();
        sheet.setCode(scenes);
        return sheet;
    }

    @Test(timeout = 60000)
    public void addDuplicateAndDeleteSheets() {
        int before = sheets().getCount();
        Strip first = addSheet("1");
        assertEquals(before + 1, sheets().getCount());
        assertSame(first, view.getCurrentStrip());

        Element2 actor = new Element2("Anna", "Cast Members");
        elements().addElement(actor, false);
        first.addCast(actor);

        SheetActions.getInstance().getDuplicateAction().actionPerformed(click());
        Strip copy = view.getCurrentStrip();
        assertNotSame(first, copy);
        assertEquals(before + 2, sheets().getCount());
        assertEquals("1", copy.getCode());
        assertTrue(copy.matchesCast(actor));

        answerDialogsWith(JOptionPane.OK_OPTION);
        SheetActions.getInstance().getDeleteAction().actionPerformed(click());
        assertEquals(before + 1, sheets().getCount());
        assertFalse(sheets().getSheets().contains(copy));
        assertSame(first, view.getCurrentStrip());
    }

    @Test(timeout = 60000)
    public void nextAndPreviousSheet() {
        Strip a = addSheet("1");
        Strip b = addSheet("2");
        view.setCurrentStrip(a);
        Strip expectedNext = sheets().getNextSheet(a);
        assertNotNull(expectedNext);

        SheetActions.getInstance().getNextAction().actionPerformed(click());
        assertSame(expectedNext, view.getCurrentStrip());

        SheetActions.getInstance().getPreviousAction().actionPerformed(click());
        assertSame(a, view.getCurrentStrip());
        assertNull(new SelectPreviousSheetAction().getPreviousSheet());
        assertTrue(sheets().getSheets().contains(b));
    }

    @Test(timeout = 60000)
    public void mergeSheetsJoinsScenesAndCast() {
        Strip target = addSheet("1,2");
        Strip drop = addSheet("2,3");
        Element2 prop = new Element2("Lamp", "Props");
        elements().addElement(prop, false);
        drop.addCast(prop);
        int before = sheets().getCount();

        sheets().mergeSheets(target, drop);

        assertEquals("1,2,3", target.getCode());
        assertTrue(target.matchesCast(prop));
        assertEquals(before - 1, sheets().getCount());
        assertFalse(sheets().getSheets().contains(drop));
    }

    @Test(timeout = 60000)
    public void elementsAreCreatedMergedAndDeletedInTheirCategory() {
        Element2 one = new Element2("Car", "Vehicles");
        Element2 two = new Element2("Auto", "Vehicles");
        assertTrue(elements().addElement(one, false));
        assertTrue(elements().addElement(two, false));
        assertSame(one, elements().findElementInCategory("Vehicles", "Car"));
        assertEquals(2, elements().getElementsInCategory("Vehicles").size());

        Strip sheet = addSheet("5");
        sheet.addCast(two);
        sheets().updateSheetsForResource(one, new Element2[] { one, two });
        assertTrue(sheet.matchesCast(one));
        assertFalse(sheet.matchesCast(two));
        assertNull(elements().findElementInCategory("Vehicles", "Auto"));

        elements().removeElement(one);
        assertNull(elements().findElementInCategory("Vehicles", "Car"));
        assertEquals(0, elements().getElementsInCategory("Vehicles").size());
    }

    @Test(timeout = 60000)
    public void linkedElementsAreListed() {
        Element2 actor = new Element2("Ben", "Cast Members");
        Element2 costume = new Element2("Coat", "Costumes");
        elements().addElement(actor, false);
        elements().addElement(costume, false);

        actor.linkTo(costume);

        assertTrue(actor.hasLinks());
        assertEquals(1, actor.getLinkCount());
        assertEquals("Coat", actor.getLinkedName(0));
        assertEquals("Costumes", actor.getLinkedCategory(0));
        assertSame(costume, actor.getLinkedElement(0));

        actor.unlink("Coat", "Costumes");
        assertFalse(actor.hasLinks());
    }

    @Test(timeout = 60000)
    public void categoriesAreAddedRenamedAndDeleted() {
        CategoryRegistry registry = SchedulerApp.getDocument().getCategories();
        CategoryTableModel model = new CategoryTableModel(new String[] { "id", "name" });
        model.addItem(new Category("Animals"));
        assertNotNull(registry.findCategoryByName("Animals"));
        int row = model.getRowCount() - 1;

        Element2 dog = new Element2("Dog", "Animals");
        elements().addElement(dog, false);
        model.renameItem(model.getItem(row), row, "Livestock");
        assertNull(registry.findCategoryByName("Animals"));
        assertNotNull(registry.findCategoryByName("Livestock"));
        assertSame(dog, elements().findElementInCategory("Livestock", "Dog"));

        model.removeItem(row);
        assertNull(registry.findCategoryByName("Livestock"));
    }
}
