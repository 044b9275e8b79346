/*
 * Converts a report's select criteria between in-memory SelectCriteria objects and a
 * SelectCriteriaList element. On save, each criterion's field label becomes a key, its operator
 * and combining label become fixed words, and its value object becomes text. Load reverses this:
 * keys become labels, words become labels, and text becomes a value object that depends on the
 * field. Both public methods fetch the ReportLayoutManager instance into the static ioContext,
 * which the key/label helpers need, and reset the manager afterwards. Criteria are read back into
 * the report's data source, the same SortSelectCriteria that the sort loader fills.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Date;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * ReportDesignIOSelectCriteria handles the
 * SELECT CRITERIA portion of the ReportDesignIO class.
 */
public class ReportSelectCriteriaIO
{
	/**
	 * Shared by every call. Filled by saveSelectCriteria or loadSelectCriteria before any helper
	 * that converts field names runs.
	 */
	private static ReportLayoutManager ioContext;
	
	private static final String sourceName = "ReportDesignIOSelectCriteria";
	
	/****************************************************************************/
	// SAVE SECTION:
	
	/*****
	 * getLogicalOperator.
	*****/
	private static String getLogicalOperator
		(
		SelectCriteria pos
		)
		throws
			ReportException
	{	String output = "";
		// An unrecognised label is logged and returned unchanged. A null format makes equals
		// throw, and null is then returned after the failure is logged.
		try
		{
			String operand = pos.getFormat();
			output = operand;
			if(operand.equals(ReportColumns.AND_LABEL))
				output = "AND";
			else if(operand.equals(ReportColumns.OR_LABEL))
				output = "OR";
			else if(operand.equals(""))
				output = "";
			else
			{	ErrorLog.logError
					("Unknown 'select' operator: '" + operand + "'.",
					   sourceName, "getLogicalOperator", null);
			}
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't save 'select' operator.", e);
		}
		return output;
	}
	
