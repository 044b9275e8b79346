package unnamed;

/**
 * Unchecked and without a message; CalendarFormatContext catches it and returns null or 0 instead.
 */
public class CalendarQueryFailure extends RuntimeException {}
