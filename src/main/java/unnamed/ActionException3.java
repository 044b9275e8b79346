/*
 * Unchecked exception that ToolbarAction's setters and helpers catch and ignore.
 */
package unnamed;

public class ActionException3 extends RuntimeException {
}
