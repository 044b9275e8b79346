/*
 * Unchecked exception with no message or cause, created only through its no-argument constructor.
 */
package unnamed;

public class CellValueException extends RuntimeException {

	public CellValueException() {
		super();

	}
}
