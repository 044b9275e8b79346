/*
 * Swing dialog that lets the user choose a category from the open schedule, one of that category's
 * element labels, a column count from 1 to 9 and some display flags, then writes the choices into
 * a BoardLabel. Loading records problems by putting error texts into categoryName and the error
 * arrays into categories or elementLabels, and updateOkButton disables OK whenever it finds them.
 * The inner listeners reach private state through static accessors. A category change reloads the
 * element list. OK copies every widget into the settings and fires "GUIDesigner:FieldChanged",
 * Cancel fires "GUIDesigner:FieldNotChanged", and both then dispose the dialog.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CustomPropertiesDialog extends BaseDialog {

	private static LogService.Log log;
	/**
	 * Supplies the initial category, display mode, columns and flags, and receives all of them
	 * back when OK is pressed.
	 */
	private BoardLabel settings;
	private JLabel categoryLabel;
	private JLabel columnsLabel;
	private AppSession schedule;
	private CategoryRegistry category;
	public Category propertyCollection;
	/**
	 * Category names shown in the combo; on a load problem this field holds the
	 * errorDataCategoryNames array itself.
	 */
	private String[] categories;
	private String[] elementLabels;
	/**
	 * Static, so every dialog instance shares the item list most recently loaded by
	 * populateElements.
	 */
	private static ArrayList elementItems;
	private JPanel optionsPanel;
	private JPanel categoryPanel;
	private JPanel elementPanel;
	private JPanel columnsPanel;
	private JList elementList;
	private JButton okButton;
	private JButton cancelButton;
	private JCheckBox printCategoryBox;
	private JCheckBox growableBox;
	private JCheckBox wrapBox;
	private DrawLinePanel fontChooser;
	private PopupComboBox columnsCombo;
	private PopupComboBox categoryCombo;
	/**
	 * Position of the saved category in categories, set by selectCategory; it stays 0 when no name
	 * matches.
	 */
	public int categoryIndex = 0;
	/**
	 * Position of the saved element in elementLabels, set by populateElements when a label
	 * matches.
	 */
	public int elementIndex = 0;
	private boolean printCategory = false;
	private int columnCount = 1;
	private boolean readOnly = false;
	/**
	 * Holds either the chosen category or an error text; it becomes the settings category on OK
	 * and the first part of the field name.
	 */
	private String categoryName = "";
	private String elementName = "";
	/**
	 * Saved category and display mode copied in by storeSettings; defaultElement is also the label
	 * searched for each time the category changes.
	 */
	public String defaultCategory = "";
	public String defaultElement = "";
	private final String errorSchedule = "Schedule File Problem";
	private final String errorCategoryList = "Category List Problem";
	/**
	 * The error arrays below are compared by reference in updateOkButton, so load failures must
	 * assign these very fields rather than copies.
	 */
	private final String noSelection = "*No*Selection*$";
	private final String[] errorDataCategoryNames = { "Data Category Name Problem" };
	private final String[] errorPropertyFile = { "Property File Problem" };
	private final String[] errorDataPropertyList = { "Data Property List Problem" };
	private final String titleText = "Custom Properties List";
	/**
	 * Set on the first addNotify so that the insets are added to the size only once.
	 */
	private boolean sizeFixed = false;

	static {
		try {
			log = LogService.getInstance().getLogger(CustomPropertiesDialog.class);
		} catch (DialogException11 ex) {
		}
	}

	public CustomPropertiesDialog(BoardLabel settingsArg, boolean readOnlyArg) {
		// Order matters: storeSettings fills the defaults that the build methods read, the panels
		// must exist before applySettings, and layoutDialog creates okButton, which updateOkButton
		// needs.
		super(true);

		this.setTitle("Custom Properties List");
		if (readOnlyArg)
			this.readOnly = readOnlyArg;
		this.settings = settingsArg;
		this.storeSettings(settingsArg.getCategoryName(), settingsArg.getDisplayMode(), settingsArg.isShowHeader(), settingsArg.getColumns());
		this.loadCategories();
		this.selectCategory(this.settings.getCategoryName());
		this.loadProperties(this.settings.getCategoryName());
		this.populateElements(this.settings.getDisplayMode());
		this.buildCategoryPanel();
		this.buildPropertyPanel();
		this.buildOptionsPanel();
		this.applySettings();
		this.layoutDialog();
		// OK starts off when loading reported a problem, such as a category the schedule lacks.
		this.updateOkButton();
		log.info(" Custom dialog ");
	}

	public CustomPropertiesDialog() {
		// Builds the dialog without settings, so settings stays null until setSettings supplies
		// one. The first category is loaded, the element search uses the empty defaultElement, and
		// neither applySettings nor updateOkButton runs.
		super(true);

		this.setTitle("Custom Properties List");
		this.setVisible(false);
		this.loadCategories();
		this.loadProperties(this.categoryName);
		this.populateElements(this.defaultElement);
		this.buildCategoryPanel();
		this.buildPropertyPanel();
		this.buildOptionsPanel();
		this.layoutDialog();
		log.info(" Custom dialog ");

	}

