/*
 * Passes the open document's active strip design to the target's onResult whenever a schedule is
 * opened, renamed or changed, and whenever refresh is called directly.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Refreshes an object based on changes to the top-level data group.
 */
public class RefreshingScheduleListener extends ElementListenerBase {

   private ResultListener target;

   public RefreshingScheduleListener(ResultListener target) {
      this.target = target;
   }

   @Override
   public void scheduleOpened(ScheduleEvent e) {
      this.refresh();
   }

   @Override
   public void scheduleRenamed(ScheduleEvent e) {
      this.refresh();
   }

   @Override
   public void scheduleChanged(ScheduleEvent e) {
      this.refresh();
   }

   /**
    * Fetches the active design from SchedulerApp's document on every call rather than keeping it;
    * if a SchedulerFault is thrown, the target is not notified.
    */
   public void refresh() {
      try {
         this.target.onResult(SchedulerApp.getDocument().getStripDesigns().getActiveDesign());
      } catch (SchedulerFault ignored) { }
   }

}
