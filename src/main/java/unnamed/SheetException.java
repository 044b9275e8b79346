/*
 * Unchecked exception with no message, cause or fields.
 */
package unnamed;

public class SheetException extends RuntimeException
  {
  }
