/*
 * Unchecked exception; ElementLinkCountComparator catches it and returns 0 for the pair.
 */
package unnamed;

public class LinkCountException extends RuntimeException {
	public LinkCountException() {
		super();
	}
}
