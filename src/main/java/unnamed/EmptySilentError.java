/*
 * An unchecked exception with no members; the static initializer of EmptyTableMessage catches and
 * ignores it.
 */
package unnamed;

public class EmptySilentError extends RuntimeException {
}
