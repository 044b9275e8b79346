/*
 * An unchecked exception that declares no fields, constructors or methods of its own.
 */
package unnamed;

public class ValidationException5 extends RuntimeException {
}
