package unnamed;

/**
 * The Synopsis text field in Elements Book.
 */
public class SynopsisField extends EditableTextField
{
	//---------------------------------------------------------------------------------------------
	//	Constants
	//---------------------------------------------------------------------------------------------
	
	// convenient name for field
	private static final String fieldName = "SynopsisTextField";

	/**
	 * Caps synopsis text at maxLength, that is 255 characters.
	 */
	private LimitedDocument document;

	// max length for Synopsis
	private static final int maxLength = 255;


	//---------------------------------------------------------------------------------------------
	//
	// CONSTRUCTORS
	//
	//---------------------------------------------------------------------------------------------

	public SynopsisField()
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
	* set up the limited document.
	*/
	private final void setup()
	{
		try {
			// instantiate the document
			document = new LimitedDocument();

			// set the max length
			document.setMaxLength(maxLength);

			// set up the limited document.
			super.setDocument(document);
		} catch (DocumentException2 ignore)
		{
		}
	}

	/**
	 *  Set up fields
	 */
	private final void initialize()
	{
		setup();
	}


	//---------------------------------------------------------------------------------------------
	//
	//  COPY
	//
	//---------------------------------------------------------------------------------------------
	
	/**
	 *  Show the synopsis of the target strip in the field
	 */
	@Override
	public void copyFromStrip()
	{
		try {
			if (target == null)
				return;

			// display information
			super.setText(target.getCurrentStrip().getNotes());
			// Caret at 0 keeps the beginning of a long synopsis visible.
			setCaretPosition(0);
		} catch (Exception ex)
		{
			Tracer.traceError("Error in copying Synopsis data from strip", fieldName, "copyFromStrip", ex);
		}
	}

	/**
	 * Writes the synopsis back to the strip notes. The notes must be non-null, because the
	 * comparison calls equals on them.
	 */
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
			String oldText = strip.getNotes();

			// Only a real change is written, committed and pushed for undo. The cell is stamped
			// and the slot finished either way.
			if (!oldText.equals(text))
			{
				strip.setNotes(text);

				commitChange(ReportColumns.SYNOPSIS_LABEL, oldText);

				// The undo record keeps the previous notes so undo can put them back.
				UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.SYNOPSIS, oldText));
			}

			// stamp the cell
			target.clearStatus();

			// finish the slot
			ScheduleTasks.notifyManagerHidden(53);

		} catch (Exception ex)
		{
			Tracer.traceError("Error in copying Synopsis data to strip", fieldName, "copyToStrip", ex);
		}
	}
}
