/*
 * Callback contract: valueChanged reports a row range from firstRow to lastRow with a wasAdded
 * flag, and reset takes no arguments.
 */
package unnamed;

public interface SelectionListener2 {

   void valueChanged(int firstRow, int lastRow, boolean wasAdded);

   void reset();

}
