package unnamed;

/**
 * Unchecked fault; CalendarEditor catches and discards it in each guarded block.
 */
public class CalendarFault extends RuntimeException { }
