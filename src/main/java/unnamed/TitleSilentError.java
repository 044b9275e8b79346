/*
 * An unchecked exception with no members; the static initializer of ColumnHeader catches and
 * ignores it.
 */
package unnamed;

public class TitleSilentError extends RuntimeException {
}
