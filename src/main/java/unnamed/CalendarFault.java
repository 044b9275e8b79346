package unnamed;

/**
 * Unchecked calendar fault; the model's catch blocks map it to null, false or zero.
 * Unchecked fault; CalendarEditor catches and discards it in each guarded block.
 */
@SuppressWarnings("serial")
public class CalendarFault extends RuntimeException {
}
