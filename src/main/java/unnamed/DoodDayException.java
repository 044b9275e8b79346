/*
 * Unchecked exception with no message; DoodDay's setters catch and ignore it.
 */
package unnamed;

public class DoodDayException extends RuntimeException {
}
