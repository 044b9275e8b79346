/*
 * Applies mouse-driven selection to the boneyard panel. dispatchMouse receives left-button presses
 * and picks range, toggle or single selection from the modifiers; handleClick receives plain left
 * releases and makes the current strip the only selection. Every path asks the view for its
 * current strip and ignores marker views (sheet type 3).
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

public class SelectionMouseHandler {
   private BoneyardPanel view = null;

   public SelectionMouseHandler( BoneyardPanel aView ) {
      view = aView;
   }

   /**
    * Mask 1 is InputEvent.SHIFT_MASK: true for a single click with Shift held; any other click
    * count gives false.
    */
   public boolean isPlainClick( MouseEvent aEvent ) {
      boolean retVal = false;

      if (aEvent.getClickCount() == 1) {
         retVal = (aEvent.getModifiers() & 1) != 0;
      }

      return retVal;
   }

   /**
    * Uses the platform's menu shortcut mask from the AWT toolkit; true only for a single click
    * with that key held.
    */
   public boolean isShortcutClick( MouseEvent aEvent ) {
      boolean retVal = false;

      if (aEvent.getClickCount() == 1) {
         retVal = (aEvent.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
      }

      return retVal;
   }

   /**
    * Extends the selection from its first member to the clicked strip.
    */
   private final void selectRange( MouseEvent aEvent ) {
      try {
         if (!this.view.handleMousePressed( aEvent )) {
            return;
         }

         StripView3 clickedTask = this.view.getCurrentStrip();
         if (clickedTask.getSheetType() == 3) {
            return;
         }

         ArrayList taskList = this.view.getItems();
         if (taskList != null && taskList.size() != 0) {
            // The current selection is sorted by StripView3's natural ordering and its first
            // element anchors the range; with nothing selected the method does nothing.
            Collections.sort( taskList );
            StripView3 firstTask = (StripView3) taskList.get( 0 );
            StripView3 lowerBound;
            StripView3 upperBound;
            // The lower order value starts the walk: with an anchor of order 5 and a click on
            // order 2, the walk runs from 2 to 5.
            if (clickedTask.getOrder() < firstTask.getOrder()) {
               lowerBound = clickedTask;
               upperBound = firstTask;
            }
            else {
               lowerBound = firstTask;
               upperBound = clickedTask;
            }

            this.view.clearSelection();
            BoneyardList taskView = this.view.getStripList();

            StripView3 traverseTask;
            // Markers inside the range are skipped; the loop stops on upperBound or on the last
            // node.
            for (traverseTask = lowerBound; taskView.hasNext( traverseTask ) && !traverseTask.equals( upperBound ); traverseTask = taskView.getNext( traverseTask )) {
               if (traverseTask.getSheetType() != 3) {
                  this.view.addItem( traverseTask );
               }
            }

            // The stop node is added without the marker test, which covers upperBound itself.
            this.view.addItem( traverseTask );
            return;
         }
      }
      catch( SelectAbort ex ) {
      }
   }

   /**
    * Toggles the clicked strip in or out of the selection; markers are ignored.
    */
   private final void toggleSelect( MouseEvent aEvent ) {
      if (!this.view.handleMousePressed( aEvent )) {
         return;
      }

      StripView3 clickedTask = this.view.getCurrentStrip();
      if (clickedTask.getSheetType() == 3) {
         return;
      }

      // Read before the toggle, so cutStrips runs when the strip was active before the click,
      // whichever way the toggle went.
      boolean wasSelected = clickedTask.isActive();
      if (this.view.containsItem( clickedTask )) {
         this.view.removeItem( clickedTask );
      }
      else {
         this.view.addItem( clickedTask );
      }

      if (wasSelected) {
         this.view.cutStrips();
      }
   }

   /**
    * Makes the clicked strip the only selection. Clicking a strip that is already selected keeps
    * the whole selection unchanged.
    */
   private final void selectSingle( MouseEvent aEvent ) {
      try {
         if (!this.view.handleMousePressed( aEvent )) {
            return;
         }

         StripView3 clickedTask = this.view.getCurrentStrip();
         if (clickedTask.getSheetType() == 3) {
            return;
         }

         if (this.view.containsItem( clickedTask )) {
            return;
         }

         this.view.clearSelection();
         this.view.addItem( clickedTask );
      }
      catch( SelectAbort ex ) {
      }
   }

   /**
    * Ignores a missing current strip or a marker; otherwise replaces the selection with the
    * current strip and repaints.
    */
   public void handleClick( MouseEvent aEvent ) {
      try {
         StripView3 task = this.view.getCurrentStrip();
         if (task == null) {
            return;
         }

         if (task.getSheetType() == 3) {
            return;
         }

         this.view.clearSelection();
         this.view.addItem( task );
         this.view.repaint();
      }
      catch( SelectAbort ex ) {
      }
   }

   // Shift-click selects a range, shortcut-click toggles, anything else selects one strip.
   public void dispatchMouse( MouseEvent aEvent ) {
      // Shift is checked first, so Shift together with the shortcut key still selects a range.
      if (this.isPlainClick( aEvent )) {
         this.selectRange( aEvent );
      }
      else if (this.isShortcutClick( aEvent )) {
         this.toggleSelect( aEvent );
      }
      else {
         this.selectSingle( aEvent );
      }

   }
}
