/*
 * Unchecked exception with no members; ElementNumberComparator catches it and compares as equal.
 */
package unnamed;

public class NumberComparatorException extends RuntimeException {
	
}
