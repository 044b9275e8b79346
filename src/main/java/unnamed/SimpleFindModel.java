package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Read-only table model of found elements, one Element per row in insertion order. The columns are
 * fixed: a selected marker, board id, element and category.
 */
public class SimpleFindModel extends AbstractTableModel {
    private static final LogService.Log LOG;
    public static final int COLUMN_SELECTED = 0;
    public static final int COLUMN_BOARD_ID = 1;
    public static final int COLUMN_ELEMENT = 2;
    public static final int COLUMN_CATEGORY = 3;
    public static final int COLUMN_COUNT = 4;
    public static final String BLANK_LABEL = " ";
    public static final String LABEL_BOARD_ID = "Board ID";
    public static final String LABEL_ELEMENT = "Element";
    public static final String LABEL_CATEGORY = "Category";

    static {
        // If the lookup throws ScriptValidationException, LOG stays null for the life of the
        // class.
        LogService.Log log;
        try {
            log = LogService.getInstance().getLogger(SimpleFindModel.class);
        } catch (ScriptValidationException sve) {
            log = null;
        }
        LOG = log;
    }

    /**
     * The order must match the COLUMN_* indices. The selected column has a single blank as its
     * header.
     */
    public String[] columnNames = new String[]{
            SimpleFindModel.BLANK_LABEL
            , SimpleFindModel.LABEL_BOARD_ID
            , SimpleFindModel.LABEL_ELEMENT
            , SimpleFindModel.LABEL_CATEGORY
    };

    private ArrayList rows = new ArrayList();
    private TableColumnModel columnModel = null;

    // constructors
    public SimpleFindModel(TableColumnModel columnModel) {
        this.columnModel = columnModel;
        LOG.info("Model for simple find");
    }

    // methods
    public String getColumnName(int col)
    /**
     * Returns name of the column.
     */
    {
        String name = null;
        try {
            name = columnNames[col];
        } catch (ScriptValidationException ex) {
        }
        return name;
    }

    /**
     * The selected column reports the class of a BooleanCellRenderer instance rather than Boolean,
     * so the table looks up its renderer by that class.
     */
    public Class getColumnClass(int column)
    /**
     * The selected column reports the renderer class, the text columns String.
     */
    {
        Class columnClass = null;
        try {
            Object cellObj = null;
            switch (column) {
                case COLUMN_BOARD_ID:
                case COLUMN_ELEMENT:
                case COLUMN_CATEGORY:
                    // This instance exists only to obtain String.class.
                    cellObj = new String();
                    break;

                case COLUMN_SELECTED:
                    cellObj = new BooleanCellRenderer();
                    break;
            }

            if (null != cellObj) { // if column determined in the above block
                columnClass = cellObj.getClass();
            } else { // else let the parent get the class
                // Indices outside 0..3 get the AbstractTableModel default.
                columnClass = super.getColumnClass(column);
            }
        } catch (ScriptValidationException ex) {
        }

        return columnClass;
    }

    /**
     * No cell is editable, including the selected column.
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }

    /**
     * An out-of-range rowIndex gives a null element, so the result is null rather than false.
     */
    public Boolean isRowMatch(int rowIndex)
    /**
     * Returns whether the element at {@code rowIndex} is among the found elements,
     * or {@code null} if that cannot be determined.
     */
    {
        Boolean isMatch = null;
        try {
            isMatch = isMatch(getRow(rowIndex));
        } catch (ScriptValidationException ex) {
        }
        return isMatch;
    }

    public Boolean isMatch(Element2 element)
    /**
     * Returns whether {@code element} is among the found elements of the breakdown
     * window, or {@code null} if that cannot be determined.
     */
    {
        Boolean isMatch = null;
        BreakdownSheetWindow sheetView = (BreakdownSheetWindow) SchedulerApp.getPanel(51);

        // Every link in the chain may be absent. Then null is returned, which callers must tell
        // apart from false.
        if (null != element && null != sheetView && null != sheetView.getTableView()
            && null != sheetView.getTableView().getCurrentStrip()
            && null != sheetView.getTableView().getCurrentStrip().cast) {
            // Elements are compared by unique id, not identity, so a different Element object with
            // the same id still counts as found.
            isMatch = sheetView.getTableView().getCurrentStrip().cast
                .contains(element.getUniqueId());
        }
        return isMatch;
    }

    public Element2 getRow(int rowIndex) {
        Element2 element = null;
        try {
            if (null != rows && rowIndex >= 0 && rowIndex < rows.size()) {
                element = (Element2) rows.get(rowIndex);
            }
        } catch (ScriptValidationException ex) {
        }
        return element;
    }

    public Object getValueAt(int rowIndex, int colIndex)
    /**
     * Implementation of an abstract method of the superclass.
     */
    {
        if (null != rows) { // if row data not null
            if (rowIndex >= 0 && rowIndex < rows.size()) { // and row index in range
                Element2 element = (Element2) rows.get(rowIndex); // get the row element
                return getCellValue(element, colIndex); // then return cell value
            }
        }
        return null; // no value by default
    }

