package unnamed;

/**
 * Unchecked exception with no members of its own.
 */
public class DialogException extends RuntimeException {
	
}
