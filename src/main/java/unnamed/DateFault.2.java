package unnamed;

/**
 * Unchecked fault type with no fields or message of its own.
 */
public class DateFault extends RuntimeException { }
