/*
 * Unchecked exception; VisibilityCheck's day-break and page-eighths lookups catch it and return
 * null or 0.
 */
package unnamed;

public class ExecutionFault extends RuntimeException {
}
