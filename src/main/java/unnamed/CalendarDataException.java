package unnamed;

/**
 * <p>Title: CalendarDataException</p>
 * <p>Description: An exception class caught internally by CalendarIO.
 * </p>
 */

public class CalendarDataException
extends RuntimeException {

   /**
    * Unchecked. CalendarIO catches it and drops it without logging.
    */
   public CalendarDataException() {
   }

}
