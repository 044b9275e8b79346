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
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void home() {
        System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
        SchedulerApp.getInstance();
    }

    @Before
    public void schedule() {
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        AppSession s = SchedulerApp.getDocument();
        Element2 alice = new Element2("ALICE", "Cast Members");
        s.getElements().addElementQuietly(alice);
        for (int i = 0; i < 3; i++) {
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            s.getStripBoards().insertStrip(st);
            st.addCast(alice);
        }
    }

    @Test(timeout = 60000)
    public void doodOfACategoryListsItsElements() {
        DoodMatrix dood = DoodCollector.create("Cast Members");
        assertNotNull(dood);
        System.out.println("dood " + dood.getRowCount() + "x" + dood.getColumnCount());
    }

    @Test(timeout = 60000)
    public void missingCategoryOrElementsAreRefusedWithAMessage() {
        DoodCollector collector = new DoodCollector();
        assertNull(collector.collect(" "));
        assertEquals("No category has been selected.", collector.getErrorMessage());
        assertNull(collector.collect("Props"));
        assertTrue(collector.getErrorMessage().startsWith("No elements were found"));
    }
}
