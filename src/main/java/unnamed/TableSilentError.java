/*
 * An unchecked exception type that adds no members.
 */
package unnamed;

public class TableSilentError extends RuntimeException {
}
