/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class DialogException8 extends RuntimeException {

    
    
    
}
