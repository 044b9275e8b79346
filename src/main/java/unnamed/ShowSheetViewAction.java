/*
 * When the action fires and a target view is set, it asks SchedulerApp.ensureWindow to show window
 * 52. The target is read only as a null check.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowSheetViewAction extends AbstractAction {
  private BreakdownSheetView target = null;

  public ShowSheetViewAction() {
    super();
    target = null;
  }

  public void setTarget(BreakdownSheetView t) {
    try {
      target = t;
    } catch (ShowSheetViewGuardException ignored) {
    }
  }

  public BreakdownSheetView getTarget() {
    return target;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      if (target == null) {
        return;
      }
      // A fixed window index; ShowStripListAction uses 55 in the same way.
      SchedulerApp.ensureWindow(52);
    } catch (ShowSheetViewGuardException ignored) {
    }
  }
}
