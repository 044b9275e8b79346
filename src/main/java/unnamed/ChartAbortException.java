/*
 * Unchecked exception with no message that DayBreakRenderer2 catches to quietly end a paint step.
 */
package unnamed;

public class ChartAbortException extends RuntimeException
{}
