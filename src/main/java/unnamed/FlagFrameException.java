/*
 * Unchecked exception that the calendar listener catches, printing its stack trace.
 */
package unnamed;

public class FlagFrameException extends RuntimeException {
}
