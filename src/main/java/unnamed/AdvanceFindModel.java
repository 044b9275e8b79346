package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model with one SelectCriteria per row. Rows are joined by the and/or column, which every
 * row but the last carries and the last leaves empty.
 */
public class AdvanceFindModel extends AbstractTableModel {
    private static final LogService.Log LOG;
    public static final int COLUMN_FIELD = 0;
    public static final int COLUMN_CATEGORY = 1;
    public static final int COLUMN_OPERATOR = 2;
    public static final int COLUMN_VALUE = 3;
    public static final int COLUMN_AND_OR = 4;
    public static final int COLUMN_COUNT = 5;
    public static final String LABEL_FIELD = "Field";
    public static final String LABEL_CATEGORY = "Category";
    public static final String LABEL_OPERATOR = "Operator";
    public static final String LABEL_VALUE = "Value";
    public static final String LABEL_AND_OR = "And/Or";
    public static final String LABEL_CATEGORIES = "Categories";

    static {
        LogService.Log log;
        try {
            log = LogService.getInstance().getLogger(AdvanceFindModel.class);
        } catch (AdvanceFindException sve) {
            log = null;
        }
        LOG = log;
    }

    /**
     * The order must match the COLUMN_* indices.
     */
    public String[] columnNames = new String[]{
          AdvanceFindModel.LABEL_FIELD
        , AdvanceFindModel.LABEL_CATEGORY
        , AdvanceFindModel.LABEL_OPERATOR
        , AdvanceFindModel.LABEL_VALUE
        , AdvanceFindModel.LABEL_AND_OR
    };

    private SortSelectCriteria criteria = new SortSelectCriteria();
    private TableColumnModel columnModel = null;

