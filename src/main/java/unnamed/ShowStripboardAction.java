package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

/**
 * View-switch action using view id 91 for the stripboard.
 * Given a target, it switches the application to view mode 54 instead.
 */
public class ShowStripboardAction
  extends ViewSwitchAction {
  private BreakdownSheetView target = null;

  public ShowStripboardAction() {
    super("ShowStripboardTitle", null,
          "Stripboard/App_Board_L.gif",
          91);
    target = null;
  }

  public void setTarget(BreakdownSheetView t) {
    try {
      target = t;
    } catch (ShowStripboardGuardException ignored) {
    }
  }

  public BreakdownSheetView getTarget() {
    return target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      if (target == null) {
        super.actionPerformed(e);
        return;
      }
      // The target is only checked for presence; the mode switch does not use it.
      SchedulerApp.ensureWindow(54);
    } catch (ShowStripboardGuardException ignored) {
    }
  }
}
