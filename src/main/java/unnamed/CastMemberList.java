/*
 * Builds the rows of a cast report as one Breakdown per element of a document category. refresh
 * and setTitleAndReload fetch the sorted elements of the category named by title. Each element
 * gets a Breakdown fed by every strip whose matchesCast accepts it. The results go into items,
 * which countItems and itemAt read, so one of the two loaders must run before items are read.
 * title starts as "Cast Members" and can be replaced by the constructor argument, setTitle,
 * setTitleAndReload or the first report criterion during refresh; hasContent looks at the document
 * directly and ignores items and title.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CastMemberList extends ReportColumns
{

    /**
     * Holds Breakdown objects in the order of the sorted category list; cleared and rebuilt on
     * each load, so it is empty until the first load.
     */
    private List items = new LinkedList();
    /**
     * Category name used as the filter when loading; the report criterion or setTitle may
     * overwrite it.
     */
    private String title = "Cast Members";
	/**
	 * Category registry stored by resolveTitle when a document is open; null until then.
	 */
	public CategoryRegistry dialog;

    public CastMemberList()
	{
		// Both constructors hand the label set built in the static block below to ReportColumns;
		// class initialisation fills columnNames3 before any constructor runs.
		super(columnNames3, true);
	}
	
    public CastMemberList(String cat)
	{
		super(columnNames3, true);
        
        // A null or empty argument keeps the default, so new CastMemberList("") still has the
        // title "Cast Members".
        if ( (cat != null) && (!cat.equalsIgnoreCase("")) ) {
            title = cat;
        }
	}

	/**
	 * Returns title for a null or non-empty category. Only an empty category takes the other path:
	 * with no document or no registry it still returns title, otherwise it stores the registry in
	 * dialog and returns an empty string.
	 */
	public final String resolveTitle(String category)
	{
		String value = null;
		
		if (category == null) {
			value = title;
		} else {			
			if (!category.equalsIgnoreCase("")) {
				value = title;
			} else {
				boolean undefinedCase = false;
				
				if (SchedulerApp.isNoDocument()) {
				
					undefinedCase = true;
				} else {
					dialog = (SchedulerApp.getDocument().
										getCategories());
				}
				
				if (undefinedCase || dialog == null) {
					undefinedCase = true;
				} else {
					dialog.getCategoryNames();
				
					value = new String();
				}
				
				if (undefinedCase) {
					value = title;
				}
			}
		}

		return value;											
	}		

    /**
     *  Return true if the first element of the document's element store
     * is a named element.
     */
    @Override
    public final boolean hasContent()
    {
    	// Only the first element of the store's full list is tested, so a later named element does
    	// not count. No document, a null store or an empty list all give false.
    	boolean hasContent = false;
    	
    	try {
    		if (SchedulerApp.isNoDocument()) {
    			hasContent = false;
    		} else {
				AppSession doc = SchedulerApp.getDocument();
				ElementStore elements = doc.getElements();
				
				if (elements == null) {
					hasContent = false;
				} else {
					List cast = elements.getAllElementsList();
					
					if (cast.isEmpty()) {
						hasContent = false;
					} else {
						Iterator iterator = cast.iterator();
				
						if ( iterator.hasNext() ) {
							Element2  element = (Element2) iterator.next();
							if (doc.getElements().containsNamedElement(element)) {
								hasContent = true;
							} else {
							}
						} else {
							hasContent = false;
						}						
					}
				}
			}
 
		} catch (CastListFailure e) {
			hasContent = false;
		} finally {
		}
		
		return hasContent;
	}

	@Override
	public int countItems()
	{
    	int result = 0;
    	
    	try
		{
			// Reflects the last load only; before any load this is 0 even if the document has
			// cast.
			result = items.size();
			
		} catch (CastListFailure e) {
			result = 0;
		} finally {
		}

    	return result;
	}

	public String getTitle() 
	{ 
		return title;
	}
    
	public void setTitle(String newTitle) 
	{
		// Null is ignored but an empty string is accepted and later used as the category filter.
		if (newTitle != null) {
			title = newTitle;
		}
	}
	
	@Override
	public void refresh()
	{
        // With no open document the previous items stay untouched.
        if ( SchedulerApp.isNoDocument() )
        { return; }
		// Refresh the items to display in the list.

		AppSession doc = SchedulerApp.getDocument();
		
		List strips = doc.getBreakdownSheets().getStrips();
		Element2 element;
		Breakdown breakdown;
		ElementStore elements = doc.getElements();
		
        // The first criterion of the report's data model overrides the title; its value must be a
        // String or the cast fails. For example, a criterion value "Extras" makes this list show
        // the "Extras" category from now on.
        if ( (dataModel != null ) && (dataModel.getCriterionCount() > 0) )
		{
			SelectCriteria aField = dataModel.getCriterion(0);
			setTitle((String) aField.getValue());
		}
		// We collect our data, filtering on the current title name:
        List sortedCast = elements.getSortedElementsInCategory(title);

		Iterator elementIterator = sortedCast.iterator();
        
        // Cleared only after the sorted list was fetched, so a failure while fetching leaves the
        // old rows in place.
        items.clear();
                
        while (elementIterator.hasNext()) {
            element = (Element2) elementIterator.next();
            breakdown = new Breakdown(element);

            Strip strip;
            
            // Every strip is scanned for every element, so 20 cast members and 100 strips mean
            // 2000 matchesCast calls.
            for (Iterator<Strip> it = strips.iterator(); it.hasNext();) {
				strip = it.next();

				if (strip.matchesCast(element)) {
					breakdown.collectValues(strip);
				}
			}
        	        
            // An element that matches no strip still gets a row, with nothing collected into it.
            items.add(breakdown);
        }
        
    }
    
	// We collect our data, filtering on the current title name:
	
    public void setTitleAndReload(String newTitle)
    {
    	// Same loading steps as refresh, but a non-empty newTitle is used as is and the report
    	// criterion is not consulted.
    	AppSession doc;
    	ElementStore elements;
    	Iterator cast;
    	Breakdown breakdown;
    	Element2 element;
    	List sortedCast;
    	List strips;
    	Strip strip;
    	
        if ( SchedulerApp.isNoDocument() )
        { return; }
        
		// A null or empty title falls back to refresh, which keeps the current title unless a
		// criterion overrides it.
		if ((newTitle == null) || (newTitle.equals(""))) {
			refresh();
		} else {
			title = newTitle;
			doc = SchedulerApp.getDocument();
			strips = doc.getBreakdownSheets().getStrips();
			elements = doc.getElements();
			sortedCast = elements.getSortedElementsInCategory(title);
			cast = sortedCast.iterator();
	
			items.clear();
			
			while (cast.hasNext()) {
			    element = (Element2) cast.next();
			    breakdown = new Breakdown(element);


				for (Iterator<Strip> it = strips.iterator(); it.hasNext();) {
					strip = it.next();

					if (strip.matchesCast(element)) {
						breakdown.collectValues(strip);
					}
				}

			    items.add(breakdown);
			}
		}
    }

	    /**
	     * Returns the cast member at the given index.
	     * 
	     * @param    index  Index of List item requested
	     * 
	     * @return   The cast member's breakdown.
	     */
    @Override
    public ListItem2 itemAt(int index) 
	{
        Breakdown breakdown = new Breakdown();
        
		try {
			// Valid indexes run from 0 to countItems() - 1; an out-of-range index is rethrown as a
			// new IndexOutOfBoundsException without the original message.
			breakdown = (Breakdown) items.get(index);
		} catch (IndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException();
		}
		
        return breakdown;
	}
	
	/**
	 * Column labels offered by this list, kept in the order written below; unlike the schedule
	 * page list they are not sorted.
	 */
	public static final String[] columnNames3;
	
	static {
			String[] names = null;
			try {
			
						names =
			                new String[] {
			                            BOARD_ID_LABEL,
			                            CATEGORY_LABEL,
			                            CUSTOM_LIST_LABEL,
			                            FILE_NAME_LABEL,
			                            FINISH_DATE_LABEL,
			                            LOCATION_LABEL,
			                            NAME_LABEL,
			                            OCCURENCES_LABEL,
			                            SCRIPT_PAGES_LABEL,
			                            PAGE_NUMBER_LABEL,
			                            QUANTITY_LABEL,
			                            REPORT_NAME_LABEL,
			                            SCENES_LABEL,
			                            SCRIPT_DAY_LABEL,
			                            SCRIPT_PAGE_LABEL,
			                            SCRIPT_VERSION_LABEL,
			                            SEQUENCE_LABEL,
			                            SET_LABEL,
			                            SHEET_LABEL,
			                            SHOOTING_DATE_LABEL,
			                            SCHEDULE_DAY_NUMBER_LABEL,
			                            ESTIMATE_TIME_LABEL,
			                            EST_TIME_TOTAL_LABEL,
			                            RED_FLAG_LABEL,
			                            COMMENTS_LABEL,
			                            START_DATE_LABEL,
			                            STRIPBOARD_DESCRIPTION_LABEL,
			                            TIME_LABEL,
			                            TODAYS_DATE_LABEL,
			                            TOTAL_DAYS_LABEL,
			                            TOTAL_PAGES_LABEL,
			                            UNIT_LABEL,
			                            REPORT_IMAGE_LABEL,
			                        };
			} catch (CastListFailure e) {
			}
			columnNames3 = names;
	}
	    
	/**
	 * Returns what the superclass reports as its columns, not this static array directly.
	 */
	public String[] getColumnNames3() {
		return super.getColumnNames();
	}
    
	
}
