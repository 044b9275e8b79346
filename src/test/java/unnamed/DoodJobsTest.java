/*
 * Builds a schedule from the default calendar and stripboard with cast members ALICE and BOB and
 * two shoot days, each holding one strip that casts ALICE. It then checks the day out of days
 * table: its date headers, codes and totals, the effect of changed start and finish codes, and the
 * messages for a blank or empty category. Support starts once per class in a temporary folder, and
 * each test gets a new schedule.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** Schedule > DOOD: the day out of days of a category from the open schedule's strips. */
public class DoodJobsTest {
    /**
     * Created before the class runs and deleted after it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void home() {
        JobTestSupport.start(tmp);
    }

    @Before
    public void schedule() {
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        AppSession s = SchedulerApp.getDocument();
        Element2 alice = new Element2("ALICE", "Cast Members");
        s.getElements().addElementQuietly(alice);
        s.getElements().addElementQuietly(new Element2("BOB", "Cast Members"));
        // A schedule made from a template gets its default calendar and stripboard.
        s.addSchedule("Default Calendar", "Default Stripboard");
        Stripboard board = s.getStripBoards().getActiveBoard();
        // Two shoot days: ALICE works on both of them.
        for (int i = 0; i < 2; i++) {
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            st.addCast(alice);
            StripView3 node = new StripView3(st);
            node.setLevel(10);
            board.getScheduledList().append(node);
            StripView3 dayBreak = new StripView3(new DayBreak());
            dayBreak.setLevel(10);
            dayBreak.setDate(new java.util.GregorianCalendar(2024, 2, 4 + i).getTime());
            board.getScheduledList().append(dayBreak);
        }
        board.refresh();
    }

    private static javax.swing.JTable shown() {
        // Schedule > DOOD shows the matrix through this table builder.
        DoodCollector collector = new DoodCollector();
        DoodMatrix dood = collector.collect("Cast Members");
        // On a null matrix the test fails with the collector's reason as its message.
        assertNotNull(collector.getErrorMessage(), dood);
        return (javax.swing.JTable) new DoodTableBuilder().visit(dood);
    }

    /**
     * Element names sit in column 1; returns -1 when no row holds the name.
     */
    private static int rowOf(javax.swing.JTable table, String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (name.equals(table.getValueAt(r, 1))) {
                return r;
            }
        }
        return -1;
    }

    @Test(timeout = 60000)
    public void doodOfACategoryIsComputedFromStripsAndCalendar() {
        javax.swing.JTable table = shown();
        int alice = rowOf(table, "ALICE");
        int bob = rowOf(table, "BOB");
        assertTrue(alice >= 0 && bob >= 0);
        // Row 0 heads each day column, from column 2 on, with month and day.
        assertEquals("03/04", table.getValueAt(0, 2));
        assertEquals("03/05", table.getValueAt(0, 3));
        // ALICE starts on the first day and finishes on the second; BOB never works.
        assertEquals("SW", table.getValueAt(alice, 2));
        assertEquals("WF", table.getValueAt(alice, 3));
        assertEquals("", table.getValueAt(bob, 2));
        // ALICE's two dates come back in the last three columns, followed by 2; BOB's last column
        // is 0.
        int last = table.getColumnCount() - 1;
        assertEquals("03/04", table.getValueAt(alice, last - 2));
        assertEquals("03/05", table.getValueAt(alice, last - 1));
        assertEquals(2, table.getValueAt(alice, last));
        assertEquals(0, table.getValueAt(bob, last));
    }

    @Test(timeout = 60000)
    public void doodPreferencesChangeTheCodesShown() {
        // Only the start and finish codes change, so W stays beside them.
        DoodPreferences prefs = SchedulerApp.getDocument().getDoodPreferences();
        prefs.setStartCode("B");
        prefs.setFinishCode("E");
        javax.swing.JTable table = shown();
        int alice = rowOf(table, "ALICE");
        assertEquals("BW", table.getValueAt(alice, 2));
        assertEquals("WE", table.getValueAt(alice, 3));
    }

    /**
     * The collector returns null and keeps the reason, which is read right after each call.
     */
    @Test(timeout = 60000)
    public void missingCategoryOrElementsAreRefusedWithAMessage() {
        DoodCollector collector = new DoodCollector();
        assertNull(collector.collect(" "));
        assertEquals("No category has been selected.", collector.getErrorMessage());
        assertNull(collector.collect("Props"));
        assertTrue(collector.getErrorMessage().startsWith("No elements were found"));
    }
}
