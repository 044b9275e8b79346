package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that passes the name selected in the schedule view to the strip store's reorder, then
 * re-enables the document.
 */
public class ReorderStripsAction extends AbstractAction {
  private static LogFactory.Logger2 logger;

  static {
    try {
      logger = LogFactory.getInstance().getLogger(ReorderStripsAction.class);
    } catch (ReorderGuardException ignored) {
    }
  }

  private DataSource target = null;

  /**
   * Adds nothing; the enabled state is the one inherited from AbstractAction.
   */
  public boolean isEnabled() {
    return super.isEnabled();
  }

  public ReorderStripsAction() {
    super();
    target = null;
  }

  public void setTarget(DataSource t) {
    try {
      target = t;
    } catch (ReorderGuardException ignored) {
    }
  }

  public DataSource getTarget() {
    return target;
  }

  public void actionPerformed(ActionEvent e) {
    if (target == null) {
      return;
    }
    // No exception is caught in this method, so failures reach the caller of actionPerformed.
    String meth = target.getScheduleView().getSelectedName();
    if (TextUtil.isEmpty(meth)) {
      StripStore reorder = SchedulerApp.getDocument().getStrips();
      reorder.reorder(meth);
      logger.info("Strips reordered");
      SchedulerApp.setDocumentEnabled(true);
    }
  }
}
