package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/** ListTableModel is the super class for all of the table based lists.<br>
 *  It contains the functions that are common to all of the list objects.<br>
 */

public abstract class ListTableModel extends DefaultTableModel {

    /**
     * Column 0 always holds the row's ID, added by the constructor before the named columns.
     */
    public final static int ID_COLUMN = 0;  // ID, not to be edited.

    // all tables use the ID[Object] name as the first column, and therefore
    // the first internal index will 1 column over.
    public final static int FIRST_INDEX = 0; // the first column to start displaying the title

    // this variable is used to optimize the referencing of the current row
    public Vector currentRow; // optimization var

    /** constructor
     * @param columnNames the names of the displayed columns,
     *                    added after the ID column.
     */
    public ListTableModel(String[] columnNames) {
        // Added first, so every subclass's data columns start at index 1.
        addColumn("ID");

        // now add the real column ids/names
        for (int ii = 0; ii < columnNames.length; ii++) {
            addColumn(columnNames[ii]);
        } // for

    }

    /** Make the table not editable
     * @param rowIndex
     * @param columnIndex
     * @return boolean - true if cell is editable, false if not
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Base rows are read-only; subclasses override this to allow edits.
        return false;
    }

    /** Column class taken from the first row; null cells count as String.
     * @param int column
     * @return Class for column elements.
     */
    public Class getColumnClass(int column) {
        // Reads row 0 only, so the table needs at least one row, and each column should hold the
        // same type in every row.
        Object tmp = dataVector.elementAt(0).elementAt(column);

        // A null cell is treated as a String column.
        if (null == tmp) {
            tmp = "";
        }
        return tmp.getClass();
    } // end getColumnClass

    /** addItem(Object item)
     * add the item
     * @param item the item to be added
     */
    public void addItem(Object aItem) {
        // Null items and items whose toString is empty are skipped without error.
        if (aItem != null && (!("".equals(aItem.toString())))) {
            currentRow = storeRow(aItem, -1);
            addRow(currentRow);
        }
    }

    /** removeItem(int aRow)
     * remove the item with given row
     * @param aRow - the row to be removed
     */
    public void removeItem(int aRow) {
        try {
            removeRow(aRow);
        } catch (ListTableModelException ae) {}
    }

    /** getItem(int aRow)
     * get the item with given row
     * @param aRow - the row to get item from
     */
    abstract public Object getItem(int index);

    /** updateItem(Object item, int aRow)
     * update the item with given row
     * @param item
     * @param aRow - the row to be updated
     */
    public void updateItem(Object item, int aRow) {
        try {
            storeRow(item, aRow);
            // Notifies the whole table; updateRow notifies only the changed row.
            fireTableDataChanged();
        } catch (ListTableModelException ae) {}
    }

    /** updateRow(Object item, int aRow)
     * update the item in the given row.<br>
     * This exists to make locating items in the cell faster.
     * @param item
     * @param aRow - the row to be updated
     */
    public void updateRow(Object item, int aRow) {
        try {
            storeRow(item, aRow);
            fireTableRowsUpdated(aRow, aRow);
        } catch (ListTableModelException ae) {}
    }

    /** renameItem(Object item, int aRow, String aName)
     * replace the item with given row, and set the given name
     * @param item - the item to be stored
     * @param aRow - the row to be updated
     * @param aName - the name to be assigned to item
     */
    public void renameItem(Object item, int aRow, String aName) {

    }

    /** storeRow(Object item, int aRow)
     * common routine for updating or adding rows.
     * @param item into row
     * @param aRow - row of item or -1 for new item with no Id
     */
    private final Vector storeRow(Object item, int aRow) {
        try {
            // -1 means a new row: the vector is sized to the column count so fillRow can set any
            // column by index.
            if (aRow == -1) {
                currentRow = new Vector();
                currentRow.setSize(getColumnCount()); // allocates a column per column defn.
            } else {
                // An existing row vector is filled in place and then stored back at the same
                // index.
                currentRow = dataVector.elementAt(aRow);
            }

            // fill the row with the item's data
            fillRow(item, currentRow);

            // since currentRow contains the new ID and data,
            // if modified, push to dataVect.
            if (aRow != -1) {
                dataVector.set(aRow, currentRow);
            }

        } catch (ListTableModelException e) {
            // Null is returned only when ListTableModelException is caught while filling the row.
            return null;
        }
        return (currentRow);
    } // storeRow

    /** abstract routine for different classes to fill row. */
    abstract public void fillRow(Object aDesign, Vector aVector);

    /** setItems(ArrayList aList)
     * set all of items from aList into table
     * @param aList - list of items to be stored.
     */
    public void setItems(ArrayList aList) {

        try {
            // pause the event bus while the list is reloaded.
            SchedulerApp.getComponentHelper().suspend();
            // must go bottom-up because must use index version of removeRow
            // clear the old list
            for (int i = this.getRowCount() - 1; i >= 0; i--) {
                // Rows are removed from the end so that removing one never shifts the index of
                // rows still to be removed.
                this.removeRow(i);
            }

            // load the new list into the table.
            int max = (null != aList) ? aList.size() : 0;

            Object item;

            // A null list just clears the table; each item goes through addItem, so a subclass's
            // addItem runs for it too.
            for (int j = 0; j < max; j++) {
                item = aList.get(j);
                addItem(item);
            }

            // turn the event bus back on.
            SchedulerApp.getComponentHelper().resume();
            fireTableDataChanged();
        } catch (ListTableModelException ae) {}
    }

    public String getIdAt(int aIndex) {
        try {
            // Sets currentRow as a side effect, replacing whatever row it held.
            currentRow = dataVector.elementAt(aIndex);
            return (String) currentRow.elementAt(ID_COLUMN);
        } catch (ListTableModelException ae) {}
        return null;
    }

    /**
     * Returns the first row whose ID equals anId, or -1 when none matches, anId is null, or a
     * lookup fails.
     */
    public int indexOfId(String anId) {
        String id;
        int returnIndex = -1;
        int size = getRowCount();

        try {
            for (int i = 0; i < size; i++) {
                // leave current column at ID so don't need indexes.
                currentRow = dataVector.elementAt(i);
                id = (String) currentRow.elementAt(ID_COLUMN);

                if (id != null) { // just to be safe.
                    if (id.equals(anId)) {
                        returnIndex = i;
                        break;
                    }
                } // if id..
            } // for each row
        } catch (Exception e) {}
        return (returnIndex);
    } // end indexOfId

    /** Get the table vector.
     */
    public Vector getDataVector() {
        // Returns the model's own vector; changes made through it fire no table events.
        return dataVector;
    }

} // end class ListTableModel
