/*
 * Unchecked exception that carries no message, cause or extra fields.
 */
package unnamed;

public class ReportAbortException extends RuntimeException
{}
