/*
 * Unchecked exception that adds nothing to RuntimeException.
 */
package unnamed;

public class SpareGuard extends RuntimeException {

}
