/*
 * Unchecked exception with no fields; ReportPage catches it and skips that step.
 */
package unnamed;

public class PaintException3 extends RuntimeException
  {
  }
