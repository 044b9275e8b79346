/*
 * Unchecked exception carrying no message; AboutDialog swallows it at each step.
 */
package unnamed;

public class AboutRuntimeException extends RuntimeException {
}
