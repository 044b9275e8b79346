package com.ixsanor.scheduler.Export;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.Export.ExportEPS.EPS44Export;
import com.ixsanor.scheduler.Export.ExportMMS37.MMS37Export;
import com.ixsanor.scheduler.sched.SchedulerApp;

import unnamed.AppSession;
import unnamed.Element2;
import unnamed.ExportContext;
import unnamed.ExportFormat2;
import unnamed.Strip;

/** File > Export: each format writes the open schedule. */
public class ExportJobsTest {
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

    private ExportContext context(int format, String name) {
        ExportContext c = new ExportContext(SchedulerApp.getDocument(), (ExportFormat2) ExportFormat2.getAll().get(format));
        c.setFilePath(new File(tmp.getRoot(), name).getAbsolutePath());
        return c;
    }

    @Test(timeout = 60000)
    public void scheduleExportWritesAFileThatReadsBack() throws Exception {
        assertTrue(new EPS44Export().export(context(1, "out.epsd")));
        File out = new File(tmp.getRoot(), "out.epsd");
        assertTrue(out.length() > 0);
        AppSession back = SchedulerApp.getDocumentManager().loadSchedule(tmp.getRoot().getAbsolutePath(), "out.epsd", false);
        assertEquals(3, back.getBreakdownSheets().getCount());
        assertNotNull(back.getElements().findFirstElement("Cast Members", "ALICE"));
    }

    @Test(timeout = 60000)
    public void libraryExportWritesTheElements() throws Exception {
        assertTrue(new MMBLibraryExport().export(context(3, "lib.mbl")));
        File out = new File(tmp.getRoot(), "lib.mbl");
        assertTrue(out.length() > 0);
    }

    @Test(timeout = 60000)
    public void mms37WithoutItsNativeLibraryAnswersFalse() {
        assertFalse(new MMS37Export().export(context(2, "old.mms")));
    }
}
