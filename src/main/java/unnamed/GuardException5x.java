/*
 * Unchecked exception that BaseDialog catches and ignores around many calls.
 */
package unnamed;

public class GuardException5x extends RuntimeException {
}
