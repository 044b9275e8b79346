/*
 * Adapts the shared export for the 4.3 format: before the save it logs and suppresses the document
 * manager's autosave, and afterwards it resumes it.
 */
package com.ixsanor.scheduler.Export.ExportEPS;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;
import com.ixsanor.scheduler.sched.SchedulerApp;

import unnamed.ExportOptionException;
import unnamed.LogService;

public class EPS43Export extends AbstractScheduleExport
{
    private static LogService.Log log;

    @Override
    public void beforeExport()
    {
        try
        {
            log.info("Setting up export for EPS43");
            SchedulerApp.getDocumentManager().suppressAutoSave();
        }
        catch(ExportOptionException exportoptionexception)
        {
            // do nothing
        }
    }

    @Override
    public void afterExport()
    {
        try
        {
            SchedulerApp.getDocumentManager().resumeAutoSave();
        }
        catch(ExportOptionException exportoptionexception)
        {
            // do nothing
        }
    }

    @Override
    public String getTitle()
    {
        return "EP Scheduling 4.3 Export";
    }

    static
    {
        // If the logger lookup throws, the exception is ignored and log stays null.
        try
        {
            log = LogService.getInstance().getLogger(EPS43Export.class);
        }
        catch(ExportOptionException exportoptionexception)
        {
            // do nothing
        }
    }
}
