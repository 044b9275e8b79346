/*
 * Unchecked exception type adding no members to RuntimeException.
 */
package unnamed;

public class GuardException6a extends RuntimeException {
}
