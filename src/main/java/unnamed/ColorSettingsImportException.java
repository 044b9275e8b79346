/*
 * Unchecked exception type with no message or cause.
 */
package unnamed;

public class ColorSettingsImportException extends RuntimeException{
	
	public ColorSettingsImportException() {
		super();
	}
}
