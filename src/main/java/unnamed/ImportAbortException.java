/*
 * Unchecked exception, so methods may throw it without declaring it in a throws clause.
 */
package unnamed;

//============================================================================ 
 public class ImportAbortException extends RuntimeException {
	 
	/**
	 * Chains to RuntimeException's no-argument constructor, so the message and cause stay null.
	 */
	public ImportAbortException() { 
		super(); 
	}
}
//============================================================================
// End
//============================================================================
