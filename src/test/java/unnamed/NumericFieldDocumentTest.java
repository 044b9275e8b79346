package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The number fields of the dialogs keep what is typed into them within their rules: the minimum
 * days of a property (PropertyDialog, 0 to 999, may be left empty) and the pages per day of the
 * auto day breaks (AutoBreakDialog, a decimal number of at most 5 characters).
 */
public class NumericFieldDocumentTest {

	/** Types the text one character at a time at the end, as a user does. */
	private static void type(JTextField field, String text) throws Exception {
		for (char c : text.toCharArray()) {
			field.getDocument().insertString(field.getDocument().getLength(), String.valueOf(c), null);
		}
	}

	@Test
	public void minimumDaysStayWithinTheirRange() throws Exception {
		JTextField field = new JTextField();
		BoundedIntDocument days = new BoundedIntDocument(0, 999);
		days.setAllowEmpty(true);
		days.configure(field);

		type(field, "1205");
		assertEquals("120", field.getText());

		type(field, "x");
		assertEquals("120", field.getText());

		field.setText("");
		assertEquals("", field.getText());
	}

	@Test
	public void pagesPerDayTakeOneDecimalNumberOfFiveCharacters() throws Exception {
		JTextField field = new JTextField();
		FilteredDocument pages = new FilteredDocument();
		pages.setMaxChars(5);
		field.setDocument(pages);

		type(field, "2.5.a");
		assertEquals("2.5", field.getText());

		type(field, "1234");
		assertEquals("2.512", field.getText());

		// A paste longer than the room left is refused whole.
		field.setText("2.");
		field.setCaretPosition(2);
		field.replaceSelection("5678");
		assertEquals("2.", field.getText());
	}
}
