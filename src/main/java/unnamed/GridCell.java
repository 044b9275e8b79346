package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * One cell of a GridPanel: its bounds, its number in the grid, a label, two colors and the
 * highlight flag that the panel sets on the pressed cell.
 */
public class GridCell
{
    private Rectangle bounds;
    private int       cellNumber;
    public String     text       = null;
    public Color      foreground = Color.black;
    public Color      background = Color.white;
    public boolean    highlighted = false;

    private static final BasicStroke highlightStroke = new BasicStroke(2.0F);

    public GridCell(int x, int y, Dimension size, int cellNumber)
    {
        this.bounds = new Rectangle(x, y, size.width, size.height);
        this.cellNumber = cellNumber;
    }

    public int getCellNumber()
    { return cellNumber; }

    public boolean contains(Point p)
    { return bounds.contains(p.x, p.y); }

    /**
     * Paints in cell-local coordinates: the background, the label in the foreground color, a ring
     * when highlighted and the outline. The origin and the caller's color are restored.
     */
    public void paint(Graphics g, int cellNum)
    {
        Color c = g.getColor();
        g.translate(bounds.x, bounds.y);
        g.setColor(background);
        g.fillRect(1, 1, bounds.width - 1, bounds.height - 1);
        if (text != null)
        {
            g.setColor(foreground);
            Dimension size = DisplayUtils.measureString(text, g);
            g.drawString(text, 4, (bounds.height + size.height) / 2 - 2);
        }
        g.setColor(Color.black);
        if (highlighted)
        {
            Graphics2D g2d = (Graphics2D) g;
            Stroke s = g2d.getStroke();
            g2d.setStroke(highlightStroke);
            g.drawRect(2, 2, bounds.width - 3, bounds.height - 3);
            g2d.setStroke(s);
        }
        g.drawRect(0, 0, bounds.width, bounds.height);
        g.translate(-bounds.x, -bounds.y);
        g.setColor(c);
    }
}
