/*
 * Unchecked exception that BoardScrollPanel's methods catch and swallow, returning null or false.
 */
package unnamed;

public class BoardPanelAbortException extends RuntimeException {
}
