/*
 * Schedule listener that keeps the owning dialog in step with item changes: a removal refreshes
 * its categories, a change passes the item's primary and secondary text to its refresh, and an
 * addition does nothing.
 */
package unnamed;

public class FlagRecordListener implements ScheduleListener {
   private RedFlagEntryDialog owner = null;

   public FlagRecordListener(RedFlagEntryDialog flagDialog) {
      this.owner = flagDialog;
   }

   public void onItemAdded(ScheduleItem event) {
   }

   public void onItemRemoved(ScheduleItem event) {
      try {
         this.owner.refreshCategories();
      } catch (FlagRecordListenerException e) {
         ;
      }

   }

   public void onItemChanged(ScheduleItem event) {
      try {
         this.owner.refresh(event.getPrimaryText(), event.getSecondaryText());
      } catch (FlagRecordListenerException e) {
         ;
      }

   }
}
