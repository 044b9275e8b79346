/*
 * Unchecked exception caught in CutAction's static logger setup, leaving LOG null.
 */
package unnamed;

public class LogException extends RuntimeException {
}
