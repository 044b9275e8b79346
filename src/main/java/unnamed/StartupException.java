/*
 * Unchecked exception type carrying no message or cause.
 */
package unnamed;

public class StartupException extends RuntimeException {
	
	public StartupException(){
		super();
	}
}
