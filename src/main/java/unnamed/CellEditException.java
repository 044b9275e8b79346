/*
 * Unchecked exception the cell editor catches, answering false or ignoring the step.
 */
package unnamed;

public class CellEditException extends RuntimeException {
}
