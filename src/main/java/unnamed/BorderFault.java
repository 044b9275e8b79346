/*
 * Unchecked exception that ConflictCellRenderer catches, falling back to zero inset or null.
 */
package unnamed;

@SuppressWarnings("serial")
public class BorderFault extends RuntimeException {
}
