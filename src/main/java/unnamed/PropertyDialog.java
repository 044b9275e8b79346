/*
 * Shows a dialog for editing a category: its name, sort type, name case rule, element default
 * flags, minimum days between drop and pickup, and an ordered table of element properties. The
 * constructor clones the category, and initialize() sizes the window, builds every panel, binds a
 * PropertyTableModel to the clone's item list, and restores stored window settings. Table
 * selection sets three flags (canMoveUp, canMoveDown, canDelete), and updateButtonStates copies
 * them onto the Move Up, Move Down and Delete buttons. OK validates the name, writes every control
 * back into the clone, marks the document modified, clears the cancelled flag and disposes the
 * dialog. Afterwards isCancelled, buildCategory and the isApply accessors report the result.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PropertyDialog extends BaseDialog implements 
	ComponentListener,
	Lifecycle, 
	Resizable {
	/**
	 * Key under which saveWindowSettings stores this dialog's window properties and
	 * restoreWindowSettings reads them back.
	 */
	private static final String DIALOG_ID = "CategoryDisplayDialog";

	/**
	 * Label shared by all six "apply to existing" check boxes; hasAnyApplyChecked and the isApply
	 * accessors read their states.
	 */
	public static final String APPLY_TO_EXISTING = "Apply to Existing Elements";
	/**
	 * The three name case labels are added to caseCombo in this order, and OK stores the selected
	 * index as the rule, so they map to rules 0, 1 and 2.
	 */
	public static final String DONT_CHANGE = "Don't Change";
	public static final String CAPITALIZE_WORDS = "Capitalize Words";
	public static final String ALL_CAPS = "ALL CAPS";
	private static final LogService.Log log = LogService.getInstance().getLogger(PropertyDialog.class);

	private JPanel contentPanel = null;
	private JPanel headerPanel = null;
	private JPanel namePanel = null;
	/**
	 * Used as the maximum number of characters the name field accepts.
	 */
	private int nameWidth = 32;
	private int nameColumns = 32;
	private LimitedTextField nameField = null;
	private JComboBox sortCombo = null;
	
	private JPanel defaultsPanel = null;
	private JCheckBox autoAssignBox = null;
	private JCheckBox excludeStripboardBox = null;
	private JCheckBox dropPickupBox = null;
	private JCheckBox doodHoldBox = null;
	private JTextField minDaysField = null;
	/**
	 * Restricts the minimum days field to whole numbers from 0 to 999, and allows an empty field.
	 */
	private BoundedIntDocument daysModel = new BoundedIntDocument(0, 999);
	private JComboBox caseCombo = null;

	private JCheckBox applyAutoAssign = null;
	private JCheckBox applyExcludeStripboard = null;
	private JCheckBox applyDropPickup = null;
	private JCheckBox applyDoodHold = null;
	private JCheckBox applyMinDays = null;
	private JCheckBox applyNameCase = null;

	private JPanel propertiesPanel = null;

	private JPanel buttonPanel = null;

	private JPanel tablePanel = null;

	private JScrollPane tableScroll = new JScrollPane();
	private JTable propertiesTable = new JTable();
	
	private PropertyTableModel propertyModel = null;

	private JButton newButton = null;
	private JButton deleteButton = null;
	private JButton moveUpButton = null;
	private JButton moveDownButton = null;

	private ButtonBar2 buttonBar = null;
	private Category category = null;

	/**
	 * Selection state written by SelectionListener or the static setters; updateButtonStates turns
	 * these flags into button enablement.
	 */
	private boolean canMoveUp = false;
	private boolean canMoveDown = false;
	private boolean canDelete = false;
	/**
	 * On macOS, initDialogSize adds 116 to the width and 30 to the height, giving 606 by 530.
	 */
	private static int DEFAULT_WIDTH = 490;
	private static int DEFAULT_HEIGHT = 500;
	private int dialogWidth = DEFAULT_WIDTH;
	private int dialogHeight = DEFAULT_HEIGHT;

	/**
	 * Starts true and only OK sets it false, so closing through Cancel or the window's close box
	 * leaves the dialog reported as cancelled.
	 */
	private boolean cancelled = true;
	/**
	 * MODE_EDIT is the only value tested; validateName uses it to let a category keep its own
	 * name.
	 */
	private int mode = MODE_NEW;
	public static final int MODE_EDIT = 100;
	public static final int MODE_COPY = 101;
	public static final int MODE_RENAME = 102;
	public static final int MODE_NEW = 103;

	/**
	 * Position and size worked out by placeDialog; restoreWindowSettings passes them along as the
	 * fallback bounds.
	 */
	private WindowProperties savedBounds = null;
	
	public PropertyDialog(JComponent ownerWindow, Category category, int mode) {
		super(ownerWindow, true);
		// From here on the dialog works on the object returned by clone(), not on the argument,
		// and OK writes into that clone.
		this.category = (Category)category.clone();
		this.mode = mode;
		this.cancelled = true;
		// The owner window returned by BaseDialog is the one placeDialog uses to position the
		// dialog.
		initialize(category, getOwner());
	}

	/**
	 * True if at least one of the six "apply to existing" boxes is checked, whatever state the
	 * matching default control is in.
	 */
	public boolean hasAnyApplyChecked() {
		if (this.applyAutoAssign.isSelected() || 
			this.applyExcludeStripboard.isSelected() ||
			this.applyDropPickup.isSelected() || 
			this.applyDoodHold.isSelected() ||
			this.applyMinDays.isSelected() || 
			this.applyNameCase.isSelected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * The header uses a BorderLayout: the name row goes in NORTH and the defaults grid in SOUTH.
	 */
	private final void initHeaderPanel() {
		try {
			this.headerPanel = new JPanel(new BorderLayout(5,5));
			this.contentPanel.add(headerPanel, BorderLayout.NORTH);
			this.initNamePanel();
			this.initDefaultsPanel();
		} catch (Exception ex) {
			this.log.error("");
			Tracer.traceError("Error in creating Category North panel controls!", null, null, ex);
		}
	}

	private final void initNamePanel() {
		try {
			this.namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			JPanel grid = new JPanel(new GridBagLayout());
			this.namePanel.add(grid);
			this.headerPanel.add(this.namePanel, BorderLayout.NORTH);
			JLabel nameLabel = new JLabel("Name:", JLabel.LEFT);
			// The field starts with the category's name and is limited to nameWidth characters;
			// loadValues later sets the same text again.
			this.nameField = new LimitedTextField(this.category.getName());
			this.nameField.setMaxLength(this.nameWidth);
			this.nameField.setHorizontalAlignment(JTextField.LEFT);
			this.nameField.setColumns(this.nameColumns);
			// The shared text field font is applied only once SchedulerApp reports that it is
			// initialized.
			if (SchedulerApp.initialized) this.nameField.setFont(SchedulerApp.textFieldFont);
			JLabel sortLabel = new JLabel("Sort Elements By:");
			this.sortCombo = new PopupComboBox();
			// The choices offered depend on whether this is the default category.
			Category.populateComboBox(this.sortCombo, this.category.isDefault());
			// Only a starting choice; loadValues replaces it with the category's type
			// name.
			this.sortCombo.setSelectedItem("Element Name");
			GridBagHelper.addToGrid(grid, nameLabel, 0, 0, 1, 5, 1, 5, "W", 'N');
			GridBagHelper.addToGrid(grid, this.nameField, 1, 0, 1, 5, 1, 5, "NE", 'H');
			GridBagHelper.addToGrid(grid, sortLabel, 0, 1);
			GridBagHelper.addToGrid(grid, this.sortCombo, 1, 1);
		} catch (Exception ex) {
			Tracer.traceError("Error in creating Category Defaults!", null, null, ex);
		}
	}

	private final void initDefaultsPanel() {
		try {
			this.defaultsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			JPanel grid = new JPanel(new GridBagLayout());
			grid.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Element Defaults"));
			this.defaultsPanel.add(grid);
			this.headerPanel.add(this.defaultsPanel, BorderLayout.SOUTH);
			this.autoAssignBox = new JCheckBox("Auto Assign Board Ids");
			this.applyAutoAssign = new JCheckBox(APPLY_TO_EXISTING);
			this.excludeStripboardBox = new JCheckBox("Exclude from Stripboard");
			this.applyExcludeStripboard = new JCheckBox(APPLY_TO_EXISTING);
			this.dropPickupBox = new JCheckBox("Allow DOOD Drop/Pickup");
			this.applyDropPickup = new JCheckBox(APPLY_TO_EXISTING);
			this.doodHoldBox = new JCheckBox("Allow DOOD Hold Days");
			this.applyDoodHold = new JCheckBox(APPLY_TO_EXISTING);
			JLabel daysLabel = new JLabel("Min. Days Between Drop/Pickup:", JLabel.LEFT);
			this.minDaysField = new JTextField();
			this.minDaysField.setHorizontalAlignment(JTextField.LEFT);
			this.minDaysField.setColumns(5);
			if (SchedulerApp.initialized) this.minDaysField.setFont(SchedulerApp.textFieldFont);
			// An empty field must be allowed, because loadValues shows a minimum of zero or less
			// as an empty string.
			daysModel.setAllowEmpty(true);
			daysModel.configure(this.minDaysField);
			this.applyMinDays = new JCheckBox(APPLY_TO_EXISTING);
			JLabel caseLabel = new JLabel("Name Case:", JLabel.LEFT);
			this.caseCombo = new PopupComboBox();
			this.caseCombo.addItem(DONT_CHANGE);
			this.caseCombo.addItem(CAPITALIZE_WORDS);
			this.caseCombo.addItem(ALL_CAPS);
			this.caseCombo.setSelectedItem(DONT_CHANGE);
			this.applyNameCase = new JCheckBox(APPLY_TO_EXISTING);

			// Each row puts the default control in column 0 and its "apply to existing" box in
			// column 2; the days field and case combo sit in column 1.
			GridBagHelper.addToGrid(grid, this.autoAssignBox, 0, 0, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.applyAutoAssign, 2, 0, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.excludeStripboardBox, 0, 1, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.applyExcludeStripboard, 2, 1, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.dropPickupBox, 0, 2, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.applyDropPickup, 2, 2, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.doodHoldBox, 0, 3, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.applyDoodHold, 2, 3, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, daysLabel, 0, 4, 1, 3, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.minDaysField, 1, 4, 1, 5, 1, 10, "W", 'N');
			GridBagHelper.addToGrid(grid, this.applyMinDays, 2, 4, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, caseLabel, 0, 5, 1, 3, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(grid, this.caseCombo, 1, 5, 1, 5, 1, 10, "W", 'N');
			GridBagHelper.addToGrid(grid, this.applyNameCase, 2, 5, 1, 0, 1, 0, "W", 'N');
		} catch (Exception ex) {
			Tracer.traceError("Error in creating Element defaults controls!", null, null, ex);
		}
	}

	private final void setButtonTooltips() {
		try {
			this.newButton.setToolTipText("New Property");
			this.deleteButton.setToolTipText("Delete Property");
			this.moveUpButton.setToolTipText("Move Property Up");
			this.moveDownButton.setToolTipText("Move Property Down");
		} catch (Exception ex) {
			Tracer.traceError("Error in setting tooltip text!", null, null, ex);
		}
	}

	private final void initEditButtons() {
		try {
			this.newButton = new JButton("New");
			this.deleteButton = new JButton("Delete");
			this.moveUpButton = new JButton("Move Up");
			this.moveDownButton = new JButton("  Move Down  ");
			Insets insets = new Insets(1, 1, 1, 1);
			this.newButton.setMargin(insets);
			this.deleteButton.setMargin(insets);
			this.moveUpButton.setMargin(insets);
			this.moveDownButton.setMargin(insets);
			// One listener per button, each defined below as an inner class.
			this.newButton.addActionListener(new NewPropertyListener());
			this.deleteButton.addActionListener(new DeleteListener());
			this.moveUpButton.addActionListener(new MoveUpListener());
			this.moveDownButton.addActionListener(new MoveDownListener());
			this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			// A single-column grid with zero rows set, so the four buttons stack vertically with
			// equal sizes.
			JPanel grid = new JPanel(new GridLayout(0, 1, 5, 5));
			grid.add(this.newButton);
			grid.add(this.deleteButton);
			grid.add(this.moveUpButton);
			grid.add(this.moveDownButton);
			this.buttonPanel.add(grid);
			// Requires initPropertiesPanel to have created propertiesPanel first.
			this.propertiesPanel.add(this.buttonPanel, BorderLayout.EAST);
			this.setButtonTooltips();
		} catch (Exception ex) {
			Tracer.traceError("Error in creating Element Buttons!", null, null, ex);
		}
	}

	/**
	 * Works out from the current selection which edit buttons apply, then asks the dialog to
	 * refresh them.
	 */
	class SelectionListener implements ListSelectionListener {
		/**
		 * Moving is allowed only when exactly one row is selected and the table has at least two
		 * rows. With 3 rows and row 2 selected, canMoveUp is true and canMoveDown is false.
		 */
		private final void updateMoveStates(int first, int last, int numberOfRows) {
			try {
				if (first >= 0 && (last - first) == 0 && numberOfRows > 1) {
					PropertyDialog.this.canMoveUp = (first != 0);
					PropertyDialog.this.canMoveDown = (first != numberOfRows - 1);
				} else {
					PropertyDialog.this.canMoveUp = false;
					PropertyDialog.this.canMoveDown = false;
				}
			} catch (DialogException14 ex) {
				return;
			}
		}

		private final void updateDeleteState(int first, int last, int numberOfRows) {
			// Delete needs exactly one selected row. With no selection first is -1, so the flag
			// goes false.
			if (first >= 0 && (last - first) == 0 && numberOfRows > 0) {
				PropertyDialog.this.canDelete = true;
			} else {
				PropertyDialog.this.canDelete = false;
			}
		}

		public void valueChanged(ListSelectionEvent e) {
			try {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// With SINGLE_INTERVAL_SELECTION, first and last are the ends of one contiguous
				// run, so last - first == 0 means a single row.
				int first = lsm.getMinSelectionIndex();
				int last = lsm.getMaxSelectionIndex();
				int numberOfRows = PropertyDialog.this.getPropertyCount();
				this.updateMoveStates(first, last, numberOfRows);
				this.updateDeleteState(first, last, numberOfRows);
				PropertyDialog.this.updateButtonStates();
			} catch (Exception ex) {
				Tracer.traceError("Error in handling table Selection event!", null, null, ex);
			}
		}
	}

	private final void initTablePanel() {
		try {
			this.tablePanel = new JPanel(new BorderLayout(5, 5));
			this.propertiesPanel.add(this.tablePanel, BorderLayout.CENTER);
			this.tableScroll.setOpaque(true);
			// The table goes in the viewport, so it scrolls and its column headers show.
			this.tableScroll.getViewport().add(this.propertiesTable);
			this.tablePanel.add(this.tableScroll, BorderLayout.CENTER);
			ListSelectionModel lsm = this.propertiesTable.getSelectionModel();
			lsm.addListSelectionListener(new SelectionListener());
			// Allows a contiguous block to be selected, but the flags above enable Move and Delete
			// only for a single row.
			lsm.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			// Backspace and Delete in the table trigger the Delete button.
			this.addDeleteKeyBinding();
		} catch (Exception ex) {
			Tracer.traceError("Error in creating Element Properties Table controls!", null, null, ex);
		}
	}

	/**
	 * Wraps the titled properties panel in a padded panel placed at the centre of the content,
	 * then fills it with the buttons and the table.
	 */
	private final void initPropertiesPanel() {
		try {
			this.propertiesPanel = new JPanel(new BorderLayout(5,5));
			Border border = BorderFactory.createEtchedBorder();
			this.propertiesPanel.setBorder(
				BorderFactory.createTitledBorder(border, "Element Properties"));
			JPanel grid = new JPanel(new BorderLayout());
			grid.setBorder(new EmptyBorder(5, 5, 5, 5));
			grid.add(this.propertiesPanel, BorderLayout.CENTER);
			this.contentPanel.add(grid, BorderLayout.CENTER);
			this.initEditButtons();
			this.initTablePanel();
		} catch (Exception ex) {
			Tracer.traceError("Error in creating center panel controls!", null, null, ex);
		}
	}

	/**
	 * OK and Cancel go in the content's SOUTH region, and OK becomes the root pane's default
	 * button, so Enter activates it.
	 */
	private final void initButtonBar() {
		try {
			this.buttonBar = new ButtonBar2();
			this.contentPanel.add(this.buttonBar, BorderLayout.SOUTH);
			this.buttonBar.getOkButton().addActionListener(new OkListener());
			this.buttonBar.getCancelButton().addActionListener(new CancelListener());
			JRootPane rootPane = this.getRootPane();
			if (null != rootPane) {
				rootPane.setDefaultButton(this.buttonBar.getOkButton());
			}
		} catch (Exception ex) {
			Tracer.traceError("Error in creating South panel controls!", null, null, ex);
		}
	}

	/**
	 * Copies the clone's settings into the controls; it has to run after every control is built.
	 */
	private final void loadValues() {
		try {
			if (null != category) {
				this.nameField.setText(category.getName());
				// Replaces the "Element Name" starting choice set in initNamePanel.
				this.sortCombo.setSelectedItem(category.getTypeName());
				// Only name case rules 0, 1 and 2 change the combo; any other value leaves it at
				// DONT_CHANGE as set when the combo was built.
				this.selectNameCase(category.getNameCaseRule());
				this.autoAssignBox.setSelected(category.isAutoAssignIds());
				this.excludeStripboardBox.setSelected(category.isExcludeFromStripboard());
				this.dropPickupBox.setSelected(category.isAllowDrop());
				this.doodHoldBox.setSelected(category.isAllowHold());
				// zero or less is shown as an empty field
				String minDays = (category.getMinDaysBetween() > 0) ?
					Integer.toString(category.getMinDaysBetween()) : "";
				this.minDaysField.setText(minDays);				
			}
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Maps a stored name case rule to the matching caseCombo label.
	 */
	private final void selectNameCase(int nameCase) {
		try {
			switch (nameCase) {
				case 0:
					this.caseCombo.setSelectedItem(DONT_CHANGE);
					break;
				case 1:
					this.caseCombo.setSelectedItem(CAPITALIZE_WORDS);
					break;
				case 2:
					this.caseCombo.setSelectedItem(ALL_CAPS);
					break;
				default:
					break;
			}
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Selects the existing text of both fields before the dialog appears, so typing replaces it.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			this.minDaysField.selectAll();
			this.nameField.selectAll();
		}
		super.setVisible(visible);
	}

	/**
	 * Builds the layout top to bottom: header in NORTH, properties in CENTER, button bar in SOUTH.
	 */
	private final void initComponents() {
		try {
			// The properties panel must exist before initEditButtons and initTablePanel add to it, and
			// loadValues fills controls only after all of them are built. The final
			// updateButtonStates disables Move Up, Move Down and Delete, since all three flags
			// start false.
			this.getContentPane().setLayout(new BorderLayout());
			this.contentPanel = new JPanel(new BorderLayout());
			this.contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
			this.initHeaderPanel();
			this.initPropertiesPanel();
			this.initButtonBar();
			this.loadValues();
			this.updateButtonStates();
		} catch (Exception ex) {
			Tracer.traceError("Error in initializing controls!", null, null, ex);
		}
	}

	/**
	 * Sets the dialog size, then stores as savedBounds the point that PopupLayout.centerPoint
	 * derives from that size and the owner's location and size.
	 */
	private final void placeDialog(java.awt.Window owner) {
		try {
			this.initDialogSize();
			Point p = PopupLayout.centerPoint(
				this.dialogWidth, this.dialogHeight, owner.getLocation(), owner.getSize());
			this.savedBounds = new WindowProperties((int)p.getX(), 
				(int)p.getY(), this.dialogWidth, this.dialogHeight);
		} catch (Exception ex) {
			Tracer.traceError("Error in setting dialog parameters!", null, null, ex);
		}
	}

	/**
	 * Sets the size back to the defaults first, so repeated calls do not add the macOS extra
	 * twice.
	 */
	private final void initDialogSize() {
		this.dialogWidth = DEFAULT_WIDTH;
		this.dialogHeight = DEFAULT_HEIGHT;
		if (PlatformUtils.isMac()) {
			this.dialogWidth = DEFAULT_WIDTH + 116;
			this.dialogHeight = DEFAULT_HEIGHT + 30;
		}

	}

	/**
	 * Titles the window from the name and creates a new PropertyTableModel over this category's
	 * items, replacing any earlier model.
	 */
	private final void setCategory(Category category) {
		try {
			this.category = category;
			String title = "Edit Category: " + this.category.getName();
			this.setTitle(title);
			// The null checks let this run even if initComponents failed before building these
			// controls.
			if (null != this.propertiesTable) {
				this.propertyModel = new PropertyTableModel(category);
				this.propertiesTable.setModel(this.propertyModel);
			}
			if (null != this.nameField) {
				this.nameField.setText(this.category.getName());
			}
		} catch (Exception ex) {
			Tracer.traceError("Error in setting dialog title!", null, null, ex);
		}
	}

	public void initialize(
		Category category, 
		java.awt.Window owner) {
		try {
			// Order matters: the size is computed before the controls exist, setCategory needs the
			// table and name field that initComponents creates, and restoreWindowSettings() then
			// applies stored window properties, with savedBounds as the fallback.
			this.placeDialog(owner);
			this.initComponents();
			// Passes this.category, the clone made in the constructor, not the method's category
			// parameter.
			this.setCategory(this.category);
			this.addComponentListener(this);
			this.restoreWindowSettings();
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					try {
						// Closing through the window frame stores the window settings but leaves
						// cancelled as it was.
						PropertyDialog.this.saveWindowSettings();
					} catch (DialogException14 ex) {
						return;
					}
				}
			});
		} catch (Exception ex) {
			Tracer.traceError("Error in initializing dialog!", null, null, ex);
		}
	}

	/**
	 * Shows or hides the dialog through setVisible, so showing it also selects the text in both
	 * fields.
	 */
	public void setActive(boolean doModal) {
		try {
			this.setVisible(doModal);
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Stores this window's properties under DIALOG_ID; restoreWindowSettings() applies them.
	 */
	public void saveWindowSettings() {
		try {
			WindowPropertiesUtil.saveWindowProperties(this, DIALOG_ID);
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Applies the properties stored under DIALOG_ID, with savedBounds from placeDialog as the
	 * fallback.
	 */
	public void restoreWindowSettings() {
		try {
			WindowPropertiesUtil.applyWindowProperties(this, DIALOG_ID, this.savedBounds);
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Renumbers the table's properties 1..n in display order and stores them on the clone. The
	 * clone is returned even if that step fails.
	 */
	public Category buildCategory() {
		try {
			ArrayList items = this.readProperties();
			this.category.setItems(items);
		} catch (Exception ex) {
			Tracer.traceError("Error in getting Category from dialog!", null, null, ex);
		}
		return this.category;
	}

	/**
	 * The isApply accessors return the states of the "apply to existing" boxes; those boxes are
	 * not copied into the category.
	 */
	public boolean isApplyAutoAssign() {
		try {
			return this.applyAutoAssign.isSelected();
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public boolean isApplyExcludeStripboard() {
		try {
			return this.applyExcludeStripboard.isSelected();
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public boolean isApplyDropPickup() {
		try {
			return this.applyDropPickup.isSelected();
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public boolean isApplyDoodHold() {
		try {
			return this.applyDoodHold.isSelected();
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public boolean isApplyMinDays() {
		try {
			return this.applyMinDays.isSelected();
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public boolean isApplyNameCase() {
		try {
			return this.applyNameCase.isSelected();
		} catch (DialogException14 ex) {
			return false;
		}
	}

	/**
	 * Returns the selected row when exactly one row is selected, and 0 when none or several are
	 * selected.
	 */
	private final int selectedRowIndex() {
		try {
			int[] selectedRows = this.propertiesTable.getSelectedRows();
			int selectedCount = selectedRows.length;
			if (0 == selectedCount) return 0;
			if (selectedCount > 1) return 0;
			return selectedRows[0];
		} catch (DialogException14 ex) {
			return 0;
		}
	}

	/**
	 * Reads the Name column (column 0) of the row that selectedRowIndex returns.
	 */
	private final String selectedPropertyName() {
		try {
			int iRow = this.selectedRowIndex();
			String propertyName = "";
			if (iRow < 0) return propertyName;
			propertyName = (String) this.propertyModel.getValueAt(iRow, 0);
			return propertyName;
		} catch (DialogException14 ex) {
			return null;
		}
	}

	/**
	 * Delegates to the model's exact, case-sensitive name search.
	 */
	public boolean hasProperty(String propertyName) {
		try {
			return this.propertyModel.hasProperty(propertyName);
		} catch (DialogException14 ex) {
			return false;
		}
	}

	/**
	 * The buttons change only here, so the flags must be set before this is called.
	 */
	public void updateButtonStates() {
		try {
			this.moveUpButton.setEnabled(this.canMoveUp);
			this.moveDownButton.setEnabled(this.canMoveDown);
			this.deleteButton.setEnabled(this.canDelete);
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Row count of the current model, equal to the number of properties.
	 */
	public int getPropertyCount() {
		try {
			return this.propertyModel.getRowCount();
		} catch (DialogException14 ex) {
			return 0;
		}
	}

	// stores each property's table position as a 1-based order
	private final ArrayList renumberProperties(ArrayList items) {
		try {
			int i;
			CategoryProperty item = null;
			// For example, properties A, B and C in table order get orders 1, 2 and 3. Each item
			// is changed in place, in the model's own list.
			for (i = 0; i < items.size(); i++) {
				item = (CategoryProperty) items.get(i);
				item.setOrder(i + 1);
			}
			return items;
		} catch (DialogException14 ex) {
			return null;
		}
	}

	/**
	 * Returns the model's own list, not a copy, after renumbering its items.
	 */
	public ArrayList readProperties() {
		try {
			ArrayList items = this.propertyModel.getProperties();
			this.renumberProperties(items);
			return items;
		} catch (DialogException14 ex) {
			return null;
		}
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * Serves the category's property list as a two-column, read-only table: name and type name.
	 * Its list stays in the order shown on screen, and the move, add and remove methods change the
	 * list and then fire the matching table event.
	 */
	class PropertyTableModel extends AbstractTableModel {
		public Category category = null;
		private java.util.ArrayList properties = null;
		private static final String COLUMN_NAME = "Name";
		private static final String COLUMN_TYPE = "Type";

		/**
		 * Keeps the list returned by getItems and sorts it in place by the items' natural order,
		 * so the table opens in that order.
		 */
		public PropertyTableModel(Category category) {
			super();
			this.category = category;
			this.properties = category.getItems();
			java.util.Collections.sort(this.properties);
		}

		/**
		 * No cell can be edited in place; properties change only through the buttons.
		 */
		public boolean isCellEditable(int iRow, int iCol) {
			return false;
		}

		/**
		 * Reports JTextField as the class of the Type column and leaves the other columns to
		 * AbstractTableModel.
		 */
		public Class getColumnClass(int iCol) {
			try {
				if (this.findColumn(COLUMN_TYPE) == iCol)
					return (new JTextField()).getClass();
				else
					return super.getColumnClass(iCol);
			} catch (DialogException14 ex) {
				return null;
			}
		}

		public CategoryProperty getProperty(int iRow) {
			try {
				return (CategoryProperty) this.properties.get(iRow);
			} catch (DialogException14 ex) {
				return null;
			}
		}

		/**
		 * Column 0 gives the property's name; any other column index gives its type name.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object propertyName = null;
			CategoryProperty property = (CategoryProperty) this.properties.get(rowIndex);
			if (null == property) return null;
			if (columnIndex == 0)
				propertyName = property.getName();
			else
				propertyName = property.getTypeName();
			return propertyName;
		}

		/**
		 * Appends the property at the end and reports the single new last row. If the list then
		 * holds 4 items, row 3 is reported.
		 */
		public void addProperty(CategoryProperty property) {
			try {
				this.properties.add(property);
				this.fireTableRowsInserted(this.properties.size() - 1, this.properties.size() - 1);
			} catch (DialogException14 ex) {
				return;
			}
		}

		/**
		 * Swaps the row with the one above it and returns the row's new index. With [A, B, C],
		 * moveUp(2) gives [A, C, B] and returns 1, while moveUp(0) changes nothing and returns 0.
		 */
		public int moveUp(int iRow) {
			if (iRow > 0 && iRow < this.properties.size()) {
				CategoryProperty aProperty = (CategoryProperty) this.properties.get(iRow);
				this.properties.remove(iRow);
				this.properties.add(iRow - 1, aProperty);
				this.fireTableDataChanged();
				iRow -= 1;
			}
			return iRow;
		}

		/**
		 * The mirror of moveUp: with [A, B, C], moveDown(0) gives [B, A, C] and returns 1, while
		 * moveDown(2) returns 2 unchanged.
		 */
		public int moveDown(int iRow) {
			if (iRow >= 0 && iRow < this.properties.size() - 1) {
				CategoryProperty aProperty = (CategoryProperty) this.properties.get(iRow);
				this.properties.remove(iRow);
				this.properties.add(iRow + 1, aProperty);
				this.fireTableDataChanged();
				iRow += 1;
			}
			return iRow;
		}

		/**
		 * An index outside 0..size-1 is ignored and fires no event.
		 */
		public void removeProperty(int iRow) {
			if (iRow >= 0 && iRow < this.properties.size()) {
				this.properties.remove(iRow);
				this.fireTableRowsDeleted(iRow, iRow);
			}
		}

		/**
		 * Returns the first exact, case-sensitive name match, or -1 when none matches or
		 * Utility.isEmpty rejects the name.
		 */
		public int indexOfProperty(String propertyName) {
			// -1 means not found, and hasProperty relies on that.
			int index = -1;
			if (Utility.isEmpty(propertyName)) return index;
			for (int i=0; i < this.properties.size(); i++) {
				if (propertyName.equals(((CategoryProperty) properties.get(i)).getName())) {
					index = i;
					break;
				}
			}
			return index;
		}

		public boolean hasProperty(String aProperty) {
			int index = this.indexOfProperty(aProperty);
			return (index >= 0);
		}

		/**
		 * Column 0 is titled "Name" and any other column "Type".
		 */
		public String getColumnName(int col) {
			try {
				if (col == 0)
					return COLUMN_NAME;
				else
					return COLUMN_TYPE;
			} catch (DialogException14 ex) {
				return null;
			}
		}

		public int getRowCount() {
			try {
				return this.properties.size();
			} catch (DialogException14 ex) {
				return 0;
			}
		}

		/**
		 * Two columns, matching getValueAt and getColumnName.
		 */
		public int getColumnCount() {
			return 2;
		}

		/**
		 * Refreshes the dialog's edit buttons from the current flags.
		 */
		public void onTableChanged(TableModelEvent aTableModelEvent) {
			try {
				PropertyDialog.this.updateButtonStates();
			} catch (DialogException14 ex) {
				return;
			}
		}

		/**
		 * Returns the live list, so changes made through it show up in the table and in the
		 * category that shares it.
		 */
		public ArrayList getProperties() {
			return this.properties;
		}
	}

	/**
	 * The four ComponentListener methods have empty bodies.
	 */
	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	/**
	 * Both OK and Cancel end here: window settings are stored and then the dialog is disposed.
	 */
	public void cancel() {
		try {
			this.saveWindowSettings();
			this.dispose();
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * Has an empty body.
	 */
	public void onReset() {
	}

	class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			try {
				// Sets cancelled again in case the static setter or an earlier path changed it.
				PropertyDialog.this.cancelled = true;
				PropertyDialog.this.cancel();
			} catch (DialogException14 ex) {
				return;
			}
		}
	}

	/**
	 * Handles OK: checks the name first and, only if it passes, writes every control into the
	 * clone and closes the dialog.
	 */
	class OkListener implements ActionListener {
		/**
		 * A name is available if no category in the document has it. In edit mode the category's
		 * current name also counts as available, so an unchanged name passes.
		 */
		private final boolean validateName(String name) {
			try {
				boolean nameIsAvailable = !SchedulerApp.getDocument().getCategories().containsName(name);
				// an edited category may keep its own name
				if (mode == MODE_EDIT) {
					// Runs before actionPerformed calls setName, so category.getName() still holds
					// the name the dialog opened with.
					if (CategoryRegistry.namesMatch(name, category.getName())) {
						nameIsAvailable = true;
					}
				}
				return nameIsAvailable;
			} catch (DialogException14 ex) {
				return false;
			}
		}

		/**
		 * Checks the space-normalized name in this order: blank, reserved default name, already
		 * taken. Only the first problem found is shown.
		 */
		private final boolean isNameAvailable() {
			String name = StringConversions.normalizeSpaces(PropertyDialog.this.nameField.getText());
			boolean isAvailable = true;
			if (Utility.isEmpty(name)) {
				String message = "A category name cannot be blank. Please give the category a name.";
				Dialogs.showDialog(message, "APP_NAME");
				isAvailable = false;
			} else if (CategoryRegistry.isDefaultName(name)) {
				String message = "The category name \"" + name + "\" is a reserved name. " +
				"Please give the category a different name.";
				Dialogs.showDialog(message, "APP_NAME");
				isAvailable = false;				
			} else if (!validateName(name)) {
				String message = "A category named \"" + name + "\" already exists." +
				"\nPlease give the category a unique name.";
				Dialogs.showDialog(message, "APP_NAME");
				isAvailable = false;
			}
			return isAvailable;
		}
		
		public void actionPerformed(ActionEvent ae) {
			try {
				// On an invalid name the dialog stays open and nothing is written to the category.
				if (!this.isNameAvailable()) return;
				String name = StringConversions.normalizeSpaces(PropertyDialog.this.nameField.getText());
				PropertyDialog.this.category.setName(name);
				PropertyDialog.this.category.setTypeName(
						(String)PropertyDialog.this.sortCombo.getSelectedItem());
				// The case combo's selected index is stored as the name case rule, so its items must
				// stay in the order DONT_CHANGE, CAPITALIZE_WORDS, ALL_CAPS to match the 0, 1 and
				// 2 that selectNameCase reads back.
				PropertyDialog.this.category.setNameCaseRule(
						PropertyDialog.this.caseCombo.getSelectedIndex());
				PropertyDialog.this.category.setAutoAssignIds(
						PropertyDialog.this.autoAssignBox.isSelected());
				PropertyDialog.this.category.setExcludeFromStripboard(
						PropertyDialog.this.excludeStripboardBox.isSelected());
				PropertyDialog.this.category.setAllowDrop(
						PropertyDialog.this.dropPickupBox.isSelected());
				PropertyDialog.this.category.setAllowHold(
						PropertyDialog.this.doodHoldBox.isSelected());
				// Saves the model's current list in its current order; unlike buildCategory, this
				// does not renumber the items.
				PropertyDialog.this.category.setItems(
						PropertyDialog.this.propertyModel.getProperties());
				// If the text does not parse, for example an empty field, the previous value is
				// kept. So a stored 3 stays 3 when the field is blank.
				int nDays = PropertyDialog.this.category.getMinDaysBetween();
				try {
					nDays = Integer.parseInt(PropertyDialog.this.minDaysField.getText());
				} catch (NumberFormatException ex) {
					nDays = PropertyDialog.this.category.getMinDaysBetween();
				}
				PropertyDialog.this.category.setMinDaysBetween(nDays);
				// The document is marked modified only on a successful OK.
				SchedulerApp.setDocumentModified(true);
				PropertyDialog.this.cancelled = false;
				PropertyDialog.this.cancel();
			} catch (Exception ex) {
				Tracer.traceError("Error in handleing OK button event!", null, null, ex);
			}
		}
	}

	class DeleteListener implements ActionListener {
		/**
		 * Asks for confirmation naming the selected property and this category; any answer except
		 * OK_OPTION aborts.
		 */
		private final boolean confirmDelete() {
			try {
				String propertyName = PropertyDialog.this.selectedPropertyName();
				String dialogText = "Do you really want to delete the \"" + propertyName +
					"\" property from \nall elements in category \"" +
					PropertyDialog.this.category.getName() + "\"  ?";
				int result = Dialogs.showOptions(dialogText, "APP_NAME");
				if (result != JOptionPane.OK_OPTION) return false;
				return true;
			} catch (DialogException14 ex) {
				return false;
			}
		}

		/**
		 * Removes the selected row and selects a neighbour so the buttons stay usable. With 3 rows
		 * and row 2 deleted, 2 rows remain, so row 1 is selected. Deleting row 0 selects the new
		 * row 0 if any rows remain.
		 */
		private final void deleteSelectedRow() {
			try {
				int iRow = PropertyDialog.this.selectedRowIndex();
				PropertyDialog.this.propertyModel.removeProperty(iRow);
				if (iRow > 0) {
					if (iRow > PropertyDialog.this.propertiesTable.getRowCount() - 1) iRow--;
					PropertyDialog.this.propertiesTable.setRowSelectionInterval(iRow,iRow);					
				} else if (iRow == 0 && PropertyDialog.this.propertiesTable.getRowCount() > 0) {
					iRow = 0;
					PropertyDialog.this.propertiesTable.setRowSelectionInterval(iRow,iRow);					
				}
			} catch (Exception ex) {
				Tracer.traceError("Error in handling Delete event!", null, null, ex);
			}
		}

		/**
		 * Nothing is removed unless the user confirms.
		 */
		public void actionPerformed(ActionEvent ae) {
			try {
				if (!this.confirmDelete()) return;
				this.deleteSelectedRow();
			} catch (DialogException14 ex) {
				return;
			}
		}
	}

	class MoveDownListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			try {
				// The model returns the row's new index, or the same index when it cannot move,
				// and that row is selected again so the move buttons update.
				int iRow = PropertyDialog.this.propertyModel.moveDown(PropertyDialog.this.selectedRowIndex());
				PropertyDialog.this.propertiesTable.setRowSelectionInterval(iRow,iRow);
			} catch (DialogException14 ex) {
				return;
			}
		}
	}

	class MoveUpListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			try {
				int iRow = PropertyDialog.this.propertyModel.moveUp(PropertyDialog.this.selectedRowIndex());
				PropertyDialog.this.propertiesTable.setRowSelectionInterval(iRow,iRow);
			} catch (DialogException14 ex) {
				return;
			}
		}
	}

	/**
	 * Opens a dialog that asks for a new property and reads its result once setVisible returns. If
	 * not cancelled, it appends a CategoryProperty with the entered name and type.
	 */
	class NewPropertyListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			try {
				NewElementPropertyDialog newDialog = 
					new NewElementPropertyDialog(
						PropertyDialog.this, "New Property", 1);
				newDialog.setVisible(true);
				if (newDialog.isCancelled()) return;
				String name = newDialog.getName();
				CategoryProperty property = new CategoryProperty(name, newDialog.getPropertyType());
				PropertyDialog.this.propertyModel.addProperty(property);
				// Selects the new last row, which fires SelectionListener and so updates the edit
				// buttons.
				PropertyDialog.this.propertiesTable.setRowSelectionInterval(
						PropertyDialog.this.propertyModel.getRowCount()-1, 
						PropertyDialog.this.propertyModel.getRowCount()-1);
			} catch (Exception ex) {
				Tracer.traceError("Error in handling New Property event!", null, null, ex);
			}
		}
	}

	/**
	 * Backspace and Delete pressed while the table has focus both trigger the Delete button, so
	 * the same confirmation runs.
	 */
	private final void addDeleteKeyBinding() {
		try {
			this.propertiesTable.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent ke) {
					int keyCode = ke.getKeyCode();
					if (keyCode == java.awt.event.KeyEvent.VK_BACK_SPACE ||
							keyCode == java.awt.event.KeyEvent.VK_DELETE) {
						PropertyDialog.this.deleteButton.doClick();
					}
				}
			});
		} catch (DialogException14 ex) {
			return;
		}
	}

	/**
	 * The static setters write a dialog's private flag and return the value stored; they do not
	 * call updateButtonStates.
	 */
	public static boolean setCanMoveUp(PropertyDialog dialog, boolean b) {
		try {
			dialog.canMoveUp = b;
			return b;
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public static boolean setCanMoveDown(PropertyDialog dialog, boolean b) {
		try {
			dialog.canMoveDown = b;
			return b;
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public static boolean setCanDelete(PropertyDialog dialog, boolean b) {
		try {
			dialog.canDelete = b;
			return b;
		} catch (DialogException14 ex) {
			return false;
		}
	}

	/**
	 * These static accessors return a given dialog's private fields and controls directly, not
	 * copies.
	 */
	public static Category getCategory(PropertyDialog dialog) {
		return dialog.category;
	}

	public static int getMode(PropertyDialog dialog) {
		return dialog.mode;
	}

	public static LimitedTextField getNameField(PropertyDialog dialog) {
		return dialog.nameField;
	}

	public static JComboBox getSortCombo(PropertyDialog dialog) {
		return dialog.sortCombo;
	}

	public static JComboBox getCaseCombo(PropertyDialog dialog) {
		return dialog.caseCombo;
	}

	public static JCheckBox getAutoAssignBox(PropertyDialog dialog) {
		return dialog.autoAssignBox;
	}

	public static JCheckBox getExcludeStripboardBox(PropertyDialog dialog) {
		return dialog.excludeStripboardBox;
	}

	public static JCheckBox getDropPickupBox(PropertyDialog dialog) {
		return dialog.dropPickupBox;
	}

	public static JCheckBox getDoodHoldBox(PropertyDialog dialog) {
		return dialog.doodHoldBox;
	}

	public static PropertyTableModel getPropertyModel(PropertyDialog dialog) {
		return dialog.propertyModel;
	}

	public static JTextField getMinDaysField(PropertyDialog dialog) {
		return dialog.minDaysField;
	}

	/**
	 * Changes the flag that isCancelled reports, without closing the dialog.
	 */
	public static boolean setCancelled(PropertyDialog dialog, boolean b) {
		try {
			dialog.cancelled = b;
			return b;
		} catch (DialogException14 ex) {
			return false;
		}
	}

	public static JTable getPropertiesTable(PropertyDialog dialog) {
		return dialog.propertiesTable;
	}

	/**
	 * These two return what selectedPropertyName and selectedRowIndex give, so none or several
	 * selected rows still map to row 0.
	 */
	public static String getSelectedPropertyName(PropertyDialog dialog) {
		return dialog.selectedPropertyName();
	}

	public static int getSelectedRow(PropertyDialog dialog) {
		return dialog.selectedRowIndex();
	}

	public static JButton getDeleteButton(PropertyDialog dialog) {
		return dialog.deleteButton;
	}
}
