/*
 * Unchecked exception without message or cause, built only by its no-argument constructor.
 */
package unnamed;

public class IconLoaderHolderException extends RuntimeException {

	public IconLoaderHolderException() {
		super();

	}
}
