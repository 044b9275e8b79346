/*
 * Unchecked exception type with no fields, constructors or message of its own.
 */
package unnamed;

@SuppressWarnings("serial")
public class ActionFault extends RuntimeException {
}
