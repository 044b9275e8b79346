/*
 * Unchecked exception caught by MoveToBoneyardAction's static initializer, leaving its logger
 * null.
 */
package unnamed;

public class BoneyardMoveFault extends RuntimeException {
}
