package unnamed;

/**
 * Unchecked date fault; getFirstTask returns null when it occurs.
 * Unchecked fault type with no fields or message of its own.
 */
@SuppressWarnings("serial")
public class DateFault extends RuntimeException {
}
