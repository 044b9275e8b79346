/*
 * Internal frame that previews a ReportRenderer inside a scroll pane and drives printing, page
 * navigation, PDF export, zoom and scale mode from a toolbar. showPreview reuses the panel
 * registered under id 110 in SchedulerApp, or creates and registers one, while printDocument
 * always builds a new frame, prints through the platform print dialog and then closes it.
 * setPrintable swaps the renderer: it detaches the old view and listeners, attaches the new ones
 * and copies zoom and scale mode into the toolbar. The static scaleModes map, keyed by translated
 * labels, links the combo box entries to PaginationMode values in both directions.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class PrintPreviewFrame extends FrameProxy
        implements PropertyChangeListener, SourceListener, Lifecycle {
    private static final LogService.Log LOG;

    static {

        LogService _lLogFact = LogService.getInstance();
        LOG = _lLogFact.getLogger(PrintPreviewFrame.class);
        // Keys are translated once, at class load; if both keys translated to the same text, the
        // second put would replace the first entry.
        scaleModes = new HashMap<Object, PaginationMode>();
        PrintPreviewFrame.scaleModes.put(Messages.translate(PrintPreviewFrame.SCALE_REFIT_KEY), PaginationMode.REFIT);
        PrintPreviewFrame.scaleModes.put(Messages.translate(PrintPreviewFrame.SCALE_ZOOM_KEY), PaginationMode.ZOOM);


    }

    /**
     * The four inset and size constants form the bounds handed to applyWindowProperties in
     * restoreWindowSettings: x 10, y 10, 640 by 400.
     */
    private static final int PREVIEW_INSET_X = 10;

    private static final int PREVIEW_INSET_Y = 10;

    private static final int PREVIEW_WIDTH = 640;

    private static final int PREVIEW_HEIGHT = 400;

    private static final int MAX_SCALE = 499999;

    private static final String WINDOW_ID = "PrintPreviewWindow";

    /**
     * Null until setPrintable runs; the next, previous and PDF actions check for null before using
     * it.
     */
    private ReportRenderer printable;

    private final JScrollPane scrollPane;

    private PrintToolBar toolBar = null;

    @Override
    public int getLayer() {
        return 1;
    }

    public PrintPreviewFrame() {
        super("Print Preview", true, true, true, true);

        this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        scrollPane = new JScrollPane();

        if (PlatformUtils.isMac()) {
            scrollPane.getViewport().setBackground(
                    SwingUtil.getUIColor("desktop", Color.LIGHT_GRAY));
        }

        Container _lContainer = this.getContentPane();
        _lContainer.setLayout(new BorderLayout());

        toolBar = new PrintToolBar();
        _lContainer.add(toolBar, BorderLayout.NORTH);
        _lContainer.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * The argument must not be null, since listeners are added to it at once. The old renderer is
     * detached first so that it stops notifying this frame.
     */
    private final void setPrintable(final ReportRenderer printable) {
        if (this.printable != null) {
            scrollPane.getViewport().remove(this.printable);
            this.printable.removePropertyChangeListener(this);
            this.printable.removeRenderListener(this);
        }

        // Assigned before the toolbar is synced, because selecting a combo item fires its action
        // listener, which sets the scale style on whatever this field holds.
        this.printable = printable;
        this.printable.addPropertyChangeListener(this);
        this.printable.addRenderListener(this);

        scrollPane.getViewport().add(this.printable);

        toolBar.setZoom(printable.getScale());
        toolBar.selectScaleMode(printable.getScaleStyle());

        // Updates the title and TemplateParser's page index and count for the new renderer.
        refreshScale();

        // Re-lays out the frame after the viewport content has changed.
        validate();
    }

    /**
     * Panel id 110 is the shared preview slot; the cast fails if another kind of panel is
     * registered under that id.
     */
    public static void showPreview(final ReportRenderer renderer) {

        PrintPreviewFrame _lPreviewFrame =
                (PrintPreviewFrame) SchedulerApp.getPanel(110);

        if (_lPreviewFrame == null) {
            _lPreviewFrame = new PrintPreviewFrame();

            SchedulerApp.showPanelAt(_lPreviewFrame, 110, true);
        }

        _lPreviewFrame.setPrintable(renderer);

        _lPreviewFrame.applyVisible(true);

        SchedulerApp.movePanelToFront(_lPreviewFrame);

        LOG.info(" Preview ");
    }

    public static void printDocument(final ReportRenderer renderer) {
        PrintPreviewFrame _lPreviewFrame = new PrintPreviewFrame();

        _lPreviewFrame.setPrintable(renderer);

        if (PlatformUtils.isMac()) {
            // On Mac the frame is made visible but placed at 499999, 499999, far outside the usual
            // screen area, while it prints.
            _lPreviewFrame.setLocation(MAX_SCALE, MAX_SCALE);

            _lPreviewFrame.applyVisible(true);
        } else {
            // Off Mac the frame is registered with SchedulerApp and then hidden before printing.
            SchedulerApp.showPanel(_lPreviewFrame, true);

            _lPreviewFrame.applyVisible(false);
        }

        _lPreviewFrame.doPrint();

        LOG.info(" Printing ");

        // Runs whether the user confirmed or cancelled the print dialog, because doPrint catches
        // printing errors itself.
        _lPreviewFrame.close();
    }

    /**
     * The print area is updated before the page format is read, and the printer then validates the
     * format. Nothing prints if the dialog is cancelled; a PrinterException is logged and
     * reported, not rethrown.
     */
    private final void doPrint() {
        PrinterJob _lPrinterJob = PrinterJob.getPrinterJob();

        printable.updatePrintArea(_lPrinterJob);

        PageFormat _lFormat = printable.getPageFormat();
        _lFormat = _lPrinterJob.validatePage(_lFormat);
        _lPrinterJob.setPrintable(printable, _lFormat);

        if (_lPrinterJob.printDialog()) {
            try {
                _lPrinterJob.print();
            } catch (PrinterException pe) {

                LOG.error("Error in Printing ");

                AppLogger2
                        .logError("Error in printing:\n" + pe.getMessage(),
                                "APP_NAME");
            }
        }

        LOG.info(" Printing ");
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("GUIStripPageRenderer:dispose")) {
        }
    }

    /**
     * Ignores the event's contents and only refreshes the title from the current renderer's
     * description.
     */
    public void onSourceEvent(final SourceEvent event) {
        setTitle(printable.getDescription());
    }

    /**
     * Saving and restoring share WINDOW_ID, so both address the same stored window properties.
     */
    public void saveWindowSettings() {
        WindowPropertiesUtil.saveWindowProperties(this, WINDOW_ID);
    }

    public void restoreWindowSettings() {
        WindowPropertiesUtil.applyWindowProperties(this, WINDOW_ID, new WindowProperties(PREVIEW_INSET_X, PREVIEW_INSET_Y, PREVIEW_WIDTH,
                PREVIEW_HEIGHT));
    }

    /**
     * The three keys are looked up through Messages.translate; the scale keys become the labels in
     * the combo box.
     */
    private static final String SCALE_REFIT_KEY = "SCALE_REFIT";

    private static final String SCALE_ZOOM_KEY = "SCALE_ZOOM";

    private static final String SCALE_LABEL_KEY = "SCALE_LABEL";

    /**
     * Re-checks the licence so the print and PDF buttons can be re-enabled or disabled after the
     * frame was built.
     */
    public void refreshToolBar() {
        toolBar.updateButtons();
    }

    /**
     * Inner class, so its listeners read the frame's printable field at event time and follow
     * whichever renderer is current.
     */
    private final class PrintToolBar extends ActionToolBar {

        /**
         * The four action codes are passed to addButton and matched in onAction after the action
         * command is parsed, so each must stay distinct.
         */
        private static final int ACTION_PRINT = 0;

        private static final int ACTION_NEXT = 1;

        private static final int ACTION_PREVIOUS = 2;

        private static final int ACTION_PDF = 3;

        private JButton printButton;

        /**
         * Null on Mac unless the showPDFButton system property is set.
         */
        private JButton pdfButton;

        private JButton nextButton;

        private JButton previousButton;

        private ZoomSlider zoomSlider;

        private JComboBox scaleCombo;

        public final void updateButtons() {
            boolean _lLicensed = SchedulerApp.isLicensed();

            printButton.setEnabled(_lLicensed);

            // Off Mac the PDF button was always created, so pdfButton is only touched where it is
            // not null.
            if (!PlatformUtils.isMac()) {
                pdfButton.setEnabled(_lLicensed);
            }
        }

        private PrintToolBar() {
            setRollover(true);

            IconLoader _lProvider = SchedulerApp.getIconLoader();

            printButton = addButton(ACTION_PRINT,
                    _lProvider.getImageIcon("Document/Doc_Print_L.gif"));
            printButton.setToolTipText("Print");

            // On Mac the PDF button appears only when this system property is present, whatever
            // its value.
            if (System.getProperty("com.bradania.apps.scheduling.showPDFButton") != null || !PlatformUtils.isMac()) {
                pdfButton = addButton(ACTION_PDF,
                        _lProvider.getImageIcon("Print/Print_PDF_L.gif"));
                pdfButton.setToolTipText("Generate PDF File");
            }

            addSeparator();

            previousButton = addButton(ACTION_PREVIOUS,
                    _lProvider.getImageIcon("Navigation/Move_Previous_L.gif"));
            previousButton.setToolTipText("Previous Page");

            nextButton = addButton(ACTION_NEXT,
                    _lProvider.getImageIcon("Navigation/Move_Next_L.gif"));
            nextButton.setToolTipText("Next Page");

            addSeparator();

            add(Box.createHorizontalGlue());

            // The zoom range runs from 10 to 200; each change is pushed straight to the renderer's
            // scale.
            zoomSlider = new ZoomSlider(10, 200);
            add(zoomSlider);

            zoomSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(final ChangeEvent event) {
                    printable.setScale(zoomSlider.getZoom());
                }
            });

            // Sorting by natural order means the combo order follows the translated text, not the
            // order of insertion.
            Object[] scaleTokens = getScaleModes().keySet().toArray();
            Arrays.sort(scaleTokens);

            scaleCombo = new JComboBox(scaleTokens);

            add(new JLabel((PlatformUtils.isWindows() ? " " : "") +
                    Messages.translate(SCALE_LABEL_KEY) + " "));
            add(scaleCombo);
            // Capping the maximum size at the preferred size stops the toolbar layout from
            // stretching the combo box.
            scaleCombo.setMaximumSize(scaleCombo.getPreferredSize());
            scaleCombo.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    Object _lKey = ((JComboBox)
                            e.getSource()).getSelectedItem();

                    // Reverse lookup from label to mode; an unknown label gives null and leaves
                    // the scale style unchanged.
                    PaginationMode _lSize =
                            (PaginationMode) getScaleModes().get(_lKey);

                    if (_lSize != null) {
                        printable.setScaleStyle(_lSize);
                    }
                }
            });

            getLog().info(" Setting print toolbar ");
            // Sets the initial enabled state from the licence check.
            updateButtons();
        }

        public void onAction(final ActionEvent e) {
            // A non-numeric action command throws NumberFormatException; an unknown code falls
            // through and does nothing.
            switch (Integer.parseInt(e.getActionCommand())) {
                case ACTION_PRINT:
                    doPrint();
                    break;
                case ACTION_NEXT:
                    if (printable != null) {
                        printable.nextPage();
                    }

                    break;
                case ACTION_PREVIOUS:
                    if (printable != null) {
                        printable.previousPage();
                    }

                    break;
                case ACTION_PDF:
                    if (printable != null) {
                        printable.exportPdf();
                    }

                    // After export, the title and TemplateParser page counters are refreshed.
                    refreshScale();

                    break;
            }
        }

        public void setZoom(final double zoom) {
            zoomSlider.setZoom(zoom);
        }

        /**
         * Matches by identity and selects the first label found; if no entry holds the mode, the
         * selection is left as it was.
         */
        public void selectScaleMode(final PaginationMode scaleStyle) {
            HashMap _lScaleModes = getScaleModes();

            for (Iterator _lIterator = _lScaleModes.entrySet().iterator();
                 _lIterator.hasNext();) {
                Map.Entry _lEntry = (Map.Entry) _lIterator.next();

                if (_lEntry.getValue() == scaleStyle) {
                    scaleCombo.setSelectedItem(_lEntry.getKey());
                    break;
                }
            }
        }
    }

    /**
     * Despite the name, it changes no scale: it only updates the title and the static page index
     * and count in TemplateParser.
     */
    private final void refreshScale() {
        setTitle(printable.getDescription());
        TemplateParser.setCurrentPage(printable.getPageIndex());
        TemplateParser.setTotalPages(printable.getPageCount());
    }

    /**
     * Filled in the static block at the top of the class, which runs when the class loads.
     */
    private static final HashMap scaleModes;

    /**
     * Returns the live map itself, so any caller that changes it also changes the combo lookups.
     */
    public static HashMap getScaleModes() {
        return scaleModes;
    }

    public static LogService.Log getLog() {
        return LOG;
    }
}
