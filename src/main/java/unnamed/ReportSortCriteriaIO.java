/*
 * Converts a report's sort fields between the data source held by a ReportDesign and a
 * SortCriteriaList element. Each child of the list is named SelectCriteria and carries a FieldName
 * key and a SortDirection word. Saving turns field labels into keys and ASC into ASCENDING;
 * loading turns them back into labels and ASC or DESC. Both public methods fetch the
 * ReportLayoutManager instance into the static ioContext for the key/label conversion and reset it
 * afterwards. Loaded sort fields go into the same SortSelectCriteria that the select-criteria
 * loader fills, creating it if neither loader has done so yet.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * ReportDesignIOSortCriteria handles the
 * SORT CRITERIA portion of the ReportDesignIO class.
 */
public class ReportSortCriteriaIO
{
	/**
	 * Shared by every call. Set by the public methods before the name-conversion helpers read it.
	 */
	private static ReportLayoutManager ioContext = null;
	
	private static final String sourceName = "ReportDesignIOSortCriteria";
	
	/****************************************************************************/
	// SAVE SECTION:

	/*****
	 * Write out a single Sort Criteria element.
	*****/
	private static void writeSortCriteria
		(
		Element parent,
		String fieldName,
		String sortDirection ) throws ReportException
	{	

		// Add SelectCriteria element:
		//
		try
		{
    		Element element = XmlHelper.createElement( "SelectCriteria", parent);
    		XmlHelper.addAttribute( "FieldName", element, fieldName);
    		XmlHelper.addAttribute( "SortDirection", element, sortDirection);
	    }
	    catch(Exception e)
	    {
		    ErrorLog.logError( "Can't save 'sort' criteria." , e );
	    }
        
    }
	
	/*****
	 * getSortDirection.
	*****/
	private static String getSortDirection
		(
		SortSelectCriteria pos,
		int index
		)
		throws
			ReportException
	{	String output = "ASC";
		try
		{	String direction = pos.getSortDirection(index);
			// Only an exact "ASC" is written as ASCENDING; any other direction is written as
			// DESCENDING. If the lookup throws, the default "ASC" is returned. The loader does not
			// recognise that value, so it logs it and keeps it as it is.
			if(direction.equals("ASC"))
				output = "ASCENDING" ;
			else
				output = "DESCENDING";
		}
		catch(Exception e)
		{
            ErrorLog.logError( "Can't save 'sort' criteria." , e );
		}
		return output;
	}
	
	/*****
	 * getFieldName.
	*****/
	private static String getSortFieldName
				(
				SortSelectCriteria pos,
				int index
				)
				throws
			    ReportException
	{	String output = "";
		try
		{
			// Turns the field label into a stored key. On failure an empty FieldName is written.
			output = ReportDesignUtil.toKey(pos.getSortField(index), ioContext);
		}
		catch(Exception e)
		{
    		ErrorLog.logError("Can't save 'sort' field name.", e);
	    }
		return output;
	}
	
