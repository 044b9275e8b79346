/*
 * Unchecked exception type, built without any message or cause.
 */
package unnamed;

public class ElementImportException extends RuntimeException{
	
	public ElementImportException() {
		super();
	}
}
