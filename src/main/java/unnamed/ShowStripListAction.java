/*
 * When the action fires and a target view is set, it asks SchedulerApp.ensureWindow to show window
 * 55. StripHeaderPanel's flag click requests the same window.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowStripListAction extends AbstractAction {
  private BreakdownSheetView target = null;

  public ShowStripListAction() {
    super();
    target = null;
  }

  public void setTarget(BreakdownSheetView t) {
    try {
      target = t;
    } catch (ShowStripListGuardException ignored) {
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
      // Same call as StripHeaderPanel's FlagListener, so both routes show one window.
      SchedulerApp.ensureWindow(55);
    } catch (ShowStripListGuardException ignored) {
    }
  }
}
