/*
 * Dialog that edits a cast's layout settings: column count, first and last IDs, direction, split
 * row, row height and category. The constructor builds the widgets. populateFields then copies the
 * cast's current values into them and into an `original` CastSettings snapshot, and the OK and
 * Cancel buttons are wired last. On OK, collectChanges clones the snapshot into `edited`,
 * overwrites it from the widgets and compares the two. Only if they differ does applyChanges push
 * every value back to the cast and fire a property change. AutoValuePanel pairs an Auto choice
 * with a typed value, and -1 stands for Auto in both the split row and the row height.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SplitDialog extends BaseDialog {

    /**
     * Shared logger, looked up once in the static initializer when the class loads.
     */
    private static LogService.Log log;
    /**
     * Baseline copy of the cast's values taken by populateFields; collectChanges compares the
     * user's edits against it.
     */
    private CastSettings original;
    /**
     * Built by collectChanges from the widgets and read by applyChanges, so applyChanges depends
     * on collectChanges having run first.
     */
    private CastSettings edited;
    /**
     * Set by the first addNotify so the inset growth is applied only once.
     */
    private boolean sized;
    private final CategoryView cast;   // the cast to be edited
    private JTextField columnsField;
    private JTextField firstIdField;
    private JTextField lastIdField;
    private JRadioButton horizontalButton;
    private JRadioButton verticalButton;
    private AutoValuePanel splitRowPanel;
    private AutoValuePanel rowHeightPanel;
    private ButtonPanel buttonPanel;
    /**
     * Holds the category names in document order; the selected name is written to the settings as
     * the category.
     */
    private JComboBox categoryCombo;

    static {
        try {
            log = LogService.getInstance().getLogger(SplitDialog.class);
        }
        catch (DialogException ex) {
        }
    }


    /**
     * Order matters: layoutContent creates the fields, populateFields writes into them, and pack
     * must come before centering so the dialog's size is known.
     */
    public SplitDialog(CategoryView cast) {
        super(cast, true);
        setTitle("Cast Properties");
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.cast = cast;
        layoutContent();
        populateFields();
        addButtonListeners();
        pack();
        DisplayUtils.centerDialogOnWindow(SchedulerApp.getInstance(), this);
        log.info(" Casting dialog");
    }

    private void layoutContent() {
        try {
            final int fieldType = ((TextElement)cast).fieldType;
            JPanel panel_in = new JPanel(new BorderLayout());
            setContentPane(panel_in);
            panel_in.setBorder(BorderFactory.createEmptyBorder(12, 16, 16, 16));

            // Five panels fill this 3 x 2 grid row by row: columns and direction, split row and
            // row height, then category, which leaves the last cell empty.
            JPanel gridPanel = new JPanel(new GridLayout(3, 2, 12, 12));
            gridPanel.add(createColumnsPanel());
            gridPanel.add(createDirectionPanel());
            splitRowPanel = new AutoValuePanel("Split Row");
            gridPanel.add(splitRowPanel);
            rowHeightPanel = new AutoValuePanel("Row Height");
            gridPanel.add(rowHeightPanel);
            gridPanel.add(createCategoryPanel());
            panel_in.add(gridPanel, BorderLayout.CENTER);

            buttonPanel = new ButtonPanel();
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
            panel_in.add(buttonPanel, BorderLayout.SOUTH);

            // Making OK the default button lets Enter in a text field trigger the same save path
            // as clicking OK.
            getRootPane().setDefaultButton(ButtonPanel.getOkButton(buttonPanel));
        }
        catch (DialogException ex) {
        }
    }

    /**
     * Labels sit right-aligned in grid column 0 and fields in column 1, one row each for columns,
     * first ID and last ID.
     */
    private JPanel createColumnsPanel() {
        try {
            JPanel columnPanel = new JPanel(new GridBagLayout());
            columnsField = new JTextField(new BoundedIntDocument(1, 9), null, 5);
            firstIdField = new JTextField(5);
            lastIdField = new JTextField(5);

            addToGrid(columnPanel, new JLabel(echo("Columns:"), SwingConstants.RIGHT),
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 0 ,0);
            addToGrid(columnPanel, new JLabel(echo("First ID:"), SwingConstants.RIGHT),
                    0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 0 ,0);
            addToGrid(columnPanel, new JLabel(echo("Last ID:"), SwingConstants.RIGHT),
                    0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 0 ,0);

            // The left inset of 4 separates each field from its label; a bottom inset of 6 spaces
            // the rows, and the last row gets none.
            addToGrid(columnPanel, columnsField,
                    1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4, 6, 0);
            addToGrid(columnPanel, firstIdField,
                    1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4, 6, 0);
            addToGrid(columnPanel, lastIdField,
                    1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4, 0 ,0);

            return columnPanel;
        }
        catch (DialogException ex) {
            return null;
        }
    }

    /**
     * The ButtonGroup keeps the two directions mutually exclusive.
     */
    private JPanel createDirectionPanel() {
        try {
            JPanel directionPanel = new JPanel(new GridBagLayout());

            horizontalButton = new JRadioButton(echo("Horizontal"));
            verticalButton = new JRadioButton(echo("Vertical"));
            ButtonGroup group = new ButtonGroup();
            group.add(horizontalButton);
            group.add(verticalButton);
            directionPanel.setBorder(BorderFactory.createCompoundBorder(
                                        BorderFactory.createTitledBorder(echo("Direction")),
                                        BorderFactory.createEmptyBorder(2, 6, 6, 6)));

            addToGrid(directionPanel, horizontalButton,
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 0, 0);
            // A vertical weight of 1.0 on the lower button gives it the panel's spare height, so
            // with NORTHWEST anchors both buttons stay at the top.
            addToGrid(directionPanel, verticalButton,
                    0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 6, 0, 0, 0);
            return directionPanel;
        }
        catch (DialogException ex) {
            return null;
        }
    }

    private JPanel createCategoryPanel() {
        try {
            JPanel p = new JPanel(new GridBagLayout());
            GridBagHelper.addToGrid(p, new JLabel(echo("Select Category:"), SwingConstants.RIGHT),
                    0, 1, 14, 0, 0, 4, "E", 'N', 0.0, 0.0, 2, 1, 0, 0);
            GridBagHelper.addToGrid(p, createCategoryCombo(),
                    2, 1, 14, 0, 0, 0, "W", 'H', 1.0, 0.0, 1, 1, 0, 0);
            return p;
        }
        catch (DialogException ex) {
            return null;
        }
    }

    /**
     * Adds every category name in list order. If the list is null the combo stays empty and no
     * selection is set. Because cast is declared as CategoryView, the instanceof check passes
     * whenever cast is non-null.
     */
    private JComboBox createCategoryCombo() {
        try {
            categoryCombo = new PopupComboBox();
            ArrayList<Category> namedCategories = SchedulerApp.getDocument().getCategories().getCategories();
            if (namedCategories != null) {
                int size = namedCategories.size();
                for (int i = 0; i < size; i++) {
                    Category c = namedCategories.get(i);
                    categoryCombo.addItem(c.getName());
                }
                if (cast instanceof CategoryView)  {
                    categoryCombo.setSelectedItem(cast.getCategoryName());
                }
            }
            return categoryCombo;
        }
        catch (DialogException ex) {
            return null;
        }
    }

    /**
     * The container must use a GridBagLayout or the cast below throws ClassCastException. Insets
     * are replaced only when the four values sum above zero, so all zeros keep the default empty
     * insets; for example (0, 4, 6, 0) sums to 10 and installs new Insets.
     */
    private void addToGrid(Container container, JComponent component,
                           int gridX, int gridY, int gridWidth, int gridHeight,
                           double weightX, double weightY,
                           int fill, int anchor,
                           int insetTop, int insetLeft, int insetBottom, int insetRight) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridX;
        gbc.gridy = gridY;
        gbc.gridwidth = gridWidth;
        gbc.gridheight = gridHeight;
        gbc.weightx = weightX;
        gbc.weighty = weightY;
        gbc.fill = fill;
        gbc.anchor = anchor;
        if ((insetTop + insetLeft + insetBottom + insetRight) > 0)
            gbc.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);
        GridBagLayout gbl = ((GridBagLayout)container.getLayout());
        gbl.setConstraints(component, gbc);
        container.add(component);
    }

    /**
     * Each value goes both into its widget and into `original`, and in the same form
     * collectChanges reads it back, so an unedited dialog compares as unchanged.
     */
    private void populateFields() {
        original = new CastSettings();           // starting state

        int columns = cast.getColumns();
        columnsField.setText("" + columns);
        CastSettings.setColumns(original, columns);

        // Null IDs become "" and others are trimmed to match the trimmed text collectChanges
        // reads; for example " A1 " is stored as "A1" in both places.
        String firstId = cast.getFirstId();
        if (firstId == null)
            firstId = "";
        else
            firstId = firstId.trim();
        firstIdField.setText(firstId);
        CastSettings.setFirstId(original, firstId);

        String lastId = cast.getLastId();
        if (lastId == null)
            lastId = "";
        else
            lastId = lastId.trim();
        lastIdField.setText(lastId);
        CastSettings.setLastId(original, lastId);

        // 0 selects Horizontal and 1 Vertical. Any other value selects neither button, so
        // collectChanges leaves the cloned direction as it was and that value counts as unchanged.
        int snaking = cast.getSnaking();
        horizontalButton.setSelected(snaking == 0);
        verticalButton.setSelected(snaking == 1);
        CastSettings.setDirection(original, snaking);

        // A split row of -1 shows as Auto; collectChanges also produces -1 for Auto.
        int splitRow = cast.getSplitRow();
        if (splitRow == -1)
            AutoValuePanel.selectAuto(splitRowPanel);
        else
            AutoValuePanel.setValue(splitRowPanel, splitRow);
        CastSettings.setSplitRow(original, splitRow);

        // Any scale of zero or below shows as Auto and is recorded as -1.0, the value
        // collectChanges produces for Auto. For example, a scale of 0.0 yields -1.0 on both sides,
        // so the values compare equal.
        double rowHeight = cast.getScale();
        if (rowHeight <= 0.0)
            AutoValuePanel.selectAuto(rowHeightPanel);
        else
            AutoValuePanel.setValue(rowHeightPanel, rowHeight);
        CastSettings.setRowHeight(original, rowHeight <= 0.0 ? -1.0 : rowHeight);

        CastSettings.setCategory(original, cast.getCategoryName());
    }

    /**
     * OK saves only when something differs and closes in either case; Cancel closes without
     * touching the cast.
     */
    private void addButtonListeners() {
        try {
            ButtonPanel.getOkButton(buttonPanel).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (hasChanges(SplitDialog.this)) {
                        saveChanges(SplitDialog.this);
                    }
                    SplitDialog.this.dispose();
                }
            });
            ButtonPanel.getCancelButton(buttonPanel).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        SplitDialog.this.dispose();
                    }
                    catch (DialogException ex) {
                    }
                }
            });
        }
        catch (DialogException ex) {
        }
    }

    /**
     * Collects the user's edits into a copy of the original settings.
     *
     * @return true if changes were found, otherwise false
     */
    private boolean collectChanges() {
        // If cloning fails, the edits are written into `original` itself and `changed` is forced
        // to true, since comparing an object with itself would always report no change.
        boolean changed = false;
        try {
            edited = (CastSettings)original.clone();
        }
        catch (CloneNotSupportedException ex) {
            edited = original;
            changed = true;
        }

        // Empty or non-numeric text falls back to 1; for example "" or "x" both set the column
        // count to 1.
        int columns = 1;
        try {
            columns = Integer.parseInt(columnsField.getText().trim());
        }
        catch (NumberFormatException nfx) {
        }
        CastSettings.setColumns(edited, columns);

        CastSettings.setFirstId(edited, firstIdField.getText().trim());
        CastSettings.setLastId(edited, lastIdField.getText().trim());

        // Direction is overwritten only when a button is selected; with neither selected the
        // cloned value stays.
        if (verticalButton.isSelected())
            CastSettings.setDirection(edited, 1);
        else if (horizontalButton.isSelected())
            CastSettings.setDirection(edited, 0);

        // Stays -1 (Auto) when Auto is chosen or when the typed text does not parse as an integer.
        int splitRow = -1;
        if (!AutoValuePanel.isAutoSelected(splitRowPanel)) {
            try {
                splitRow = Integer.parseInt(AutoValuePanel.getValueText(splitRowPanel));
            }
            catch (NumberFormatException nfx) {
            }
        }
        CastSettings.setSplitRow(edited, splitRow);

        // Stays -1.0 (Auto) when Auto is chosen or when the typed text does not parse as a double.
        double rowHeight = -1.0;
        if (!AutoValuePanel.isAutoSelected(rowHeightPanel)) {
            try {
                rowHeight = Double.parseDouble(AutoValuePanel.getValueText(rowHeightPanel));
            }
            catch (NumberFormatException nfx) {
            }
        }
        CastSettings.setRowHeight(edited, rowHeight);

        CastSettings.setCategory(edited, (String) categoryCombo.getSelectedItem());
        // equals compares categories ignoring case, so renaming "Main" to "main" alone does not
        // count as a change.
        if (!changed)
            changed = !(edited.equals(original));    // may have changed

        return changed;
    }
    
    /**
     * Writes all seven values to the cast, the category through onValueChanged. The event then
     * carries the cast as its old value and null as its new value; because these differ, listeners
     * are notified and can read the cast through getOldValue.
     */
    private void applyChanges() {
        try {
            cast.setColumns(CastSettings.getColumns(edited));
            cast.setFirstId(CastSettings.getFirstId(edited));
            cast.setLastId(CastSettings.getLastId(edited));
            cast.setSnaking(CastSettings.getDirection(edited));
            cast.setSplitRow(CastSettings.getSplitRow(edited));
            cast.setScale(CastSettings.getRowHeight(edited));
            cast.onValueChanged(CastSettings.getCategory(edited));
            firePropertyChange("GUICastDialog:CastFieldChange", cast, null);
        }
        catch (DialogException ex) {
        }
    }

    /**
     * Each time the dialog is shown it is placed at (50, 50), which replaces the position set by
     * centerDialogOnWindow in the constructor.
     */
    @Override
    public void setVisible(boolean b) {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     * Grows the dialog by its insets the first time it is made displayable.
     */
    @Override
    public void addNotify() {
        try {
            // The size is read before super.addNotify creates the native window that supplies real
            // insets. For example, 300 x 200 with insets top 30 and left, bottom and right 4 grows
            // to 308 x 234.
            Dimension size = getSize();
            super.addNotify();
            if (sized)
                return;
            sized = true;
            Insets insets = getInsets();
            setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        }
        catch (DialogException ex) {
        }
    }

    /**
     * Returns its argument unchanged; every visible label string in the dialog passes through it.
     */
    private String echo(String text) {
        return text;
    }

    /**
     * Plain value holder for one set of cast settings. Static accessors take the instance as an
     * argument and forward to private ones or to the fields. clone uses Object.clone, a
     * field-by-field copy; all fields are primitives or Strings.
     */
    private static final class CastSettings implements Cloneable {
        private int columns;
        private String firstId;
        private String lastId;
        private int direction;
        private int splitRow;
        private double rowHeight;
        private String category;

        @Override
        public Object clone() throws CloneNotSupportedException {
            try {
                return super.clone();
            }
            catch (DialogException ex) {
                return null;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            if (this == obj)
                return true;
            CastSettings other = (CastSettings)obj;
            if (columns != other.columns)
                return false;
            if (direction != other.direction)
                return false;
            if (splitRow != other.splitRow)
                return false;
            if (rowHeight != other.rowHeight)
                return false;
            if (category != null ? !category.equalsIgnoreCase(other.category) : other.category != null)
                return false;
            if (firstId != null ? !firstId.equals(other.firstId) : other.firstId != null)
                return false;
            if (lastId != null ? !lastId.equals(other.lastId) : other.lastId != null)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            int hash = 0;
            hash = 29 * hash + this.columns;
            hash = 29 * hash + (this.firstId != null ? this.firstId.hashCode() : 0);
            hash = 29 * hash + (this.lastId != null ? this.lastId.hashCode() : 0);
            hash = 29 * hash + this.direction;
            hash = 29 * hash + this.splitRow;
            long bits = Double.doubleToLongBits(this.rowHeight);
            hash = 29 * hash + (int) (bits ^ (bits >>> 32));
            return hash;
        }

        private int getColumns() {
            return columns;
        }

        private void setColumns(int columns) {
            try {
                this.columns = columns;
            }
            catch (DialogException ex) {
            }
        }

        private String getFirstId() {
            return firstId;
        }

        private void setFirstId(String firstId) {
            try {
                this.firstId = firstId;
            }
            catch (DialogException ex) {
            }
        }

        private String getLastId() {
            return lastId;
        }

        private void setLastId(String lastId) {
            try {
                this.lastId = lastId;
            }
            catch (DialogException ex) {
            }
        }

        private int getDirection() {
            return direction;
        }

        private void setDirection(int direction) {
            try {
                this.direction = direction;
            }
            catch (DialogException ex) {
            }
        }

        private int getSplitRow() {
            return splitRow;
        }

        private void setSplitRow(int splitRow) {
            try {
                this.splitRow = splitRow;
            }
            catch (DialogException ex) {
            }
        }

        private double getRowHeight() {
            return rowHeight;
        }

        private void setRowHeight(double rowHeight) {
            try {
                this.rowHeight = rowHeight;
            }
            catch (DialogException ex) {
            }
        }

        public static void setColumns(CastSettings p, int columns) {
            try {
                p.setColumns(columns);
            }
            catch (DialogException ex) {
            }
        }

        /**
         * Assigns the category directly and returns the value it was given.
         */
        public static String setCategory(CastSettings p, String category) {
            try {
                p.category = category;
                return category;
            }
            catch (DialogException ex) {
                return null;
            }
        }

        public static int getColumns(CastSettings p) {
            return p.columns;
        }

        public static void setFirstId(CastSettings p, String firstId) {
            try {
                p.setFirstId(firstId);
            }
            catch (DialogException ex) {
            }
        }

        public static String getFirstId(CastSettings p) {
            return p.firstId;
        }

        public static void setLastId(CastSettings p, String lastId) {
            try {
                p.setLastId(lastId);
            }
            catch (DialogException ex) {
            }
        }

        public static String getLastId(CastSettings p) {
            return p.lastId;
        }

        public static void setDirection(CastSettings p, int direction) {
            try {
                p.setDirection(direction);
            }
            catch (DialogException ex) {
            }
        }

        public static int getDirection(CastSettings p) {
            return p.direction;
        }

        public static void setSplitRow(CastSettings p, int splitRow) {
            try {
                p.setSplitRow(splitRow);
            }
            catch (DialogException ex) {
            }
        }

        public static int getSplitRow(CastSettings p) {
            return p.splitRow;
        }

        public static void setRowHeight(CastSettings p, double rowHeight) {
            try {
                p.setRowHeight(rowHeight);
            }
            catch (DialogException ex) {
            }
        }

        public static double getRowHeight(CastSettings p) {
            return p.rowHeight;
        }

        public static String getCategory(CastSettings p) {
            return p.category;
        }
    }

    /**
     * Panel containing a auto radio button and a manual radio button with a
     * text entry field.
     */
    private final class AutoValuePanel extends JPanel {

        /**
         * Auto and manual choices; the ButtonGroup in initLayout lets only one of them be
         * selected.
         */
        private JRadioButton autoButton;
        private JRadioButton manualButton;
        /**
         * Holds the manual value. The Auto listener clears it and makes it read-only; the manual
         * listener makes it editable again.
         */
        private JTextField valueField;

        /**
         * Layout must run first because the listeners attach to buttons that initLayout creates.
         */
        private AutoValuePanel(String title) {
            initLayout(title);
            addListeners();
        }

        /**
         * The manual button has no text of its own; the value field sits to its right in the same
         * row. Being an inner class, the panel routes layout through the enclosing dialog's
         * addToGrid via addGridComponent.
         */
        private void initLayout(String title) {
            try {
                setLayout(new GridBagLayout());
                autoButton = new JRadioButton(echo("Auto"));
                manualButton = new JRadioButton();
                valueField = new JTextField(5);
                manualButton.setToolTipText(echo("A Value of 0.0 will default to 'Auto'."));
                valueField.setToolTipText(echo("A Value of 0.0 will default to 'Auto'."));
                ButtonGroup group = new ButtonGroup();
                group.add(autoButton);
                group.add(manualButton);
                setBorder(BorderFactory.createCompoundBorder(
                                            BorderFactory.createTitledBorder(title),
                                            BorderFactory.createEmptyBorder(2, 6, 6, 6)));

                addGridComponent(SplitDialog.this, this, autoButton,
                                                                0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NONE,
                                                                        GridBagConstraints.WEST, 0, 0, 0 ,0);
                addGridComponent(SplitDialog.this, this, manualButton,
                                                                0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE,
                                                                        GridBagConstraints.WEST, 6, 0, 0 ,0);
                addGridComponent(SplitDialog.this, this, valueField,
                                                                1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE,
                                                                        GridBagConstraints.WEST, 6, 4, 0 ,0);
            }
            catch (DialogException ex) {
            }
        }

        /**
         * The listeners run on user clicks and also on doClick, which is how selectAuto and
         * setValue switch modes.
         */
        private void addListeners() {
            try {
                autoButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (AutoValuePanel.getAutoButton(AutoValuePanel.this).isSelected()) {
                            AutoValuePanel.getValueField(AutoValuePanel.this).setText("");
                            AutoValuePanel.getValueField(AutoValuePanel.this).setEditable(false);
                        }
                    }
                });
                manualButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (AutoValuePanel.getManualButton(AutoValuePanel.this).isSelected()) {
                            AutoValuePanel.getValueField(AutoValuePanel.this).setEditable(true);
                        }
                    }
                });
            }
            catch (DialogException ex) {
            }
        }

        private boolean isAutoSelected() {
            try {
                return autoButton.isSelected();
            }
            catch (DialogException ex) {
                return false;
            }
        }

        /**
         * Uses doClick instead of setSelected so the Auto listener runs and clears and locks the
         * field.
         */
        private void selectAuto() {
            try {
                autoButton.doClick();
            }
            catch (DialogException ex) {
            }
        }

        /**
         * Returns null unless the manual button is selected; callers check isAutoSelected before
         * parsing.
         */
        private String getValueText() {
            if (manualButton.isSelected())
                return valueField.getText().trim();
            else
                return null;
        }

        /**
         * Clicking manual first makes the field editable before the text is set; for example 3
         * shows as "3".
         */
        private void setValue(int value) {
            try {
                manualButton.doClick();
                valueField.setText("" + value);
            }
            catch (DialogException ex) {
            }
        }

        /**
         * Same as the int form; the double is written as Java formats it, for example 1.5 shows as
         * "1.5".
         */
        private void setValue(double value) {
            try {
                manualButton.doClick();
                valueField.setText("" + value);
            }
            catch (DialogException ex) {
            }
        }

        /**
         * Static accessors let the anonymous listeners reach this panel's widgets through
         * AutoValuePanel.this.
         */
        public static JRadioButton getAutoButton(final AutoValuePanel p) {
            return p.autoButton;
        }

        public static JTextField getValueField(final AutoValuePanel p) {
            return p.valueField;
        }

        public static JRadioButton getManualButton(final AutoValuePanel p) {
            return p.manualButton;
        }

        public static void selectAuto(final AutoValuePanel p) {
            p.selectAuto();
        }

        public static void setValue(final AutoValuePanel p, int value) {
            try {
                p.setValue(value);
            }
            catch (DialogException ex) {
            }
        }

        public static void setValue(final AutoValuePanel p, double value) {
            try {
                p.setValue(value);
            }
            catch (DialogException ex) {
            }
        }

        public static boolean isAutoSelected(final AutoValuePanel p) {
            return p.isAutoSelected();
        }

        public static String getValueText(final AutoValuePanel p) {
            return p.getValueText();
        }
    }

    /**
     * OK and Cancel in a one-row GridLayout, so both buttons get equal width with a 10-pixel gap,
     * placed at the EAST edge to sit right-aligned.
     */
    private static final class ButtonPanel extends JPanel {
        private static final int BUTTON_GAP = 10;
        private static final int DEFAULT_MARGIN = 0;
        private JButton okButton;
        private JButton cancelButton;

        /**
         * Constructs a panel containing ok and cancel buttons.
         */
        private ButtonPanel() {
            buildButtons();
        }

        private void buildButtons() {
            setLayout(new BorderLayout());
            JPanel bottom = new JPanel();
            bottom.setLayout(new GridLayout(1, 0, BUTTON_GAP, DEFAULT_MARGIN));
            okButton = new JButton("OK");
            cancelButton = new JButton("Cancel");
            // On macOS Cancel comes before OK; elsewhere OK comes first.
            if (PlatformUtils.isMac()) {
                bottom.add(cancelButton);
                bottom.add(okButton);
            }
            else {
                bottom.add(okButton);
                bottom.add(cancelButton);
            }
            add(bottom, BorderLayout.EAST);
        }

        private JButton getOkButton() {
            return okButton;
        }

        private JButton getCancelButton() {
            return cancelButton;
        }

        public static JButton getOkButton(final ButtonPanel p) {
            return p.getOkButton();
        }

        public static JButton getCancelButton(final ButtonPanel p) {
            return p.getCancelButton();
        }
    }

    /**
     * Static bridge so code holding a dialog reference, such as AutoValuePanel, can use the
     * dialog's private addToGrid; the same GridBagLayout precondition applies.
     */
    public static void addGridComponent(SplitDialog dialog, Container container, JComponent component,
                                        int gridX, int gridY, int gridWidth, int gridHeight,
                                        double weightX, double weightY,
                                        int fill, int anchor,
                                        int insetTop, int insetLeft, int insetBottom, int insetRight) {
        try {
            dialog.addToGrid(container, component, gridX, gridY, gridWidth, gridHeight, weightX, weightY, fill,
                    anchor, insetTop, insetLeft, insetBottom, insetRight);
        }
        catch (DialogException ex) {
        }
    }

    /**
     * Besides reporting whether anything differs, this fills `edited`, so it must run before
     * saveChanges.
     */
    public static boolean hasChanges(final SplitDialog p) {
        return p.collectChanges();
    }

    /**
     * Applies the settings that hasChanges last collected.
     */
    public static void saveChanges(final SplitDialog p) {
        p.applyChanges();
    }
}
