package unnamed;

/**
 * Unchecked RuntimeException with no message and no cause.
 */
public class ModelException extends RuntimeException {

	public ModelException() {
		super();

	}
}
