/*
 * Shows a modal settings dialog that edits one StripLayout: its name, orientation, est-time banner
 * flag, strip width and height (preset or custom), header width, fonts for three strip styles, and
 * the day-break template text. The constructor builds the controls, then loadSettings copies the
 * layout's values into them and into an originalLayout snapshot, and only then are listeners
 * attached. On OK, validateInput checks the name and numeric ranges, collectChanges builds
 * editedLayout from the controls and compares it with the snapshot, and applyChanges writes back
 * into the StripLayout only when they differ. Token buttons insert "{label}" into the day-break
 * field at the caret and selection that TextFocusListener saved when that field lost focus.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*************************************************************************/ /*
 *     This class creates a dialog that allows the user to set the     *
 *     strip layout settings i.e., the name, orientation, height,      *
 *     width, header width, fonts and day break text.                  *
   ************************************************************************/

@SuppressWarnings("serial")
public final class StripLayoutSettingsDialog extends FontSettingsDialog implements Lifecycle, Resizable {

    /**
     * Assigned once in the static initializer below; it stays null when the logger lookup throws
     * DataException2.
     */
    private static final LogService.Log logger;

  static {
    // A local is used so the final field is assigned exactly once, after the try, whichever way
    // the lookup ends.
    LogService.Log l = null;
      try {
          l = LogService.getInstance().getLogger(StripLayoutSettingsDialog.class);
      } catch (DataException2 e) {
      }
    logger = l;
  }


	/*
	 *	 Constants.
	 */

    private static final String WINDOW_KEY = "StripDesignerSettingsDialog";
    private static final String DIALOG_TITLE = "Strip Layout Settings";

    /**
     * Pixel size that restoreBounds uses to center the dialog over its owner before stored window
     * properties are read.
     */
    private int dialogWidth = 300;
    private int dialogHeight = 350;

    /**
     * Preset strip widths, matched exactly against the loaded width in loadSettings and written
     * back by collectChanges; a loaded width equal to none of them selects Custom.
     */
    private static final float WIDTH_11 = 11.f;
    private static final float WIDTH_14 = 14.f;
    private static final float WIDTH_15 = 15.f;
    private static final float WIDTH_18 = 18.f;
	
    /**
     * Preset heights of 3/8, 1/2, 5/8 and 3/4 inch are exact binary fractions, so the float ==
     * tests in loadSettings match when the stored value is one of them.
     */
    private static final float HEIGHT_3_8 = .375f;
    private static final float HEIGHT_1_2 = .5f;
    private static final float HEIGHT_5_8 = .625f;
    private static final float HEIGHT_3_4 = .75f;

    /**
     * Inclusive bounds used by isCustomWidthValid and isCustomHeightValid: "0.05" fails, while
     * "0.1" and "24" pass.
     */
    private static final float MIN_CUSTOM_WIDTH = .1f;
    private static final float MAX_CUSTOM_WIDTH = 24.f;
    private static final float MIN_CUSTOM_HEIGHT = .1f;
    private static final float MAX_CUSTOM_HEIGHT = 24.f;
    /**
     * The lower bound is used in validation, but the upper validation limit is pageWidth;
     * MAX_HEADER_WIDTH only clamps the value shown by loadSettings.
     */
    private static final float MIN_HEADER_WIDTH = 0.0f;
    private static final float MAX_HEADER_WIDTH = 24.f;

	
    /*
	 *	 Result codes (0 = OK, 2 = cancel).
	 */

    private int result = 2;

    /**
     * Printable page width in inches, set by loadSettings; it is the upper limit that
     * isHeaderWidthValid and showHeaderWidthError use.
     */
    private double pageWidth;
    /**
     * The layout being edited; applyChanges writes into it directly, so the caller sees new values
     * only after an OK press that found a difference.
     */
    private final StripLayout stripSettings;
    /**
     * Snapshot of the values as loaded, used as the baseline for change detection and as the
     * starting width and height in collectChanges.
     */
    private LayoutSettings originalLayout;
    /**
     * Rebuilt by collectChanges on each OK press that passes validation; null until then.
     */
    private LayoutSettings editedLayout;
    /**
     * Set through setOriginalName; a name equal to it, ignoring case, is accepted in validateInput
     * even if a layout by that name already exists.
     */
    private String originalName = "";
    /**
     * Makes addNotify grow the dialog by its insets only once, even if the native peer is created
     * again.
     */
    private boolean sized = false;


	/*
	 *	 Containers.
	 */

    private JTextField nameField;
    /**
     * In one ButtonGroup; vertical is written as orientation 0 and horizontal as 1.
     */
    private JRadioButton verticalButton;
    private JRadioButton horizontalButton;
    /**
     * Mirrors StripLayout.isVisible on load and is written back through setVisible.
     */
    private JCheckBox estTimeCheckBox;

	
    /*
	 *	 Size.
	 */


    private JRadioButton width11Button;
    private JRadioButton width14Button;
    private JRadioButton width15Button;
    private JRadioButton width18Button;
    /**
     * The custom field is editable only while this button is selected, through setFieldEnabled.
     */
    private JRadioButton customWidthButton;
    private JTextField customWidthField;


    /*
	 *	 Day Break text and token buttons.
	 */

    private JTextField extraTextField;
		
	/**
	 * Each button inserts its own label, wrapped in braces, into the day-break text through
	 * TokenButtonListener.
	 */
	private JButton scheduleDayButton;
    private JButton shootingDateButton;
    private JButton scriptPagesButton;
    private JButton estTimeTotalButton;
    private JButton weekdayButton;

	/**
	 * This is the token target, set only by TextFocusListener.focusLost.
	 */
	private JTextField focusedField = null;

	/**
	 * Cap on the day-break text, enforced both by the field's FieldLimitDocument and by
	 * insertToken before it inserts.
	 */
	private static final int MAX_TEXT_LENGTH = 128;
	/**
	 * Selection and caret of the token field saved when it last lost focus; insertToken edits at
	 * these positions because clicking a token button has already moved the focus to the button.
	 */
	private int selectionStart = 0;
	private int selectionEnd = 0;
	private int caretPosition = 0;
 
    /**
     * Created when the dialog object is built, so it exists before createDayBreakPanel configures
     * it; the other fields are created inside the panel builders.
     */
    private JTextField dayBreakTextField = new JTextField();
	private static final int DAY_BREAK_COLUMNS = 25;
    /**
     * Raw list of the fields that can receive tokens; filled by createTextFieldList and read by
     * registerFocusListeners and TextFocusListener.
     */
    private ArrayList textFields;

