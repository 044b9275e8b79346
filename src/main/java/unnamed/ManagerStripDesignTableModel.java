package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/** ManagerStripDesignTableModel is for holding manager strip design list.<br>
 *  It's essentially just a wrapper for the list.<br>
 */

public class ManagerStripDesignTableModel extends ListTableModel {
    // identifies the columns
    public final static int NAME_COLUMN = 1;
    /**
     * Indexes count from the ID column at 0, which ListTableModel adds first, and match the
     * positions fillRow writes.
     */
    public final static int ORIENTATION_COLUMN = 2;
    public final static int WIDTH_COLUMN = 3;
    public final static int HEIGHT_COLUMN = 4;
    public final static int ACTIVE_COLUMN = 5;
    public final static int EDITABLE_COLUMN = 5;

    private StripDesignManager manager; // main MVC applications object, provides the data

    public static final String TABLE_MODEL_NAME = "ManagerStripDesignTableModel";

    /** constructor
     * @param columnNames defines the columns
     */
    public ManagerStripDesignTableModel(String[] columnNames) {
        super(columnNames);

        // With no open document the manager stays null, so adding, removing, looking up or filling
        // rows needs an open document.
        if (SchedulerApp.isNoDocument()) {
            manager = null;
        } else {
            // get the application MVC object
            manager = SchedulerApp.getDocument().getStripDesigns();
        }
    }

    /** The active column is editable unless the design's layout is the active one
     * @param rowIndex
     * @param columnIndex
     * @return boolean - true if cell is editable, false if not
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        try {
            if (columnIndex == ACTIVE_COLUMN) {
                // get the strip, and find out if default or layout
                StripLayout strip = (StripLayout) getItem(rowIndex);
                // A design with an empty layout name falls through to the superclass, which always
                // returns false.
                if (!Utility.isEmpty(strip.getLayoutName())) {
                    // if layout active, can't edit
                    return !strip.getLayoutName().equals(manager.getActiveName());
                }
            }
            // if not layout, default to superclass
            return super.isCellEditable(rowIndex, columnIndex);
        } catch (ManagerStripDesignTableException ae) {}
        // Reached only when ManagerStripDesignTableException is caught; other runtime errors, such
        // as a bad row index, propagate.
        return false;
    }

    /** addItem(Object item)
     * add the item to the list
     * @param item the item to be added
     */
    public void addItem(Object item) {
        // The row is added before the manager is told; an item whose text is empty gets no row but
        // still reaches the manager.
        super.addItem(item);
        if (item != null)
            // add the design to MVC list
            manager.addDesign((StripLayout) item);
    }

    /** removeItem(int aRow)
     * remove the design in the given row
     * @param aRow - the row to be removed
     */
    public void removeItem(int aRow) {
        // The manager is updated first because getItem reads this row's ID; after removeRow the
        // index points at the next row or is out of range.
        try {
            // remove the design from MVC list
            manager.deleteDesign((StripLayout) getItem(aRow));
            super.removeItem(aRow);
        } catch (ManagerStripDesignTableException ae) {}
    }

    /** getItem(int aRow)
     * get the item with given row
     * @param aRow - the row to get item from
     */
    public Object getItem(int aRow) {
        // The design is looked up by the ID in column 0, so the row's other cells do not have to
        // be current.
        try {
            // get the item from MVC design list
            return manager.getDesign(getRowId(aRow));
        } catch (ManagerStripDesignTableException ae) {}
        return null;
    }

    /** getRowId(int aRow)
     * get the row id for given row
     * @param aRow - the row to get title from
     * @return String - the Id
     */
    public String getRowId(int aRow) {
        try {
            // Column 0 holds the design's unique key, written by fillRow.
            return (String) dataVector.get(aRow).get(0);
        } catch (ManagerStripDesignTableException ae) {}
        return null;
    }

    /** updateItem(Object item, int aRow)
     * update the design with given row
     * @param item
     * @param aRow - the row to be updated
     */
    public void updateItem(Object item, int aRow) {
        try {
            // The manager receives the design first, then the row is rebuilt from it and the whole
            // table is notified.
            StripLayout design = (StripLayout) item;
            // update design in MVC list
            manager.addDesign(design);
            super.updateItem(item, aRow);

        } catch (ManagerStripDesignTableException ae) {}

    }

