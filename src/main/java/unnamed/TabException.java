/*
 * Unchecked exception that PreferencesTabbedPanel catches and ignores while logging errors or
 * starting its demo.
 */
package unnamed;

public class TabException extends RuntimeException {
	
}
