/*
 * A modal Swing dialog edits the name, report grouping, page breaks, record flags, header/footer
 * fields and strip fonts of one ReportDesign. The constructor builds the widgets, fills them from
 * the design, then attaches the report-by listener, which switches which controls are enabled for
 * sheet, day or category reports. On OK, confirmInput checks the name, and applyChanges copies
 * savedSettings, writes the widget state into the copy through applyTo, and calls saveSettings
 * only when the copy differs. Window bounds are read and saved under one key, so the dialog
 * reopens where it was last closed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that edits one ReportDesign. savedSettings holds the values as loaded, and on apply
 * a copy is edited and compared against it, so unchanged input writes nothing back.
 */
public final class ReportLayoutDialog extends HeaderFooterDialog implements Lifecycle, Resizable {

    /**
     * Assigned once in the static initializer and used by the constructor.
     */
    private static LogService.Log logger;

    private static final String DIALOG_KEY = "ReportDesignerSettingsDialog";
    private static final String TITLE = "Report Layout Settings";

    /**
     * Default size used to center the dialog on its owner and to form the fallback bounds; pack()
     * decides the real size.
     */
    private int width = 300;
    private int height = 350;

    private static final float weight = 0.0f;

    private final ReportDesign reportSettings;

    /**
     * Baseline captured when the design is loaded; applyChanges compares against it, and
     * confirmInput reads its name to see whether the user renamed the layout.
     */
    private LayoutSettings savedSettings;
    /**
     * Copy of savedSettings that applyTo fills from the widgets and saveSettings writes back to
     * the design.
     */
    private LayoutSettings editedSettings;
    /**
     * Only set through setOriginalName; confirmInput dereferences it when the typed name differs
     * from the loaded one, so it has to be set before that check runs.
     */
    private String originalName;
    /**
     * Guards the once-only part of addNotify, which can run again if the dialog is made
     * displayable a second time.
     */
    private boolean notified = false;

    private JTextField nameField;
    private JRadioButton sheetButton;
    private JRadioButton dayButton;
    private JRadioButton categoryButton;
    private JList categoryList;
    private JRadioButton noBreakButton;
    private JRadioButton newRecordButton;
    private JRadioButton newDayButton;
    private JCheckBox separateRecordsCheckBox;
    private JCheckBox dayBreaksCheckBox;
    private JCheckBox bannersCheckBox;
    private JCheckBox estimatedTimeCheckBox;
    private JCheckBox keepOnePageCheckBox;

    /**
     * Column count for the name text field, set to 50 in the static initializer.
     */
    private static int nameColumns;

    /**
     * Default window bounds computed in positionRelativeTo during buildLayout and handed to
     * restoreWindowSettings as the fallback.
     */
    private WindowProperties bounds = null;

    static {
        // Runs once, when the class loads, so every dialog shares the same logger and name width.
        try {
            logger = LogService.getInstance().getLogger(ReportLayoutDialog.class);
            nameColumns = 50;
        } catch (GuardException2 ex) {
        }
    }

    public ReportLayoutDialog(JComponent parent, ReportDesign reportSettings) {
        super(parent, true);
        setTitle(TITLE);
        this.reportSettings = reportSettings;
        setResizable(false);
        setVisible(false);

        // Order matters: populateFields and addListeners use the widgets that buildLayout creates,
        // and the listeners are attached only after the fields hold their loaded values.
        buildLayout();
        populateFields();
        addListeners();
        logger.info(" Report designer setting ");
    }

    @Override
    public void setActive(boolean on) {
        try {
            setVisible(on);
        } catch (GuardException2 ex) {
        }

    }

    /**
     * Persists the current geometry under DIALOG_KEY; called both when the window frame closes and
     * from closeDialog.
     */
    @Override
    public void saveWindowSettings() {
        try {
            WindowPropertiesUtil.saveWindowProperties(this, DIALOG_KEY);
        } catch (GuardException2 ex) {
        }

    }

    /**
     * Applies the stored geometry, or bounds when nothing is stored.
     */
    @Override
    public void restoreWindowSettings() {
        try {
            WindowPropertiesUtil.applyWindowProperties(this, DIALOG_KEY, bounds);
        } catch (GuardException2 ex) {
        }
    }

