/*
 * Unchecked exception lacking message and cause, created only via its no-argument constructor.
 */
package unnamed;

public class SelectionException2 extends RuntimeException {

	public SelectionException2() {
		super();

	}
}
