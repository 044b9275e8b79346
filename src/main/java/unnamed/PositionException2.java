/*
 * Unchecked exception; ElementPositionComparator catches it and returns 0 for the pair.
 */
package unnamed;

public class PositionException2 extends RuntimeException {
	public PositionException2() {
		super();
	}
}
