/*
 * Unchecked exception with no message or cause; many EpsfFile wrappers catch it and return null,
 * false or a traced message.
 */
package unnamed;

public class SectionRuntimeException extends RuntimeException {
	
	public SectionRuntimeException() {
	}
}
