/*
 * Unchecked exception; LinkedElementEventHandler.onItemChanged catches it and skips the remaining
 * reload.
 */
package unnamed;

public class LinkedElementException extends RuntimeException {
	
}
