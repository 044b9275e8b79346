/*
 * An exception extending RuntimeException that declares nothing of its own.
 */
package unnamed;

public class UndoSilentError extends RuntimeException {
}
