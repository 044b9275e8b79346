/*
 * Deletes the breakdown sheet view's current strip after the user confirms. actionPerformed needs
 * a view set through setSheet, then calls deleteSheet, which removes the strip from the document's
 * sheet list and its strip boards and moves the view to a neighbouring strip. When no neighbour is
 * left, the shared AddSheetAction creates a new sheet.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * A concrete class for deleting a breakdown sheet.
 * This class will delete the current breakdown sheet
 * after the user confirms.
 */
public class DeleteSheetAction extends AbstractAction {

  /** The log object */
  private static LogService.Log logger;

  static {

    try {
      logger = LogService.getInstance().getLogger(
        DeleteSheetAction.class);
    } catch (DeleteSheetException ex) {
      
    }
  }
  
  /** The sheet the action works on */
  private BreakdownSheetView sheet = null;

  /**
   * The view starts unset, so actionPerformed only logs a warning until setSheet is called.
   */
  public DeleteSheetAction()
  {
    sheet = null;
  }

  /**
   * Sets breakdown sheet.
   *
   * @param sheet the breakdown sheet in context.
   */
  public void setSheet(BreakdownSheetView sheet)
  {
    try{
      this.sheet = sheet;
      }
      catch(DeleteSheetException e){

      }
  }

  public BreakdownSheetView getSheet()
  {
    return sheet;
  }

  private final void deleteSheet(Strip currentStrip)
  {
    try{
    Strip next = null;
    Strip previous = null;
    Strip actionToSet = currentStrip;

    SheetList elems = SchedulerApp.getDocument().getBreakdownSheets();

    // Neighbours are read before removeSheet, while the strip still has its place in the list.
    next = elems.getNextSheet(currentStrip);
    previous = elems.getPreviousSheet(currentStrip);

    // A neighbour equal to the strip itself is treated as no neighbour on that side.
    if (next == currentStrip)
    {
      next = null;
    }

    if (previous == currentStrip)
    {
      previous = null;
    }

    elems.removeSheet(currentStrip);
    SchedulerApp.getDocument().getStripBoards().deleteStrip(currentStrip);

    // No neighbour means the deleted strip was the only sheet; addSheet then creates and selects a
    // replacement.
    if ( next == null && previous == null)
    {
      SheetActions.getInstance().getAddAction().addSheet();
    }
    else
    {
      // With sheets A, B, C and B deleted, A is shown when C is enabled, otherwise C; a single
      // remaining neighbour is shown whichever side it is on.
      if (BreakdownSheetView.isStripEnabled( next ) && previous != null)
      {
        currentStrip = previous;
      }
      else if(next != null)
      {
        currentStrip = next;
      }
      else if(previous != null)
      {
        currentStrip = previous;
      }

      sheet.setCurrentStrip( currentStrip );

      sheet.refreshView();

      SchedulerApp.setDocumentModified( true );

      logger.info("Breakdwon sheet deleted successfully");
    }
    }
    catch(Exception e)
    {
      Tracer.trace("Error in deleting breakdown sheet!"+e);

      logger.error("Error in deleting breakdown sheet!"+e);
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    try{
    if (sheet == null)
    {
      logger.warn("No breakdown sheet to delete");

      return;
    }

    // Any result other than OK_OPTION cancels the deletion.
    if (Dialogs.showConfirm(
      "  Are you sure you want to delete the selected \n"
      + " breakdown sheet and associated strip view(s)? " +
      "\n\n       Click Cancel or OK to continue.\n", "Warning Message") != JOptionPane.OK_OPTION)
    {

      logger.warn("Breakdown sheet delete action cancelled");
      return;
    }

    deleteSheet( sheet.getCurrentStrip() );
    }
    catch(DeleteSheetException e){
    
    } 
  }
}
