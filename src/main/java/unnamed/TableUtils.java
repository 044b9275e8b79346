package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *  Some utility JTable methods.
 */
public class TableUtils {

    final public static String LIST_SEPARATOR = ",";

    final public static String COLUMN_WIDTHS_SUFFIX = "_cols";

    /**
     * Scroll the viewport of a scroll pane into view the specified cell.
     */
    public static void scrollCellToVisible(JTable table, int rowIndex, int vColIndex) {
        // Does nothing unless the table's direct parent is a JViewport, as it is inside a
        // JScrollPane.
        try {
            if (!(table.getParent() instanceof JViewport)) {
                return;
            }
            JViewport viewport = (JViewport) table.getParent();

            // This rectangle is relative to the table where the
            // northwest corner of cell (0,0) is always (0,0).
            Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);        // true = check for interior rects

            // The location of the viewport relative to the table
            Point pt = viewport.getViewPosition();

            // Translate the cell location so that it is relative
            // to the view, assuming the northwest corner of the
            // view is (0,0)
            rect.setLocation(rect.x - pt.x, rect.y - pt.y);

            // Scroll the area into view
            viewport.scrollRectToVisible(rect);
        } catch (TableUtilsFault ex) {

        }

    }

    /**
     * Scrolls vertically only and measures rows in column 0. A row outside 0..rowCount-1 throws
     * IllegalArgumentException, which the catch below does not handle.
     */
    public static void scrollRowToVisible(JTable aTable, int aRowIndex) {

        try {
            if (aRowIndex < 0 || aRowIndex >= aTable.getRowCount()) {
                throw new IllegalArgumentException(String.valueOf(aRowIndex));
            }
            Rectangle lCurrView = aTable.getVisibleRect(); // get the current view

            Rectangle lTargetRow = aTable.getCellRect(aRowIndex, 0, true);     // true = check for interior rects
            Rectangle lLastRow = aTable.getCellRect(aTable.getRowCount() - 1, 0, true);

            // find the target row and scroll the view to just above the row if not in view
            if (lTargetRow.y <= lCurrView.y) {
                // The target is at or above the view's top edge. If the row ends within the first
                // screenful, jump to the top. For example, with view height 200 and a row at y 40,
                // height 20, the sum 60 < 200 gives y = 0.
                if (lTargetRow.y + lTargetRow.height < lCurrView.height) {
                    // target row lies within the first screen. just scroll to first row.
                    lCurrView.y = 0;
                } else {
                    lCurrView.y = lTargetRow.y;
                }
                aTable.scrollRectToVisible(lCurrView);
            } else if ((lTargetRow.y + lTargetRow.height) > (lCurrView.y + lCurrView.height)) {
                // Near the end of the table, clamp so the last row's bottom meets the view's
                // bottom instead of scrolling past it. For example, last row bottom 1000 and view
                // height 200 give y = 800.
                if (lTargetRow.y + lTargetRow.height > lLastRow.y + lLastRow.height - lCurrView.height) {
                    // the target row lies within the last screen - just show last row
                    lCurrView.y = lLastRow.y + lLastRow.height - lCurrView.height;
                } else {
                    // scroll down so that the required row
                    // is just above the pane at the bottom
                    lCurrView.y = lTargetRow.y + lTargetRow.height - lCurrView.height;
                }
                aTable.scrollRectToVisible(lCurrView);
            }
        } catch (TableUtilsFault ex) {

        }

    }

    /**
     * Takes the model column index as the column-model index, so it assumes columns are neither
     * reordered nor hidden. Cells are measured with the default renderer for the column class, and
     * null values are skipped.
     */
    public static void fitColumnsToContent(JTable table) {

        try {
            TableModel model = table.getModel();
            TableColumnModel columnModel = table.getColumnModel();

            for (int col = 0; col < model.getColumnCount(); col++) {
                TableColumn column = columnModel.getColumn(col);
                if (null != column) {

                    int maxColWidth = 0;
                    int maxRowHeight = 0;

                    Component cellComponent;
                    TableCellRenderer cellRenderer;
                    Object cellValue;

                    for (int row = 0; row < model.getRowCount(); row++) {

                        if ((cellValue = model.getValueAt(row, col)) != null) {

                            cellRenderer = table.getDefaultRenderer(model.getColumnClass(col));
                            cellComponent = cellRenderer.getTableCellRendererComponent(
                                    table,
                                    cellValue,
                                    false,
                                    false,
                                    row,
                                    col); // isSelected / hasFocus

                            int colWidth = cellComponent.getPreferredSize().width;
                            int rowHeight = cellComponent.getPreferredSize().height;
                            if (colWidth > maxColWidth) {
                                maxColWidth = colWidth;
                            }
                            if (rowHeight > maxRowHeight) {
                                maxRowHeight = rowHeight;
                            }

                        }
                    }

                    // Sizes are applied only to columns with their own header renderer. Columns
                    // using the table header's default renderer keep their width. Row height only
                    // ever grows and applies to every row.
                    if (null != (cellRenderer = column.getHeaderRenderer())) {
                        cellComponent = cellRenderer.getTableCellRendererComponent(
                                table,
                                column.getHeaderValue(),
                                false,
                                false,
                                0,
                                0); // isSelected / hasFocus / row / column
                        int colWidth = cellComponent.getPreferredSize().width;
                        int rowHeight = cellComponent.getPreferredSize().height;
                        column.setPreferredWidth(Math.max(colWidth, maxColWidth));
                        table.setRowHeight(Math.max(table.getRowHeight(), Math.max(rowHeight, maxRowHeight)));
                    }
                }
            }
        } catch (TableUtilsFault ex) {

        }

    }


    /**
     * Returns a view column index, or -1 when x lies past the last column. The event source must
     * be a JTableHeader.
     */
    public static int headerColumnAt(MouseEvent aMouseEvt) {

        try {
            JTable table = ((JTableHeader) aMouseEvt.getSource()).getTable();

            int colIndex = table.getColumnModel().getColumnIndexAtX(aMouseEvt.getX());
            table.convertColumnIndexToModel(colIndex);
            if (colIndex == -1) {
                return colIndex; // out of bounds
            }

            // get the screen coordinates of the header for the column found
            Rectangle rect = table.getTableHeader().getHeaderRect(colIndex);

            // shrink the rectangle to account for the spacing between header columns.
            // the first column has no spacing on its left, so only its width is reduced.
            if (colIndex == 0) {
                // Treats 3 pixels on each side as the gap between headers. For example, a rect at
                // x 100, width 80 becomes x 103, width 74; column 0 just becomes width 77.
                rect.width -= 3;
            } else {
                rect.grow(-3, 0);
            }

            // if the rectangle does not contain the mouse coordinates, then
            // it must be over the spacing between header columns

            if (!rect.contains(aMouseEvt.getX(), aMouseEvt.getY())) {

                // find out if the coordinates are over the next column or the previous one.

                if (aMouseEvt.getX() < rect.x) {
                    // A point in the left gap belongs to the previous column; a point in the right
                    // gap keeps the current one.
                    colIndex--;
                }
            }
            return colIndex;
        } catch (TableUtilsFault ex) {

        }

        return 0;
    }

    /**
     * This method saves column widths of all columns.
     *
     * @param aName       table name used as key prefix for the stored widths
     * @param aColumnModel the column model of the table
     */
    public static void saveColumnWidths(String aName, TableColumnModel aColumnModel) {
        try {
            // Saves widths in view order, such as "120,80,200", under aName + "_cols". A null
            // column is saved as 0 so later positions stay aligned.
            StringBuffer lbuf = new StringBuffer();
            for (int col = 0; col < aColumnModel.getColumnCount(); col++) {
                int colWidth = 0;
                TableColumn tc = aColumnModel.getColumn(col);
                if (null != tc) {
                    colWidth = tc.getWidth();
                }
                lbuf.append(Integer.toString(colWidth));
                if (col + 1 < aColumnModel.getColumnCount()) {
                    lbuf.append(LIST_SEPARATOR);
                }
            }
            UserPreferences.put(aName + COLUMN_WIDTHS_SUFFIX, lbuf.toString());
        } catch (TableUtilsFault ex) {

        }

    }

    /**
     * This method restores column widths for all columns.
     *
     * @param aName        table name
     * @param aColumnModel column model of the table
     *
     * @return true if at least one column width was restored, else false.
     */
    public static boolean restoreColumnWidths(String aName, TableColumnModel aColumnModel) {

        // Sets preferred widths, not actual widths. Stored values beyond the column count are
        // ignored, and columns without a stored value are left untouched.
        boolean restored = false;

        String widths = UserPreferences.get(aName + COLUMN_WIDTHS_SUFFIX);

        if (Utility.isEmpty(widths)) {
            return restored; // no stored widths found
        }

        int col = 0;
        //reset column widths

        StringTokenizer st = new StringTokenizer(widths, LIST_SEPARATOR);

        while (st.hasMoreTokens()) {

            // A non-numeric token throws NumberFormatException out of this method.
            int colWidth = Integer.parseInt(st.nextToken());

            if (col >= 0 && col < aColumnModel.getColumnCount()) {

                TableColumn tc = aColumnModel.getColumn(col);
                if (null != tc) {
                    tc.setPreferredWidth(colWidth);
                    restored = true;
                }
            }
            col++;
        }

        return restored;
    }

    /**
     * The image has aCellRect's size and is filled with the table background. The renderer is
     * painted at aRenderingRect's offset within it: a cell at (100,40) with a rendering rect at
     * (102,42) paints at (2,2). A zero width or height makes BufferedImage throw.
     */
    public static java.awt.image.BufferedImage renderCellImage(JTable aTable,
                                                               int aRow,
                                                               int aColumn,
                                                               Rectangle aCellRect,
                                                               Rectangle aRenderingRect) {

        try {
            // Create a buffered image in which to draw
            BufferedImage cellImage = new BufferedImage(aCellRect.width, aCellRect.height,
                    BufferedImage.TYPE_INT_RGB);

            // Get a graphics context
            Graphics cellGraphics = cellImage.getGraphics();

            // the rectangle in this graphics context should start at 0,0.
            // By default it starts at cellRect.x, cellrect.y - which are table
            // coordinates - and we're not interested in table coordinates.
            // We're interested in cell coordinates so reset them.
            cellGraphics.setColor(aTable.getBackground());
            cellGraphics.fillRect(0, 0, aCellRect.width, aCellRect.height);

            // get a renderer for the cell to paint and have it paint itself into
            // the buffered image.
            TableCellRenderer renderer = aTable.getCellRenderer(aRow, aColumn);
            Component component = aTable.prepareRenderer(renderer, aRow, aColumn);
            component.setBounds(aRenderingRect);
            cellGraphics.translate(aRenderingRect.x - aCellRect.x, aRenderingRect.y - aCellRect.y);
            component.paint(cellGraphics);
            cellGraphics.dispose();
            return cellImage;

        } catch (TableUtilsFault ex) {
            return null;

        }

    }

}
