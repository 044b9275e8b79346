/*
 * Drives window 76 of a running scheduler. Text set in its first two text fields is saved by OK
 * into the document's production info model, shown again when the window reopens, and discarded by
 * Cancel. The program and one new schedule are built once for the class, under a class-wide
 * temporary home folder. The helpers fields and click search the window's component tree depth
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Design > Production info: values typed in the window are kept by OK, shown again when the
 * window opens, and dropped by Cancel.
 */
public class ProductionInfoJobsTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Runs once before all tests, on the event thread, because the whole class shares one program
     * and one new schedule.
     */
    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp app = JobTestSupport.start(home);
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        });
    }

    /**
     * Collects every JTextField depth first in component order, so indices 0 and 1 follow the
     * window's layout; text fields' own children are searched too.
     */
    private static List<JTextField> fields(Container c, List<JTextField> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                found.add((JTextField) child);
            }
            if (child instanceof Container) {
                fields((Container) child, found);
            }
        }
        return found;
    }

    /**
     * Clicks, with doClick, a button whose text equals text, searching the tree under c depth
     * first; if nothing matches, nothing is clicked.
     */
    private static void click(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
                return;
            }
            if (child instanceof Container) {
                click((Container) child, text);
            }
        }
    }

    /** Opens Design > Production info and returns its fields, title first. */
    private static List<JTextField> open() throws Exception {
        // ensureWindow runs on the event thread; getPanel is then read from the test thread.
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(76));
        FrameProxy window = SchedulerApp.getPanel(76);
        assertNotNull(window);
        return fields(window.getContentPane(), new ArrayList<JTextField>());
    }

    @Test(timeout = 60000)
    public void valuesAreKeptByOkAndDroppedByCancel() throws Exception {
        final List<JTextField> typed = open();
        SwingUtilities.invokeAndWait(() -> {
            typed.get(0).setText("Night Train");
            typed.get(1).setText("P-42");
            click(SchedulerApp.getPanel(76).getContentPane(), "OK");
        });
        // OK closes the window, so getPanel(76) returns null afterwards.
        assertNull(SchedulerApp.getPanel(76));
        ProductionInfoModel info = SchedulerApp.getDocument().getSchedulerProdInfoViewModel();
        assertEquals("Night Train", info.getPictureTitle());
        assertEquals("P-42", info.getProdNo());

        // Reopening must show the saved values. Cancel afterwards must leave the saved title in
        // the model, even though a new one was typed.
        final List<JTextField> shown = open();
        assertEquals("Night Train", shown.get(0).getText());
        assertEquals("P-42", shown.get(1).getText());
        SwingUtilities.invokeAndWait(() -> {
            shown.get(0).setText("Day Train");
            click(SchedulerApp.getPanel(76).getContentPane(), "Cancel");
        });
        assertEquals("Night Train", info.getPictureTitle());
    }
}
