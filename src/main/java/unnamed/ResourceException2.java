/*
 * Unchecked exception caught in DeleteDayBreaksAction's static logger setup.
 */
package unnamed;

public class ResourceException2 extends RuntimeException {
}
