/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class DataException2
    extends RuntimeException {
}
