/*
 * Unchecked exception with no members, caught by the cell renderer's configuration methods.
 */
package unnamed;

public class StripboardCellRendererException extends RuntimeException {
}
