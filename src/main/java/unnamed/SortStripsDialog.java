/*
 * Shows a dialog in which the user builds an ordered list of sort keys for strips and picks
 * whether they apply to all strips or only to unscheduled ones. Each table row is held as one
 * string, a one-character order symbol ("+" or "-") followed by the field label, and the table
 * model converts between that form and the two visible columns. Add and Remove edit that list,
 * refreshButtons keeps Remove and OK enabled only while rows exist, and OK refuses a field chosen
 * twice. After the dialog closes, callers read getSortKeys and getStripScope, and sortResult
 * decides whether any keys are returned.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Implements Lifecycle and Resizable so the window can be shown or hidden and can have its bounds
 * saved and restored under DIALOG_NAME.
 */
public final class SortStripsDialog extends BaseDialog implements Lifecycle,
        Resizable {
    private static final String DIALOG_NAME = "SortScheduledStripsDialog";

    /**
     * Default size, used to centre the dialog over its owner and as the fallback bounds when
     * nothing has been saved.
     */
    private int WIDTH = 346;
    private int HEIGHT = 258;

    private static final int TABLE_WIDTH = 300;
    private static final int TABLE_HEIGHT = 120;
    private static final int PADDING = 6;

    private static final String TITLE = "Sort Scheduled Strips";

    private boolean disposed;

    // 0 when the sort was confirmed with at least one row, 2 otherwise
    private int sortResult = 2;

    private JButton addButton;
    private JButton removeButton;
    private SortTable sortTable;
    private ButtonBar2 buttonPanel;
    private JRadioButton allStripsButton;
    private SortTableModel tableModel;

    // dialog bounds
    private WindowProperties bounds = null;

    /**
     * Builds the dialog with the fixed TITLE.
     */
    public SortStripsDialog(JComponent parent) {
        super(parent, true);
        initialize(TITLE);
    }

    /**
     * Same setup as the other constructor, but with a title given by the caller.
     */
    public SortStripsDialog(FrameProxy parent, String title) {
        super(parent, true);
        initialize(title);
    }

    /**
     * Order matters: the model must exist before createTablePanel builds the table, and
     * buildContentPane must create addButton, removeButton and buttonPanel before addListeners and
     * refreshButtons use them.
     */
    private final void initialize(String title) {
        tableModel = new SortTableModel();
        setupWindow(title);
        buildContentPane();
        addListeners();

        // Enter triggers Add, so rows can be appended from the keyboard.
        getRootPane().setDefaultButton(addButton);

        // Covers closing from the window frame; OK and Cancel save bounds through saveAndClose
        // instead.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                saveWindowSettings();
            }
        });

        // The table starts empty, so Remove and OK begin disabled.
        refreshButtons();
    }

    @Override
    public void setActive(boolean active) {
        setVisible(active);
    }

    @Override
    public void saveWindowSettings() {
        WindowPropertiesUtil.saveWindowProperties(this, DIALOG_NAME);
    }

    @Override
    public void restoreWindowSettings() {
        // Falls back to the centred default bounds computed in setupWindow when no saved values
        // exist.
        WindowPropertiesUtil.applyWindowProperties(this, DIALOG_NAME, bounds);
    }

    private final void setupWindow(String title) {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);

        final Window window = getOwner();

        // Centres a WIDTH by HEIGHT box over the owner, so getOwner must not return null here.
        Point point = PopupLayout.centerPoint(WIDTH, HEIGHT, window
                .getLocation(), window.getSize());

        // set default bounds for dialog
        bounds = new WindowProperties((int) point.getX(), (int) point.getY(),
                WIDTH, HEIGHT);

        bounds = new WindowProperties((int) point.getX(), (int) point.getY(),
                WIDTH, HEIGHT);

        // read saved bounds
        bounds = WindowPropertiesUtil.readWindowProperties(DIALOG_NAME, bounds);

        // Only the location is applied; the size comes from pack in buildContentPane.
        setLocation(bounds.getX(), bounds.getY());

        // Stays hidden until setActive(true) is called.
        setVisible(false);
    }

    private final void buildContentPane() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        panel.add(createTablePanel(), BorderLayout.CENTER);
        buttonPanel = new ButtonBar2();
        panel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(panel);
        // Sizes the dialog to the preferred sizes of its content, including the 300 by 120 scroll
        // pane.
        pack();
    }

    private final void addListeners() {
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                setSortResult(2);
            }
        });

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new row defaults to the first field label in ascending order; repeated fields
                // are allowed here and are only caught on OK.
                tableModel.appendRow(SortTable.getFieldNames()[0],
                        SortTable.getOrderNames()[0]);
                refreshButtons();
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final int rowIndex = sortTable.getSelectedRow();

                // getSelectedRow gives -1 with no selection, and otherwise the lowest selected
                // index, so only one row is removed even when several are selected.
                if (rowIndex != -1) {
                    // Commits any open edit into its row before deletion; otherwise the editor
                    // would write back into a row that has shifted or no longer exists.
                    if (sortTable.isEditing()) {
                        sortTable.getCellEditor().stopCellEditing();
                    }

                    tableModel.deleteRowAt(rowIndex);
                    refreshButtons();
                }
            }
        });

        buttonPanel.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final ArrayList<String> list = tableModel.rowList();

                // A repeated field is reported through AppLogger2 and the dialog stays open for
                // correction.
                if (!hasDistinctFields(list)) {
                    AppLogger2.logError(
                            "A \"Sort By\" field has been selected\n"
                                    + "more than once. Please re-enter.",
                            "Error");
                } else {
                    // OK is only enabled while rows exist, but an empty list would still map to 2,
                    // which makes getSortKeys return null.
                    setSortResult(hasItems(list) ? 0 : 2);
                    saveAndClose();
                }
            }
        });

        buttonPanel.getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Leaves the result at 2, so getSortKeys returns null.
                setSortResult(2);
                saveAndClose();
            }
        });
    }

    private final JPanel createTablePanel() {
        addButton = new JButton("Add");
        removeButton = new JButton("Remove");
        // Gives Add the preferred size of Remove so both buttons are the same size.
        matchSize(addButton, removeButton);

        final Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.add(addButton);
        buttonBox.add(removeButton);

        final Box radioButtonBox = new Box(BoxLayout.Y_AXIS);

        allStripsButton = new JRadioButton("All Strips");
        final JRadioButton unscheduledStripsButton = new JRadioButton(
                "Unscheduled Strips");

        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allStripsButton);
        buttonGroup.add(unscheduledStripsButton);

        radioButtonBox.add(allStripsButton);
        radioButtonBox.add(unscheduledStripsButton);

        // All Strips is the default scope reported by getStripScope.
        allStripsButton.setSelected(true);

        // radio buttons on the left, Add/Remove buttons on the right
        final Box buttonStripBox = new Box(BoxLayout.X_AXIS);
        buttonStripBox.add(radioButtonBox);
        // Glue pushes the Add and Remove buttons to the right edge.
        buttonStripBox.add(Box.createHorizontalGlue());
        buttonStripBox.add(buttonBox);
        buttonStripBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        sortTable = new SortTable(tableModel);
        JScrollPane scrollPane = new JScrollPane(sortTable);
        Dimension tableDimension = new Dimension(TABLE_WIDTH, TABLE_HEIGHT);
        scrollPane.setPreferredSize(tableDimension);
        // The maximum size also caps the scroll pane at 300 by 120.
        scrollPane.setMaximumSize(tableDimension);

        final JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(BorderLayout.NORTH, buttonStripBox);
        tablePanel.add(BorderLayout.CENTER, scrollPane);
        return tablePanel;
    }

    /**
     * Fixes the preferred, minimum and maximum size of c1 to the preferred size of c2; c2 itself
     * is not changed.
     */
    private final static void matchSize(JComponent c1, JComponent c2) {
        final Dimension d2 = c2.getPreferredSize();
        c1.setPreferredSize(d2);
        c1.setMinimumSize(d2);
        c1.setMaximumSize(d2);
    }

    private final void refreshButtons() {
        // The row count comes through the table from the model, so it reflects every append and
        // delete.
        final boolean hasItems = sortTable.getRowCount() > 0;

        removeButton.setEnabled(hasItems);
        buttonPanel.getOkButton().setEnabled(hasItems);
    }

    private final boolean hasItems(List rowList) {
        return rowList.size() != 0;
    }

    /**
     * Compares fields with the order symbol stripped, so ["+A", "-B", "-A"] fails at the third
     * entry because "A" is already in the set; lists of zero or one row pass without checking.
     */
    private static boolean hasDistinctFields(List rowList) {
        final int numRows = rowList.size();

        if (numRows > 1) {
            final HashSet fieldSet = new HashSet();

            for (int i = 0; i < numRows; i++) {
                // Relies on every entry carrying its one-character prefix, which appendRow and
                // setValueAt preserve.
                String field = ((String) rowList.get(i)).substring(1);
                if (fieldSet.contains(field)) {
                    return false;
                }
                fieldSet.add(field);
            }
        }

        return true;
    }

    /**
     * Returns the same list the model holds, in row order with each entry written as symbol plus
     * field, or null when the result is 2.
     */
    public ArrayList<String> getSortKeys() {
        return sortResult != 2 ? tableModel.rowList() : null;
    }

    // returns an indication whether the sort list should be applied to
    // unscheduled strips only, or all strips
    public AssignmentMapper.StripScope getStripScope() {
        return allStripsButton.isSelected() ? AssignmentMapper.StripScope.ALL_STRIPS
                : AssignmentMapper.StripScope.UNSCHEDULED_STRIPS;
    }

    // save dialog settings and close window
    public void saveAndClose() {
        saveWindowSettings();
        dispose();
    }

    /**
     * Returns the value it stores; no caller uses that value.
     */
    private int setSortResult(int sortResult) {
        return this.sortResult = sortResult;
    }

    /**
     * Packs each row into one string, e.g. order "Ascending" and field "A" become "+A", and splits
     * it again for display and editing.
     */
    private static final class SortTableModel extends AbstractTableModel {
        private static final int COL_SORT_BY = 0;
        private static final int COL_ORDER = 1;
        private static final String[] COLUMN_NAMES = { "Sort By", "Order" };
        private ArrayList<String> rows = new ArrayList<String>();

        private final void appendRow(String sortField, String sortOrder) {
            rows.add(orderSymbol(sortOrder) + sortField);
            final int rowIndex = rows.size() - 1;
            fireTableRowsInserted(rowIndex, rowIndex);
        }

        private final void deleteRowAt(int rowIndex) {
            rows.remove(rowIndex);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }

        private final String orderName(String sortOrder) {
            // An unknown symbol is displayed as "???".
            return (sortOrder.equals("+") ? "Ascending"
                    : (sortOrder.equals("-") ? "Descending" : "???"));
        }

        private final String orderSymbol(String sortOrder) {
            // An unknown name still gives a single-character prefix "?", so substring(1) continues
            // to yield the field.
            return (sortOrder.equals("Ascending") ? "+"
                    : (sortOrder.equals("Descending") ? "-" : "?"));
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int colIndex) {
            return COLUMN_NAMES[colIndex];
        }

        public int getRowCount() {
            return rows.size();
        }

        private final ArrayList<String> rowList() {
            return rows;
        }

        public Object getValueAt(int rowIndex, int colIndex) {
            String value = null;
            final String valueStr;

            // A row outside the list yields null rather than throwing.
            if (rowIndex >= 0 && rowIndex < rows.size()) {
                valueStr = rows.get(rowIndex);

                switch (colIndex) {
                case COL_SORT_BY:
                    value = valueStr.substring(1);
                    break;
                case COL_ORDER:
                    // Maps the first character back to a name, e.g. "-A" shows "Descending".
                    value = orderName(valueStr.substring(0, 1));
                    break;
                default:
                    value = null;
                }
            }

            return value;
        }

        public boolean isCellEditable(int rowIndex, int colIndex) {
            return true;
        }

        public void setValueAt(Object aValue, int rowIndex, int colIndex) {
            String currentValue;

            if (rowIndex >= 0 && rowIndex < rows.size()) {
                currentValue = rows.get(rowIndex);

                switch (colIndex) {
                case COL_SORT_BY:
                    // Keeps the symbol and replaces the field: "+A" set to "B" becomes "+B".
                    rows.set(rowIndex, currentValue.substring(0, 1)
                            + aValue);
                    break;
                case COL_ORDER:
                    // Replaces the symbol and keeps the field: "+A" set to "Descending" becomes
                    // "-A".
                    rows.set(rowIndex, orderSymbol((String) aValue)
                            + currentValue.substring(1));
                    break;
                }

                // Fires for any column index within a valid row, even when the switch changed
                // nothing.
                fireTableCellUpdated(rowIndex, colIndex);
            }
        }
    }

    /**
     * Fixes column order and widths, and edits each column through a DefaultCellEditor wrapping a
     * PopupComboBox built from FIELD_NAMES or ORDER_NAMES.
     */
    private static final class SortTable extends JTable {
        private static final String[] FIELD_NAMES = { ReportColumns.SHEET_LABEL,
                ReportColumns.SCENES_LABEL, ReportColumns.SET_LABEL,
                ReportColumns.COMMENTS_LABEL, ReportColumns.DN_LABEL,
                ReportColumns.IE_LABEL, ReportColumns.ESTIMATE_TIME_LABEL,
                ReportColumns.LOCATION_LABEL, ReportColumns.SCRIPT_PAGES_LABEL,
                ReportColumns.SCRIPT_DAY_LABEL, ReportColumns.SCRIPT_PAGE_LABEL,
                ReportColumns.SEQUENCE_LABEL, ReportColumns.SYNOPSIS_LABEL,
                ReportColumns.UNIT_LABEL };

        /**
         * These strings must match the names orderSymbol recognises; any other value would store
         * the "?" prefix.
         */
        private static final String[] ORDER_NAMES = { "Ascending",
                "Descending", };

        private SortTable(TableModel tableModel) {
            super(tableModel);

            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(false);
            // Several rows can be selected, but Remove deletes only the lowest selected one.
            getSelectionModel().setSelectionMode(
                    ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            getColumnModel().getColumn(SortTableModel.COL_SORT_BY)
                    .setCellEditor(
                            new DefaultCellEditor(
                                    new PopupComboBox(FIELD_NAMES)));

            getColumnModel().getColumn(SortTableModel.COL_ORDER).setCellEditor(
                    new DefaultCellEditor(new PopupComboBox(ORDER_NAMES)));
        }

        /**
         * Returns the array itself; the Add action uses its first element as the default field.
         */
        public static String[] getFieldNames() {
            return FIELD_NAMES;
        }

        public static String[] getOrderNames() {
            return ORDER_NAMES;
        }
    }
}
