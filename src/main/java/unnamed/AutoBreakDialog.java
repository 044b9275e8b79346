/*
 * Modal dialog that edits the automatic day-break setting, either as a time per day entered in two
 * range-limited text fields or as a page count per day. The constructor runs initDialog, which
 * reads the current values from AppSettings, builds the mode combo, centres the window on its
 * owner, and then builds the panel, the fields and the buttons in that order, because each step
 * adds to the panel made before it. Changing the combo selection shows either the two time fields
 * with the format label or the pages field. The OK and Cancel listeners record the outcome in
 * cancelled and then dispose the dialog.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that sets auto day breaks as either time per day or pages per day. Callers read
 * isCancelled and the text getters after it closes.
 */
public class AutoBreakDialog extends BaseDialog implements FocusListener,
		KeyListener {
	/**
	 * Set once by the static block below, and left null if getLogger throws AutoBreakException,
	 * since that block ignores it.
	 */
	private static LogService.Log log;
	private JPanel contentPanel = null;

	private ButtonBar2 buttonPanel = null;

	private JPanel gridPanel = null;

	/**
	 * Starts true, so the dialog reads as cancelled unless a button listener stores false.
	 */
	private boolean cancelled = true;

	/**
	 * Prefilled with hoursText and range-limited by configureMinutesField. It is the last
	 * component in the row and is shown only in time mode.
	 */
	private JTextField minutesField = null;

	/**
	 * Prefilled with minutesText and limited by configureSecondsField to minValue through
	 * maxPages. It is shown only in time mode.
	 */
	private JTextField secondsField = null;

	/**
	 * Prefilled with pagesText and hidden until the combo switches to pages mode.
	 */
	private JTextField pagesField = null;

	private JComboBox modeCombo = null;

	private JLabel maximumLabel = null;

	/**
	 * Shows the schedule's estimate time format text and is visible only alongside the two time
	 * fields.
	 */
	private JLabel valueLabel = null;

	/**
	 * Both configure methods assign a new RangeDocument here. Because configureMinutesField runs
	 * after configureSecondsField in createInputFields, this ends up holding minutesField's
	 * document.
	 */
	public RangeDocument fieldDocument = null;

	public FilteredDocument pagesDocument = null;

	public AppSettings settings = null;

	/**
	 * Lower bound shared by both range documents.
	 */
	private int minValue = 0;

	/**
	 * Upper bound for minutesField when the estimate time format equals the colon separator.
	 */
	private int maxMinutes = 59;

	/**
	 * Upper bound for minutesField with any other estimate time format.
	 */
	private int maxHours = 9;

	/**
	 * Upper bound applied to secondsField.
	 */
	private int maxPages = 99;

	private static final int DEFAULT_WIDTH = 430;

	private static final int DEFAULT_HEIGHT = 165;

	/**
	 * Reset by computeWidth and used both for setSize and for the centring point.
	 */
	private int width = DEFAULT_WIDTH;

	private int height = DEFAULT_HEIGHT;

	/**
	 * onModeChanged compares this case-insensitively with the combo selection. The combo's items
	 * are separate literals, so both must keep matching these values or switching modes does
	 * nothing.
	 */
	public static String TIME_PER_DAY_LABEL = "Time Per Day";

	public static String PAGES_PER_DAY_LABEL = "Pages Per Day";

	/**
	 * Read from AppSettings in initDialog before the fields exist, and used only to prefill them.
	 */
	private String pagesText = null;

	private String hoursText = null;

	private String minutesText = null;

	static {
		try {
			log = LogService.getInstance().getLogger(AutoBreakDialog.class);
		} catch (AutoBreakException ex) {

		}
	}

	public AutoBreakDialog(FrameProxy owner) {
		super(owner, true);
		initDialog(owner);
		log.info("Auto darbreak dialog");
	}

	private final void initDialog(FrameProxy owner) {
		try {
			// hoursText later goes into minutesField and minutesText into secondsField.
			// Float.toString gives a decimal point, so for example 8 pages prefills as 8.0.
			hoursText = Integer.toString(AppSettings
					.getAutoDayBreakHours());
			minutesText = Integer.toString(AppSettings
					.getAutoDayBreakMinutes());
			pagesText = Float
					.toString(AppSettings.getPagesPerDay());
			setTitle("Auto Day Breaks");
			setResizable(false);
			// Must run before setSize and the centring call, which both read width and height.
			computeWidth();
			// The combo is built before createInputFields places it in the row. Its listener fires
			// only on a later selection change, by which time the fields it toggles exist.
			createModeCombo();
			setSize(width, height);
			// The position centres a width by height box on the owner's current location and size.
			setLocation(PopupLayout.centerPoint(width, height, owner
					.getLocation(), owner.getSize()));
			getContentPane().setLayout(new BorderLayout());
			createMainPanel();
			createInputFields();
			createButtons();
			// pack resizes the dialog to its components' preferred size, so the earlier width and
			// height mainly determine where the top-left corner lands.
			pack();
		} catch (AutoBreakException ex) {

		}

	}

	private final void computeWidth() {
		width = DEFAULT_WIDTH;
		height = DEFAULT_HEIGHT;
		if (PlatformUtils.isMac()) {
			// When PlatformUtils.isMac returns true, the width becomes 430 + 90 = 520, while the
			// height stays at 165.
			width = DEFAULT_WIDTH + 90;
		}
	}

	private final void createModeCombo() {
		try {
			String[] elements = new String[] { "Time Per Day",
					"Pages Per Day" };
			modeCombo = new JComboBox(elements);
			modeCombo.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						onModeChanged();
					} catch (AutoBreakException ex) {
						
					}
				}

			});

		} catch (AutoBreakException ex) {

		}
	}

	public void onModeChanged() {
		// Assumes the combo holds Strings. A selection that matches neither label changes no
		// visibility.
		String selectedMode = (String) modeCombo.getSelectedItem();
		System.out.println(selectedMode);
		if (selectedMode.equalsIgnoreCase(TIME_PER_DAY_LABEL)) {
			// Time mode shows both time fields and the format label, and hides the pages field.
			// Pages mode does the reverse.
			minutesField.setVisible(true);
			valueLabel.setVisible(true);
			secondsField.setVisible(true);
			pagesField.setVisible(false);
		} else if (selectedMode.equalsIgnoreCase(PAGES_PER_DAY_LABEL)) {
			minutesField.setVisible(false);
			secondsField.setVisible(false);
			valueLabel.setVisible(false);
			pagesField.setVisible(true);
		}

	}

	private final void createMainPanel() {
		try {
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			// Adds a 10-pixel empty margin on every side.
			contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
					10));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(contentPanel, BorderLayout.CENTER);
		} catch (Exception e) {
			Tracer.trace("Error in creating main panel!");
		}
	}

	private final void createInputFields() {
		try {
			gridPanel = new JPanel(new GridBagLayout());
			// The field grid sits at the top of contentPanel, and createButtons later adds the
			// button bar at the bottom.
			contentPanel.add(gridPanel, BorderLayout.NORTH);
			secondsField = new JTextField();
			secondsField.setHorizontalAlignment(SwingConstants.RIGHT);
			secondsField.setColumns(2);
			// The document is installed before setText because setDocument replaces the field's
			// content, so text set earlier would be lost and would bypass the range limit.
			configureSecondsField();
			secondsField.setText(minutesText);
			secondsField.addFocusListener(this);
			secondsField.addKeyListener(this);
			minutesField = new JTextField();
			minutesField.setHorizontalAlignment(SwingConstants.LEFT);
			minutesField.setColumns(2);
			configureMinutesField();
			minutesField.setText(hoursText);
			minutesField.addFocusListener(this);
			minutesField.addKeyListener(this);

			pagesField = new JTextField();
			pagesField.setHorizontalAlignment(SwingConstants.LEFT);
			pagesField.setColumns(5);
			configurePagesField();
			pagesField.setText(pagesText);
			pagesField.addFocusListener(this);
			pagesField.addKeyListener(this);

			maximumLabel = new JLabel("Maximum");
			// Read from the open schedule document. getMaximumText returns the same value, and
			// configureMinutesField uses it to pick minutesField's range.
			String maximumText = SchedulerApp.getDocument()
					.getScheduleProp().getEstimateTimeFormat();
			valueLabel = new JLabel(maximumText);
			JPanel innerPanel = new JPanel(new GridBagLayout());

			// Row order is Maximum label, mode combo, pages field, secondsField, format label,
			// minutesField. The pages field and the time fields share the row and are swapped by
			// visibility.
			GridBagHelper.addToGrid(innerPanel, maximumLabel, 0, 0, 10, 2, 0, 0,
					"W", 'N');
			GridBagHelper.addToGrid(innerPanel, modeCombo, 1, 0, 10, 8, 0, 0, "W",
					'N');
			GridBagHelper.addToGrid(innerPanel, pagesField, 2, 0, 10, 10, 0, 0,
					"W", 'N');
			GridBagHelper.addToGrid(innerPanel, secondsField, 3, 0, 10, 10, 0, 0,
					"W", 'N');
			GridBagHelper.addToGrid(innerPanel, valueLabel, 4, 0, 10, 4, 0, 0, "W",
					'N');
			GridBagHelper.addToGrid(innerPanel, minutesField, 5, 0, 10, 4, 0, 0,
					"W", 'N');
			GridBagHelper.addToGrid(gridPanel, innerPanel, 0, 2, 0, 0, 0, 0, "W",
					'N');
			GridBagHelper.addToGrid(gridPanel, Box.createVerticalStrut(6), 0, 3,
					10, 0, 0, 0, "C", 'H', 1.0, 1.0, 2, 1, 0, 0);
			// Hidden to match the combo's initial Time Per Day selection.
			pagesField.setVisible(false);
		} catch (AutoBreakException ex) {
		}
	}

	public void createButtons() {
		buttonPanel = new ButtonBar2();
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		// Both listeners record the outcome through setCancelled before disposing the dialog.
		buttonPanel.getOkButton().addActionListener(new ConfirmListener());
		buttonPanel.getCancelButton().addActionListener(new CancelListener());
		JRootPane rootPane = getRootPane();
		// Making OK the default button lets Enter confirm the dialog.
		if (null != rootPane) {
			rootPane.setDefaultButton(buttonPanel.getOkButton());
		}
	}

	private final void configureMinutesField() {
		minutesField.setColumns(2);
		fieldDocument = new RangeDocument();
		if (SchedulerApp.getDocument().getScheduleProp()
				.getEstimateTimeFormat().equalsIgnoreCase(SchedulePropertiesPanel.colonSeparator)) {
			fieldDocument.setRange(minValue, maxMinutes);
		} else {
			fieldDocument.setRange(minValue, maxHours);
		}
		minutesField.setDocument(fieldDocument);
	}

	private final void configurePagesField() {
		try {
			pagesDocument = new FilteredDocument();
			pagesDocument.setMaxChars(5);
			pagesField.setDocument(pagesDocument);
		} catch (AutoBreakException ex) {

		}
	}

	private final void configureSecondsField() {
		try {
			fieldDocument = new RangeDocument();
			// secondsField accepts minValue to maxPages, which is 0 to 99.
			fieldDocument.setRange(minValue, maxPages);
			secondsField.setDocument(fieldDocument);
		} catch (AutoBreakException ex) {

		}
	}

	public void refreshMaximum() {
		try {
			valueLabel.setText(getMaximumText());
			// updateUI reinstalls the label's look-and-feel delegate after the text changes.
			valueLabel.updateUI();
		} catch (AutoBreakException ex) {

		}
	}

	public String getMaximumText() {
		try {
			return SchedulerApp.getDocument().getScheduleProp()
					.getEstimateTimeFormat();
		} catch (AutoBreakException ex) {
			// Returns null, not an empty string, when the lookup throws AutoBreakException.
			return null;
		}
	}

	class ConfirmListener implements ActionListener {

		public ConfirmListener() {
		}

		public void actionPerformed(ActionEvent ev) {
			try {
				// This is the only path that stores false. Closing the window any other way leaves
				// cancelled at its initial true.
				setCancelled(AutoBreakDialog.this, false);
				dispose();
			} catch (AutoBreakException ex) {

			}
		}

	}

	class CancelListener implements ActionListener {

		public CancelListener() {
		}

		public void actionPerformed(ActionEvent ev) {
			try {
				setCancelled(AutoBreakDialog.this, true);
				dispose();
			} catch (AutoBreakException ex) {

			}
		}

	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void focusGained(FocusEvent evt) {
		
	}

	public void focusLost(FocusEvent evt) {
		
	}

	public void keyTyped(KeyEvent evt) {
		
	}

	public void keyPressed(KeyEvent evt) {
		
	}

	public void keyReleased(KeyEvent evt) {
		
	}

	public String getMinutesText() {
		try {
			// Returns an empty string before createInputFields has built the field, and null if
			// reading it throws AutoBreakException. The other getters follow the same pattern.
			return (null != minutesField) ? minutesField.getText() : "";
		} catch (AutoBreakException ex) {
			return null;
		}
	}

	public String getSecondsText() {
		try {
			return (null != secondsField) ? secondsField.getText() : "";
		} catch (AutoBreakException ex) {
			return null;
		}
	}

	public String getPagesText() {
		try {
			return (null != pagesField) ? pagesField.getText() : "";
		} catch (AutoBreakException ex) {
			return null;
		}
	}

	public String getSelectedMode() {
		try {
			// Once the combo exists, this returns one of its two label strings.
			return (null != modeCombo) ? (String) modeCombo.getSelectedItem()
					: "";
		} catch (AutoBreakException ex) {
			return null;
		}
	}

	public static boolean setCancelled(AutoBreakDialog autoBreakDialog,
			boolean cancelled) {
		try {
			// Returns the value just stored, so setCancelled(d, false) returns false.
			autoBreakDialog.cancelled = cancelled;
			return cancelled;
		} catch (AutoBreakException ex) {
			return false;
		}
	}
}
