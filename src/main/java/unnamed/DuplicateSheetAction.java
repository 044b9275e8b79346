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
      IdGenerator.createTimeStamp());

    clone.setName(
      SchedulerApp.getDocument().getBreakdownSheets().getNextSheetNumber());

    logger.info("Breakdownsheet cloned successfully");
    }
    catch(Exception e)
    {
      Tracer.trace("Error in cloning strip while duplicating sheet ");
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

      if (clone == null) {
        return;
      }

      SchedulerApp.getDocument().getBreakdownSheets().
        insertSheetAfter(currentStrip, clone);

      StripBoards stripList = SchedulerApp.getDocument().getStripBoards();

      // The copy goes in after the current strip. On the strip boards it is passed to insertStripAfter
      // when a sheet is available, and inserted otherwise.
      if (isSheetAvailable())
      {
        stripList.insertStripAfter( clone, currentStrip );
      }
      else
      {
        stripList.insertStrip(clone);
      }

      sheet.setCurrentStrip( clone );

      // Raises by one the usage count of each cast element of the current strip, counting the
      // copy's use.
      Iterator iter = currentStrip.cast.iterator();
      ElementStore elements = SchedulerApp.getDocument().getElements();

      while (iter.hasNext()) {

        elements.getElementById(
          (String)iter.next()).incrementOccurrenceCount();
      }

      sheet.refreshView();
      SchedulerApp.setDocumentModified(true);
    }
    catch(Exception e)
    {
      Tracer.trace("Error in duplicating sheet!");
      logger.error("Error in duplicating sheet!"+e);
    }
  }
}
