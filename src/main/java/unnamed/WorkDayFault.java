package unnamed;

/**
 * Unchecked exception caught in InsertWorkDayAction's logger setup and in setModel.
 */
public class WorkDayFault extends RuntimeException {
}
