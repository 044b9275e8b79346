/*
 * Unchecked exception; ElementParsers.selectList catches it and returns a null list.
 */
package unnamed;

public class ListException2 extends RuntimeException
   {
   }
