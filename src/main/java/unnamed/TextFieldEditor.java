package unnamed;

import javax.swing.JTextField;

/**
 * The casts in setText and getText rely on component staying a JTextField.
 */
public class TextFieldEditor extends PropertyEditor
{

	/**
	 * Constructor for the TextFieldEditor object
	 *
	 * @param property
	 */
	public TextFieldEditor(CategoryProperty property)
	{
		super(property);
		this.component = new JTextField();
		this.component.setName(property.getName());
		// Rows are forced to one, so create() sizes the field at a single ROW_HEIGHT.
		property.setRows(PropertyEditor.SINGLE_LINE_ROWS);
	}

	// abstract methods ...
	/**
	 * Sets the Text attribute of the TextFieldEditor object
	 *
	 * @param text
	 */
	public void setText(String text)
	{
		try
		{
			((JTextField) component).setText(text);
		} catch (TextFieldException te)
		{
		}
	}

	/**
	 * Gets the Text attribute of the TextFieldEditor object
	 *
	 * @return  The Text value
	 */
	public String getText()
	{
		try
		{
			return ((JTextField) component).getText();
		} catch (TextFieldException te)
		{
			return null;
		}
	}

} // end class TextFieldEditor
