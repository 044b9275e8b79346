/*
 * Unchecked exception that LogService.configureLogging catches and ignores.
 */
package unnamed;

public class LoggingGuard extends RuntimeException {

}
