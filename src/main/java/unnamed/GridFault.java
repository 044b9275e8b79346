/*
 * Unchecked exception that CalendarHitTester catches, returning null from each guarded method.
 */
package unnamed;

@SuppressWarnings("serial")
public class GridFault extends RuntimeException {
}
