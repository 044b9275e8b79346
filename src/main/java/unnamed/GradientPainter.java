package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A {@link unnamed.ToolBarPainter} implementation that paints a simple
 * vertical gradient.
 * 
 * @see unnamed.ToolBarPainter
 */
public class GradientPainter implements ToolBarPainter {
  private Color startColor;
  private Color endColor;

  /**
   * Creates a gradient painter that gradients from the specified start color to
   * the specified end color.
   * 
   * @param startColor
   *          the color to use at the top of the painted area
   * @param endColor
   *          the color to use at the bottom of the painted area
   */
  public GradientPainter(Color startColor, Color endColor) {
    this.startColor = startColor;
    this.endColor = endColor;
  }

  @Override
  public boolean paintBackground(Graphics graphics, Component component) {
    // Returns false without painting, so the caller can fall back to another way of painting.
    if (!(graphics instanceof Graphics2D))
      return false;

    paint((Graphics2D) graphics, 0, 0, component.getWidth(), component
        .getHeight());
    return true;
  }

  public void paint(Graphics graphics, int x, int y, int width, int height) {
    if (graphics instanceof Graphics2D)
      paint((Graphics2D) graphics, x, y, width, height);
  }

  /**
   * Paints the specified region.
   * 
   * @param graphics
   *          the graphics to paint on
   */
  public void paint(Graphics2D graphics, int x, int y, int width, int height) {
    // Paints on a copy so the paint set below does not leak into the caller's Graphics; dispose
    // releases the copy.
    graphics = (Graphics2D) graphics.create();

    // Both ends share x, so the colour changes only from top to bottom and stays constant across
    // each row.
    graphics.setPaint(new GradientPaint(x, y, startColor, x, y + height,
        endColor));
    graphics.fillRect(x, y, width, height);

    graphics.dispose();
  }
}
