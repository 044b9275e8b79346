/*
 * Builds JButtons with a shared margin, a tooltip and an optional action listener. With
 * uniformSize on, the first button's preferred size is cached in fixedSize and set as the minimum,
 * preferred and maximum size of that button and every later one.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ButtonFactory {

   // cached button size shared by all buttons of this factory
   private Dimension fixedSize;

   private int margin;
   private int padding;
   private boolean uniformSize;

   /**
    * Defaults: uniform sizing, margin 1 and padding 1.
    */
   public ButtonFactory() {
      this(true, 1, 1);
   }

   public ButtonFactory(boolean uniformSize, int margin, int padding) {
      this.margin = margin;
      this.padding = padding;
      this.uniformSize = uniformSize;
   }

   public JButton createButton(String title, String tip, ActionListener listener) {
      try {
         JButton button = this.createButton(title);
         // Insets run top, left, bottom, right, so padding is vertical space and margin is
         // horizontal. When both are zero the look-and-feel's own margin stays.
         if (this.margin != 0 || this.padding != 0) {
            button.setMargin(new Insets(this.padding, this.margin, this.padding, this.margin));
         }
         if (this.uniformSize) {
            // Measured once, after the margin is set, from the first button built; later buttons
            // take this size whatever their titles.
            if (this.fixedSize == null) {
               this.fixedSize = button.getPreferredSize();
               this.applySize(this.fixedSize);
            }
            button.setPreferredSize(this.fixedSize);
            button.setMinimumSize(this.fixedSize);
            button.setMaximumSize(this.fixedSize);
         }
         // Clicking does not pull keyboard focus onto the button.
         button.setRequestFocusEnabled(false);
         button.setToolTipText(tip);
         if (listener != null) button.addActionListener(listener);
         return button;
      } catch (ButtonFault2 ignored) { return null; }
   }

   /**
    * Empty hook, called once with the newly cached size; subclasses may override it.
    */
   public void applySize(Dimension fixedSize) { }

   /**
    * Overridable; the three-argument createButton builds every button through this.
    */
   public JButton createButton(String title) {
      try {
         return new JButton(title);
      } catch (ButtonFault2 ignored) { return null; }
   }
}
