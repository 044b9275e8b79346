/*
 * Unchecked exception that the window's setup and save helpers catch and ignore.
 */
package unnamed;

public class UiException extends RuntimeException {
	
}
