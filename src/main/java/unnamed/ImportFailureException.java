/*
 * Runtime exception with a single constructor that takes no arguments and records no details.
 */
package unnamed;

//============================================================================ 
 public class ImportFailureException extends RuntimeException {
	 
	/**
	 * Passes nothing to the superclass, so getMessage and getCause both return null.
	 */
	public ImportFailureException() { 
		super(); 
	}
}
//============================================================================
// End
//============================================================================