    private JRadioButton height38Button;
    private JRadioButton height12Button;
    private JRadioButton height58Button;
    private JRadioButton height34Button;
    /**
     * The custom height field is editable only while this button is selected, through
     * setFieldEnabled.
     */
    private JRadioButton customHeightButton;
    private JTextField customHeightField;

    /**
     * Editable only for vertical orientation; when it is disabled, collectChanges stores a header
     * width of 0.
     */
    private JTextField headerWidthField;

    private JButton okButton;
    private JButton cancelButton;
    
    /**
     * Centered default bounds from restoreBounds, replaced by any stored properties for
     * WINDOW_KEY; also passed as the fallback to applyWindowProperties.
     */
    private WindowProperties dialogBounds = null;

    /*
	 *	 Constructor.
	 */

	public StripLayoutSettingsDialog(JComponent parent, StripLayout pgSize) {
		super(parent, true);
		this.setTitle(DIALOG_TITLE);
		this.stripSettings = pgSize;
		this.setResizable(false);
		this.setVisible(false); // hide while assembling the gui
		// Must come first, because loadSettings, createTextFieldList and registerListeners all use
		// the components it creates.
		createControls();	// add the various panels and buttons
		// Fills originalLayout, which every OK press later compares against.
		loadSettings();			// load the current settings into the controls
		// Must run before registerListeners, since registerFocusListeners walks this list to
		// attach the focus listener.
		createTextFieldList();  // track the day-break text field
		registerListeners();
		// Pressing Enter in a field triggers OK, so it runs the same validation as a click.
		this.getRootPane().setDefaultButton(okButton);
        logger.info(" Designer settings");
	}


    /**
     * Shows or hides the dialog; a DataException2 from setVisible is swallowed.
     */
    @Override
    public void setActive(boolean a){
        try {
            this.setVisible(a);
        } catch (DataException2 e) {
        }
    }


    @Override
    public void saveWindowSettings() {
        // Stores the bounds under WINDOW_KEY; called when the window frame is closed and from
        // closeDialog.
        try {
            WindowPropertiesUtil.saveWindowProperties(this, WINDOW_KEY);
        } catch (DataException2 e) {
        }
    }


    @Override
    public void restoreWindowSettings() {
        try {
            // Applies the bounds stored under WINDOW_KEY, with dialogBounds as the fallback.
            WindowPropertiesUtil.applyWindowProperties(this, WINDOW_KEY, dialogBounds);
        } catch (DataException2 e) {
        }
    }


    private final void createControls() {
        try {
            // The location is set before the content is built; the size comes later from pack.
            restoreBounds(this.getOwner());
            JPanel p = new JPanel(new BorderLayout());
            this.setContentPane(p);
            p.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

            JPanel settingsPanel = new JPanel(new GridBagLayout());
            int row = 0;
            // Column 0 with row++ stacks the four panels in one column: name and orientation,
            // sizes, fonts, then day break.
            GridBagHelper.addToGrid(settingsPanel, createOrientationPanel(), 0,
                    row++, 0, 0, 0, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(settingsPanel, createSizePanel(), 0, row++, 10, 0,
                    0, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(settingsPanel, createFontPanel(), 0, row++, 10, 0,
                    0, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(settingsPanel, createDayBreakPanel(), 0, row++, 10,
                    0, 10, 0, "C", 'H', 0, 0, 1, 1, 0, 0);

            // Settings fill the center and OK/Cancel sit below them.
            p.add(settingsPanel, BorderLayout.CENTER);
            p.add(createOkCancelPanel(), BorderLayout.SOUTH);
            // pack sizes the dialog from the components' preferred sizes; restoreBounds set only
            // the location.
            this.pack();

            // Save the window properties when the dialog is closed.
            addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    try {
                        // Closing through the window frame does not go through closeDialog, so the
                        // bounds are saved here; result keeps its current value.
                        saveWindowSettings();
                    } catch (DataException2 dataException2) {
                    }
                }
            });
        } catch (DataException2 e) {
        }
    }

    /*
	 *	 Set the bounds of this dialog to be centered in the calling
	 *	 window's bounds, or to the stored window properties.
	 */

	private final void restoreBounds(Window callingWin) {
        try {
            // Centers a dialogWidth by dialogHeight box inside the owner's location and size.
            Point p = PopupLayout.centerPoint(dialogWidth, dialogHeight,
                    callingWin.getLocation(), callingWin.getSize());
            dialogBounds = new WindowProperties((int) p.getX(), (int) p.getY(), dialogWidth, dialogHeight);
            dialogBounds = new WindowProperties((int) p.getX(), (int) p.getY(), dialogWidth, dialogHeight);
            // The centered bounds are passed as the default; stored properties for WINDOW_KEY take
            // their place when present.
            dialogBounds = WindowPropertiesUtil.readWindowProperties(WINDOW_KEY, dialogBounds);

            // Only x and y are applied here; width and height are set later by pack.
            this.setLocation(dialogBounds.getX(), dialogBounds.getY());
        } catch (Exception err){
            // Any failure, including a null owner, leaves the dialog at its default location.
            Tracer.trace("Error in setting dialog parameters!");
        }
	}

