/*
 * Unchecked exception with no fields; ReportDesignUtil catches it.
 */
package unnamed;

public class ReportAreaException extends RuntimeException
{
}
