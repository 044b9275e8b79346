package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** Report designs, previews, strip layouts and Int/Ext colours of the open schedule. */
public class ReportJobsTest {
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
        for (int i = 0; i < 3; i++) {
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            s.getStripBoards().insertStrip(st);
        }
    }

    private AppSession saveAndReload(String name) throws Exception {
        ScheduleFileHelper docs = SchedulerApp.getDocumentManager();
        docs.setLocation(tmp.getRoot().getAbsolutePath(), name);
        docs.saveUntilDone();
        docs.releaseFileLock();
        return docs.loadSchedule(tmp.getRoot().getAbsolutePath(), name, false);
    }

    @Test(timeout = 60000)
    public void reportDesignsAndColoursAreSavedAndReadBack() throws Exception {
        AppSession s = SchedulerApp.getDocument();
        ReportDesign[] designs = s.getReportDesign().getSortedDesigns();
        assertTrue(designs.length > 0);
        s.getColorSettings().setCellBackground(2, Color.MAGENTA);

        AppSession back = saveAndReload("designs.epsd");
        assertEquals(designs.length, back.getReportDesign().getSortedDesigns().length);
        assertNotNull(back.getReportDesign().findByName(designs[0].getName()));
        assertEquals(Color.MAGENTA, back.getColorSettings().getCellBackground(2));
    }

    @Test(timeout = 60000)
    public void reportPreviewRendersPages() {
        ReportDesign design = SchedulerApp.getDocument().getReportDesign().getSortedDesigns()[0];
        ReportRenderer renderer = ReportRenderer.createRenderer(design);
        renderer.initialize();
        assertTrue(renderer.getPageCount() > 0);
    }

    @Test(timeout = 60000)
    public void stripLayoutRendersTheStrips() {
        StripLayout layout = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
        ReportRenderer renderer = ReportRenderer.createRenderer(layout);
        renderer.initialize();
        assertTrue(renderer.getPageCount() > 0);
    }
}
