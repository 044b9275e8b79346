/*
 * Shows a 2 by 16 palette of color swatches read from the shared ColorSettings model. A single
 * press on a swatch fires a "ColorPalette:mousePressed" property change carrying that swatch,
 * which ColorGridPanel uses to recolor its selected cell. A double press opens a color chooser and
 * writes the chosen color back to both the swatch and the model.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class ColorPalettePanel extends JPanel
{
    private Dimension             cellSize;
    /**
     * Indexed row by row: index = row * 16 + column, the same index used for the model's palette
     * colors.
     */
    private ColorSwatch[] cells = new ColorSwatch[COLUMNS * ROWS];
    private ColorSettings        colorModel;
    public static final byte       COLUMNS = 16;
    public static final byte       ROWS = 2;

    public ColorPalettePanel(ColorSettings c)
    {
        colorModel = c;
        initialize();
    }

    private final void initialize()
    {
        try
        {
            setLayout(null);
            // Swatches are 15 pixels square.
            cellSize = new Dimension(15, 15);
            createCells(colorModel);
            addMouseListener(new PaletteMouseListener());
        }
        catch (Exception e)
        { Tracer.trace("Error in initializing Color Palette!"); }
    }

    private final void createCells(ColorSettings colorModel)
    {
        try
        {
            int xPos = 0;
            int yPos = 0;
            ColorSwatch swatchCell;
            for (int i = 0; i < ROWS; i++)
            {
                xPos = 0; yPos = i * cellSize.height;
                for (int j = 0; j < COLUMNS; j++)
                {
                    // i << 4 equals i * 16, one full row, so row 1, column 5 is palette entry 21,
                    // placed at (75, 15).
                    Color paletteColor = colorModel.getPaletteColor((i << 4) + j);
                    swatchCell = new ColorSwatch(xPos, yPos, cellSize, paletteColor);
                    cells[(i << 4) + j] = swatchCell;
                    xPos = xPos + cellSize.width;
                }
            }
        }
        catch (Exception e)
        { Tracer.trace("Error in creating Color Palette Cells!"); }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // 16 columns by 2 rows of 15-pixel swatches gives a preferred size of 240 by 30.
        try
        { return new Dimension(cellSize.width << 4, cellSize.height << 1); }
        catch (ColorPaletteException e)
        { return null; }
    }

    @Override
    public void paintComponent(Graphics g)
    {
        try
        {
            super.paintComponent(g);
            for (int i = 0, L = cells.length; i < L; i++)
            { cells[i].paint(g, i); }
        }
        catch (ColorPaletteException e)
        {  }
    }

    public void firePaletteEvent(String eventName, Object oldValue, Object newValue)
    {
        try
        { firePropertyChange(eventName, oldValue, newValue); }
        catch (ColorPaletteException e)
        {  }
    }

    public static ColorSwatch[] getCells(ColorPalettePanel e)
    { return e.cells; }

    public static ColorSettings getColorModel(ColorPalettePanel e)
    { return e.colorModel; }

    class PaletteMouseListener extends MouseInputAdapter
    {
        public PaletteMouseListener()
        {
        }

        @Override
        public void mousePressed(MouseEvent event)
        {
            try
            {
                for (int i = 0, L = getCells(ColorPalettePanel.this).length; i < L; i++)
                {
                    if (getCells(ColorPalettePanel.this)[i].contains(event.getPoint()))
                    {
                        // A double click delivers two presses: the first, with click count 1,
                        // fires the palette event, and the second, with count 2, opens the editor.
                        if (event.getClickCount() == 1)
                        {
                            ColorPalettePanel.this.firePaletteEvent("ColorPalette:mousePressed", null, 
                                getCells(ColorPalettePanel.this)[i]);
                            break;
                        }
                        else
                        { editColor(i); return; }
                    }
                }
            }
            catch (Exception e)
            { Tracer.trace("Error in setting color in Color Palette!"); }
        }

        private final void editColor(int cellIndex)
        {
            // The dialog is modal and returns null when cancelled, in which case nothing changes.
            Color color = JColorChooser.showDialog(ColorPalettePanel.this, "Pick a Color", 
                getCells(ColorPalettePanel.this)[cellIndex].color);
            if (null != color)
            {
                // The public color field is set directly, and the model is updated at the same
                // index so the two agree.
                getCells(ColorPalettePanel.this)[cellIndex].color = color;
                getColorModel(ColorPalettePanel.this).setPaletteColor(cellIndex, color);
                ColorPalettePanel.this.repaint();
            }
        }
    }
}
