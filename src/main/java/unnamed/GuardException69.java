/*
 * Unchecked exception type adding no members to RuntimeException.
 */
package unnamed;

public class GuardException69 extends RuntimeException {
}
