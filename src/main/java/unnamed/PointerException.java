/*
 * Unchecked exception that ListSelectionTool catches and ignores around mouse handling.
 */
package unnamed;

public class PointerException extends RuntimeException {
}
