/*
 * Unchecked exception with neither message nor cause, made only through its no-argument
 * constructor.
 */
package unnamed;

public class ResourcePathException extends RuntimeException {

	public ResourcePathException() {
		super();

	}
}
