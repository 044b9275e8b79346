package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table of calendar days backed by a CalendarTableModel; T is the renderer type supplied through
 * createRenderer() or setRenderer().
 */
public class RendererTable<T extends TableCellRenderer> extends JTable {

    private T                           renderer;

    public RendererTable() {

        super();

        // Called from the constructor, so an override runs before the subclass's own field
        // initializers have executed.
        TableCellRenderer renderer = createRenderer();
        // A renderer is installed only when one is supplied; otherwise JTable keeps its default
        // renderers.
        if (renderer != null) {
            setRenderer((T) renderer);
        }
    }

    /**
     * Sets the view to a Day or Week view
     * 
     * @param mode
     *            The view mode i.e. 1 day or 1 week
     */
    public void setViewMode(Period mode) {

        try {
            // Only DAY gives a single column; every other mode is a seven-day week.
            int columns = (mode == Period.DAY) ? 1 : 7;
            ((CalendarTableModel<?>) getModel()).setColumnCount(columns);
        } catch (CalendarTableException e) {}
    }

    /**
     * Repaints the cell showing the given date.
     * 
     * @param date
     *            A specific date to highlight i.e. CURRENT DATE
     */
    public void highlightDate(Date date) {

        Point cell = ((CalendarTableModel<?>) getModel()).locateDate(date);
        if (cell != null) {
            // The model's Point holds the column in x and the row in y, so the order is swapped
            // here.
            repaintCell(cell.y, cell.x);
        }
    }

    /**
     * Based on the provided row and column indexes calculate a paintable
     * rectangle for repaint
     * 
     * @param rowIndex
     *            row where to determine repained cell
     * @param columnIndex
     *            column where to determine repained cell
     */
    public void repaintCell(int rowIndex, int columnIndex) {

        Rectangle rect = getCellRect(rowIndex, columnIndex, false);
        if (rect != null) {
            repaint(rect);
        }
    }

    /**
     * @return TableModel.
     */
    @Override
    public TableModel createDefaultDataModel() {

        try {
            return new CalendarTableModel<Object>();
        } catch (CalendarTableException e) {
            return null;
        }
    }

    /**
     * Creates the default renderer; subclasses can override this to supply a
     * custom one.
     * 
     * @return TableCellRenderer, or null for none.
     */
    public T createRenderer() {

        return null;
    }

    // renderer accessors

    /**
     * @param renderer
     *            An instance of T extends TableCellRenderer.
     */
    public void setRenderer(T renderer) {

        try {
            this.renderer = renderer;
            // AbstractTableModel reports Object.class for every column, so this renderer paints
            // all cells.
            setDefaultRenderer(Object.class, renderer);
        } catch (CalendarTableException e) {}
    }

    /**
     * @return T extends TableCellRenderer.
     */
    public T getRenderer() {

        return renderer;
    }
}