    /**
     * Stacks four rows in grid column 0 (name and report-by, page breaks with categories, the
     * inherited header/footer panel, fonts) and places the button row at the bottom.
     */
    private final void buildLayout() {
        try {

            // Location is set before the content exists; positionRelativeTo catches any failure,
            // including a missing owner, and leaves the location unchanged.
            positionRelativeTo(getOwner());

            JPanel content = new JPanel(new BorderLayout());
            setContentPane(content);
            content.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

            JPanel mainPanel = new JPanel(new GridBagLayout());

            GridBagHelper.addToGrid(mainPanel, buildNamePanel(), 0, 0, 0, 0, 0, 0,
                    "C", 'H', 0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(mainPanel, buildPageBreakRow(), 0, 1, 10, 0, 0, 0,
                    "C", 'H', 0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(mainPanel, createPanel(true), 0, 2, 10, 0, 0, 0,
                    "C", 'H', 0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(mainPanel, buildFontPanel(), 0, 3, 10, 0, 10, 0,
                    "C", 'H', 0.0, 0.0, 1, 1, 0, 0);
            content.add(mainPanel, BorderLayout.CENTER);

            content.add(createButtonPanel(), BorderLayout.SOUTH);

            // Sizes the dialog to its components' preferred sizes, so width and height only affect
            // placement.
            pack();

            // Closing through the window frame saves the geometry just as closeDialog does.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    try {
                        saveWindowSettings();
                    } catch (GuardException2 ex) {
                    }
                }
            });

        } catch (GuardException2 ex) {
        }
    }

    /**
     * Centers a width by height box on the owner's location and size, then lets stored bounds
     * override it. If anything throws, a trace message is written and bounds may stay null.
     */
    private final void positionRelativeTo(Window owner) {
        try {
            Point p
                    = PopupLayout.centerPoint(width, height, owner.getLocation(), owner.getSize());

            bounds = new WindowProperties((int) p.getX(), (int) p.getY(),
                    width, height);

            bounds = new WindowProperties((int) p.getX(), (int) p.getY(),
                    width, height);

            // stored bounds, if any, replace the centered default
            bounds = WindowPropertiesUtil.readWindowProperties(DIALOG_KEY, bounds);

            setLocation(bounds.getX(), bounds.getY());
        } catch (Exception e) {
            Tracer.trace("Error in setting dialog parameters!");
        }
    }

    /**
     * Builds three stacked sub-panels (the name row, the report-by radio row and a separator) and
     * returns them wrapped in one panel.
     */
    private final JPanel buildNamePanel() {
        JPanel namePanel = new JPanel(new GridBagLayout());

        nameField = new JTextField(nameColumns);

        // limits the name to 128 characters and rejects tabs
        FieldLimitDocument dividerField = new FieldLimitDocument(128);
        nameField.setDocument(dividerField);
        dividerField.setForbiddenChars("\t");

        // The application's text field font is used only once the application is initialized;
        // otherwise the default font stays.
        if (SchedulerApp.initialized) {
            nameField.setFont(SchedulerApp.textFieldFont);
        }

        GridBagHelper.addToGrid(namePanel, new JLabel("Name:"), 0, 0, 0, 10, 0, 0,
                "E", 'N', 0.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(namePanel, nameField, 1, 0, 0, 6, 0, 0,
                "W", 'H', 1.0, 0.0, 2, 1, 0, 0);

        JPanel rbPanel = new JPanel(new GridBagLayout());

        sheetButton = new JRadioButton("Sheet");
        dayButton = new JRadioButton("Day");
        categoryButton = new JRadioButton("Category");

        // Makes sheet, day and category mutually exclusive; populateFields selects one of them.
        ButtonGroup group = new ButtonGroup();
        group.add(sheetButton);
        group.add(dayButton);
        group.add(categoryButton);

        GridBagHelper.addToGrid(rbPanel, new JLabel("Report By:"), 0, 1, 10, 0, 0, 0,
                "E", 'N', 1.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(rbPanel, sheetButton, 1, 1, 10, 25, 0, 0,
                "W", 'N', 1.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(rbPanel, dayButton, 2, 1, 10, 25, 0, 0,
                "W", 'N', 1.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(rbPanel, categoryButton, 3, 1, 10, 25, 0, 0,
                "W", 'N', 1.0, 0.0, 1, 1, 0, 0);

        JPanel separatorPanel = new JPanel(new GridBagLayout());

        GridBagHelper.addToGrid(separatorPanel, createSeparator(), 0, 2, 10, 5, 0, 0,
                "W", 'H', 1.0, 1.0, 4, 1, 0, 0);

        JPanel panel = new JPanel(new GridBagLayout());

        GridBagHelper.addToGrid(panel, namePanel, 0, 0, 0, 0, 0, 0, "W", 'N', 1.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(panel, rbPanel, 0, 1, 0, 0, 0, 0, "C", 'N', 1.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(panel, separatorPanel, 0, 2, 0, 0, 0, 0, "C", 'H', 1.0, 0.0, 1, 1, 0, 0);

        return panel;
    }

    private final JPanel buildPageBreakRow() {
        try {
            // One row with as many equal-width columns as children and a 10-pixel horizontal gap,
            // so the break options and the category list sit side by side at the same width.
            JPanel panel = new JPanel(new GridLayout(1, 0, 10, 0));
            panel.add(buildPageBreakOptions());
            panel.add(buildCategoryPanel());
            return panel;
        } catch (GuardException2 ex) {
        }
        return null;
    }

    /**
     * The three break radios get their own ButtonGroup, separate from the report-by group, so one
     * choice of each can be active.
     */
    private final JPanel buildPageBreakOptions() {
        try {
            JPanel panel = new JPanel(new GridBagLayout());

            noBreakButton = new JRadioButton("none");
            newRecordButton = new JRadioButton("on new record");
            newDayButton = new JRadioButton("on new day");

            ButtonGroup group = new ButtonGroup();
            group.add(noBreakButton);
            group.add(newRecordButton);
            group.add(newDayButton);

            separateRecordsCheckBox = new JCheckBox("Separate records with a line");
            dayBreaksCheckBox = new JCheckBox("Include Day Breaks");
            bannersCheckBox = new JCheckBox("Include Banners");
            keepOnePageCheckBox = new JCheckBox("Keep Records on One Page");
            estimatedTimeCheckBox = new JCheckBox("Display Est. Time In Banners");

            GridBagHelper.addToGrid(panel, new JLabel("Page break:"), 0, 0, 0, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(panel, noBreakButton, 1, 0, 0, 10, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(panel, newRecordButton, 1, 1, 0, 10, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(panel, newDayButton, 1, 2, 0, 10, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);

            JPanel breaksPanel = new JPanel(new GridBagLayout());

            GridBagHelper.addToGrid(breaksPanel, panel, 0, 0, 4, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(breaksPanel, separateRecordsCheckBox, 0, 1, 4, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(breaksPanel, dayBreaksCheckBox, 0, 2, 4, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(breaksPanel, bannersCheckBox, 0, 3, 4, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(breaksPanel, estimatedTimeCheckBox, 0, 4, 4, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(breaksPanel, keepOnePageCheckBox, 0, 5, 4, 0, 0, 0,
                    "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);

            return breaksPanel;
        } catch (GuardException2 ex) {
        }
        return null;
    }

    /**
     * Lists the names of the open document's sorted categories; when no document is open the list
     * stays empty, and applyCategoryState then selects nothing.
     */
    private final JPanel buildCategoryPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        DefaultListModel model = new DefaultListModel();

        ArrayList categories = SchedulerApp.isDocumentOpen()
                ? SchedulerApp.getDocument().getCategories().getSortedCategories(true) : null;

        if (categories != null) {
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                Category category = (Category) categories.get(i);
                model.addElement(category.getName());
            }
        }

        categoryList = new JList(model);
        // Single selection, so applyTo can read exactly one category through getSelectedValue.
        categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane sPane = new JScrollPane(categoryList);

        GridBagHelper.addToGrid(panel, new JLabel("Categories:"), 0, 0, 10, 0, 0, 0,
                "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, sPane, 0, 1, 4, 0, 0, 0,
                "NW", 'H', 1.0, 0.0, 2, 1, 0, 0);

        return panel;
    }

    /**
     * Font controls cover four strip styles: banner, day break, area and continued.
     */
    private final JPanel buildFontPanel() {
        try {
            StripStyle[] styles = new StripStyle[]{
                StripStyle.BANNER,
                StripStyle.DAY_BREAK,
                StripStyle.AREA,
                StripStyle.CONTINUED
            };
            return createPanel("Font", reportSettings, styles);
        } catch (GuardException2 ex) {
        }
        return null;
    }

    private final void addListeners() {
        try {
            // A single listener serves all three report-by buttons and dispatches on the identity
            // of the event source; since only these three buttons are registered, the fallthrough
            // branch means day.
            ActionListener listener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JRadioButton button = (JRadioButton) e.getSource();
                    if (button == getCategoryButton(ReportLayoutDialog.this)) {
                        onCategorySelected(ReportLayoutDialog.this);
                    } else if (button == getSheetButton(ReportLayoutDialog.this)) {
                        onSheetSelected(ReportLayoutDialog.this);
                    } else {
                        onDaySelected(ReportLayoutDialog.this);
                    }
                }
            };
            sheetButton.addActionListener(listener);
            dayButton.addActionListener(listener);
            categoryButton.addActionListener(listener);
        } catch (GuardException2 ex) {
        }

    }

    /**
     * Sheet reports enable every option except the category list and keep the inherited fields
     * editable.
     */
    private final void applySheetState() {
        try {
            categoryList.setEnabled(false);
            newDayButton.setEnabled(true);
            bannersCheckBox.setEnabled(true);
            estimatedTimeCheckBox.setEnabled(true);
            dayBreaksCheckBox.setEnabled(true);
            keepOnePageCheckBox.setEnabled(true);
            setFieldsEditable(true);
        } catch (GuardException2 ex) {
        }
    }

    /**
     * Same as the sheet state, except that banners and estimated time are disabled.
     */
    private final void applyDayState() {
        try {
            categoryList.setEnabled(false);
            newDayButton.setEnabled(true);
            bannersCheckBox.setEnabled(false);
            estimatedTimeCheckBox.setEnabled(false);
            dayBreaksCheckBox.setEnabled(true);
            keepOnePageCheckBox.setEnabled(true);
            setFieldsEditable(true);
        } catch (GuardException2 ex) {
        }
    }

    /**
     * Category reports enable the list, disable the day-specific options and make the inherited
     * fields read-only, which is also why confirmInput skips validateInput in this mode.
     */
    private final void applyCategoryState() {
        categoryList.setEnabled(true);

        // Only an empty selection on a non-empty list is filled in; a description that matches no
        // list entry leaves the selection empty, since JList clears it when the value is not
        // found.
        if (categoryList.isSelectionEmpty()
                && categoryList.getModel().getSize() > 0) {

            if (reportSettings.description.length() > 0) {
                categoryList.setSelectedValue(reportSettings.description, true);
            } else {
                categoryList.setSelectedIndex(0);
            }
        }
        // Disabling newDayButton does not deselect it; applyTo turns a selected "on new day" into
        // no break.
        newDayButton.setEnabled(false);
        bannersCheckBox.setEnabled(false);
        estimatedTimeCheckBox.setEnabled(false);
        dayBreaksCheckBox.setEnabled(false);
        keepOnePageCheckBox.setEnabled(true);

        setFieldsEditable(false);
    }

    /**
     * Captures the design into savedSettings, then mirrors the same values into the widgets.
     */
    private final void populateFields() {

        savedSettings = new LayoutSettings();

        // The inherited loadSettings fills the header/footer part of the snapshot.
        loadSettings(savedSettings, reportSettings);

        nameField.setText(reportSettings.getName());
        LayoutSettings.storeName(savedSettings, reportSettings.getName());

        // Maps the day state to a break radio: 0 is none, 1 is on new record, and any other value
        // (2 or 5, for example) is on new day, matching the 0, 1 and 2 that applyTo writes.
        int columns = reportSettings.getDayState();

        if (columns == 0) {
            noBreakButton.setSelected(true);
        } else if (columns == 1) {
            newRecordButton.setSelected(true);
        } else {
            newDayButton.setSelected(true);
        }

        // The check boxes map onto the ReportDesign flags of the same names, as storeSettings
        // writes them.
        separateRecordsCheckBox.setSelected(reportSettings.isSeparateRecordsByLine());
        bannersCheckBox.setSelected(reportSettings.isIncludeBanners());
        estimatedTimeCheckBox.setSelected(reportSettings.isDisplayEstTimeInBanners());
        dayBreaksCheckBox.setSelected(reportSettings.isIncludeDayBreaks());
        keepOnePageCheckBox.setSelected(reportSettings.isKeepOnOnePage());

        savedSettings.setSeparateRecords(reportSettings.isSeparateRecordsByLine());
        savedSettings.setEstimatedTime(reportSettings.isDisplayEstTimeInBanners());
        savedSettings.setKeepOnePage(reportSettings.isKeepOnOnePage());

        // Sheet is the default; type three switches to category and type nine to day, matching the
        // layout codes 3 and 9 in applyTo.
        sheetButton.setSelected(true);
        dayButton.setSelected(false);
        categoryButton.setSelected(false);

        if (reportSettings.isTypeThree()) {
            categoryButton.setSelected(true);
            applyCategoryState();
        } else if (reportSettings.isTypeNine()) {
            dayButton.setSelected(true);
            applyDayState();
        } else {
            applySheetState();
        }

        // The list is enabled only in category mode. There, the selection is reset to
        // getFirstValue, which replaces any choice applyCategoryState made from the description.
        boolean enabled = false;

        if (categoryButton.isSelected()) {
            enabled = true;
            categoryList.setSelectedValue(reportSettings.getFirstValue(), true);
        }

        categoryList.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            super.setVisible(visible);
        } catch (GuardException2 ex) {
        }
    }

    /**
     * super.addNotify runs on every call; the steps after the notified check run only the first
     * time. The getSize and getInsets results are discarded.
     */
    @Override
    public void addNotify() {
        try {

            getSize();

            super.addNotify();

            if (notified) {
                return;
            }

            notified = true;

            getInsets();
        } catch (GuardException2 ex) {
        }
    }

    /**
     * Returns false after showing a message when the trimmed name is empty or duplicates another
     * design's name; outside category mode, validateInput also has to pass.
     */
    @Override
    public boolean confirmInput() {

        String name = nameField.getText().trim();

        if (name.length() == 0) {
            AppLogger2.logInfo(
                    "No report layout name specified.\nPlease re-enter.",
                    "Rename Error");
            return false;
        }

        // A rename is detected case-insensitively. If "Daily" was loaded, typing "daily" skips the
        // duplicate lookup, while "Weekly" passes only if it matches originalName or no existing
        // design has that name.
        if (!LayoutSettings.readName(savedSettings).trim().equalsIgnoreCase(name)) {
            if (!originalName.equalsIgnoreCase(name)
                    && SchedulerApp.getDocument().getReportDesign().containsDesignName(name)) {

                AppLogger2.logInfo(
                        "Duplicate report layout name specified.\nPlease re-enter.",
                        "Rename Error");
                return false;
            }
        }

        if (!categoryButton.isSelected() && !validateInput()) {
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the edited copy differs from the baseline and has been written to the
     * design.
     */
    @Override
    public boolean applyChanges() {
        try {
            editedSettings = (LayoutSettings) savedSettings.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning throws, editedSettings is the same object as savedSettings, so the edits
            // go into the baseline itself.
            editedSettings = savedSettings;
        }

        applyTo(editedSettings);

        if (editedSettings.equals(savedSettings)) {
            return false;
        }

        saveSettings();

        return true;
    }

    /**
     * Turns widget state into codes: layout 1 for sheet, 9 for day, 3 for category with the
     * selected name (null if nothing is selected), and columns 0, 1 or 2 for the break radios.
     */
    @Override
    public void applyTo(HeaderFooterDialog.DialogSettings settings) {

        super.applyTo(editedSettings);

        LayoutSettings ourSettings = (LayoutSettings) settings;

        LayoutSettings.storeName(ourSettings, nameField.getText().trim());

        if (sheetButton.isSelected()) {
            ourSettings.setLayout(1);
        } else if (dayButton.isSelected()) {
            ourSettings.setLayout(9);
        } else {
            ourSettings.setLayout(3);
            ourSettings.setCategory(
                    (String) categoryList.getSelectedValue());
        }

        if (noBreakButton.isSelected()) {
            ourSettings.setColumns(0);
        } else if (newRecordButton.isSelected()) {
            ourSettings.setColumns(1);
        } else {
            ourSettings.setColumns(2);
        }

        // "on new day" is disabled for category reports
        if (categoryButton.isSelected() && newDayButton.isSelected()) {
            ourSettings.setColumns(0);
        }

        // Disabled check boxes keep their checked state, and that state is copied as well.
        ourSettings.setSeparateRecords(separateRecordsCheckBox.isSelected());
        ourSettings.setIncludeBanners(bannersCheckBox.isSelected());
        ourSettings.setEstimatedTime(estimatedTimeCheckBox.isSelected());
        ourSettings.setIncludeDayBreaks(dayBreaksCheckBox.isSelected());
        ourSettings.setKeepOnePage(keepOnePageCheckBox.isSelected());
    }

    /**
     * The inherited storeSettings writes the header/footer part first; the report type is read
     * only after that, so it sees what storeSettings left in the design.
     */
    private final void saveSettings() {
        storeSettings(editedSettings, reportSettings);

        reportSettings.setName(LayoutSettings.readName(editedSettings));

        // Only category reports reload their filter and replace the data source with criteria
        // selecting records whose category equals the chosen name.
        if (reportSettings.getReportType() == 3) {
            String category = editedSettings.getCategory();

            ((CastMemberList) reportSettings.getFilter()).setTitleAndReload(category);

            SortSelectCriteria criteria = SortSelectCriteria.createCriteria(
                    "Categories", "Equal To", category, "CATEGORY");

            reportSettings.setDataSource(criteria);
        }

        reportSettings.setSeparateRecordsByLine(editedSettings.isSeparateRecords());
        reportSettings.setDisplayEstTimeInBanners(editedSettings.isEstimatedTime());
        reportSettings.setKeepOnOnePage(editedSettings.isKeepOnePage());
    }

    /**
     * Must be called before confirmInput checks a renamed layout.
     */
    public void setOriginalName(String nodeName) {
        try {
            this.originalName = nodeName;
        } catch (GuardException2 ex) {
        }
    }

    /**
     * Saves the geometry before dispose(), which releases the window.
     */
    public void closeDialog() {
        try {
            saveWindowSettings();
            dispose();
        } catch (GuardException2 ex) {
        }
    }

    /**
     * Adds the name, category and three record flags to the inherited dialog settings. equals and
     * hashCode include these fields, so applyChanges can detect edits to them.
     */
    private static final class LayoutSettings
            extends HeaderFooterDialog.DialogSettings
            implements Cloneable {

        private String name;

        private String category = "";

        private boolean separateRecords;
        private boolean estimatedTime;
        private boolean keepOnePage;

        /**
         * The cast relies on super.equals having returned true. name has to be non-null, which
         * storeName ensures during populateFields and applyTo; category is compared null-safely
         * because applyTo may store a null selection.
         */
        @Override
        public boolean equals(Object object) {
            boolean equals = super.equals(object);
            if (equals) {
                equals = false;
                LayoutSettings other = (LayoutSettings) object;
                if (separateRecords == other.separateRecords
                        && estimatedTime == other.estimatedTime
                        && keepOnePage == other.keepOnePage
                        && Objects.equals(category, other.category)
                        && name.equals(other.name)) {

                    equals = true;
                }
            }
            return equals;
        }

        private final String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            try {
                this.category = category;
            } catch (GuardException2 ex) {
            }

        }

        public boolean isKeepOnePage() {
            return keepOnePage;
        }

        public void setKeepOnePage(boolean keepOnePage) {
            try {
                this.keepOnePage = keepOnePage;
            } catch (GuardException2 ex) {
            }

        }

        public boolean isEstimatedTime() {
            return estimatedTime;
        }

        public void setEstimatedTime(boolean estimatedTime) {
            try {
                this.estimatedTime = estimatedTime;
            } catch (GuardException2 ex) {
            }

        }

        public boolean isSeparateRecords() {
            return separateRecords;
        }

        public void setSeparateRecords(boolean separateRecords) {
            try {
                this.separateRecords = separateRecords;
            } catch (GuardException2 ex) {
            }

        }

        /**
         * Each field is folded in as result * 17 + part, with each boolean adding 1 or 0.
         */
        @Override
        public int hashCode() {
            try {
                int result = super.hashCode();
                result = result * 17 + name.hashCode();
                result = result * 17 + category.hashCode();
                result = result * 17 + (separateRecords ? 1 : 0);
                result = result * 17 + (keepOnePage ? 1 : 0);
                result = result * 17 + (estimatedTime ? 1 : 0);

                return result;
            } catch (GuardException2 ex) {
            }
            return 0;
        }

        private final void setName(String name) {
            try {
                this.name = name;
            } catch (GuardException2 ex) {
            }

        }

        /**
         * Static accessors that let the enclosing dialog set and read the private name.
         */
        public static void storeName(LayoutSettings settings, String name) {
            try {
                settings.setName(name);
            } catch (GuardException2 ex) {
            }

        }

        public static String readName(LayoutSettings settings) {
            return settings.getName();
        }
    }

    /**
     * Static helpers that let the anonymous listener reach the private buttons and state methods
     * of the dialog it belongs to.
     */
    public static JRadioButton getCategoryButton(ReportLayoutDialog dialog) {
        return dialog.categoryButton;
    }

    public static void onCategorySelected(ReportLayoutDialog r) {
        r.applyCategoryState();
    }

    public static JRadioButton getSheetButton(ReportLayoutDialog dialog) {
        return dialog.sheetButton;
    }

    public static void onSheetSelected(ReportLayoutDialog dialog) {
        dialog.applySheetState();
    }

    public static void onDaySelected(ReportLayoutDialog dialog) {
        dialog.applyDayState();
    }
}
