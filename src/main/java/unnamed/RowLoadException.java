/*
 * Unchecked exception that SimpleRowPainter.layoutPage swallows while building layouts.
 */
package unnamed;

public class RowLoadException extends RuntimeException {

   public RowLoadException() {
   }
}
