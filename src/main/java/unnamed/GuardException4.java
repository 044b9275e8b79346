/*
 * Unchecked exception with no members, caught silently throughout the category panel.
 */
package unnamed;

public class GuardException4 extends RuntimeException {
}
