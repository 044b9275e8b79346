/*
 * Unchecked exception with no message, which the print settings panel catches and drops.
 */
package unnamed;

public class PanelException extends java.lang.RuntimeException {

	public PanelException() {
		super();
	}
	
}
