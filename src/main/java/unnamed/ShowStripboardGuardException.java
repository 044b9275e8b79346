/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package unnamed;

public class ShowStripboardGuardException extends RuntimeException {
}
