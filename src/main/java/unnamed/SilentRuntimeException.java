/*
 * Unchecked exception with no members; DeactivationDialog2 catches it and carries on without
 * reporting it.
 */
package unnamed;

public class SilentRuntimeException extends RuntimeException {
}