	/*
	 *	 Create the overall orientation panel.
	 */
	private final JPanel createOrientationPanel() {
    		// The name row and the options row are separate grids, so their columns size
    		// independently.
    		JPanel orientationPanel = new JPanel(new GridBagLayout());

        	JPanel namePanel = new JPanel(new GridBagLayout());
        	JPanel optionsPanel = new JPanel(new GridBagLayout());
		int row = 0;

		// Wide field; it uses the application's text field font only when SchedulerApp has been
		// initialized.
		nameField = new JTextField(50);
	    	if (SchedulerApp.initialized) {
	    		nameField.setFont(SchedulerApp.textFieldFont);
	    	}

		GridBagHelper.addToGrid(namePanel, new JLabel("Name:"), 0, row, 0, 0, 0, 0,
            			"W", 'N', 0, 0, 1, 1, 0, 0);
        	GridBagHelper.addToGrid(namePanel, nameField, 1, row, 0, 6, 0, 0, "W", 'H',
            			1, 0, 2, 1, 0, 0);

		// Single row of the options grid: label, two orientation buttons, then the est-time check
		// box.
		row = 1;
		verticalButton = new JRadioButton("Vertical");
		horizontalButton = new JRadioButton("Horizontal");
		estTimeCheckBox = new JCheckBox("Display Est. Time In Banners");

		// Grouping makes the two orientation buttons mutually exclusive.
		ButtonGroup direction = new ButtonGroup();
		direction.add(verticalButton);
		direction.add(horizontalButton);

		GridBagHelper.addToGrid(optionsPanel, new JLabel("Orientation:"), 0, row, 10, 0, 0, 0,
			"E", 'N', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(optionsPanel, verticalButton, 1, row, 10, 2, 0, 0,
			"W", 'N', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(optionsPanel, horizontalButton, 2, row, 10, 10, 0, 0,
			"W", 'N', 1, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(optionsPanel, estTimeCheckBox, 3, row, 10, 60, 0, 0,
			"E", 'N', 1, 0, 1, 1, 0, 0);

		row = 0;
		GridBagHelper.addToGrid(orientationPanel, namePanel, 0, row++, 10, 10, 0, 0,
			"W", 'N', 1, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(orientationPanel, optionsPanel, 0, row++, 10, 10, 0, 0,
			"W", 'N', 1, 0, 1, 1, 0, 0);

		return orientationPanel;
	}

	/*
	 *	 Create the overall size panel.
	 */

	private final JPanel createSizePanel()
    {
        try {
            // GridLayout(1, 0, 10, 0) gives one row of equal-width columns with 10-pixel gaps:
            // width, height, then header width.
            JPanel sizePanel = new JPanel(new GridLayout(1, 0, 10, 0));

            sizePanel.add(createWidthPanel());
            sizePanel.add(createHeightPanel());
            sizePanel.add(createHeaderWidthPanel());

            return sizePanel;
        } catch (DataException2 dataException2) {
            return null;
        }
    }

	/*
	 *	 Create the width panel.
	 */

	private final JPanel createWidthPanel()
    {
        try {
            JPanel widthPanel = new JPanel(new GridBagLayout());

            widthPanel.setBorder(
                    BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Width"), BorderFactory.createEmptyBorder(2, 6, 6, 6)));

            // Labels match the WIDTH_ constants that these buttons stand for in loadSettings and
            // collectChanges.
            width11Button = new JRadioButton("11\"");
            width14Button = new JRadioButton("14\"");
            width15Button = new JRadioButton("15\"");
            width18Button = new JRadioButton("18\"");
            customWidthButton = new JRadioButton("Custom:");
            customWidthField = new JTextField(5);

            // Grouping keeps exactly one width choice selected at a time.
            ButtonGroup widthButtons = new ButtonGroup();
            widthButtons.add(width11Button);
            widthButtons.add(width14Button);
            widthButtons.add(width15Button);
            widthButtons.add(width18Button);
            widthButtons.add(customWidthButton);

            GridBagHelper.addToGrid(widthPanel, width11Button, 0, 0, 0, 0, 0, 0, "NW", 'N', 0,
                    0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(widthPanel, width14Button, 0, 1, 4, 0, 0, 0, "NW", 'N', 0,
                    0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(widthPanel, width15Button, 0, 2, 4, 0, 0, 0, "NW", 'N', 0,
                    0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(widthPanel, width18Button, 0, 3, 4, 0, 0, 0, "NW", 'N', 0,
                    0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(widthPanel, customWidthButton, 0, 4, 4, 0, 0, 0, "NW", 'N',
                    0, 0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(widthPanel, customWidthField, 1, 4, 4, 0, 0, 0, "NW", 'N', 1, 1, 1,
                    1, 0, 0);

            // Placeholder selection; loadSettings replaces it with the loaded width.
            width11Button.setSelected(true);
            return widthPanel;
        } catch (DataException2 dataException2) {
            return null;
        }
    }

	/*
	 *	 Create the height panel.
	 */

	private final JPanel createHeightPanel()
    {
        try {
            // Same layout as the width panel, with four height presets and a custom field.
            JPanel heightPanel = new JPanel(new GridBagLayout());

            heightPanel.setBorder(
                    BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Height"), BorderFactory.createEmptyBorder(2, 6, 6, 6)));

            // Create the height buttons
            height38Button = new JRadioButton("3/8\"");
            height12Button = new JRadioButton("1/2\"");
            height58Button = new JRadioButton("5/8\"");
            height34Button = new JRadioButton("3/4\"");
            customHeightButton = new JRadioButton("Custom:");
            customHeightField = new JTextField(5);

            // Add the buttons to a group
            ButtonGroup heightButtons = new ButtonGroup();
            heightButtons.add(height38Button);
            heightButtons.add(height12Button);
            heightButtons.add(height58Button);
            heightButtons.add(height34Button);
            heightButtons.add(customHeightButton);

            // Add the buttons to the panel
            GridBagHelper.addToGrid(heightPanel, height38Button, 0, 0, 0, 0, 0, 0, "NW", 'N', 0, 0, 1,
                    1, 0, 0);
            GridBagHelper.addToGrid(heightPanel, height12Button, 0, 1, 4, 0, 0, 0, "NW", 'N', 0, 0, 1,
                    1, 0, 0);
            GridBagHelper.addToGrid(heightPanel, height58Button, 0, 2, 4, 0, 0, 0, "NW", 'N', 0, 0, 1,
                    1, 0, 0);
            GridBagHelper.addToGrid(heightPanel, height34Button, 0, 3, 4, 0, 0, 0, "NW", 'N', 0, 0, 1,
                    1, 0, 0);
            GridBagHelper.addToGrid(heightPanel, customHeightButton, 0, 4, 4, 0, 0, 0, "NW", 'N', 0,
                    0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(heightPanel, customHeightField, 1, 4, 4, 0, 0, 0, "NW", 'N', 1, 1,
                    1, 1, 0, 0);

            // Make a selection
            height38Button.setSelected(true);

            return heightPanel;
        } catch (DataException2 dataException2) {
            return null;
        }
    }

    /*
	 *	 Create the header width panel.
	 */

	private final JPanel createHeaderWidthPanel()
    {
        try {
            JPanel headerWidthPanel = new JPanel(new GridBagLayout());
            headerWidthPanel.setBorder(
                    BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Header Width"), BorderFactory.createEmptyBorder(2, 6, 6, 6)));

            // Filled by loadSettings and enabled only for vertical orientation.
            headerWidthField = new JTextField(5);

            // Add the header width field to the panel
            GridBagHelper.addToGrid(headerWidthPanel, headerWidthField, 0, 0, 0, 0, 0, 0, "NW", 'N', 1, 1, 1,
                    1, 0, 0);

            return headerWidthPanel;
        } catch (DataException2 dataException2) {
            return null;
        }
    }

	/*
	 *	 Create the font panel.
	 */

	private final JPanel createFontPanel()
    {
        try {
            // Font controls are limited to the banner, day break and area styles of stripSettings.
            return createPanel("Font", stripSettings, new StripStyle[]{StripStyle.BANNER,
                    StripStyle.DAY_BREAK, StripStyle.AREA});
        } catch (DataException2 dataException2) {
            return null;
        }
    }


    private final JPanel createDayBreakPanel() {
        JPanel dayBreakPanel = new JPanel(new BorderLayout());

        dayBreakPanel.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder("Day Break Text"),
                        BorderFactory.createEmptyBorder(10, 2, 10, 2)
                ));

        // Columns set only the preferred width; the length limit comes from the document set next.
        dayBreakTextField.setColumns(DAY_BREAK_COLUMNS);
        dayBreakTextField.setHorizontalAlignment(JTextField.LEFT);
        // The document is replaced before loadSettings calls setText, so the loaded template also
        // passes through the length cap; tab is given as a forbidden character.
        FieldLimitDocument di = new FieldLimitDocument(MAX_TEXT_LENGTH);
        dayBreakTextField.setDocument(di);
        di.setForbiddenChars("\t");

        if (SchedulerApp.initialized) {
            if (extraTextField != null) {
                extraTextField.setFont(SchedulerApp.textFieldFont);
            }
            dayBreakTextField.setFont(SchedulerApp.textFieldFont);
        }

		// Text field on top, token buttons below it.
		dayBreakPanel.add(dayBreakTextField, BorderLayout.NORTH);
		dayBreakPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		return dayBreakPanel;
   	 }

	public JPanel createButtonPanel () {
        try {
            // With two rows set, GridLayout gives five buttons three columns: three buttons in the
            // first row and two in the second.
            JPanel buttonPanel = new JPanel(new GridLayout(2, 3, 10, 10));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));


            // Button text is the same label that insertToken wraps in braces, so the button shows
            // the token it inserts.
            scheduleDayButton = new JButton(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
            shootingDateButton = new JButton(ReportColumns.SHOOTING_DATE_LABEL);
            scriptPagesButton = new JButton(ReportColumns.SCRIPT_PAGES_LABEL);
            estTimeTotalButton = new JButton(ReportColumns.EST_TIME_TOTAL_LABEL);
            weekdayButton = new JButton(ReportColumns.WEEKDAY_LABEL);

            buttonPanel.add(scheduleDayButton);
            buttonPanel.add(shootingDateButton);
            buttonPanel.add(scriptPagesButton);
            buttonPanel.add(estTimeTotalButton);
            buttonPanel.add(weekdayButton);


            return buttonPanel;
        } catch (DataException2 dataException2) {
            return null;
        }
    }

	/**
	 * The buttons must already exist; they are created by createButtonPanel during
	 * createControls.
	 */
	private final void addTokenListeners(ActionListener listener)
    {
        try {
            // One shared listener serves all five buttons and tells them apart by event source.
            scheduleDayButton.addActionListener(listener);
            shootingDateButton.addActionListener(listener);
            scriptPagesButton.addActionListener(listener);
            estTimeTotalButton.addActionListener(listener);
            weekdayButton.addActionListener(listener);
        } catch (DataException2 dataException2) {
        }
    }


	private final void createTextFieldList()
    {
        try {
            // Only the day-break field can receive tokens; a field added here also gets the focus
            // listener and becomes a token target.
            textFields = new ArrayList();
            textFields.add(dayBreakTextField);
        } catch (DataException2 dataException2) {
        }
    }

    private final void registerFocusListeners(TextFocusListener textFocusListener)
    {
        try {
            // Each listed field gets the same listener, which records the field and its caret when
            // the field loses focus.
            for (int idx = 0; idx < textFields.size(); idx++) {
                JTextField textField = (JTextField) textFields.get(idx);
                textField.addFocusListener(textFocusListener);
            }
        } catch (DataException2 dataException2) {
        }
    }

	/*
	 *	 Create the overall OK/Cancel panel.
	 */

	private final JPanel createOkCancelPanel()
    {
        try {
            JPanel okCancelPanel = new JPanel(new BorderLayout());
            JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));

            okButton = new JButton("OK");
            cancelButton = new JButton("Cancel");

            // On Windows the order is OK, Cancel; on other platforms it is Cancel, OK, putting OK
            // at the right.
            boolean isWindows = PlatformUtils.isWindows();
            buttonPanel.add(isWindows ? okButton : cancelButton);
            buttonPanel.add(isWindows ? cancelButton : okButton);

            // EAST keeps the buttons right-aligned at their preferred width.
            okCancelPanel.add(buttonPanel, BorderLayout.EAST);

            return okCancelPanel;
        } catch (DataException2 dataException2) {
            return null;
        }
    }

    /*
	 *	 Register some listeners	.
	 */

	private final void registerListeners()
    {
        try {
            ActionListener l;

            // Enable/disable the header width field if the primary
            // orientation is vertical/horizontal.
            l = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        JRadioButton src = (JRadioButton) ae.getSource();
                        // Header width is editable only for vertical orientation; choosing
                        // horizontal clears the field, and choosing vertical with an empty field
                        // puts "0.0" in it.
                        setFieldEnabled(headerWidthField, src == verticalButton);
                    } catch (DataException2 dataException2) {
                    }
                }
            };

            verticalButton.addActionListener(l);
            horizontalButton.addActionListener(l);

            // Enable/disable custom width field if custom radio button
            // is on/off.

            l = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        JRadioButton src = (JRadioButton) ae.getSource();
                        // Any preset clears and disables the custom width field; choosing Custom
                        // re-enables it, with "0.0" if it was empty.
                        setFieldEnabled(customWidthField, src == customWidthButton);
                    } catch (DataException2 dataException2) {
                    }
                }
            };

            width11Button.addActionListener(l);
            width14Button.addActionListener(l);
            width15Button.addActionListener(l);
            width18Button.addActionListener(l);
            customWidthButton.addActionListener(l);

            // Enable/disable custom height field if custom radio button
            // is on/off.

            l = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        JRadioButton src = (JRadioButton) ae.getSource();
                        // Same pattern for height: only Custom enables the custom height field.
                        setFieldEnabled(customHeightField, src == customHeightButton);
                    } catch (DataException2 dataException2) {
                    }
                }
            };

            height38Button.addActionListener(l);
            height12Button.addActionListener(l);
            height58Button.addActionListener(l);
            height34Button.addActionListener(l);
            customHeightButton.addActionListener(l);

            // Capture the new settings.

            l = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Failed validation keeps the dialog open; valid input closes it whether or
                    // not anything changed, but result becomes 0 and the layout is written only
                    // when collectChanges finds a difference.
                    if (validateInput()) {
                        if (collectChanges()) {
                            // 0 means OK with changes applied.
                            result =  (0);
                            applyChanges();
                        }
                        closeDialog();
                    }
                }
            };
            okButton.addActionListener(l);

            // Cancel out.

            l = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        // 2 means cancel; stripSettings is not touched.
                        result =  (2);
                        closeDialog();
                    } catch (DataException2 dataException2) {
                    }
                }
            };

            cancelButton.addActionListener(l);

            // Both calls need the token buttons and textFields that createControls and
            // createTextFieldList have already built.
            addTokenListeners(new TokenButtonListener());
            registerFocusListeners(new TextFocusListener());
        } catch (DataException2 dataException2) {
        }
    }

	public final void insertToken(ActionEvent e, String token) {
		// Does nothing until a token field has lost focus at least once, because focusedField is
		// set only by TextFocusListener.
		if (focusedField != null) {
			String textFieldContents = focusedField.getText();
			String tokenText = "{" + token + "}";

			// The length check counts the text before any selected part is removed, so a
			// replacement near the 128-character cap can be refused.
			if (textFieldContents.length() + tokenText.length() > MAX_TEXT_LENGTH) {
				AppLogger2.logInfo("Maximum allowed characters are " + Integer.toString(MAX_TEXT_LENGTH) +
								      ".", "Exceeding Limit !");

				return;
			}
			
			// With "abcdef" and a saved selection 0 to 3, the text becomes "def", the caret
			// becomes 0, and token X then gives "{X}def" with the caret at 3.
			if (selectionStart != selectionEnd) {
				String temp = textFieldContents.substring(0, selectionStart);
				temp += textFieldContents.substring(selectionEnd);
				textFieldContents = temp;
				caretPosition = selectionStart;
				// Clearing the selection means a second click inserts at the new caret instead of
				// removing text again.
				selectionStart = 0;
				selectionEnd = 0;
			}
			// Without a selection, "Day " with the caret at 4 and token X becomes "Day {X}".
			String temp = textFieldContents.substring(0, caretPosition) + tokenText +
				      textFieldContents.substring(caretPosition);
			focusedField.setText(temp);
			// Moving the saved caret past the token makes repeated clicks append in order, for
			// example "{A}{B}".
			caretPosition += tokenText.length();
			focusedField.setCaretPosition(caretPosition);
		}
	}

    /*
	 *	 Enable or disable a text field; a disabled field is cleared and
	 *	 an enabled empty field gets "0.0".
	 */

    private static void setFieldEnabled(JTextField field, boolean enable)
    {
        // A disabled field is cleared, so collectChanges and validation do not read stale text
        // from it.
        if (!enable) {
            field.setText("");
        } else if (field.getText().trim().length() == 0) {
            // Putting "0.0" in keeps an enabled field parseable; it fails the custom size check
            // (below 0.1) but passes the header width check.
            field.setText("0.0");
        }
        // Both flags are set because the isValid methods and collectChanges test editability, not
        // enablement.
        field.setEditable(enable);
        field.setEnabled(enable);
    }

    /*
     *	 Load the up-front settings.
     */

    private final void loadSettings()
    {

        // The imageable width is converted to inches and becomes the upper limit for a valid
        // header width.
        pageWidth = PageUnits.toInches(stripSettings.printSettings.getPageFormat().getImageableWidth());
        originalLayout = new LayoutSettings();

        // Height and width.
        float visibleStripHeight = stripSettings.getStripWidth();
        float visibleStripWidth = stripSettings.getStripHeight();

        originalLayout.setHeight(visibleStripHeight);
        originalLayout.setWidth(visibleStripWidth);

        // The custom fields are cleared so that a preset match leaves them empty before
        // setFieldEnabled disables them.
        customHeightField.setText("");
        customWidthField.setText("");

        // Every preset is deselected first, then the matching branch below selects one button in
        // each group.
        height12Button.setSelected(false);
        height58Button.setSelected(false);
        height34Button.setSelected(false);
        height38Button.setSelected(false);
        width11Button.setSelected(false);
        width14Button.setSelected(false);
        width15Button.setSelected(false);
        width18Button.setSelected(false);

        // Exact matches only: 0.5 selects the 1/2" button, while 0.4 selects Custom and shows
        // "0.4" in the field.
        if (visibleStripHeight == HEIGHT_3_8) {
            height38Button.setSelected(true);
        } else if (visibleStripHeight == HEIGHT_1_2) {
            height12Button.setSelected(true);
        } else if (visibleStripHeight == HEIGHT_5_8) {
            height58Button.setSelected(true);
        } else if (visibleStripHeight == HEIGHT_3_4) {
            height34Button.setSelected(true);
        } else {
            customHeightButton.setSelected(true);
            customHeightField.setText(String.valueOf(visibleStripHeight));
        }

        // The custom height field stays editable only if the value fell through to Custom.
        setFieldEnabled(customHeightField, customHeightButton.isSelected());

        // Same exact matching for width: 14 selects 14", and 12 selects Custom with "12.0".
        if (visibleStripWidth == WIDTH_11) {
            width11Button.setSelected(true);
        } else if (visibleStripWidth == WIDTH_14) {
            width14Button.setSelected(true);
        } else if (visibleStripWidth == WIDTH_15) {
            width15Button.setSelected(true);
        } else if (visibleStripWidth == WIDTH_18) {
            width18Button.setSelected(true);
        } else {
            customWidthButton.setSelected(true);
            customWidthField.setText(String.valueOf(visibleStripWidth));
        }

        setFieldEnabled(customWidthField, customWidthButton.isSelected());

        // Header width.
        double scaledResolution = stripSettings.getScaledResolution();
        // The value is clamped to the range 0 to MAX_HEADER_WIDTH, so a stored 30 shows as 24.0
        // and a negative value shows as 0.0.
        scaledResolution = Math.min(MAX_HEADER_WIDTH, Math.max(0.0, NumberRounder.round(
                scaledResolution, 2)));

        headerWidthField.setText(String.valueOf(scaledResolution));
        // The baseline gets the same clamped value that the field shows.
        originalLayout.setHeaderWidth(scaledResolution);

        // Orientation.
        verticalButton.setSelected(false);
        horizontalButton.setSelected(false);
        // Orientation 0 selects vertical; any other value selects horizontal.
        if (stripSettings.getOrientation() == 0) {
            verticalButton.setSelected(true);
        } else {
            horizontalButton.setSelected(true);
        }
      	originalLayout.setOrientation(stripSettings.getOrientation());
        // Header width is editable only when the loaded orientation is vertical.
        setFieldEnabled(headerWidthField, verticalButton.isSelected());

        originalLayout.setDisplayEstTime(stripSettings.isVisible());
        estTimeCheckBox.setSelected(stripSettings.isVisible());

        nameField.setText(stripSettings.getLayoutName());
        originalLayout.setName(stripSettings.getLayoutName());

        // Fonts.
        Set<StripStyle> styles = stripSettings.getStripStyles();
        // Every style the strip reports is copied into the snapshot's font map, so
        // LayoutSettings.equals can detect font edits.
        for (StripStyle style : styles) {
            FontSetting fs = stripSettings.getStyle(style);
            originalLayout.setAttribute(style, fs);
        }
        // The template goes through the limiting document set in createDayBreakPanel.
        dayBreakTextField.setText(stripSettings.getFooterTemplate());
        originalLayout.setDayBreakText(stripSettings.getFooterTemplate());
    }

	@Override
	public void setVisible(boolean tag) {
        try {
            super.setVisible(tag);
        } catch (DataException2 dataException2) {
        }
    }


    @Override
    public void addNotify() {
        try {
            // The size is read before super.addNotify, while the insets are still unknown.
            Dimension size = this.getSize();
            super.addNotify();

            if (sized)
                return;

            // Once the peer exists the insets are known, so the dialog grows by them: a 300 by 350
            // content size with insets of 30 at the top and 8 elsewhere becomes 316 by 388.
            sized = true;
            Insets insets = this.getInsets();
            this.setSize(insets.left + insets.right + size.width,
                    insets.top + insets.bottom + size.height);

        } catch (DataException2 dataException2) {
        }
    }

    /*
	 *	 Custom width is valid if it is:
	 *
	 *	 	- not empty
	 *	 	- >= MIN_CUSTOM_WIDTH and <= MAX_CUSTOM_WIDTH
	 */

	private final boolean isCustomWidthValid() {
        // A disabled field counts as valid; validateInput calls this only when Custom is selected.
        if (!customWidthField.isEditable())
            return true;
		String text = customWidthField.getText().trim();
		// Empty text, text that is not a number such as "abc", and out-of-range values all end at
		// the false return below; "12.5" returns true.
		if (text.length() > 0) {
			try {
				float val = Float.valueOf(text);
				if (val >= MIN_CUSTOM_WIDTH && val <= MAX_CUSTOM_WIDTH) {
					return true;
				}
            } catch (NumberFormatException ignore) {
				// Don't throw here. False return value will ultimately
				// complain to the user.
			}
		}
		return false;
	}

	/*
	 *	 Custom height is valid if it is:
	 *
	 *	 	- not empty
	 *	 	- >= MIN_CUSTOM_HEIGHT and <= MAX_CUSTOM_HEIGHT
	 */

	private final boolean isCustomHeightValid() {
        // Same rules as isCustomWidthValid, applied to the height field and the height bounds.
        if (!customHeightField.isEditable())
            return true;
		String text = customHeightField.getText().trim();
		if (text.length() > 0) {
			try {
				float val = Float.valueOf(text);
				if (val >= MIN_CUSTOM_HEIGHT && val <= MAX_CUSTOM_HEIGHT) {
					return true;
				}
            } catch (NumberFormatException ignore) {
				// Don't throw here. False return value will ultimately
				// complain to the user.
			}
		}
		return false;
	}

    /*
     * Header width is valid if it is:
     *
     *  - not empty
     *  - >= MIN_HEADER_WIDTH and <= the page width
     */

    private final boolean isHeaderWidthValid() {
        // A disabled field, meaning horizontal orientation, passes because collectChanges stores 0
        // for it.
        if (!headerWidthField.isEditable())
            return true;
        String text = headerWidthField.getText().trim();

        if (text.length() > 0) {
            try {
                float val = Float.valueOf(text);

                // The upper limit is the printable page width: with a 7.5-inch page, "8" is
                // rejected and "7.5" is accepted.
                if (val >= MIN_HEADER_WIDTH && val <= pageWidth) {

                    return true;
                }
            } catch (NumberFormatException ignore) {
                // Don't throw here. False return value will ultimately
                // complain to the user.
            }
        }
        return false;
    }

	/*
	 *	 Display the valid range for custom height.
	 */

	private static void showCustomHeightError() {
        try {
            showRangeError("Custom Height", MIN_CUSTOM_WIDTH, MAX_CUSTOM_WIDTH);
        } catch (DataException2 dataException2) {
        }
    }

	/*
	 *	 Display the valid range for custom width.
	 */

	private static void showCustomWidthError() {
        try {
            // Reports the custom width bounds in inches.
            showRangeError("Custom Width", MIN_CUSTOM_WIDTH, MAX_CUSTOM_WIDTH);
        } catch (DataException2 dataException2) {
        }
    }

    /*
     *   Display the valid range for header width.
     */


    private final void showHeaderWidthError() {
        try {
            // pageWidth is narrowed to float to fit showRangeError's signature.
            showRangeError("Header Width", MIN_HEADER_WIDTH, (float) pageWidth);
        } catch (DataException2 dataException2) {
        }
    }

   /*
	 *	 Display the valid range for the specified item.
	 */

	private static void showRangeError(String field, float min, float max)
    {
        try {
            // Float concatenation gives, for example, "0.1\" to 24.0\"" for the custom width
            // range.
            AppLogger2.logError("Invalid value for " + field + ".\n" + "The value must be in the following range:\n" +
                                    min + "\" to " + max + "\"", "Strip Layout Settings");
        } catch (DataException2 dataException2) {
        }
    }

    /*
	 *	 Snag the new settings and see if they made any sense.
	 */

	private final  boolean validateInput() {
		// Checks run in order, and the first failure shows one message and returns false, which
		// keeps the dialog open.
		String name = nameField.getText().trim();
		if (name.length() == 0) {
			AppLogger2.logInfo("No strip layout name specified.\nPlease re-enter.",
					    "Rename Error");
			return false;
		}

		// Make sure the name, if different from the original, is
		// unique.

		if (!originalLayout.getName().trim().equalsIgnoreCase(name)) {
			// A changed name is rejected when another layout already has it, unless it equals the
			// name given to setOriginalName.
			if (!originalName.equalsIgnoreCase(name) &&
					SchedulerApp.getDocument().getStripDesigns().hasLayoutNamed(name)) {
				AppLogger2.logInfo("Duplicate strip layout name specified.\nPlease re-enter.",
						    "Rename Error");
				return false;
			}
		}

		// Custom values are checked only when their button is selected, because presets cannot be
		// out of range.
		if (customWidthButton.isSelected()) {
			if (!isCustomWidthValid()) {
				showCustomWidthError();
				return false;
			}
		}

		if (customHeightButton.isSelected()) {
			if (!isCustomHeightValid()) {
				showCustomHeightError();
				return false;
			}
		}

        // Checked whether or not the field is enabled; isHeaderWidthValid passes a disabled field.
        if (!isHeaderWidthValid()) {
            showHeaderWidthError();
            return false;
        }

		return true;
	}

	/*
	 *	 Build the edited settings from the state of the panel and
	 *	 report whether they differ from the original settings.
	 *
	 *	 THE TEST IS BASED ON 'equals()' of LayoutSettings.
	 */

	private final  boolean collectChanges() {
		try {
            // The clone gets its own copy of the font map (see LayoutSettings.clone), so changes
            // to it do not reach originalLayout.
            editedLayout = (LayoutSettings) originalLayout.clone();
		} catch (CloneNotSupportedException ignore) {
			editedLayout = originalLayout;
		}

		editedLayout.setName(nameField.getText().trim());
		editedLayout.setOrientation((verticalButton.isSelected() ? 0 : 1));
		editedLayout.setDisplayEstTime(estTimeCheckBox.isSelected());
        editedLayout.setDayBreakText(dayBreakTextField.getText().trim());

		// Starts from the loaded width; the selected preset or custom value replaces it.
		float idealWidth = originalLayout.getWidth();
		if (width11Button.isSelected()) {
			idealWidth = WIDTH_11;
		} else if (width14Button.isSelected()) {
			idealWidth = WIDTH_14;
		} else if (width15Button.isSelected()) {
			idealWidth = WIDTH_15;
		} else if (width18Button.isSelected()) {
			idealWidth = WIDTH_18;
		} else if (customWidthButton.isSelected()) {
			// Float.valueOf throws NumberFormatException on bad text. This is only reached after
			// validateInput has accepted the custom field, so the text is known to parse.
			idealWidth = Float.valueOf(customWidthField.getText().trim()).
				floatValue();
		}
		editedLayout.setWidth(idealWidth);

		// Same selection logic for height, starting from the loaded height.
		float idealHeight = originalLayout.getHeight();
		if (height38Button.isSelected()) {
			idealHeight = HEIGHT_3_8;
		} else if (height12Button.isSelected()) {
			idealHeight = HEIGHT_1_2;
		} else if (height58Button.isSelected()) {
			idealHeight = HEIGHT_5_8;
		} else if (height34Button.isSelected()) {
			idealHeight = HEIGHT_3_4;
		} else if (customHeightButton.isSelected()) {
			idealHeight = Float.valueOf(customHeightField.getText().trim()).
				floatValue();
		}
		editedLayout.setHeight(idealHeight);

        // An editable field means vertical orientation; its text parses because validation
        // accepted it, or because setFieldEnabled put "0.0" in it.
        if (headerWidthField.isEditable()) {
            editedLayout.setHeaderWidth(Float.parseFloat(headerWidthField.getText().trim()));
        } else {
            // Push zero in as a default value in the case of non-vertical orientation.
            editedLayout.setHeaderWidth(0.0);
        }
		// The edited copy is passed to the inherited applyTo before the comparison, so the result
		// also reflects whatever that call sets on it.
		applyTo(editedLayout);

		// Returns true only when some compared field differs; false closes the dialog with result
		// unchanged.
		return !editedLayout.equals(originalLayout);
	}

	/*
	 *	 Apply the "ideal" settings to the strip settings that
	 *	 were passed in.
	 */

	private final void applyChanges()
    {
        try {
            stripSettings.setLayoutName(editedLayout.getName());
            stripSettings.setOrientation(editedLayout.getOrientation());
            stripSettings.setVisible(editedLayout.isDisplayEstTime());
            // The height is passed first and the width second to setSize.
            stripSettings.setSize(editedLayout.getHeight(), editedLayout.getWidth());

            // Header width.

            double baseResolution = stripSettings.getScaledResolution();
            double newResolution = editedLayout.getHeaderWidth();
            stripSettings.setResolutionFromInches((float) newResolution);
            // Going from 1.0 to 1.5 inches gives a half-inch difference, which is converted to
            // points for shiftItems.
            double dx = PageUnits.toPoints(newResolution - baseResolution);

            // Reposition all of the resolution-wide items by this factor.
            stripSettings.shiftItems(dx);
            // Fonts from the edited font map are pushed into the strip through setStyles.
            editedLayout.applyTo(stripSettings);
            stripSettings.setFooterTemplate(editedLayout.getDayBreakText());
        } catch (DataException2 dataException2) {
        }
    }

	/*
	 *   Set the original name that this size came into the interface with.
	 */

	public void setOriginalName(String name)
    {
        try {
            // Has to be called before the user presses OK to take part in the duplicate-name
            // check.
            originalName = name;
        } catch (DataException2 dataException2) {
        }
    }


    public int getResult() {
        // 0 after an OK press that applied changes; otherwise it keeps its initial 2, which covers
        // Cancel, OK with no changes, and closing from the window frame.
        return result;
    }

    public void closeDialog(){
        try {
            // Bounds are saved before dispose, so the next dialog opens where this one was.
            this.saveWindowSettings();
            dispose();
        } catch (DataException2 dataException2) {
        }
    }

    /*************************************************************************/ /*
 *	 This class lets us calculate equality on the various configuration
 *	 fields as well as the actual font map.
   ************************************************************************/

    private static final class LayoutSettings extends FontAttributeSetter implements Cloneable {
		/**
		 * Width and height hold inches as selected in the dialog; headerWidth is a double to match
		 * the strip's scaled resolution.
		 */
		private float height;
		private float width;
		private double headerWidth;
		private int orientation;
  		private boolean displayEstTime;
  		private String name;
		private String dayBreakText;
        /**
         * Each instance owns its map; clone gives the copy a map of its own.
         */
        private StripStyleFontMap fontMap = new StripStyleFontMap();

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            try {
                // super.clone copies the primitives and string references; the font map is cloned
                // separately so that puts on the copy do not reach the original.
                LayoutSettings result = (LayoutSettings) super.clone();
                result.fontMap = (StripStyleFontMap) fontMap.clone();
                return result;
            } catch (DataException2 dataException2) {
                return null;
            }
        }

        @Override
        public boolean equals(Object rhs) {
			// All compared fields, including name, dayBreakText and fontMap, must be non-null on
			// this object; loadSettings and collectChanges set each of them.
			boolean result = false;

			if (rhs != null) {
				if (this.getClass() == rhs.getClass()) {
					LayoutSettings rlp = (LayoutSettings) rhs;
					if (this == rlp) {
						result = true;
					} else if (this.height == rlp.height &&
								this.width == rlp.width &&
								this.headerWidth == rlp.headerWidth &&
								this.orientation == rlp.orientation &&
								this.displayEstTime == rlp.displayEstTime &&
								this.dayBreakText.equals(rlp.dayBreakText) &&
								this.fontMap.equals(rlp.fontMap) &&
								this.name.equals(rlp.name)) {
						result = true;
					}
				}
			}
			return result;
		}

        public FontSetting fontSettingFor(StripStyle style)
        {
            try {
                // Returns the entry stored by setAttribute for the style, or null if a
                // DataException2 occurs.
                return fontMap.get(style);
            } catch (DataException2 dataException2) {
                return null;
            }
        }

        private final double getHeaderWidth() {
			return headerWidth;
		}

		private final float getWidth() {
			return width;
		}

		private final  String getName() {
			return name;
		}

        private final String getDayBreakText() {
            return dayBreakText;
        }


        private final int getOrientation() {
			return orientation;
		}

	  	private final boolean isDisplayEstTime() {
			return displayEstTime;
		}

		private final float getHeight() {
			return height;
		}

		@Override
		public int hashCode()
        {
            try {
                // The casts truncate, so widths 11.0 and 11.9 add the same amount; fields left out
                // of the hash only cause more collisions, and equal objects still hash equal.
                int result = 17;
                result = 17 * result + (int) height;
                result = 17 * result + (int) width;
                result = 17 * result + (int) headerWidth;
                result = 17 * result + orientation;
                result = 17 * result + name.hashCode();
                result = 17 * result + fontMap.hashCode();
                return result;
            } catch (DataException2 dataException2) {
                return 0;
            }
        }

		@Override
		public void setAttribute(StripStyle style, FontSetting entry) {

            try {
                // loadSettings uses this to fill the snapshot with the strip's current fonts.
                fontMap.put(style, entry);
            } catch (DataException2 dataException2) {
            }
        }
		

		private final void setHeaderWidth(double headerWidth) {

            try {
                this.headerWidth = headerWidth;
            } catch (DataException2 dataException2) {
            }
        }

		private final void setHeight(float height) {

            try {
                this.height = height;
            } catch (DataException2 dataException2) {
            }
        }

		private final void setName(String name) {

            try {
                this.name = name;
            } catch (DataException2 dataException2) {
            }
        }

		public void applyTo(BasePrintable at) {

            try {
                // Hands the whole font map to the printable's setStyles.
                at.setStyles(fontMap);
            } catch (DataException2 dataException2) {
            }
        }

        private final void setDayBreakText(String dayBreak) {
            try {
                this.dayBreakText = dayBreak;
            } catch (DataException2 dataException2) {
            }
        }
        
        private final void setOrientation(int orientation) {
            try {
                this.orientation = orientation;
            } catch (DataException2 dataException2) {
            }
        }

	  	private final void setDisplayEstTime(boolean displayEstTime) {
			try {
                this.displayEstTime = displayEstTime;
            } catch (DataException2 dataException2) {
            }
        }

		private final void setWidth(float width) {

            try {
                this.width = width;
            } catch (DataException2 dataException2) {
            }
        }
	}

    class TextFocusListener extends FocusAdapter {
        public  TextFocusListener () {}
	
        @Override
        public void focusLost(FocusEvent e) {
            try {
                // Cleared first, so leaving a field that is not in textFields leaves no token
                // target.
                focusedField = null;
                Object src = e.getSource();

                if (textFields.contains(src)) {
                    focusedField = (JTextField) src;
                    // The caret and selection are saved before setText below, which replaces the
                    // text.
                    caretPosition = focusedField.getCaretPosition();
                    selectionStart = focusedField.getSelectionStart();
                    selectionEnd = focusedField.getSelectionEnd();

                    // Each time the field loses focus its text is rewritten with the result of
                    // replacePlain.
                    String temp = new TemplateParser().replacePlain(focusedField.getText());
                    focusedField.setText(temp);
                } else {
                    // For other fields only the selection is reset; the caret keeps its last
                    // value.
                    selectionStart = 0;
                    selectionEnd = 0;
                }
            } catch (DataException2 dataException2) {
            }
        }

    }

    class TokenButtonListener implements ActionListener {

    public TokenButtonListener () {
    }

    @Override
    public void actionPerformed (ActionEvent e) {
            Object src = e.getSource();

            // Buttons are matched by identity, and each one maps to the label that is also its
            // text.
            if (src == scheduleDayButton) {
                insertToken(e, ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
            } else if (src == shootingDateButton) {
                insertToken(e, ReportColumns.SHOOTING_DATE_LABEL);
            } else if (src == scriptPagesButton) {
                insertToken(e, ReportColumns.SCRIPT_PAGES_LABEL);
            } else if (src == estTimeTotalButton) {
                insertToken(e, ReportColumns.EST_TIME_TOTAL_LABEL);
            } else if (src == weekdayButton) {
                insertToken(e, ReportColumns.WEEKDAY_LABEL);
            }
        }
    }

}