// set up the Category combobox list

	private final void loadCategories() {
		try {
			// With no document or no category registry, categoryName gets an error text and
			// categories gets the error array; otherwise the first name becomes the current
			// category.
			this.schedule = SchedulerApp.getDocument();
			if (this.schedule == null) {
				this.categoryName = errorSchedule;
				this.categories = new String[0];
				this.categories = this.errorDataCategoryNames;
				return;
			}
			this.category = this.schedule.getCategories();
			if (this.category == null) {
				this.categoryName = errorCategoryList;
				this.categories = new String[0];
				this.categories = this.errorDataCategoryNames;
				return;
			}
			this.categories = this.category.getCategoryNames(true);
			// An empty name list makes this index throw, and the catch below then sets
			// categoryName to an error text.
			this.categoryName = this.categories[0];
		} catch (Exception ex) {
			this.categoryName = "Sched Exception Error ";
		}
	}

// make Category Properties name list

	private final void loadProperties(String name) {
		try {
			// Without a registry the element labels get the property-file error array and
			// propertyCollection is left as it was.
			if (this.category == null) {
				this.elementName = "Category Element Problem ";
				this.elementLabels = new String[0];
				this.elementLabels = this.errorPropertyFile;
				return;
			}
			this.propertyCollection = this.category.findCategoryByName(name);
		} catch (Exception ex) {
			// If the lookup throws, propertyCollection keeps its previous value and only
			// categoryName changes.
			this.categoryName = "Exception - Error in Property  List ";
		}
	}

	private final void populateElements(String selectedElement) {
		// No collection means the property-list error array, which keeps OK disabled.
		if (this.propertyCollection == null) {
			this.elementName = "Property List Problem ";
			this.elementLabels = new String[0];
			this.elementLabels = this.errorDataPropertyList;
			return;
		}
		// A default category offers the single label "Element Name" and takes selectedElement as
		// the element name without checking it against that label.
		if (this.propertyCollection.isDefault()) {
			this.elementLabels = new String[1];
			this.elementLabels[0] = "Element Name";
			this.elementIndex = 0;
			this.elementName = selectedElement;
			return;
		}
		elementItems = this.propertyCollection.getItems();
		// Three fixed labels come first, then one per item; for example 4 items give 7 labels,
		// with the items at indexes 3 to 6.
		this.elementLabels = new String[elementItems.size() + 3];
		int index = 0;
		this.elementLabels[index++] = "Board ID & Element Name";
		this.elementLabels[index++] = "Element Name";
		this.elementLabels[index++] = "Board ID";
		if (selectedElement != null) {
			// Matching is case-insensitive; without any match, elementIndex and elementName keep
			// their earlier values.
			for (int labelIndex = 0; labelIndex < index; ++labelIndex)
				if (this.elementLabels[labelIndex].equalsIgnoreCase(selectedElement)) {
					this.elementIndex = labelIndex;
					this.elementName = selectedElement;
				}
		}
		// Item names are checked after the fixed labels, so the last match wins; an item also
		// named "Board ID" would take precedence over index 2.
		for (Iterator iterator = elementItems.iterator(); iterator.hasNext(); ++index) {
			CategoryProperty property = (CategoryProperty) iterator.next();
			this.elementLabels[index] = property.getName();
			if (selectedElement != null && this.elementLabels[index].equalsIgnoreCase(selectedElement)) {
				this.elementIndex = index;
				this.elementName = selectedElement;
			}
		}
	}

