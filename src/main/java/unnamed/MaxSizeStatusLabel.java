package unnamed;

import java.awt.Dimension;

/**
 * <code>StatusLabel</code> that has a maximum size equal to
 * the largest short.
 */
public class MaxSizeStatusLabel extends StatusLabel {

   /**
    * Sets the maximum size to the largest short
    */
   public MaxSizeStatusLabel() {
       // Short.MAX_VALUE (32767) on both axes lets layouts stretch the label freely.
       setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
   }
}