	/*****
	 * saveSortCriteriaList.
	*****/
	private static void saveSortCriteriaList
		(
		Element parent,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			// Add list element:
			Element list = XmlHelper.createElement( "SortCriteriaList", parent );

			// Determine sort criteria:
			SortSelectCriteria dataSource = pos.getDataSource();
			// The list element has already been added, so a report without a data source still
			// writes an empty SortCriteriaList.
			if(dataSource == null)
				return;
			// For each sort criterion object:
			String fieldName, direction;
			// Saved sort fields are written in index order, and loading appends them in document
			// order, so their relative order is kept.
			int count = dataSource.getSortCount();
			for(int counter = 0; counter < count; ++counter)
			{	// Get a sort criterion:
				fieldName = getSortFieldName(dataSource, counter);
				direction = getSortDirection(dataSource, counter);
				// Add SortCriteria element:
				writeSortCriteria(list, fieldName, direction);
			}
		}
		catch(ReportException e)
		{
            throw e;
		}
		catch(Exception e)
		{
    		ErrorLog.logError( "Can't save report 'sort' criteria list." , e);
	    }
	}

	/*****
	 * Save data from report's sort criteria.
	*****/
	public static void saveSortCriteriaData
		(
		Element parentNode,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			ioContext = ReportLayoutManager.getInstance();
			saveSortCriteriaList(parentNode, pos);
			ReportLayoutManager.reset();
		}
		catch(ReportException e)
		{
            throw e;
		}
		catch(Exception e)
		{
    		ErrorLog.logError( "Can't save report 'sort' criteria data." , e);
	    }
	}
	
	/****************************************************************************/
	// LOAD SECTION:

	/*****
	 * addSortCriteria.
	*****/
	private static void addSortCriteria
		(
		ReportDesign pos,
		String fieldName,
		String direction
		)
		throws
			ReportException
	{	
		try
            {
                // Locate Sort criteria list:
                SortSelectCriteria select = pos.getDataSource();
                // Whichever loader runs first creates the data source, and the other one appends
                // to it.
                if(select == null)
                {
                    // Create a new list.
                    select = new SortSelectCriteria();
                    select.addSortField(fieldName, direction);
                    pos.setDataSource(select);
                }
                else
                    // Add Sort Criterion to list:
                    select.addSortField(fieldName, direction);
            }
		catch(Exception e)
		{
    		ErrorLog.logError( "Can't read 'sort' criteria for " + 
			    			 "field '" + fieldName + "'.", e);
	    }
	}
	
	/*****
	 * parseSortDirection.
	*****/
	private static String parseSortDirection
		(
		Element node
		)
		throws
			ReportException
	{	String input = node.attributeValue("SortDirection");
		String output = input;
		try
		{
			// A missing attribute makes equals throw, and null is passed on as the direction. An
			// unknown word is logged and passed on unchanged.
			if ( input.equals( "ASCENDING" ) )
				output = "ASC" ;
			else if ( input.equals( "DESCENDING" ) )
				output = "DESC" ;
			else
				ErrorLog.logError( "Unknown sort direction: " + 
					        "'" + input + "'." , sourceName , "parseSortDirection" , null);
		}
		catch(Exception e)
		{
    		ErrorLog.logError( "Can't interpret 'sort' criterion direction: "+ 
		    			   "'" + input + "'." , e);
	    }
		return output;
	}
	
	/*****
	 * parseSortFieldName.
	*****/
	private static String parseSortFieldName
		(
		Element node
		)
		throws
			ReportException
	{	String input = node.attributeValue("FieldName");
		String output = input;
		try
		{
			// An empty label is logged but still added as a sort field.
			output = ReportDesignUtil.toLabel( input, ioContext );
			if ( output.length() == 0 )
				ErrorLog.logError( "Empty field name." , 
					        sourceName , "parseFieldName" , null);
		}
		catch(Exception e)
		{
    		ErrorLog.logError( "Can't interpret field name: " + 
		    			   "'" + output + "'." , e);
	    }
		return output;
	}
	
	/*****
	 * loadSortCriteria.
	*****/
	private static void loadSortCriteria
		(
		Element node,
		ReportDesign pos
		)
		throws
			ReportException
	{	
        try
		{
			// Parse data out of node:
			addSortCriteria
			(
				pos,
				parseSortFieldName( node ),
				parseSortDirection( node )
			);
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
    		ErrorLog.logError( "Can't read report 'sort' criteria." , e);
	    }
	}
	
	/*****
	 * loadSortCriteriaList.
	*****/
	private static void loadSortCriteriaList
		(
		Element parent,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			String tagName;
			Element node;
			
			Iterator itor = parent.elementIterator();
			while( itor.hasNext() )
			{	node = (Element) itor.next();
				tagName = node.getName();
				if( tagName.equals( "SelectCriteria" ) )
				{	
					loadSortCriteria(node, pos);
				}
			}
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't read sort criteria for report '" + 
				 pos.getName() + "'." , e);
		}
	}
	
	/*****
	 * Read data into report sort criteria.
	*****/
	public static void loadSortCriteriaData
		(
		Element parentNode,
		ReportDesign pos
		)
		throws
			ReportException
	{	try
		{
			ioContext = ReportLayoutManager.getInstance();
			Element node =
				parentNode.element("SortCriteriaList");
			// Unlike the select loader, the manager is reset here even when the list element is
			// missing.
			if(node != null)
				loadSortCriteriaList(node, pos);
			ReportLayoutManager.reset();
		}
		catch(ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			ErrorLog.logError( "Can't read report 'sort' criteria." , e);
		}
	}
	
	/****************************************************************************/
	
};
/****************************************************************************/
