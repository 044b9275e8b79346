/*
 * Tests a RedFlagEntryDialog built directly for the cast member Anna. Each test drives the
 * dialog's lists, calendar grid, note area and buttons, then checks the document's red flag
 * entries. Before each test, a new schedule gets a Cast Members category, the element and one
 * Holiday flag. After each, any answering timer is stopped and the dialog's listeners are removed.
 * The tests cover adding a flag and its strip conflicts, the calendar's flag icons, and editing
 * and deleting with a timer answering the confirmation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Breakdown > Red flag entry and Schedule > Red flags: a flag with a note and a date on an element,
 * listed, edited and deleted in the entry window, and shown as a conflict on the element's strips.
 */
public class RedFlagJobsTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private RedFlagEntryDialog dialog;
    private Timer answerer;

    /**
     * Runs once for the class; user.home is redirected before the program is first built, so its
     * home-folder files go under the temporary folder.
     */
    @BeforeClass
    public static void startApplication() {
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        SchedulerApp.getDocumentManager().initRecentSchedules();
        assertNotNull(SchedulerApp.getInstance());
    }

    /**
     * Each test starts from a fresh schedule. The dialog is made after the element and the Holiday
     * flag are stored, and select later expects to find both in its lists.
     */
    @Before
    public void newScheduleWithAnElement() {
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        SchedulerApp.getDocument().addSchedule("Calendar", "Main board");
        SchedulerApp.getDocument().getCategories().addCategory(new Category("Cast Members"));
        SchedulerApp.getDocument().getElements().addElement(new Element2("Anna", "Cast Members"), false);
        SchedulerApp.getDocument().getRedFlags().storeItem(new RedFlag("Holiday"));
        dialog = new RedFlagEntryDialog("Cast Members", "Anna");
    }

    /**
     * Stops the answerer set by the delete test so it cannot answer dialogs in later tests, then
     * removes the dialog's listeners.
     */
    @After
    public void close() {
        if (answerer != null) {
            answerer.stop();
        }
        dialog.unregisterListeners();
    }

    /**
     * Adds every component of the type under c, depth first, to found and returns found.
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

    private <T> List<T> find(Class<T> type) {
        return find(dialog.getContentPane(), type, new ArrayList<T>());
    }

    /** Runs a user's step on the event thread and lets the events it queued finish. */
    private static void onEdt(Runnable step) throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(step);
        // The second, empty invokeAndWait returns only after every event that the step queued
        // ahead of it has run.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Clicks the first button in the dialog with that text, on the event thread; a missing button
     * fails the test.
     */
    private void click(String text) throws Exception {
        for (AbstractButton b : find(AbstractButton.class)) {
            if (text.equals(b.getText())) {
                onEdt(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Selects value in the first list that holds it, comparing with equals; this runs on the
     * calling thread, not the event thread.
     */
    private void select(Object value) {
        for (JList list : find(JList.class)) {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (value.equals(list.getModel().getElementAt(i))) {
                    list.setSelectedIndex(i);
                    return;
                }
            }
        }
        throw new AssertionError("nothing lists " + value);
    }

    private void pickDate(int year, int month, int day) throws Exception {
        find(CalendarGridPanel.class).get(0).setDate(year, month, day, true);
    }

    /**
     * clear() zeroes every field, including hours and milliseconds, so the Date is midnight of
     * that day and compares equal to the stored flag date.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private EntryRegistry flags() {
        return SchedulerApp.getDocument().getRedFlagEntries();
    }

    @Test(timeout = 60000)
    public void flagAnElementWithNoteAndDate() throws Exception {
        select("Anna");
        select("Holiday");
        find(JTextArea.class).get(0).setText("away at a wedding");
        pickDate(2027, Calendar.MARCH, 4);
        click("Add");

        assertEquals(1, flags().getAllEntries().size());
        ReportSettings flag = (ReportSettings) flags().getAllEntries().get(0);
        assertEquals("away at a wedding", flag.getDescription());
        assertEquals(day(2027, Calendar.MARCH, 4).getTime(), flag.getDate());
        Element2 anna = SchedulerApp.getDocument().getElements().findElementInCategory("Cast Members", "Anna");
        assertTrue(flags().hasEntryForOnDate(anna, flag.getDate()));
        // The dialog's table must show the new entry as its single row.
        assertEquals(1, find(JTable.class).get(0).getRowCount());

        // The flag shows as a conflict on a strip of that day that uses the element.
        Strip strip = new Strip();
        strip.addCast(anna);
        // Same element on the same day gives one conflict; moving the strip to the 5th gives none.
        strip.setDate(day(2027, Calendar.MARCH, 4).getTime());
        assertTrue(flags().hasConflict(strip));
        assertEquals(1, flags().countConflicts(strip));
        strip.setDate(day(2027, Calendar.MARCH, 5).getTime());
        assertFalse(flags().hasConflict(strip));
    }

    /** The entry window's month draws a flag icon on each day that has red flags. */
    @Test(timeout = 60000)
    public void calendarMarksTheDaysThatHaveFlags() throws Exception {
        select("Anna");
        select("Holiday");
        pickDate(2027, Calendar.MARCH, 4);
        click("Add");

        // The grid is sized and painted offscreen before its cells are read. The asserts expect a
        // count of 1 for cell 4 and 0 for cell 5, the days with and without the flag.
        CalendarGridPanel month = find(CalendarGridPanel.class).get(0);
        onEdt(() -> {
            month.setSize(month.getPreferredSize());
            month.paint(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics());
        });
        assertEquals(1, ((FlagIconRenderer) month.getCell(4)).getFlagCount());
        assertEquals(0, ((FlagIconRenderer) month.getCell(5)).getFlagCount());
    }

    @Test(timeout = 60000)
    public void editAndDeleteAFlag() throws Exception {
        select("Anna");
        select("Holiday");
        pickDate(2027, Calendar.MARCH, 4);
        click("Add");
        JTable table = find(JTable.class).get(0);
        // Row 0, the only flag, is selected before Edit and again before Delete.
        onEdt(() -> table.setRowSelectionInterval(0, 0));

        click("Edit");
        onEdt(() -> find(JTextArea.class).get(0).setText("moved"));
        click("Update");
        ReportSettings flag = (ReportSettings) flags().getAllEntries().get(0);
        assertEquals(1, flags().getAllEntries().size());
        assertEquals("moved", flag.getDescription());

        // Clearing the modified state first means only the delete can set it again for the check
        // below.
        SchedulerApp.setDocumentModified(false);
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        // Answers each JDialog once by setting YES on its option panes, covering a confirmation
        // that Delete may show.
        answerer = JobTestSupport.answerEach(JDialog.class, w -> {
            for (JOptionPane pane : find(w, JOptionPane.class, new ArrayList<JOptionPane>())) {
                pane.setValue(JOptionPane.YES_OPTION);
            }
        });
        click("Delete");
        // The deletion may finish in later events, so the checks are retried for up to 30 s.
        JobTestSupport.eventually(() -> {
            assertEquals(0, flags().getAllEntries().size());
            assertEquals(0, table.getRowCount());
            // Deleting marks the schedule modified, as adding and updating do, so closing asks to save it.
            assertTrue(SchedulerApp.isDocumentModified());
        });
    }
}
