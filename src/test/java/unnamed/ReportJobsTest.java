/*
 * Exercises report designs, strip layouts, colour settings and page setup of an open schedule,
 * against one application started in a temporary home folder. Before each test a new schedule gets
 * a default calendar and stripboard, three strips added to both its sheets and its board, one
 * report design and one active strip layout, so every test finds exactly one design and one active
 * layout. Tests that open dialogs run a Swing Timer that answers them and stop it in a finally
 * block, so a failing call leaves no timer running.
 */
package unnamed;

import static unnamed.JobTestSupport.find;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.Timer;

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
        // The class rule's folder already exists here, so the shared start can place its files in
        // it before any test runs.
        JobTestSupport.start(tmp);
    }

    @Before
    public void schedule() {
        // Each test starts from a fresh schedule, so designs and colours set by one test do not
        // carry into the next.
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        AppSession s = SchedulerApp.getDocument();
        // A schedule made from a template gets its default calendar and stripboard.
        s.addSchedule("Default Calendar", "Default Stripboard");
        for (int i = 0; i < 3; i++) {
            // Each strip goes into both the sheet list and the stripboard, giving the renderers
            // rows to lay out.
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            s.getStripBoards().insertStrip(st);
        }
        // Design > Reports, New: a named design reset to its defaults enters the schedule's list.
        ReportDesign report = new ReportDesign();
        report.setName("Shooting Schedule");
        report.resetToDefaults();
        s.getReportDesign().putDesign(report);
        // Design > Strips, New: a layout that the strips then use.
        StripLayout layout = new StripLayout(0);
        layout.layoutName = "Strips";
        s.getStripDesigns().addDesign(layout);
        // Activating by the layout's key makes it the design that getActiveDesign returns in
        // stripLayoutRendersTheStrips.
        s.getStripDesigns().setActiveKey(layout.getUniqueKey());
    }

    @Test(timeout = 60000)
    public void reportDesignsAndColoursAreSavedAndReadBack() throws Exception {
        AppSession s = SchedulerApp.getDocument();
        s.getColorSettings().setCellBackground(2, Color.MAGENTA);
        EpsfFile file = new EpsfFile();
        // Both writers fill the same in-memory file, each in its own section, and the loaders
        // below read those sections back by name.
        ReportDesignIO.saveReportDesigns(s.getReportDesign(), file);
        ColorSettingsIO.saveSettings(s.getColorSettings(), file, s.getElements());

        ReportDesignRegistry designs = new ReportDesignRegistry();
        assertTrue(ReportDesignIO.loadReportDesigns(designs, file, file.getSection(ReportDesignIO.SECTION_NAME),
                file.getSectionData(ReportDesignIO.SECTION_NAME)));
        // Exactly one design, because the setup put only one into the schedule's list.
        assertEquals(1, designs.getSortedDesigns().length);
        ReportDesign back = designs.findByName("Shooting Schedule");
        assertEquals(s.getReportDesign().getSortedDesigns()[0].getReportType(), back.getReportType());
        ColorSettings colours = new ColorSettings();
        assertTrue(ColorSettingsIO.loadSettings(colours, file, file.getSection("ColorSettings"),
                file.getSectionData("ColorSettings"), s.getElements()));
        assertEquals(Color.MAGENTA, colours.getCellBackground(2));
    }

    @Test(timeout = 60000)
    public void reportPreviewRendersPages() {
        ReportDesign design = SchedulerApp.getDocument().getReportDesign().getSortedDesigns()[0];
        ReportRenderer renderer = ReportRenderer.createRenderer(design);
        renderer.initialize();
        assertTrue(renderer.hasPages());
        assertTrue(renderer.isValidPage(1));
    }

    @Test(timeout = 60000)
    public void reportPreviewPrintsToAPdfFile() throws Exception {
        ReportDesign design = SchedulerApp.getDocument().getReportDesign().getSortedDesigns()[0];
        ReportRenderer renderer = ReportRenderer.createRenderer(design);
        final File pdf = new File(tmp.getRoot(), "report.pdf");
        // Answers the save dialog with the PDF file's name.
        Timer answer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JFileChooser chooser = find(w, JFileChooser.class);
                    if (chooser != null) {
                        chooser.setSelectedFile(pdf);
                        chooser.approveSelection();
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        answer.start();
        try {
            renderer.exportPdf();
        } finally {
            answer.stop();
        }
        // copyOf pads a file shorter than five bytes with zeros, so a short file fails the
        // assertion instead of throwing.
        byte[] head = Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 5);
        assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
        assertTrue(pdf.length() > 500);
    }

    @Test(timeout = 60000)
    public void stripLayoutRendersTheStrips() {
        StripLayout layout = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
        ReportRenderer renderer = ReportRenderer.createRenderer(layout);
        renderer.initialize();
        assertTrue(renderer.getPageCount() > 0);
    }

    @Test(timeout = 60000)
    public void macPageSetupKeepsAPaperSizeThatIsNotListed() throws Exception {
        // The proof sheet tab's Page setup on a Mac desktop, for a B5 page (not in the list):
        // the top margin is edited, then OK.
        java.awt.print.Paper b5 = new java.awt.print.Paper();
        // PageFormat works in points of 1/72 inch, so this is a 516 x 729 point page.
        b5.setSize(516, 729);
        java.awt.print.PageFormat page = new java.awt.print.PageFormat();
        page.setPaper(b5);
        PrintSettingsPanel.getSettings().setPageFormat(page);
        // Each page setup dialog that appears gets 0.5 typed into its first text field and then
        // has OK pressed.
        Timer answer = JobTestSupport.answerEach(PageSetupDialog.class, d -> {
            JobTestSupport.findAll(d, javax.swing.JTextField.class).get(0).setText("0.5");
            JobTestSupport.button(d, "OK").doClick();
        });
        try {
            // Run with invokeAndWait so the dialog is shown and answered before the page format is
            // read back.
            javax.swing.SwingUtilities.invokeAndWait(() -> new com.bradania.scheduler.ui.MacintoshDesktop()
                    .printComponent(new PrintSettingsPanel(), PrintSettingsPanel.getSettings().getPageFormat()));
        } finally {
            answer.stop();
        }
        java.awt.print.PageFormat set = PrintSettingsPanel.getSettings().getPageFormat();
        assertEquals(516, set.getPaper().getWidth(), 0.01);
        assertEquals(729, set.getPaper().getHeight(), 0.01);
        // The typed 0.5 inch becomes 0.5 x 72 = 36 points of top margin, while the unlisted B5
        // size stays as it was.
        assertEquals(36, set.getImageableY(), 0.01);
    }
}
