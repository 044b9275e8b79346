/*
 * An unchecked exception with no members. ShowSheetViewAction catches and ignores it in setTarget
 * and actionPerformed.
 */
package unnamed;

public class ShowSheetViewGuardException extends RuntimeException {
}
