/*
 * Unchecked exception with no message, caught around the base toolbar's setup steps.
 */
package unnamed;

public class ToolbarComponentException extends RuntimeException{
	
	public ToolbarComponentException() {
		super();
	}
}
