/*
 * Unchecked exception caught in SpecialDayAction's logger setup and in insertDay.
 */
package unnamed;

public class SpecialDayFault extends RuntimeException {
}
