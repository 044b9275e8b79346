/*
 * Unchecked exception caught and ignored in PopupWindow's setAutoHide and createWindow.
 */
package unnamed;

public class GuardException65 extends RuntimeException {
}
