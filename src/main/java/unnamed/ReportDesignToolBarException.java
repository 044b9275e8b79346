/*
 * Unchecked exception that ReportDesignToolBar's methods catch and then ignore.
 */
package unnamed;

public class ReportDesignToolBarException extends RuntimeException {
}
