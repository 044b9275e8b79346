/*
 * Shows a fixed, read-only set of export notes in styled text. The constructor sets the pane to
 * non-editable on white, registers four named styles, appends the note sections in a set order,
 * and returns the caret to the start. Each section uses the same pattern: a title in the large
 * bold style, body text in the plain small style, then one blank line. The data-loss warning is
 * the exception: it is italic, bold and red, and it includes the scheduler's version name.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ExportNotesPane extends JTextPane {

	/**
	 * initStyles assigns these styles. Text appended before that call would be inserted with a
	 * null style.
	 */
	private Style boldLargeStyle = null;
	private Style boldSmallStyle = null;
	private Style plainSmallStyle = null;
	private Style warningStyle = null;

	private Color backgroundColor = Color.white;
	private Color headingColor = Color.blue;
	private Color subheadingColor = Color.green;
	private Color textColor = Color.black;
	private Color warningColor = Color.red;

	/**
	 * Tells appendLine whether to end each title, note or message with a newline. The blank line
	 * after a section relies on this to leave an empty line.
	 */
	private boolean lineBreaks = true;
	private boolean editable = false;

	private int smallFontSize = 11;
	private int largeFontSize = 12;
	private int warningFontSize = 12;

	public ExportNotesPane() {
		initialize();
	}

	/**
	 * The steps run in a fixed order. Styles must exist before populate uses them, and the caret
	 * is reset last so the view starts at the first line rather than the end of the appended text.
	 */
	private final void initialize() {
		try {
			configurePane();
			initStyles();
			populate();
			setCaretPosition(0);
		} catch (NotesPaneException e) {}
	}

	private final void configurePane() {
		try {
			setEditable(false);
			setBackground(backgroundColor);
		} catch (NotesPaneException e) {}
	}

	/**
	 * Clearing the text first means calling this again also wipes any notes already shown. It
	 * returns the pane's document, or null if NotesPaneException is thrown.
	 */
	public StyledDocument initStyles() {
		try {
			setText("");

			StyledDocument doc = (StyledDocument) getDocument();
			warningStyle = createStyle(doc, "Warning", true, true, warningColor, warningFontSize);
			boldLargeStyle = createStyle(doc, "BoldLarge", false, true, headingColor, largeFontSize);
			boldSmallStyle = createStyle(doc, "BoldSmall", false, true, subheadingColor, smallFontSize);
			plainSmallStyle = createStyle(doc, "PlainSmall", false, false, textColor, smallFontSize);
			return doc;
		} catch (NotesPaneException e) {
			return null;
		}
	}

	/**
	 * A null parent means the style inherits no attributes. The italic flag comes before the bold
	 * flag, so only the warning style sets both.
	 */
	private final Style createStyle(StyledDocument doc, String styleName, boolean italic, boolean bold, Color color, int fontSize) {
		try {
			Style style = doc.addStyle(styleName, null);
			StyleConstants.setItalic(style, italic);
			StyleConstants.setBold(style, bold);
			StyleConstants.setForeground(style, color);
			StyleConstants.setFontSize(style, fontSize);

			return style;
		} catch (NotesPaneException e) {
			return null;
		}
	}

	/**
	 * Text always goes to the current end of the document. A BadLocationException is only traced
	 * and the text is dropped.
	 */
	private final void appendLine(String text, Style style, boolean addBreak) {
		try {
			String message = text;
			if (addBreak) message = message + "\n";

			StyledDocument doc = (StyledDocument) getDocument();
			doc.insertString(doc.getLength(), message, style);
		} catch (BadLocationException ble) {
			Tracer.trace("Error in inserting text!");
		}
	}

	private final void appendText(String text, Style style) {
		try {
			appendLine(text, style, false);
		} catch (NotesPaneException e) {}
	}

	/**
	 * Inserts a single newline. Because the previous line already ended with one, this leaves an
	 * empty line between sections.
	 */
	private final void appendBlankLine() {
		try {
			appendText("\n", plainSmallStyle);
		} catch (NotesPaneException e) {}
	}

	/**
	 * Writes "label : " in the subheading style, then the text in the plain style on the same
	 * line.
	 */
	private final void appendLabeledNote(String label, String text) {
		try {
			appendText(label + " : ", boldSmallStyle);
			appendLine(text, plainSmallStyle, lineBreaks);
		} catch (NotesPaneException e) {}
	}

	private final void addDataLossWarning() {
		try {
			String version = SchedulerApp.timeFormat.getVersionName();
			String message = "Warning! Due to the advancements in EP Scheduling " + version + ", some data loss may occur when exported to Scheduling 3.7, such as";
			appendLine(message, warningStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addCategoryNote() {
		try {
			String title = "Category & Elements";
			String note = "Unit category and its elements can not be exported." + "\nOnly the first 31 regular categories and their elements can be exported." + "\nElement\u00ef\u00bf\u00bds custom property values are truncated to maximum of 254 characters." + "\nElement Names over 119 characters will be truncated.";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addCalendarNote() {
		try {
			String title = "Calendar";
			String note = "Only the default calendar\u00ef\u00bf\u00bds special days and dates will be exported. All other will be dropped.";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addDoodNote() {
		try {
			String title = "DOOD";
			String note = "Number of days between Drop/Pickup is set to 10 as default.";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addStripLayoutNote() {
		try {
			String title = "Strip Layouts";
			String note = "Maximum of 8 Strip Layouts can be exported";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addReportLayoutNote() {
		try {
			String title = "Report Layouts";
			String note = "Maximum of 32 Report Layouts can be exported.";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addStripBoardNote() {
		try {
			String title = "Strip Boards";
			String note = "Maximum of 10 Strip Boards can be exported.";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	public void addCalendarUnsupportedNote() {
		try {
			String title = "Calendar";
			String note = "The Calendar feature is not supported in this previous version. \n";
			appendLine(title, boldLargeStyle, lineBreaks);
			appendLine(note, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	private final void addPressOkNote() {
		try {
			String message = "Press OK to continue.";
			appendLine(message, plainSmallStyle, lineBreaks);

			appendBlankLine();
		} catch (NotesPaneException e) {}
	}

	/**
	 * Appends every section in this order without clearing first. Calling it again duplicates the
	 * notes unless initStyles runs before it.
	 */
	public void populate() {
		try {
			addDataLossWarning();
			addCalendarUnsupportedNote();
			addCategoryNote();
			addCalendarNote();
			addDoodNote();
			addStripLayoutNote();
			addReportLayoutNote();
			addStripBoardNote();
			addPressOkNote();
		} catch (NotesPaneException e) {}
	}
}
