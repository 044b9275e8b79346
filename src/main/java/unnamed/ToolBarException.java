/*
 * Unchecked exception ActionToolBar catches, returning null or skipping the action.
 */
package unnamed;

public class ToolBarException extends RuntimeException {
}
