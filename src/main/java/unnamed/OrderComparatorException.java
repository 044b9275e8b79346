/*
 * Unchecked exception with no members; ElementOrderComparator catches it and compares as equal.
 */
package unnamed;

public class OrderComparatorException extends RuntimeException {
	
}