	/*****
	 * getComparisonOperator.
	*****/
	private static String getComparisonOperator
		(
		SelectCriteria pos,
		String fieldName
		)
		throws
			ReportException
	{	String output = "";
		try
		{
			String operand = pos.getOperator();
			output = operand;
			// The CATEGORY key maps equality to containment: EQUAL becomes CONTAINS and NOT_EQUAL
			// becomes NOT_CONTAINS. Other keys keep EQUAL and NOT_EQUAL. An unknown operator is
			// logged and written as its raw label.
			if(operand.equals(ReportColumns.CONTAINING_LABEL))
				output = "CONTAINS";
			else if(operand.equals(ReportColumns.EQUAL_LABEL))
			{	if(fieldName.equals("CATEGORY"))
					output = "CONTAINS";
				else
					output = "EQUAL";
			}
			else if(operand.equals(ReportColumns.NOT_EQUAL_LABEL))
			{	if(fieldName.equals("CATEGORY"))
					output = "NOT_CONTAINS";
				else
					output = "NOT_EQUAL";
			}
			else if(operand.equals(ReportColumns.LESS_THAN_LABEL))
				output = "LESS_THAN";
			else if(operand.equals(ReportColumns.LESS_THAN_OR_EQUAL_LABEL))
				output = "LESS_THAN_OR_EQUAL";
			else if(operand.equals(ReportColumns.GREATER_THAN_LABEL))
				output = "GREATER_THAN";
			else if(operand.equals(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
				output = "GREATER_THAN_OR_EQUAL";
			else if(operand.equals(ReportColumns.STARTS_WITH_LABEL))
				output = "STARTS_WITH";
			else
			{	ErrorLog.logError
					("Unknown 'select' operator: '" + operand + "'.",
					   sourceName, "getOperator", null);
			}
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't save 'select' operator.", e);
		}
		return output;
	}
	
	/*****
	 * getFieldName.
	*****/
	private static String getFieldName
		(
		SelectCriteria pos
		)
		throws
			ReportException
	{	String output = "";
		try
		{
			// Turns the display label into the stored key through the layout context. An empty key
			// is logged but still written.
			output = ReportDesignUtil.toKey(pos.getField(), ioContext);
			if ( output.length() == 0 )
				ErrorLog.logError("Empty field name.",null) ;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't save field name.", e);
		}
		return output;
	}
	
	/*****
	 * saveCriteria.
	*****/
	private static void saveCriteria
		(
		Element parent,
		SelectCriteria pos
		)
		throws
			ReportException
	{	try
		{
			// Add SelectCriteria element:
			Element currentElement =
				XmlHelper.createElement("SelectCriteria", parent);
			
			// Read out element data:
			String fieldName = getFieldName(pos);
			String categoryName = pos.getElementName();
			String operator = getComparisonOperator(pos, fieldName);
			// Integers are written as their decimal text. On load they become Integer again only
			// for schedule-day-number comparisons.
			String value = getFieldValueString(pos.getValue());
			String combinedBy = getLogicalOperator(pos);
			
			// Create data attributes:
			XmlHelper.addAttribute
				("FieldName", currentElement, fieldName);
			XmlHelper.addAttribute
				("CategoryName", currentElement, categoryName);
			XmlHelper.addAttribute
				("ComparisonOperator", currentElement, operator);
			XmlHelper.addAttribute
				("ComparisonValue", currentElement, value);
			XmlHelper.addAttribute
				("CriteriaCombiningOperator", currentElement, combinedBy);
			
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't save 'select' criteria.", e);
		}
	}
	
	/*****
	 * getFieldValueString.
	*****/
	private static String getFieldValueString
		(
		Object field
		)
	{	String output = "";
		// Holds the class name, or "null", for the unknown-type message only. In that case the
		// value is written as an empty string.
		String type;
		try
		{
			// Test value's datatypes:
			if(field instanceof Element2)
			{	Element2 element = (Element2) field;
				output = element.getName();
			}
			else if(field instanceof Date)
			{	output = DateUtils.formatDateOnly((Date)field);
			}
			else if(field instanceof String )
			{	output = (String) field;
			}
			else if ( field instanceof Integer )
			{	output = field.toString() ;
			}
			else
			{	type = field == null ? "null" : field.getClass().getName();
				ErrorLog.logError
					("Unknown 'select' operand class: " + type + "'.",
					   sourceName, "getFieldValueString", null);
			}
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't determine value of 'select' field: '" + field + "'.", e);
		}
		return output;
	}
	
	/*****
	 * saveCriteriaList.
	*****/
	private static void saveCriteriaList
		(
		Element parent,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			// Add list element:
			Element list = XmlHelper.createElement("SelectCriteriaList", parent);
			// Determine selection criteria:
			SortSelectCriteria dataSource = pos.getDataSource();
			// The SelectCriteriaList element has already been added, so a report without a data
			// source still gets an empty list element.
			if(dataSource == null)
				return;
			// For each SelectCriteria object:
			int count = dataSource.getCriterionCount();
			SelectCriteria currentItem;
			for(int counter = 0; counter < count; ++counter)
			{	// Get a SelectCriteria object:
				currentItem = dataSource.getCriterion(counter);
				// Null entries are skipped, so the saved list can be shorter than
				// getCriterionCount.
				if ( currentItem != null )
					saveCriteria(list, currentItem);
			}
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't save 'select' criteria list.", e);
		}
	}
	
	/*****
	 * saveSelectCriteria.
	*****/
	public static void saveSelectCriteria
		(
		Element parentNode,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			// Field-name conversion needs the layout context, so it is fetched before saving and
			// reset afterwards. An exception skips the reset.
			ioContext = ReportLayoutManager.getInstance();
			saveCriteriaList(parentNode, pos);
			ReportLayoutManager.reset();
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't save 'select' criteria list.", e);
		}
	}
	
	/****************************************************************************/
	// LOAD SECTION:
	