    /** renameItem(Object item, int aRow)
     * update the design in given row to have the new name.<br>
     * This exists because the Id must be renamed.<br>
     * @param item - the item to be renamed
     * @param aRow - the row into which to store the item.<br>
     * @param aName - the Id for the design object.<br>
     */
    public void renameItem(Object item, int aRow, String aName) {
        try {
            StripLayout design = (StripLayout) item;
            // The check runs before the name is assigned, so a rejected name leaves the design and
            // its row unchanged.
            if ((manager.hasLayoutNamed(aName)) == true) {
                // layout names must be unique
                AppLogger2
                    .logInfo(
                        "Duplicate strip layout name. Try again.",
                        "Rename Error");
                return;
            }

            // change Id in the design object
            design.layoutName = aName;
            // Rewrites the row from the renamed design and passes the design to the manager again.
            updateItem(item, aRow);

        } catch (ManagerStripDesignTableException ae) {}

    }

    /** fillRow(Object item, Vector aRow)
     * Store design object into given row vector.<br>
     * use this for reading a item into the table.<br>
     * @param item - the item to be stored.
     * @param aRow - the row vector into which to store the item.
     */
    public void fillRow(Object item, Vector aRow) {
        try {
            StripLayout design = (StripLayout) item;

            // fill the row with data
            aRow.setElementAt(design.getUniqueKey(), 0);
            aRow.setElementAt(design.layoutName, 1);
            // Orientation 0 shows as Vertical; every other value shows as Horizontal.
            aRow.setElementAt(
                design.orientation == 0
                    ? "Vertical"
                    : "Horizontal",
                2);
            // Width and height are shown as the number followed by a double quote as an inch mark.
            aRow.setElementAt(
                new String(String.valueOf(design.stripWidth) + "\""),
                3);
            aRow.setElementAt(
                new String(String.valueOf(design.stripHeight) + "\""),
                4);
            // A Boolean here makes getColumnClass report Boolean for this column when row 0 is a
            // design row, which JTable renders as a check box.
            aRow.setElementAt(
                new Boolean(manager.isActiveKey(design.getUniqueKey())),
                5);
        } catch (ManagerStripDesignTableException ae) {}

    }

    /** getStrips(int orientation)
     * returns list of the designs filtered by orientation.<br>
     * @param aOrientation - the orientation to match, or -1 for all.<br>
     * @return ArrayList - the filtered designs.<br>
     */
    public ArrayList getStrips(int aOrientation) {
        // used to selectively turn on or off strip layouts from a list
        ArrayList result = new ArrayList();

        // A null key list yields an empty result.
        ArrayList layoutNames = manager.getKeys();
        boolean bAll = false; // default filter to ignore -1.

        // -1 selects every orientation; any other value must equal the design's orientation
        // exactly.
        if (aOrientation == -1) {
            bAll = true;
        }

        if (layoutNames != null) {
            int n = layoutNames.size();
            for (int i = 0; i < n; i++) {
                String layoutName = (String) layoutNames.get(i);
                StripLayout aStrip = manager.getDesign(layoutName);
                if ((bAll == true || aStrip.orientation == aOrientation))
                    result.add(aStrip);
            }
        }

        // sort and return
        Collections.sort(result);
        // Returned in the designs' natural order; Collections.sort throws ClassCastException
        // unless they are mutually Comparable.
        return result;
    }

    /** isActive()
     * check for active
     * @param aRow - row id
     * @param aCol - column id
     * returns boolean
     */
    public boolean isActive(int aRow, int aCol) {
        try {
            Object value =
                dataVector.get(aRow).get(aCol); // need column
            // A missing or non-Boolean cell counts as not active.
            if (null == value || !(value instanceof Boolean))
                return false; // not checked - default.

            // return value to boolean
            return ((Boolean) value).booleanValue();
        } catch (Exception e) {
            // Any failure, such as a bad row or column index, is traced and reported as not
            // active.
            Tracer.traceError(
                Messages.translate("76"),
                TABLE_MODEL_NAME,
                "isActive",
                e);
        }
        return false;
    }

    /** getManager()
     * get the strip design manager object
     * 
     * @returns StripDesignManager;
     */
    public StripDesignManager getManager() {
        return manager;
    }

}
