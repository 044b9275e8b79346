package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Editor field used for displaying a strip's Script Page field
 */
public class ScriptPageTextField extends EditableTextField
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
			super.setText(super.target.getCurrentStrip().getAux1());
			setCaretPosition(0);

		}
		catch( Exception exptn )
		{
			Tracer.traceError
				( "Error in copying Scrip Page data from strip",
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
			String prevValue = strip.getAux1();
			
			// Unchanged text writes nothing, commits nothing and pushes no undo record.
			if ( prevValue.equals( nextValue ) == false )
			{
				
				strip.setAux1(nextValue);
				// The strip is updated first; commitChange and the undo record receive the old
				// value.
				commitChange( ReportColumns.SCRIPT_PAGE_LABEL,  prevValue);
				UndoManager.pushUndo( new EditRecord( strip.getKey(), "",
				EditRecord.SCRIPT_PAGES, prevValue ));
			}
			// Status is cleared and the slot finished even when nothing changed.
			super.target.clearStatus(); 
			
			ScheduleTasks.notifyManagerHidden( 53 );
		}
		catch( Exception exptn )
		{
			Tracer.traceError
				( "Error in copying Script Page data to strip",
				componentName, "copyToStrip", exptn);
		}
	}

	// ---- Private Variables -----------

	/**Name of component */
	private static final String componentName = "ScriptPageTextField";

	/**Reference to limited document to restrict MAX_LENGTH as 32 for Script Page field */
	private LimitedDocument document;

	/**Maximum length of Script Page Field = 32*/
	private static final int maxLength = 32;


	// ---- Private Methods ------------

	/**
	 * Method used for setting up the document model for this component = restricting MAX_LENGTH
	 */
	private final void setup()
	{
		try
		{
			document = new LimitedDocument();
			document.setMaxLength(maxLength);
			super.setDocument( document );
		}
		catch(ScriptPageException e)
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
			Rectangle bounds = new Rectangle(478, 109, 79, 20);
			setBounds( bounds );
		}
		catch(ScriptPageException e)
		{
		}
	}


	// ---- Public Constructors --------
	/**
	 * Constructor used for displaying Script Page field.
	 */
	public ScriptPageTextField()
	{
		initComponent();
	}
}
