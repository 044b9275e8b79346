/*
 * An AutoScroller whose scrollTo casts the component to JComponent and, when the point is
 * non-null, passes both to the inherited scrollToPoint, discarding any PositionException.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;

public class PopupPlacer extends AutoScroller {
    
   public PopupPlacer() {}
   
   public void showPopup(JComponent popup, Point loc) {
       if (loc != null) {
              scrollToPoint(popup, loc);
       }
   }
   
   @Override
   public void scrollTo(Component component, Point loc) {
      	try {
            showPopup((JComponent) component, loc);
        }
        catch (PositionException pex) {
        }
   }
  
}
