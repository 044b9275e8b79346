package unnamed;

/**
 * Unchecked exception that RangeSelectionPanel's methods catch and drop.
 * Unchecked exception with no members of its own.
 * Unchecked exception with no message, cause or added fields.
 */
public class RangeException extends java.lang.RuntimeException {

	public RangeException() {
		super();
	}
	
}
