package unnamed;

/**
 * Unchecked exception that holds no message, cause or fields of its own.
 * Unchecked exception that CalendarFormat's methods catch, returning false, zero or nothing.
 */
public class FormatException extends RuntimeException {}
