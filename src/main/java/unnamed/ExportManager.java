/*
 * Runs the interactive export of the current schedule document. exportFile asks chooseTarget for a
 * destination through a save dialog that lists every ExportFormat2, then creates that format's
 * Exporter. When the exporter reports itself available, runExport puts the document, format and
 * path into an ExportContext and calls export. A failed export deletes the file at the path unless
 * the format is a budget format. The class is a lazily created singleton obtained through
 * getInstance.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ExportManager {

    private static ExportManager instance = null;

    private static LogService.Log log;

    static {
        try {
            log = LogService.getInstance().getLogger(ExportManager.class);
        }
        catch (ExportCancelledException e) {
        }
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ExportManager getInstance() {
        if (instance == null) {
            instance = new ExportManager();
        }

        return instance;
    }

    private ExportManager() {
    }

    public void dispose() {
    }

    private final boolean confirmOverwrite(final String path) {
        try {
            // Any other choice, or an ExportCancelledException, counts as declining.
            return Dialogs.showOptions(path + " already exists. Overwrite ?", "Overwrite ?") == JOptionPane.YES_OPTION;
        }
        catch (ExportCancelledException e) {
            return false;
        }
    }

    /**
     * When export returns false for a non-budget format, the file at path is deleted. The else
     * branch covers success and also a failed budget export, whose file is left in place.
     */
    private final void runExport(final Exporter exporter,
                                 final String path,
                                 final ExportFormat2 format) {
        final AppSession document = SchedulerApp.getDocument();

        final ExportContext context = new ExportContext(document, format);

        context.setFilePath(path);

        if (!exporter.export(context) && !format.isBudgetFormat()) {
            final File file = new File(path);
            file.delete();

            log.info("Export failed,deleting the partially created MMS file.");
        }
        else {
        	log.info("File exported successfully");
        }
    }

    /**
     * Returns quietly when the dialog is cancelled or the exporter is unavailable. A null
     * exporter, or an exception from createExporter, is logged and nothing is exported.
     */
    public void exportFile() {
        final ExportTarget target = chooseTarget();
        if (target == null) {
            return;
        }

        final ExportFormat2 format = target.format;
        Exporter exporter;
        try {
            exporter = format.createExporter();
        }
        catch (Exception e) {
            log.error(" Error in Exporting file" + e.getMessage());
            Tracer.trace("Caught " + e + " creating " + format.toString());
            e.printStackTrace();
            return;
        }

        if (exporter == null) {
            log.error("ExportUI Implementation is not available for " + format.toString());
            Tracer.trace("ExportUI Implementation is not available for " + format.toString());
        }
        else if (!exporter.isAvailable()) {
            return;
        }
        else {
            runExport(exporter, target.path, format);
        }

    }

    /**
     * Returns null when the user cancels or an ExportCancelledException is thrown.
     */
    private final ExportTarget chooseTarget() {
        try {
            final FileHost chooser = new SaveFileChooser();

            final ArrayList formats = ExportFormat2.getAll();
            final int size = formats.size();
            for (int i = 0; i < size; ++i) {
                final ExportFormat2 format = (ExportFormat2) formats.get(i);
                chooser.putPair(format.toString(), format.getExtension());
            }
            chooser.setFile(new File(SchedulerApp.getDocument().getScheduleFullName()));
            chooser.setName(Messages.translate("EXPORT_FILE_FORMAT_LABEL"));
            chooser.setLabel(Messages.translate("EXPORT_DIALOG_TITLE"));
            
            String path=null;
            // Ask again while the chosen file exists and overwriting is not confirmed; 1 means cancelled.
            do {
                if (chooser.getChoice((Component) null) == 1) {
                    log.warn("Export file cancelled won't export file now");
                    return null;
                }
                // For example, if the chosen file exists, isEnabled() is false and the user
                // declines, the dialog opens again. If isEnabled() is true, an existing file is
                // accepted without asking.
                path = chooser.getFile().getAbsolutePath();
            } while (PathHelper.exists(path) && !chooser.isEnabled() && !confirmOverwrite(path));
            // getState() indexes a fresh getAll() list, which matches the dialog only while getAll
            // returns the formats in the same order as the putPair loop above.
            return new ExportTarget(path, (ExportFormat2) ExportFormat2.getAll().get(chooser.getState()));
        }
        catch (ExportCancelledException e) {
        }
        return null;
    }

    private static class ExportTarget {
        public final String path;

        public final ExportFormat2 format;

        public ExportTarget(final String path, final ExportFormat2 format) {
            this.path = path;
            this.format = format;
        }
    }
}
