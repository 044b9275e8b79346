/*
 * Unchecked exception with no message; JobReportRenderer.formatItem catches it and leaves the item
 * as it is.
 */
package unnamed;

public class JobAbortException extends RuntimeException
{}
