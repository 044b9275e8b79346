package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * One page per distinct getSequence value among the active stripboard's outline strips, built once
 * by refresh and then read through itemAt and countItems.
 */
public class SchedulePageList extends ReportColumns 
{
    
	private OutlineList table;
    private ArrayList pages;
    private SheetCollection currentPage; 	
    
    public SchedulePageList()
	{
		super(columnNames2);
	}
    
    public SchedulePageList(boolean includeDayBreaks)
    {
        this();
        
        // Assigned after the superclass constructor has already run with columnNames2.
        super.includeDayBreaks = includeDayBreaks;

    }

    /**
     *  Return true if the outline of the active stripboard holds any items.
     */
    @Override
    public final boolean hasContent()
    {
    	boolean hasContent = false;
    	
    	try
		{
	    	Stripboard board = null;
	    	int schedDays = 0;
	    	AppSession doc = SchedulerApp.getDocument();
	    	
	    	if (doc == null) {
	    	} else {
	    		StripBoards sheets = doc.getStripBoards();
	    		
	    		if (sheets == null) {
	    		} else {
	    			board = sheets.getActiveBoard();
	    			if (board == null) {
	    			} else {
	    				OutlineList schedule = board.getScheduledList();
	    				
	    				if (schedule == null) {
	    				} else {
	    		    		
	    					schedDays = schedule.collectNodes(true).size();
	    					hasContent = (schedDays > 0);
	    				}	    				
	    			}	    			
	    		}		    	
	    	}
	    	
		} catch (ListFailure e) {
			hasContent = false;
		} finally {
		}

		return hasContent;
	}
    
	@Override
	public void refresh()
	{
		// pages doubles as the built flag: once it is non-null, later refreshes return here and
		// never rebuild.
		if ( (pages != null) || (SchedulerApp.isNoDocument()) ) {
			return;
		}
		
		pages = new ArrayList(); 
		
		//—— Retrieve selected stripboard:
		
		Stripboard board = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
		// pages is already assigned above, so when no board is active the list stays empty and
		// every later refresh also returns early.
		if (board == null) {
			return;
		}
		
		table = board.getScheduledList();
		ArrayList schedDays = table.collectNodes(true);
		ArrayList sortFields = new ArrayList();
		
		if (super.dataModel != null) {
			if (super.dataModel.getCriterionCount() != 0) {
				//—— Apply filtering.
				schedDays = SchedulerApp.getDocument().getBreakdownSheets().filterTaskList(dataModel, schedDays);
			}
			//—— Make a local copy of the sort fields since we are going to modify the field list:
			sortFields = (ArrayList) dataModel.getSortFields().clone();
		}
		schedDays = filterBySchedule(schedDays);
		
		int numDays = schedDays.size();
		
		// No strips leaves pages empty, so countItems reports 0.
		if (numDays == 0) {
			return;
		}
		//—— Force on the primary key for pages and append the user's sort fields:
		
		sortFields.add(0, SCHEDULE_DAY_NUMBER_LABEL);
		// The loop below starts a new page whenever getSequence changes between neighbours, so
		// strips sharing a value must be adjacent after this sort.
		Collections.sort(schedDays, new SheetComparator(sortFields, false));

		StripView3 strip = (StripView3) schedDays.get(0);
		// Seeded from the first strip so the first iteration never closes an empty page.
		int lastDay = strip.getStrip().getSequence();
		String[] columnNames = getColumnNames();
		SheetCollection page = new SheetCollection();
		
		for (int i = 0; i < numDays; ++i) {
			strip = ((StripView3) schedDays.get(i));
			Strip item = strip.getStrip();
			
			//—— Start a new page when the day changes.
			if (item.getSequence() != lastDay) {
				//—— Day changed. Finish collecting the current page:
				page.load(table.findTaskById(lastDay));
				page.attachTo(table.findTaskById(lastDay));
				
				//—— Append the page to the collection.
				pages.add(page);
				
				//—— Move on to the next day.
				page = new SheetCollection();
			}
			
			//—— Collect the data from this sheet (strip) into the current page:
			
			page.collect(item, columnNames);
			lastDay = item.getSequence();
		}
		//—— Add in the final day.
		
		page.load(table.findTaskById(lastDay));
		page.attachTo(table.findTaskById(lastDay));
        
		// numDays is at least 1 here, so at least one page is always added.
		pages.add(page);

    }
	    
	    /**
	     * Returns the page at the given index.
	     * 
	     * @param    index  Index of the page requested
	     * 
	     * @return   The page, or null on failure.
	     */
	    @Override
	    public ListItem2 itemAt(int index)
	    {
	    	ListItem2 page = null;
	    	
	    	try {
	            // Only ListFailure becomes null; an out-of-range index, or a call before refresh,
	            // throws from the list access instead.
	            currentPage = (SheetCollection) pages.get(index);
	            page = currentPage;
	    	} catch (ListFailure e) {
	    		page = null;
	    	}
	    	
	        return page;
	    }
	
	    /**
	     * Tells our caller how many items we have.
	     * 
	     * @return   Count of items.
	     */
    @Override
    public int countItems() 
	{
    	int itemCount = 0;
    	int limit;
    	
    	try
		{
	    	limit = (pages == null) ? 0 : pages.size();
	    	itemCount = limit;
	    	
		} catch (ListFailure e) {
			itemCount = 0;
		} finally {
		}

        return itemCount;
	}
	
	/**
	 * Passed to the superclass constructor, in the sorted order set below.
	 */
	public static final String[] columnNames2;

	static {
		String[] names = null;
		try {

			names = new String[] {
				    
				            SHEET_LABEL,
				            IE_LABEL,
				            SET_LABEL,
				            CUSTOM_LIST_LABEL,
				            DN_LABEL,
				            SCRIPT_PAGES_LABEL,
				            SCENES_LABEL,
				            SYNOPSIS_LABEL,
				            LOCATION_LABEL,
				            UNIT_LABEL,
				            SEQUENCE_LABEL,
				            SCRIPT_PAGE_LABEL,
				            SCRIPT_DAY_LABEL,
				            ESTIMATE_TIME_LABEL,
				            EST_TIME_TOTAL_LABEL,
				            RED_FLAG_LABEL,
				            ID_LIST_LABEL,
				            CATEGORY_LIST_LABEL,
				            ELEMENT_SUM_LABEL,
				            COMMENTS_LABEL,
				            REPORT_IMAGE_LABEL,
				        };
			// Sorted by label text, so the column order is not the order listed above.
			Arrays.sort(names);
			
		} catch (ListFailure e) {
		}
		columnNames2 = names;
	}
	
	public String[] getColumnNames2() {
		return super.getColumnNames();
	}
    
}
