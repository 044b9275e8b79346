/*
 * Unchecked exception with no members; BoardLayoutPanel methods catch and ignore it.
 */
package unnamed;

public class PanelException4 extends RuntimeException {
}
