package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * Table model over the open document's elements. Each row is a Vector whose entry 0 holds the id
 * used to find its Element.
 */
public class ElementTableModel extends ItemTableModel
{
	public final static int	NO_SORT	= -1;

	// Constants for column index
	public static final int	COL_BOARD_ID	= 0;
	public static final int	COL_LOCKED	 	= 1;
	public static final int	COL_ELEMENT_NAME= 2;
	public static final int COL_OCCURRENCE	= 3;
	public static final int COL_START_DATE	= 4;
	public static final int COL_FINISH_DATE	= 5;
	public static final int COL_TOTAL_DAYS	= 6;

	public static final int COL_CO_TRAVEL	= 7;
	public static final int COL_WORK		= 8;
	public static final int COL_HOLD		= 9;
	public static final int COL_HOLIDAY		= 10;
	public static final int COL_TRAVEL	    = 11;
	public static final int COL_REHEARSAL	= 12;
	public static final int COL_FITTING	    = 13;

	/**
	 * Must equal the length of COLUMN_NAMES, which is 14.
	 */
	public static final int COLUMN_COUNT  	= 14;

	public static final String[] COLUMN_NAMES = {
		"Board ID",
		"Locked",
		"Element Name",
		"Occurrence",
		"Start Date",
		"Finish Date",
		"Total Days",
		"Co. Travel",
		"Work",
		"Hold",
		"Holiday",
		"Travel",
		"Rehearsal",
		"Fitting"
	};

	private boolean readOnly = false;

	public ElementTableModel()
	{
	  super(COLUMN_NAMES);
	}

	// =========================== Public Methods =================================

	// This must return the Element associated with the specified row
	@Override
	public Object getItem(int row)
	{
	try{

	 	// Check for valid Row
	 	if (row<0 || row>=dataVector.size()) {
	 	  return null;
	 	// Lookup the element using the identifier fetched from the table row
	 	} else {
	 	  String id = (String) ((Vector) dataVector.get(row)).get(0);
	 	  // Returns null when no document is open, even if the row exists.
	 	  if (SchedulerApp.isDocumentOpen())
	 	  {
	 	  	// See if we can locate the corresponding Element...
	 	  	return SchedulerApp.getSession().getElements().getElementById(id);
	 	  }
	 	}
	 	return null;
	}catch(ColumnSetupException e){return null;}
	}

	// Remove the row, and the Element that it represents as well
	@Override
	public void removeItem(int row)
	{
	  // The element is released from the breakdown sheets before it is removed from the elements.
	  // The row itself is removed even when no document is open.
	  if (SchedulerApp.isDocumentOpen())
	  {
	    Element2 elem = (Element2) getItem(row);
	    SchedulerApp.getSession().getBreakdownSheets().release(elem);

	    if (SchedulerApp.isDocumentOpen()) {
	      SchedulerApp.getSession().getElements().removeElement(elem);
	    }
	  }
	  super.removeItem(row);
	}

	// Stores the element in the document's elements, then updates the row
	@Override
	public void updateItem(Object typecastToCategory, int row)
	{
	Element2 elem = (Element2)typecastToCategory;

	if (SchedulerApp.isDocumentOpen())
	{
	  // The element is stored only while a document is open. The row is updated either way.
	  SchedulerApp.getSession().getElements().addElementQuietly(elem);
	}
	  super.updateItem(typecastToCategory, row);
  }
  	  
  // Returns a copy of the document's elements found for the given board ID,
	// or null when no document is open
	public ArrayList findByBoardId(String boardID)
	{
	try{
	 	if (SchedulerApp.isDocumentOpen()) {
	 	// A new ArrayList is built, so changes to the result do not alter the collection it was
	 	// copied from.
	 	return new ArrayList(
				SchedulerApp.getSession().getElements().getSortedCategoryElements(boardID));
		}
		else {
			return null;
		}
	}catch(ColumnSetupException e){return null;}
 }

	// Returns all Elements that match the specified criteria in an
	// ArrayList
	public ArrayList findElements(SortSelectCriteria criteria)
	{
	 if (SchedulerApp.isDocumentOpen())
	 {
	   // With no criteria, every element is returned.
	   if (criteria.getCriterionCount() == 0) {
	     return SchedulerApp.getSession().getElements().getAllElementsList();
	   } else {
	     return SchedulerApp.getSession().getElements().searchElements(criteria);
	   }
	 }
	 return null;
  }

