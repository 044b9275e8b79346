/*
 * Unchecked exception, no fields; each AppLogger2 method catches and drops it.
 */
package unnamed;

public class OptionPaneException extends RuntimeException{
}
