/*
 * Unchecked exception with no message; SchedulerReportRenderer.formatItem catches it and leaves
 * the item as it is.
 */
package unnamed;

public class TextAbortException extends RuntimeException
{}