  // Updates fields in each Vector row to match the fields in the
  // associated Element
  @Override
  public void fillRow(Object item, Vector row)
  {
  	Element2 rowElement = (Element2)item;
	 // setElementAt needs each index to exist already. The row must have at least 15 slots, since
	 // index 14 is written last.
	 row.setElementAt(rowElement.getUniqueId(),		COL_BOARD_ID );
	 row.setElementAt(rowElement.getComment(),		COL_LOCKED );
	 row.setElementAt(new Boolean(rowElement.isVisible()),COL_ELEMENT_NAME );
	 row.setElementAt(rowElement.getName(),			COL_OCCURRENCE );
	 row.setElementAt(new String(Integer.toString(rowElement.getNesting())),
								COL_START_DATE );

	 // Get Element breakdown data from board if possible
	 StripboardView	win = SchedulerApp.getSession();
	 Date startDate		= null;
	 Date endDate		= null;
	 int totalDays		= 0;
	 int paidDays		= 0;
	 int unpaidDays		= 0;
	 int holidayDays	= 0;
	 int nonWorkDays	= 0;
	 int lockedDays		= 0;
	 int secondaryDays	= 0;
	 int tertiaryDays	= 0;
	 // Without a current board or schedule, the dates stay null and the counts stay 0, so those
	 // cells are left blank.
	 if (null != win.getStripBoards().getCurrent() && null != ElementStore.getCurrentBoard())
	 {
	   ElementSchedule sched = ElementStore.getCurrentBoard().findSchedule(rowElement.getName());
	   if (null != sched) {
	     totalDays = sched.getSkipDays();
	     startDate = sched.getStartDate();
	     endDate = sched.getEndDate();
	  	 paidDays = sched.getWorkDays();
	  	 unpaidDays = sched.getHoldDays();
	   	 holidayDays = sched.getPickupDays();
	     nonWorkDays = sched.getDropDays();

		 EntryRegistry entries = SchedulerApp.getSession().getExportSettings();
	     lockedDays = entries.getLockedEntries(sched.copyElement()).size();
	     secondaryDays = entries.getSecondaryEntries(sched.copyElement()).size();
	     tertiaryDays = entries.getTertiaryEntries(sched.copyElement()).size();
	   }

	 }
	 row.setElementAt((startDate != null) ? DateFormats.STANDARD_DATE.format(startDate) : null, COL_FINISH_DATE); 
	 row.setElementAt((endDate != null) ? DateFormats.STANDARD_DATE.format(endDate) : null, COL_TOTAL_DAYS);
	 // Counts of zero are stored as null, so the cell shows blank.
	 row.setElementAt((totalDays > 0) ? new String(Integer.toString(totalDays)) : null,	  COL_CO_TRAVEL);
	 row.setElementAt((paidDays > 0) ? new String(Integer.toString(paidDays)) : null,  	  COL_WORK);
	 row.setElementAt((unpaidDays > 0) ? new String(Integer.toString(unpaidDays)) : null, COL_HOLD);
	 row.setElementAt((holidayDays > 0) ? new String(Integer.toString(holidayDays)) : null,	COL_HOLIDAY);
	 row.setElementAt((nonWorkDays > 0) ? new String(Integer.toString(nonWorkDays)) : null, COL_TRAVEL);
	 row.setElementAt((lockedDays > 0) ? new String(Integer.toString(lockedDays)) : null,	COL_REHEARSAL);
	 row.setElementAt((secondaryDays > 0) ? new String(Integer.toString(secondaryDays)) : null, COL_FITTING);
	 row.setElementAt((tertiaryDays > 0) ? new String(Integer.toString(tertiaryDays)) : null, 14);
  }

	@Override
	public boolean isCellEditable(int row, int col)
	{
		try{
  		// Column 2 follows readOnly. All other columns defer to the superclass.
  		if (2==col) {
  		   return !readOnly;
  		}
  		return super.isCellEditable(row, col);
		}catch(ColumnSetupException e){return false;}
  	}
  	
