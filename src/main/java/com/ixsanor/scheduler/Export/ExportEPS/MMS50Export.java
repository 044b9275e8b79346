/*
 * Adapts the shared export for this format by bracketing the save with the document manager's
 * beginExport and endExport calls.
 */
package com.ixsanor.scheduler.Export.ExportEPS;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;
import com.ixsanor.scheduler.sched.SchedulerApp;

import unnamed.ExportFileException;
import unnamed.LogService;

public class MMS50Export extends AbstractScheduleExport
{
    private static LogService.Log log;

    @Override
    public void beforeExport()
    {
        try
        {
            SchedulerApp.getDocumentManager().beginExport();
            log.info("Setting up the export for MMS50");
        }
        catch(ExportFileException exportfileexception)
        {
            // This failure is rethrown rather than swallowed. Because the base export calls
            // beforeExport before its try block, the save never starts and the location is left
            // unchanged.
            throw new IllegalStateException("Could not begin the MMS50 export", exportfileexception);
        }
    }

    @Override
    public void afterExport()
    {
        try
        {
            // A failure ending the export is swallowed, so the base export still returns normally.
            SchedulerApp.getDocumentManager().endExport();
        }
        catch(ExportFileException exportfileexception)
        {
            // do nothing
        }
    }

    @Override
    public String getTitle()
    {
        return "MM Scheduling 5.3 Export";
    }

    static
    {
        try
        {
            log = LogService.getInstance().getLogger(MMS50Export.class);
        }
        catch(ExportFileException exportfileexception)
        {
            // do nothing
        }
    }
}
