/*
 * Unchecked exception type caught by the select-active-sheet action's handlers.
 */
package unnamed;

public class SelectActiveSheetException extends RuntimeException {

}
