package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard event handler that performs tab navigation across table cells.
 * <p>
 * The cell navigation progresses starting from the left of the row, then row-to-the-right, then top-top.
 * 
 */
public class TabKeyAction extends AbstractAction {

    /** Schedule element table component that tab movement is for. */
    private ElementTable table = null;
    /** Name of this action. */
    private static final String ACTION_NAME = "tabKeyAction";

    public TabKeyAction(ElementTable target) {
        super(ACTION_NAME);
        this.table = target;
    }

    public static String getActionName() {
        return ACTION_NAME;
    }

    /**
     * Steps one column right. If that column is past the last one or is invalid, it moves to the
     * next row instead.
     */
    private final TableCell moveForwardInRow(TableCell current) {
        try {
            TableCell endCell = table.getEndCell();
            TableCell cell = current;
            if (current.getColumn() + 1 <= endCell.getColumn()) {
                cell.setColumn(current.getColumn() + 1);
                // current already holds the advanced column. moveToNextRow overwrites both row and
                // column, so this does not change the result.
                if (!table.isCellSelected(cell)) cell = moveToNextRow(current);
            } else {
                cell = moveToNextRow(current);
            }
            return cell;
        } catch (TabGuardException ex) {
            return null;
        }
    }

    private final TableCell moveToNextRow(TableCell current) {
        TableCell endCell = table.getEndCell();
        TableCell cell = current;
        if (current.getRow() + 1 <= endCell.getRow()) {
            // The next row always starts at column 0, not at the first cell's column. An invalid
            // cell, or a step past the last row, wraps to (0,0).
            cell.set(current.getRow() + 1, 0);
            if (!table.isCellSelected(cell)) cell.set(0, 0);
        } else {
            cell.set(0, 0);
        }
        return cell;
    }

    private final TableCell moveForward(TableCell current) {
        try {
            TableCell cell = current;
            TableCell endCell = table.getEndCell();
            // cell is the same object as current and gets changed in place. Columns past the last
            // column come back unchanged.
            if (current.getColumn() == endCell.getColumn()) {
                cell = moveToNextRow(current);
            } else if (current.getColumn() < endCell.getColumn()) {
                cell = moveForwardInRow(current);
            }
            return cell;
        } catch (TabGuardException ex) {
            return null;
        }
    }

    private final void moveFocusForward() {
        try {
            TableCell current = table.getCurrentCell();

            // Now check to see if the existing cell is a valid location (row,column
            // intersection) and that a last element actually exists.
            // Otherwise we are looking at a table with bad data or no data! Bad,
            // bad.
            TableCell lastElementCell = table.findLastElementCell();
            // Unlike the reverse action, this also requires a valid last element cell before
            // moving.
            if (!table.isCellSelected(current) || !table.isCellSelected(lastElementCell)) return;

            // Determine next focus location.
            TableCell newCell = moveForward(current);

            // Same story as before: now's the moment of truth where the newly
            // resolved cell must not be invalid.
            if (!table.isCellSelected(newCell)) return;

            table.selectCell(newCell);
        } catch (TabGuardException ex) {
            return;
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        moveFocusForward();
    }
}
