/*
 * Drives the whole file export. The MMSFileWriterJNI native library is loaded once when the class
 * loads. export then initializes the native structure, builds the eleven section exporters, runs
 * them through a progress task and saves the result to the context's file path. The exporter list
 * reaches the task in the order set by createExporters, from the header to the breakdown sheets,
 * and it is emptied after every attempt, success or failure. Without the library, export only logs
 * and returns false.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;

import java.util.ArrayList;

import unnamed.LogService;
import unnamed.ProgressDialog;
import unnamed.Tracer;
import unnamed.ExportContext;
import unnamed.DialogStateException;
import unnamed.WarningDialog2;
import unnamed.EmptyMarker;
import unnamed.MmsTextEncoder;
import unnamed.MmsExportTask;

public class MMS37Export extends AbstractScheduleExport {


    private static final LogService.Log log;
    private EmptyMarker exportSettings = null;
    private ArrayList exporters = null;
    /**
     * Set by the static initializer and by reloadNativeLibrary; export only logs while it is
     * false.
     */
    private static boolean libraryLoaded;



    static {
        log = LogService.getInstance().getLogger(MMS37Export.class);
        try {
            System.loadLibrary("MMSFileWriterJNI");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError error) {
            libraryLoaded = false;
            Tracer.trace("MMSFileWriterJNI library is not in the path.");
        }
    }

    public MMS37Export() {
        exporters = new ArrayList();
    }

    /**
     * Retries the load and records the result in libraryLoaded, logging as well as tracing on
     * failure.
     */
    private final void reloadNativeLibrary() {
        libraryLoaded = false;
        try {
            System.loadLibrary("MMSFileWriterJNI");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError error) {
            libraryLoaded = false;
            log.error("MMSFileWriterJNI library is not in the path.");
            Tracer.trace("MMSFileWriterJNI library is not in the path.");
        }
    }

    private final void releaseResources() {
    }

    private final void createExporters() {
        try {
            // Encoder caches are reset before each export's exporters are built.
            MmsTextEncoder.resetCaches();
            exporters.add(new HeaderExport());
            exporters.add(new ParameterExport());
            exporters.add(new ColorSettingsExport());
            exporters.add(new DOODExport());
            exporters.add(new CategoryExport());
            exporters.add(new StripLayoutsExport());
            exporters.add(new ReportLayoutsExport());
            exporters.add(new StripboardsExport());
            exporters.add(new CalendarsExport());
            exporters.add(new ElementExport());
            exporters.add(new BDSExport());
        } catch (DialogStateException ex) {
        }
    }

    private final void clearExporters() {
        try {
            exporters.clear();
        } catch (DialogStateException ex) {
        }
    }

    private final boolean runExport(ExportContext context) {
        boolean exported = false;
        try {
            // The exporter list reaches the task through the context and is removed from it once
            // the dialog has been constructed.
            context.setData(exporters);
            MmsExportTask task = new MmsExportTask(context);
            new ProgressDialog(task);
            context.clearData();
            // The reported outcome is the task's own exported flag.
            exported = task.isExported();
        } catch (DialogStateException ex) {
            exported = false;
        }
        return exported;
    }

    @Override
    public boolean export(ExportContext context) {
        int result;
        boolean completed = false;
        try {
            if (libraryLoaded) {
                initializeJNIStructure();
                createExporters();
                completed = runExport(context);
                byte[] stringBytes = MmsTextEncoder.encodeLatin(context.getFilePath());
                // A nonzero result from saveData marks the export failed even when the task
                // reported success.
                result = saveData(stringBytes, stringBytes.length);
                if (result != 0) {
                    completed = false;
                }
                // Clearing matters because createExporters appends to the list, so a later export
                // would otherwise carry duplicate exporters.
                clearExporters();
                releaseResources();
            } else {
                log.error("MMSFileWriterJNI is not loaded");
                Tracer.trace("MMSFileWriterJNI is not loaded");
            }
        } catch (Exception exception) {
            completed = false;
            log.error("MMS export failed: " + exception);
            clearExporters();
        }
        return completed;

    }
    private final boolean isInteractive() {
        return false;
    }

    private final boolean confirmWithDialog() {
        WarningDialog2 dialog = new WarningDialog2();
        dialog.setVisible(true);
        return !dialog.isCancelled();
    }

    /**
     * Shows a warning dialog. The format counts as available only when the dialog is not
     * cancelled, and a DialogStateException makes it unavailable.
     */
    @Override
    public boolean isAvailable() {
        boolean available;
        try {
            WarningDialog2 dialog = new WarningDialog2();
            dialog.setVisible(true);
            available = !dialog.isCancelled();
        } catch (DialogStateException ex) {
            available = false;
        }
        return available;
    }

    public boolean isAvailable2() {
        return true;
    }

    public native int loadData(String language);

    public native void initializeJNIStructure();

    public native int saveData(byte[] path, int size);

    public native void releaseData();
}
