package unnamed;

/**
 * Unchecked exception that RangeSelectionPanel's methods catch and drop.
 */
public class RangeException extends java.lang.RuntimeException {

	public RangeException() {
		super();
	}
	
}
