/*
 * Unchecked exception caught by BoneyardToolset's static initializer, leaving its logger null.
 */
package unnamed;

public class BoneyardActionFault extends RuntimeException {
}
