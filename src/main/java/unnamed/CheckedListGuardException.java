/*
 * Unchecked exception with no members of its own; CheckedListPanel methods catch it and fall back
 * to null, false or a plain return.
 */
package unnamed;

public class CheckedListGuardException extends RuntimeException {
}
