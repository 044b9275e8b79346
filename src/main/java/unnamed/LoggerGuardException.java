/*
 * Unchecked, field-less exception caught by SchedulingLogFormatter's guard blocks.
 */
package unnamed;

@SuppressWarnings("serial")
public class LoggerGuardException extends RuntimeException {
}
