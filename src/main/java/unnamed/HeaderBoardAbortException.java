/*
 * Unchecked exception that HeaderBoardToggleAction's methods catch, returning without further
 * effect.
 */
package unnamed;

public class HeaderBoardAbortException extends RuntimeException {
}
