package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Criteria editing table over an AdvanceFindModel. It listens to schedule changes to keep category
 * choices current.
 */
public class AdvanceFindTable extends JTable implements ScheduleListener {
    /*
     * Stops the editor of each cell in the table on every action.
     */
    public ActionListener stopEditListener = new ActionListener() {
        public void actionPerformed (ActionEvent event) {
            try {
                stopEditing();
            } catch (TableEditException ex) {
            }
        }
    };

    private JComboBox fieldCombo = new PopupComboBox();
    private JComboBox categoryCombo = new PopupComboBox();
    private JComboBox andOrCombo = new PopupComboBox();

    /**
     * Causes valid operators to be made available depending on the given field column.<BR>
     */
    private OperatorSelectionListener operatorListener = new OperatorSelectionListener();

    /**
     * Causes search value to be removed when the category is changed.<BR>
     */
    private ValueResetListener valueResetListener = new ValueResetListener();

    public AdvanceFindTable(TableModelListener tableModelListener) {
        // Columns are addressed by their COLUMN_* index in the column model, so reordering would
        // attach editors and widths to the wrong columns.
        getTableHeader().setReorderingAllowed(false);

        AdvanceFindModel tm = new AdvanceFindModel(getColumnModel());
        setModel(tm);
        if (null != tableModelListener) {
            tm.addTableModelListener(tableModelListener);
        }

        ListSelectionModel rowSM = getSelectionModel();
        rowSM.addListSelectionListener(this);
        rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // create and assign the field combo box
        populateFieldItems(); // provide drop-down field choices
        getColumnModel().getColumn(AdvanceFindModel.COLUMN_FIELD).setCellEditor(
            new DefaultCellEditor(fieldCombo));

        // create and assign the category combo box
        loadCategories(); // provide drop-down category choices
        // loadCategories may replace categoryCombo, so it must run before this editor wraps the
        // box.
        getColumnModel().getColumn(AdvanceFindModel.COLUMN_CATEGORY).setCellEditor(
            new DefaultCellEditor(categoryCombo));

        // create and assign the operator combo box
        TableCellEditor operatorEditor = new ComboCellEditor();
        getColumnModel().getColumn(AdvanceFindModel.COLUMN_OPERATOR).setCellEditor(operatorEditor);

        // assign renderer and editor of the value column
        TableColumn elementColumn = getColumnModel().getColumn(AdvanceFindModel.COLUMN_VALUE);
        elementColumn.setCellRenderer(new ElementCellRenderer());
        elementColumn.setCellEditor(new ElementCellEditor());

        // create and assign the and/or combo box
        andOrCombo.addItem(""); // define the drop-down format choices
        andOrCombo.addItem(ReportColumns.AND_LABEL);
        andOrCombo.addItem(ReportColumns.OR_LABEL);

        TableColumn andOrColumn = getColumnModel().getColumn(AdvanceFindModel.COLUMN_AND_OR);
        andOrColumn.setCellEditor(new DefaultCellEditor(andOrCombo)); // assign the format drop-down
        // Equal minimum, maximum and preferred widths pin the column at 50.
        andOrColumn.setPreferredWidth(50);
        andOrColumn.setMinWidth(50);
        andOrColumn.setMaxWidth(50);

        // The column starts hidden; adjustCategoryColumn reveals it later.
        DisplayUtils.hideColumn(this, AdvanceFindModel.COLUMN_CATEGORY);
        SchedulerApp.getComponentHelper().addListener(ScheduleListener.class,this); // register with schedule
    } // constructor

    public void tableChanged(TableModelEvent e)
    /**
     * Passes the message on to the superclass method, then shows or hides
     * the category column.
     */ {
        try {
            super.tableChanged(e);
            // Visibility is recomputed after every model change, so adding or removing a
            // Categories row shows or hides the column.
            adjustCategoryColumn();
        } catch (TableEditException cvex) {
        }
    }

