package unnamed;

/**
 * Unchecked. Caught in DateUtils, giving null (or 0 for the date parts) instead of a value.
 */
public class DateUtilsGuardException extends RuntimeException {
}
