/*
 * Unchecked exception with only the implicit constructor; it holds no message or fields.
 */
package unnamed;

public class ThemeException extends RuntimeException{
}
