/*
 * Text field that shows and edits the current strip's name as its sheet number, limited to 16
 * characters. The constructor calls initialize, which installs the limited document and then sets
 * the field's name, highlighter, bounds and enabled state. copyFromStrip loads the name from the
 * target strip. copyToStrip writes the edited text back to the strip, commits the change and
 * pushes an undo record only when the text differs.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * SheetNumberField.java
 *
 * This class implements the Sheet number text field in the Elements Window.
 */
public class SheetNumberField extends EditableTextField
{
	//---------------------------------------------------------------------------------------------
	//	Constants
	//---------------------------------------------------------------------------------------------
	
	// convenient field name
	private static final String fieldName = "SheetNumberTextField";

	/**
	 * Length-limited model installed by createDocument; stays null if creating it throws
	 * FieldException.
	 */
	private LimitedDocument document = null;

	// max length for sheet number
	private static final int maxLength = 16;

	//---------------------------------------------------------------------------------------------
	//
	// CONSTRUCTORS
	//
	//---------------------------------------------------------------------------------------------

	public SheetNumberField()
	{
		super();

		initialize();
	}

	//---------------------------------------------------------------------------------------------
	//
	// INITIALIZE
	//
	//---------------------------------------------------------------------------------------------

	/**
	 *  Create the limited document
	 */
	private final void createDocument()
	{
		try {
			// set up the limited document.
			document = new LimitedDocument();

			// Caps input at maxLength, so at most 16 characters of sheet number.
			document.setMaxLength(maxLength);

			super.setDocument(document);
		} catch (FieldException ignored) {
		}
	}

	/**
	 *  Set up fields
	 */
	private final void initialize()
	{
		try {
			// The document is installed before anything else, so all later text goes through the
			// length limit.
			createDocument();

			setName("JTextFieldSheet");

			setHighlighter(new BasicTextUI.BasicHighlighter());
			// Absolute bounds: x 7, y 22, width 47, height 20.
			setBounds(new Rectangle(7, 22, 47, 20));

			setup();
		} catch (FieldException ignored) {
		}
	}

	/**
	 * Setup the field
	 */
	public void setup()
	{
		try {
			// Editable only while sheet auto-numbering is off; it is public so it can be
			// re-applied after that setting changes.
			setEnabled(!SchedulerApp.getDocument().getScheduleProp().getSheetAutoNumber());
		} catch (FieldException ignored) {
		}
	}

	//---------------------------------------------------------------------------------------------
	//
	//  COPY
	//
	//---------------------------------------------------------------------------------------------

	@Override
	public void copyFromStrip()
	{
		try {
			// With no target, the field keeps whatever text it had.
			if (target == null)
				return;

			// display information
			super.setText(target.getCurrentStrip().getName());
			// Moves the caret to the start so the beginning of a long number is visible.
			setCaretPosition(0);
		} catch (Exception ex)
		{
			Tracer.traceError("Error in copying Sheet number data from strip", fieldName, "copyFromStrip", ex);
		}
	}

	@Override
	public void copyToStrip()
	{
		try {
			Strip strip = getValue();

			// protect against bad value
			if (strip == null)
				return;

			// detect changes
			String text = getText();
			String oldText = strip.getName();

			// Unchanged text, for example "12A" against "12A", skips the commit and undo record,
			// but the status clear and notify below still run.
			if (!oldText.equals(text))
			{
				strip.setName(text);

				commitChange(ReportColumns.SHEET_NUMBER_ALIAS_LABEL, oldText);

				// The undo record stores the strip key and its previous name under the SHEET kind.
				UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.SHEET, oldText));
			}

			// stamp the cell
			target.clearStatus();

			// finish the slot
			ScheduleTasks.notifyManagerHidden(53);
		} catch (Exception ex)
		{
			Tracer.traceError("Error in copying Sheet Number data to strip", fieldName, "copyToStrip", ex);
		}
	}
}
