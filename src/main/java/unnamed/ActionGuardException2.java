/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package unnamed;

public class ActionGuardException2 extends RuntimeException {
}
