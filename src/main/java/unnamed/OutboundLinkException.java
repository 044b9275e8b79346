/*
 * Unchecked exception; ElementOutboundLinkComparator catches it and returns 0 for the pair.
 */
package unnamed;

public class OutboundLinkException extends RuntimeException {

	public OutboundLinkException() {
		super();
	}

}
