/*
 * Unchecked exception type with no members beyond what RuntimeException provides.
 */
package unnamed;

public class FlagSelectionException extends RuntimeException {
}
