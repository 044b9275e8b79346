/*
 * Unchecked exception that PopupMenuDismisser catches and ignores while dismissing popups.
 */
package unnamed;

public class GuardException63 extends RuntimeException {
}
