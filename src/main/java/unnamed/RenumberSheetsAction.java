/*
 * Renumbers strips after the user confirms a RenumberDialog opened over the target view. When the
 * dialog reports board order, it renumbers the active stripboard's scheduled list. Otherwise it
 * calls OutlineList.renumberTasks. If the dialog was not cancelled, it then calls target.fireFirst
 * and marks the document modified. With no target set, the action does nothing.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenumberSheetsAction extends AbstractAction {
  private static LogService.Log logger;

  static {
    try {
      logger = LogService.getInstance().getLogger(RenumberSheetsAction.class);
    } catch (RenumberGuardException ignored) {
    }
  }

  private BreakdownSheetView target = null;

  public RenumberSheetsAction() {
    super();
    target = null;
  }

  public void setTarget(BreakdownSheetView t) {
    try {
      target = t;
    } catch (RenumberGuardException ignored) {
    }
  }

  public BreakdownSheetView getTarget() {
    return target;
  }

  /**
   * Errors are logged and swallowed here, so actionPerformed still calls fireFirst and marks the
   * document modified afterwards. When board order is chosen and there is no active board, nothing
   * is renumbered.
   */
  private final void renumberStrips(RenumberDialog dlg) {
    try {
      if (dlg.isBoardOrderChosen()) {
        Stripboard sched = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
        if (sched != null) {
          sched.getScheduledList().renumberNodes();
        }
      } else {
        OutlineList.renumberTasks();
      }
    } catch (Exception ex) {
      Tracer.trace("Error in renumbering current Stripboard Strips!");
      logger.error("Error in renumbering current Stripboard Strips!" + ex);
    }
  }

  public void actionPerformed(ActionEvent e) {
    // Without a view there is no owner for the dialog, so no dialog opens.
    if (target == null) {
      return;
    }
    try {
      RenumberDialog dlg = new RenumberDialog(target);
      dlg.setVisible(true);
      // The dialog's choices are read as soon as setVisible returns. isCancelled true ends the
      // action with nothing renumbered.
      if (dlg.isCancelled()) {
        return;
      }
      renumberStrips(dlg);
      // Runs only after renumbering, so the view is told to update with the new numbers.
      target.fireFirst();
      SchedulerApp.setDocumentModified(true);
    } catch (Exception ex) {
      // Errors from the dialog or the view are only traced here, not logged.
      Tracer.trace("Error in renumbering sheets!");
    }
  }
}
