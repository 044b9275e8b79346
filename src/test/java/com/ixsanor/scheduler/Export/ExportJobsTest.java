/*
 * Runs every format that ExportFormat2 offers against a small schedule built before each test. The
 * schedule has a Cast Members category holding ALICE, three strips that each cast her, and one
 * dated shoot day. Schedule files are loaded back through the document manager and must hold three
 * sheets and ALICE. Budget files are written as text and searched for her name and category.
 * JobTestSupport.start sets the application up once inside the class's temporary folder, and a
 * Swing timer closes any dialogs the refusal test raises so that its call returns.
 */
package com.ixsanor.scheduler.Export;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.Export.ExportEPS.EPS43Export;
import com.ixsanor.scheduler.Export.ExportEPS.EPS44Export;
import com.ixsanor.scheduler.Export.ExportMMS37.CategoryExport;
import com.ixsanor.scheduler.Export.ExportMMS37.MMS37Export;
import com.ixsanor.scheduler.sched.SchedulerApp;

import unnamed.AppSession;
import unnamed.AppSettings;
import unnamed.JobTestSupport;
import unnamed.Category;
import unnamed.DayBreak;
import unnamed.StripView3;
import unnamed.Element2;
import unnamed.ExportContext;
import unnamed.ExportFormat2;
import unnamed.Exporter;
import unnamed.FileCodec;
import unnamed.Strip;

