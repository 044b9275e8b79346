/*
 * Writes one value-format text box of a report layout to a dom4j element, and rebuilds such a box
 * from an element. Both public entry points store the caller's ReportLayoutManager in the static
 * ioContext and then call a private worker, which passes that context on to ReportTextRectIO and
 * ReportDesignUtil. Because the field is static, every call shares it, and the workers depend on
 * the entry point having set it first. ReportException passes through every layer. Any other
 * exception is logged and ends the operation without a result.
 */
package unnamed;

import org.dom4j.Element;

/**
 * ReportDesignIOSumField handles the
 * ELEMENT SUM FIELDS portion of the ReportDesignIO class.
 */
public class ElementSumFieldIO
{
	/**
	 * Assigned by each public entry point just before its worker runs. A worker reached any other
	 * way would see the previous call's context, or null.
	 */
	private static ReportLayoutManager ioContext = null;
	
	private static final String sourceName = "ReportDesignIOSumField";	
	
	/****************************************************************************/
	// SAVE SECTION:
	
	/*****
	 * saveElementSumField.
	*****/
	private static void saveElementSumField
		(
		Element parent,
		TextBox node)
		throws
			ReportException
	{	try
		{
			// Create element:
			Element element =
				XmlHelper.createElement( "BDSCategoryElementsOccurrenceCountField", parent);
			
			// Save rect data:
			ReportTextRectIO.save( element, node, ioContext);
			
			// Get format object:
			TextElement te = node.getEditor();
			// A box whose editor is not a ValueFormatElement is saved with its rect data only,
			// without CategoryName, Type, Text or Suppress.
			if(!(te instanceof ValueFormatElement))
				return;
			ValueFormatElement editor = (ValueFormatElement) te;
			
			// Category name:
			XmlHelper.addAttribute
				("CategoryName", element, editor.getPropertyName());
			
			// If a getter throws, the failure is logged and the fallback values Type 0, empty Text
			// and Suppress false are written, so the loader still finds something to parse.
			try
			{
				// Type:
				XmlHelper.addAttribute
					("Type", element, ValueConverter.intToString(editor.getFormatMode()));
				
				// Text:
				XmlHelper.addAttribute
					("Text", element, editor.getPrefix());
				
				// Suppress:
				XmlHelper.addAttribute
					("Suppress", element, ValueConverter.boolToString(editor.isHideZero()));
			}
			catch(Exception e)
			{
				ErrorLog.logError("Can't save element sum field.", e);
				// Write placeholder data:
				XmlHelper.addAttribute
					("Type", element, ValueConverter.intToString(0));
				XmlHelper.addAttribute
					("Text", element, "");
				XmlHelper.addAttribute
					("Suppress", element, ValueConverter.boolToString(false));
			}
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't save element-sum field." , e);
		}
	}

	/****************************************************************************/
	// LOAD SECTION:
	
	/*****
	 * loadElementSumField.
	*****/
	private static void loadElementSumField
		(
		Element parent,
		ReportDesign pos,
		int type
		)
		throws
			ReportException
	{	try
		{
			// Create text box:
			TextBox text = new TextBox(1, 8, ReportColumns.ELEMENT_SUM_LABEL);
			
			// Get format object:
			ValueFormatElement editor = (ValueFormatElement) text.getEditor();
			// With no editor the box is dropped and never reaches addArea. A cast failure on the
			// line above is logged by the outer catch instead.
			if(editor == null)
				return;
			
			String prefix = null;
			// Load attributes:
			// Category name:
			String categoryName =
				parent.attributeValue("CategoryName");
			String value = parent.attributeValue("Type");
			String suppress = parent.attributeValue("Suppress");
			
			int formatMode;
			// A missing or non-numeric Type makes the Integer constructor throw
			// NumberFormatException. For example, Type="x" yields format mode 0 and an empty
			// prefix, even when a Text attribute is present.
			try
			{
				Integer parsed = new Integer(value);
				prefix = parent.attributeValue("Text");
				formatMode = parsed;
			}
			catch(NumberFormatException e)
			{
				ErrorLog.logError("Invalid 'count' value for element-sum field: '" + value + "'.", e);
				formatMode = 0;
				prefix = "";
			}
			// Suppress is read outside the Type parse, so the hide-zero flag is restored even when
			// Type falls back to 0.
			boolean valueAlias = ValueConverter.stringToBool(suppress);
			editor.onValueChanged(categoryName);
			editor.setFormatMode(formatMode);
			editor.setPrefix(prefix);
			editor.setHideZero(valueAlias);
			
			// Load rect data:
			ReportTextRectIO.read( parent, text, ioContext );
			
			// Add area:
			ReportDesignUtil.addArea( text, pos, type, ioContext);
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't read element-sum field." , e);
		}
	}
	
	/****************************************************************************/
	// INTERFACE:
	
	/*****
	 * Save element-sum fields data.
	*****/
	public static void saveElementSumFieldData
		(
		Element parentNode,
		TextBox node,
		ReportLayoutManager context
		)
		throws
			ReportException
	{	try
		{
			// The context has to be stored before the worker runs, because the worker reads only
			// the static field.
			ioContext = context;
			saveElementSumField(parentNode, node);
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't save element-sum fields." , e);
		}
	}
	
	/*****
	 * Load element-sum fields data.
	*****/
	public static void loadElementSumFieldData
		(
		Element parent,
		ReportDesign pos,
		int type,
		ReportLayoutManager context
		)
		throws
			ReportException
	{	try
		{
			// The worker reads the same shared static field, so the context is set here first.
			ioContext = context;
			loadElementSumField(parent, pos, type);
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't read element-sum fields." , e);
		}
	}
	
	/****************************************************************************/
	
};
/****************************************************************************/
