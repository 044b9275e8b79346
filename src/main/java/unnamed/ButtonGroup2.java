/*
 * Collects components; equalizeSizes then takes the largest preferred width and the largest
 * preferred height among them and sets that as each component's minimum, preferred and maximum
 * size. Components added afterwards are not resized until it runs again.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Ensures all components in the group are equal size.
 */
public class ButtonGroup2 {

   private ArrayList<Component> components;

   public ButtonGroup2() {
      this.components = new ArrayList<Component>();
   }

   public void addComponent(Component component) {
      try {
         this.components.add(component);
      } catch (SizeFault ignored) { }
   }

   /**
    * With fewer than two components nothing changes. Example: preferred sizes 80x20 and 60x30 both
    * become 80x30. Each setter gets its own Dimension copy, so no two components share one mutable
    * size object.
    */
   public void equalizeSizes() {
      int count = components.size();
      if (count > 1) {
         Component comp = components.get(0);
         Dimension size = comp.getPreferredSize();
         for (int i = 1; i != count; i++) {
            comp = components.get(i);
            Dimension next = comp.getPreferredSize();
            size.width = Math.max(size.width, next.width);
            size.height = Math.max(size.height, next.height);
         }
         for (int i = 0; i < count; i++) {
            comp = components.get(i);
            comp.setMinimumSize(new Dimension(size));
            comp.setPreferredSize(new Dimension(size));
            comp.setMaximumSize(new Dimension(size));
         }
      }
   }

}