    public void stopEditing()
    /**
     * Stops the editor for each cell in the table.
     */
    {
        try {
            int rowCount = this.getModel().getRowCount();
            int colCount = this.getModel().getColumnCount();

            if (rowCount == 0) {
                return;
            }

            // All five columns get an editor in the constructor. A column without one would return
            // null here.
            for (int col = 0; col < colCount; col++) {
                TableCellEditor editor = getColumnModel().getColumn(col).getCellEditor();
                editor.stopCellEditing();
            }
        } catch (TableEditException cvex) {
        }
    }

    private final void populateFieldItems()
    /**
     * Initializes the possible items for select fields.<BR>
     */
    {
        try {
            // The listener is detached while filling, since addItem on an empty box selects the
            // first item and would fire operator updates.
            fieldCombo.removeItemListener(operatorListener);
            fieldCombo.addItem(AdvanceFindModel.LABEL_CATEGORIES); // first item
            fieldCombo.addItem(ReportColumns.SHEET_LABEL);
            fieldCombo.addItem(ReportColumns.SCENES_LABEL);
            fieldCombo.addItem(ReportColumns.SET_LABEL);
            fieldCombo.addItem(ReportColumns.COMMENTS_LABEL);
            fieldCombo.addItem(ReportColumns.DN_LABEL);
            fieldCombo.addItem(ReportColumns.IE_LABEL);
            fieldCombo.addItem(ReportColumns.ESTIMATE_TIME_LABEL);
            fieldCombo.addItem(ReportColumns.LOCATION_LABEL);
            fieldCombo.addItem(ReportColumns.SCRIPT_PAGES_LABEL);
            fieldCombo.addItem(ReportColumns.SCRIPT_DAY_LABEL);
            fieldCombo.addItem(ReportColumns.SCRIPT_PAGE_LABEL);
            fieldCombo.addItem(ReportColumns.SEQUENCE_LABEL);
            fieldCombo.addItem(ReportColumns.SHOOTING_DATE_LABEL);
            fieldCombo.addItem(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
            fieldCombo.addItem(ReportColumns.SYNOPSIS_LABEL);
            fieldCombo.addItem(ReportColumns.UNIT_LABEL);
            fieldCombo.addItemListener(operatorListener);
        } catch (TableEditException cvex) {
        }
    }

    private final void loadCategories()
    /**
     * Provides categories for use in the Categories field.
     */
    {
        // With no document open or no categories, the field-initialized empty box is kept and no
        // value-reset listener is attached.
        if (SchedulerApp.isDocumentOpen()) {
            ArrayList categories = SchedulerApp.getDocument().getCategories().getCategories();
            if (null != categories && 0 < categories.size()) { // if categories exist
                categoryCombo = new PopupComboBox(categories.toArray());
                categoryCombo.addItemListener(valueResetListener); // reset value on category change
            }
        }
    }

    @Override
    public void onItemAdded(ScheduleItem item) {
        try {
            refreshCategories(null);
        } catch (TableEditException cvex) {
        }
    }

    @Override
    public void onItemRemoved(ScheduleItem item) {
        try {
            refreshCategories(null);
        } catch (TableEditException cvex) {
        }
    }

    @Override
    public void onItemChanged(ScheduleItem item) {
        try {
            refreshCategories(item);
        } catch (TableEditException cvex) {
        }
    }

    private final void refreshCategories(ScheduleItem item) {
        /**
         * Reloads the category choices and renames or blanks each row's category
         * so that all are valid.<BR>
         */
        categoryCombo.removeItemListener(valueResetListener);
        categoryCombo.removeAllItems();

        // reload categories
        ArrayList categories = SchedulerApp.getDocument().getCategories().getCategories();
        if (null != categories && 0 < categories.size()) { // if categories exist
            // The existing box is given a new model rather than replaced, so the editor built in
            // the constructor stays bound to it.
            categoryCombo.setModel(new DefaultComboBoxModel(categories.toArray()));
        }

        // On add or remove, item is null and the names are empty. A row naming oldName is set to
        // newName, a row naming no current category is blanked, and other rows are left unchanged.
        String oldName = null != item ? item.getPrimaryText() : "";
        String newName = null != item ? item.getSecondaryText() : "";

        for (int i = 0; i < getModel().getRowCount(); i++) { // for each row
            String category = (String) getValueAt(i, AdvanceFindModel.COLUMN_CATEGORY);
            // foreach category
            boolean stillExists = false;
            boolean renamed = false;
            for (int j = 0; null != categories && j < categories.size(); j++) {
                Category c = (Category) categories.get(j);
                if (null != c) {
                    if (c.getName().equals(category)) {
                        stillExists = true;
                        break;
                    } else if (null != oldName && oldName.equals(category)) {
                        renamed = true;
                        break;
                    }
                }
            }
            if (renamed) {
                setValueAt(newName, i, AdvanceFindModel.COLUMN_CATEGORY); // replace category value
            } else if (!stillExists) {
                setValueAt("", i, AdvanceFindModel.COLUMN_CATEGORY); // reset value
            }
        }
        categoryCombo.addItemListener(valueResetListener);
    }

    /**
     * fieldName must be non-null. Date fields offer only equality and ordering operators, and
     * unlisted fields get a single empty operator.
     */
    public static String[] operatorsFor(String fieldName)
    /**
     * Provides the operators available for each search field.<BR>
     */
    {
        if (fieldName.equals(ReportColumns.IE_LABEL) || fieldName.equals(ReportColumns.DN_LABEL) || fieldName.equals(ReportColumns.CATEGORIES_LABEL) || fieldName.equals(ReportColumns.UNIT_LABEL)) {
            return new String[]{ReportColumns.EQUAL_LABEL, ReportColumns.NOT_EQUAL_LABEL, ReportColumns.STARTS_WITH_LABEL, ReportColumns.CONTAINING_LABEL};
        } else if (fieldName.equals(ReportColumns.SYNOPSIS_LABEL) || fieldName.equals(ReportColumns.COMMENTS_LABEL) || fieldName.equals(ReportColumns.SCRIPT_DAY_LABEL) || fieldName.equals(ReportColumns.ESTIMATE_TIME_LABEL)) {
            return new String[]{ReportColumns.EQUAL_LABEL, ReportColumns.STARTS_WITH_LABEL, ReportColumns.CONTAINING_LABEL};
        } else if (fieldName.equals(ReportColumns.SET_LABEL) || fieldName.equals(ReportColumns.SEQUENCE_LABEL) || fieldName.equals(ReportColumns.LOCATION_LABEL)) {
            return new String[]{ReportColumns.EQUAL_LABEL, ReportColumns.NOT_EQUAL_LABEL, ReportColumns.STARTS_WITH_LABEL, ReportColumns.CONTAINING_LABEL};
        } else if (fieldName.equals(ReportColumns.CREATED_DATE_LABEL) || fieldName.equals(ReportColumns.MODIFIED_DATE_LABEL) || fieldName.equals(ReportColumns.SHOOTING_DATE_LABEL)) {
            return new String[]{ReportColumns.EQUAL_LABEL, ReportColumns.NOT_EQUAL_LABEL, ReportColumns.GREATER_THAN_OR_EQUAL_LABEL, ReportColumns.GREATER_THAN_LABEL, ReportColumns.LESS_THAN_OR_EQUAL_LABEL, ReportColumns.LESS_THAN_LABEL};
        } else if (fieldName.equals(ReportColumns.SCRIPT_PAGE_LABEL) || fieldName.equals(ReportColumns.SCRIPT_PAGES_LABEL) || fieldName.equals(ReportColumns.SHEET_LABEL) || fieldName.equals(ReportColumns.SCENES_LABEL) || fieldName.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
            return new String[]{ReportColumns.EQUAL_LABEL, ReportColumns.NOT_EQUAL_LABEL, ReportColumns.STARTS_WITH_LABEL, ReportColumns.CONTAINING_LABEL, ReportColumns.GREATER_THAN_OR_EQUAL_LABEL, ReportColumns.GREATER_THAN_LABEL, ReportColumns.LESS_THAN_OR_EQUAL_LABEL, ReportColumns.LESS_THAN_LABEL};
        } else { // all other fields
            return new String[]{""};
        }
    } // operatorsFor()


    /**
     * A null argument becomes an empty set, so the model is never given null here.
     */
    public void setCriteria(SortSelectCriteria sortCriteria) {
        if (sortCriteria == null) {
            sortCriteria = new SortSelectCriteria();
        }

        ((AdvanceFindModel) getModel()).replaceCriteria(sortCriteria);
    }

    public SortSelectCriteria getCriteria(boolean isComplete) {
    /**
     * Returns the set of search criteria entered by the user.<BR>
     * If completeness is requested and the criteria are incomplete,
     * returns null.<BR>
     */
        try {
            // Incomplete criteria give null only when completeness is asked for. Otherwise the
            // live model criteria are returned.
            if (isComplete && !isComplete()) {
                return null;
            }

            return ((AdvanceFindModel) getModel()).getCriteria();
        } catch (TableEditException cvex) {
            return null;
        }
    }

    public boolean isComplete() {
    /**
     * Verifies that all of the criteria are filled out.<BR>
     */
        try {
            // An open editor is stopped first, so an uncommitted entry is checked too. An empty
            // table counts as complete.
            stopEditing();

            int rowCount = this.getModel().getRowCount();
            for (int i = 0; i < rowCount; i++) {
                SelectCriteria criterion = ((AdvanceFindModel) this.getModel()).getCriterion(i);
                String field, operator, format;
                Object value;
                Category category;
                field = criterion.getField();
                operator = criterion.getOperator();
                format = criterion.getFormat();
                value = criterion.getValue();
                category = criterion.getElement();

                // Rules: field and operator are set, every row but the last has a connector and
                // the last has none, a Categories row has an element, and the value is non-null
                // and non-empty.
                if (field.equals("") || operator.equals("")) {
                    return false;
                } else if (format.equals("") && i < rowCount - 1) {
                    return false;
                } else if (!format.equals("") && i == rowCount - 1) {
                    return false;
                } else if (field.equals(AdvanceFindModel.LABEL_CATEGORIES) && category == null) {
                    return false;
                } else if (value == null) {
                    return false;
                } else if (value instanceof String && ((String) value).equals("")) {
                    return false;
                }
            }
            return true;
        } catch (TableEditException cvex) {
            return false;
        }
    }


    public void addCriterion(String fieldName, String operator)
    /**
     * Adds a row to the criteria table with given values except for search value.<BR>
     * Convenience method
     */
    {
        try {
            // Forwards with no value, an empty category and an empty format. addCriterion then
            // normalizes the connectors.
            addCriterion(fieldName, operator, (Object) null, "");
        } catch (TableEditException cvex) {
        }
    }

    public void addCriterion(String fieldName, String operator, String format)
    /**
     * Adds a row to the criteria table with given values except for search value.<BR>
     * Convenience method
     */
    {
        try {
            addCriterion(fieldName, operator, (Object) null, "", format);
        } catch (TableEditException cvex) {
        }
    }

    public void addCriterion(String fieldName, String operator, Object value, String catName)
    /**
     * Adds a row to the criteria table with given values.<BR>
     */
    {
        try {
            ((AdvanceFindModel) getModel()).addCriterion(new SelectCriteria(fieldName, operator, value, catName, ""));
            repaint();
        } catch (TableEditException cvex) {
        }
    }

    public void addCriterion(String fieldName, String operator, Object value, String catName, String format)
    /**
     * Adds a row to the criteria table with given values.<BR>
     */
    {
        try {
            ((AdvanceFindModel) getModel()).addCriterion(new SelectCriteria(fieldName, operator, value, catName, format));
            repaint();
        } catch (TableEditException cvex) {
        }
    }

    public void removeCriterion(int row)
    /**
     * Removes the criterion at row.
     */
    {
        try {
            // Editing stops before removal so an open editor does not commit into the row that
            // shifts into this index.
            this.stopEditing();
            ((AdvanceFindModel) getModel()).removeCriterion(row);
            repaint();
        } catch (TableEditException cvex) {
        }
    }

    public void adjustCategoryColumn()
    /**
     * Turns on or off the column based on whether the categories criterion is present.<BR>
     */
    {
        boolean categoryCriterionPresent = false;
        int rowCount = getRowCount();
        String field;
        for (int i = 0; i < rowCount; i++) { // for each row
            field = (String) getValueAt(i, AdvanceFindModel.COLUMN_FIELD);
            if (null != field && field.equals(AdvanceFindModel.LABEL_CATEGORIES)) {
                categoryCriterionPresent = true;
            }
        }
        if (categoryCriterionPresent) {
            // Any Categories row shows the column at width 120.
            DisplayUtils.setColumnWidth(this, AdvanceFindModel.COLUMN_CATEGORY, 120);
        } else {
            DisplayUtils.hideColumn(this, AdvanceFindModel.COLUMN_CATEGORY);
        }
        repaint();
    } // adjustCategoryColumn()

    static public JComboBox getFieldCombo(AdvanceFindTable t) {
        return t.fieldCombo;
    }


    /**
     * Fires for both the deselected and the selected item, so a change clears the selected row's
     * value twice.
     */
    class ValueResetListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            int row = getSelectedRow(); // get the selected row
            int rowCount = getModel().getRowCount();
            if (row >= 0 && row <= rowCount) {
                setValueAt("", row, AdvanceFindModel.COLUMN_VALUE); // reset value field
            }
            repaint();
        } /* itemStateChanged */
    } /* ValueResetListener */

    /**
     * On a field choice, a valid operator is kept and otherwise the first one for the field is
     * used. The value is cleared when the field differs, ignoring case.
     */
    class OperatorSelectionListener implements ItemListener {
        public void itemStateChanged(ItemEvent event)
        /*
         * Causes valid operators to be made available depending on the given
         * field column.
         */
        {
            try {
                String fieldName = (String) (getFieldCombo(AdvanceFindTable.this)).getSelectedItem();
                int row = getSelectedRow(); // get the selected row
                if (row == -1 || null == fieldName) return;
                String[] ops = AdvanceFindTable.operatorsFor(fieldName); // get the set of possible operators
                String operator = (String) getModel().getValueAt(row, AdvanceFindModel.COLUMN_OPERATOR);
                // if row field name has changed
                if (!fieldName.equalsIgnoreCase((String) getModel().getValueAt(row, AdvanceFindModel.COLUMN_FIELD))) {
                    getModel().setValueAt("", row, AdvanceFindModel.COLUMN_VALUE); // then reset value
                }
                if (fieldName.equals(ReportColumns.CATEGORIES_LABEL)) {
                    ArrayList categories = SchedulerApp.getDocument().getCategories().getCategories();
                    if (null != categories && (0 < categories.size() && categories.size() <= 0)) {
                        fieldName = operator;
                        if (fieldName.equals(ReportColumns.CATEGORIES_LABEL)) {
                            fieldName = (String) getFieldCombo(AdvanceFindTable.this).getItemAt(0);
                        }
                    }
                }
                boolean operatorIsSpecified = false;
                if (!Utility.isEmpty(operator)) { // if the accompanying operator is not empty
                    for (int i = 0; i < ops.length; i++) { // loop through the list of possible operators
                        if (operator.equals(ops[i])) { // if the operator is valid
                            operatorIsSpecified = true; // then it is valid
                            break;
                        }
                    }
                }
                if (!operatorIsSpecified) {
                    // operatorsFor always returns at least one entry, so ops[0] is used; for
                    // unlisted fields that entry is empty.
                    getModel().setValueAt((ops.length > 0 ? ops[0] : ""), row, AdvanceFindModel.COLUMN_OPERATOR); // then take the first one available
                }
                // The field is written last, after the operator write that also clears the value.
                // The field write itself adjusts the category name.
                getModel().setValueAt(fieldName, row, AdvanceFindModel.COLUMN_FIELD);
                ((AdvanceFindModel) getModel()).fireTableDataChanged();
            } catch (TableEditException cvex) {
            }
        } /* itemStateChanged */
    } /* OperatorSelectionListener */


}
