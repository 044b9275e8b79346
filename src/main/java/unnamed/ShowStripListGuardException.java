/*
 * An unchecked exception with no members. ShowStripListAction catches and ignores it in setTarget
 * and actionPerformed.
 */
package unnamed;

public class ShowStripListGuardException extends RuntimeException {
}
