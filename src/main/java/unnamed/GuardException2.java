/*
 * An unchecked exception type with no members of its own, which the dialog's try blocks catch and
 * ignore.
 */
package unnamed;

public class GuardException2 extends RuntimeException {
}
