package unnamed;

/**
 *	RedFlagException2: Error with RedFlagEventAdapter
 */
public class RedFlagException2 extends RuntimeException {

	/**
	 * Constructor for RedFlagException2.
	 */
	public RedFlagException2() {
		// Unchecked, carrying no message or cause.
		super();
	}

}
