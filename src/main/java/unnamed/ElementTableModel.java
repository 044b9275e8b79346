package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model over a list of Element2 rows with four read-only columns: mark, board ID,
 * element and category. The column model is kept only so getColumn can hand out TableColumn
 * objects.
 * <p>
 * Built without a column model, it is instead a table model over the open document's elements.
 * Each row is a Vector whose entry 0 holds the id used to find its Element.
 */
public class ElementTableModel extends ListTableModel
{
    /**
     * These indices address columnNames and the switch cases below. COLUMN_EXTRA has no header and
     * lies outside the four columns that getColumnCount reports.
     */
    public static final int    COLUMN_MARK      = 0;
    public static final int    COLUMN_BOARD_ID  = 1;
    public static final int    COLUMN_ELEMENT   = 2;
    public static final int    COLUMN_CATEGORY  = 3;
    public static final int    COLUMN_EXTRA     = 4;
    public static final String BLANK_HEADER     = " ";
    public static final String BOARD_ID_HEADER  = "Board ID";
    public static final String ELEMENT_HEADER   = "Element";
    public static final String CATEGORY_HEADER  = "Category";


    public String[] columnNames = new String[]
    {
        BLANK_HEADER, BOARD_ID_HEADER, ELEMENT_HEADER, CATEGORY_HEADER
    };

    private ArrayList        elements    = new ArrayList();
    private TableColumnModel columnModel = null;

    public ElementTableModel(TableColumnModel columnModel)
    {
        super(COLUMN_NAMES);
        this.columnModel = columnModel;
    }

