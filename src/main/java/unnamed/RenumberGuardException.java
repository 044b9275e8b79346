/*
 * An unchecked exception with no members. RenumberSheetsAction catches and ignores it around its
 * logger setup and setTarget.
 */
package unnamed;

public class RenumberGuardException extends RuntimeException {
}
