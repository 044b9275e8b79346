/*
 * Unchecked exception with no message or cause, built by one no-argument constructor.
 */
package unnamed;

public class PinnedException extends RuntimeException {

	public PinnedException() {
		super();
	}

}
