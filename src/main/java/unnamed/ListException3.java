/*
 * Unchecked exception with no fields; ItemList catches it and returns defaults.
 */
package unnamed;

public class ListException3 extends RuntimeException
  {
  }
