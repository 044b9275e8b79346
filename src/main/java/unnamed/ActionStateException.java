/*
 * Unchecked exception carrying no state beyond what RuntimeException itself provides.
 */
package unnamed;

public class ActionStateException
        extends RuntimeException {
}
