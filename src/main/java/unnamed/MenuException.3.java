/*
 * Unchecked exception that WindowMenu catches around its menu actions and lookups.
 */
package unnamed;

public class MenuException extends RuntimeException {
}
