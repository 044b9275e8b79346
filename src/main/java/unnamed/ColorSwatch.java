/*
 * Holds one palette swatch's rectangle and color, paints it as a filled square with a black
 * outline, and answers hit tests for the palette's mouse handling.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class ColorSwatch
{
    private Rectangle bounds;
    public Color      color = null;

    public ColorSwatch(int xPos, int yPos, Dimension size, Color color)
    {
        this.bounds = new Rectangle(xPos, yPos, size.width, size.height);
        this.color = color;
    }

    public void paint(Graphics g, int cellNum)
    {
        try
        {
            int borderThickness = 3;
            // Draws in swatch-local coordinates, then restores the translation and color so the
            // next swatch on the shared Graphics is unaffected.
            Color c = g.getColor(); g.translate(bounds.x, bounds.y); g.setColor(color); 
            g.fillRect(1, 1, bounds.width - 1, bounds.height - 1); g.setColor(Color.black);
            g.drawRect(0, 0, bounds.width, bounds.height);
            g.translate(-bounds.x, -bounds.y); g.setColor(c);
        }
        catch (Exception e)
        { Tracer.trace("Error in drawing Color Palette Cell!"); }
    }

    public boolean contains(Point p)
    {
        try
        {
            // Right and bottom edges are excluded, so neighboring swatches never both claim a
            // point.
            if (bounds.contains(p.x, p.y))
            { return true; }
            else
            { return false; }
        }
        catch (ColorSwatchException e)
        { return false; }
    }
}
