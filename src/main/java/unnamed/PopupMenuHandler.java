/*
 * Chooses and shows a context menu for the view's current strip when CanvasMouseListener detects a
 * popup gesture. handleRelease lets the view process the press, refreshes the edit actions, and
 * then picks a menu from the strip's sheet type or level. Each menu is shown at the click point
 * relative to the view.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class PopupMenuHandler {
   private BoneyardPanel view = null;

   public PopupMenuHandler( BoneyardPanel aView ) {
      this.view = aView;
   }

   /**
    * enableMoveAction runs before show, so the edit menu opens with the move action enabled.
    */
   private final void showPopupMenu( MouseEvent aEvent ) {
      try {
         JPopupMenu menu = this.view.getEditMenu();
         this.view.enableMoveAction();
         menu.show( this.view, aEvent.getX(), aEvent.getY() );
      }
      catch( MenuAbort ex ) {
      }
   }

   private final void showGroupMenu( MouseEvent aEvent ) {
      try {
         JPopupMenu menu = this.view.getBoardMenu();
         menu.show( this.view, aEvent.getX(), aEvent.getY() );
      }
      catch( MenuAbort ex ) {
      }
   }

   private final void showLeafMenu( MouseEvent aEvent ) {
      try {
         JPopupMenu menu = this.view.getDayMenu();
         menu.show( this.view, aEvent.getX(), aEvent.getY() );
      }
      catch( MenuAbort ex ) {
      }
   }

   private final void showBlankMenu( MouseEvent aEvent ) {
      try {
         JPopupMenu menu = this.view.getStripMenu();
         menu.show( this.view, aEvent.getX(), aEvent.getY() );
      }
      catch( MenuAbort ex ) {
      }
   }

   /**
    * These tests use the same sheet-type and level codes as BoneyardList's isGroup, isPlaceholder,
    * isDayBreak and isScheduled.
    */
   private final boolean isGroupTask( StripView3 aTask ) {
      try {
         return aTask.getSheetType() == 2;
      }
      catch( MenuAbort ex ) {
         return false;
      }
   }

   private final boolean isPlaceholderTask( StripView3 aTask ) {
      return aTask.getSheetType() == 4;
   }

   private final boolean isLeafTask( StripView3 aTask ) {
      return aTask.getSheetType() == 1;
   }

   private final boolean isMarkerTask( StripView3 aTask ) {
      try {
         return aTask.getLevel() == 10;
      }
      catch( MenuAbort ex ) {
         return false;
      }
   }

   /**
    * Nothing is shown when view.handleMousePressed returns false.
    */
   public void handleRelease( MouseEvent aEvent ) {
      try {
         if (!this.view.handleMousePressed( aEvent )) {
            return;
         }

         // Runs before a menu is chosen so that the edit actions reflect the current state when
         // the menu appears.
         SchedulerApp.getEditActions().updateAllStates();
         StripView3 task = this.view.getCurrentStrip();
         // Sheet types 1, 2 and 4 take the edit menu even at level 10. Only other views at level
         // 10 get the day menu, and everything else gets the strip menu.
         if (this.isGroupTask( task ) || this.isLeafTask( task ) || this.isPlaceholderTask( task )) {
            this.showPopupMenu( aEvent );
         }
         else if (this.isMarkerTask( task )) {
            this.showLeafMenu( aEvent );
         }
         else {
            this.showBlankMenu( aEvent );
         }

      }
      catch( Exception e ) {
         // Any exception is printed rather than propagated to the mouse listener.
         e.printStackTrace();
      }
   }
}
