/*
 * Unchecked exception with no members of its own; TabKeyAction methods catch it and return null or
 * quietly.
 */
package unnamed;

public class TabGuardException extends RuntimeException {
}
