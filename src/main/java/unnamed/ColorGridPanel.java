/*
 * Shows a 12 by 12 grid of colored cells whose colors live in a shared ColorSettings model, and
 * lets the user recolor one cell at a time. A mouse press selects the cell under the pointer and
 * announces it as a "ColorGrid:CellClicked" property change. A later "ColorPalette:mousePressed"
 * event, received through propertyChange, writes the swatch color into the selected cell and the
 * model, as background or foreground depending on mode. Geometry must be set before cells are
 * built, because cell positions come from cellSize.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ColorGridPanel extends JPanel implements PropertyChangeListener
{
    /**
     * Decides which color a palette pick replaces; a value other than the two constants changes
     * nothing but still repaints.
     */
    public int                    mode              = MODE_BACKGROUND;
    public static final int       MODE_BACKGROUND   = 0x02;
    public static final int       MODE_FOREGROUND   = 0x01;
    public static final int       GRID_ROWS         = 12;
    public static final int       GRID_COLUMNS      = 12;
    private Dimension             cellSize;
    private Dimension             cellInnerSize;
    /**
     * The cell last clicked, or null when nothing is selected; palette picks are ignored while it
     * is null.
     */
    private ColorGridCell         selectedCell      = null;
    private Font                  cellFont          = SwingUtil.getDerivedFont("TextField", 9);
    /**
     * Indexed row by row, so index = row * 12 + column.
     */
    private ColorGridCell[]       cells             = new ColorGridCell[GRID_ROWS * GRID_COLUMNS];
    private ColorSettings        colorModel;

    public ColorGridPanel(ColorSettings c)
    {
        colorModel = c;
        // Builds geometry, cells and the mouse listener; any failure is only traced, leaving the
        // panel partly built.
        initialize();
    }

    private final void initialize()
    {
        try
        {
            // Order matters: initGeometry sets cellSize, which createCells needs to place the
            // cells.
            initGeometry();
            createCells(colorModel);

            addMouseListener(new CellMouseListener());
        }
        catch (Exception e)
        { Tracer.trace("Error in initializing Color Grid!"); }
    }

    private final void initGeometry()
    {
        try
        {
            // Absolute layout, because the cells are painted rather than added as components.
            setLayout(null);

            // Every cell is 46 wide and 24 high, so the full grid spans 552 by 288 pixels.
            cellSize = new Dimension(46, 24);
            cellInnerSize = new Dimension(cellSize.width - 5, cellSize.height - 5); }
        catch (ColorGridException e)
        {  }
    }

    private final void createCells(ColorSettings colorModel)
    {
        try
        {
            int xPos = 0;
            int yPos = 0;
            int rowCount = GRID_ROWS;
            int columnCount = GRID_COLUMNS;
            new HexFieldListener();

            // Cells tile with no gaps: row i starts at y = i * 24 and each column moves x by 46.
            // For example, row 2, column 3 sits at (138, 48) and gets index 2 * 12 + 3 = 27.
            for (int i = 0; i < rowCount; i++)
            {
                xPos = 0;
                yPos = i * cellSize.height;

                for (int j = 0; j < columnCount; j++)
                {
                    int cellNum = i * rowCount + j;
                    cells[cellNum] = new ColorGridCell(xPos, yPos, cellSize);
                    cells[cellNum].setIndex(cellNum);
                    // Initial colors come from the model by cell index, so the model must answer
                    // for indices 0 through 143.
                    cells[cellNum].setBackground(colorModel.getCellBackground(cellNum));
                    cells[cellNum].setForeground(colorModel.getCellForeground(cellNum));
                    xPos = xPos + cellSize.width;
                }
            }
        }
        catch (Exception e)
        { Tracer.trace("Error in creating ColorGrid cell!"); }
    }

    public void fireCellClicked(ColorGridCell selectedCell)
    {
        // The clicked cell travels as the old value with null as the new value; when the cell is
        // non-null the two differ, so the change is delivered to listeners.
        try
        { firePropertyChange("ColorGrid:CellClicked", selectedCell, null); }
        catch (ColorGridException e)
        {  }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        try
        {
            String eventName = event.getPropertyName();
            Object value = event.getNewValue();

            // A palette press carries the clicked ColorSwatch as its new value.
            if (eventName.equals("ColorPalette:mousePressed"))
            {
                if (null == selectedCell)
                { return; }

                ColorSwatch cell = (ColorSwatch) value;
                if (MODE_BACKGROUND == mode)
                { applyBackground(cell.color); }
                else if (MODE_FOREGROUND == mode)
                { applyForeground(cell.color); }
                repaint();
            }
            else if (eventName.equals("ColorStripsGrid:CellClicked"))
            {
                // A click in the other grid drops this grid's selection, so only one selection is
                // visible at a time.
                clearSelection(); repaint();
            }
        }
        catch (Exception e)
        { Tracer.trace("Error in ColorGrid property change!"); }
    }

    @Override
    public void paintComponent(Graphics g)
    {
        try
        {
            // One font is set for all cell numbers before any cell draws.
            super.paintComponent(g); g.setFont(cellFont);
            // The array index is passed as the drawn number, so each cell shows its own index.
            for (int i = 0; i < cells.length; i++)
            { cells[i].paint(g, i); }
        }
        catch (ColorGridException e)
        {  }
    }

    public void clearSelection()
    {
        try
        {
            for (int i = 0, L = cells.length; i < L; i++)
            { cells[i].setSelected(false); }
            // Clears the reference as well as the flags, so later palette picks are ignored until
            // a new click.
            selectedCell = null;
        }
        catch (ColorGridException e)
        {  }
    }

    private final void applyForeground(Color swatch)
    {
        try
        {
            // Cell and model are updated together so the display and the stored settings stay in
            // step.
            selectedCell.setForeground(swatch);
            colorModel.setCellForeground(selectedCell.getIndex(), swatch);
        }
        catch (ColorGridException e)
        {  }
    }

    private final void applyBackground(Color swatch)
    {
        try
        {
            selectedCell.setBackground(swatch);
            colorModel.setCellBackground(selectedCell.getIndex(), swatch);
        }
        catch (ColorGridException e)
        {  }
    }

    /**
     * Static accessors let the inner listeners reach the panel's private state.
     */
    public static ColorGridCell setSelected(ColorGridPanel e, ColorGridCell selectedCell)
    {
        try
        {
            e.selectedCell = selectedCell;
            return selectedCell;
        }
        catch (ColorGridException e_)
        { return null; }
    }

    public static ColorGridCell[] getCells(ColorGridPanel e)
    { return e.cells; }

    public static ColorGridCell getSelected(ColorGridPanel e)
    { return e.selectedCell; }

    public static ColorSettings getColorModel(ColorGridPanel e)
    { return e.colorModel; }

    class HexFieldListener implements ActionListener
    {
        public HexFieldListener()
        {
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                JTextField cell = (JTextField) event.getSource();
                int cellIndex = ((Integer) cell.getClientProperty("Index")).intValue();
                getColorModel(ColorGridPanel.this).setIeElement(cellIndex, cell.getText());
            }
            catch (ColorGridException e)
            {  }
        }
    }

    class CellMouseListener extends MouseInputAdapter
    {
        public CellMouseListener()
        {
        }

        @Override
        public void mousePressed(MouseEvent event)
        {
            try
            {
                clearSelection();
                setSelected(ColorGridPanel.this, null);
                // A press at (100, 30), for example, falls in column 100 / 46 = 2 and row 30 / 24
                // = 1, so cell 14 becomes selected.
                for (int i = 0, L = getCells(ColorGridPanel.this).length; i < L; i++)
                {
                    if (getCells(ColorGridPanel.this)[i].contains(event.getPoint()))
                    {
                        setSelected(ColorGridPanel.this, getCells(ColorGridPanel.this)[i]);
                        getSelected(ColorGridPanel.this).setSelected(true);
                        ColorGridPanel.this.fireCellClicked(getSelected(ColorGridPanel.this));
                        // Cells do not overlap, so the first hit is the only one.
                        break;
                    }
                }
                // Repaints even when the press missed every cell, so the cleared selection
                // disappears from the screen.
                repaint();
            }
            catch (Exception e)
            { Tracer.trace("Error in setting colors in grid!"); }
        }
    }
}
