/*
 * Unchecked exception that TimeChartWindow catches in its building and window-settings steps.
 */
package unnamed;

public class UiException extends RuntimeException {	
}
