/*
 * Unchecked exception that AbstractPaintedItem catches, falling back to null paints.
 */
package unnamed;

public class PaintException2 extends RuntimeException {
}
