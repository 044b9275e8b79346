package unnamed;

/**
 *	RedFlagDialogException: Error with EditRedFlagDialog
 */
public class RedFlagDialogException extends RuntimeException {

	/**
	 * Constructor for RedFlagDialogException.
	 */
	public RedFlagDialogException() {
		// Unchecked, so the empty catch blocks compile without throws clauses.
		super();
	}

}
