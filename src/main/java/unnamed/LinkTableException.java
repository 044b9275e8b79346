/*
 * Unchecked exception caught throughout ElementLinkTableModel, which then returns a default or
 * does nothing.
 */
package unnamed;

/**
 * @see ElementLinkTableModel
 */
public class LinkTableException extends RuntimeException {

	public LinkTableException() {
		super();
	}

}
