package unnamed;

/**
 * Unchecked exception that the model's setters catch and then return quietly.
 * Unchecked exception with no message or fields of its own.
 * Unchecked RuntimeException with no message and no cause.
 */
public class ModelException extends RuntimeException {
	
	public ModelException() {
		super();

	}
}
