/*
 * Unchecked exception type declaring no fields, constructors or message of its own.
 */
package unnamed;

@SuppressWarnings("serial")
public class ItemFault extends RuntimeException {
}
