/*
 * Unchecked exception type, created without any message or cause.
 */
package unnamed;

public class ImportManagerException extends RuntimeException{
	
	public ImportManagerException() {
		super();
	}
}