	/*****
	 * parseOperator.
	*****/
	private static String parseComparisonOperator
		(
		Element node,
		String fieldName
		)
		throws
			ReportException
	{	String input = node.attributeValue("ComparisonOperator");
		String output = input;
		try
		{
			// CONTAINS is read back as EQUAL for the categories label and as CONTAINING for every
			// other field, which reverses the save-side mapping. NOT_CONTAINS always becomes
			// NOT_EQUAL. A missing attribute makes equals throw, and null is returned after the
			// failure is logged.
			if(input.equals("CONTAINS"))
			{	if(fieldName.equals(ReportColumns.CATEGORIES_LABEL))
					output = ReportColumns.EQUAL_LABEL;
				else
					output = ReportColumns.CONTAINING_LABEL;
			}
			else if(input.equals("NOT_CONTAINS"))
				output = ReportColumns.NOT_EQUAL_LABEL;
			else if(input.equals("EQUAL"))
				output = ReportColumns.EQUAL_LABEL;
			else if(input.equals("NOT_EQUAL"))
				output = ReportColumns.NOT_EQUAL_LABEL;
			else if(input.equals("LESS_THAN"))
				output = ReportColumns.LESS_THAN_LABEL;
			else if(input.equals("LESS_THAN_OR_EQUAL"))
				output = ReportColumns.LESS_THAN_OR_EQUAL_LABEL;
			else if(input.equals("GREATER_THAN"))
				output = ReportColumns.GREATER_THAN_LABEL;
			else if(input.equals("GREATER_THAN_OR_EQUAL"))
				output = ReportColumns.GREATER_THAN_OR_EQUAL_LABEL;
			else if(input.equals("STARTS_WITH"))
				output = ReportColumns.STARTS_WITH_LABEL;
			else
			{	ErrorLog.logError
					("Unknown 'select' operator: '" + input + "'.",
					   sourceName, "parseOperator", null);
			}
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't read 'select' operator: '" + output + "'.", e);
		}
		return output;
	}
	
	/*****
	 * parseFieldName.
	*****/
	private static String parseFieldName
		(
		Element node
		)
		throws
			ReportException
	{	String input = node.attributeValue("FieldName");
		String output = input;
		try
		{
			// Turns the stored key into a display label. A missing FieldName makes toLabel or
			// length fail, and the raw (null) input is returned after the failure is logged.
			output = ReportDesignUtil.toLabel( input, ioContext );
			if ( output.length() == 0 )
				ErrorLog.logError("Empty 'select' field name.",null) ;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't read 'select' field name: '" + output + "'.", e);
		}
		return output;
	}
	
