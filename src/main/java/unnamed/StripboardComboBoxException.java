/*
 * Unchecked exception with no members; combo box listeners and overrides swallow it.
 */
package unnamed;

public class StripboardComboBoxException  extends RuntimeException {
}
