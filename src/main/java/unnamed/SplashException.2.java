package unnamed;

/**
 * Unchecked exception that some splash helpers catch and then return quietly.
 */
public class SplashException extends RuntimeException {
	
}
