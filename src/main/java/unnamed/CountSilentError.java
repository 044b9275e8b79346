/*
 * A RuntimeException subclass with no members of its own.
 */
package unnamed;

public class CountSilentError extends RuntimeException {
}
