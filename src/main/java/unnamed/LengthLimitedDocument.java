/*
 * Text document that rejects insertions past a length limit and, optionally, any text that does
 * not parse as an int, beeping on each rejection.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 *    Length-limited document, optionally accepting numeric input only
 */

public class LengthLimitedDocument extends PlainDocument {

    private int     maxLength   = 9999;
    private boolean numericOnly;

    public LengthLimitedDocument(int maxLength, boolean numericOnly) {

        this.maxLength = maxLength;
        this.numericOnly = numericOnly;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException {

        if (getLength() + str.length() > maxLength) {
            Beeper.beep2();
            return;
        }

        try {
            if (numericOnly) {
                // Parsing serves only as a check: "-5" passes, while "5a" or "" throws and is
                // rejected. Each inserted piece is tested alone, not the resulting text.
                Integer.parseInt(str);
            }

            super.insertString(offs, str, a);
        } catch (NumberFormatException exception) {
            Beeper.beep2();
        }
    }
}
