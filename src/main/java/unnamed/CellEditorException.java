/*
 * Unchecked exception with only a default constructor; ElementCellEditor catches and ignores it.
 */
package unnamed;

public class CellEditorException extends RuntimeException {
}
