/*
 * Unchecked exception with no members of its own; FindSelectFrame's handlers catch it and return
 * quietly.
 */
package unnamed;

public class FindSelectException extends RuntimeException {

    
    
    
}
