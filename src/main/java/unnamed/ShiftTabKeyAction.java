package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard event handler that performs reverse tab navigation across the table.
 * <p>
 * Cell navigation starts from the right of the row, then column-to-the-left, then row-to-the-left, then bottom-bottom.
 * 
 */
public class ShiftTabKeyAction extends AbstractAction {
    private ElementTable table = null;
    private static final String ACTION_NAME = "shiftTabKeyAction";

    /**
     * Creates a new instance for the given table.
     */
    public ShiftTabKeyAction(ElementTable target) {
        super(ACTION_NAME);
        this.table = target;
    }

    public static String getActionName() {
        return ACTION_NAME;
    }

    /**
     * Changes the passed cell in place and returns it. At the first cell's column, the cell comes
     * back unchanged.
     */
    private final TableCell moveBackInRow(TableCell current) {
        TableCell startCell = table.getStartCell();
        TableCell cell = current;
        if (current.getColumn() - 1 >= startCell.getColumn()) {
            cell.setColumn(current.getColumn() - 1);
        }
        return cell;
    }

    /**
     * Changes the passed cell in place. From the first column, it steps to the previous row's last
     * column. If that is invalid, it tries the column before it, and then falls back to (0,0). At
     * the start cell, it wraps to the last element cell.
     */
    private final TableCell moveBackAcrossRows(TableCell current) {
        TableCell endCell = table.getEndCell();
        TableCell startCell = table.getStartCell();
        TableCell cell = current;
        if (current.getRow() - 1 >= startCell.getRow()) {
            cell.set(current.getRow() - 1, endCell.getColumn());
            // If that cell is unusable, try the column before it, else fall back to the origin.
            if (!table.isCellSelected(cell)) {
                cell.setColumn(endCell.getColumn() - 1);
                if (!table.isCellSelected(cell)) {
                    // For example, with a last column of 5, a cell at row 3 tries row 2 column 5,
                    // then row 2 column 4, then (0,0).
                    cell.set(0, 0);
                }
            }
        } else if (current.equals(startCell)) {
            // after shifting through cells in the first row, go around to the last element cell of the table (bottom-bottom)
            TableCell backwardCell = table.findLastElementCell();
            // The cell is copied first. If the last element cell is invalid, (0,0) replaces it.
            cell.copyFrom(backwardCell);
            if (!table.isCellSelected(backwardCell)) {
                cell.set(0, 0);
            }
        } else {
            cell.set(0, 0);
        }
        return cell;
    }

    private final TableCell moveBackward(TableCell current) {
        try {
            // cell is the same object as current, so the table's current cell object gets changed.
            // A column left of the start column comes back unchanged.
            TableCell cell = current;
            TableCell endCell = table.getEndCell();
            TableCell startCell = table.getStartCell();
            if (current.getColumn() == startCell.getColumn()) {
                cell = moveBackAcrossRows(current);
            } else if (current.getColumn() > startCell.getColumn()) {
                cell = moveBackInRow(current);
            }
            return cell;
        } catch (ShiftTabGuardException ex) {
            return null;
        }
    }

    private final void moveFocusBackward() {
        TableCell current = table.getCurrentCell();

        // Check for a valid row,column intersection. Bad data, bad!
        if (!table.isCellSelected(current)) {
            return;
        }

        // Move focus back to previous cell (in the left).
        TableCell newCell = moveBackward(current);

        // The new cell must be valid too.
        if (!table.isCellSelected(newCell)) {
            return;
        }

        // selectCell only ever receives a cell that passed isValidCell.
        table.selectCell(newCell);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        moveFocusBackward();
    }
}
