/*
 * Unchecked exception with only a default constructor; ErrorLog.logError swallows it.
 */
package unnamed;

public class LogFailureException extends RuntimeException {
}
