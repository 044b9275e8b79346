package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultiLineTextEditor extends PropertyEditor
{

	public JTextArea textArea = null;

	/**
	 * Constructor for the MultiLineTextEditor object
	 *
	 * @param property
	 */
	public MultiLineTextEditor(CategoryProperty property)
	{

		super(property);
		textArea = new JTextArea();

		textArea.setName(property.getName());
		JTextArea area = textArea;
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// Uses the property's rows as they were on entry; the property is set to MULTI_LINE_ROWS
		// only afterwards, for sizing in create().
		area.setRows(property.getRows());
		area.setAutoscrolls(true);
		area.setVisible(true);
		area.setEditable(true);

		property.setRows(PropertyEditor.MULTI_LINE_ROWS);
		// The scroll pane, not the text area, is the component, so naming and sizing act on the
		// pane while text goes through textArea.
		this.component = new JScrollPane(area);
		this.component.setName(property.getName());
	}

	// abstract methods ...
	/**
	 * Sets the Text attribute of the MultiLineTextEditor object
	 *
	 * @param text
	 */
	public void setText(String text)
	{
		try
		{
			textArea.setText(text);
		} catch (TextAreaException te)
		{
		}
	}

	/**
	 * Gets the Text attribute of the MultiLineTextEditor object
	 *
	 * @return  The Text value
	 */
	public String getText()
	{
		try
		{
			return textArea.getText();
		} catch (TextAreaException te)
		{
			return null;
		}
	}

} // end class MultiLineTextEditor
