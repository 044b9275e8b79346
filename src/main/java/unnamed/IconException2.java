/*
 * Unchecked exception with no message or cause, built only by its no-argument constructor.
 */
package unnamed;

public class IconException2 extends RuntimeException {

	public IconException2() {
		super();

	}
}
