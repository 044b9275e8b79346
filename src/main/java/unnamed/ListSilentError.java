/*
 * An exception extending RuntimeException that adds no fields or methods.
 */
package unnamed;

public class ListSilentError extends RuntimeException {
}
