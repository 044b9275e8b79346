/*
 * Unchecked exception carrying no message, cause or extra state of its own.
 */
package unnamed;

public class ReportException5 extends RuntimeException {}
