package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/**
 * The ReportSource class wraps the breakdown sheets
 * of the current schedule as a report source and
 * reports on demand whether sheets are available.
 */
public class ReportSource extends ReportColumns
{	
    // common header segments
    private static String[] noLabels;
    /**
     * These arrays are built once in the static block. Their order sets the column order of every
     * list built from them.
     */
    private static String[] castLabels;
    private static String[] sheetLabels;
    private static String[] stripLabels;
    private static String[] findLabels;
    private static String[] allLabels;
	private ArrayList items = new ArrayList();

    // Column labels of the sheet source: the ReportColumns labels that a strip fills (Strip.getProperty
    // and the strip painter), under the names the lists below use.
    private static final String CAST_COLUMN = CAST_LABEL;
    private static final String SCENE_NO = SCENES_LABEL;
    private static final String ST = SHEET_LABEL;
    private static final String SET_ID = SET_LABEL;
    private static final String ENV = IE_LABEL;
    private static final String DESC = SYNOPSIS_LABEL;
    private static final String CAST_ID = ID_LIST_LABEL;
    private static final String STUNT = CATEGORY_LIST_LABEL;
    private static final String EXTRA = ELEMENT_SUM_LABEL;
    private static final String SPEC_FX = ALL_REMAINING_CATEGORIES_LABEL;
    private static final String NOTES = COMMENTS_LABEL;
    private static final String FILM_DATE = SHOOTING_DATE_LABEL;
    private static final String SHOOT_COLUMN = SCHEDULE_DAY_NUMBER_LABEL;
    private static final String ROLL = Messages.translate("ROLL");
    private static final String EXTENT = SCRIPT_PAGES_LABEL;
    private static final String PERMANENCY = Messages.translate("PERMANENCY");
    private static final String MINUTES = ESTIMATE_TIME_LABEL;
    private static final String SEC_MINUTES = Messages.translate("SEC_MINUTES");
    private static final String SEASON = Messages.translate("SEASON");
    private static final String WEATHER = Messages.translate("WEATHER");
    private static final String COST = Messages.translate("COST");
    private static final String SHOOT_DAY_NOTES = Messages.translate("SHOOT_DAY_NOTES");
    private static final String EPISODE = EPISODE_NO_LABEL;
    private static final String SHOOT_DATE = SHOOTING_DATE_LABEL;
    private static final String FIND_COLUMN = FIND_CRITERIA_LABEL;
    private static final String SEQUENCE = SEQUENCE_LABEL;
    private static final String TIME = TIME_LABEL;
    private static final String CAST = CAST_LABEL;
    private static final String LOCATION = LOCATION_LABEL;
    private static final String MISC1 = MISC1_LABEL;
    private static final String MISC2 = MISC2_LABEL;
    private static final String MISC3 = MISC3_LABEL;
    private static final String MISC4 = MISC4_LABEL;

    
	static 
	{
		try {
        noLabels = new String[0];
		castLabels = new String[] {CAST_COLUMN};
 
        sheetLabels = new String[] 
		{       
			SCENE_NO,
			SEQUENCE,
			ST,
			TIME,
			SET_ID,
			ENV,
			DESC,
			CAST,
			CAST_ID,
			STUNT,
			EXTRA,
			SPEC_FX,
			NOTES,
			MISC1,
			MISC2,
			MISC3,
			MISC4
		};
		
		stripLabels = new String[]
		{			
			FILM_DATE,
			SHOOT_COLUMN,				
			ROLL,
			EXTENT,
			LOCATION,
			PERMANENCY,
			MINUTES,
			SEC_MINUTES,
			SEASON,
			WEATHER,
			COST,
			SHOOT_DAY_NOTES,
			EPISODE,
			SHOOT_DATE			
		};
		
		findLabels = new String[] { FIND_COLUMN };

	    // allLabels holds the sheet labels followed by the find column, and is what the default
	    // constructor passes to the superclass.
	    ArrayList array = new ArrayList(
				sheetLabels.length + findLabels.length);
		for (int i = 0; i < sheetLabels.length; ++i)
		{
			array.add(sheetLabels[i]);			
		}
		// include find fields in combined array
		for (int i = 0; i < findLabels.length; ++i)
		{
			array.add(findLabels[i]);
		}
		allLabels = (String[])array.toArray(new String[array.size()]);
		} catch(ReportFault x) {  }
	}
		
	/**
	 * The fully qualified list of items.
	 * @return list of items   
	 */
	public static ArrayList<String> labelsFor(int title) 
	{	
		// A title of 0 puts the cast column between the sheet and strip labels. Any other value
		// adds nothing there. A new list is built on every call.
		String[] result = (title == 0) ? 
			castLabels : noLabels;
		ArrayList all = new ArrayList(
			sheetLabels.length + result.length + stripLabels.length);
		for (int i = 0; i < sheetLabels.length; ++i)
		{
			all.add(sheetLabels[i]);
		}
		for (int i = 0; i < result.length; ++i)
		{
			all.add(result[i]);
		}
		for (int i = 0; i < stripLabels.length; ++i)
		{
			all.add(stripLabels[i]);
		}
		return all;
	}
		
	/**
	 * Default constructor. Build a full list of possible items. 
	 */
	public ReportSource() { super(allLabels); }

	/**
	 * Check if there are sheets
	 * @return true if there are sheets for a schedule	
	 */
	@Override
	public final boolean hasContent() {
		// A missing session or a missing breakdown list yields false.
		boolean result = false;
		AppSession s = SchedulerApp.getDocument();
		if (s == null) return result;
		SheetList breakdown = s.getBreakdownSheets();		 
		if (breakdown == null) return result;
		else result = (breakdown.getSheets().size() > 0 ? true : false); 
		return result;
	}
	
	/**
	 * Refresh the breakdown list
	 */
	@Override
	public void refresh() {   
        // items becomes an empty list when no document is open.
        try { items = SchedulerApp.isDocumentOpen() 
			   ? SchedulerApp.getDocument().getBreakdownSheets().getSheetView() 
			   : new ArrayList(); } catch(ReportFault x) {  } 
	}
		
	/**
	 * Return the item at index from the item list
	 * @param index - item whose index is requested
	 * @return item at index
	 */
	@Override
	public ListItem2 itemAt(final int index) { 
        // Entries of the sheet view are cast to Strip, so the view must hold Strip objects.
        try { return ((Strip)items.get(index)); } catch(ReportFault x) { return null; } }

	/**
	 * Return the number of items
	 * @return number of column items
	 */
	@Override
	public int countItems() { 
        try { return items.size(); } catch(ReportFault x) { return 0; } }
}
