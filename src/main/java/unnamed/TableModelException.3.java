/*
 * Unchecked exception with no members, caught by the design table model.
 */
package unnamed;

public class TableModelException extends RuntimeException {
}
