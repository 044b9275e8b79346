/*
 * Unchecked exception with only the implicit default constructor, so no message or cause.
 */
package unnamed;

public class ValueConverterException extends RuntimeException {
}
