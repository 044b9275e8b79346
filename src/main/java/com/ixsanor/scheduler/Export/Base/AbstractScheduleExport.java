/*
 * Exports the open schedule by saving it under another path. export points the shared document
 * manager at the target file's directory and name, saves, and then restores the project's own
 * location, window title and autosave. Subclasses hook in through beforeExport and afterExport,
 * which bracket the save, and through getTitle, which names the warning dialog that isAvailable
 * shows.
 */
package com.ixsanor.scheduler.Export.Base;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;

import unnamed.ScheduleFileHelper;
import unnamed.ExportContext;
import unnamed.Exporter;
import unnamed.ScriptParseException;
import unnamed.WarningDialog;

public abstract class AbstractScheduleExport implements Exporter
{
    public AbstractScheduleExport()
    {
    }

    @Override
    public boolean export(ExportContext exportcontext)
    {
        ScheduleFileHelper docManager = SchedulerApp.getDocumentManager();
        boolean flag = true;
        // beforeExport runs outside the try, so if it throws, nothing below runs: the location is
        // not changed and autosave is not paused.
        beforeExport();
        String abc = exportcontext.getProject().getScheduleDir();
        String s3 = exportcontext.getProject().getScheduleName();
        File file = new File(exportcontext.getFilePath());
        // File.getParent gives null when the path has no directory part, and that null goes on to
        // setLocation.
        String s = file.getParent();
        String s2 = file.getName();
        SchedulerApp.pauseAutoSave();
        try
        {
            docManager.setLocation(s, s2);
            docManager.saveUntilDone();
        }finally
        {
           // This block runs even if the save throws, putting the manager back on the project's
           // directory and name; afterExport comes last.
           docManager.releaseFileLock();
           SchedulerApp.updateWindowTitle(abc, s3);
           docManager.setLocation(abc, s3);
           SchedulerApp.resumeAutoSave();
           afterExport();
        }

        return flag;
    }

    @Override
    public boolean isAvailable()
    {
        try
        {
            WarningDialog warningdialog = new WarningDialog(getTitle());
            warningdialog.setDialogTitle((new StringBuilder()).append(getTitle()).append(" - Warning").toString());
            warningdialog.setVisible(true);
            // Returns false when the dialog reports a cancel. With the base getTitle of "", the
            // dialog title is " - Warning".
            return !warningdialog.isCancelled();
        }
        catch(ScriptParseException e)
        {
            return false;
        }
    }

    public void beforeExport()
    {
    }

    public void afterExport()
    {
    }

    public String getTitle()
    {
        return "";
    }
}
