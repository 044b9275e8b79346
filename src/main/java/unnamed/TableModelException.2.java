/*
 * Unchecked exception that CategoryTableModel catches, returning null from getItem.
 */
package unnamed;

public class TableModelException extends RuntimeException {
}
