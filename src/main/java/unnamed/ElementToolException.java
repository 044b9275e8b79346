/*
 * Declares an unchecked exception type that adds no members of its own.
 */
package unnamed;

@SuppressWarnings("serial")
public class ElementToolException extends RuntimeException {
}
