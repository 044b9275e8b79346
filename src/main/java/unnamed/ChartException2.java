/*
 * Unchecked exception type with no fields or methods of its own.
 */
package unnamed;

public class ChartException2 extends RuntimeException {

}
