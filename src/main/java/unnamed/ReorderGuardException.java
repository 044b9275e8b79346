/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package unnamed;

public class ReorderGuardException extends RuntimeException {
}
