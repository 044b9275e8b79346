/*
 * Unchecked exception with only a no-argument constructor, carrying no message.
 */
package unnamed;

public class PaintException4 extends RuntimeException {

   public PaintException4() {
   }
   
}
