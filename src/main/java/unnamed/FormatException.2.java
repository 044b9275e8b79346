package unnamed;

/**
 * Unchecked exception that CalendarFormat's methods catch, returning false, zero or nothing.
 */
public class FormatException extends RuntimeException {
}
