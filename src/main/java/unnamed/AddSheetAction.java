package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.Date;

/**
 * A concrete class for adding breakdown sheets. When a current
 * sheet is available a new sheet is inserted after it, otherwise
 * a new sheet is added.
 */
public class AddSheetAction extends SheetAction {

  /** The log object */
  private static LogService.Log logger;

  static {

    try {
      logger = LogService.getInstance().getLogger(
        AddSheetAction.class);
    } catch (AddSheetException uee) {
      
    }
  }
  
  /**
   * Adds a new breakdown sheet.
   */
  public void addSheet()
  {
    try{

    BreakdownSheetView sheet = getSheet();
    Strip newStrip = new Strip();

    sheet.refreshSceneInfo();

    SheetList elems = SchedulerApp.getDocument().getBreakdownSheets();
    elems.addSheet(newStrip);
    SchedulerApp.getDocument().getStripBoards().insertStrip(newStrip);
    newStrip.setName( elems.getNextSheetNumber() );
    sheet.refreshView();
    sheet.setCurrentStrip( newStrip );

    logger.info("New breakdown sheet added");
    
    }
    catch(Exception e)
    {
      Tracer.trace("Error in adding breakdown sheet!");
      logger.info("Error in adding breakdown sheet!");
    }
  }

  /**
   * Inserts a new sheet after the current one, with the current
   * sheet's shooting date and sequence.
   */
  public void insertStrip()
  {
    try{
    BreakdownSheetView sheet = getSheet();
    Strip currentStrip = sheet.getCurrentStrip();
    Date date = currentStrip.getDateProperty(
      ReportColumns.SHOOTING_DATE_LABEL);
    int sequence = currentStrip.getSequence();
    Strip newStrip = new Strip();

    newStrip.setDate(date);
    newStrip.setSequence(sequence);
    SheetList elems = SchedulerApp.getDocument().getBreakdownSheets();
    newStrip.setName( elems.getNextSheetNumber() );

    // Insert the strip just after the current strip
    elems.insertSheetAfter(currentStrip, newStrip );
    SchedulerApp.getDocument().getStripBoards().insertStripAfter(newStrip, currentStrip);
    sheet.refreshView();
    sheet.setCurrentStrip( newStrip );

    logger.info("New strip inserted");

    SchedulerApp.setDocumentModified( true );
    }
    catch(Exception e)
    {
      Tracer.trace("Error in inserting breakdown sheet!");
      logger.error("Error in inserting breakdown sheet!");
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    try{
    BreakdownSheetView sheet = getSheet();

    if (sheet == null)
    {
      return;
    }

    // Selected strips are published to history before the sheet list changes.
    StripHistoryUtil.publishStrips(StripHistoryUtil.
                                   getSelectedStrips());

    // Inserts after the current strip when one is available, otherwise appends.
    if( isSheetAvailable() )
    {
      insertStrip();
    }
    else
    {
      addSheet();
    }

    sheet.initFocus();
    }
    catch(Exception e)
    {
      Tracer.trace("Error in actionPerformed add inserting breakdown sheet!");
      logger.error("Error in actionPerformed add inserting breakdown sheet!");
    }
  }
}
