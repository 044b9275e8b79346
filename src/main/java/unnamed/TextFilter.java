package unnamed;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Keeps a text field's content within a number of characters. Installed on the field's own
 * document, so listeners already added to that document stay in place.
 */
public class TextFilter extends DocumentFilter {
    private final int maxLength;

    public TextFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public void applyTo(JTextComponent field) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(this);
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
            throws BadLocationException {
        replace(fb, offset, 0, text, attrs);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // Text beyond the limit is cut off, so a paste keeps what fits.
        int room = maxLength - (fb.getDocument().getLength() - length);
        if (text != null && text.length() > room) {
            text = text.substring(0, Math.max(0, room));
        }
        super.replace(fb, offset, length, text, attrs);
    }
}
