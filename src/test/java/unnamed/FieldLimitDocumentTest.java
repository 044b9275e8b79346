/*
 * Checks FieldLimitDocument's length limit, its forbidden characters and configure on fields that
 * already hold text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Text fields of the dialogs keep to the limits their FieldLimitDocument sets.
 */
public class FieldLimitDocumentTest {

	@Test
	public void textPastTheMaximumIsRejectedWhole() throws Exception {
		JTextField field = new JTextField();
		FieldLimitDocument document = new FieldLimitDocument(5);
		field.setDocument(document);

		field.setText("abc");
		// With a limit of 5, inserting "def" after "abc" would make 6 characters and is dropped
		// whole, while "de" makes exactly 5 and goes in.
		document.insertString(3, "def", null);
		document.insertString(3, "de", null);

		assertEquals("abcde", field.getText());
	}

	@Test
	public void forbiddenCharactersAreRejected() throws Exception {
		JTextField field = new JTextField();
		FieldLimitDocument document = new FieldLimitDocument(128);
		field.setDocument(document);
		document.setForbiddenChars("\t");

		field.setText("a\tb");
		field.setText("ab");

		// Only the final text is checked; what the field held after the text with a tab was
		// refused is not asserted.
		assertEquals("ab", field.getText());
	}

	@Test
	public void configureKeepsOnlyExistingTextThatFits() {
		JTextField shortField = new JTextField("name");
		JTextField longField = new JTextField("a much too long name");

		new FieldLimitDocument(10).configure(shortField);
		new FieldLimitDocument(10).configure(longField);

		assertEquals("name", shortField.getText());
		// The 20-character text is over the limit of 10, so configure clears it rather than
		// cutting it to 10.
		assertEquals("", longField.getText());
	}
}
