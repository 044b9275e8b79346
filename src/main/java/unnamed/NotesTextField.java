package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Editor field used for displaying a strip's Notes field
 * 
 */

public class NotesTextField extends EditableTextField
{

	// ---- Public Methods ----------
	@Override
	public void copyFromStrip()
	{
		try
		{
			// With no target there is no strip to load, so the field keeps its text.
			if( super.target == null )
				return;
			super.setText(super.target.getCurrentStrip().getAux3());
			setCaretPosition(0);

		}
		catch( Exception exptn )
		{
			Tracer.traceError
			( "Error in copying Notes data from strip",
					componentName, "copyFromStrip", exptn);
		}
	}

	@Override
	public void copyToStrip()
	{
		try
		{
			Strip strip = getValue();
			if( strip == null )
			{
				return;
			}
			String nextValue = getText();
			String prevValue = strip.getAux3();

			// Unchanged text writes nothing, commits nothing and pushes no undo record.
			if ( prevValue.equals( nextValue ) == false )
			{
				strip.setAux3(nextValue);
				// The strip is updated first; commitChange and the undo record receive the old
				// value.
				commitChange(ReportColumns.COMMENTS_LABEL, prevValue);
				UndoManager.pushUndo( new EditRecord( strip.getKey(),"",
						EditRecord.COMMENTS, prevValue ));
			}
			
			// Status is cleared and the slot finished even when nothing changed.
			super.target.clearStatus(); 
			
			ScheduleTasks.notifyManagerHidden( 53 );
		}
		catch( Exception exptn )
		{
			Tracer.traceError
			( "Error in copying Notes data to strip",
					componentName, "copyToStrip", exptn);
		}
	}


	// ---- Private Variables -----------

	/**Name of component */
	private static final String componentName = "NotesTextField";

	/**Reference to limited document to restrict MAX_LENGTH as 255 */
	private LimitedDocument document;

	/**Maximum length of this field*/
	private static final int maxLength = 255;


	// ---- Private Methods ------------

	/**
	 * Method used for setting up the document model for this component
	 */
	private final void setup()
	{
		try
		{
			document = new LimitedDocument();
			document.setMaxLength(maxLength);
			super.setDocument( document );
		}
		catch(NotesTextException e)
		{
			
		}
	}

	/**
	 * Sets basic properties like Highlighter and Rectangle for this Field
	 */
	private final void initComponent()
	{
		try
		{
			setup();
			setHighlighter( new BasicTextUI.BasicHighlighter() );
			Rectangle bounds = new Rectangle(5, 148, 462, 20);
			setBounds( bounds );
		}
		catch(NotesTextException e)
		{
		}
	}


	// ---- Public Constructors --------
	/**
	 * Constructor used for displaying Notes field.
	 */
	public NotesTextField()
	{
		initComponent();
	}
}
