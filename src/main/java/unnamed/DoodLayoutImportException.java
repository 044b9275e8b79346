/*
 * Unchecked exception whose only constructor sets neither a message nor a cause.
 */
package unnamed;

public class DoodLayoutImportException extends RuntimeException{
	
	public DoodLayoutImportException() {
		super();
	}
}
//=======================================================================
// End
//=======================================================================
