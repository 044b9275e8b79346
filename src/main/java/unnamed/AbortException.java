/*
 * Unchecked exception used to abort a dialog step quietly.
 */
package unnamed;

public class AbortException extends RuntimeException {
}
