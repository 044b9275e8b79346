/*
 * Unchecked exception with no message; ReportRenderer2 methods catch it to quietly stop the
 * current step.
 */
package unnamed;

public class RenderAbortException extends RuntimeException
{}
