/*
 * An unchecked exception that ContextMenuHandler catches and ignores when building menus.
 */
package unnamed;

public class StopException2 extends RuntimeException {
}
