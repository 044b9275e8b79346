/*
 * Saves and loads a report table field: a text box whose editor, when it is a CategoryView,
 * carries column count, row height, split row, snaking and board id filters. save and read first
 * store the given layout manager in a static field and then call a private helper. The helper
 * hands the common text rect attributes to ReportTextRectIO and handles the table attributes
 * itself. On read, the new TextBox is fully configured before ReportDesignUtil.addArea puts it
 * into the band for the area code. save, read and their two helpers rethrow ReportException; other
 * failures are logged rather than thrown.
 */
package unnamed;

import org.dom4j.Element;

/**
*   Reads and writes table fields in the report design file.
*/
public class ReportTableFieldIO
{
	/**
	 * Set by save or read before the helper runs and then passed on to ReportTextRectIO; it keeps
	 * the manager from the latest call.
	 */
	private static ReportLayoutManager layoutManager = null;
	private static String tableFieldTag = "ReportDesignIOTableField";
	
/**
*   Gets the value of the snaking property.
*	@param text View.
*/
	private static String flowName(CategoryView text) throws ReportException, SeverityException
	{
		// Fallback used when getSnaking returns a code with no case or throws.
		String flow = ReportLayoutManager.HORIZONTAL;
		
		try
		{
			switch (text.getSnaking())
			{
				case (ReportLayoutManager.FLOW_HORIZONTAL):
					flow = ReportLayoutManager.HORIZONTAL;
						break;
				case (ReportLayoutManager.FLOW_VERTICAL):
					flow = ReportLayoutManager.VERTICAL;
						break;
				default:
					flow = ReportLayoutManager.HORIZONTAL;
			}
			
		}
		catch (Exception e)
		{
			LogHelper.log("Can't save report cell 'snaking' attribute.", e);
		}
		
		return(flow);
	}
	

/**
*   Writes a table field to an XML DOM element.
*	@param tableFieldElement XML DOM element.
*	@param text View.
*/
	private static void saveTableField(	Element tableFieldElement, TextBox text)
	throws ReportException, SeverityException
	{
		try
		{
			// The table field gets its own child element under the given one, and every attribute
			// below goes on that child.
			Element tableField = XmlHelper.createElement(	ReportLayoutManager.BDS_CATEGORY_TABLE_FIELD_TAG,
																 tableFieldElement);

			// Borders, text flags, alignment, orientation, pattern and font are written by
			// ReportTextRectIO before the table attributes.
			ReportTextRectIO.save(tableField, text, layoutManager);

			TextElement editor = text.getEditor();
			
			XmlHelper.addAttribute(	ReportLayoutManager.CATEGORY_NAME_ATTR_2, tableField,
											editor.fieldName);
											
			CategoryView fieldInfo = null;
			
			// Only a CategoryView editor has table settings; any other editor leaves just the
			// category name and the text rect attributes.
			if (editor instanceof CategoryView)
			{
				fieldInfo = (CategoryView)editor;
				
				XmlHelper.addAttribute(	ReportLayoutManager.NUM_COLUMNS_ATTR, tableField,
												ValueConverter.intToString(fieldInfo.getColumns()));
				
				// Rounded before saving, while readTableField later truncates to an int; for
				// example, a saved 14.6 comes back as 14.
				double lineHeight = NumberRounder.round(fieldInfo.getLineHeight());
				
				XmlHelper.addAttribute(	ReportLayoutManager.ROW_HEIGHT_ATTR, tableField,
												ValueConverter.doubleToString(lineHeight));
				
				XmlHelper.addAttribute(	ReportLayoutManager.SPLIT_COLUMN_AFTER_ROWS_ATTR,
												tableField,
												ValueConverter.intToString(fieldInfo.getSplitRow()));
				
				String snaking = flowName(fieldInfo);
				
				XmlHelper.addAttribute(	ReportLayoutManager.FLOW_ATTR, tableField, snaking);
				
				XmlHelper.addAttribute(	ReportLayoutManager.LOW_BOARD_ID_FILTER_ATTR,
												tableField, fieldInfo.getFirstId());
				
				XmlHelper.addAttribute(	ReportLayoutManager.HIGH_BOARD_ID_FILTER_ATTR,
												tableField, fieldInfo.getLastId());
			}
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't save report table field.", e);
		}
	}


/**
*   Returns the value of the table layout snaking property.
*	@param tableFieldElement The element.
*/
	private static int readFlow(Element tableFieldElement) throws ReportException, SeverityException
	{
		int snaking = ReportLayoutManager.FLOW_HORIZONTAL;
		
		try
		{
			// If parsing throws, the catch below keeps the horizontal default.
			int flow = ValueConverter.stringToInt(
				tableFieldElement.attributeValue(ReportLayoutManager.FLOW_ATTR));
			
			switch(flow)
			{
				case(ReportLayoutManager.FLOW_HORIZONTAL):
					snaking = ReportLayoutManager.FLOW_HORIZONTAL;
						break;
					
				case (ReportLayoutManager.FLOW_VERTICAL):
					snaking = ReportLayoutManager.FLOW_VERTICAL;
						break;
				
				// Codes other than 0 and 1, such as 2, fall back to horizontal.
				default:
					snaking = ReportLayoutManager.FLOW_HORIZONTAL;
			}
		}
		catch(Exception e)
		{
			LogHelper.log("Can't read report cell 'snaking' attribute.",e);
		}
		
		return(snaking);
	}


/**
*   Reads the table field information from the XML file.
*	@param tableFieldElement The XML DOM element.
*	@param pos Band.
*	@param areaCode Band id.
*/
	private static void readTableField(	Element tableFieldElement, ReportDesign pos,
													int areaCode)
	throws ReportException, SeverityException
	{
		try
		{
			// Every attribute is read before the TextBox is built; dom4j's attributeValue gives
			// null for an absent attribute.
			String category = tableFieldElement.attributeValue(ReportLayoutManager.CATEGORY_NAME_ATTR_2);
			
			int columns = ValueConverter.stringToInt(
				tableFieldElement.attributeValue(ReportLayoutManager.NUM_COLUMNS_ATTR));
			
			double lineHeight = ValueConverter.stringToDouble(
				tableFieldElement.attributeValue(ReportLayoutManager.ROW_HEIGHT_ATTR));
							
			int splitRow = ValueConverter.stringToInt(
				tableFieldElement.attributeValue(ReportLayoutManager.SPLIT_COLUMN_AFTER_ROWS_ATTR));
			
			int snaking = readFlow(tableFieldElement);
			
			String firstId = tableFieldElement.attributeValue(ReportLayoutManager.LOW_BOARD_ID_FILTER_ATTR);
			String lastId = tableFieldElement.attributeValue(ReportLayoutManager.HIGH_BOARD_ID_FILTER_ATTR);
			
			TextBox text = new TextBox(1, 2, category);
			
			// Text rect attributes are applied first, so the table settings below go onto an
			// editor that is already configured.
			ReportTextRectIO.read(	tableFieldElement, text, layoutManager);
			
			// If the editor is not a CategoryView, the cast throws, the catch logs it and the
			// field is never added.
			CategoryView fieldInfo = (CategoryView)text.getEditor();
			
			fieldInfo.setColumns(columns);
			// Truncates toward zero, so 14.6 becomes 14.
			fieldInfo.setLineHeight((int)lineHeight);
			fieldInfo.setSplitRow(splitRow);
			fieldInfo.setSnaking(snaking);
			fieldInfo.setFirstId(firstId);
			fieldInfo.setLastId(lastId);
			
			// Added last, so a failure in any earlier step leaves the band without this field.
			ReportDesignUtil.addArea(text, pos, areaCode, layoutManager);
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report table field.", e);
		}
	}


	public static void save(	Element tableField, TextBox text,
										ReportLayoutManager layoutMgr)
	throws ReportException, SeverityException
	{
		try
		{
			// Must be set before the helper runs, because the helper passes it on to
			// ReportTextRectIO.
			layoutManager = layoutMgr;
			
			saveTableField(tableField, text);
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't save report table fields.", e);
		}
	}


	public static void read(	Element tableField, ReportDesign pos,
										int areaCode, ReportLayoutManager layoutMgr)
	throws ReportException, SeverityException
	{
		try
		{
			layoutManager = layoutMgr;
			
			readTableField(tableField, pos, areaCode);
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report table fields.", e);
		}
	}
}
