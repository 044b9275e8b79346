/*
 * Builds a JPopupMenu from the constructor's varargs, taken in order. A null adds a separator, a
 * BaseAction adds its name-only menu item, a nested Object[] becomes a submenu filled recursively,
 * and a String sets the enclosing submenu's translated title. Any other item raises
 * AssertionError.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Makes it easier to define heavily nested popup menus.
 */
public class PopupMenuBuilder extends JPopupMenu {

   public PopupMenuBuilder(Object... items) {
      this.populate(this, items);
   }

   /**
    * target is this popup at the top level and a JMenu inside nested arrays. A String at the top
    * level fails its cast to JMenu with ClassCastException, so titles belong only inside nested
    * arrays.
    */
   private void populate(JComponent target, Object[] items) {
      try {
         for (Object o : items) {
            if (o == null) {
               if (target == this) this.addSeparator();
               else ((JMenu) target).addSeparator();
            } else if (o instanceof BaseAction) {
               target.add(((BaseAction) o).createMenuItem(ButtonStyle.NAME_ONLY));
            } else if (o instanceof String) {
               JMenu menu = (JMenu) target;
               menu.setText(Messages.translate((String) o));
            } else if (o.getClass().isArray()) {
               JMenu menu = new JMenu();
               // The submenu is filled, including its title, before it is added to its parent.
               this.populate(menu, (Object[]) o);
               target.add(menu);
            } else throw new AssertionError("Unsupported popup-menu item: " + o);
         }
      } catch (PopupFault ignored) { }
   }

}
