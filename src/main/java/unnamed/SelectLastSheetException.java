/*
 * Unchecked exception type caught by the select-last-sheet action's handlers.
 */
package unnamed;

public class SelectLastSheetException extends RuntimeException {

}
