/*
 * Unchecked exception with no message, caught by the stripboard toolbar's setup code.
 */
package unnamed;

public class StripboardToolbarException extends RuntimeException{

	public StripboardToolbarException() {
		super();
	}
}
