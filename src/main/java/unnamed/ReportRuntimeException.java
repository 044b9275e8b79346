/*
 * Unchecked exception with no added state, caught locally by ReportDesignXml's methods.
 */
package unnamed;

public class ReportRuntimeException extends RuntimeException
{
}
