package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model listing elements by board ID, element name and category.
 */
public class ElementTableModel2 extends AbstractTableModel
{

	/**
	 * Column indexes are zero-based and must stay below COLUMN_COUNT, because columnNames is sized
	 * by it.
	 */
	public final static int BOARD_ID_COLUMN = 0;
	public final static int ELEMENT_COLUMN = 1;
	public final static int CATEGORY_COLUMN = 2;
	public final static int COLUMN_COUNT = 3;

	public final static String BOARD_ID_NAME = "Board ID";
	public final static String ELEMENT_NAME = "Element";
	public final static String CATEGORY_NAME = "Category";

	/**
	 * Filled in the constructor; always index it with the column constants above.
	 */
	public String[] columnNames = new String[COLUMN_COUNT];

	/**
	 * Rows in display order: row i of the table is elements.get(i).
	 */
	private ArrayList elements = new ArrayList();
	/**
	 * Read only by getTableColumn; the model's own values never depend on it.
	 */
	private TableColumnModel columnModel = null;


	/**
	 * Constructor for the ElementTableModel object
	 *
	 * @param mdlColumns
	 */
	public ElementTableModel2(TableColumnModel mdlColumns)
	{

		columnNames[BOARD_ID_COLUMN] = BOARD_ID_NAME;
		columnNames[ELEMENT_COLUMN] = ELEMENT_NAME;
		columnNames[CATEGORY_COLUMN] = CATEGORY_NAME;

		columnModel = mdlColumns;
	}

	/**
	 * Gets the ColumnName attribute of the ElementTableModel object
	 *
	 * @param column
	 * @return  The ColumnName value
	 */
	public String getColumnName(int column)
	{
		try
		{
			return columnNames[column];
		} catch (TableModelException3 te)
		{
			return null;
		}
	}

	/**
	 * Gets the ColumnClass attribute of the ElementTableModel object
	 *
	 * @param column
	 * @return  The ColumnClass value
	 */
	public Class getColumnClass(int column)
	{
		Object objVal = null;
		Class cls;

		// All three columns report String; any other index falls back to AbstractTableModel's
		// Object.class.
		switch (column)
		{
			case (BOARD_ID_COLUMN):
				cls = (new String()).getClass();
				break;

			case (ELEMENT_COLUMN):
				cls = (new String()).getClass();
				break;

			case (CATEGORY_COLUMN):
				cls = (new String()).getClass();
				break;

			default:
				cls = super.getColumnClass(column);
				break;
		}
		return cls;
	}

	/**
	 * Method isCellEditable.
	 *
	 * @param row
	 * @param column    - the zero-based index of table column
	 * @return  boolean - always false, no cell is editable
	 */
	public boolean isCellEditable(int row, int column)
	{
		// Rows are read-only in the table; content changes go through setElements, addElement,
		// removeElementAt and setElementAt.
		return false;
	}

	/**
	 * Method isRowAllowed.
	 *
	 * @param rowNumber - zero-based row number
	 * @return  Boolean - true if the specified row in ElementTableModel
	 * does represents attachable element
	 */
	public Boolean isRowAllowed(int rowNumber)
	{
		// Returns Boolean so null can mean "no indicator", for an out-of-range row as well as a
		// missing filter.
		try
		{
			return isElementAllowed(getElementAt(rowNumber));
		} catch (TableModelException3 te)
		{
			return null;
		}
	}

	/**
	 * Returns true if the specified element is allowed in selected side. False - otherwise
	 *
	 */
	public Boolean isElementAllowed(Element2 element)
	{
		BreakdownSheetWindow sheet = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
		// Null means no indicator: given for a null element, or when the sheet, its view, its
		// filter or the filter's criteria is missing.
		if (null == element)
			return null;      // no allowable indicator
		else if (!(null != sheet && null != sheet.getTableView() &&
			null != sheet.getTableView().getCurrentStrip() &&
			null != sheet.getTableView().getCurrentStrip().cast))
			return null;
		else  // use criteria from breakdown sheet window
			return new Boolean(sheet.getTableView().getCurrentStrip().matchesCast(element));
	}

	/**
	 * Gets the ElementAt attribute of the ElementTableModel object
	 *
	 * @param row
	 * @return  The ElementAt value
	 */
	public Element2 getElementAt(int row)
	{

		// Negative or out-of-range rows return null rather than throwing.
		if ((null != elements) && (row >= 0) && (row < elements.size()))
		{
			Element2 item = (Element2) elements.get(row);
			return (Element2) elements.get(row);
		}
		return null;
	}