    // constructor
    public AdvanceFindModel(TableColumnModel columnModel) {
        this.columnModel = columnModel;
        LOG.info("Model for advance find");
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
        } catch (AdvanceFindException ex) {
        }
        return name;
    }

    public Class getColumnClass(int column)
    /**
     * The value column holds strings, all other columns combo boxes.
     */
    {
        try {
            // Every other index, including ones past COLUMN_AND_OR, reports JComboBox.
            if (AdvanceFindModel.COLUMN_VALUE == column) { // the one typed string column
                return new String().getClass();
            } else { // all other columns
                return new JComboBox().getClass(); // are combo boxes
            }
        } catch (AdvanceFindException ex) {
            return null;
        }
    }

    public boolean isCellEditable(int rowIndex, int colIndex) {
        try {
            // the category cell is editable only in a categories row
            if (AdvanceFindModel.COLUMN_CATEGORY == colIndex
                    && !AdvanceFindModel.LABEL_CATEGORIES.equals((String) getValueAt(rowIndex, AdvanceFindModel.COLUMN_FIELD))) {
                return false;
            }
            return true;
        } catch (AdvanceFindException ex) {
            return false;
        }
    }

    public SelectCriteria getCriterion(int rowIndex) {
        try {
            SelectCriteria criterion = null;
            if (null != criteria) { // if criteria not null
                if (rowIndex >= 0 && rowIndex < criteria.getCriteriaSize()) { // and row index in range
                    criterion = criteria.getCriterion(rowIndex); // then get that criterion
                }
            }
            return criterion;
        } catch (AdvanceFindException ex) {
            return null;
        }
    } /* getCriterion() */

    public void setValueAt(Object cellObj, int rowIndex, int colIndex)
    /**
     * Sets the value at a particular cell.<BR>
     * cellObj is usually a String; the category column also takes a Category,
     * the value column an Element, Integer or Date.
     */
    {
        SelectCriteria criterion = criteria.getCriterion(rowIndex);
        if (null != criterion) { // if rowIndex in range
            // depending on column type
            switch (colIndex) {
                case AdvanceFindModel.COLUMN_FIELD:
                    if (cellObj instanceof String) { // if the object is a String
                        String newFieldName = (String) cellObj;
                        // if new field is categories
                        if (newFieldName.equals(AdvanceFindModel.LABEL_CATEGORIES)) {
                            // and no category currently set
                            if (Utility.isEmpty(criterion.getElementName())) {
                                // then set category to first category in list
                                ArrayList categories = SchedulerApp.getDocument().getCategories().getCategories();
                                if (null != categories && 0 < categories.size()) {
                                    criterion.setElementName(((Category) categories.get(0)).getName());
                                }
                            }
                        } else { // else clear category name
                            criterion.setElementName(null);
                        }
                        criterion.setField(newFieldName);
                        fireTableDataChanged(); // refresh the display
                    }
                    break;

                case AdvanceFindModel.COLUMN_CATEGORY:
                    if (cellObj instanceof Category) { // if the object is a Category
                        criterion.setElementName(((Category) cellObj).getName());
                        fireTableDataChanged(); // refresh the display
                    } else if (cellObj instanceof String) { // if the object is a String
                        criterion.setElementName((String) cellObj);
                        fireTableDataChanged(); // refresh the display
                    }
                    break;

                case AdvanceFindModel.COLUMN_OPERATOR:
                    if (cellObj instanceof String) {
                        String oldOperatorName = criterion.getOperator();
                        String newOperatorName = (String) cellObj;
                        criterion.setOperator(newOperatorName);
                        // The value is cleared on every operator write, even when the same
                        // operator is chosen again.
                        criterion.setValue(""); // reset value for new operator
                        fireTableDataChanged(); // refresh the display
                    }
                    break;

                case AdvanceFindModel.COLUMN_VALUE:
                    // Value types other than these four are ignored and fire no event.
                    if (cellObj instanceof Element2) { // if the object is an Element
                        criterion.setValue(cellObj);
                        fireTableDataChanged(); // refresh the display
                    } else if (cellObj instanceof String) { // if the object is a String
                        criterion.setValue((Object) (String) cellObj);
                        fireTableDataChanged(); // refresh the display
                    } else if (cellObj instanceof Integer) { // if the object is an Integer
                        // Integers are stored as their decimal text, so 42 becomes "42" and the
                        // value stays a String.
                        criterion.setValue((Object) new String(((Integer) cellObj).toString()));
                        fireTableDataChanged(); // refresh the display
                    } else if (cellObj instanceof Date) { // if the object is a date
                        // Dates are stored as Date objects, not as text.
                        criterion.setValue((Date) cellObj);
                        fireTableDataChanged(); // refresh the display
                    }
                    break;

                case AdvanceFindModel.COLUMN_AND_OR:
                    if (cellObj instanceof String) { // if the object is a String
                        String newFormatName = (String) cellObj;
                        int rowCount = getRowCount();
                        // rowCount is read before any add, so the edited row becomes the
                        // penultimate one once a fresh Sheet/equal row is appended after it.
                        if (1 == rowCount || rowIndex == rowCount - 1) { // if the changed format is in the last row
                            if (!Utility.isEmpty(newFormatName)) { // and the changed format is filled
                                // then add a fresh row to follow it
                                addCriterion(new SelectCriteria(ReportColumns.SHEET_LABEL, ReportColumns.EQUAL_LABEL, "", "", ""));
                            }
                        } else { // changed format is not in the last row
                            // In any row but the last, an empty choice becomes "and", so only the
                            // last row can be vacant.
                            if (Utility.isEmpty(newFormatName)) { // if new format name empty
                                // then fill with "and"
                                newFormatName = ReportColumns.AND_LABEL;
                            }
                        }
                        // The format is written after the optional addCriterion. That call's
                        // normalizeAndOr may fill this row, now penultimate, with "and", and this
                        // line then overwrites it with the chosen value. For example, choosing
                        // "or" on row 2 of 3 adds row 3, normalization puts "and" on row 2, and
                        // this line leaves "or".
                        criterion.setFormat(newFormatName);
                        fireTableDataChanged(); // refresh the display
                    }
                    break;

                default: // caution
                    break;
            }
        }
    } /* setValueAt() */

    /**
     * Every write goes through setValueAt, so the last-row rules there apply. The last row is only
     * ever vacated, never filled, so no extra row is appended from here.
     */
    public void normalizeAndOr()
    /**
     * Fills the and/or column of the first and the penultimate row with "and"
     * when vacant, and vacates it in the last row.<BR>
     */
    {
        try {
            int rowCount = getRowCount();
            // This also covers an empty table.
            if (rowCount < 2) { // degenerate criteria
                setValueAt("", 0, AdvanceFindModel.COLUMN_AND_OR);
            } else { // else at least two criteria
                if (Utility.isEmpty((String) getValueAt(0, AdvanceFindModel.COLUMN_AND_OR))) { // if first row vacant
                    setValueAt(ReportColumns.AND_LABEL, 0, AdvanceFindModel.COLUMN_AND_OR); // then initialize with "and"
                }
                if (!Utility.isEmpty((String) getValueAt(rowCount - 1, AdvanceFindModel.COLUMN_AND_OR))) { // if last row filled
                    setValueAt("", rowCount - 1, AdvanceFindModel.COLUMN_AND_OR); // then vacate
                }
                // Rows between the first and the penultimate are not checked here; setValueAt
                // keeps them filled when edited.
                if (rowCount > 2) { // if more than two criteria
                    if (Utility.isEmpty((String) getValueAt(rowCount - 2, AdvanceFindModel.COLUMN_AND_OR))) { // and penultimate row vacant
                        setValueAt(ReportColumns.AND_LABEL, rowCount - 2, AdvanceFindModel.COLUMN_AND_OR); // then fill with "and"
                    }
                }
            }
        } catch (AdvanceFindException ex) {
        }

    } /* normalizeAndOr() */

    public Object getValueAt(int rowIndex, int colIndex)
    /**
     * Implementation of an abstract method of the superclass.
     */
    {
        if (null != criteria) { // if criteria not null
            if (rowIndex >= 0 && rowIndex < criteria.getCriteriaSize()) { // and row index in range
                SelectCriteria criterion = criteria.getCriterion(rowIndex); // then get that criterion
                return getCellValue(criterion, colIndex); // and return the value
            }
        }
        return null; // no value by default
    } /* getValueAt() */


    public Object getCellValue(SelectCriteria criterion, int column)
    /**
     * @param criterion             a criterion
     * @param column                the table column index
     * @return                      the value of a particular column of a particular row
     */ {
        try {
            Object cellObj = null;
            if (criterion != null) {
                switch (column) {
                    case AdvanceFindModel.COLUMN_AND_OR: // 4 and/or string
                        cellObj = criterion.getFormat();
                        break;

                    case AdvanceFindModel.COLUMN_FIELD: // 0 field string
                        cellObj = criterion.getField();
                        break;

                    case AdvanceFindModel.COLUMN_OPERATOR: // 2 operator string
                        cellObj = criterion.getOperator();
                        break;

                    case AdvanceFindModel.COLUMN_VALUE: // 3 value (string for most, element otherwise)
                        cellObj = criterion.getValue();
                        break;

                    case AdvanceFindModel.COLUMN_CATEGORY: // 1 category name
                        cellObj = criterion.getElementName();
                        break;

                }
            }
            return cellObj;
        } catch (AdvanceFindException ex) {
            return null;
        }
    }

    /**
     * And/or normalization runs before the insert event, so its own data-changed events come
     * first. The insert event names the last index, as for an append.
     */
    public void addCriterion(SelectCriteria criterion) {
        try {
            criteria.addCriterion(criterion); // then add the criterion
            normalizeAndOr(); // then fix the and/or row setting
            fireTableRowsInserted(criteria.getCriteriaSize() - 1, criteria.getCriteriaSize() - 1);
        } catch (AdvanceFindException ex) {
        }

    }

    public void removeCriterion(int rowIndex) {
        if (rowIndex >= 0 && rowIndex < criteria.getCriteriaSize()) {
            criteria.removeCriterion(rowIndex);
            // For example, removing the last of three rows leaves row 1 last, and its connector is
            // vacated.
            normalizeAndOr(); // then fix the and/or row setting
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
    }

    public int indexOfField(String fieldName)
    /*
     * Returns the index of the criterion with a particular field name.<BR>
     * Returns -1 if no criterion has that field name.<BR>
     */
    {
        int index = -1;
        try {
            // The first match wins, and an empty fieldName gives -1.
            if (!Utility.isEmpty(fieldName)) { // if fieldName is not empty
                for (int i = 0; i < criteria.getCriteriaSize(); i++) { // then for each criterion
                    // if this is the right field
                    if (fieldName.equals(criteria.getCriterion(i).getField())) {
                        index = i; // then return the index
                        break;
                    }
                }
            }
        } catch (AdvanceFindException ex) {
            return -1;
        }
        return index;
    }

    public boolean containsField(String boardId) {
        return indexOfField(boardId) >= 0;
    }

    public int getRowCount()
    /**
     * Implements the abstract method of the superclass AbstractTableModel.<BR>
     * Returns number of rows of data.
     */
    {
        int rowCount = 0;
        try {
            if (null != criteria) {
                rowCount = criteria.getCriteriaSize();
            }
        } catch (AdvanceFindException ex) {
        }
        return rowCount;
    }

    public int getColumnCount()
    /**
     * Implements the abstract method of the superclass AbstractTableModel.<BR>
     * Returns number of columns.
     */
    {
        return AdvanceFindModel.COLUMN_COUNT;
    }

    public ArrayList getCriteriaList()
    /**
     * Returns the criteria as a list.
     */
    {
        try {
            return criteria.getCriteria();
        } catch (AdvanceFindException ex) {
            return null;
        }
    }

    /**
     * Rows are taken as given, with no and/or normalization. Each entry is cast to SelectCriteria.
     */
    public void setCriteriaRows(Vector completeList)
    /**
     * Refreshes the criteria stored locally with an initial list.
     */
    {
        criteria.clearCriteria(); // in any case drop old criteria data
        if (null != completeList) { // if there are criteria
            for (int i = 0; i < completeList.size(); i++) {
                criteria.addCriterion((SelectCriteria) completeList.elementAt(i));
            }
        }
        fireTableDataChanged();
    }

    /**
     * Returns the live criteria object that backs the rows.
     */
    public SortSelectCriteria getCriteria() {
        return criteria;
    }

    public void replaceCriteria(SortSelectCriteria replacement) {
        try {
            // The replacement is stored as is and not normalized. A null replacement makes the
            // table report zero rows.
            this.criteria = replacement;
            fireTableDataChanged();
        } catch (AdvanceFindException ex) {
        }
    }


    public TableColumn getColumn(int i) {
        try {
            return columnModel.getColumn(i);
        } catch (AdvanceFindException ex) {
        }
        return null;
    }


}
