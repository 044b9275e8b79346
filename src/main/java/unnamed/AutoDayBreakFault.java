/*
 * Unchecked exception caught by AutoDayBreakAction's static initializer while fetching its logger.
 */
package unnamed;

public class AutoDayBreakFault extends RuntimeException {
}