	/**
	 * Method indexOfElement.
	 *
	 * @param element - an element to search in the elements list
	 * @return  int - zero-based row number, or -1 if element was
	 * not found
	 */
	public int indexOfElement(Element2 element)
	{
		// Matches on getId(), not list identity, and the first match wins; element must not be
		// null.
		if (null != elements)
			for (int i = 0; i < elements.size(); ++i)
				if ((element.getUniqueId() == null) ? (((Element2) elements.get(i)).getUniqueId() == null)
					: element.getUniqueId().equals(((Element2) elements.get(i)).getUniqueId()))
					return i;
		return -1;
	}

	// Table model interface methods ....

	/**
	 * Gets the ValueAt attribute of the ElementTableModel object
	 *
	 * @param rowIndex ranges from 0 to getRowCount() - 1
	 * @param colIndex ranges from 0 to getColumnCount() - 1
	 * @return  The ValueAt value
	 */
	public Object getValueAt(int rowIndex, int colIndex)
	{

		try
		{
			// Rows outside 0..size-1 yield null, so the table shows an empty cell.
			if ((null != elements) && (rowIndex >= 0) && (rowIndex < elements.size()))
				return getColumnValue((Element2) elements.get(rowIndex), colIndex);
		} catch (TableModelException3 te)
		{
		}
		return null;
	}

	/**
	 * Returns an object which should be drawn into cell
	 * that corresponds to the specified column for the
	 * specified element
	 *
	 * @param element
	 * @param column
	 * @return  The ColumnValue value
	 */
	public Object getColumnValue(Element2 element, int column)
	{
		Object value = null;

		try
		{
			// An unknown column leaves value null, and a null element gives null in every column.
			switch (column)
			{
				case (BOARD_ID_COLUMN):
					value = (element != null) ? element.getBoardId() : null;
					break;

				case (ELEMENT_COLUMN):
					value = (element != null) ? element.getName() : null;
					break;

				case (CATEGORY_COLUMN):
					value = (element != null) ? element.getCategoryName() : null;
					break;
     		}
		} catch (TableModelException3 te)
		{
			value = null;
		}
		return value;
	}

	/**
	 * Adds a new element to ElementTableModel and causes repainting of
	 * tableChanged listener (JTable)
	 *
	 * @param element - the element to add
	 */
	public void addElement(Element2 element)
	{

		try
		{
			// New elements always go last, so the event covers only index size-1; with 3 rows, the
			// insert is reported for row 3.
			elements.add(element);
			fireTableRowsInserted(elements.size() - 1, elements.size() - 1);
		} catch (TableModelException3 te)
		{
		}
	}

	/**
	 * Removes an element from ElementTableModel causing
	 * repaint of tableChanged listener (JTable)
	 *
	 * @param row - zero-based index of an element in elements list
	 */
	public void removeElementAt(int row)
	{
		try
		{
			// Out-of-range rows are ignored and no event is fired.
			if ((row >= 0) && (row < elements.size()))
			{
				elements.remove(row);
				fireTableRowsDeleted(row, row);
			}
		} catch (TableModelException3 te)
		{
		}
	}

	/**
	 * Method containsBoardId.
	 *
	 * @param boardId
	 * @return Returns true if a matching element is found
	 */
	public boolean containsBoardId(String boardId)
	{
		return indexOfBoardId(boardId) >= 0;
	}

	/**
	 * Method getRowCount.
	 *
	 * @return Returns int
	 */
	public int getRowCount()
	{
		try
		{
			return (null != elements) ? elements.size() : 0;
		} catch (TableModelException3 te)
		{
			return 0;
		}
	}

