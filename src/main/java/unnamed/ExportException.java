package unnamed;

/**
 * Exception class for export manager
 */
public class ExportException extends RuntimeException {
   /**
    * Unchecked and without a message, so callers need not declare it.
    */
   public ExportException() { super(); }
}
