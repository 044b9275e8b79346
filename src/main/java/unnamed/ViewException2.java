/*
 * Unchecked exception caught and discarded around SchedulerView's selection and window-settings
 * calls.
 */
package unnamed;

public class ViewException2 extends RuntimeException {

}
