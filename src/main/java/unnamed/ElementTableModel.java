package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model over a list of BreakdownElement rows with four read-only columns: mark, board ID,
 * element and category. The column model is kept only so getColumn can hand out TableColumn
 * objects.
 */
public class ElementTableModel extends AbstractTableModel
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
        this.columnModel = columnModel;
    }

    /**
     * Valid for indices 0 to 3, the entries of columnNames.
     */
    @Override
    public String getColumnName(int column)
    {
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
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    { return false; }

    /**
     * Returns null when the row is out of range, as well as in every case where isElementHidden
     * returns null.
     */
    public Boolean isHiddenAt(int row)
    {
        try
        {
            BreakdownElement row_element = getElement(row);
            return isElementHidden(row_element); }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * Three-valued result. Null means the element, the breakdown sheet window, its table view or
     * its hidden-element list is missing. Otherwise the result is TRUE or FALSE depending on
     * whether the hidden set contains the element.
     */
    public Boolean isElementHidden(BreakdownElement e)
    {
        BreakdownSheetWindow sheetWindow =
            (BreakdownSheetWindow) SchedulerApp.getPanel(51);

        if ((null == e) ||
            (null == sheetWindow) ||
            (null == sheetWindow.getTableView()) ||
            (null == sheetWindow.getTableView().getHiddenElements()) ||
            (null == sheetWindow.getTableView().getHiddenElements().entries))
        { return null; }

        return new Boolean(sheetWindow.getTableView().getHiddenElements().contains(e));
    }

    /**
     * Returns null for any index outside 0 to size-1 instead of throwing.
     */
    public BreakdownElement getElement(int index)
    {
        try
        {
            BreakdownElement element = null;

            if ((null == elements) || (index < 0) || (index >= elements.size()))
            { return null; }

            element = (BreakdownElement) elements.get(index);

            element = (BreakdownElement) elements.get(index);

            return element; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * Rows are matched by getUniqueId rather than by object identity, and the first match wins.
     * The argument is dereferenced on every row, so it must not be null while rows exist. Returns
     * -1 when nothing matches.
     */
    public int indexOfElement(BreakdownElement e)
    {
        int index = -1;

        if (null != elements)
        {
            for (int i = 0; i < elements.size(); i++)
            {
                BreakdownElement current = (BreakdownElement) elements.get(i);
                if (current.getUniqueId() == e.getUniqueId())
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
        try
        {
            Object valueAt = null;

            if ((null != this.elements) &&
                (rowIndex >= 0) &&
                (rowIndex < this.elements.size()))
            { return getCellValue((BreakdownElement) this.elements.get(rowIndex), columnIndex); }

            return valueAt; }
        catch (TableModelException e)
        { return null; }
    }

    /**
     * The board ID column shows the element's comment. The mark column yields a Boolean, or null
     * when hidden state is unknown. Any other column yields null.
     */
    public Object getCellValue(BreakdownElement element, int columnIndex)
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
                        cellValue = element.getComment();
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
    public void addElement(BreakdownElement element)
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
    { return 4; }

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
        { elements = SchedulerApp.getDocument().getElementDatabase().findElements(boardId, chunking, 2, false); }
        setElements(elements);
    }

    /**
     * Loads nothing unless a document is open and a board ID is given. An empty element name loads
     * every element of the board; any other name loads only the matching elements.
     */
    public void loadFilteredElements(String boardId, String elementName, int chunking)
    {
        Vector elements = null;
        if (SchedulerApp.isDocumentOpen() && !TextUtil.isEmpty(boardId))
        {
            if (TextUtil.isEmpty(elementName))
            { elements = SchedulerApp.getDocument().getElementDatabase().getElementsForBoard(boardId); }
            else
            {
                elements = SchedulerApp.getDocument().getElementDatabase().findMatchingElements(boardId, elementName, chunking, 2);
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
        if (SchedulerApp.isDocumentOpen() && !TextUtil.isEmpty(boardId))
        { elements = SchedulerApp.getDocument().getElementDatabase().getElementsForBoard(boardId); }
        setElements(elements);
    }

    /**
     * Refills the existing list in place, so any reference obtained from getElements sees the new
     * rows. A null vector simply clears the table. Every entry must be a BreakdownElement.
     */
    public void setElements(Vector v)
    {
        elements.clear();

        if (null != v)
        {
            for (int i = 0; i < v.size(); i++)
            { elements.add((BreakdownElement) v.elementAt(i)); }
        }

        fireTableDataChanged();
    }

    /**
     * Replaces a single row but announces a full data change, so the whole table is refreshed.
     */
    public void setElementAt(int index, BreakdownElement element)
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
        if (!TextUtil.isEmpty(name))
        {
            for (int i = 0; i < elements.size(); i++)
            {
                BreakdownElement row_element = (BreakdownElement) elements.get(i);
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
}