// set up the Category combobox selection

	private final void selectCategory(String selectedCategory) {
		// The length is checked before any entry is read, so an empty categories array is allowed.
		int index = 0;
		boolean found = false;
		while (found == false && index < this.categories.length) {

			// First case-insensitive match wins, and categoryName takes the argument's spelling
			// rather than the list's. A null argument never matches.
			if (this.categories[index].equalsIgnoreCase(selectedCategory)) {
				found = true;
				this.categoryIndex = index;
				this.categoryName = selectedCategory;
			}
			++index;
		}

		// For example, an unmatched "Props" becomes "Error => Props", and categoryIndex stays
		// unchanged.
		if (found == false)
			this.categoryName = "Error => " + selectedCategory;
	}

	private final void buildOptionsPanel() {
		// These options go into optionsPanel; the category combo is built into categoryPanel.
		this.optionsPanel = new JPanel(new GridBagLayout());
		this.printCategoryBox = new JCheckBox("Print Category Name ");
		// The listener is attached before the initial state is set, so setting the box to true
		// passes through PrintCategoryListener, which writes the same value back to printCategory.
		this.printCategoryBox.addItemListener(new PrintCategoryListener());
		if (this.readOnly) {
			// A read-only dialog leaves this box disabled and unchecked whatever printCategory
			// holds.
			this.printCategoryBox.setEnabled(false);
		} else if (this.printCategory)
			this.printCategoryBox.setSelected(true);
		else
			this.printCategoryBox.setSelected(false);
		this.growableBox = new JCheckBox("Growable");
		this.wrapBox = new JCheckBox("Wrap Text");
		this.fontChooser = new DrawLinePanel();
		int row = 0;
		// The pre-increment makes the four rows 1 to 4 in the fourth argument.
		GridBagHelper.addToGrid(this.optionsPanel, this.printCategoryBox, 0, ++row, 0, 0, 8, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(this.optionsPanel, this.growableBox, 0, ++row, 0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(this.optionsPanel, this.wrapBox, 0, ++row, 0, 0, 8, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(this.optionsPanel, this.fontChooser, 0, ++row, 0, 0, 8, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
	}

	private final void applySettings() {
		// This must run after buildOptionsPanel, because these boxes and fontChooser are created
		// there; before that they are null.
		try {
			this.growableBox.setSelected(this.settings.growable);
			this.wrapBox.setSelected(this.settings.multiline);
			this.fontChooser.setDrawBox(this.settings.boxed);
			this.fontChooser.setDrawLineAbove(this.settings.topBorder);
			this.fontChooser.setDrawLineBelow(this.settings.bottomBorder);
		} catch (DialogException11 ex) {
		}
	}

// set up the category combobox list

	private final void buildCategoryPanel() {
		this.categoryPanel = new JPanel(new GridBagLayout());
		this.categoryLabel = new JLabel("Select Category: ");
		GridBagHelper.addToGrid(this.categoryPanel, this.categoryLabel, 0, 0, 0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 0, 0, 0);
		// The combo lists the category names, or the single error text when loading failed.
		this.categoryCombo = new PopupComboBox(this.categories);
		this.categoryCombo.setMaximumRowCount(6);
		if (this.readOnly) {
			this.categoryCombo.setEnabled(false);
		}
		// Each branch applies categoryIndex; when categoryName is an error text, no branch matches
		// and the combo keeps its own initial selection.
		if (this.categoryName != null)
			if (this.categoryName != null && this.categoryCombo.getSelectedItem() != null && ((String) this.categoryCombo.getSelectedItem()).equals(this.categoryName))
				this.categoryCombo.setSelectedIndex(this.categoryIndex);
			else if (this.defaultCategory.equals(this.categoryName))
				this.categoryCombo.setSelectedIndex(this.categoryIndex);
			else if (this.categories.length > 0 && this.categories[0].equals(this.categoryName))
				this.categoryCombo.setSelectedIndex(this.categoryIndex);
		// The listener is attached after the initial selection, so that selection is made before
		// DialogActionListener is registered.
		this.categoryCombo.addActionListener(new DialogActionListener());
		GridBagHelper.addToGrid(this.categoryPanel, this.categoryCombo, 1, 0, 0, 0, 0, 0, "NE", 'B', 1.0, 0.0, 0, 0, 0, 0);
	}

// set up the elements list for the selected category

	private final void buildPropertyPanel() {
		try {
			this.elementPanel = new JPanel(new GridBagLayout());
			// A newly built JList has no selection, so below the selection is applied only through
			// the branch where elementName equals defaultElement.
			this.elementList = new JList<String>(this.elementLabels);
			JScrollPane pane = new JScrollPane(this.elementList);
			if (this.elementName != null && !this.elementName.equals(""))
				if (this.elementName != null && this.elementList.getSelectedValue() != null
						&& ((String) this.elementList.getSelectedValue()).equals(this.elementName)) {
					this.elementList.setSelectedIndex(this.elementIndex);
					this.elementList.ensureIndexIsVisible(this.elementIndex);
				} else if (this.defaultElement.equals(this.elementName)) {
					this.elementList.setSelectedIndex(this.elementIndex);
					this.elementList.ensureIndexIsVisible(this.elementIndex);
				}
			// Registered after the initial selection, so that selection is made before
			// ElementSelectionListener is attached.
			this.elementList.addListSelectionListener(new ElementSelectionListener());
			GridBagHelper.addToGrid(this.elementPanel, pane, 1, 0, 0, 0, 0, 0, "NE", 'B', 1.0, 0.0, 0, 0, 0, 0);
		} catch (DialogException11 ex) {
		}
	}

// set up the column combobox list

	private final JPanel buildColumnsPanel() {
		this.columnsPanel = new JPanel(new GridBagLayout());
		this.columnsLabel = new JLabel("Number of Columns: ");
		GridBagHelper.addToGrid(this.columnsPanel, this.columnsLabel, 0, 0, 0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 0, 0, 0);
		// Entries 1 to 9 sit at indexes 0 to 8.
		Integer[] values = { new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5),
				new Integer(6), new Integer(7), new Integer(8), new Integer(9) };
		this.columnsCombo = new PopupComboBox(values);
		Dimension preferredSize = this.columnsCombo.getPreferredSize();
		// Only the width is overridden, to 40 on Windows and 60 elsewhere; the preferred height is
		// kept.
		preferredSize.width = (PlatformUtils.isWindows() ? 40 : 60);
		this.columnsCombo.setPreferredSize(preferredSize);
		this.columnsCombo.setMaximumRowCount(6);
		// A column count of 3 selects index 2; columnCount must lie between 1 and 9 to name an
		// entry.
		this.columnsCombo.setSelectedIndex(this.columnCount - 1);
		if (this.readOnly) {
			this.columnsCombo.setEnabled(false);
			// In read-only mode the combo is locked at one column, so OK always writes 1.
			this.columnsCombo.setSelectedIndex(0);
		}
		GridBagHelper.addToGrid(this.columnsPanel, this.columnsCombo, 1, 0, 0, 0, 8, 0, "NE", 'B', 1.0, 0.0, 0, 0, 0, 0);
		return this.columnsPanel;
	}

	private final JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel buttonRow = new JPanel(new GridLayout(1, 0, 10, 0));
		this.okButton = new JButton("OK");
		this.cancelButton = new JButton("Cancel");
		// Pressing Enter in the dialog activates OK.
		this.getRootPane().setDefaultButton(this.okButton);
		this.okButton.addActionListener(new DialogActionListener());
		this.cancelButton.addActionListener(new DialogActionListener());
		// OK comes first on Windows and Cancel comes first elsewhere; both sit at the right edge
		// of the panel.
		boolean windowsOrder = PlatformUtils.isWindows();
		buttonRow.add(windowsOrder ? this.okButton : this.cancelButton);
		buttonRow.add(windowsOrder ? this.cancelButton : this.okButton);
		buttonPanel.add(buttonRow, "East");
		return buttonPanel;
	}

// enable the OK button only when no loading problem was reported

	private final void updateOkButton() {
		try {
			// OK is enabled only when categoryName is neither errorCategoryList nor errorSchedule
			// and none of the three error arrays is in use. Array equals here compares references
			// only.
			if (!this.categoryName.equals(errorCategoryList) && !this.categories.equals(this.errorDataCategoryNames)
					&& !this.elementLabels.equals(this.errorDataPropertyList)) {
				if (!this.categoryName.equals(errorSchedule) && !this.elementLabels.equals(this.errorPropertyFile)) {
					this.okButton.setEnabled(true);
				} else {
					this.okButton.setEnabled(false);
				}
			} else
				this.okButton.setEnabled(false);
		} catch (DialogException11 ex) {
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible)
			this.setLocation(50, 50);
		super.setVisible(visible);
	}

	@Override
	public void addNotify() {
		try {
			// The size is read before super.addNotify. For example, 300 by 200 with insets 4, 4,
			// 24 and 4 becomes 308 by 228.
			Dimension size = this.getSize();
			super.addNotify();
			if (this.sizeFixed)
				return;
			this.sizeFixed = true;
			Insets insets = this.getInsets();
			this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		} catch (DialogException11 ex) {
		}
	}

	private final void storeSettings(String defaultCategory, String defaultElement, boolean printCategory, int columns) {
		try {
			// Stores the saved category as defaultCategory and the display mode as defaultElement,
			// together with the print flag and column count that the later build steps read.
			this.printCategory = printCategory;
			this.columnCount = columns;
			this.defaultCategory = defaultCategory;
			this.defaultElement = defaultElement;
		} catch (DialogException11 ex) {
		}
	}

	private final void layoutDialog() {
		try {
			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
			panel.setLayout(new GridBagLayout());
			// Two counters are used in the fourth argument: rowCount gives 2 for the options
			// panel, and rowIndex gives 1 to 4 for the other panels.
			int rowCount = 1;
			int rowIndex = 0;
			GridBagHelper.addToGrid(panel, this.optionsPanel, 0, ++rowCount, 0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0,
					0);
			GridBagHelper.addToGrid(panel, this.categoryPanel, 0, ++rowIndex, 0, 0, 8, 0, "NE", 'B', 1.0, 0.0, 2, 1, 0, 0);
			GridBagHelper.addToGrid(panel, this.elementPanel, 1, ++rowIndex, 0, 0, 0, 0, "NE", 'B', 1.0, 0.0, 1, 1, 0, 0);
			// The columns and button panels are built here, so columnsCombo and okButton do not
			// exist until layoutDialog has run.
			GridBagHelper.addToGrid(panel, buildColumnsPanel(), 1, ++rowIndex, 2, 0, 8, 0, "NE", 'N', 0.0, 0.0, 2, 1, 0, 0);
			GridBagHelper.addToGrid(panel, this.buildButtonPanel(), 1, ++rowIndex, 0, 0, 0, 0, "NE", 'N', 0.0, 0.0, 1, 1,0, 0);
			this.getContentPane().add(panel);
			// The dialog is sized to its packed contents, and keepSizeOnResize is applied after
			// that.
			this.pack();
			this.keepSizeOnResize();
		} catch (DialogException11 ex) {
		}
	}

	public void setSettings(BoardLabel settingsArg) {
		try {
			// Only the reference changes; widgets already built keep the values read from the
			// previous settings.
			this.settings = settingsArg;
		} catch (DialogException11 ex) {
		}
	}

	/**
	 * Static accessors that take the dialog give the inner listener classes access to private
	 * state; each reads or writes one field or forwards one call.
	 */
	public static JCheckBox getPrintCategoryBox(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.printCategoryBox;
	}

	/**
	 * Returns the flag it stored, so callers can use the assignment as an expression.
	 */
	public static boolean setPrintCategory(CustomPropertiesDialog customPropertiesDialog, boolean flag) {
		try {
			customPropertiesDialog.printCategory = flag;
			return flag;
		} catch (DialogException11 ex) {
			return false;
		}
	}

	public static JList getElementList(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.elementList;
	}

	public static String setElementName(CustomPropertiesDialog customPropertiesDialog, String s) {
		try {
			customPropertiesDialog.elementName = s;
			return s;
		} catch (DialogException11 ex) {
			return null;
		}
	}

	public static void refreshOkButton(CustomPropertiesDialog customPropertiesDialog) {
		customPropertiesDialog.updateOkButton();
	}

	public static JButton getCancelButton(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.cancelButton;
	}

	public static BoardLabel getSettings(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.settings;
	}

	public static void fireChange(CustomPropertiesDialog customPropertiesDialog, String s, Object obj, Object obj1) {
		try {
			// Forwards to the inherited firePropertyChange, which sends nothing when old and new
			// are equal and both non-null.
			customPropertiesDialog.firePropertyChange(s, obj, obj1);
		} catch (DialogException11 ex) {
		}
	}

	public static PopupComboBox getCategoryCombo(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.categoryCombo;
	}

	public static String setCategoryName(CustomPropertiesDialog customPropertiesDialog, String s) {
		try {
			customPropertiesDialog.categoryName = s;
			return s;
		} catch (DialogException11 ex) {
			return null;
		}
	}

	public static String getCategoryName(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.categoryName;
	}

	public static void reloadProperties(CustomPropertiesDialog customPropertiesDialog, String s) {
		try {
			customPropertiesDialog.loadProperties(s);
		} catch (DialogException11 ex) {
		}
	}

	public static void repopulateElements(CustomPropertiesDialog customPropertiesDialog, String s) {
		try {
			customPropertiesDialog.populateElements(s);
		} catch (DialogException11 ex) {
		}
	}

	public static String[] getElementLabels(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.elementLabels;
	}

	public static JButton getOkButton(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.okButton;
	}

	public static boolean isReadOnly(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.readOnly;
	}

	public static boolean isPrintCategory(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.printCategory;
	}

	public static PopupComboBox getColumnsCombo(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.columnsCombo;
	}

	public static String getElementName(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.elementName;
	}

	public static JCheckBox getGrowableBox(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.growableBox;
	}

	public static JCheckBox getWrapBox(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.wrapBox;
	}

	public static DrawLinePanel getFontChooser(CustomPropertiesDialog customPropertiesDialog) {
		return customPropertiesDialog.fontChooser;
	}

	public static void fireValueChange(CustomPropertiesDialog customPropertiesDialog, String s, Object obj, Object obj1) {
		// Same forwarding as fireChange; the OK path uses this one and Cancel uses fireChange.
		try {
			customPropertiesDialog.firePropertyChange(s, obj, obj1);
		} catch (DialogException11 ex) {
		}
	}

	/**
	 * One class serves OK, Cancel and the category combo, telling them apart by event source;
	 * separate instances are registered on each.
	 */
	public class DialogActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent evt) {
			int noIndex = -1;
			// Cancel writes nothing into the settings; it reports the owner as old value with a
			// null new value, then disposes the dialog.
			if (evt.getSource() == getCancelButton(CustomPropertiesDialog.this)) {
				CustomPropertiesDialog.fireChange(CustomPropertiesDialog.this, "GUIDesigner:FieldNotChanged",
						CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).owner, null);
				CustomPropertiesDialog.this.dispose();
			} else if (evt.getSource() == CustomPropertiesDialog.getCategoryCombo(CustomPropertiesDialog.this)) {
				// An index of -1 means the combo has no selection, so nothing is reloaded.
				if (CustomPropertiesDialog.getCategoryCombo(CustomPropertiesDialog.this)
						.getSelectedIndex() != noIndex) {
					CustomPropertiesDialog.setCategoryName(CustomPropertiesDialog.this,
							(String) CustomPropertiesDialog.getCategoryCombo(CustomPropertiesDialog.this)
									.getSelectedItem());
					CustomPropertiesDialog.reloadProperties(CustomPropertiesDialog.this,
							CustomPropertiesDialog.getCategoryName(CustomPropertiesDialog.this));
					CustomPropertiesDialog.repopulateElements(CustomPropertiesDialog.this,
							CustomPropertiesDialog.this.defaultElement);
					// setListData replaces the list model, which clears the selection, so the
					// branch below selects index 0; for a non-default category that is "Board ID &
					// Element Name".
					CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this)
							.setListData(CustomPropertiesDialog.getElementLabels(CustomPropertiesDialog.this));
					CustomPropertiesDialog.setElementName(CustomPropertiesDialog.this, "");
					if (CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this).isSelectionEmpty()) {
						CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this).setSelectedIndex(0);
						CustomPropertiesDialog.setElementName(CustomPropertiesDialog.this,
								(String) CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this)
										.getSelectedValue());
					}
					// The new category may have produced error arrays, so OK is re-evaluated.
					CustomPropertiesDialog.refreshOkButton(CustomPropertiesDialog.this);
				}
			} else if (evt.getSource() == CustomPropertiesDialog.getOkButton(CustomPropertiesDialog.this)) {
				// A read-only dialog always turns the header off; otherwise the print-category
				// flag decides.
				if (CustomPropertiesDialog.isReadOnly(CustomPropertiesDialog.this)) {
					CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).setShowHeader(false);
				} else {
					CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this)
							.setShowHeader(CustomPropertiesDialog.isPrintCategory(CustomPropertiesDialog.this));
				}
				// The combo holds Integer values 1 to 9, unboxed here.
				int noOfColumns = (Integer) CustomPropertiesDialog.getColumnsCombo(CustomPropertiesDialog.this)
						.getSelectedItem();
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this)
						.onValueChanged(CustomPropertiesDialog.getCategoryName(CustomPropertiesDialog.this));
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this)
						.setDisplayMode(CustomPropertiesDialog.getElementName(CustomPropertiesDialog.this));
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).setColumns(noOfColumns);
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).growable = CustomPropertiesDialog
						.getGrowableBox(CustomPropertiesDialog.this).isSelected();
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).multiline = CustomPropertiesDialog
						.getWrapBox(CustomPropertiesDialog.this).isSelected();
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).boxed = CustomPropertiesDialog
						.getFontChooser(CustomPropertiesDialog.this).isDrawBox();
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).topBorder = CustomPropertiesDialog
						.getFontChooser(CustomPropertiesDialog.this).isDrawLineAbove();
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).bottomBorder = CustomPropertiesDialog
						.getFontChooser(CustomPropertiesDialog.this).isDrawLineBelow();
				// The field name falls back to "Custom List"; for example category "Cast" with
				// element "Board ID" gives "Cast:Board ID", and an empty element gives just
				// "Cast".
				String fieldName = "Custom List";
				if (CustomPropertiesDialog.getCategoryName(CustomPropertiesDialog.this) == null
						|| CustomPropertiesDialog.getCategoryName(CustomPropertiesDialog.this).equals(""))
					;
				else {
					fieldName = CustomPropertiesDialog.getCategoryName(CustomPropertiesDialog.this);
					if (CustomPropertiesDialog.getElementName(CustomPropertiesDialog.this) == null
							|| CustomPropertiesDialog.getElementName(CustomPropertiesDialog.this).equals(""))
						;
					else
						fieldName = (new StringBuilder()).append(fieldName).append(":")
								.append(CustomPropertiesDialog.getElementName(CustomPropertiesDialog.this)).toString();
				}
				CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).setFieldName(fieldName);
				// Reports the change with the owner as old value and Integer 9 as new value, then
				// closes the dialog.
				CustomPropertiesDialog.fireValueChange(CustomPropertiesDialog.this, "GUIDesigner:FieldChanged",
						CustomPropertiesDialog.getSettings(CustomPropertiesDialog.this).owner,
						new Integer(9));
				CustomPropertiesDialog.this.dispose();
			}
		}
	}

	public class ElementSelectionListener implements ListSelectionListener {

		/**
		 * Never reassigned, so the check below skips only events where the list has no selection.
		 */
		public int lastIndex = -1;

		@Override
		public void valueChanged(ListSelectionEvent evt) {
			try {
				if (evt.getSource() == CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this)
						&& CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this)
								.getSelectedIndex() != lastIndex) {
					// Takes the selected label as the element name, which OK later writes as the
					// display mode.
					CustomPropertiesDialog.setElementName(CustomPropertiesDialog.this,
							(String) CustomPropertiesDialog.getElementList(CustomPropertiesDialog.this)
									.getSelectedValue());
					CustomPropertiesDialog.refreshOkButton(CustomPropertiesDialog.this);
				}
			} catch (DialogException11 ex) {
			}
		}
	}

	public class PrintCategoryListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent evt) {
			// Mirrors the box into printCategory; OK reads that field, not the box itself.
			if (evt.getSource() == CustomPropertiesDialog.getPrintCategoryBox(CustomPropertiesDialog.this)) {
				CustomPropertiesDialog.setPrintCategory(CustomPropertiesDialog.this,
						CustomPropertiesDialog.getPrintCategoryBox(CustomPropertiesDialog.this).isSelected());
			}
		}
	}
}
