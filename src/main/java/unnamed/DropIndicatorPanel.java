/*
 * Placeholder subclass whose placeholder component is a DropLocationIndicator; forComponent finds
 * a DropIndicatorPanel for a given component through SwingUtil.findAncestor.
 */
package unnamed;

import com.ixsanor.scheduler.util.dnd.DropLocationIndicator;

import java.awt.Component;

public class DropIndicatorPanel extends Placeholder {
  public static DropIndicatorPanel forComponent(Component component) {
    try {
      // A DropIndicatorException raised by the lookup gives null instead of propagating.
      return SwingUtil.findAncestor(component, DropIndicatorPanel.class);
    } catch (DropIndicatorException e) {
      return null;
    }
  } // end of forComponent(Component)

  public DropIndicatorPanel(Component component) {
    super(component);
  } // end of DropIndicatorPanel(Component)

  @Override
  public Component createPlaceholder() {
    try {
      // Each call constructs a new indicator; nothing is cached.
      return new DropLocationIndicator();
    } catch (DropIndicatorException e) {
      return null;
    }
  } // end of createPlaceholder()
} // end of DropIndicatorPanel
