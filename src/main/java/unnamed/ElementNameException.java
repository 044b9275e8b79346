/*
 * Unchecked exception; ElementNameComparator2 catches it and treats the pair as equal.
 */
package unnamed;

public class ElementNameException extends RuntimeException {
	public ElementNameException() {
		super();
	}
}
