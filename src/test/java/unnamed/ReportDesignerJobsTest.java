package unnamed;

import static unnamed.JobTestSupport.find;
import static unnamed.JobTestSupport.findAll;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

/** Design > Reports and Design > Strips: the designers edit a layout through their own actions. */
public class ReportDesignerJobsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static MainMenuController menu;

    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp app = JobTestSupport.start(tmp);
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
            menu = SchedulerApp.getViewState();
        });
    }

    @Before
    public void schedule() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            AppSession s = SchedulerApp.getDocument();
            s.addSchedule("Default Calendar", "Default Stripboard");
            for (int i = 0; i < 3; i++) {
                Strip st = new Strip();
                s.getBreakdownSheets().addSheet(st);
                s.getStripBoards().insertStrip(st);
            }
            ReportDesign report = new ReportDesign();
            report.setName("Call Sheet");
            report.resetToDefaults();
            s.getReportDesign().putDesign(report);
        });
    }

    @After
    public void closeAll() throws Exception {
        // A designer left with changes asks whether to save them: No.
        Timer no = JobTestSupport.answerEach(JDialog.class, w -> {
            for (JOptionPane pane : findAll(w, JOptionPane.class)) {
                pane.setValue(JOptionPane.NO_OPTION);
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> menu.ensureWindow(98));
        } finally {
            no.stop();
        }
    }

    private static void command(int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> menu.ensureWindow(code));
    }

    private static void mouse(DesignCanvas c, int id, int x, int y, int clicks) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0
                : InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    private static void drag(DesignCanvas c, int x0, int y0, int x1, int y1) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0, 1);
        for (int i = 1; i <= 4; i++) {
            mouse(c, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0);
        }
        mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1, 1);
    }

    /** Design > Reports, then Edit on the schedule's one report layout. */
    private static GUIDesignerDialog openReportDesigner() throws Exception {
        return openDesigner(71);
    }

    /** The designer window of the given Design command (71 reports, 72 strips), then Edit on its first layout. */
    private static GUIDesignerDialog openDesigner(int code) throws Exception {
        command(code);
        ManagerPane manager = ((ManagerFrame) SchedulerApp.getPanel(code)).content;
        final GUIDesignerDialog[] dialog = new GUIDesignerDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            manager.table.setRowSelectionInterval(0, 0);
            manager.onOpen();
            dialog[0] = (GUIDesignerDialog) manager.editors.values().iterator().next();
        });
        return dialog[0];
    }

    @Test(timeout = 60000)
    public void reportLayoutIsEditedInTheDesignerAndSaved() throws Exception {
        final GUIDesignerDialog[] dialog = {openReportDesigner()};
        DesignCanvas canvas = GUIDesignerDialog.getDesigner(dialog[0]);
        FontSettingsFields actions = canvas.getActions();
        // Add a field: an entry of the field list dropped onto the detail band (y 21 to 71).
        FieldListBox fields = find(dialog[0].getContentPane(), FieldListBox.class);
        final Transferable field = (Transferable) fields.getModel().getElementAt(0);
        SwingUtilities.invokeAndWait(() -> {
            canvas.setZoom(1.0);
            drop(canvas, field, new Point(40, 30));
        });
        final CanvasShape added = (CanvasShape) canvas.selectedShapes.get(0);
        assertTrue(added instanceof TextBox);
        // Add a shape: the rectangle tool, then a drag on the canvas.
        SwingUtilities.invokeAndWait(() -> {
            actions.toolPicker.setValue(ToolPicker.RECTANGLE);
            drag(canvas, 150, 25, 220, 60);
        });
        // Move the field by 30, 10.
        SwingUtilities.invokeAndWait(() -> drag(canvas, 45, 33, 75, 43));
        // Edit its properties: a double click opens the field dialog; wrap text, OK.
        Timer ok = JobTestSupport.answerEach(FieldDialog.class, w -> {
            FieldDialog.getWrapTextBox(w).setSelected(true);
            for (JButton b : findAll(w, JButton.class)) {
                if ("OK".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                mouse(canvas, MouseEvent.MOUSE_PRESSED, 75, 45, 2);
                mouse(canvas, MouseEvent.MOUSE_RELEASED, 75, 45, 2);
            });
        } finally {
            ok.stop();
        }
        // Save: the designer's save action hands the layout to the manager, which stores it.
        SwingUtilities.invokeAndWait(() -> actions.saveAction.actionPerformed(null));

        // The layout comes back from the schedule file.
        EpsfFile file = new EpsfFile();
        ReportDesignIO.saveReportDesigns(SchedulerApp.getDocument().getReportDesign(), file);
        ReportDesignRegistry back = new ReportDesignRegistry();
        assertTrue(ReportDesignIO.loadReportDesigns(back, file, file.getSection(ReportDesignIO.SECTION_NAME),
                file.getSectionData(ReportDesignIO.SECTION_NAME)));
        List<?> items = back.findByName("Call Sheet").getBand(1).getItems();
        assertEquals(2, items.size());
        TextBox box = null;
        Rectangle2D rect = null;
        for (Object o : items) {
            if (o instanceof TextBox) {
                box = (TextBox) o;
            } else {
                rect = ((CanvasShape) o).getBounds2();
            }
        }
        assertEquals(added.getEditor().getFieldName(), box.getEditor().getFieldName());
        // Bounds are kept in rounded inches.
        assertEquals(70, box.getBounds2().getX(), 0.5);
        assertEquals(40, box.getBounds2().getY(), 0.5);
        assertTrue(box.getEditor().multiline);
        assertEquals(150, rect.getX(), 0.5);
        assertEquals(70, rect.getWidth(), 0.5);
    }

    /** Drops a field of the designer's field list on the canvas at the given point, as a drag ends there. */
    private static void drop(DesignCanvas canvas, final Transferable field, Point at) {
        DropTarget dt = canvas.getDropTarget();
        dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), at, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
            @Override
            public Transferable getTransferable() {
                return field;
            }
        });
    }

    /** An event report with a sort but no selection criterion takes a custom-list field dropped on it, and opens its properties. */
    @Test(timeout = 60000)
    public void customListFieldIsDroppedOnAnEventReportWithoutCriteria() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportDesign report = SchedulerApp.getDocument().getReportDesign().findByName("Call Sheet");
            report.setReportType(3);
            report.setDataValues(new java.util.ArrayList());
        });
        GUIDesignerDialog dialog = openReportDesigner();
        DesignCanvas canvas = GUIDesignerDialog.getDesigner(dialog);
        FieldListBox fields = find(dialog.getContentPane(), FieldListBox.class);
        SwingUtilities.invokeAndWait(() -> {
            Transferable field = null;
            for (int i = 0; i < fields.getModel().getSize(); i++)
                if (fields.getModel().getElementAt(i).toString().equals(ReportColumns.CUSTOM_LIST_LABEL))
                    field = (Transferable) fields.getModel().getElementAt(i);
            canvas.setZoom(1.0);
            drop(canvas, field, new Point(40, 30));
        });
        CanvasShape shape = (CanvasShape) canvas.selectedShapes.get(0);
        assertEquals(9, shape.getGroupId());
        // Its properties dialog lists the missing category and keeps OK off, so no error text is
        // written over the field's category and name; Cancel closes it.
        String fieldName = shape.getEditor().getFieldName();
        Timer ok = JobTestSupport.answerEach(CustomPropertiesDialog.class, w -> {
            CustomPropertiesDialog.getOkButton(w).doClick();
            if (w.isDisplayable()) {
                CustomPropertiesDialog.getCancelButton(w).doClick();
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                mouse(canvas, MouseEvent.MOUSE_PRESSED, 45, 35, 2);
                mouse(canvas, MouseEvent.MOUSE_RELEASED, 45, 35, 2);
            });
        } finally {
            ok.stop();
        }
        assertEquals("", ((BoardLabel) shape.getEditor()).getCategoryName());
        assertEquals(fieldName, shape.getEditor().getFieldName());
    }

    @Test(timeout = 60000)
    public void stripLayoutIsEditedAndTheStripboardDrawsWithIt() throws Exception {
        final Strip pier = (Strip) SchedulerApp.getDocument().getBreakdownSheets().getSheetView().get(1);
        SwingUtilities.invokeAndWait(() -> {
            AppSession s = SchedulerApp.getDocument();
            StripLayout layout = new StripLayout(0);
            layout.layoutName = "Strips";
            s.getStripDesigns().addDesign(layout);
            s.getStripDesigns().setActiveKey(layout.getUniqueKey());
            pier.setCode("14A");
            pier.setSource("Ostend pier");
            pier.setNotes("The boat leaves");
            pier.setDate(new java.util.Date());
        });
        command(91);
        StripboardWindow window = (StripboardWindow) SchedulerApp.getPanel(91);
        StripHeaderView view = find(window.getContentPane(), StripHeaderView.class);
        command(72);
        StripDesignContent manager = (StripDesignContent) ((ManagerFrame) SchedulerApp.getPanel(72)).content;
        final GUIDesignerDialog[] dialog = new GUIDesignerDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            manager.table.setRowSelectionInterval(0, 0);
            manager.onOpen();
            dialog[0] = (GUIDesignerDialog) manager.editors.values().iterator().next();
        });
        DesignCanvas canvas = GUIDesignerDialog.getDesigner(dialog[0]);
        FieldListBox fields = find(dialog[0].getContentPane(), FieldListBox.class);
        // Each plain field the designer offers is one that the strip fills, but the first commit's seven that no strip holds.
        final List<String> unheld = new ArrayList<>();
        for (String key : new String[] {"ROLL", "PERMANENCY", "SEC_MINUTES", "SEASON", "WEATHER", "COST", "SHOOT_DAY_NOTES"})
            unheld.add(Messages.translate(key));
        final List<Transferable> dropped = new ArrayList<>();
        for (int i = 0; i < fields.getModel().getSize(); i++) {
            Transferable field = (Transferable) fields.getModel().getElementAt(i);
            String name = field.toString();
            assertTrue(name, unheld.contains(name) || DesignCanvas.typeCodeOf(name) != 1 || pier.getProperty(name, new TextBox(1, 1, name)) != null);
            if (name.equals(ReportColumns.SCENES_LABEL) || name.equals(ReportColumns.LOCATION_LABEL)
                    || name.equals(ReportColumns.SYNOPSIS_LABEL)) {
                dropped.add(field);
            }
        }
        // Scene, location and synopsis dropped one below the other onto the strip area, right of the header column.
        assertEquals(3, dropped.size());
        final Point at = new Point();
        SwingUtilities.invokeAndWait(() -> {
            canvas.setZoom(1.0);
            int left = SchedulerApp.getDocument().getStripDesigns().getActiveDesign().resolution;
            for (int x = left + 5; x < canvas.getWidth() && at.x == 0; x += 5) {
                if (canvas.hasElementAt(new Point(x, 3))) {
                    at.setLocation(x, 3);
                }
            }
            for (Transferable field : dropped) {
                drop(canvas, field, new Point(at.x, at.y + 60 * dropped.indexOf(field)));
            }
        });
        SwingUtilities.invokeAndWait(() -> canvas.getActions().saveAction.actionPerformed(null));

        // The stripboard now draws its strips with the saved layout, and the painter fills its fields from the strip.
        final StripLayout shown = view.getStrip();
        final List<String> drawn = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            view.setSize(view.getPreferredSize());
            Graphics2D g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
            view.paint(g);
            pier.paintWithContext(g, shown, null, FlagPaints.DEFAULT_INSTANCE);
            g.dispose();
            for (Object o : shown.items) {
                drawn.add(((TextBox) o).getEditor().fieldValue);
            }
        });
        assertEquals(List.of("Ostend pier", "14A", "The boat leaves"), drawn);
    }

    @Test(timeout = 60000)
    public void changedIntExtColourIsUsedOnTheStrips() throws Exception {
        ColorSettings colours = SchedulerApp.getDocument().getColorSettings();
        String ieName = "";
        String dnName = "";
        for (int i = 11; i >= 0; i--) {
            ieName = colours.getIeElement(i).isEmpty() ? ieName : colours.getIeElement(i);
            dnName = colours.getDnElement(i).isEmpty() ? dnName : colours.getDnElement(i);
        }
        final String ie = ieName;
        final String dn = dnName;
        SwingUtilities.invokeAndWait(() -> {
            for (Object o : SchedulerApp.getDocument().getBreakdownSheets().getSheetView()) {
                ((Strip) o).setCategory(ie);
                ((Strip) o).setSubtype(dn);
            }
        });
        command(51);
        BreakdownSheetView sheet = ((BreakdownSheetWindow) SchedulerApp.getPanel(51)).getTableView();
        final int cell = colours.findColorIndex(ie, dn);
        final Color[] chosen = new Color[1];
        // Design > Int/Ext colours: the cell of the strips' Int/Ext and Day/Night, a palette colour, OK.
        SwingUtilities.invokeLater(() -> menu.ensureWindow(74));
        final ColorSettingsDialog w = shown(ColorSettingsDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ColorGridPanel grid = find(w, ColorGridPanel.class);
            ColorPalettePanel palette = find(w, ColorPalettePanel.class);
            press(grid, ColorGridPanel.getCells(grid)[cell]::contains);
            ColorSwatch swatch = ColorPalettePanel.getCells(palette)[3];
            chosen[0] = swatch.color;
            press(palette, swatch::contains);
            JobTestSupport.button(w.getContentPane(), "OK").doClick();
        });
        waitFor(() -> !w.isShowing());
        assertEquals(chosen[0], colours.getBackgroundForKeys(ie, dn));
        assertEquals(chosen[0], sheet.getCurrentStrip().getBackColor());
        // Every strip on the board takes it, not only the one the breakdown window shows.
        Stripboard board = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
        List<StripView3> strips = new ArrayList<>(board.getScheduledList().asList());
        strips.addAll(board.getUnscheduledList().asList());
        int coloured = 0;
        for (StripView3 v : strips) {
            if (v.getSheetType() == 2) {
                assertEquals(chosen[0], v.getStrip().getBackColor());
                coloured++;
            }
        }
        assertEquals(3, coloured);
    }

    /** File > New from the shipped template: the schedule has a strip layout, so its board draws its strips. */
    @Test(timeout = 60000)
    public void scheduleFromTheShippedTemplateDrawsItsStrips() throws Exception {
        final boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(() -> {
            menu.ensureWindow(11);
            done[0] = true;
        });
        // The open schedule is not saved, and the template is chosen.
        final JOptionPane save = shown(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> save.setValue(JOptionPane.NO_OPTION));
        final JFileChooser chooser = shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File("MMData/MM Scheduling/Templates/Default.mst").getAbsoluteFile());
            chooser.approveSelection();
        });
        waitFor(() -> done[0]);
        assertNotNull(SchedulerApp.getDocument().getStripDesigns().getActiveDesign());
        // A scheduled strip in green is drawn on the board.
        final Color green = new Color(20, 200, 40);
        SwingUtilities.invokeAndWait(() -> {
            Strip st = new Strip();
            st.setBackColor(green);
            SchedulerApp.getDocument().getBreakdownSheets().addSheet(st);
            SchedulerApp.getDocument().getStripBoards().insertStrip(st);
            Stripboard board = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
            List<StripView3> boneyard = board.getUnscheduledList().asList();
            boneyard.remove(0);
            board.getUnscheduledList().removeViews(boneyard);
            board.getScheduledList().insertBefore(boneyard, null);
        });
        command(91);
        int face = paintedPixels(((StripboardWindow) SchedulerApp.getPanel(91)).getContentPane(), green)[0];
        assertTrue(String.valueOf(face), face > 100);
    }

    @Test(timeout = 60000)
    public void pageSetupAndDayHeaderAreUsedInThePreview() throws Exception {
        // A layout with day breaks and without banners.
        ReportDesign stored = SchedulerApp.getDocument().getReportDesign().findByName("Call Sheet");
        stored.setIncludeDayBreaks(true);
        stored.setIncludeBanners(false);
        GUIDesignerDialog dialog = openReportDesigner();
        ReportDesigner canvas = (ReportDesigner) GUIDesignerDialog.getDesigner(dialog);
        final ReportDesign report = (ReportDesign) canvas.getTarget();
        final PageFormat before = report.getPageFormat();
        // File > Page setup on the designer: the system page dialog is answered with OK. Then the
        // designer settings take a day header and footer, and messages are answered with OK.
        final List<String> messages = Collections.synchronizedList(new ArrayList<>());
        // Each dialog is answered once; a message shown over another dialog is a dialog of its own.
        Timer answer = JobTestSupport.answerEach(JDialog.class, w -> {
            if (!findAll(w, JOptionPane.class).isEmpty()) {
                messages.add(String.valueOf(findAll(w, JOptionPane.class).get(0).getMessage()));
            }
            if (w instanceof ReportLayoutDialog) {
                for (JTextField f : findAll(w, JTextField.class)) {
                    if (DayPageSetup.DEFAULT_HEADER_TEMPLATE.equals(f.getText())) {
                        f.setText("Call sheet");
                    } else if (DayPageSetup.DEFAULT_FOOTER_TEMPLATE.equals(f.getText())) {
                        f.setText("Wrap");
                    }
                }
            }
            for (JButton b : findAll(w, JButton.class)) {
                if ("OK".equals(b.getText())) {
                    messages.add(w.getClass().getName());
                    b.doClick();
                }
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> SchedulerApp.movePanelToFront(dialog));
            command(19);
            // The desktop shows the page dialog on a thread of its own.
            final List<Thread> pageDialogs = new ArrayList<>();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getEnclosingClass() == WindowsDesktopPane.class) {
                    pageDialogs.add(t);
                }
            }
            waitFor(() -> !messages.isEmpty());
            assertFalse(messages.isEmpty());
            // The dialog's thread hands its answer back once the dialog has closed.
            for (Thread t : pageDialogs) {
                waitFor(() -> !t.isAlive());
            }
            // The page dialog hands its format to the designer: landscape widens the bands.
            final PageFormat landscape = (PageFormat) before.clone();
            landscape.setOrientation(PageFormat.LANDSCAPE);
            SwingUtilities.invokeAndWait(() -> canvas.configurePage(landscape));
            assertEquals(PageFormat.LANDSCAPE, report.getPageFormat().getOrientation());
            assertSame(report, canvas.getTarget());
            for (int i = 0; i < report.getBandCount(); i++) {
                assertEquals(ReportDesign.imageableWidthOf(report.getPageFormat()), report.getBand(i).getWidth());
            }
            SwingUtilities.invokeAndWait(() -> canvas.getActions().designerSettingsAction.actionPerformed(null));
        } finally {
            answer.stop();
        }
        assertEquals("Call sheet", report.getShootHeaderTemplate());
        // The day breaks and banners boxes show and keep the layout's own flags.
        assertTrue(report.isIncludeDayBreaks());
        assertFalse(report.isIncludeBanners());

        // Saved, the layout's preview takes the landscape page and the day header and footer.
        SwingUtilities.invokeAndWait(() -> {
            canvas.getActions().saveAction.actionPerformed(null);
            ReportDesign saved = SchedulerApp.getDocument().getReportDesign().findByName("Call Sheet");
            assertEquals("Call sheet", saved.getShootHeaderTemplate());
            assertEquals("Wrap", saved.getEndFooterTemplate());
            ReportRenderer preview = ReportRenderer.createRenderer(saved);
            preview.initialize();
            assertTrue(preview.getPageWidth() > preview.getPageHeight());
            assertTrue(((ItemList) saved.buildFilter()).includeDayBreaks);
        });
    }

    /** The preview of a layout with day breaks fills in the keys of its day header and footer. */
    @Test(timeout = 60000)
    public void dayHeaderKeysAreFilledInOnThePreviewPage() throws Exception {
        final List<String> drawn = new ArrayList<>();
        final String[] date = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            AppSession s = SchedulerApp.getDocument();
            Stripboard board = s.getStripBoards().getActiveBoard();
            // All strips scheduled at a page each, and a day break after each (pages per day: 1).
            List<StripView3> boneyard = board.getUnscheduledList().asList();
            boneyard.remove(0);
            board.getUnscheduledList().removeViews(boneyard);
            board.getScheduledList().insertBefore(boneyard, null);
            for (Object o : s.getBreakdownSheets().getSheetView()) {
                ((Strip) o).setPageEighths(8);
            }
            assertTrue(board.getScheduledList().addDayBreaks(1f));
            // Each day break closes its day: it carries the day's number and pages, and so do the strips of the day.
            int day = 1;
            for (StripView3 v : board.getScheduledList().asList()) {
                if (v.getSheetType() == 1) {
                    assertEquals(8, ((DayBreak) v.getStrip()).getDayPageEighths());
                }
                if (v.getSheetType() == 1 || v.getSheetType() == 2) {
                    assertEquals(day, v.getStrip().getSequence());
                }
                day += v.getSheetType() == 1 ? 1 : 0;
            }
            assertTrue(day > 2);
            ReportDesign design = s.getReportDesign().findByName("Call Sheet");
            design.setIncludeDayBreaks(true);
            ReportRenderer preview = ReportRenderer.createRenderer(design);
            preview.initialize();
            preview.setSize(preview.getPreferredSize());
            Graphics2D g = recorder(preview, drawn);
            // The first page, as the preview and the printer draw it.
            assertEquals(Printable.PAGE_EXISTS, preview.print(g, preview.getPageFormat(), 0));
            for (StripView3 v : board.getScheduledList().asList()) {
                date[0] = date[0] == null && v.getStrip() instanceof DayBreak ? ((DayBreak) v.getStrip()).getBannerDate() : date[0];
            }
        });
        // The day header template names the day number and the shooting date: both are filled in.
        assertEquals(1, drawn.size());
        assertTrue(drawn.get(0), drawn.get(0).matches("Shoot Day # 1 \\Q" + date[0] + "\\E"));
    }

    /** Printing a layout with day breaks: each day's page is drawn with its day labels, and the pages end. */
    @Test(timeout = 60000)
    public void dayBreakReportPrintsEveryPageAndEnds() throws Exception {
        final int[] days = new int[1];
        List<List<String>> pages = printDayPages(false, days);
        assertTrue(days[0] > 2);
        assertEquals(days[0], pages.size());
        // The pages after the first carry the day labels too.
        for (int p = 1; p < pages.size(); p++) {
            assertFalse("page " + (p + 1), pages.get(p).isEmpty());
        }
    }

    /** With "page break at day break" set, each later page starts with its day's header above the strips. */
    @Test(timeout = 60000)
    public void pageBreakAtDayBreakStartsEachPageWithADayHeader() throws Exception {
        List<List<String>> pages = printDayPages(true, new int[1]);
        assertTrue(pages.size() > 2);
        for (int p = 1; p < pages.size(); p++) {
            assertTrue(pages.get(p).toString(), pages.get(p).get(0).startsWith("Shoot Day # "));
        }
    }

    /** Designer settings of a day layout: the page break "on new day" is kept, so its pages break at each day. */
    @Test(timeout = 60000)
    public void newDayPageBreakIsKeptForADayLayout() throws Exception {
        ReportDesigner canvas = (ReportDesigner) GUIDesignerDialog.getDesigner(openReportDesigner());
        final ReportDesign report = (ReportDesign) canvas.getTarget();
        Timer answer = JobTestSupport.answerEach(ReportLayoutDialog.class, w -> {
            for (JRadioButton b : findAll(w, JRadioButton.class)) {
                if ("Day".equals(b.getText()) || "on new day".equals(b.getText())) {
                    b.doClick();
                }
            }
            for (JButton b : findAll(w, JButton.class)) {
                if ("OK".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        try {
            SwingUtilities.invokeAndWait(canvas::showDesignerSettings);
        } finally {
            answer.stop();
        }
        assertTrue(report.isTypeNine());
        assertTrue(report.isPageBreak());
    }

    /** Moves every strip from the boneyard onto the board, a day's pages each, and lays the day breaks. */
    private static Stripboard scheduleEachStripADay(AppSession s) {
        Stripboard board = s.getStripBoards().getActiveBoard();
        List<StripView3> boneyard = board.getUnscheduledList().asList();
        board.getUnscheduledList().removeViews(boneyard);
        board.getScheduledList().insertBefore(boneyard, null);
        for (Object o : s.getBreakdownSheets().getSheetView()) {
            ((Strip) o).setPageEighths(8);
        }
        board.getScheduledList().addDayBreaks(1f);
        return board;
    }

    /** Schedules every strip a day each and prints the layout's pages, as the printer asks for them, with the texts drawn on each. */
    private static List<List<String>> printDayPages(boolean pageBreak, int[] days) throws Exception {
        final List<List<String>> pages = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            AppSession s = SchedulerApp.getDocument();
            Stripboard board = scheduleEachStripADay(s);
            for (StripView3 v : board.getScheduledList().asList()) {
                days[0] += v.getSheetType() == 1 ? 1 : 0;
            }
            ReportDesign design = s.getReportDesign().findByName("Call Sheet");
            design.setIncludeDayBreaks(true);
            design.setIncludeBanners(true);
            // The print dialog's page break box.
            design.setPageBreak(pageBreak);
            ReportRenderer preview = ReportRenderer.createRenderer(design);
            preview.initialize();
            preview.setSize(preview.getPreferredSize());
            // The printer asks for pages until there are no more; a day's strips keep to one page.
            for (int p = 0; p <= days[0]; p++) {
                final List<String> drawn = new ArrayList<>();
                Graphics2D g = recorder(preview, drawn);
                if (preview.print(g, preview.getPageFormat(), p) != Printable.PAGE_EXISTS) {
                    break;
                }
                pages.add(drawn);
            }
        });
        return pages;
    }

    /** Stripboard > Insert banner: the banner strip is filled in the banner background and lettered in the banner text colour. */
    @Test(timeout = 60000)
    public void insertedBannerIsDrawnInTheBannerColours() throws Exception {
        final Color back = new Color(20, 200, 40);
        final Color text = new Color(200, 20, 160);
        ColorSettings colours = SchedulerApp.getDocument().getColorSettings();
        colours.setBannerBackground(back);
        colours.setBannerForeground(text);
        SwingUtilities.invokeAndWait(() -> {
            StripLayout layout = new StripLayout(0);
            SchedulerApp.getDocument().getStripDesigns().addDesign(layout);
            SchedulerApp.getDocument().getStripDesigns().setActiveKey(layout.getUniqueKey());
        });
        command(91);
        StripboardWindow window = (StripboardWindow) SchedulerApp.getPanel(91);
        StripHeaderView view = find(window.getContentPane(), StripHeaderView.class);
        OutlineList scheduled = SchedulerApp.getDocument().getStripBoards().getActiveBoard().getScheduledList();
        // The banner dialog is answered with its OK button, which keeps the new banner.
        Timer ok = JobTestSupport.answerEach(BannerTextDialog.class,
                w -> find(w.getRootPane(), ButtonBar2.class).getOkButton().doClick());
        try {
            SwingUtilities.invokeAndWait(() -> {
                window.getActions().setContext(view);
                view.getSelectionSource().setSelection(List.of(scheduled.asList().get(1)));
                window.getActions().newStripAction.actionPerformed(null);
            });
        } finally {
            ok.stop();
        }
        SwingUtilities.invokeAndWait(() -> {
            ((Banner) scheduled.asList().get(1).getStrip()).setText("Company move");
            // Unselected, as the board shows it once the selection moves on.
            view.getSelectionSource().clear();
        });
        int[] painted = paintedPixels(window.getContentPane(), back, text);
        int backs = painted[0];
        int texts = painted[1];
        // The strip's face takes far more of the board than its letters.
        assertTrue(backs + " " + texts, backs > 2 * texts && texts > 0);
    }

    /** Paints the board at 800 by 800 and counts the pixels of each colour. */
    private static int[] paintedPixels(final java.awt.Container board, Color... colours) throws Exception {
        final BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            board.setSize(800, 800);
            board.validate();
            Graphics2D g = img.createGraphics();
            board.paint(g);
            g.dispose();
        });
        int[] counts = new int[colours.length];
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                for (int i = 0; i < colours.length; i++) {
                    counts[i] += img.getRGB(x, y) == colours[i].getRGB() ? 1 : 0;
                }
            }
        }
        return counts;
    }

    /** Polls until a showing window holds a component of the type (the window itself included), and returns it. */
    private static <T> T shown(Class<T> type) throws Exception {
        final List<T> found = new ArrayList<>();
        waitFor(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        T c = w.isShowing() && found.isEmpty() ? find(w, type) : null;
                        if (c != null) {
                            found.add(c);
                        }
                    }
                });
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** A page of the preview's size that records each text drawn on it. */
    private static Graphics2D recorder(ReportRenderer preview, final List<String> drawn) {
        return new Graphics2DWrapper(new BufferedImage(preview.getPageWidth(), preview.getPageHeight(),
                BufferedImage.TYPE_INT_RGB).createGraphics()) {
            @Override
            public void drawString(String text, int x, int y) {
                drawn.add(text);
                super.drawString(text, x, y);
            }
        };
    }

    /** Polls for the condition, failing after 30 seconds. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** A mouse press on the first point of the component that the test accepts. */
    private static void press(java.awt.Component c, java.util.function.Predicate<Point> at) {
        for (int y = 0; y < c.getHeight(); y++) {
            for (int x = 0; x < c.getWidth(); x++) {
                if (at.test(new Point(x, y))) {
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, x + 1, y + 1, 1, false, MouseEvent.BUTTON1));
                    return;
                }
            }
        }
        fail("nothing to press");
    }

    /** A cast view given its category keeps its place when the layout turns horizontal, and is then moved. */
    @Test(timeout = 60000)
    public void castViewIsMovedOnAHorizontalStripLayout() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppSession s = SchedulerApp.getDocument();
            StripLayout layout = new StripLayout(0);
            layout.layoutName = "Strips";
            s.getStripDesigns().addDesign(layout);
            s.getStripDesigns().setActiveKey(layout.getUniqueKey());
            s.getCategories().addCategory(new Category("Cast Members"));
        });
        GUIDesignerDialog dialog = openDesigner(72);
        DesignCanvas canvas = GUIDesignerDialog.getDesigner(dialog);
        FieldListBox fields = find(dialog.getContentPane(), FieldListBox.class);
        // The Cast field dropped on the header column of the vertical layout.
        SwingUtilities.invokeAndWait(() -> {
            canvas.setZoom(1.0);
            for (int i = 0; i < fields.getModel().getSize(); i++)
                if (fields.getModel().getElementAt(i).toString().equals(ReportColumns.CAST_LABEL))
                    drop(canvas, (Transferable) fields.getModel().getElementAt(i), new Point(10, 5));
        });
        // A double click opens its settings: OK takes the category; then the designer settings: Horizontal, OK.
        Timer ok = JobTestSupport.answerEach(JDialog.class, w -> {
            for (JRadioButton b : findAll(w, JRadioButton.class))
                if ("Horizontal".equals(b.getText()))
                    b.doClick();
            JobTestSupport.button(w.getContentPane(), "OK").doClick();
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                mouse(canvas, MouseEvent.MOUSE_PRESSED, 15, 10, 2);
                mouse(canvas, MouseEvent.MOUSE_RELEASED, 15, 10, 2);
            });
            SwingUtilities.invokeAndWait(() -> canvas.getActions().designerSettingsAction.actionPerformed(null));
        } finally {
            ok.stop();
        }
        assertEquals(1, ((StripLayout) canvas.getTarget()).orientation);
        // Dragged 30 to the right, it stands there in the layout the designer saves.
        SwingUtilities.invokeAndWait(() -> drag(canvas, 15, 10, 45, 10));
        List<?> items = ((StripLayout) canvas.getTarget()).items;
        assertEquals(1, items.size());
        assertEquals(40, ((CanvasShape) items.get(0)).getBounds2().getX(), 0.5);
    }

    /** Edit > Copy and Edit > Paste of a scene field in the strip designer give a second scene field; a new layout then clears them. */
    @Test(timeout = 60000)
    public void sceneFieldIsCopiedAndPastedInTheStripDesigner() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StripLayout layout = new StripLayout(0);
            SchedulerApp.getDocument().getStripDesigns().addDesign(layout);
            SchedulerApp.getDocument().getStripDesigns().setActiveKey(layout.getUniqueKey());
        });
        GUIDesignerDialog dialog = openDesigner(72);
        DesignCanvas canvas = GUIDesignerDialog.getDesigner(dialog);
        FieldListBox fields = find(dialog.getContentPane(), FieldListBox.class);
        SwingUtilities.invokeAndWait(() -> {
            canvas.setZoom(1.0);
            int x = SchedulerApp.getDocument().getStripDesigns().getActiveDesign().resolution + 5;
            while (!canvas.hasElementAt(new Point(x, 3)))
                x += 5;
            for (int i = 0; i < fields.getModel().getSize(); i++)
                if (fields.getModel().getElementAt(i).toString().equals(ReportColumns.SCENES_LABEL))
                    drop(canvas, (Transferable) fields.getModel().getElementAt(i), new Point(x, 3));
            canvas.propertyChange(new java.beans.PropertyChangeEvent(canvas, EditActions.COPY_KEY, null, null));
            canvas.propertyChange(new java.beans.PropertyChangeEvent(canvas, EditActions.PASTE_KEY, null, null));
        });
        assertEquals(2, ((StripLayout) canvas.getTarget()).items.size());
        // A new layout set on the canvas takes the old layout's scene editors off it.
        SwingUtilities.invokeAndWait(() -> canvas.setTarget(new StripLayout(0)));
        assertEquals(0, canvas.getContentPane().getComponentCount());
    }

    /** A layout by day (Designer settings: Day) prints a page a day, the last day too while its day break is still to come. */
    @Test(timeout = 60000)
    public void dayLayoutPrintsEachDayWithTheLastDayOpen() throws Exception {
        final List<List<String>> pages = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            AppSession s = SchedulerApp.getDocument();
            Stripboard board = scheduleEachStripADay(s);
            StripView3 lastBreak = null;
            for (StripView3 v : board.getScheduledList().asList()) {
                lastBreak = v.getSheetType() == 1 ? v : lastBreak;
            }
            board.getScheduledList().removeViews(Collections.singletonList(lastBreak));
            // The calendar dates the shoot days up to its wrap date.
            board.getCalendar().setWrapDate(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            s.getStripBoards().resetAll();
            ReportDesign design = s.getReportDesign().findByName("Call Sheet");
            design.setReportType(9);
            design.setIncludeDayBreaks(true);
            ReportRenderer preview = ReportRenderer.createRenderer(design);
            preview.initialize();
            preview.setSize(preview.getPreferredSize());
            for (int p = 0; p < 5; p++) {
                final List<String> drawn = new ArrayList<>();
                if (preview.print(recorder(preview, drawn), preview.getPageFormat(), p) != Printable.PAGE_EXISTS) {
                    break;
                }
                pages.add(drawn);
            }
        });
        // Three strips, a day each: the pictureless days and the open third day each get their page.
        assertEquals(3, pages.size());
        // The first page is headed with its day's number and date, taken from the day break.
        assertTrue(pages.get(0).toString(), pages.get(0).stream().anyMatch(t -> t.startsWith("Shoot Day # 1 ")));
    }

    /** A closed designer's canvas is told nothing more: File > Save's reset leaves its undo history as the close left it. */
    @Test(timeout = 60000)
    public void closedDesignerCanvasHearsNoMoreResets() throws Exception {
        GUIDesignerDialog dialog = openReportDesigner();
        DesignCanvas canvas = GUIDesignerDialog.getDesigner(dialog);
        SwingUtilities.invokeAndWait(() -> {
            canvas.setZoom(1.0);
            canvas.getActions().toolPicker.setValue(ToolPicker.RECTANGLE);
            drag(canvas, 150, 25, 220, 60);
        });
        assertTrue(canvas.canUndo());
        closeAll();
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getDocumentManager().initializeUi());
        assertTrue(canvas.canUndo());
    }
}
