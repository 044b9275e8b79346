/*
 * An unchecked exception type, with no members beyond those of RuntimeException.
 */
package unnamed;

public class IndexSilentError extends RuntimeException {
}
