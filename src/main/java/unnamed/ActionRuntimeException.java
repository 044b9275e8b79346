/*
 * Unchecked exception with no members of its own, caught by BaseAction's helpers.
 */
package unnamed;

public class ActionRuntimeException extends RuntimeException {
}
