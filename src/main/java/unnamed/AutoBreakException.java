/*
 * Unchecked exception with no members, caught by AutoBreakDialog's try blocks.
 */
package unnamed;

public class AutoBreakException extends RuntimeException {
    
}
