/*
 * Unchecked exception type declaring nothing beyond RuntimeException.
 */
package unnamed;

public class TreeRendererException extends RuntimeException
  {

  }