	/**
	 * Looks up a board ID among the rows of the model.
	 * @param boardId	The id to look up.
	 * @return the flag of the first element with that board ID, false if none has it.
	 */
	public boolean isBoardIdTaken(String boardId) {
		// A null or empty id is never reported as taken.
		if (!FileUtils.isEmpty(boardId)) {
			int n = getRowCount();
			for (int row=0; row<n; row++) {
				Element2 element = (Element2) getItem(row);
				if (boardId.equals(element.getComment())) {
					return element.isVisible();
				}
			}
		}
		return false;
	}

	public void setRowLocked(int row, boolean locked)
	{
		try{
		 Element2 elem = (Element2) getItem(row);
	 	 elem.setVisible(locked);

		 Vector rowData = (Vector)dataVector.get(row);
		 // Index 2 holds the flag, matching what fillRow writes there.
		 rowData.setElementAt(new Boolean(elem.isVisible()), 2);
		 // updateItem also stores the element in the document when one is open.
		 this.updateItem(elem,row);
		}catch(ColumnSetupException e){}
	 }
  
  /**
   * Renumbers the board IDs of all rows from a given number
   * @param startId The number to begin the series.
   */
  public void renumberFrom(int startId) {
    // Only rows whose flag is false get new ids, and numbers already held by flagged rows are
    // skipped. Example: start 1 with a flagged row holding "2" gives ids 1, 3, 4 and so on.
    int n = getRowCount();
    for (int row = 0; row < n; row++) {
      Element2 elem = (Element2) getItem(row);
      // Skip constructed Elements
      if (!elem.isVisible()) {
        // Find next Id that hasn't been taken...
          while(isBoardIdTaken(Integer.toString(startId))) {
            startId++;
          }
        elem.setComment(Integer.toString(startId));
        startId++;
      }
    }
  }

  /**
   * Renumbers the selected Elements (rows) from the specified starting value. Shows
   * a message and changes nothing if a new id would duplicate another row's id.
   * @param startId	The first (lowest) board id number to use
   * @param rows	The indices of the rows (elements) to renumber
   * @param categoryName	The category that the Elements are assigned to
   * @return	False if a duplicate id was found, otherwise true.
   */
  public boolean renumberRows(int startId, int[] rows, String categoryName) {
    ArrayList otherElements = new ArrayList();
    int startCount = startId;

    // Find elements associated WITHOUT the selected rows
    Arrays.sort(rows);
    int n = getRowCount();
    for (int row = 0; row < n; row++)
    {
      if (Arrays.binarySearch(rows, row) < 0) {
        otherElements.add(getItem(row));
      }
    }

    // Sort elements for search
    Collections.sort(otherElements, ElementStore.SORT_BY_KEY1);

    // Create search object.
    boolean duplicate = false;
    int rowLen = rows.length;
    // Probe element whose id is set to each candidate number before the search.
    Element2 target = new Element2("", categoryName);

	  // Validate that we will not have duplicate id's
    for (int row = 0; row < rowLen; row++) {
  	  target.setComment(Integer.toString(startCount));
  	  if (Collections.binarySearch(otherElements, target, ElementStore.SORT_BY_KEY1)>=0) {
   	    duplicate = true;
   	    break;
  	  }
  	  startCount++;
    }

	  if (duplicate) {
  	  // The message receives the first conflicting number and the category name.
  	  MessageDialogs.showDialog("ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE",
  	   "Elements", 2,
  	   Messages.packArgs2(
  		  new Integer(startCount),
  		  (target.getCategoryName())));
  	  return false;
	  }

    // Renumber each selected row's Element
    for (int cursor = 0; cursor < rowLen; cursor++) {
      Element2 elem = (Element2) getItem(rows[cursor]);
      // Skip any constructed Elements
      if (!elem.isVisible())
      {
        // Find the next unique number available
        while(isBoardIdTaken(Integer.toString(startId)))
        {
          startId++;
        }
        elem.setComment(Integer.toString(startId));
        startId++;
      }
    }
    return true;
  }

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		try{
		this.readOnly = readOnly;
		}catch(ColumnSetupException e){}
	}
}
