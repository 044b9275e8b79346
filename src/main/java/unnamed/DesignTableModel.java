/*
 * Table model for report designs: each row shows a design's unique key and name, while the designs
 * themselves live in the open document's design registry. Every add, update, remove and rename
 * writes to that registry as well as to the rows. getItem turns a row back into the stored design
 * through the key in column 0, so rows and registry must stay keyed alike. The registry is read
 * once, in the constructor.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class DesignTableModel extends ListTableModel {

    /**
     * Store shared with the open document; it is null when the model is built with no document
     * open.
     */
    public ReportDesignRegistry designs;

    public DesignTableModel(String[] header) {
        super(header);
        if (SchedulerApp.isNoDocument()) {
            designs = null;
        } else {
            designs = SchedulerApp.getDocument().getReportDesign();
        }
    }

    /**
     * Builds the list from the store's keys rather than from the table rows, then sorts it in the
     * designs' natural order; a null key list gives an empty list.
     */
    public ArrayList getSortedItems() {
        ArrayList report;

        // Collect the stored designs
        report = new ArrayList();
        ArrayList keyList = designs.getKeys();
        if (keyList != null) {
            for (int i = 0, count = keyList.size(); i < count; i++) {
                String key = (String) keyList.get(i);
                Object design = designs.findByKey(key);
                report.add(design);
            }
        }
        //Sort list
        Collections.sort(report);
        return report;
    }

    @Override
    public void fillRow(Object item, Vector row) {
        try {
            ReportDesign report = (ReportDesign) item;
            // Column 0 holds the key that getItem reads back, so it must stay in sync with the
            // store.
            row.setElementAt(report.getUniqueKey(), 0);
            row.setElementAt(report.getName(), 1);
        } catch (TableModelException e) {
            return;
        }
    }

    @Override
    public void updateItem(Object item, int row) {
        try {
            ReportDesign report = (ReportDesign) item;
            // The store is written before the row is refreshed, so the row is filled from the
            // design that is now stored.
            designs.putDesign(report);
            super.updateItem(item, row);
        } catch (TableModelException e) {
            return;
        }
    }

    @Override
    public void addItem(Object item) {
        super.addItem(item);
        if (item != null) {
            ReportDesign report = (ReportDesign) item;
            designs.putDesign(report);
        }
    }

    @Override
    public void removeItem(int row) {
        try {
            // The design is fetched before super.removeItem drops the row, because getItem reads
            // the key from that row.
            ReportDesign report = (ReportDesign) getItem(row);
            designs.removeDesign(report);
            super.removeItem(row);
        } catch (TableModelException e) {
            return;
        }
    }

    @Override
    public void renameItem(Object item, int row, String newName) {
        try {
            ReportDesign report = (ReportDesign) item;
            // The duplicate check runs before anything changes, so a rejected name leaves both
            // store and row untouched.
            if (designs.containsDesignName(newName)) {
                AppLogger2.logInfo("Duplicate report layout name. Try again.", "Rename Error");
                return;
            }
            // The design leaves the store under its old name and goes back in through updateItem,
            // which also redraws the row.
            designs.removeDesign(report);
            report.setName(newName);
            updateItem(item, row);
        } catch (TableModelException e) {
            return;
        }
    }

    @Override
    public Object getItem(int row) {
        try {
            // Reads the raw row instead of a cached object, so the result is always the stored
            // design for that key.
            Vector line = dataVector.get(row);
            String key = (String) line.get(0);
            return designs.findByKey(key);
        } catch (TableModelException e) {
            return null;
        }
    }
}
