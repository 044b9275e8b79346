/*
 * ActionEvent built from a MouseEvent. The mouse event's old-style modifiers go into the base
 * event, while its extended modifiers and click count are kept in extra fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * ActionEvent that also keeps the source MouseEvent's extended
 * modifiers and click count.
 */
public class MouseActionEvent extends ActionEvent implements Cloneable {
   public MouseActionEvent(Object source, String command, MouseEvent e) {
      // getModifiers is the older modifier mask; getModifiersEx holds the extended down-masks and
      // is stored separately.
      this(source, command, e.getModifiers());
   
      modifiersEx = e.getModifiersEx();
      clickCount = e.getClickCount();
   }

   /**
    * Leaves modifiersEx and clickCount at 0, so every caller must set them afterwards.
    */
   private MouseActionEvent(Object source, String command, int modifiers) {
      super(source, ActionEvent.ACTION_PERFORMED, command, modifiers);
 
   }
   
   
   @Override
   public Object clone() {
      try {
         MouseActionEvent clone = new MouseActionEvent(getSource(), 
            getActionCommand(), getModifiers());
         clone.modifiersEx = modifiersEx;
         clone.clickCount = clickCount;
         
         return clone;
      } catch(EventCloneFailure cloneFailure) {return null;}
   }
   
   public int getModifiersEx() {return modifiersEx;}
   public int getClickCount() {return clickCount;}
     
   private int modifiersEx;
   private int clickCount;
}
