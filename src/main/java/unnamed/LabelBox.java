package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A text label in a fixed box of its parent panel, such as a weekday heading of MonthPanel. The
 * text is drawn centred in the box with the graphics' current font and colour.
 */
public class LabelBox
{
  private String label;
  private Rectangle bounds;

  public LabelBox(String label, int x, int y, Dimension d)
  {
    this.label = label;
    bounds = new Rectangle(x, y, d.width, d.height);
  }

  public void paint(Graphics graphics)
  {
    Dimension textDim = DisplayUtils.measureString(label, graphics);
    int textX = bounds.x + (bounds.width - textDim.width) / 2;
    int textY = bounds.y + (bounds.height + textDim.height) / 2;
    graphics.drawString(label, textX, textY);
  }
}