    /**
     * @param element             an element
     * @param column              the table column index
     * @return                    the value of a particular column of a particular row
     */
    public Object getCellValue(Element2 element, int column) {
        Object value = null;
        if(element != null) {
            // The Board ID column shows the element's comment. The selected column yields the
            // Boolean or null from isMatch, and any other column yields null.
            switch (column) {
                case COLUMN_BOARD_ID:
                    value = element.getBoardId();
                    break;

                case COLUMN_ELEMENT:
                    value = element.getName();
                    break;

                case COLUMN_CATEGORY:
                    value = element.getCategoryName();
                    break;

                case COLUMN_SELECTED:
                    value = isMatch(element);
                    break;
            }
        }
        return value;
    }

    public void addRow(Element2 element) {
        try {
            rows.add(element); // then add the element
            // The new row is always last, so the event covers only index size-1. For example,
            // adding to two rows announces row 2 to 2.
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        } catch (ScriptValidationException ex) {
        }
    }

    public void removeRow(int rowIndex)
    /*
     * Removes a row.
     */
    {
        try {
            // Out-of-range indices are ignored, and no event is fired.
            if (rowIndex >= 0 && rowIndex < rows.size()) {
                rows.remove(rowIndex);
                fireTableRowsDeleted(rowIndex, rowIndex);
            }
        } catch (ScriptValidationException ex) {
        }
    }

    /**
     * The match is against getName(), which is the Element column, not getComment(), which fills
     * the Board ID column. The first match wins, and an empty boardId gives -1.
     */
    public int indexOfBoardId(String boardId)
    /*
     * Returns the index of the element whose name equals boardId.
     * Returns -1 if no element matches.
     */
    {
        int index = -1;
        try {
            if (!Utility.isEmpty(boardId)) { // if boardId is not empty
                for (int i = 0; i < rows.size(); i++) { // then for each element
                    Element2 element = (Element2) rows.get(i);
                    if (boardId.equals(element.getName())) { // if this is the correct element
                        index = i; // then return the index
                        break;
                    }
                }
            }
        } catch (ScriptValidationException ex) {
            return 0;
        }
        return index;
    }

    public boolean containsBoardId(String boardId) {
        return indexOfBoardId(boardId) >= 0;
    }

    public int getRowCount()
    /**
     * Implements the abstract method of the superclass AbstractTableModel.<BR>
     * Returns number of rows of data.
     */
    {
        int count = 0;
        try {
            if (null != rows) {
                count = rows.size();
            }
        } catch (ScriptValidationException ex) {
        }
        return count;
    }

    public int getColumnCount()
    /**
     * Implements the abstract method of the superclass AbstractTableModel.<BR>
     * Returns number of columns.
     */
    {
        return SimpleFindModel.COLUMN_COUNT;
    }

    /**
     * Returns the live list. Changes made through it fire no table events.
     */
    public ArrayList getRows() {
        return rows;
    }

    /**
     * With no document open, setRows(null) empties the table.
     */
    public void loadByBoardSearch(String pattern, int includeScripted, int includeUnscripted) {
        Vector completeList = null;
        if (SchedulerApp.isDocumentOpen()) {
            completeList = SchedulerApp.getDocument().getElements().filterAndSortElements(pattern, includeScripted, includeUnscripted, false);
        }
        setRows(completeList);
    }

    public void loadByElementSearch(String elementType, String targetString, int includeScripted, int includeUnscripted) {
        Vector completeList = null;

        if (SchedulerApp.isDocumentOpen()) { // if document open
            // search glossary for elements with targetString in description
            if (!Utility.isEmpty(elementType)) {
                completeList = SchedulerApp.getDocument().getElements().findElementsByName(elementType, targetString, includeScripted, includeUnscripted);
            }
        }
        setRows(completeList);
    }

    public void loadByCategory(String moniker) {
        try {
            Vector completeList = null;

            if (SchedulerApp.isDocumentOpen()) { // if document open
                if (!Utility.isEmpty(moniker)) {
                    completeList = SchedulerApp.getDocument().getElements().getSortedCategoryElements(moniker);
                }
            }

            setRows(completeList);
        } catch (ScriptValidationException ex) {
        }

    }

    public void setRows(Vector completeList)
    /**
     * Refreshes the elements stored locally.
     */
    {
        // The list is cleared before the null check, so a null list empties the table. One
        // data-changed event then covers the whole reload.
        rows.clear(); // in any case drop old data
        if (null != completeList) { // if there are matching elements
            for (int i = 0; i < completeList.size(); i++) {
                // Each entry is cast to Element, so any other type throws ClassCastException.
                rows.add((Element2) completeList.elementAt(i));
            }
        }
        fireTableDataChanged();
    }


    public TableColumn getColumn(int i) {
        try {
            return columnModel.getColumn(i);
        } catch (ScriptValidationException ex) {
        }
        return null;
    }


}
