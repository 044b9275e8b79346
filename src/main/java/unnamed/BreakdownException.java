/*
 * Unchecked exception with no fields; Breakdown.collectValues turns it into an empty value.
 */
package unnamed;

public class BreakdownException extends RuntimeException
  {
  }
