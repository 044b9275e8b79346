/*
 * Unchecked exception that AbstractInsertDayAction catches, so its checks then answer false.
 */
package unnamed;

public class InsertDayAbortException extends RuntimeException {
}