    /**
     * Valid for indices 0 to 3, the entries of columnNames.
     */
    @Override
    public String getColumnName(int column)
    {
        if (null == columnModel)
        { return super.getColumnName(column); }
        try
        { return columnNames[column]; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * The board ID, element and category columns report String. Columns outside the switch fall
     * back to the AbstractTableModel default.
     */
    @Override
    public Class getColumnClass(int column)
    {
        if (null == columnModel)
        { return super.getColumnClass(column); }
        try
        {
            Class type = null;

            switch (column)
            {
                case COLUMN_MARK:
                {
                    BooleanCellRenderer currRenderer = new BooleanCellRenderer();
                    type = currRenderer.getClass();
                    break;
                }
                case COLUMN_BOARD_ID:
                case COLUMN_ELEMENT:
                case COLUMN_CATEGORY:
                    type = new String().getClass();
                    break;
                default:
                    type = super.getColumnClass(column);
                    break;
            }

            return type; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * No cell can be edited through the table.
     */

    /**
     * Returns null when the row is out of range, as well as in every case where isElementHidden
     * returns null.
     */
    public Boolean isHiddenAt(int row)
    {
        try
        {
            Element2 row_element = getElement(row);
            return isElementHidden(row_element); }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * Three-valued result. Null means the element, the breakdown sheet window, its table view or
     * its hidden-element list is missing. Otherwise the result is TRUE or FALSE depending on
     * whether the hidden set contains the element.
     */
    public Boolean isElementHidden(Element2 e)
    {
        BreakdownSheetWindow sheetWindow =
            (BreakdownSheetWindow) SchedulerApp.getPanel(51);

        if ((null == e) ||
            (null == sheetWindow) ||
            (null == sheetWindow.getTableView()) ||
            (null == sheetWindow.getTableView().getCurrentStrip()) ||
            (null == sheetWindow.getTableView().getCurrentStrip().cast))
        { return null; }

        return new Boolean(sheetWindow.getTableView().getCurrentStrip().matchesCast(e));
    }

    /**
     * Returns null for any index outside 0 to size-1 instead of throwing.
     */
    public Element2 getElement(int index)
    {
        try
        {
            Element2 element = null;

            if ((null == elements) || (index < 0) || (index >= elements.size()))
            { return null; }

            element = (Element2) elements.get(index);

            element = (Element2) elements.get(index);

            return element; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * Rows are matched by getUniqueId rather than by object identity, and the first match wins.
     * The argument is dereferenced on every row, so it must not be null while rows exist. Returns
     * -1 when nothing matches.
     */
    public int indexOfElement(Element2 e)
    {
        int index = -1;

        if (null != elements)
        {
            for (int i = 0; i < elements.size(); i++)
            {
                Element2 current = (Element2) elements.get(i);
                if ((current.getUniqueId() == null) ? (e.getUniqueId() == null)
                    : current.getUniqueId().equals(e.getUniqueId()))
                {
                    index = i; break;
                }
            }
        }

        return index;
    }

    /**
     * Rows outside the list yield null, so the table renders them as empty cells.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (null == columnModel)
        { return super.getValueAt(rowIndex, columnIndex); }
        try
        {
            Object valueAt = null;

            if ((null != this.elements) &&
                (rowIndex >= 0) &&
                (rowIndex < this.elements.size()))
            { return getCellValue((Element2) this.elements.get(rowIndex), columnIndex); }

            return valueAt; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * The board ID column shows the element's board id. The mark column yields a Boolean, or null
     * when hidden state is unknown. Any other column yields null.
     */
    public Object getCellValue(Element2 element, int columnIndex)
    {
        try
        {
            Object cellValue = null;

            if (element != null)
            {
                switch (columnIndex)
                {
                    case COLUMN_BOARD_ID:
                    {
                        cellValue = element.getBoardId();
                        break;
                    }
                    case COLUMN_ELEMENT:
                    {
                        cellValue = element.getName();
                        break;
                    }
                    case COLUMN_CATEGORY:
                    {
                        cellValue = element.getCategoryName();
                        break;
                    }
                    case COLUMN_MARK:
                    {
                        cellValue = isElementHidden(element);
                        break;
                    }
                    default:
                        break;
                }
            }

            return cellValue; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * Appends one row and announces only that row. For example, if the list holds 3 rows after the
     * add, rows 2 to 2 are reported as inserted.
     */
    public void addElement(Element2 element)
    {
        try
        {
            elements.add(element);
            int start = elements.size() - 1;
            int end = elements.size() - 1;
            this.fireTableRowsInserted(start, end); }
        catch (TableModelException e)
        {  }
    }

    /**
     * An index out of range is ignored, and in that case no event is fired.
     */
    public void removeElement(int index)
    {
        if ((index >= 0) && (index < elements.size()))
        {
            elements.remove(index);

            this.fireTableRowsDeleted(index, index);
        }
    }

    /**
     * The name must match exactly, including case. See indexOfElementNamed.
     */
    public boolean containsElement(String name)
    {
        try
        { return (indexOfElementNamed(name) >= 0); }
        catch (TableModelException e)
        { return false; }
    }

    @Override
    public int getRowCount()
    {
        if (null == columnModel)
        { return super.getRowCount(); }
        try
        { return ((null == elements) ? 0 : elements.size()); }
        catch (TableModelException e)
        { return 0; }
    }

    /**
     * Fixed at 4 to match columnNames.
     */
    @Override
    public int getColumnCount()
    {
        if (null == columnModel)
        { return super.getColumnCount(); }
        return 4;
    }

    /**
     * Returns the live list. Changes made through it fire no table events, so the view will not
     * refresh on its own.
     */
    public ArrayList getElements()
    { return elements; }

    /**
     * With no open document the table is cleared, because null reaches setElements.
     */
    public void loadElementsByBoardId(String boardId, int chunking)
    {
        Vector elements = null;
        if (SchedulerApp.isDocumentOpen())
        { elements = SchedulerApp.getDocument().getElements().filterAndSortElements(boardId, chunking, 2, false); }
        setElements(elements);
    }

    /**
     * Loads nothing unless a document is open and a board ID is given. An empty element name loads
     * every element of the board; any other name loads only the matching elements.
     */
    public void loadFilteredElements(String boardId, String elementName, int chunking)
    {
        Vector elements = null;
        if (SchedulerApp.isDocumentOpen() && !Utility.isEmpty(boardId))
        {
            if (Utility.isEmpty(elementName))
            { elements = SchedulerApp.getDocument().getElements().getSortedCategoryElements(boardId); }
            else
            {
                elements = SchedulerApp.getDocument().getElements().findElementsByName(boardId, elementName, chunking, 2);
            }
        }
        setElements(elements);
    }

    public void clearElements()
    {
        try
        {
            elements.clear();
            this.fireTableDataChanged(); }
        catch (TableModelException e)
        {  }
    }

    public void loadElementsByBoard(String boardId)
    {
        Vector elements = null;
        if (SchedulerApp.isDocumentOpen() && !Utility.isEmpty(boardId))
        { elements = SchedulerApp.getDocument().getElements().getSortedCategoryElements(boardId); }
        setElements(elements);
    }

    /**
     * Refills the existing list in place, so any reference obtained from getElements sees the new
     * rows. A null vector simply clears the table. Every entry must be an Element2.
     */
    public void setElements(Vector v)
    {
        elements.clear();

        if (null != v)
        {
            for (int i = 0; i < v.size(); i++)
            { elements.add((Element2) v.elementAt(i)); }
        }

        fireTableDataChanged();
    }

    /**
     * Replaces a single row but announces a full data change, so the whole table is refreshed.
     */
    public void setElementAt(int index, Element2 element)
    {
        try
        {
            elements.set(index, element);
            this.fireTableDataChanged(); }
        catch (TableModelException e)
        {  }
    }

    /**
     * Returns the first row whose name equals the argument exactly, or -1 if there is none.
     */
    public int indexOfElementNamed(String name)
    {
        int index = -1;
        if (!Utility.isEmpty(name))
        {
            for (int i = 0; i < elements.size(); i++)
            {
                Element2 row_element = (Element2) elements.get(i);
                if (name.equals(row_element.getName()))
                { return i; }
            }
        }

        return index;
    }

    /**
     * The index is a position in the column model, which follows view order once columns have been
     * moved.
     */
    public TableColumn getColumn(int columnIndex)
    {
        try
        {
            return columnModel.getColumn(columnIndex); }
        catch (TableModelException e)
        { return null; }
    }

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
	 	  String id = (String) dataVector.get(row).get(0);
	 	  // Returns null when no document is open, even if the row exists.
	 	  if (SchedulerApp.isDocumentOpen())
	 	  {
	 	  	// See if we can locate the corresponding Element...
	 	  	return SchedulerApp.getDocument().getElements().getElementById(id);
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
	    SchedulerApp.getDocument().getBreakdownSheets().removeResourceFromSheets(elem);

	    if (SchedulerApp.isDocumentOpen()) {
	      SchedulerApp.getDocument().getElements().removeElement(elem);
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
	  SchedulerApp.getDocument().getElements().addElementQuietly(elem);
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
				SchedulerApp.getDocument().getElements().getSortedCategoryElements(boardID));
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
	     return SchedulerApp.getDocument().getElements().getAllElementsList();
	   } else {
	     return SchedulerApp.getDocument().getElements().searchElements(criteria);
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
	 row.setElementAt(rowElement.getBoardId(),		COL_LOCKED );
	 row.setElementAt(new Boolean(rowElement.isBoardIdLocked()),COL_ELEMENT_NAME );
	 row.setElementAt(rowElement.getName(),			COL_OCCURRENCE );
	 row.setElementAt(new String(Integer.toString(rowElement.getOccurrenceCount())),
								COL_START_DATE );

	 // Get Element breakdown data from board if possible
	 AppSession	win = SchedulerApp.getDocument();
	 Date startDate		= null;
	 Date endDate		= null;
	 int totalDays		= 0;
	 int coTravelDays		= 0;
	 int workDays		= 0;
	 int holdDays	= 0;
	 int holidayDays	= 0;
	 int travelDays		= 0;
	 int rehearsalDays	= 0;
	 int fittingDays	= 0;
	 // Without a current board or schedule, the dates stay null and the counts stay 0, so those
	 // cells are left blank.
	 if (null != win.getStripBoards().getActiveBoard() && null != ElementStore.getCurrentBoard())
	 {
	   DoodElementInfo sched = ElementStore.getCurrentBoard().getColumnByName(rowElement.getName());
	   if (null != sched) {
	     totalDays = sched.getTotalDays();
	     startDate = sched.getStartDate();
	     endDate = sched.getEndDate();
	  	 coTravelDays = sched.getCoTravelDays();
	  	 workDays = sched.getWorkDays();
	   	 holdDays = sched.getHoldDays();
	     holidayDays = sched.getHolidayDays();

		 EntryRegistry entries = SchedulerApp.getDocument().getRedFlagEntries();
	     travelDays = entries.getTravelEntries(sched.copyElement()).size();
	     rehearsalDays = entries.getRehearsalEntries(sched.copyElement()).size();
	     fittingDays = entries.getFittingEntries(sched.copyElement()).size();
	   }

	 }
	 row.setElementAt((startDate != null) ? DateFormats.STANDARD_DATE.format(startDate) : null, COL_FINISH_DATE); 
	 row.setElementAt((endDate != null) ? DateFormats.STANDARD_DATE.format(endDate) : null, COL_TOTAL_DAYS);
	 // Counts of zero are stored as null, so the cell shows blank.
	 row.setElementAt((totalDays > 0) ? new String(Integer.toString(totalDays)) : null,	  COL_CO_TRAVEL);
	 row.setElementAt((coTravelDays > 0) ? new String(Integer.toString(coTravelDays)) : null,  	  COL_WORK);
	 row.setElementAt((workDays > 0) ? new String(Integer.toString(workDays)) : null, COL_HOLD);
	 row.setElementAt((holdDays > 0) ? new String(Integer.toString(holdDays)) : null,	COL_HOLIDAY);
	 row.setElementAt((holidayDays > 0) ? new String(Integer.toString(holidayDays)) : null, COL_TRAVEL);
	 row.setElementAt((travelDays > 0) ? new String(Integer.toString(travelDays)) : null,	COL_REHEARSAL);
	 row.setElementAt((rehearsalDays > 0) ? new String(Integer.toString(rehearsalDays)) : null, COL_FITTING);
	 row.setElementAt((fittingDays > 0) ? new String(Integer.toString(fittingDays)) : null, 14);
  }

	/**
	 * No cell can be edited through the table built over a column model.
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		if (null != columnModel)
		{ return false; }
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
		if (!Utility.isEmpty(boardId)) {
			int n = getRowCount();
			for (int row=0; row<n; row++) {
				Element2 element = (Element2) getItem(row);
				if (boardId.equals(element.getBoardId())) {
					return element.isBoardIdLocked();
				}
			}
		}
		return false;
	}

	public void setRowLocked(int row, boolean locked)
	{
		try{
		 Element2 elem = (Element2) getItem(row);
	 	 elem.setBoardIdLocked(locked);

		 Vector rowData = dataVector.get(row);
		 // Index 2 holds the flag, matching what fillRow writes there.
		 rowData.setElementAt(new Boolean(elem.isBoardIdLocked()), 2);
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
      if (!elem.isBoardIdLocked()) {
        // Find next Id that hasn't been taken...
          while(isBoardIdTaken(Integer.toString(startId))) {
            startId++;
          }
        elem.setBoardId(Integer.toString(startId));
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
    Collections.sort(otherElements, ElementStore.sortByBoardId);

    // Create search object.
    boolean duplicate = false;
    int rowLen = rows.length;
    // Probe element whose id is set to each candidate number before the search.
    Element2 target = new Element2("", categoryName);

	  // Validate that we will not have duplicate id's
    for (int row = 0; row < rowLen; row++) {
  	  target.setBoardId(Integer.toString(startCount));
  	  if (Collections.binarySearch(otherElements, target, ElementStore.sortByBoardId)>=0) {
   	    duplicate = true;
   	    break;
  	  }
  	  startCount++;
    }

	  if (duplicate) {
  	  // The message receives the first conflicting number and the category name.
  	  Dialogs.showDialog("ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE",
  	   "Elements", JOptionPane.WARNING_MESSAGE,
  	   Messages.packArgs2(
  		  new Integer(startCount),
  		  (target.getCategoryName())));
  	  return false;
	  }

    // Renumber each selected row's Element
    for (int cursor = 0; cursor < rowLen; cursor++) {
      Element2 elem = (Element2) getItem(rows[cursor]);
      // Skip any constructed Elements
      if (!elem.isBoardIdLocked())
      {
        // Find the next unique number available
        while(isBoardIdTaken(Integer.toString(startId)))
        {
          startId++;
        }
        elem.setBoardId(Integer.toString(startId));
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
