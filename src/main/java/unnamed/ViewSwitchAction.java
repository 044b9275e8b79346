/*
 * Toolbar action that asks SchedulerApp to ensure the window for the view id fixed at
 * construction; each subclass passes its own id.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

public class ViewSwitchAction extends ToolbarAction {
  private int viewId;

  public ViewSwitchAction(String value, String tooltip, String iconPath,
    int viewId) {
    super(value, tooltip, iconPath);

    this.viewId = viewId;
  };

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      SchedulerApp.getInstance();
      SchedulerApp.ensureWindow(viewId);
    } catch (ViewSwitchAbortException exception) {
    }
  }
}
