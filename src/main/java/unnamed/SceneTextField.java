package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Editor field used for displaying a strip's Scene field
 * 
 */
public class SceneTextField extends EditableTextField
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
			super.setText(super.target.getCurrentStrip().getCode());
			setCaretPosition(0);

		}
		catch( Exception exptn )
		{
			Tracer.traceError
				( "Error in copying Scene data from strip",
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
			String prevValue = strip.getCode();
			
			// Unchanged text writes nothing, commits nothing and pushes no undo record.
			if ( prevValue.equals( nextValue ) == false )
			{
			strip.setCode(nextValue);
			// The strip is updated first; commitChange and the undo record receive the old value.
			commitChange( ReportColumns.SCENES_LABEL,  prevValue);
			UndoManager.pushUndo( new EditRecord( strip.getKey(),"",
				EditRecord.SCENE, prevValue ));
			}
			// Status is cleared and the slot finished even when nothing changed.
			super.target.clearStatus(); 
			
			ScheduleTasks.notifyManagerHidden( 53 );
		}
		catch( Exception exptn )
		{
			Tracer.traceError
				( "Error in copying Scene data to strip",
				componentName, "copyToStrip", exptn);
		}
	}

	// ---- Private Variables -----------

	/**Name of component */
	private static final String componentName = "SceneTextField";

	/**Reference to limited document to restrict MAX_LENGTH as 64 for Scene Text field */
	private LimitedDocument document;


	// ---- Private Methods ------------

	/**
	 * Method used for setting up the document model for this component
	 */
	private final void setup()
	{
		try
		{
			document = new LimitedDocument();
			document.setMaxLength(64);
			super.setDocument( document );
		}
		catch(SceneTextException e)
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
			Rectangle bounds = new Rectangle(62, 22, 47, 20);
			setBounds( bounds );
		}
		catch(SceneTextException e)
		{
		}
	}


	// ---- Public Constructors --------
	/**
	 * Constructor used for displaying Scene field.
	 */
	public SceneTextField()
	{
		initComponent();
	}
}