	/*****
	 * addCriteria.
	*****/
	private static void addCriteria
		(
		ReportDesign pos,
		String fieldName,
		String operator,
		String operand,
		String logicalOperator
		)
		throws
			ReportException
	{
		Object field;
		SortSelectCriteria select;
        // These flags are computed outside the try, so a null operator throws straight to
        // loadCriteria, which logs it.
        boolean isEqualCriteria = operator.equals( ReportColumns.EQUAL_LABEL ) || operator.equals( ReportColumns.NOT_EQUAL_LABEL );
        boolean isComparison = operator.equals( ReportColumns.GREATER_THAN_LABEL ) ||
                operator.equals( ReportColumns.GREATER_THAN_OR_EQUAL_LABEL ) ||
                operator.equals( ReportColumns.LESS_THAN_LABEL ) ||
                operator.equals( ReportColumns.LESS_THAN_OR_EQUAL_LABEL ) ;
		try
		{
			// Create parameterizing object:
			field = null;
			// If field refers to a list of elements:
			if(fieldName.equals(ReportColumns.CATEGORIES_LABEL)
                    || fieldName.equals(ReportColumns.DN_LABEL)
                    || fieldName.equals(ReportColumns.IE_LABEL)
                    || fieldName.equals(ReportColumns.UNIT_LABEL)
                    || fieldName.equals(ReportColumns.LOCATION_LABEL)
                    || fieldName.equals(ReportColumns.SCRIPT_DAY_LABEL)
                    || fieldName.equals(ReportColumns.SEQUENCE_LABEL)
                    || fieldName.equals(ReportColumns.SET_LABEL) )
                {
                // Only EQUAL and NOT_EQUAL on element-list fields look up the element object. With
                // no open document, or no element of that name, the field stays null and the
                // criterion is dropped with a logged message.
                if ( isEqualCriteria ) {
                    // Find the element by name:
			     ElementStore store = null ;
                if(SchedulerApp.isDocumentOpen())
                	store = SchedulerApp.getDocument().getElements();
                if(store != null)
                	field = store.findElementByName( operand );
                } else {
                     // Otherwise keep the operand text itself:
                     field = operand;
                }
			}
			// Else if date type Then
			else if(fieldName.equals(ReportColumns.SHOOTING_DATE_LABEL))
			{	// Create a date:
				// A date that cannot be parsed either leaves the field null or throws. In both
				// cases no criterion is added.
				field = DateUtils.parseDateOnly(operand);
			}
            else if ( fieldName.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL) ) {
                // Comparison operators need a number, so "12" becomes Integer 12. Non-numeric text
                // throws NumberFormatException, which is logged, and nothing is added. Other
                // operators keep the text.
                if ( isComparison) {
                    field = new Integer(operand);
                }
                else {
                    field = operand;
                }
            }
            else
                field = operand;
			// End if.
			if(field != null)
			{	// Create SelectCriteria object:
				SelectCriteria item =
					new SelectCriteria(fieldName, operator, field);
				item.setFormat(logicalOperator);
				// Locate select criteria list:
				select = pos.getDataSource();
				// The first criterion loaded creates the data source. Later criteria, and any sort
				// fields loaded afterwards, are appended to the same object.
				if(select == null)
				{	// Create a new list.
					select = new SortSelectCriteria();
					select.addCriterion(item);
					pos.setDataSource(select);
				}
				else
					// Add item to list:
					select.addCriterion(item);
			}
			else
				ErrorLog.logError
					("Can't determine object field value.", null);
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't read 'select' criteria.", e);
		}
	}
	
	/*****
	 * loadCategoryCriteria.
	*****/
	private static void loadCategoryCriteria
		(
		Element parent,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			Element node;
			String tagName;
			String value;
			
			Iterator itor = parent.elementIterator();
			while(itor.hasNext())
			{	node = (Element) itor.next();
				tagName = node.getName();
				if(tagName.equals("SelectCriteria"))
				{	// Read value attribute:
					value = node.attributeValue("ComparisonValue");
					// Add filter:
					((CastMemberList)pos.buildFilter()).setTitleAndReload(value);
					// Each SelectCriteria child replaces the whole data source with a single
					// Categories criterion, so when there are several children only the last value
					// is kept, both in the filter and in the data source.
					pos.setDataSource( SortSelectCriteria.createCriteria("Categories","Equal To",value,"CATEGORY") ) ;
				}
			}
		}
		catch(Exception e)
		{
			ErrorLog.logError("Can't read 'select' criteria.", e);
		}
	}
	
	/*****
	 * loadCriteria.
	*****/
	private static void loadCriteria
		(
		Element node,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			// Parse data out of node:
			String fieldName = parseFieldName(node);
			String operator = parseComparisonOperator(node, fieldName);
			String operand = node.attributeValue("ComparisonValue");
			String logicalOperator = node.attributeValue("CriteriaCombiningOperator");
			// AND and OR are turned back into labels. An empty, missing or unknown value is passed
			// through unchanged as the combining operator.
			if("AND".equals(logicalOperator))
				logicalOperator = ReportColumns.AND_LABEL;
			else if("OR".equals(logicalOperator))
				logicalOperator = ReportColumns.OR_LABEL;
			// Add criteria:
			addCriteria
				(pos, fieldName, operator, operand, logicalOperator);
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError("Can't read 'select' criteria.", e);
		}
	}
	
	/*****
	 * loadCriteriaList.
	*****/
	private static void loadCriteriaList
		(
		Element parent,
		ReportDesign pos
		)
		throws
			ReportException
	{
		try
		{
			Element node;
			String tagName;
			
			Iterator itor = parent.elementIterator();
			while(itor.hasNext())
			{	node = (Element) itor.next();
				tagName = node.getName();
				if(tagName.equals("SelectCriteria"))
				{	// Add SelectCriteria from data:
					loadCriteria(node, pos);
				}
			}
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't read 'select' criteria for report '" +
				 pos.getName() + "'.", e);
		}
	}
	
	/*****
	 * loadSelectCriteria.
	*****/
	public static void loadSelectCriteria
		(
		Element parentNode,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			// Find SelectCriteriaList node:
			ioContext = ReportLayoutManager.getInstance();
			Element node =
				parentNode.element("SelectCriteriaList");
			// A design without a SelectCriteriaList returns here, before the reset below.
			if ( node == null )
			{
				return ;
			}
			// Reports for which isTypeThree is true store only a category value, not a general
			// criteria list.
			if(pos.isTypeThree())
				// Read category:
				loadCategoryCriteria(node, pos);
			else
				// Read criteria:
				loadCriteriaList(node, pos);
			
			// Reset for next report:
			ReportLayoutManager.reset();
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError
				("Can't read 'select' criteria.", e);
		}
	}
	
	/****************************************************************************/
	
};
/****************************************************************************/
