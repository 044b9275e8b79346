/*
 * Saves a static text box of a report layout as a StaticText element and rebuilds one from such an
 * element. The public entry points put the caller's ReportLayoutManager into the static ioContext
 * before calling the private worker, which passes it on to ReportTextRectIO and ReportDesignUtil.
 * ReportException is rethrown at every level. Other exceptions are logged and end the operation
 * without a result.
 */
package unnamed;

import org.dom4j.Element;

/**
 * ReportDesignIOStaticText handles the
 * STATIC TEXT FIELDS portion of the ReportDesignIO class.
 */
public class StaticTextFieldIO
{
	/**
	 * Shared by every call, so it must be assigned by an entry point before a worker runs.
	 */
	private static ReportLayoutManager ioContext = null;
	
	private static final String sourceName = "ReportDesignIOStaticText";
	
	/****************************************************************************/
	// SAVE SECTION:
	
	/*****
	 * saveStaticText.
	*****/
	private static void saveStaticText
		(
		Element parent,
		TextBox node
		)
		throws
			ReportException
	{	try
		{
			// Create element:
			Element element =
				XmlHelper.createElement( "StaticText", parent);
			
			// Save rect:
			ReportTextRectIO.save( element, node, ioContext);
			
			// Save text:
			XmlHelper.addAttribute
				("Text", element, ReportDesignXml.escapeNewlines((String)node.getData()));
		}
		catch(Exception e)
		{
			// ReportException from the rect or XML helpers is passed up. Anything else, including
			// a ClassCastException when the box data is not a String, is only logged.
			if (e instanceof ReportException)
				throw (ReportException) e;
			ErrorLog.logError( "Can't save static text field." , e);
		}
	}
	
	/****************************************************************************/
	// LOAD SECTION:
	
	/*****
	 * loadStaticText.
	*****/
	private static void loadStaticText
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
			TextBox text = new TextBox(0, 1);
			
			// Load text:
			String value = parent.attributeValue("Text");
			// The stored text is used both as the box data and as its label. A missing Text
			// attribute passes null to both.
			text.setData(value);
			text.setLabel(value);
			
			// Load rect data:
			ReportTextRectIO.read( parent, text, ioContext );
			
			// Add area:
			ReportDesignUtil.addArea(text, pos, type, ioContext);
		}
		catch(Exception e)
		{
			// A failure in rect reading or addArea is rethrown when it is a ReportException.
			// Otherwise it is logged, and the box is not added.
			if (e instanceof ReportException)
				throw (ReportException) e;
			ErrorLog.logError( "Can't read static text field." , e);
		}
	}
	
	/****************************************************************************/
	// INTERFACE:
	
	/*****
	 * Save static text fields data.
	*****/
	public static void saveStaticTextField
		(
		Element parentNode,
		TextBox node,
		ReportLayoutManager context
		)
		throws
			ReportException
	{	try
		{
			ioContext = context;
			saveStaticText(parentNode, node);
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't save static text field." , e);
		}
	}

	/*****
	 * Load static text fields data.
	*****/
	public static void loadStaticTextField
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
			ioContext = context;
			loadStaticText(parent, pos, type);
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't read static text field." , e);
		}
	}
	
	/****************************************************************************/

};
/****************************************************************************/
