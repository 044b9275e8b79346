package unnamed;

import static org.junit.Assert.*;

import com.ixsanor.scheduler.sched.SchedulerApp;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class StripboardJobsTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) { T t = find(k, type); if (t != null) return t; }
        return null;
    }

    @Test(timeout = 60000)
    public void explore() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        SchedulerApp app = SchedulerApp.getInstance();
        System.out.println("app " + app);
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        AppSession s = SchedulerApp.getDocument();
        System.out.println("doc " + s + " boards " + s.getStripBoards().size());
        for (int i = 0; i < 4; i++) {
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            s.getStripBoards().insertStrip(st);
            st.setName(s.getBreakdownSheets().getSheetSummary());
        }
        Stripboard b = s.getStripBoards().getActiveBoard();
        System.out.println("sched " + b.getScheduledList().size() + " bone " + b.getUnscheduledList().size());
        javax.swing.SwingUtilities.invokeAndWait(() -> {
        SchedulerApp.getViewState().ensureWindow(91);
        });
        FrameProxy w = SchedulerApp.getPanel(91);
        System.out.println("win " + w);
        StripBoardView v = find(w.getContentPane(), StripBoardView.class);
        StripboardPanel p = find(w.getContentPane(), StripboardPanel.class);
        System.out.println("view " + v + " panel " + p);
    }
}
