package unnamed;

/** MonthPanelException is the exception for MonthPanel. */

public class MonthPanelException extends RuntimeException {
}
