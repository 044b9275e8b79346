/*
 * Draws one numbered, colored cell of a grid and tests whether a point falls inside it. A cell
 * keeps its own rectangle, foreground, background, index and selected flag. The owning grid sets
 * these values, then calls paint with a shared Graphics for each cell in turn and uses contains
 * for hit testing.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class ColorGridCell
{
    private boolean          selected   = false;
    private Rectangle        bounds;
    private Color            foreground = Color.black;
    private Color            background = Color.white;
    private int              index;
    /**
     * Shared stroke, 2 pixels wide, used to outline every selected cell.
     */
    public static BasicStroke selectionStroke;

    static
    {
        try {
            selectionStroke = new BasicStroke(2.0F); }
        catch (ColorGridCellException e) {  }
    }

    /**
     * The rectangle is fixed here, and nothing later moves or resizes the cell.
     */
    public ColorGridCell(int xStart, int yStart, Dimension size)
    { bounds = new Rectangle(xStart, yStart, size.width, size.height); }

    /**
     * cellNum is the number drawn near the cell's top-left corner.
     */
    public void paint(Graphics g, int cellNum)
    {
        try
        {
            // Drawing is done in cell-local coordinates, so the translation and the caller's color
            // must be undone at the end; otherwise every later cell on the same Graphics would be
            // offset.
            Color c = g.getColor(); g.translate(bounds.x, bounds.y);
            // Fills inside the border; for a 46 by 24 cell this covers 45 by 23 pixels starting at
            // (1, 1).
            g.setColor(background); g.fillRect(1, 1, bounds.width - 1, bounds.height - 1);
            g.setColor(foreground); Dimension size = DisplayUtils.measureString(Integer.toString(cellNum), g);
            // The y passed is the measured string height, used as the text baseline so the number
            // sits just below the top edge, 4 pixels in from the left.
            g.drawString(Integer.toString(cellNum), 4, size.height); g.setColor(Color.black);
            if (selected)
            {
                // Assumes a Graphics2D; the previous stroke is kept so the outer border below is
                // drawn at its normal width.
                Graphics2D g2d = (Graphics2D) g; Stroke s = g2d.getStroke();
                g2d.setStroke(selectionStroke); g.drawRect(2, 2, bounds.width - 3, 
                    bounds.height - 3); g2d.setStroke(s);
            }
            // The outline is drawn last so it sits over the fill.
            g.drawRect(0, 0, bounds.width, bounds.height); g.translate(-bounds.x, -bounds.y);
            g.setColor(c);
        }
        catch (Exception e)
        { Tracer.trace("Error in drawing Color Grid Cell!."); }
    }

    public boolean isSelected()
    { return selected; }

    public void setSelected(boolean selected)
    {
        try
        { this.selected = selected; }
        catch (ColorGridCellException e)
        {  }
    }

    public Color getBackground()
    { return background; }

    public void setBackground(Color background)
    {
        try
        { this.background = background; }
        catch (ColorGridCellException e)
        {  }
    }

    public int getIndex()
    { return index; }

    public void setIndex(int index)
    {
        try
        { this.index = index; }
        catch (ColorGridCellException e)
        {  }
    }

    public Color getForeground()
    { return foreground; }

    public void setForeground(Color foreground)
    {
        try
        { this.foreground = foreground; }
        catch (ColorGridCellException e)
        {  }
    }

    /**
     * Rectangle.contains excludes the right and bottom edges, so a point on a shared edge belongs
     * to only one cell.
     */
    public boolean contains(Point p)
    {
        try
        {
            if (bounds.contains(p.x, p.y))
            { return true; }
            else
            { return false; }
        }
        catch (ColorGridCellException e)
        { return false; }
    }

    @Override
    public String toString()
    {
        // The text identifies the cell by its index only.
        try
        { return "CellNumber = " + index; }
        catch (ColorGridCellException e)
        { return null; }
    }
}
