package unnamed;

/**
 * <p>Title: CategoryDataException</p>
 * <p>Description: An exception class caught internally by CategoryIO.
 * </p>
 */

public class CategoryDataException
extends RuntimeException {

   /**
    * Unchecked. CategoryIO catches it and drops it without logging.
    */
   public CategoryDataException() {
   }

}
