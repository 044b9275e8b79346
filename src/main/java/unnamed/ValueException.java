/*
 * Unchecked exception type with no members beyond those RuntimeException provides.
 */
package unnamed;

public class ValueException extends RuntimeException {
}
