/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class FindControlException extends RuntimeException {

    
    
    
}
