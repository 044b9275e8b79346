package unnamed;

import java.awt.Color;
import java.awt.Component;

/** A placeholder for a marking a selected component
  * with translucent fill color.
  */

public class HighlightPlaceholder extends Placeholder {
  public static Color  borderColor;


  /**
   * Same RGB as the border but alpha 32 of 255, so the component shows through. The border is
   * fully opaque.
   */
  public static Color  fillColor;
  static {
    try {
   
 // Color used to outline the border.
    borderColor = new Color(  64,   64, 0xFF, 255);
   // Color used to fill the area.
   fillColor   = new Color(  64,   64, 0xFF,  32);
    } catch (PlaceholderException ex) {
    }

  };

  /**
   * Returns null if the ancestor lookup throws PlaceholderException.
   */
  public static HighlightPlaceholder forComponent(Component component) {
    try {
      return SwingUtil.findAncestor(component, HighlightPlaceholder.class);
    } catch (PlaceholderException ex) {
   return null;
    }
  }

  public HighlightPlaceholder(Component component) {
    super(component);
  };
  
  @Override
  public Component createPlaceholder() {
    try {
      PlaceholderPanel panel = new PlaceholderPanel();
      panel.setForeground(borderColor);
      panel.setBackground(fillColor);
      return panel;
    } catch (PlaceholderException ex) {
   return null;
    }
  }
}
