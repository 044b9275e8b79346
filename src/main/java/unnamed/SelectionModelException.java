/*
 * Unchecked exception having no message or cause, made only through its no-argument constructor.
 */
package unnamed;

public class SelectionModelException extends RuntimeException {

	public SelectionModelException() {
		super();

	}
}
