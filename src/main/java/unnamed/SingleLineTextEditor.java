package unnamed;

public class SingleLineTextEditor extends TextFieldEditor
{

	/**
	 * Constructor for the SingleLineTextEditor object
	 *
	 * @param property
	 */
	public SingleLineTextEditor(CategoryProperty property)
	{
		super(property);
		// Rows stay at SINGLE_LINE_ROWS, as TextFieldEditor already set them.
		property.setRows(PropertyEditor.SINGLE_LINE_ROWS);
	}

} // end class SingleLineTextEditor
