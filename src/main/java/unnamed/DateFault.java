package unnamed;

/**
 * Unchecked date fault; getFirstTask returns null when it occurs.
 */
@SuppressWarnings("serial")
public class DateFault extends RuntimeException {
}
