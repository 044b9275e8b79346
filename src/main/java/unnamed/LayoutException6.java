/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

public class LayoutException6 extends RuntimeException {
	
}
