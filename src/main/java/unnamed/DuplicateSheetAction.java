package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * A concrete class for duplicating a breakdown sheet.
 * This class will duplicate the current breakdown sheet.
 */
public class DuplicateSheetAction extends SheetAction {

  /** The log object */
  private static LogService.Log logger;

  static {

    try {
      logger = LogService.getInstance().getLogger(
        DuplicateSheetAction.class);
    } catch (DuplicateSheetException ex) {
      
    }
  }
  
  /**
   * The copy gets a new time-stamp key and a fresh summary name. On failure, null is returned.
   */
  public Strip cloneSheet(Strip currentStrip) {

    Strip clone = null;

    try{
    clone = (Strip)currentStrip.clone();

    clone.setKey(
      UniqueIdGenerator.createTimeStamp());

    clone.setName(
      SchedulerApp.getSession().getElementList().getSheetSummary());

    logger.info("Breakdownsheet cloned successfully");
    }
    catch(Exception e)
    {
      DebugTrace.trace("Error in cloning strip while duplicating sheet ");
      logger.error("Error in cloning strip while duplicating sheet");
    }

    return clone;
  }

  public void actionPerformed(ActionEvent ae) {

    BreakdownSheetView sheet = getSheet();

    if (sheet == null) {
      return;
    }

    try {
      Strip currentStrip = sheet.getCurrentStrip();
      Strip clone = cloneSheet( currentStrip );

      SchedulerApp.getSession().getElementList().
        insertSheetAfter(currentStrip, clone);

      StripBoards stripList = SchedulerApp.getSession().getStripBoards();

      // The copy goes in after the current strip. On the strip boards it is passed to replaceStrip
      // when a sheet is available, and inserted otherwise.
      if (isSheetAvailable())
      {
        stripList.replaceStrip( clone, currentStrip );
      }
      else
      {
        stripList.insertStrip(clone);
      }

      sheet.setCurrentStrip( clone );

      // Raises by one the usage count of each cast element of the current strip, counting the
      // copy's use.
      Iterator iter = currentStrip.castIds.iterator();
      ElementStore elements = SchedulerApp.getSession().getElementStore();

      while (iter.hasNext()) {

        elements.getElementById(
          (String)iter.next()).incrementUsage();
      }

      sheet.refreshView();
      SchedulerApp.setDocumentEnabled(true);
    }
    catch(Exception e)
    {
      DebugTrace.trace("Error in duplicating sheet!");
      logger.error("Error in duplicating sheet!"+e);
    }
  }
}
