/*
 * Unchecked exception with no members; ElementNameComparator catches it and compares as equal.
 */
package unnamed;

public class NameComparatorException extends RuntimeException {
	
}
