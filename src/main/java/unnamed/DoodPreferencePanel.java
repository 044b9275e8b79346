/*
 * Runs a Swing frame where the user edits the open document's DOOD report preferences: eleven
 * abbreviation codes, two check-box options, nine header and footer text templates and two fonts.
 * The constructor builds the panels first. It then fills the widgets from the document's
 * DoodPreferences and snapshots the same values into cache fields before wiring listeners. Header
 * and footer fields record their caret and selection when they lose focus, so the insert buttons
 * can splice a braced tag there. Preview and OK both write the widgets into the live preferences,
 * and OK also closes the frame. Cancel, or the frameClosing callback, writes the snapshot back,
 * which undoes anything Preview stored.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Implementing PageFormatCallback lets the page-setup round trip report its result to this frame
 * through configurePage. The main panel forwards that same callback here.
 */
public final class DoodPreferencePanel extends FrameProxy
        implements Lifecycle, PageFormatCallback {

    /**
     * Stays null if looking up the logger raises DoodPrintException.
     */
    private static final LogService.Log log5;

    static {
        // The logger goes through a local variable because a static final field must be definitely
        // assigned exactly once. Assigning log5 inside the try with an empty catch would leave it
        // unassigned on the catch path and would not compile.
        LogService.Log logref = null;
        try {
            logref = LogService.getInstance().getLogger(
                    DoodPreferencePanel.class);
        } catch (DoodPrintException rf) {
        }
        log5 = logref;
    }

    // interface ComponentLifecycle
    @Override
    public int getLayer() {
        return 2;
    }

    @Override
    public void saveWindowSettings() {
        try {
            // Saves the window properties under PREFERENCE_KEY, the same key restoreWindowSettings
            // reads, so the two must stay in step. A DoodPrintException is swallowed, so a failed
            // save leaves no trace.
            WindowPropertiesUtil.saveWindowProperties(this, PREFERENCE_KEY);
        } catch (DoodPrintException rf) {
        }
    }

    @Override
    public void restoreWindowSettings() {
        try {
            // Reapplies the properties stored under PREFERENCE_KEY. If a DoodPrintException is
            // raised, the frame keeps whatever size and position it already had.
            WindowPropertiesUtil.applyWindowProperties(this, PREFERENCE_KEY, null);
        } catch (DoodPrintException rf) {
        }
    }

    public DoodPreferencePanel() {
        // The translated menu text becomes the window title.
        this(Messages.translate("MENU_SCHEDULE_DOOD"));
    }

    public DoodPreferencePanel(String theTitle) {
        super(theTitle, false, true, false, true);

        // DISPOSE_ON_CLOSE (value 2) is the normal close mode. setControlsEnabled switches it to 0
        // (DO_NOTHING_ON_CLOSE) while page setup is in progress and back to 2 afterwards.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The order matters. buildMainPanel creates the two check boxes, the insert buttons and
        // okCancelBar, and populateFields and addActionListeners then use them. initFieldLists
        // must run before addActionListeners because addFocusListeners iterates the header and
        // footer lists.
        buildMainPanel();
        // populateFields and cacheFields both read the same DoodPreferences object, so the cache
        // holds the values as they were when the frame opened. Cancel and frameClosing restore
        // from that cache.
        populateFields();
        cacheFields();
        initFieldLists();
        addActionListeners();

        packFrame();
        // Making OK the default button means Enter in a field triggers OK and runs the same checks
        // as a click.
        getRootPane().setDefaultButton(okCancelBar.getOkButton());

        // Editing starts in the Start abbreviation field, with the caret placed after its current
        // text.
        startField.requestFocusInWindow();
        startField.setCaretPosition(startField.getText().length());

        log5.info(" Creating new form DOOD property panel");
    }

    /**
     * mainPanel is a PrintablePanel built with this frame as its delegate, so a configurePage call
     * it receives comes back to this frame. Each section builder returns null if it hits a
     * DoodPrintException, and whatever is returned is passed to GridBagHelper.
     */
    private final void buildMainPanel() {
        try {
            mainPanel = new PrintablePanel(this,
                    new GridBagLayout());
            getContentPane().add(mainPanel);
            mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

            GridBagHelper.addToGrid(mainPanel, buildAbbreviationPanel(),
                    0, 1, 5, 0, 0, 0,
                    "N", 'B',
                    1.0, 1.0, 1, 1,
                    0, 0);
            GridBagHelper.addToGrid(mainPanel, buildHeaderPanel(),
                    0, 2, 5, 0, 0, 0,
                    "NW", 'N',
                    1.0, 0.0, 1, 1,
                    0, 0);
            GridBagHelper.addToGrid(mainPanel, buildFooterPanel(),
                    0, 3, 5, 0, 0, 0,
                    "NW", 'N',
                    1.0, 0.0, 1, 1,
                    0, 0);
            GridBagHelper.addToGrid(mainPanel, buildInsertButtonPanel(),
                    0, 5, 10, 0, 0, 0,
                    "NW", 'N',
                    1.0, 0.0, 1, 1,
                    0, 0);
            GridBagHelper.addToGrid(mainPanel, buildBottomPanel(),
                    0, 6, 20, 0, 0, 0,
                    "N", 'H',
                    0.0, 0.0, 1, 1,
                    0, 0);
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * Builds the Abbreviations box with the eleven code fields, their labels and the two check
     * boxes. The eight single-letter codes are 4 columns wide. Rehearsal, Travel and Fitting are 2
     * columns wide and get a limiter built with 2 instead of 1.
     */
    private final JPanel buildAbbreviationPanel() {
        try {
            JPanel abbrevPanel = new JPanel(new GridBagLayout());
            abbrevPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder("Abbreviations"),
                    BorderFactory.createEmptyBorder(1, 1, 1, 1)));

            // PLACE & PREPARE COMPONENTS

            startField.setColumns(4);
            startField.setHorizontalAlignment(JTextField.CENTER);
            // A separate FieldLimitDocument is built for each field and configured on it, with the
            // tab character listed as forbidden.
            FieldLimitDocument mgr = 
                    new FieldLimitDocument(1);
            mgr.configure(startField);
            mgr.setForbiddenChars("\t");

            workField.setColumns(4);
            workField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr2 = 
                    new FieldLimitDocument(1);
            mgr2.configure(workField);
            mgr2.setForbiddenChars("\t");

            holdField.setColumns(4);
            holdField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr3 = 
                    new FieldLimitDocument(1);
            mgr3.configure(holdField);
            mgr3.setForbiddenChars("\t");

            dropField.setColumns(4);
            dropField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr4 = 
                    new FieldLimitDocument(1);
            mgr4.configure(dropField);
            mgr4.setForbiddenChars("\t");

            pickupField.setColumns(4);
            pickupField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr5 = 
                    new FieldLimitDocument(1);
            mgr5.configure(pickupField);
            mgr5.setForbiddenChars("\t");

            finishField.setColumns(4);
            finishField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr6 = 
                    new FieldLimitDocument(1);
            mgr6.configure(finishField);
            mgr6.setForbiddenChars("\t");

            holidayField.setColumns(4);
            holidayField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr7 = 
                    new FieldLimitDocument(1);
            mgr7.configure(holidayField);
            mgr7.setForbiddenChars("\t");

            companyTravelField.setColumns(4);
            companyTravelField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr8 = 
                    new FieldLimitDocument(1);
            mgr8.configure(companyTravelField);
            mgr8.setForbiddenChars("\t");

            rehearsalField.setColumns(2);
            rehearsalField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr9 = 
                    new FieldLimitDocument(2);
            mgr9.configure(rehearsalField);
            mgr9.setForbiddenChars("\t");

            travelField.setColumns(2);
            travelField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr10 = 
                    new FieldLimitDocument(2);
            mgr10.configure(travelField);
            mgr10.setForbiddenChars("\t");

            fittingField.setColumns(2);
            fittingField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr11 = 
                    new FieldLimitDocument(2);
            mgr11.configure(fittingField);
            mgr11.setForbiddenChars("\t");

            // Labels are right-aligned so each one sits against the field placed after it.
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Start:",
                    SwingConstants.RIGHT),
                    0, 0, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, startField,
                    1, 0, 0, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel(" Work:",
                    SwingConstants.RIGHT),
                    0, 1, 0, 0, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, workField,
                    1, 1, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel(
                    "Travel (DOOD):", SwingConstants.RIGHT),
                    0, 2, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, travelField,
                    1, 2, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);

            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Hold:",
                    SwingConstants.RIGHT),
                    2, 0, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, holdField,
                    3, 0, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Drop:",
                    SwingConstants.RIGHT),
                    2, 1, 0, 0, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, dropField,
                    3, 1, 0, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Rehearsal (DOOD):",
                    SwingConstants.RIGHT),
                    2, 2, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, rehearsalField,
                    3, 2, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Pickup:",
                    SwingConstants.RIGHT),
                    4, 0, 0, 5, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, pickupField,
                    5, 0, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Finish:",
                    SwingConstants.RIGHT),
                    4, 1, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, finishField,
                    5, 1, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Fitting (DOOD):",
                    SwingConstants.RIGHT),
                    4, 2, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, fittingField,
                    5, 2, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Holiday:",
                    SwingConstants.RIGHT),
                    6, 0, 0, 0, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, holidayField,
                    7, 0, 0, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            GridBagHelper.addToGrid(abbrevPanel, new JLabel("Co. Travel:",
                    SwingConstants.RIGHT),
                    6, 1, 0, 20, 2, 0,
                    "SE", 'N', 0.0, 0.0,
                    1, 1, 0, 0);
            GridBagHelper.addToGrid(abbrevPanel, companyTravelField,
                    7, 1, 6, 4, 0, 0,
                    "W", 'H', 0.0, 0.0,
                    1, 1,
                    0, 0);
            // The check boxes are created here rather than at declaration. populateFields,
            // cacheFields' callers and writeFieldsToPrefs therefore depend on this method having
            // run first.
            skipNamesCheckBox = new JCheckBox("Skip Names After First Page");
            GridBagHelper.addToGrid(abbrevPanel, skipNamesCheckBox,
                    8, 0, 5, 20, 0, 0,
                    "NW", 'N', 1.0, 0.0,
                    1, 1,
                    0, 0);

            printCheckBox = new JCheckBox("Print (DOOD)");
            GridBagHelper.addToGrid(abbrevPanel, printCheckBox,
                    8, 2, 5, 20, 0, 0,
                    "NW", 'N', 1.0, 0.0,
                    1, 1,
                    0, 0);

            // On a DoodPrintException the method falls through and returns null.
            return abbrevPanel;
        } catch (DoodPrintException rf) {
        }
        
        return null;
    }

    /**
     * Builds the Header box as two stacked sub-panels. The first holds the read-only font
     * description and its Font... button. The second is a three-by-two grid of template fields
     * whose text alignment follows their position: left, center, right.
     */
    private final JPanel buildHeaderPanel() {

        try {
            JPanel headerPanel = new JPanel(new GridBagLayout());
            headerPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder("Header"),
                    BorderFactory.createEmptyBorder(1, 1, 1, 1)));

            JPanel miniPanel1 = new JPanel(new GridBagLayout());
            JPanel miniPanel2 = new JPanel(new GridBagLayout());

            GridBagHelper.addToGrid(headerPanel, miniPanel1,
                    0, 0, 5, 0, 5, 0,
                    "W", 'N',
                    1.0, 1.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(headerPanel, miniPanel2,
                    0, 1, 5, 0, 5, 0,
                    "W", 'N',
                    1.0, 1.0, 1, 1, 0, 0);

            // PLACE & PREPARE COMPONENTS

            headerFontField.setColumns(FOOTER_COLUMNS);
            // The font field only displays describeFont output. It is disabled and not editable,
            // and it changes only through the Font... button handlers.
            headerFontField.setEnabled(false);
            headerFontField.setEditable(false);
            headerFontButton = new JButton("Font...");
            // K is passed in two spacing slots of every addToGrid call below, so changing it
            // respaces the whole header at once.
            int K = 3;
            GridBagHelper.addToGrid(miniPanel1, headerFontField,
                    0, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel1, headerFontButton,
                    1, 0, K, 5, K, 5, "W",
                    'N');

            headerTopLeftField.setColumns(FOOTER_COLUMNS);
            headerTopLeftField.setHorizontalAlignment(JTextField.LEFT);
            // Each header template limiter is built with MAX_TEXT_LENGTH, the same cap insertField
            // tests before adding a tag.
            FieldLimitDocument mgr = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr.configure(headerTopLeftField);
            mgr.setForbiddenChars("\t");

            headerTopCenterField.setColumns(FOOTER_COLUMNS);
            headerTopCenterField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr2 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr2.configure(headerTopCenterField);
            mgr2.setForbiddenChars("\t");

            headerTopRightField.setColumns(FOOTER_COLUMNS);
            headerTopRightField.setHorizontalAlignment(JTextField.RIGHT);
            FieldLimitDocument mgr3 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr3.configure(headerTopRightField);
            mgr3.setForbiddenChars("\t");

            headerBottomLeftField.setColumns(FOOTER_COLUMNS);
            headerBottomLeftField.setHorizontalAlignment(JTextField.LEFT);
            FieldLimitDocument mgr4 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr4.configure(headerBottomLeftField);
            mgr4.setForbiddenChars("\t");

            headerBottomCenterField.setColumns(FOOTER_COLUMNS);
            headerBottomCenterField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr5 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr5.configure(headerBottomCenterField);
            mgr5.setForbiddenChars("\t");

            headerBottomRightField.setColumns(FOOTER_COLUMNS);
            headerBottomRightField.setHorizontalAlignment(JTextField.RIGHT);
            FieldLimitDocument mgr6 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr6.configure(headerBottomRightField);
            mgr6.setForbiddenChars("\t");

            GridBagHelper.addToGrid(miniPanel2, headerTopLeftField,
                    0, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel2, headerTopCenterField,
                    1, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel2, headerTopRightField,
                    2, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel2, headerBottomLeftField,
                    0, 1, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel2, headerBottomCenterField,
                    1, 1, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel2, headerBottomRightField,
                    2, 1, K, 5, K, 5,
                    "W", 'N');

            return headerPanel;
        } catch (DoodPrintException rf) {
        }

        return null;
    }

    /**
     * Builds the Footer box with the same layout as the header but a single row of three template
     * fields. The footer font is stored as the print font in the preferences.
     */
    private final JPanel buildFooterPanel() {

        try {
            JPanel footerPanel = new JPanel(new GridBagLayout());
            footerPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder("Footer"),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            JPanel miniPanel3 = new JPanel(new GridBagLayout());
            JPanel miniPanel4 = new JPanel(new GridBagLayout());

            GridBagHelper.addToGrid(footerPanel, miniPanel3,
                    0, 0, 5, 0, 5, 0,
                    "W", 'N', 1.0,
                    1.0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(footerPanel, miniPanel4,
                    0, 1, 5, 0, 5, 0,
                    "W", 'N',
                    1.0, 1.0, 1, 1, 0, 0);

            // PLACE & PREPARE COMPONENTS
            miniPanel3.setLayout(new GridBagLayout());
            // Like the header font field, this is display only and is updated by
            // onFooterFontClicked.
            footerFontField.setColumns(FOOTER_COLUMNS);
            footerFontField.setEnabled(false);
            footerFontField.setEditable(false);
            footerFontButton = new JButton("Font...");
            int K = 3;
            GridBagHelper.addToGrid(miniPanel3, footerFontField,
                    0, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel3, footerFontButton,
                    1, 0, K, 5, K, 5, "W",
                    'N');

            footerTopLeftField.setColumns(FOOTER_COLUMNS);
            footerTopLeftField.setHorizontalAlignment(JTextField.LEFT);
            // Footer templates share the MAX_TEXT_LENGTH cap and the forbidden tab with the header
            // templates.
            FieldLimitDocument mgr = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr.configure(footerTopLeftField);
            mgr.setForbiddenChars("\t");

            footerTopCenterField.setColumns(FOOTER_COLUMNS);
            footerTopCenterField.setHorizontalAlignment(JTextField.CENTER);
            FieldLimitDocument mgr2 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr2.configure(footerTopCenterField);
            mgr2.setForbiddenChars("\t");

            footerTopRightField.setColumns(FOOTER_COLUMNS);
            footerTopRightField.setHorizontalAlignment(JTextField.RIGHT);
            FieldLimitDocument mgr3 = 
                    new FieldLimitDocument(MAX_TEXT_LENGTH);
            mgr3.configure(footerTopRightField);
            mgr3.setForbiddenChars("\t");

            GridBagHelper.addToGrid(miniPanel4, footerTopLeftField,
                    0, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel4, footerTopCenterField,
                    1, 0, K, 5, K, 5,
                    "W", 'N');
            GridBagHelper.addToGrid(miniPanel4, footerTopRightField,
                    2, 0, K, 5, K, 5,
                    "W", 'N');

            return footerPanel;

        } catch (DoodPrintException rf) {
        }

        return null;
    }

    /**
     * Builds twelve insert buttons in a grid of 2 rows and 6 columns, with 5-pixel gaps. Each
     * caption is a ReportColumns label, and ButtonActionListener passes that same label to
     * insertField. A button captioned L therefore inserts {L}. The field names follow the
     * abbreviation names, not the labels; for example insertStartButton carries TIME_LABEL.
     */
    public JPanel buildInsertButtonPanel() {
        try {
            JPanel insertPanel = new JPanel(new GridLayout(2, 6, 5, 5));
            insertStartButton = new JButton(
                    ReportColumns.TIME_LABEL);
            insertWorkButton = new JButton(
                    ReportColumns.TODAYS_DATE_LABEL);
            insertHoldButton = new JButton(
                    ReportColumns.PAGE_NUMBER_LABEL);
            insertDropButton = new JButton(
                    ReportColumns.TOTAL_PAGES_LABEL);
            insertPickupButton = new JButton(
                    ReportColumns.FILE_NAME_LABEL);
            insertFinishButton = new JButton(
                    ReportColumns.REPORT_NAME_LABEL);
            insertHolidayButton = new JButton(
                    ReportColumns.COMPANY_LABEL);
            insertCompanyTravelButton = new JButton(
                    ReportColumns.EPISODE_NO_LABEL);
            insertRehearsalButton = new JButton(
                    ReportColumns.PICTURE_TITLE_LABEL);
            insertTravelButton = new JButton(
                    ReportColumns.PREPARED_BY_LABEL);
            insertFittingButton = new JButton(
                    ReportColumns.SCRIPT_DATED_LABEL);
            insertExtraButton = new JButton(
                    ReportColumns.SCRIPT_VERSION_LABEL);

            // Components added to a GridLayout fill it row by row, so the first six buttons form
            // the top row.
            insertPanel.add(insertStartButton);
            insertPanel.add(insertWorkButton);
            insertPanel.add(insertHoldButton);
            insertPanel.add(insertDropButton);
            insertPanel.add(insertPickupButton);
            insertPanel.add(insertFinishButton);
            insertPanel.add(insertHolidayButton);
            insertPanel.add(insertCompanyTravelButton);
            insertPanel.add(insertRehearsalButton);
            insertPanel.add(insertTravelButton);
            insertPanel.add(insertFittingButton);
            insertPanel.add(insertExtraButton);

            return insertPanel;
        } catch (DoodPrintException rf) {
        }
        
        return null;        
    }

    /**
     * Builds the bottom strip: Page Setup and Preview on the west side and the OK/Cancel bar on
     * the east side. okCancelBar must exist before the constructor sets the default button and
     * before addActionListeners runs.
     */
    private final JPanel buildBottomPanel() {
        try {
            JPanel bottomPanel = new JPanel(new BorderLayout());

            JPanel southwestPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            pageSetupButton = new JButton("Page Setup...");
            southwestPanel.add(pageSetupButton);
            previewButton = new JButton("Preview...");
            southwestPanel.add(previewButton);
            bottomPanel.add(southwestPanel, BorderLayout.WEST);

            okCancelBar = new OkCancelBar();
            bottomPanel.add(okCancelBar, BorderLayout.EAST);

            return bottomPanel;
        } catch (DoodPrintException rf) {
        }
        
        return null;
    }

    /**
     * The two lists serve only membership tests in FieldFocusListener and the listener loop in
     * addFocusListeners. Their order is not read by any shown method.
     */
    private final void initFieldLists() {
        try {
            headerFields = new ArrayList();
            footerFields = new ArrayList();

            headerFields.add(headerTopLeftField);
            headerFields.add(headerTopCenterField);
            headerFields.add(headerTopRightField);
            headerFields.add(headerBottomLeftField);
            headerFields.add(headerBottomCenterField);
            headerFields.add(headerBottomRightField);

            footerFields.add(footerTopLeftField);
            footerFields.add(footerTopCenterField);
            footerFields.add(footerTopRightField);
        } catch (DoodPrintException rf) {
        }
    }

    private final void addActionListeners() {

        try {

            // The Page Setup handler swallows DoodPrintException because showPageSetupDialog has
            // no catch of its own.
            pageSetupButton.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            try {
                                showPageSetupDialog();
                            } catch (DoodPrintException rf) {
                            }
                        }
                    }
            );

            okCancelBar.getOkButton().addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {

                            // Abbreviation errors are checked first and cannot be overridden.
                            // Template warnings from validateFields can be accepted with OK in the
                            // confirm dialog. Either check returning false leaves the frame open,
                            // and OK itself writes nothing.
                            if (!checkAbbreviations()) {
                                return;
                            }
                            if (!validateFields()) {
                                return;
                            }

                            // Fields are written only after both checks pass. The document is then
                            // flagged modified, which Preview and Cancel do not do.
                            writeFieldsToPrefs();

                            SchedulerApp.setDocumentModified(true);
                            close();
                        }
                    }
            );

            okCancelBar.getCancelButton().addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            try {
                                // Cancel writes the open-time snapshot back into the preferences,
                                // undoing whatever Preview stored, and then closes the frame. The
                                // widgets themselves are not reset.
                                restoreCachedFields();
                                close();
                            } catch (DoodPrintException rf) {
                            }
                        }
                    }
            );

            // The frameClosing callback also restores the snapshot, so leaving by this route
            // reverts previewed edits just as Cancel does.
            attach(new NoOpExportListener() {
                @Override
                public void frameClosing(FrameHolder frame) {
                    try {
                        restoreCachedFields();
                    } catch (DoodPrintException rf) {
                    }
                }
            });

            // One ButtonActionListener serves all fifteen insert, preview and font buttons and
            // tells them apart by event source.
            addInsertButtonListeners(new ButtonActionListener());

            // A single FieldFocusListener instance records caret and selection into fields shared
            // by all nine template fields.
            addFocusListeners(new FieldFocusListener());

        } catch (DoodPrintException rf) {
        }

    }

    /**
     * Besides the twelve insert buttons, Preview and both Font... buttons get the same listener,
     * and its dispatch chain covers all fifteen sources.
     */
    private final void addInsertButtonListeners(ButtonActionListener BAClistener) {
        try {
            insertStartButton.addActionListener(BAClistener);
            insertWorkButton.addActionListener(BAClistener);
            insertHoldButton.addActionListener(BAClistener);
            insertDropButton.addActionListener(BAClistener);
            insertPickupButton.addActionListener(BAClistener);
            insertFinishButton.addActionListener(BAClistener);
            insertHolidayButton.addActionListener(BAClistener);
            insertCompanyTravelButton.addActionListener(BAClistener);
            insertRehearsalButton.addActionListener(BAClistener);
            insertTravelButton.addActionListener(BAClistener);
            insertFittingButton.addActionListener(BAClistener);
            insertExtraButton.addActionListener(BAClistener);
            previewButton.addActionListener(BAClistener);
            headerFontButton.addActionListener(BAClistener);
            footerFontButton.addActionListener(BAClistener);
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * Each list entry is cast to JTextField. initFieldLists fills the lists with exactly the nine
     * template fields, so each cast holds.
     */
    private final void addFocusListeners(FieldFocusListener focusListener) {
        try {
            for (int i = 0; i < headerFields.size(); i++) {
                JTextField textField = (JTextField) headerFields.get(i);
                textField.addFocusListener(focusListener);
            }

            for (int i = 0; i < footerFields.size(); i++) {
                JTextField textField = (JTextField) footerFields.get(i);
                textField.addFocusListener(focusListener);
            }
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * Splices the tag "{" + f + "}" into the template field that last lost focus, at the caret
     * FieldFocusListener saved. The header branch is tried first, although focusLost leaves at
     * most one of the two fields set. The event argument is not read. If neither field is set, for
     * example before any template field has lost focus, nothing happens.
     */
    public final void insertField(ActionEvent event, String f) {

        try {

            if (activeHeaderField != null) {

                String oldText = activeHeaderField.getText();
                String newField = "{" + f + "}";

                // The insert is refused when the current text plus the tag would exceed
                // MAX_TEXT_LENGTH. For example, with the cap of 100, a 95-character text and a
                // 7-character tag total 102 and are refused. The whole current text is counted,
                // including any selection that would be replaced.
                if (oldText.length() + newField.length()
                        > MAX_TEXT_LENGTH) {
                    // The notice goes through AppLogger2.logInfo with the title "Exceeding Limit
                    // !", and the field text is left as it was.
                    AppLogger2.logInfo("Maximum allowed characters are "
                            + Integer.toString(MAX_TEXT_LENGTH) + ".",
                            "Exceeding Limit !");
                    return;
                }

                String textPart1;
                // A saved non-empty selection is cut out first and the caret moves to its start.
                // For example, "abcdef" with selection 1 to 3 becomes "adef" with caret 1. The
                // saved range is then zeroed so the next click does not cut again.
                if (selectionStart != selectionEnd) {
                    String textPart0 = (oldText.substring(0, selectionStart));
                    textPart1 = oldText.substring(selectionEnd);
                    oldText = textPart0 + textPart1;
                    caretPos = selectionStart;
                    selectionStart = 0;
                    selectionEnd = 0;
                }
                // The tag goes in at caretPos: "adef" with caret 1 and tag "{L}" gives "a{L}def".
                textPart1 = oldText.substring(caretPos);
                String newText = oldText.substring(0, caretPos)
                        + newField + textPart1;
                activeHeaderField.setText(newText);
                // The saved caret moves past the tag, here from 1 to 4. The field does not regain
                // focus here, so focusLost does not refresh caretPos. A second click therefore
                // lands right after the first tag, giving "a{L}{M}def".
                caretPos += newField.length();
                activeHeaderField.setCaretPosition(caretPos);
            } else if (activeFooterField != null) {

                // The footer branch repeats the header steps on activeFooterField, using the same
                // shared caret and selection fields.
                String oldText = activeFooterField.getText();
                String newField = "{" + f + "}";

                if (oldText.length() + newField.length()
                        > MAX_TEXT_LENGTH) {
                    AppLogger2.logInfo("Maximum allowed characters are "
                            + Integer.toString(MAX_TEXT_LENGTH) + ".",
                            "Exceeding Limit !");
                    return;
                }

                String textPart1;
                if (selectionStart != selectionEnd) {
                    String textPart0 = (oldText.substring(0, selectionStart));
                    textPart1 = oldText.substring(selectionEnd);
                    oldText = textPart0 + textPart1;
                    caretPos = selectionStart;
                    selectionStart = 0;
                    selectionEnd = 0;
                }
                textPart1 = oldText.substring(caretPos);
                String newText = oldText.substring(0, caretPos)
                        + newField + textPart1;
                activeFooterField.setText(newText);
                caretPos += newField.length();
                activeFooterField.setCaretPosition(caretPos);
            }
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * Confirms the template warnings and then writes every widget into the live preferences, so
     * the preview shows unsaved edits. Abbreviations are not checked on this path. The category
     * name found by findInvalidField, possibly empty, is passed to DoodReportPrinter.showPreview.
     */
    public final void onPreview(ActionEvent ae) {

        try {

            if (!validateFields()) {
                return;
            }
            writeFieldsToPrefs();

            String nameWrong = findInvalidField();

            DoodReportPrinter.showPreview(nameWrong);
        } catch (DoodPrintException rf) {
        }

    }

    /**
     * The chosen font is kept in headerFont and shown as text. The preferences receive it only
     * when writeFieldsToPrefs runs, from OK or Preview.
     */
    public final void onHeaderFontClicked(ActionEvent ae) {
        try {
            headerFont = chooseFont(headerFont);
            headerFontField.setText(describeFont(headerFont));
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * Follows the header pattern. writeFieldsToPrefs stores footerFont as the print font.
     */
    public final void onFooterFontClicked(ActionEvent ae) {
        try {
            footerFont = chooseFont(footerFont);
            footerFontField.setText(describeFont(footerFont));
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * A DoodPrintException while showing the chooser makes this return null.
     */
    public final Font chooseFont(Font oldFont) {
        try {
            FontChooserDialog fcd = new FontChooserDialog(oldFont);
            fcd.setVisible(true);

            // The result is read once setVisible(true) returns. A cancelled chooser returns the
            // font that was passed in, so the caller's field keeps its value.
            if (fcd.isCancelled()) {
                return oldFont;
            }

            return fcd.getSelectedFont();
        } catch (DoodPrintException rf) {
        }
        
        return null;
    }

    /**
     * With false, the window's close request is ignored (mode 0) and Page Setup, OK and Cancel are
     * turned off. With true, mode 2 (DISPOSE_ON_CLOSE) and the buttons come back. Preview, the
     * font buttons and the insert buttons are not touched.
     */
    private final void setControlsEnabled(boolean buttonsEnabled) {
        try {
            setDefaultCloseOperation(buttonsEnabled ? 2 : 0);
            pageSetupButton.setEnabled(buttonsEnabled);
            okCancelBar.getOkButton().setEnabled(buttonsEnabled);
            okCancelBar.getCancelButton().setEnabled(buttonsEnabled);
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * With no open document this does nothing. Otherwise it disables the controls and hands
     * mainPanel and the document's current DOOD page format to the desktop's printComponent. The
     * controls are re-enabled only through configurePage.
     */
    private final void showPageSetupDialog() {

        AppSession session = SchedulerApp.getDocument();
        if (session == null) {
            return;
        }

        setControlsEnabled(false);

        SchedulerApp.getDesktop().printComponent(mainPanel,
                session.getDoodPageFormat());
    }

    /**
     * Receives the page format from the page-setup round trip, directly or forwarded by
     * PrintablePanel. It re-enables the controls and stores the result of PrinterJob.validatePage,
     * which returns a copy of pf adjusted to suit the current printer. With no open document it
     * returns before re-enabling anything.
     */
    @Override
    public void configurePage(PageFormat pf) {
        try {
            AppSession session = SchedulerApp.getDocument();
            if (session == null) {
                return;
            }

            setControlsEnabled(true);
            // This compares references, not contents, so passing back the very same PageFormat
            // object leaves the stored one as it is.
            if (pf != session.getDoodPageFormat()) {
                session.setDoodPageFormat(PrinterJob.getPrinterJob().validatePage(pf));
            }
        } catch (DoodPrintException rf) {
        }
    }

    /**
     * Checks every abbreviation and stops at the first failure. Each one must be non-empty after
     * trimming and unique among all eleven (trimmed texts are compared). Fields other than
     * fitting, rehearsal and travel must also be exactly one character that
     * DoodPreferences.isPlainText accepts. The length limiters cap those eight at 1 character and
     * the three DOOD fields at 2.
     */
    private final boolean checkAbbreviations() {

        // errorField ends up as the field being examined when the loop stopped. It is read only
        // when abbreviationsOK is false.
        boolean abbreviationsOK = true;
        JTextField errorField = null;
        String errorMessage = null;

        int length = abbreviationFields.length;

        // The outer loop also tests abbreviationsOK because the break inside the uniqueness loop
        // leaves only that inner loop.
        for (int i = 0; i < length && abbreviationsOK; i++) {
            errorField = (JTextField) abbreviationFields[i][0];
            String abbrevText = errorField.getText().trim();

            // Blank or whitespace-only text fails first, before the character and uniqueness
            // checks run.
            if (abbrevText.length() == 0) {
                abbreviationsOK = false;
                errorMessage = "The \"" + abbreviationFields[i][1]
                        + "\" abbreviation is not defined.";
                break;
            }

            // the DOOD-only fields may hold longer or special abbreviations
            if ((abbrevText.length() > 1)
                    || (!DoodPreferences.isPlainText(abbrevText))) {
                // Text longer than one character, or text isPlainText rejects, is let through only
                // for fitting, rehearsal and travel. equals on JTextField is identity, so this
                // compares the exact field instances. A two-character code in the start field
                // fails here.
                if (!(errorField.equals(fittingField) 
                     || errorField.equals(rehearsalField) 
                     || errorField.equals(travelField))) {
                    abbreviationsOK = false;
                    errorMessage = "The \"" + abbreviationFields[i][1]
                            + "\" abbreviation may not be '@', '#', '^', '&', '*' or ' '.";
                    break;
                }
            }

            // length is reassigned to the same array length, so both loops share one bound.
            length = abbreviationFields.length;
            // Trimmed text is compared against every other field, so each duplicate pair is met
            // twice and the lower index in array order is reported. For example, Hold "H" and
            // Holiday "H" give i=2 and j=6, and the message names Hold.
            for (int j = 0; j < length
                    && abbreviationsOK; j++) {
                if (i == j) {
                    continue;
                }
                JTextField testField = (JTextField) abbreviationFields[j][0];
                if (abbrevText.equals(testField.getText().trim())) {
                    abbreviationsOK = false;
                    errorMessage = "The \"" + abbreviationFields[i][1]
                            + "\" abbreviation is not unique.";
                    break;
                }
            }
        }

        // The message is shown through AppLogger2.logError. The failing field then gets focus with
        // its text selected so it can be retyped.
        if (!abbreviationsOK) {
            AppLogger2.logError(errorMessage + "\nPlease re-enter.", "Error");
            errorField.requestFocusInWindow();
            errorField.setCaretPosition(errorField.getText().length());
            errorField.selectAll();
        }

        return abbreviationsOK;
    }

    /**
     * Copies the document's DoodPreferences into the widgets. With no open document it returns at
     * once, leaving the fields empty and the fonts at their Arial defaults. The template fields
     * map to properties by position: the header top row to title, subtitle and footer; the header
     * bottom row to caption, label and note; the footer row to remark, prefix and suffix.
     * writeFieldsToPrefs, cacheFields and restoreCachedFields use the same mapping and must change
     * together.
     */
    private final void populateFields() {
        if (!SchedulerApp.isDocumentOpen()) {
            return;
        }

        DoodPreferences doodPreferences
                = SchedulerApp.getDocument().getDoodPreferences();

        startField.setText(doodPreferences.getStartCode());
        workField.setText(doodPreferences.getWorkCode());
        holdField.setText(doodPreferences.getHoldCode());
        dropField.setText(doodPreferences.getDropCode());
        pickupField.setText(doodPreferences.getPickupCode());
        finishField.setText(doodPreferences.getFinishCode());
        holidayField.setText(doodPreferences.getHolidayCode());
        companyTravelField.setText(doodPreferences.getCompanyTravelCode());
        skipNamesCheckBox.setSelected(doodPreferences.isSkipNames());
        travelField.setText(doodPreferences.getTravelCode());
        fittingField.setText(doodPreferences.getFittingCode());
        rehearsalField.setText(doodPreferences.getRehearsalCode());
        printCheckBox.setSelected(doodPreferences.isPrintDood());

        headerTopLeftField.setText(doodPreferences.getTitle());
        headerTopCenterField.setText(doodPreferences.getSubtitle());
        headerTopRightField.setText(doodPreferences.getFooter());
        headerBottomLeftField.setText(doodPreferences.getCaption());
        headerBottomCenterField.setText((doodPreferences.getLabel()));
        headerBottomRightField.setText((doodPreferences.getNote()));
        footerTopLeftField.setText(doodPreferences.getRemark());
        footerTopCenterField.setText(doodPreferences.getPrefix());
        footerTopRightField.setText(doodPreferences.getSuffix());

        // The header font maps to the preferences' font and the footer font to the print font.
        headerFont = doodPreferences.getFont();
        headerFontField.setText(describeFont(headerFont));
        footerFont = doodPreferences.getPrintFont();
        footerFontField.setText(describeFont(footerFont));

        // The shared text-field font is applied only once SchedulerApp.initialized is true.
        // Otherwise the fields keep their Swing default font.
        if (SchedulerApp.initialized) {

            startField.setFont(SchedulerApp.textFieldFont);
            workField.setFont(SchedulerApp.textFieldFont);
            holdField.setFont(SchedulerApp.textFieldFont);
            dropField.setFont(SchedulerApp.textFieldFont);
            pickupField.setFont(SchedulerApp.textFieldFont);
            finishField.setFont(SchedulerApp.textFieldFont);
            holidayField.setFont(SchedulerApp.textFieldFont);
            companyTravelField.setFont(SchedulerApp.textFieldFont);
            headerTopLeftField.setFont(SchedulerApp.textFieldFont);
            headerTopCenterField.setFont(SchedulerApp.textFieldFont);
            headerTopRightField.setFont(SchedulerApp.textFieldFont);
            headerBottomLeftField.setFont(SchedulerApp.textFieldFont);
            headerBottomCenterField.setFont(SchedulerApp.textFieldFont);
            headerBottomRightField.setFont(SchedulerApp.textFieldFont);
            footerTopLeftField.setFont(SchedulerApp.textFieldFont);
            footerTopCenterField.setFont(SchedulerApp.textFieldFont);
            footerTopRightField.setFont(SchedulerApp.textFieldFont);
        }
    }

    /**
     * Formats size, name and style. A 12-point bold Arial font gives "12 pt. Arial ( Bold )", a
     * plain one gives just "12 pt. Arial", and bold plus italic adds "( Bold, Italic )".
     */
    private final String describeFont(Font theFont) {
        String fontText = Integer.toString(theFont.getSize()) + " pt. "
                + theFont.getName();
        if (theFont.isBold() && theFont.isItalic()) {
            fontText += (" ( Bold, Italic )");
        } else if (theFont.isBold()) {
            fontText += (" ( Bold )");
        } else if (theFont.isItalic()) {
            fontText += (" ( Italic )");
        }
        return fontText;
    }

    /**
     * Writes straight into the live preferences object, so both Preview and OK change the
     * document's settings. Abbreviations are trimmed, while template texts are stored as typed,
     * spaces included. Nothing is written when no document is open.
     */
    private final void writeFieldsToPrefs() {
        if (!SchedulerApp.isDocumentOpen()) {
            return;
        }

        DoodPreferences doodPreferences
                = SchedulerApp.getDocument().getDoodPreferences();

        doodPreferences.setStartCode(startField.getText().trim());
        doodPreferences.setWorkCode(workField.getText().trim());
        doodPreferences.setHoldCode(holdField.getText().trim());
        doodPreferences.setDropCode(dropField.getText().trim());
        doodPreferences.setPickupCode(pickupField.getText().trim());
        doodPreferences.setFinishCode(finishField.getText().trim());
        doodPreferences.setHolidayCode(holidayField.getText().trim());
        doodPreferences.setCompanyTravelCode(companyTravelField.getText().trim());
        doodPreferences.setSkipNames(skipNamesCheckBox.isSelected());
        doodPreferences.setFittingCode(fittingField.getText().trim());
        doodPreferences.setRehearsalCode(rehearsalField.getText().trim());
        doodPreferences.setTravelCode(travelField.getText().trim());
        doodPreferences.setPrintDood(printCheckBox.isSelected());

        doodPreferences.setTitle(headerTopLeftField.getText());
        doodPreferences.setSubtitle(headerTopCenterField.getText());
        doodPreferences.setFooter(headerTopRightField.getText());
        doodPreferences.setCaption(headerBottomLeftField.getText());
        doodPreferences.setLabel(headerBottomCenterField.getText());
        doodPreferences.setNote(headerBottomRightField.getText());
        doodPreferences.setRemark(footerTopLeftField.getText());
        doodPreferences.setPrefix(footerTopCenterField.getText());
        doodPreferences.setSuffix(footerTopRightField.getText());

        // headerFont and footerFont hold the last font-button choice, or the values populateFields
        // loaded.
        doodPreferences.setFont(headerFont);

        doodPreferences.setPrintFont(footerFont);
    }

    /**
     * Snapshots the open-time preference values into the ...Abbrev and ...Cache fields. With no
     * document open the snapshot fields keep their default values of null and false.
     */
    private final void cacheFields() {
        if (!SchedulerApp.isDocumentOpen()) {
            return;
        }

        DoodPreferences doodPreferences
                = SchedulerApp.getDocument().getDoodPreferences();

        startAbbrev = doodPreferences.getStartCode();
        workAbbrev = doodPreferences.getWorkCode();
        holdAbbrev = doodPreferences.getHoldCode();
        dropAbbrev = doodPreferences.getDropCode();
        pickupAbbrev = doodPreferences.getPickupCode();
        finishAbbrev = doodPreferences.getFinishCode();
        holidayAbbrev = doodPreferences.getHolidayCode();
        companyTravelAbbrev = doodPreferences.getCompanyTravelCode();
        skipNames = doodPreferences.isSkipNames();
        fittingAbbrev = doodPreferences.getFittingCode();
        rehearsalAbbrev = doodPreferences.getRehearsalCode();
        travelAbbrev = doodPreferences.getTravelCode();
        printDood = doodPreferences.isPrintDood();

        headerTopLeftCache = doodPreferences.getTitle();
        headerTopCenterCache = doodPreferences.getSubtitle();
        headerTopRightCache = doodPreferences.getFooter();
        headerBottomLeftCache = doodPreferences.getCaption();
        headerBottomCenterCache = doodPreferences.getLabel();
        headerBottomRightCache = doodPreferences.getNote();
        footerTopLeftCache = doodPreferences.getRemark();
        footerTopCenterCache = doodPreferences.getPrefix();
        footerTopRightCache = doodPreferences.getSuffix();

        headerFontCache = doodPreferences.getFont(); 

        footerFontCache = doodPreferences.getPrintFont(); 
    }

    /**
     * Writes the snapshot back into the preferences, undoing Preview writes when the user cancels
     * or closes. Only the preferences change; the widgets keep what the user typed.
     */
    private final void restoreCachedFields() {
        if (!SchedulerApp.isDocumentOpen()) {
            return;
        }

        DoodPreferences doodPreferences
                = SchedulerApp.getDocument().getDoodPreferences();

        doodPreferences.setStartCode(startAbbrev);
        doodPreferences.setWorkCode(workAbbrev);
        doodPreferences.setHoldCode(holdAbbrev);
        doodPreferences.setDropCode(dropAbbrev);
        doodPreferences.setPickupCode(pickupAbbrev);
        doodPreferences.setFinishCode(finishAbbrev);
        doodPreferences.setHolidayCode(holidayAbbrev);
        doodPreferences.setCompanyTravelCode(companyTravelAbbrev);
        doodPreferences.setSkipNames(skipNames);
        doodPreferences.setFittingCode(fittingAbbrev);
        doodPreferences.setRehearsalCode(rehearsalAbbrev);
        doodPreferences.setTravelCode(travelAbbrev);
        doodPreferences.setPrintDood(printDood);

        doodPreferences.setTitle(headerTopLeftCache);
        doodPreferences.setSubtitle(headerTopCenterCache);
        doodPreferences.setFooter(headerTopRightCache);
        doodPreferences.setCaption(headerBottomLeftCache);
        doodPreferences.setLabel(headerBottomCenterCache);
        doodPreferences.setNote(headerBottomRightCache);
        doodPreferences.setRemark(footerTopLeftCache);
        doodPreferences.setPrefix(footerTopCenterCache);
        doodPreferences.setSuffix(footerTopRightCache);

        doodPreferences.setFont(headerFontCache);
        doodPreferences.setPrintFont(footerFontCache);
    }

    /**
     * Runs each of the nine template texts through TemplateParser.isValidPlain and collects
     * unresolvedPlain output for every failure into one message. A non-blank message asks the user
     * to confirm, and any answer other than OK returns false so the caller stops. With no warnings
     * it returns true without a dialog. Both OK and Preview call it.
     */
    public boolean validateFields() {

        String warningMsg = "";
        // One parser instance serves all nine checks.
        TemplateParser displayWriter = new TemplateParser();

        if (!displayWriter.isValidPlain(headerTopLeftField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(headerTopLeftField.getText());
        }

        if (!displayWriter.isValidPlain(headerTopCenterField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(headerTopCenterField.getText());
        }

        if (!displayWriter.isValidPlain(headerTopRightField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(headerTopRightField.getText());
        }

        if (!displayWriter.isValidPlain(headerBottomLeftField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(headerBottomLeftField.getText());
        }

        if (!displayWriter.isValidPlain(headerBottomCenterField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(headerBottomCenterField.getText());
        }

        if (!displayWriter.isValidPlain(headerBottomRightField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(headerBottomRightField.getText());
        }

        if (!displayWriter.isValidPlain(footerTopLeftField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(footerTopLeftField.getText());
        }

        if (!displayWriter.isValidPlain(footerTopCenterField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(footerTopCenterField.getText());
        }

        if (!displayWriter.isValidPlain(footerTopRightField.getText())) {
            warningMsg += displayWriter.unresolvedPlain(footerTopRightField.getText());
        }

        // The message is trimmed before the test, so whitespace-only output from unresolvedPlain
        // raises no dialog.
        if (warningMsg.trim().length() > 0) {

            if (Dialogs.showConfirm("The following interpreted text "
                    + "field(s) is not recognized: \n\n" + warningMsg + "\nClick Cancel to edit or OK to continue.\n\n",
                    "Warning Message") != JOptionPane.OK_OPTION) {

                return false;
            }
        }

        return true;
    }

    /**
     * Returns "" as soon as the session, element store, category registry or category name list is
     * null or empty.
     */
    private final String findInvalidField() {
        AppSession session = SchedulerApp.getDocument();
        ArrayList invalidFieldList = new ArrayList();

        if (session == null) {
            return "";
        }

        ElementStore allStampsStore = session.getElements();

        if (allStampsStore == null) {
            return "";
        }

        CategoryRegistry controller = session.getCategories();

        if (controller == null) {
            return "";
        }

        String[] categoryList = controller.getCategoryNames(true);

        if (categoryList == null || categoryList.length <= 0){
            return "";
        }

        String nameWrong = "";

        // first category holding an element with a non-empty name
        for (String nextCategory : categoryList) {
            // Categories are scanned in the order getCategoryNames(true) returns them, and empty
            // ones are skipped. Within a category the loop stops at the first element whose name
            // Utility.isEmpty rejects, and that category's name is returned. For example, with
            // categories A and B where only B holds such an element, the result is "B". Each entry
            // is cast to Element2, so the store must hold only that type.
            Vector allStamps
                    = allStampsStore.getSortedElementsInCategory(nextCategory);
            if (allStamps.size() > 0) {
                boolean categoryOK = true;
                for (int i = 0, n = allStamps.size(); i < n && categoryOK; i++) {

                    Element2 nextStamp
                            = (Element2) allStamps.get(i);
                    categoryOK = Utility.isEmpty(nextStamp.getName());
                }
                if (!categoryOK) {
                    nameWrong = nextCategory;
                    break;
                }
            }
        }

        return nameWrong;
    }

    private static final int NORMAL_STYLE = 0x1;
    private static final int ON_MODE = 0x2;

    private static final int TABLE_CELL_GAP = 4;
    private static final int HEADER_COLUMNS = 25;
    /**
     * A shared cap used by every template limiter and by insertField's length test.
     */
    private static final int MAX_TEXT_LENGTH = 100;
    /**
     * Column width for all nine template fields and both font display fields.
     */
    private static final int FOOTER_COLUMNS = 25;

    /**
     * Window-property key used by both saveWindowSettings and restoreWindowSettings.
     */
    private static final String PREFERENCE_KEY = "ScheduleDOODPreferenceWindow";
    /**
     * Built in buildMainPanel, and also the component handed to printComponent during page setup.
     */
    private PrintablePanel mainPanel;
    /**
     * The abbreviation fields are created at declaration, so they exist before any constructor
     * code runs. abbreviationFields holds these same instances.
     */
    private JTextField startField = new JTextField(5);
    private JTextField workField = new JTextField(5);
    private JTextField holdField = new JTextField(5);
    private JTextField dropField = new JTextField(5);
    private JTextField pickupField = new JTextField(5);
    private JTextField finishField = new JTextField(5);
    private JTextField holidayField = new JTextField(5);
    private JTextField companyTravelField = new JTextField(5);
    private JTextField rehearsalField = new JTextField(5);
    private JTextField travelField = new JTextField(5);
    private JTextField fittingField = new JTextField(5);
    /**
     * Created in buildAbbreviationPanel, so these stay null until buildMainPanel has run.
     */
    private JCheckBox skipNamesCheckBox;
    private JCheckBox printCheckBox;
    private JButton pageSetupButton;
    /**
     * Created in buildBottomPanel, and read by the constructor and by addActionListeners.
     */
    private OkCancelBar okCancelBar;
    private JButton headerFontButton;
    /**
     * The template and font-display fields, like the abbreviation fields, exist from construction
     * and are configured by the header and footer builders.
     */
    private JTextField headerFontField = new JTextField();
    private JTextField headerTopLeftField = new JTextField();
    private JTextField headerTopCenterField = new JTextField();
    private JTextField headerTopRightField = new JTextField();
    private JTextField headerBottomLeftField = new JTextField();
    private JTextField headerBottomCenterField = new JTextField();
    private JTextField headerBottomRightField = new JTextField();
    private JButton footerFontButton;
    private JTextField footerFontField = new JTextField();
    private JTextField footerTopLeftField = new JTextField();
    private JTextField footerTopCenterField = new JTextField();
    private JTextField footerTopRightField = new JTextField();

    /**
     * Created in buildInsertButtonPanel. ButtonActionListener matches events against these
     * references by identity.
     */
    public JButton insertStartButton;
    public JButton insertWorkButton;
    public JButton insertHoldButton;
    public JButton insertDropButton;
    public JButton insertPickupButton;
    public JButton insertFinishButton;
    public JButton insertHolidayButton;
    public JButton insertCompanyTravelButton;
    public JButton insertRehearsalButton;
    public JButton insertTravelButton;
    public JButton insertFittingButton;
    public JButton insertExtraButton;
    public JButton previewButton;

    /**
     * Working fonts changed by the font buttons. populateFields replaces these Arial defaults when
     * a document is open.
     */
    public Font headerFont = new Font("Arial", Font.BOLD, 12);
    public Font footerFont = new Font("Arial", Font.BOLD, 12);

    /**
     * Raw lists of the template fields, filled in initFieldLists.
     */
    private ArrayList headerFields;
    private ArrayList footerFields;

    /**
     * The template field that last lost focus. focusLost leaves at most one of this pair non-null.
     */
    private JTextField activeHeaderField = null;
    private JTextField activeFooterField = null;
    /**
     * Caret and selection saved from that field and consumed by insertField, which advances
     * caretPos and zeroes the selection after use.
     */
    private int caretPos = 0;
    private int selectionStart = 0;
    private int selectionEnd = 0;

    /**
     * Open-time snapshot filled by cacheFields and written back by restoreCachedFields.
     */
    private String startAbbrev;
    private String workAbbrev;
    private String holdAbbrev;
    private String dropAbbrev;
    private String pickupAbbrev;
    private String finishAbbrev;
    private String holidayAbbrev;
    private String companyTravelAbbrev;
    private boolean skipNames;
    private String fittingAbbrev;
    private String rehearsalAbbrev;
    private String travelAbbrev;
    private boolean printDood;
    private String headerTopLeftCache;
    private String headerTopCenterCache;
    private String headerTopRightCache;
    private String headerBottomLeftCache;
    private String headerBottomCenterCache;
    private String headerBottomRightCache;
    private String footerTopLeftCache;
    private String footerTopCenterCache;
    private String footerTopRightCache;
    private Font headerFontCache;
    private Font footerFontCache; 

    /**
     * Pairs each abbreviation field with the name used in checkAbbreviations messages. Field
     * initializers run in textual order, so the text fields declared above already hold their
     * instances here. Array order decides which field is reported first when several fail.
     */
    private final Object[][] abbreviationFields = new Object[][]{
        {startField, "Start"},
        {workField, "Work"},
        {holdField, "Hold"},
        {dropField, "Drop"},
        {pickupField, "Pickup"},
        {finishField, "Finish"},
        {holidayField, "Holiday"},
        {companyTravelField, "Company Travel"},
        {rehearsalField, "Rehearsal"},
        {travelField, "Travel"},
        {fittingField, "Fitting"},
    };

    /**
     * A JPanel that forwards configurePage to its delegate, this frame, and swallows
     * DoodPrintException. Because it is itself a PageFormatCallback, the panel handed to
     * printComponent can report the chosen format back.
     */
    private static final class PrintablePanel extends JPanel
            implements PageFormatCallback {

        private PageFormatCallback delegate;

        private PrintablePanel(PageFormatCallback delegate,
                LayoutManager layout) {
            super(layout);
            this.delegate = delegate;
        }

        @Override
        public void configurePage(PageFormat pf) {
            try {
                delegate.configurePage(pf);
            } catch (DoodPrintException rf) {
            }
        }
    }

    /**
     * An OK/Cancel pair placed at the east edge. On macOS Cancel comes first, elsewhere OK comes
     * first.
     */
    private final class OkCancelBar extends JPanel {
        // LAYOUT CONSTANTS
        private static final int HGAP = 10;
        private static final int VGAP = 0;

        private JButton okButton;
        private JButton cancelButton;

        private OkCancelBar() {
            buildButtons();
        }

        private final void buildButtons() {
            try {
            setLayout(new BorderLayout());
            // A GridLayout with one row and 0 columns puts the buttons in a single row of
            // equal-width cells, HGAP pixels apart.
            JPanel buttonPanel = new JPanel(new GridLayout(1, 0,
                    HGAP, VGAP));
            okButton = new JButton("OK");
            cancelButton = new JButton("Cancel");
            if (PlatformUtils.isMac()) {
                buttonPanel.add(cancelButton);
                buttonPanel.add(okButton);
            } else {
                buttonPanel.add(okButton);
                buttonPanel.add(cancelButton);
            }
            add(buttonPanel, BorderLayout.EAST);
            } catch (DoodPrintException rf) {
            }
        }

        private final JButton getOkButton() {
            return okButton;
        }

        private final JButton getCancelButton() {
            return cancelButton;
        }
    } // END class OkCancelBar

    // Remembers the header or footer field that last lost focus, with its
    // caret position and selected range, so the insert buttons can put a
    // field tag there:
    class FieldFocusListener extends FocusAdapter {

        public FieldFocusListener() {
        }

        /**
         * Clears both remembered fields first, so a later insert targets only the field losing
         * focus now. The listener is attached only to template fields. Clicking an insert button
         * therefore records that field as the target, and focus moving between other components
         * leaves the record alone.
         */
        @Override
        public void focusLost(FocusEvent event) {
            try {
            activeHeaderField = null;
            activeFooterField = null;

            Object source = event.getSource();

            if (headerFields.contains(source)) {
                activeHeaderField = (JTextField) source;
                // Caret and selection are saved before the text is rewritten below.
                caretPos = activeHeaderField.getCaretPosition();
                selectionStart = activeHeaderField.getSelectionStart();
                selectionEnd = activeHeaderField.getSelectionEnd();

                // Each time focus leaves a template field, its text is replaced with
                // TemplateParser.replacePlain output.
                String contents = new TemplateParser().replacePlain(activeHeaderField.getText());
                activeHeaderField.setText(contents);
            } else if (footerFields.contains(source)) {
                // Same capture for a footer field. It shares caretPos and the selection fields
                // with the header branch.
                activeFooterField = (JTextField) source;
                caretPos = activeFooterField.getCaretPosition();
                selectionStart = activeFooterField.getSelectionStart();
                selectionEnd = activeFooterField.getSelectionEnd();

                String contents = new TemplateParser().replacePlain(activeFooterField.getText());
                activeFooterField.setText(contents);
            } else {
                selectionStart = 0;
                selectionEnd = 0;
            }
            } catch (DoodPrintException rf) {
            }
        }
    }

    // Handles the insert, preview and font buttons
    class ButtonActionListener
            implements ActionListener {

        public ButtonActionListener() {
        }

        /**
         * Dispatches by event source identity. Each insert button passes the same ReportColumns
         * label it shows as its caption. An event from any other source does nothing.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            try {
            Object source = event.getSource();
            
            if (source == insertStartButton) {
                insertField(event, ReportColumns.TIME_LABEL);
            } else if (source == insertWorkButton) {
                insertField(event, ReportColumns.TODAYS_DATE_LABEL);
            } else if (source == insertHoldButton) {
                insertField(event, ReportColumns.PAGE_NUMBER_LABEL);
            } else if (source == insertDropButton) {
                insertField(event, ReportColumns.TOTAL_PAGES_LABEL);
            } else if (source == insertPickupButton) {
                insertField(event, ReportColumns.FILE_NAME_LABEL);
            } else if (source == insertFinishButton) {
                insertField(event, ReportColumns.REPORT_NAME_LABEL);
            } else if (source == insertHolidayButton) {
                insertField(event, ReportColumns.COMPANY_LABEL);
            } else if (source == insertCompanyTravelButton) {
                insertField(event, ReportColumns.EPISODE_NO_LABEL);
            } else if (source == insertRehearsalButton) {
                insertField(event, ReportColumns.PICTURE_TITLE_LABEL);
            } else if (source == insertTravelButton) {
                insertField(event, ReportColumns.PREPARED_BY_LABEL);
            } else if (source == insertFittingButton) {
                insertField(event, ReportColumns.SCRIPT_DATED_LABEL);
            } else if (source == insertExtraButton) {
                insertField(event, ReportColumns.SCRIPT_VERSION_LABEL);
            } else if (source == previewButton) {
                onPreview(event);
            } else if (source == headerFontButton) {
                onHeaderFontClicked(event);
            } else if (source == footerFontButton) {
                onFooterFontClicked(event);
            }
            } catch (DoodPrintException rf) {
            }
        }
    }
}
