/*
 * Unchecked exception with no members; ElementCountComparator catches it and compares as equal.
 */
package unnamed;

public class CountComparatorException extends RuntimeException {

}
