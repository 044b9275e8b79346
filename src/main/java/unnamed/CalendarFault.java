package unnamed;

/**
 * Unchecked calendar fault; the model's catch blocks map it to null, false or zero.
 */
@SuppressWarnings("serial")
public class CalendarFault extends RuntimeException {
}
