/*
 * Unchecked exception with no members of its own; the WindowBounds setters catch it.
 */
package unnamed;

public class WindowBoundsException extends RuntimeException {

    
    
    
}
