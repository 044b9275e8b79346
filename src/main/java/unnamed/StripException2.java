/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class StripException2
    extends RuntimeException {
}
