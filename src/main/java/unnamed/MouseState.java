package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A mouse event on a table, with the cell under the mouse. The event's source must be the table.
 */
public class MouseState {
    private final MouseEvent event;
    private final TableCell cell;
    private final int cellX;

    public MouseState(MouseEvent event) {
        this.event = event;
        JTable table = (JTable) event.getSource();
        Point point = event.getPoint();
        this.cell = new TableCell(table.rowAtPoint(point), table.columnAtPoint(point));
        this.cellX = point.x - table.getCellRect(cell.getRow(), cell.getColumn(), false).x;
    }

    public TableCell getCell() {
        return cell;
    }

    public Point getPoint() {
        return event.getPoint();
    }

    /** The x position of the mouse within the cell under it. */
    public int getX() {
        return cellX;
    }

    public boolean isShiftDown() {
        return event.isShiftDown();
    }

    public boolean isDoubleClick() {
        return event.getClickCount() == 2;
    }
}
