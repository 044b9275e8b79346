/*
 * Paints a component's background; returning false lets PaintedToolBar fall back to its default
 * painting.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

public interface ToolBarPainter {
    public boolean paintBackground(Graphics g, Component component);
}
