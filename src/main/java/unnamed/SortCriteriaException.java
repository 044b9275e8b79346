/*
 * Unchecked exception with no message; SortSelectCriteria methods catch it.
 */
package unnamed;

public class SortCriteriaException extends RuntimeException {

    public SortCriteriaException() {
    }
}
