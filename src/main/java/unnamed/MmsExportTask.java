/*
 * Progress worker that runs each ExportFormat in the export context's data list against that
 * context. doWork returns at once on a null or empty list and leaves the result flag untouched.
 * Otherwise it sets the progress maximum to the number of formats and calls exportItems.
 * exportItems advances the bar by one per format and stops at the first format whose export
 * returns false or at any exception. isExported reports the outcome once doWork has finished.
 */
package unnamed;

import java.util.ArrayList;

public class MmsExportTask extends ProgressWorker
{
  private static final LogService.Log log =
    LogService.getInstance().getLogger( MmsExportTask.class);

  private ExportContext exportSource = null;
  private boolean exportSuccess = false;

  public MmsExportTask( ExportContext source)
  {
    exportSource = source;
  }

  public boolean isExported()
  {
    return exportSuccess;
  }

  private final String buildFileName()
  {
    String fileName = null;
    try
    {
      fileName = PathHelper.joinPath( exportSource.getProject().getScheduleDir(),
                                       exportSource.getProject().getScheduleName());
    }
    catch( ExportFailure e)
    {}
    return fileName;
  }

  private final boolean exportItems( ArrayList items)
  {
    boolean good = true;
    try
    {
      ExportFormat eformat = null;
      String status;
      for( int i = 0; i < items.size(); i++)
      {
        eformat = (ExportFormat) items.get( i);
        status = "Exporting " + eformat.getExtension() + "...";
        // Progress counts up from the current value, so after the last format it equals the number
        // of formats processed.
        update( getProgress() + 1, status);
        if( !eformat.export( exportSource))
        {
          Tracer.trace( "Error in exporting data! ");
          good = false;
          break;
        }
      }
      log.info( "Data exported for mms");
    }
    catch( Exception e)
    {
      log.error( "Error in exporting data");
      Tracer.trace( "Error in exporting data! ");
      good = false;
    }
    return good;
  }

  @Override
  public void doWork()
  {
    ArrayList items = (ArrayList) exportSource.getData();
    if( items == null || items.isEmpty())
    { return;}
    int total = items.size();
    // Cleared before the work starts, so an earlier success is not reported if this run throws.
    exportSuccess = false;

    setDialogTitle( "Export to MMS");

    setTitle( "File name: " + exportSource.getFilePath());
    setMaximum( total);
    try
    {
      exportSuccess = exportItems( items);
      // Runs even when exportItems reported a failure, so the bar always ends full.
      update( total, "Export is completed!");
    }
    catch( Exception e)
    { exportSuccess = false;}
  }
}
