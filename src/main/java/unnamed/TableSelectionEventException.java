/*
 * Unchecked exception with no message or cause, created solely by its no-argument constructor.
 */
package unnamed;

public class TableSelectionEventException extends RuntimeException {

	public TableSelectionEventException() {
		super();

	}
}
