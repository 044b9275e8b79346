/*
 * Unchecked exception type that MonthLabeller's methods catch and discard.
 */
package unnamed;

public class LabellerFault extends RuntimeException { }
