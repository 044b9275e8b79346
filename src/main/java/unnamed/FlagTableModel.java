/*
 * Table model for flag entries with six read-only string columns: id, date, category, element,
 * flag name and note. Rows live in the inherited dataVector and are built from ReportSettings
 * objects by addFlagRow and updateFlagRow; the id in column 0 links a row back to its entry in the
 * open document, which getFlagAt, findRowById and the removal methods rely on. reloadFlags
 * rebuilds every row from the document's red flag entries. The separate entries list is touched
 * only by reloadFlags, removeEntryAt and clearEntries, and columnModel is kept only to hand out
 * TableColumn objects.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FlagTableModel extends DefaultTableModel {
   public static final int COL_ID = 0;
   public static final int COL_DATE = 1;
   public static final int COL_CATEGORY = 2;
   public static final int COL_ELEMENT = 3;
   public static final int COL_FLAG_NAME = 4;
   public static final int COL_NOTE = 5;
   public static final int COL_COUNT = 6;
   public static final String HEADER_ID = "ID_POS";
   public static final String HEADER_DATE = "Date";
   public static final String HEADER_CATEGORY = "Category";
   public static final String HEADER_ELEMENT = "Element";
   public static final String HEADER_FLAG_NAME = "Flag Name";
   public static final String HEADER_NOTE = "Note";
   public String[] columnNames;
   private boolean readOnly;
   private ArrayList entries;
   private TableColumnModel columnModel;

   public FlagTableModel(TableColumnModel columnModel) {
      // Header names follow the COL_ constant order, since getColumnName indexes this array
      // directly.
      this.columnNames = new String[]{"ID_POS", "Date", "Category", "Element", "Flag Name", "Note"};
      this.readOnly = false;
      this.entries = new ArrayList();
      this.columnModel = null;
      this.columnModel = columnModel;
   }

   public String getColumnName(int col) {
      try {
         // Indexes the header array directly, so only 0 to 5 are valid column numbers.
         return this.columnNames[col];
      } catch (FlagTableException e) {
         return null;
      }
   }

   public Class getColumnClass(int c) {
      Object classColumn = null;
      Class returnColumnClass;
      // All six model columns report String; any other index defers to DefaultTableModel.
      switch(c) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         returnColumnClass = (new String()).getClass();
         break;
      default:
         returnColumnClass = super.getColumnClass(c);
      }

      return returnColumnClass;
   }

   /**
    * No cell is editable and setValueAt ignores writes, so rows change through the add, update and
    * remove methods rather than through cell edits.
    */
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   /**
    * Casts any non-null object to ReportSettings and hands it to addFlagRow, so another type fails
    * with ClassCastException; null is ignored.
    */
   public void addRowObject(Object o) {
      if (o != null) {
         Vector rowData = new Vector();
         rowData.setSize(this.getColumnCount());
         this.addFlagRow((ReportSettings)o);
      }

   }

   public void addFlagRow(ReportSettings entry) {
      if (entry != null) {
         Vector rowData = new Vector();
         rowData.setSize(this.getColumnCount());
         // Row layout: id at 0, date in the standard format at 1, first address as category at 2,
         // second address as element at 3, type as flag name at 4, description as note at 5.
         rowData.setElementAt(entry.getReference(), 0);
         rowData.setElementAt(DateFormats.STANDARD_DATE.format(entry.getDate()), 1);
         rowData.setElementAt(entry.getAddress1(), 2);
         rowData.setElementAt(entry.getAddress2(), 3);
         rowData.setElementAt(entry.getType(), 4);
         rowData.setElementAt(entry.getDescription(), 5);
         if (-1 != this.getRowCount()) {
            // The row goes on the end, and the data-changed event makes listeners reread the whole
            // table.
            this.dataVector.add(rowData);
            this.fireTableDataChanged();
         }
      }

   }

   public void updateFlagRow(ReportSettings entry) {
      try {
         if (entry != null) {
            int row = -1;
            // With no document open, nothing is updated.
            if (!SchedulerApp.isDocumentOpen()) {
               return;
            }

            // The existing row is found by the entry's id; when none matches, the new row data is
            // built but nothing is replaced and no event fires.
            row = this.findRowById(entry.getReference());
            Vector rowData = new Vector();
            rowData.setSize(this.getColumnCount());
            rowData.setElementAt(entry.getReference(), 0);
            rowData.setElementAt(DateFormats.STANDARD_DATE.format(entry.getDate()), 1);
            rowData.setElementAt(entry.getAddress1(), 2);
            rowData.setElementAt(entry.getAddress2(), 3);
            rowData.setElementAt(entry.getType(), 4);
            rowData.setElementAt(entry.getDescription(), 5);
            if (-1 != row) {
               this.dataVector.set(row, rowData);
               this.fireTableDataChanged();
            }
         }
      } catch (FlagTableException e) {
         ;
      }

   }

   public Object getFlagAt(int row) {
      try {
         // Out-of-range rows give null; otherwise the row's id is looked up in the open document's
         // red flag entries, so the result is also null with no document open.
         if (row < 0 || row >= this.dataVector.size()) {
            return null;
         }

         String id = (String)this.dataVector.get(row).get(0);
         return SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getRedFlagEntries().getEntry(id) : null;
      } catch (FlagTableException e) {
         return null;
      }
   }

   public String getIdAt(int row) {
      try {
         // Out-of-range rows give an empty string rather than null.
         return row >= 0 && row < this.dataVector.size() ? (String)this.dataVector.get(row).get(0) : "";
      } catch (FlagTableException e) {
         return null;
      }
   }

   public void removeFlagById(String id) {
      try {
         int row = -1;
         // With no document open nothing is removed; an unknown id gives row -1, for which
         // removeFlagAt returns early because getFlagAt finds no entry.
         if (SchedulerApp.isDocumentOpen()) {
            row = this.findRowById(id);
            this.removeFlagAt(row);
         }

      } catch (FlagTableException e) {
         ;
      }
   }

   public void removeFlagAt(int row) {
      // With a document open, the entry is removed from the document before the table row, and the
      // table is left alone when no entry matches the row's id; with no document open, the table
      // row is removed directly.
      if (SchedulerApp.isDocumentOpen()) {
         Object element = this.getFlagAt(row);
         if (element == null) {
            return;
         }

         SchedulerApp.getDocument().getRedFlagEntries().removeEntry((ReportSettings)element);
      }

      // removeRow already notifies listeners of the deletion; the extra data-changed event makes
      // them reread the whole table.
      super.removeRow(row);
      this.fireTableDataChanged();
   }

   public void setValueAt(Object value, int row, int col) {
   }

   /**
    * Maps a flag to the same values addFlagRow writes for columns 1 to 5; column 0, any unknown
    * column and a null flag give null.
    */
   public Object getFlagValue(ReportSettings flag, int col) {
      try {
         String value = null;
         if (flag != null) {
            switch(col) {
            case 1:
               value = DateFormats.STANDARD_DATE.format(flag.getDate());
               break;
            case 2:
               value = flag.getAddress1();
               break;
            case 3:
               value = flag.getAddress2();
               break;
            case 4:
               value = flag.getType();
               break;
            case 5:
               value = flag.getDescription();
            }
         }

         return value;
      } catch (FlagTableException e) {
         return null;
      }
   }

   /**
    * Removes from the entries list only, leaving table rows and the document untouched;
    * out-of-range indexes are ignored.
    */
   public void removeEntryAt(int row) {
      try {
         if (row >= 0 && row < this.entries.size()) {
            this.entries.remove(row);
            this.fireTableDataChanged();
         }
      } catch (FlagTableException e) {
         ;
      }

   }

   public int getColumnCount() {
      return 6;
   }

   /**
    * Linear scan comparing each row's column 0 with equals, returning the first matching row or
    * -1; a null id never matches because equals is called on the stored id, and any exception
    * while reading also yields -1.
    */
   public int findRowById(String id) {
      int row = -1;
      int cols = this.getRowCount();

      try {
         for(int i = 0; i < cols; ++i) {
            String nextId = (String)this.dataVector.elementAt(i).elementAt(0);
            if (nextId != null && nextId.equals(id)) {
               return i;
            }
         }
      } catch (Exception e) {
         row = -1;
      }

      return row;
   }

   /**
    * Empties only the entries list; table rows stay, though listeners are told the data changed.
    */
   public void clearEntries() {
      try {
         this.entries.clear();
         this.fireTableDataChanged();
      } catch (FlagTableException e) {
         ;
      }

   }

   /**
    * Clears the old list and all rows, then takes the document's entries and appends one row for
    * each in the order returned, so three entries leave exactly three rows; getDocument is called
    * here without an isDocumentOpen check.
    */
   public void reloadFlags() {
      this.entries.clear();
      this.dataVector.removeAllElements();
      this.entries = SchedulerApp.getDocument().getRedFlagEntries().getAllEntries();
      if (this.entries != null) {
         for(int i = 0; i < this.entries.size(); ++i) {
            this.addRowObject(this.entries.get(i));
         }
      }

      this.fireTableDataChanged();
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      // Switching to read-only also marks the document modified; switching back leaves that flag
      // as it is.
      if (readOnly) {
         SchedulerApp.setDocumentModified(true);
      }

   }

   /**
    * Returns the live row vector, so changes made through it reach the table without firing any
    * event.
    */
   public Vector getDataVector() {
      return this.dataVector;
   }

   /**
    * Looks the column up in the column model given at construction, which indexes columns in view
    * order.
    */
   public TableColumn getColumn(int column) {
      try {
         return this.columnModel.getColumn(column);
      } catch (FlagTableException e) {
         return null;
      }
   }
}
