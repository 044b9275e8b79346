/*
 * Modal dialog that lets the user pick which breakdown sheet to merge into the active one. The top
 * row offers up to four neighbour choices in a combo. These are the next or previous sheet in
 * schedule-day order on the active board, and the next or previous sheet by sheet number, each
 * listed only if its validate method finds a differently named neighbour. The lower row takes a
 * typed sheet number. getSelectedSheet resolves either choice by switching the sheet list's sort
 * mode for the lookup and then restoring it, and callers read getResult once the modal dialog
 * closes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;

public class MergeSheetsDialog extends BaseDialog implements ActionListener {

	private static final LogService.Log log = LogService
			.getInstance().getLogger(MergeSheetsDialog.class);

	public static final String NEXT_ON_BOARD_LABEL = "Next Sheet on Active Board";
	public static final String PREV_ON_BOARD_LABEL = "Previous Sheet on Active Board";
	public static final String NEXT_BY_NUMBER_LABEL = "Next Sheet By Number";
	public static final String PREV_BY_NUMBER_LABEL = "Previous Sheet By Number";
	/**
	 * Set on the first addNotify so the insets are added to the window size only once.
	 */
	private boolean sizeFixed = false;
	/**
	 * Outcome read by callers: 2 until OK sets 0, 2 again on cancel, and 64 when refreshState
	 * finds no neighbour to merge with.
	 */
	private int result = 2;
	/**
	 * Starts as the document's first sheet, then holds whichever sheet the combo or the typed
	 * number last resolved to.
	 */
	private Strip selectedSheet;
	/**
	 * The sheet being merged into; every neighbour lookup and validation is relative to it.
	 */
	private Strip activeSheet;
	private JPanel contentPanel = null;
	private JPanel formPanel = null;
	private ButtonGroup buttonGroup;
	/**
	 * createCurrentSheetPanel replaces this instance, and that replacement is the panel that gets
	 * laid out.
	 */
	private JPanel currentSheetPanel = new JPanel();
	private JRadioButton mergeCurrentRadio;
	private JComboBox sheetCombo;
	private JPanel mergeSheetPanel = null;
	private JLabel sheetNumberLabel = null;
	private JLabel sceneLabel = null;
	private JLabel synopsisLabel = null;
	private JTextField sheetNumberField = null;
	private JTextField sceneField = null;
	private JTextField synopsisField = null;
	private JPanel sheetNumberPanel = null;
	private JRadioButton mergeByNumberRadio = null;
	private JTextField sheetNumberInput = null;
	private ButtonBar2 buttonPanel = null;

	public MergeSheetsDialog(JComponent parent, Strip sheet) {
		super(parent);
		// Without an open document selectedSheet stays null until a combo choice or a typed number
		// resolves one.
		if (SchedulerApp.isDocumentOpen()) {
			selectedSheet = SchedulerApp.getDocument().getBreakdownSheets()
					.getFirstSheet();
		}
		activeSheet = sheet;
		// activeSheet must be set before initialize, because the combo validators look up
		// neighbours of it.
		initialize();
	}

	public final void refreshState() {
		// Any combo entry means some neighbour passed validation, and the combo path is then
		// preferred over the typed-number path.
		boolean hasNeighbour = (sheetCombo.getItemCount() >= 1);
		boolean ok = isSourceNumberValid();
		if (hasNeighbour) {
			mergeCurrentRadio.setSelected(true);
			if (sheetCombo.getItemCount() > 0) {
				sheetCombo.removeActionListener(this);
				// The listener is detached while index 0 is selected so the change does not fire
				// refreshFields. showSheetCombo then loads the preview fields once.
				sheetCombo.setSelectedIndex(0);
				sheetCombo.addActionListener(this);
				showSheetCombo();
			}
		} else {
			mergeCurrentRadio.setEnabled(false);
		}
		// The typed-number radio stays usable only when the active sheet's own number is non-blank
		// and unique. It is preselected only when the combo is empty.
		if (ok) {
			if (!hasNeighbour) {
				mergeByNumberRadio.setSelected(true);
			}
		}

		else {
			mergeByNumberRadio.setEnabled(false);
		}

		// With no neighbour, the dialog disposes itself during construction and reports result 64,
		// which MergeSheetsAction checks before showing it.
		if (!hasNeighbour) {
			AppLogger2.logInfo(
					"There are no valid breakdown sheets to merge! Try again.",
					"Merge Sheets");
			log.error("There are no valid breakdown sheets to merge! Try again.");
			result = 64;
			dispose();
			return;
		}
	}

	public boolean loadSheetByNumber(String number) {
		try {
			// A single equality criterion on the sheet-number column is searched from index 0. On
			// a match the sheet becomes selectedSheet and fills the scene and synopsis fields. It
			// returns false with no document, with no match, or on ParseException3.
			SortSelectCriteria criteria = new SortSelectCriteria();
			criteria.addCriterion(new SelectCriteria(
					ReportColumns.SHEET_LABEL, ReportColumns.EQUAL_LABEL,
					number));
			Strip sheet = null;
			if (SchedulerApp.isDocumentOpen()) {
				sheet = SchedulerApp.getDocument().getBreakdownSheets()
						.findSheetFrom(criteria, 0);
			}
			if (sheet != null) {
				selectedSheet = sheet;
				sceneField.setText(selectedSheet.getCode());
				synopsisField.setText(selectedSheet.getNotes());
				synopsisField.setCaretPosition(0);
				return true;
			}
		} catch (ParseException3 e) {
			return false;
		}
		return false;
	}

	public final void addSheetOptions() {
		// The combo order is fixed: next on board, previous on board, next by number, previous by
		// number. Entries that fail validation are left out, so the combo holds between zero and
		// four items.
		if (validateNextOnBoard()) {
			sheetCombo.addItem(NEXT_ON_BOARD_LABEL);
		}
		if (validatePrevOnBoard()) {
			sheetCombo.addItem(PREV_ON_BOARD_LABEL);
		}
		if (validateNextByNumber()) {
			sheetCombo.addItem(NEXT_BY_NUMBER_LABEL);
		}
		if (validatePrevByNumber()) {
			sheetCombo.addItem(PREV_BY_NUMBER_LABEL);
		}
	}

	private final void createContentPanel() {
		try {
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
					10));
			formPanel = new JPanel();
			formPanel.setLayout(new GridBagLayout());
		} catch (ParseException3 e) {

		}
	}

	private final void createCurrentSheetPanel() {
		try {
			currentSheetPanel = new JPanel();
			currentSheetPanel.setLayout(new GridBagLayout());
			mergeCurrentRadio = new JRadioButton("Merge Current Sheet With");
			sheetCombo = new PopupComboBox();
			addSheetOptions();
			mergeCurrentRadio.addActionListener(this);
			sheetCombo.addActionListener(this);
			GridBagHelper.addToGrid(currentSheetPanel, mergeCurrentRadio, 0, 0);
			GridBagHelper.addToGrid(currentSheetPanel, sheetCombo, 1, 0);
		} catch (ParseException3 e) {
		}
	}

	private final void setControlWidths(JComponent control, int prefWidth,
			int minWidth, int maxWidth) {
		try {
			// The control keeps its preferred height and only the width is overridden. A new
			// Dimension is passed each time because the same dims object is changed between the
			// three calls.
			Dimension dims = control.getPreferredSize();
			dims.width = prefWidth;
			control.setPreferredSize(new Dimension(dims));
			dims.width = minWidth;
			control.setMinimumSize(new Dimension(dims));
			dims.width = maxWidth;
			control.setMaximumSize(new Dimension(dims));
		} catch (Exception ex) {
			Tracer.trace("Error in setting controls Prefered Size(s)!.");
		}
	}

	private final void createMergeSheetPanel() {
		mergeSheetPanel = new JPanel();
		mergeSheetPanel.setLayout(new GridBagLayout());
		// The 30-pixel left inset indents the preview panel relative to the radio rows above and
		// below it in formPanel.
		CompoundBorder border = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 30, 0, 0),
				BorderFactory.createTitledBorder("Sheet to Be Merged"));
		mergeSheetPanel.setBorder(border);
		sheetNumberLabel = new JLabel("Sheet # ");
		sceneLabel = new JLabel("Scene ");
		synopsisLabel = new JLabel("Synopsis ");
		sheetNumberField = new JTextField();
		sceneField = new JTextField();
		synopsisField = new JTextField();
		if (SchedulerApp.initialized) {
			sheetNumberField.setFont(SchedulerApp.textFieldFont);
			sceneField.setFont(SchedulerApp.textFieldFont);
			synopsisField.setFont(SchedulerApp.textFieldFont);
		}
		setControlWidths(sheetNumberField, 100, 100, 100);
		setControlWidths(sceneField, 100, 100, 100);
		setControlWidths(synopsisField, 100, 100, 300);
		GridBagHelper.addToGrid(mergeSheetPanel, sheetNumberLabel, 0, 0, 0, 0,
				0, 0, "W", 'N');
		GridBagHelper.addToGrid(mergeSheetPanel, sheetNumberField, 1, 0, 0, 0,
				0, 0, "W", 'N');
		GridBagHelper.addToGrid(mergeSheetPanel, sceneLabel, 0, 1, 0, 0, 0, 0,
				"W", 'N');
		GridBagHelper.addToGrid(mergeSheetPanel, sceneField, 1, 1, 0, 0, 0, 0,
				"W", 'N');
		GridBagHelper.addToGrid(mergeSheetPanel, synopsisLabel, 0, 2, 0, 0, 0,
				0, "W", 'N');
		GridBagHelper.addToGrid(mergeSheetPanel, synopsisField, 1, 2, 0, 0, 0,
				0, "W", 'H');
		// The three preview fields are disabled because they only display the resolved sheet's
		// number, scene and synopsis.
		sheetNumberField.setEnabled(false);
		sceneField.setEnabled(false);
		synopsisField.setEnabled(false);
	}

	private final void createSheetNumberPanel() {
		sheetNumberPanel = new JPanel();
		sheetNumberPanel.setLayout(new GridBagLayout());
		mergeByNumberRadio = new JRadioButton("Merge Current Sheet With Sheet #");
		mergeByNumberRadio.addActionListener(this);
		sheetNumberInput = new JTextField(
				new LengthLimitedDocument(16, false), "", 16);
		if (SchedulerApp.initialized) {
			sheetNumberInput.setFont(SchedulerApp.textFieldFont);
		}
		setControlWidths(sheetNumberInput, 100, 100, 100);
		GridBagHelper.addToGrid(sheetNumberPanel, mergeByNumberRadio, 0, 0);
		GridBagHelper.addToGrid(sheetNumberPanel, sheetNumberInput, 1, 0);
	}

	private final void createButtonPanel() {
		try {
			buttonPanel = new ButtonBar2();
			buttonPanel.getOkButton().addActionListener(this);
			buttonPanel.getCancelButton().addActionListener(this);
		} catch (ParseException3 e) {

		}
	}

	/**
	 * Order matters: createCurrentSheetPanel() fills the combo, and every panel must exist before
	 * layoutPanels() places them.
	 */
	private final void createPanels() {
		try {
			createContentPanel();
			createCurrentSheetPanel();
			createMergeSheetPanel();
			createSheetNumberPanel();
			createButtonPanel();
		} catch (ParseException3 e) {

		}
	}

	private final void configureWindow() {
		try {
			setModal(true);
			setResizable(false);
			getContentPane().setLayout(new BorderLayout());
			// pack() at the end of layoutPanels replaces this size.
			setSize(530, 250);
			setVisible(false);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			setTitle("Merge Sheets");
		} catch (ParseException3 e) {

		}
	}

	private final void layoutPanels() {
		try {
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.add(formPanel, BorderLayout.CENTER);
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
			GridBagHelper.addToGrid(formPanel, currentSheetPanel, 0, 0);
			GridBagHelper.addToGrid(formPanel, mergeSheetPanel, 0, 1, 0, 0, 0,
					0, "W", 'N');
			GridBagHelper.addToGrid(formPanel, sheetNumberPanel, 0, 2);
			JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			Dimension dims = separator.getPreferredSize();
			dims.width = 100;
			separator.setPreferredSize(dims);
			GridBagHelper.addToGrid(formPanel, separator, 0, 3, 0, 0, 0, 0, "W",
					'H', 1.0, 1.0, 1, 1, 0, 0);
			// Grouping the two radios makes selecting one deselect the other, so getSelectedSheet
			// and onOk only need to test mergeByNumberRadio.
			buttonGroup = new ButtonGroup();
			buttonGroup.add(mergeCurrentRadio);
			buttonGroup.add(mergeByNumberRadio);
			pack();
		} catch (ParseException3 e) {

		}
	}

	private final void initialize() {
		try {
			// The order matters: refreshState reads the filled combo and both radios, and it may
			// dispose the finished dialog, so it has to run last.
			configureWindow();
			createPanels();
			layoutPanels();
			refreshState();
		} catch (ParseException3 e) {

		}
	}

	public int getResult() {
		return result;
	}

	public Strip getSelectedSheet() {
		// The typed-number path runs the lookup again on every call and returns null when the
		// number matches no sheet.
		if (mergeByNumberRadio.isSelected()) {
			if (loadSheetByNumber(sheetNumberInput.getText())) {
				return selectedSheet;
			} else {
				return null;
			}
		} else {
			if (SchedulerApp.isNoDocument()) {
				return null;
			}
			String selection = (String) sheetCombo.getSelectedItem();
			// the sort mode decides the neighbour order; restore it afterwards
			String orgMode = SchedulerApp.getDocument().getBreakdownSheets()
					.getSortMode();
			// Day-number sort mode gives the schedule order for the on-board choices, and
			// sheet-label sort gives the order for the by-number choices. getNextSheet and
			// getPreviousSheet follow whichever mode is currently set.
			if (selection.equals(MergeSheetsDialog.NEXT_ON_BOARD_LABEL)) {
				SchedulerApp
						.getDocument()
						.getBreakdownSheets()
						.setSortMode(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
				selectedSheet = SchedulerApp.getDocument().getBreakdownSheets()
						.getNextSheet(activeSheet);
			} else if (selection.equals(MergeSheetsDialog.PREV_ON_BOARD_LABEL)) {
				SchedulerApp
						.getDocument()
						.getBreakdownSheets()
						.setSortMode(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
				selectedSheet = SchedulerApp.getDocument().getBreakdownSheets()
						.getPreviousSheet(activeSheet);
			} else if (selection.equals(MergeSheetsDialog.NEXT_BY_NUMBER_LABEL)) {
				SchedulerApp.getDocument().getBreakdownSheets()
						.setSortMode(ReportColumns.SHEET_LABEL);
				selectedSheet = SchedulerApp.getDocument().getBreakdownSheets()
						.getNextSheet(activeSheet);
			} else if (selection.equals(MergeSheetsDialog.PREV_BY_NUMBER_LABEL)) {
				SchedulerApp.getDocument().getBreakdownSheets()
						.setSortMode(ReportColumns.SHEET_LABEL);
				selectedSheet = SchedulerApp.getDocument().getBreakdownSheets()
						.getPreviousSheet(activeSheet);
			}
			SchedulerApp.getDocument().getBreakdownSheets().setSortMode(orgMode);
		}
		// When the combo text matches none of the four labels, the sheet resolved earlier is
		// returned unchanged.
		return selectedSheet;
	}

	@Override
	public void addNotify() {
		try {
			// The size is captured before super.addNotify creates the native peer and is then
			// grown by the window insets once. This keeps the requested area inside the title bar
			// and borders.
			Dimension size = getSize();
			super.addNotify();
			if (sizeFixed) {
				return;
			}
			sizeFixed = true;
			Insets insets = getInsets();
			setSize(insets.left + insets.right + size.width, insets.top
					+ insets.bottom + size.height);
		} catch (ParseException3 e) {
		}
	}

	public final boolean isSheetNumberBlank() {
		try {
			// Whitespace-only names count as blank; for example "  " trims to length 0.
			if (activeSheet.getName().trim().length() <= 0) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException3 e) {

		}
		return false;
	}

	public final boolean isSourceNumberValid() {
		// The number counts as valid when the active sheet's number is non-blank and held by
		// exactly one sheet. Otherwise refreshState disables the typed-number radio.
		if (isSheetNumberBlank()) {
			return false;
		}
		if (!isSheetNumberUnique(activeSheet.getName())) {
			return false;
		}
		return true;
	}

	public final boolean hasDifferentNextOnBoard() {
		try {
			boolean result = false;
			if (SchedulerApp.isDocumentOpen()) {
				String orgMode = SchedulerApp.getDocument().getBreakdownSheets()
						.getSortMode();
				// The next sheet is found in day-number order, and then the caller's sort mode is
				// restored. A neighbour with the same name as the active sheet does not count.
				SchedulerApp
						.getDocument()
						.getBreakdownSheets()
						.setSortMode(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
				Strip nextSheet = SchedulerApp.getDocument().getBreakdownSheets()
						.getNextSheet(activeSheet);
				if (nextSheet != null) {
					if (!((activeSheet.getName()).equals(nextSheet.getName()))) {
						result = true;
					}
				}
				SchedulerApp.getDocument().getBreakdownSheets()
						.setSortMode(orgMode);
			}
			return (result);
		} catch (ParseException3 e) {
			return false;
		}
	}

	private final boolean isOnActiveBoard() {
		if (SchedulerApp.isDocumentOpen()) {
			Stripboard myBoard = SchedulerApp.getDocument().getStripBoards()
					.getActiveBoard();
			try {
				if (null != myBoard) {
					// collectNodes(true) on the active board's scheduled list gives the strips to
					// scan for the active sheet's key. Any exception during the scan is treated as
					// not on the board.
					ArrayList list = myBoard.getScheduledList().collectNodes(true);
					for (int i = 0; i < list.size(); i++) {
						if (((StripView3) list.get(i)).getStrip().getKey() == activeSheet
								.getKey()) {
							return true;
						}
					}
					return false;
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public final boolean validateNextOnBoard() {
		if (SchedulerApp.isDocumentOpen()) {
			try {
				// The on-board choice needs board keys, the active sheet scheduled on the active
				// board, and a differently named next sheet in day-number order. Any failed check
				// or exception gives false.
				if (null == SchedulerApp.getDocument().getStripBoards()
						.getBoardKeys()) {
					return false;
				}
				if (!isOnActiveBoard()) {
					return false;
				}
				if (hasDifferentNextOnBoard()) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				Tracer.trace("Error in validateNextSheetBasedOnBoard() ");
				return false;
			}
		} else {
			return false;
		}
	}

	public final boolean hasDifferentPrevOnBoard() {
		boolean result = false;
		if (SchedulerApp.isDocumentOpen()) {
			String orgMode = SchedulerApp.getDocument().getBreakdownSheets()
					.getSortMode();
			// The day-number order is used only for this lookup; orgMode is restored right after
			// it.
			SchedulerApp.getDocument().getBreakdownSheets()
					.setSortMode(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
			Strip prevSheet = SchedulerApp.getDocument().getBreakdownSheets()
					.getPreviousSheet(activeSheet);
			if (prevSheet != null) {
				if (!((activeSheet.getName()).equals(prevSheet.getName()))) {
					result = true;
				}
			}
			SchedulerApp.getDocument().getBreakdownSheets().setSortMode(orgMode);
		}
		return (result);
	}

	public final boolean validatePrevOnBoard() {
		// Same gates as validateNextOnBoard, except that the document is checked with isNoDocument
		// and the final check looks backwards.
		if (SchedulerApp.isNoDocument()) {
			return false;
		}
		try {
			if (null == SchedulerApp.getDocument().getStripBoards()
					.getBoardKeys()) {
				return false;
			}
			if (!isOnActiveBoard()) {
				return false;
			}
			if (hasDifferentPrevOnBoard()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Tracer.trace("Error in validatePrevSheetBasedOnBoard() ");
			return false;
		}
	}

	public final boolean hasDifferentNextByNumber() {
		boolean result = false;
		if (SchedulerApp.isDocumentOpen()) {
			String orgMode = SchedulerApp.getDocument().getBreakdownSheets()
					.getSortMode();
			// The same check in sheet-label order. For example, with sheets 5, 6 and 7 ordered
			// that way and 6 active, the next sheet is 7, whose name differs, so the result is
			// true.
			SchedulerApp.getDocument().getBreakdownSheets()
					.setSortMode(ReportColumns.SHEET_LABEL);
			Strip nextSheet = SchedulerApp.getDocument().getBreakdownSheets()
					.getNextSheet(activeSheet);
			if (nextSheet != null) {
				if (!((activeSheet.getName()).equals(nextSheet.getName()))) {
					result = true;
				}
			}
			SchedulerApp.getDocument().getBreakdownSheets()
					.setSortMode(orgMode);
		}
		return (result);
	}

	// true when exactly one sheet carries the given number
	public final boolean isSheetNumberUnique(String sheetNumber) {
		int count = 0;
		if (SchedulerApp.isDocumentOpen()) {
			ArrayList list = SchedulerApp.getDocument().getBreakdownSheets()
					.getSheetView();
			for (int i = 0; i < list.size(); i++) {
				String name = ((Strip) list.get(i)).getName();
				// The == test lets a null number match sheets with null names, and equals covers
				// every other case.
				if (name == sheetNumber
						|| (name != null && name.equals(sheetNumber))) {
					// Counting stops at 2 because any count above one already fails. With names
					// 12, 12 and 13 and number 12, the loop breaks at 2 and the method returns
					// false.
					if (++count > 1) {
						break;
					}
				}
			}
		}
		return (count == 1);
	}

	public final boolean validateNextByNumber() {
		try {
			// The by-number choices need a non-blank, unique active sheet number and a differently
			// named neighbour in sheet-label order. Any exception gives false.
			if (isSheetNumberBlank()) {
				return false;
			}
			if (!isSheetNumberUnique(activeSheet.getName())) {
				return false;
			}
			if (hasDifferentNextByNumber()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Tracer
					.trace("Error in validateNextSheetBasedOnSheetNumber() ");
			return false;
		}
	}

	public final boolean validatePrevByNumber() {
		try {
			// Same gates as validateNextByNumber, ending with the previous-sheet check.
			if (isSheetNumberBlank()) {
				return false;
			}
			if (!isSheetNumberUnique(activeSheet.getName())) {
				return false;
			}
			if (hasDifferentPrevByNumber()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Tracer
					.trace("Error in validatePrevSheetBasedOnSheetNumber() ");
			return false;
		}
	}

	public final boolean hasDifferentPrevByNumber() {
		boolean result = false;
		if (SchedulerApp.isDocumentOpen()) {
			String orgMode = SchedulerApp.getDocument().getBreakdownSheets()
					.getSortMode();
			// Sheet-label order applies only to this lookup and is reset to orgMode afterwards.
			SchedulerApp.getDocument().getBreakdownSheets()
					.setSortMode(ReportColumns.SHEET_LABEL);
			Strip prevSheet = SchedulerApp.getDocument().getBreakdownSheets()
					.getPreviousSheet(activeSheet);
			if (prevSheet != null) {
				if (!((activeSheet.getName()).equals(prevSheet.getName()))) {
					result = true;
				}
			}
			SchedulerApp.getDocument().getBreakdownSheets()
					.setSortMode(orgMode);
		}
		return (result);
	}

	public final void showSheetCombo() {
		try {
			// Switching to the combo path disables the number input and reloads the preview from
			// the combo's current item.
			sheetNumberInput.setEnabled(false);
			sheetNumberInput.validate();
			sheetNumberInput.repaint();
			sheetCombo.setEnabled(true);
			sheetCombo.repaint();
			sheetCombo.setVisible(true);
			loadSelectedSheetFields();
		} catch (ParseException3 e) {
		}
	}

	public final void clearSheetFields() {
		try {
			sheetNumberField.setText("");
			sceneField.setText("");
			synopsisField.setText("");
		} catch (ParseException3 e) {
		}
	}

	public final void loadSelectedSheetFields() {
		try {
			// getSelectedSheet decides the sheet, so the result depends on which radio is selected
			// and on the combo's current item.
			selectedSheet = getSelectedSheet();
			sheetNumberField.setText(selectedSheet.getName());
			sceneField.setText(selectedSheet.getCode());
			synopsisField.setText(selectedSheet.getNotes());
			synopsisField.setCaretPosition(0);
		} catch (ParseException3 e) {
		}
	}

	public final void showNumberInput() {
		try {
			// The preview is cleared because a typed number is resolved only on OK, through
			// loadSheetByNumber.
			clearSheetFields();
			sheetCombo.setEnabled(false);
			sheetCombo.validate();
			sheetCombo.repaint();
			sheetNumberInput.setEnabled(true);
			sheetNumberInput.validate();
			sheetNumberInput.repaint();
		} catch (ParseException3 e) {
		}
	}

	public final void refreshFields() {
		loadSelectedSheetFields();
	}

	public final void onOk(ActionEvent ev) {
		// A typed number is checked in order: it must be non-empty, differ from the active sheet's
		// number, and exist in the list. Each failure shows a message and keeps the dialog open;
		// for example, typing the active sheet's own number stops at the second check.
		if (mergeByNumberRadio.isSelected()) {
			if (sheetNumberInput.getText().length() <= 0) {
				AppLogger2.logInfo(
						"Blank Sheet Number not allowed! Try again.",
						"Merge Sheets");
				return;
			}
			if (sheetNumberInput.getText().equals(activeSheet.getName())) {
				AppLogger2
						.logInfo(
								"The source sheet number cannot be the same as the\n"
										+ "active sheet number! Try again.",
								"Merge Sheets");
				return;
			}
			if (!loadSheetByNumber(sheetNumberInput.getText())) {
				AppLogger2.logInfo(
						"Sheet Number \"" + sheetNumberInput.getText()
								+ "\" not found. Try again.",
						"Merge Sheets");
				return;
			}
		}
		// dispose closes the modal dialog, which lets showMergeDialog continue past setVisible and
		// read this result.
		result = 0;
		dispose();
	}

	public final void onCancel(ActionEvent ev) {
		try {
			result = 2;
			dispose();
		} catch (ParseException3 e) {
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		Object obj = ev.getSource();
		try {
			// Radio events switch the input mode, and then the if/else chain dispatches combo
			// changes, OK and Cancel. Exceptions are shown under the Merge Sheets title and are
			// not rethrown.
			if (obj == mergeCurrentRadio) {
				showSheetCombo();
			}
			if (obj == mergeByNumberRadio) {
				showNumberInput();
			}
			if (obj == sheetCombo) {
				refreshFields();
			} else if (obj == buttonPanel.getOkButton()) {
				onOk(ev);
			} else if (obj == buttonPanel.getCancelButton()) {
				onCancel(ev);
			}
		} catch (Exception e) {
			AppLogger2.logError(e.getMessage(), "Merge Sheets");
		}
	}
}
