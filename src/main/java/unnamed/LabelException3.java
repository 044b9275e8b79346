/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class LabelException3 extends RuntimeException {

    
    
    
}
