/*
 * Caps the total length of a plain text document and beeps instead of inserting text that would
 * exceed it.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument {
  /**
   * A new document allows up to 9999 characters until setMaxLength is called.
   */
  private int maxLength = 9999;



  public void setMaxLength(int val) {
    try {
      maxLength = val;
    } catch (DocumentFailureException ex) {
    }
  }

  public void insertString(int offset, String str, AttributeSet attSet) throws
      BadLocationException {

    // Rejects the whole insertion, not just the excess: with 8 characters and a limit of 10,
    // inserting "abc" gives 11, so nothing is added; a null string throws NullPointerException
    // here.
    if((this.getLength() + str.length()) > maxLength)  {
      Beeper.beep2();
      return;
    }
    try {
      super.insertString(offset, str, attSet);
    } catch (Exception e) {
      // A failed insert, such as a bad offset, beeps instead of propagating.
      Beeper.beep2();
    }
  }



}
