/*
 * Unchecked exception with no fields; CategoryDialog's OK handler catches and ignores it.
 */
package unnamed;

public class DialogException9 extends RuntimeException
  {
  }