	/**
	 * Method getColumnCount.
	 *
	 * @return Returns int
	 */
	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}

	// end of table model inteface methods ...

	/**
	 * Gets the Elements attribute of the ElementTableModel object
	 *
	 * @return  The Elements value
	 */
	public ArrayList getElements()
	{
		// Returns the live list, not a copy; changing it directly fires no table events.
		return elements;
	}

	/**
	 * Loads the elements of a board with the given type
	 *
	 * @param strBoardId
	 * @param nType
	 */
	public void loadElementsByBoard(String strBoardId, int nType)
	{

		Vector vctData = null;

		// With no open document vctData stays null, and setElements then empties the table.
		if (SchedulerApp.isDocumentOpen())
			vctData = SchedulerApp.getDocument().getElements().filterAndSortElements(strBoardId, nType, 2, false);

		setElements(vctData);
	}

	/**
	 * Loads the elements of a board, filtered by element name if one is given
	 *
	 * @param strBoardId
	 * @param strElementName
	 * @param nType
	 */
	public void loadElementsByFilter(String strBoardId, String strElementName, int nType)
	{

		try
		{
			Vector vctData = null;

			// A closed document or empty board id clears the table; an empty name lists the whole
			// board, otherwise a name search runs.
			if (SchedulerApp.isDocumentOpen() && !Utility.isEmpty(strBoardId))
			{
				if (Utility.isEmpty(strElementName))
					vctData = SchedulerApp.getDocument().getElements().getSortedCategoryElements(strBoardId);
				else
					vctData = SchedulerApp.getDocument().getElements().findElementsByName(strBoardId, strElementName, nType, 2);
			}

			setElements(vctData);
		} catch (TableModelException3 te)
		{
		}
	}

	/**
	 * Removes all elements from the model
	 */
	public void clearElements()
	{
		try
		{
			elements.clear();
			fireTableDataChanged();
		} catch (TableModelException3 te)
		{
		}
	}

	// builds model from user-defined category ...

	/**
	 * Method loadElementsForCategory.
	 *
	 * @param element
	 * @param category - an element category
	 */
	public void loadElementsForCategory(Element2 element, String category)
	{
		// The list is cleared and the event fired even when element is null, leaving an empty
		// table.
		elements.clear();
		if (null != element)
		{
			ArrayList elementVector = element.findLinkedElements(category, false);
			for (int i = 0; i < elementVector.size(); ++i)
				elements.add((Element2) elementVector.get(i));
			// Drops linked elements not found on the hierarchy's boards and reorders the rest by
			// board order.
			retainVisibleElements();
		}
		fireTableDataChanged();
	}

	// keeps only the elements found on the hierarchy's boards, in board order ...

	/**
	 * Method retainVisibleElements.
	 */
	public void retainVisibleElements()
	{

		try
		{
			// The result follows the order of getBoardIds(true), then each board's own element
			// order, not the old list order.
			ArrayList sieve = new ArrayList();

			AppSession session = SchedulerApp.getDocument();
			ElementStore eList = session.getElements();
			CategoryRegistry bHierarchy = session.getCategories();
			String[] boardIds = bHierarchy.getCategoryNames(true);
			for (int i = 0; i < boardIds.length; ++i)
			{
				String boardId = boardIds[i];
				Vector boardElements = eList.getSortedElementsInCategory(boardId);
				for (int j = 0; j < boardElements.size(); ++j)
				{
					Element2 currentElement = (Element2) boardElements.elementAt(j);
					if (elements.contains(currentElement))
						sieve.add(currentElement);
				}
			}
			// The list is replaced, so one obtained earlier from getElements no longer reflects
			// the model; no event is fired here, callers fire it.
			this.elements = sieve;
		} catch (TableModelException3 te)
		{
		}
	}

	/**
	 * Sets the Elements attribute of the ElementTableModel object
	 *
	 * @param elementVector - a vector of elements which would be entered into a new table
	 *                      model
	 */
	public void setElements(Vector elementVector)
	{
		// Clears in place; a null vector leaves the table empty. Items are copied, so later
		// changes to the vector do not reach the model.
		elements.clear();
		if (null != elementVector)
			for (int i = 0; i < elementVector.size(); ++i)
				elements.add((Element2) elementVector.elementAt(i));
		fireTableDataChanged();
	}

	/**
	 * Method setElementAt.
	 *
	 * @param row
	 * @param element
	 */
	public void setElementAt(int row, Element2 element)
	{
		try
		{
			// Row must lie within 0..size-1, otherwise ArrayList.set throws
			// IndexOutOfBoundsException.
			elements.set(row, element);
			fireTableDataChanged();
		} catch (TableModelException3 te)
		{
		}
	}

	/**
	 * Method indexOfBoardId.
	 *
	 * @param boardId
	 * @return Returns int
	 */
	public int indexOfBoardId(String boardId)
	{
		int index = -1;
		// A null or empty id returns -1 without scanning.
		if (!Utility.isEmpty(boardId))
		{
			for (int i = 0; i < elements.size(); ++i)
				if (boardId.equals(((Element2) elements.get(i)).getBoardId()))
					return i;
		}
		return index;
	}

	/**
	 * Method getTableColumn.
	 *
	 * @param col - an integer representing table column index
	 * @return  TableColumn - an object representing table column
	 */
	public TableColumn getTableColumn(int col)
	{
		try
		{
			return columnModel.getColumn(col);
		} catch (TableModelException3 te)
		{
			return null;
		}
	}
}
