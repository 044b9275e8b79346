/*
 * Adapts the shared export for the 4.4 format by wrapping the save between the document manager's
 * beginImport and endImport calls.
 */
package com.ixsanor.scheduler.Export.ExportEPS;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;
import com.ixsanor.scheduler.sched.SchedulerApp;

import unnamed.ExportDialogException;
import unnamed.LogService;

public class EPS44Export extends AbstractScheduleExport
{
    private static LogService.Log log;

    @Override
    public void beforeExport()
    {
        try
        {
            SchedulerApp.getDocumentManager().beginImport();
            // This is logged only after beginImport returns; if beginImport throws, the exception
            // is swallowed and the save still runs.
            log.info("Setting up export for EPS44");
        }
        catch(ExportDialogException exportdialogexception)
        {
            // do nothing
        }
    }

    @Override
    public void afterExport()
    {
        try
        {
            // The base class calls this from its finally block, so endImport follows the save even
            // when the save fails.
            SchedulerApp.getDocumentManager().endImport();
        }
        catch(ExportDialogException exportdialogexception)
        {
            // do nothing
        }
    }

    @Override
    public String getTitle()
    {
        return "EP Scheduling 4.4 Export";
    }

    static
    {
        try
        {
            log = LogService.getInstance().getLogger(EPS44Export.class);
        }
        catch(ExportDialogException exportdialogexception)
        {
            // do nothing
        }
    }
}
