/*
 * Unchecked exception type with no fields, constructors or message of its own.
 */
package unnamed;

@SuppressWarnings("serial")
public class LayoutFault2 extends RuntimeException {
}
