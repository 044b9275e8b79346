package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;

/******************************************************************************
 * <p>Highlight a valid drop location based on the DropTargetEvent.</p>
 *
 */
public class DropIndicatorTracker extends AutoScroller {
  private static DropIndicatorTracker instance;

  /**
   * Created lazily without synchronization, so callers should share one thread.
   */
  public static DropIndicatorTracker getInstance() {
    if (instance == null) {
      instance = new DropIndicatorTracker();
    }

    return instance;
  }

  public void handleDragEvent(final DropTargetDragEvent e) {
    // Track the event's location on a point drop target; otherwise clear the target.

    boolean clearTarget = true;
    // A null event or a target that is not a PointDropTarget clears the indicator.
    if (e != null) {
      Component dropComponent = e.getDropTargetContext().getComponent();
      if (dropComponent instanceof PointDropTarget) {
        Point dropPoint = e.getLocation();
        updateTarget(dropComponent, dropPoint.x, dropPoint.y);
        clearTarget = false;
      }
    }
    
    if (clearTarget) {
      clearTarget();
    }
  } // end of handleDragEvent(DropTargetDragEvent)

  @Override
  public void scrollTo(Component parent, Point dropPoint) {
    try {
      // parent must implement PointDropTarget; otherwise the cast fails.
      PointDropTarget dropTarget = (PointDropTarget) parent;
      dropTarget.dropAt(dropPoint);
    } catch (PointDropTargetException e) {
    } // end try/catch
  } // end of scrollTo(Component, Point)
} // end of DropIndicatorTracker
