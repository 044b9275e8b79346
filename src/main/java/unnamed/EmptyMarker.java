/*
 * A class with no fields or methods, only a no-argument constructor.
 */
package unnamed;

public class EmptyMarker {

	public EmptyMarker() {}
}
