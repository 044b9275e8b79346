package unnamed;

/**
 * Unchecked exception that the model's setters catch and then return quietly.
 */
public class ModelException extends RuntimeException {
	
}
