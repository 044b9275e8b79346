/*
 * Unchecked exception caught by LinkingSelectionListener during logger setup and selection
 * handling.
 */
package unnamed;

public class SelectionException3 extends RuntimeException {

	public SelectionException3() {
		super();
	}
}
