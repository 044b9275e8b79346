/*
 * Unchecked exception; ElementSortKeyComparator catches it and returns 0 for the pair.
 */
package unnamed;

public class SortKeyException extends RuntimeException {

	public SortKeyException() {
		super();
	}

}
