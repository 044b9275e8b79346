/*
 * Unchecked exception type caught by ElementId's two setters.
 */
package unnamed;

public class ElementIdException extends RuntimeException {
}
