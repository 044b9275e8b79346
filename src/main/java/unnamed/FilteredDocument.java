package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FilteredDocument extends PlainDocument {

    public static final String DECIMAL_CHARS   = "0123456789.";

    // Allowable characters
    public String              allowedChars    = null;
    public boolean             allowNegative   = false;
    public int                 maxChars        = 10;

    /**
     * Construct a decimal input-only document for a text component; the
     * characters 0-9 and . are accepted
     */
    public FilteredDocument() {
        this(DECIMAL_CHARS);
    }

    public FilteredDocument(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    public void setAllowNegative(boolean state) {
        // Takes effect only while the set is still exactly DECIMAL_CHARS; the appended "-" makes
        // later calls no-ops.
        if (state && allowedChars.equals(DECIMAL_CHARS)) {
            allowNegative = state;
            allowedChars = allowedChars + "-";
        }
    }

    public void setMaxChars(int num) {
        try {
            maxChars = num;
        } catch (FilteredDocumentException e) {}
    }

    @Override
    public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
        try {
            if (string == null) {
                return;
            } else if ((getLength() + string.length() > maxChars)) {
                return;
            }

            // Find if string is allowed string
            for (int i = 0; i < string.length(); i++) {
                // One disallowed character refuses the whole insert.
                if (allowedChars.indexOf(String.valueOf(string.charAt(i))) == -1) {
                    return;
                }
            }

            // Check if already a decimal point
            if (allowedChars.equals(DECIMAL_CHARS) || (allowedChars.equals(DECIMAL_CHARS + "-") && allowNegative == true)) {
                // Check if string to insert has a decimal point
                if (string.indexOf(".") != -1) {
                    // Check if text document string already has a decimal point
                    if (getText(0, getLength()).indexOf(".") != -1) {
                        // Keeps at most one '.' in the document.
                        return;
                    }
                }
            }
            // See if string is a single negative token appended to beginning
            if ((allowNegative == true) && (string.indexOf("-") != -1)) {
                // A '-' is accepted only as the first character of an insert at offset 0.
                if ((string.indexOf("-") != 0 || offset != 0)) {
                    return;
                }
            }
            // All checks passed...insert the String
            super.insertString(offset, string, attributeSet);

        } catch (FilteredDocumentException e) {}

    }
}
