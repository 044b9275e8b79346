/*
 * Unchecked exception that FocusTracker catches and ignores around focus-manager calls.
 */
package unnamed;

public class GuardException6e extends RuntimeException {
}
