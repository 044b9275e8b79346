/*
 * Unchecked exception that CalendarEntryPainter catches to abandon a paint step.
 */
package unnamed;

public class RenderAbortException2 extends RuntimeException {
   public RenderAbortException2() {
   }
}
