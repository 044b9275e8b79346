/*
 * Unchecked exception; ScheduleLocation.toString returns null when it is caught.
 */
package unnamed;

public class FormatRuntimeException extends RuntimeException {
}
