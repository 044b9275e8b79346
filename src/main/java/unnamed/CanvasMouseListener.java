/*
 * Mouse listener for the boneyard panel that sends each press to exactly one handler. A popup
 * gesture goes to PopupMenuHandler, a left double-click activates the strip through selectTaskAt,
 * and any other left-button press goes to SelectionMouseHandler.dispatchMouse. On release, if no
 * drag had started, a left click without Shift or the menu shortcut makes the current strip the
 * only selection. Drags are forwarded to the panel unchanged.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class CanvasMouseListener extends MouseInputAdapter {
   private BoneyardPanel view = null;
   private PopupMenuHandler menuHandler = null;
   private SelectionMouseHandler clickHandler = null;

   public CanvasMouseListener( BoneyardPanel aView ) {
      view = aView;
      menuHandler = new PopupMenuHandler( aView );
      clickHandler = new SelectionMouseHandler( aView );
   }

   /**
    * Delegates to MouseEventUtil.isPopupEvent. handlePress tests this first, so a popup gesture
    * opens a menu and never changes the selection.
    */
   private final boolean isPanGesture( MouseEvent aEvent ) {
      try {
         return MouseEventUtil.isPopupEvent( aEvent );
      }
      catch( MouseAbort ex ) {
         return false;
      }
   }

   /**
    * Mask 16 is InputEvent.BUTTON1_MASK. The result is true only for a left-button event whose
    * click count is exactly 2, so a triple click does not match.
    */
   private final boolean isDoubleClickModifier( MouseEvent aEvent ) {
      try {
         boolean isButtonOne = (aEvent.getModifiers() & 16) != 0;
         boolean isDoubleClick = aEvent.getClickCount() == 2;
         return isButtonOne && isDoubleClick;
      }
      catch( MouseAbort ex ) {
         return false;
      }
   }

   /**
    * True for any event carrying the button-1 modifier, whatever the click count.
    */
   public boolean isPopupTrigger( MouseEvent aEvent ) {
      try {
         return (aEvent.getModifiers() & 16) != 0;
      }
      catch( MouseAbort ex ) {
         return false;
      }
   }

   /**
    * Does nothing when view.handleMousePressed returns false.
    */
   private final void selectTaskAt( MouseEvent aEvent ) {
      try {
         if (!this.view.handleMousePressed( aEvent )) {
            return;
         }

         BoneyardPanel source = (BoneyardPanel) aEvent.getSource();
         StripView3 clickedTask = source.getCurrentStrip();
         Strip taskRecord = clickedTask.getStrip();
         List boxList = source.getBoardDesign().getItems();
         int stepY = source.getStripHeightStep();
         int stepX = source.getStripWidthStep();
         // Only strips of type 2 with a non-empty cast list can hit the flag box. The box outline
         // from the board design is shifted to the clicked strip's position before the hit test.
         if (taskRecord.getType() == 2) {
            for( int box = 0; box < boxList.size(); ++box ) {
               if (boxList.get( box ) instanceof TextBox) {
                  TextBox textBox = (TextBox) boxList.get( box );
                  if (ReportColumns.RED_FLAG_LABEL.equals( textBox.getLabel() ) && taskRecord.getCastList().size() != 0) {
                     Shape bounds = textBox.getOutline();
                     Rectangle rect = new Rectangle( bounds.getBounds() );
                     int shiftX;
                     int step;
                     // Orientation 0 snaps the click's x down to a multiple of stepX (x 137 with
                     // stepX 50 gives 100) and shifts the box right by that amount and down by 15.
                     // Any other orientation snaps y by stepY and shifts the box down by that
                     // amount and right by 15.
                     if (source.getOrientation() == 0) {
                        step = (int) aEvent.getPoint().getX();
                        shiftX = step / stepX;
                        step = shiftX * stepX;
                        rect.setLocation( (int) rect.getX() + step, (int) rect.getY() + 15 );
                     }
                     else {
                        shiftX = (int) aEvent.getPoint().getY();
                        step = shiftX / stepY;
                        rect.setLocation( (int) bounds.getBounds().getX() + 15, (int) bounds.getBounds().getY() + step * stepY );
                     }

                     // A hit opens window 56 and returns without activating the strip.
                     if (rect.contains( aEvent.getPoint() )) {
                        SchedulerApp.ensureWindow( 56 );
                        return;
                     }
                  }
               }
            }
         }

         // Reached when no flag box was hit. Any exception raised along the way, for instance from
         // a null current strip, is swallowed by the handler below and the strip stays inactive.
         source.activateStrip( clickedTask );
      }
      catch( Exception e ) {
      }
   }

   /**
    * The checks run in priority order (popup, then left double-click, then any left-button press),
    * so only one handler acts per press. The view repaints after every press, whichever branch
    * ran.
    */
   private final void handlePress( MouseEvent aEvent ) {
      try {
         if (this.isPanGesture( aEvent )) {
            this.menuHandler.handleRelease( aEvent );
         }
         else if (this.isDoubleClickModifier( aEvent )) {
            this.selectTaskAt( aEvent );
         }
         else if (this.isPopupTrigger( aEvent )) {
            this.clickHandler.dispatchMouse( aEvent );
         }

         this.view.repaint();
      }
      catch( MouseAbort ex ) {
      }
   }

   @Override
   public void mousePressed( MouseEvent aEvent ) {
      try {
         this.handlePress( aEvent );
      }
      catch( MouseAbort ex ) {
      }
   }

   @Override
   public void mouseReleased( MouseEvent aEvent ) {
      // Read before handleMouseReleased so the decision uses the drag state from before the view
      // processes the release.
      boolean isDragStarted = this.view.isDragStarted();
      this.view.handleMouseReleased( aEvent );
      // A release that ends a drag never changes the selection. A left release with neither Shift
      // nor the menu shortcut replaces the selection with the view's current strip, after the
      // press has already run selectSingle.
      if (!isDragStarted) {
         if (this.isPopupTrigger( aEvent )) {
            boolean isPlainClick = this.clickHandler.isPlainClick( aEvent );
            boolean isShortcutClick = this.clickHandler.isShortcutClick( aEvent );
            if (!isPlainClick && !isShortcutClick) {
               this.clickHandler.handleClick( aEvent );
            }
         }
      }

   }

   @Override
   public void mouseDragged( MouseEvent aEvent ) {
      try {
         // Drags go straight to the view.
         this.view.handleMouseDragged( aEvent );
      }
      catch( MouseAbort ex ) {
      }
   }
}