/** File > Export: each format writes the open schedule. */
public class ExportJobsTest {
    /**
     * The folder is a class rule, so every test writes into the same folder, which is removed
     * after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void home() {
        JobTestSupport.start(tmp);
    }

    @Before
    public void schedule() {
        // Each test begins with a new schedule on the shared document manager, so categories added
        // by one test are not seen by the next.
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        AppSession s = SchedulerApp.getDocument();
        // A schedule made from a template gets its default calendar and stripboard.
        s.addSchedule("Default Calendar", "Default Stripboard");
        s.getCategories().addCategory(new Category("Cast Members"));
        Element2 alice = new Element2("ALICE", "Cast Members");
        s.getElements().addElementQuietly(alice);
        for (int i = 0; i < 3; i++) {
            // Each strip is both a breakdown sheet and a stripboard entry; these are the three
            // sheets that the read-back later counts.
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            s.getStripBoards().insertStrip(st);
            st.addCast(alice);
        }
        // One shoot day, dated on the calendar.
        StripView3 day = new StripView3(new DayBreak());
        day.setLevel(10);
        day.setDate(new GregorianCalendar(2024, 2, 4).getTime());
        s.getStripBoards().getActiveBoard().getScheduledList().append(day);
    }

    private ExportContext context(ExportFormat2 format, String name) {
        ExportContext c = new ExportContext(SchedulerApp.getDocument(), format);
        // The path is absolute inside the temporary folder, and the name may include a subfolder,
        // as the refusal test does.
        c.setFilePath(new File(tmp.getRoot(), name).getAbsolutePath());
        return c;
    }

    @Test(timeout = 60000)
    public void eachOfferedFormatWritesTheSchedule() throws Exception {
        String dir = tmp.getRoot().getAbsolutePath();
        List<String> scheduleFiles = new ArrayList<String>();
        for (Object each : ExportFormat2.getAll()) {
            ExportFormat2 format = (ExportFormat2) each;
            // Each output is named "out." plus the format's extension.
            String name = "out." + format.getExtension();
            Exporter exporter = format.createExporter();
            if (exporter instanceof MMS37Export) {
                // MMS 3.7 is written by a native library, which is missing here: the export says no.
                assertFalse(exporter.export(context(format, name)));
                // The continue leaves this format out of scheduleFiles, so nothing is loaded back
                // for it.
                continue;
            }
            // The budget library is written as text so its content can be read here.
            FileCodec.textMode = format.isBudgetFormat();
            // textMode is a static switch, reset for every format so that a budget format's text
            // setting does not carry over to the next schedule format.
            assertTrue(format.toString(), exporter.export(context(format, name)));
            File out = new File(dir, name);
            // Every written file must be non-empty. Only budget output is then searched, and only
            // schedule output is reloaded.
            assertTrue(format.toString(), out.length() > 0);
            if (format.isBudgetFormat()) {
                String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
                assertTrue(text.contains("ALICE"));
                assertTrue(text.contains("Cast Members"));
            } else {
                scheduleFiles.add(name);
            }
        }
        // The EP Scheduling 4.3 exporter writes the same schedule file.
        assertTrue(new EPS43Export().export(context((ExportFormat2) ExportFormat2.getAll().get(1), "old.epsd")));
        // The expected three are the two schedule files from the loop plus old.epsd, so adding or
        // dropping a schedule format changes this count.
        scheduleFiles.add("old.epsd");
        assertEquals(3, scheduleFiles.size());
        for (String name : scheduleFiles) {
            // Each file is loaded as a fresh session from the folder. Three sheets and ALICE under
            // Cast Members show that the strips and the element survived the round trip.
            AppSession back = SchedulerApp.getDocumentManager().loadSchedule(dir, name, false);
            assertEquals(name, 3, back.getBreakdownSheets().getCount());
            assertNotNull(back.getElements().findFirstElement("Cast Members", "ALICE"));
        }
    }

    @Test(timeout = 60000)
    public void exportIntoAFolderThatCannotBeWrittenIsRefused() throws Exception {
        // newFile creates a plain file, so "plain.txt/out.epsd" puts a file where a folder is
        // needed and the export cannot create its output.
        File notAFolder = tmp.newFile("plain.txt");
        final List<String> shown = new ArrayList<String>();
        // The timer fires on the event thread every 200 ms, records the title of each shown dialog
        // and disposes it, so a modal error dialog cannot block the export call until the timeout.
        Timer closer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    shown.add(((JDialog) w).getTitle());
                    w.dispose();
                }
            }
        });
        closer.start();
        try {
            // The export's return value is not asserted; the test relies on the output being
            // absent and on at least one dialog having been shown.
            new EPS44Export().export(context((ExportFormat2) ExportFormat2.getAll().get(1), "plain.txt/out.epsd"));
        } finally {
            closer.stop();
        }
        assertFalse(new File(notAFolder, "out.epsd").exists());
        // A non-empty list means the refusal was reported through a dialog.
        assertFalse(shown.isEmpty());
    }

    @Test(timeout = 60000)
    public void mms37CategoriesKeepTheirOrderAsIdAfterADelete() {
        AppSession s = SchedulerApp.getDocument();
        Category props = new Category("Props");
        s.getCategories().addCategory(props);
        s.getCategories().addCategory(new Category("Vehicles"));
        s.getCategories().addCategory(new Category("Wardrobe"));
        // Deleting Props leaves the orders 1, 3 and 4; elements and layouts name a category by its order.
        s.getCategories().removeCategory(props);
        // The native writer is missing here (README): these calls stand in for it and do nothing.
        CategoryExport export = new CategoryExport() {
            public void initializeCategory() {}
            public long getNewCategoryHandle() { return 0; }
            public void setCategoryID(long h, int v) {}
            public void setCategoryName(long h, byte[] v, int n) {}
            public void setCategoryFieldCount(long h, int v) {}
            public void setCategoryFlags(long h, int v) {}
            public void setCategoryInstances(long h, int v) {}
            public void setCategoryAcct(long h, byte[] v, int n) {}
            public void setCategorycMap(long h, byte[] v) {}
            public void setCategorySortOrder(int c, int v) {}
            public long getNewCategoryFieldHandle(long h) { return 0; }
            public void setCatFieldName(long h, byte[] v, int n) {}
            public void setCatFieldRectLeft(long h, int v) {}
            public void setCatFieldRectTop(long h, int v) {}
            public void setCatFieldRectRight(long h, int v) {}
            public void setCatFieldRectBottom(long h, int v) {}
            public void setCatFieldFlags(long h, int v) {}
            public void setCatFieldLength(long h, int v) {}
            public void setCatFieldOffset(long h, int v) {}
            public void setCatFieldWhichField(long h, byte v) {}
            public void setCatFieldSubType(long h, byte v) {}
            public void setCatFieldJust(long h, byte v) {}
            public void setCatFieldFont(long h, char v) {}
            public void setCatFieldFontSize(long h, byte v) {}
            public void setCatFieldFontStyle(long h, byte v) {}
            public void setCatFieldNameLength(long h, int v) {}
        };
        assertTrue(export.export(context((ExportFormat2) ExportFormat2.getAll().get(0), "out.mms")));
        // categoryNames is indexed by order. Index 0 is empty and Cast Members keeps 1. Props'
        // freed order 2 becomes "*Unused 2", Vehicles and Wardrobe keep 3 and 4, and slot 5 is
        // also marked unused. Only the first six entries are compared.
        assertEquals(Arrays.asList("", "Cast Members", "*Unused 2", "Vehicles", "Wardrobe", "*Unused 5"),
                CategoryExport.categoryNames.subList(0, 6));
    }
}
