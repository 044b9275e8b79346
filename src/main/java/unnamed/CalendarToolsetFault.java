/*
 * Unchecked exception caught by CalendarToolset's static initializer, leaving its logger null.
 */
package unnamed;

public class CalendarToolsetFault extends RuntimeException {
}
