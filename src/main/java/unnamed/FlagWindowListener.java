/*
 * Item change listener that makes the owning dialog refresh its calendars when a calendar is
 * added, removed or changed, and ignores window-opened and moved events. A FlagFrameException from
 * a refresh is caught and its stack trace printed, so the caller never sees it.
 */
package unnamed;

public class FlagWindowListener implements ItemChangeListener {
   private RedFlagEntryDialog owner = null;

   public FlagWindowListener(RedFlagEntryDialog flagDialog) {
      this.owner = flagDialog;
   }

   public void windowOpened(CalendarEvent event) {
   }

   public void onItemAdded(CalendarEvent event) {
      try {
         this.owner.refreshCalendars();
      } catch (FlagFrameException e) {
         e.printStackTrace();
      }

   }

   public void onItemRemoved(CalendarEvent event) {
      try {
         this.owner.refreshCalendars();
      } catch (FlagFrameException e) {
         e.printStackTrace();
      }

   }

   public void onItemChanged(CalendarEvent event) {
      try {
         this.owner.refreshCalendars();
      } catch (FlagFrameException e) {
         e.printStackTrace();
      }

   }

   public void onItemMoved(CalendarEvent event) {
   }
}
