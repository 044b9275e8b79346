package unnamed;

import javax.swing.JComponent;

// this class serves to associate a property with a
// visual editor. to add a new property editor, add
// an "if" case in the static create method ...

public abstract class PropertyEditor
{



	/**
	 * getTypeName and getTypeFromName must map every code both ways; unmatched codes become
	 * "Unknown" or TYPE_UNKNOWN.
	 */
	public final static int TYPE_UNKNOWN = 0;
	public final static int TYPE_SINGLE_LINE = 1;
	public final static int TYPE_MULTI_LINE = 5;

	// be sure to add a case to the static method getTypeName when
	// you add a new constant ...

	public final static String UNKNOWN_TYPE_NAME = "Unknown";
	public final static String SINGLE_LINE_NAME = "Single-line Text";
	public final static String MULTI_LINE_NAME = "Multi-line Text";

	/**
	 * Editor height is ROW_HEIGHT times the property's rows: 20 for one row, 80 for
	 * MULTI_LINE_ROWS.
	 */
	public final static int ROW_HEIGHT = 20;
	public final static int COMPONENT_WIDTH = 300;

	public final static int SINGLE_LINE_ROWS = 1;
	public final static int MULTI_LINE_ROWS = 4;

	public CategoryProperty property = null;
	public JComponent component = null;

	// be sure to add a case to this method when you add a new
	// property editor type ...


	/**
	 * Gets the TypeName attribute of the PropertyEditor object
	 *
	 * @param type
	 * @return  The TypeName value
	 */
	public static String getTypeName(int type)
	{
		try
		{
			// Any unlisted code, TYPE_UNKNOWN included, yields "Unknown".
			switch (type)
			{
				case (TYPE_SINGLE_LINE):
					return SINGLE_LINE_NAME;

				case (TYPE_MULTI_LINE):
					return MULTI_LINE_NAME;

				default:
					return UNKNOWN_TYPE_NAME;
			}
		} catch (FieldException2 fe)
		{
			return null;
		}
	}

	// be sure to add a case to this method for a
	// new property editor type ...

	/**
	 * Gets the TypeFromName attribute of the PropertyEditor object
	 *
	 * @param typeName
	 * @return  The TypeFromName value
	 */
	public static int getTypeFromName(String typeName)
	{
		try
		{
			int type = TYPE_UNKNOWN;

			// Null, empty or unrecognised names yield TYPE_UNKNOWN; matching is case-sensitive.
			if (!Utility.isEmpty(typeName))
			{
				if (typeName.equals(SINGLE_LINE_NAME))
					type = TYPE_SINGLE_LINE;
				else if (typeName.equals(MULTI_LINE_NAME))
					type = TYPE_MULTI_LINE;
			}
			return type;
		} catch (FieldException2 fe)
		{
			return 0;
		}
	}

	/**
	 * Gets the Property attribute of the PropertyEditor object
	 *
	 * @return  The Property value
	 */
	public CategoryProperty getProperty()
	{
		return property;
	}

	/**
	 * Constructor for the PropertyEditor object
	 *
	 * @param propertyToEdit
	 */
	public PropertyEditor(CategoryProperty propertyToEdit)
	{
		this.property = propertyToEdit;
	}

	/**
	 * Gets the Component attribute of the PropertyEditor object
	 *
	 * @return  The Component value
	 */
	public JComponent getComponent()
	{
		return component;
	}

	/**
	 * Sets the ComponentName attribute of the PropertyEditor object
	 *
	 * @param compName
	 */
	public void setComponentName(String compName)
	{
		try
		{
			// component is set by the subclass constructors and must be non-null here.
			component.setName(compName);
		} catch (FieldException2 fe)
		{
		}
	}

	/**
	 * Gets the ComponentName attribute of the PropertyEditor object
	 *
	 * @return  The ComponentName value
	 */
	public String getComponentName()
	{
		try
		{
			return component.getName();
		} catch (FieldException2 fe)
		{
			return null;
		}
	}

	// abstract methods ...
	/**
	 * Sets the Text attribute of the PropertyEditor object
	 *
	 * @param text
	 */
	public abstract void setText(String text);

	/**
	 * Gets the Text attribute of the PropertyEditor object
	 *
	 * @return  The Text value
	 */
	public abstract String getText();

	/**
	 * static factory method, given a CategoryProperty, will return
	 * a property editor sized to the property's rows ...
	 *
	 * @param property
	 * @return  PropertyEditor
	 */
	public static PropertyEditor create(CategoryProperty property)
	{
		PropertyEditor editor = null;

		// A type matches at most one of these checks; any other type leaves editor null, and null
		// is returned.
		if (property.getType() == PropertyEditor.TYPE_SINGLE_LINE)
			editor = new SingleLineTextEditor(property);

		if (property.getType() == PropertyEditor.TYPE_MULTI_LINE)
			editor = new MultiLineTextEditor(property);

		// Sizing happens after construction because the subclass constructors set the property's
		// rows; a multi-line editor ends up 300 by 80.
		if (null != editor)
		{
			CategoryProperty ownProperty = editor.getProperty();
			if (null != ownProperty)
			{
				JComponent ownComponent = editor.getComponent();
				if (null != ownComponent)
					ownComponent.setSize(COMPONENT_WIDTH, ROW_HEIGHT * ownProperty.getRows());
			}
		}

		return editor;
	}

	/**
	 * Gets the DefaultValue attribute of the PropertyEditor class
	 *
	 * @param property
	 * @return  The DefaultValue value, always an empty string
	 */
	public static String getDefaultValue(CategoryProperty property)
	{
		return ("");


	}

} // end class PropertyEditor
