/*
 * An unchecked exception type that declares no members.
 */
package unnamed;

public class EditSilentError extends RuntimeException {
}
