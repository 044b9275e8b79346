/*
 * Unchecked exception; ElementRankComparator catches it and returns 0 for the pair.
 */
package unnamed;

public class RankException extends RuntimeException {

	public RankException() {
		super();
	}

}
