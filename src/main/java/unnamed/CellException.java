package unnamed;

/**
 * Unchecked exception caught by ImageStrip's methods, which then return a default.
 * Unchecked exception with no message, swallowed by SelectionHandler2's cell operations.
 */
public class CellException extends RuntimeException {

	public CellException() {
		super();

	}
}
