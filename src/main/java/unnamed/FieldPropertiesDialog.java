/*
 * A dialog that edits, in place, a text field listing categories: it shows either one chosen
 * category or all remaining ones, plus growth, text wrapping, box and line borders, column count
 * and comma separation. The constructor builds the controls, attaches listeners, then copies the
 * field's state into the controls. The radio buttons enable or disable the category list, and list
 * selections are mirrored into the value label, which applyToField later reads back as the field
 * name. OK writes every control back into the field and fires "GUIDesigner:FieldChanged" with the
 * new kind, 4 or 6. Cancel fires "GUIDesigner:FieldNotChanged" and leaves the field untouched, and
 * both buttons then dispose the dialog.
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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FieldPropertiesDialog extends BaseDialog {
	// Set once the insets have been added to the packed size
	private boolean sized = false;

	// The set of available options
	private JRadioButton selectedCategoryButton;

	private JRadioButton remainingCategoriesButton;

	private JLabel valueLabel;

	private JList categoryList;

	private JCheckBox growableBox;

	private JCheckBox wrapTextBox;

	private DrawLinePanel textOptionsPanel;

	private JCheckBox separateItemsBox;

	private PopupComboBox columnCountBox;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * Choices for the column count, from 1 to 9, so combo index equals columns minus one.
	 */
	public final Integer[] columnChoices = { new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5),
			new Integer(6), new Integer(7), new Integer(8), new Integer(9) };

	/**
	 * The element being edited; loadFromField and applyToField also cast it to CategoryListField,
	 * so it must be one.
	 */
	private final TextElement field;
	/**
	 * Together with field.orientation, decides whether the Growable box is placed in the layout.
	 */
	private final int kind;

	/**
	 * Order matters: the listeners attach to components that buildLayout creates. Because they are
	 * attached before loadFromField, setting the initial state cannot feed back through the list
	 * listener.
	 */
	public FieldPropertiesDialog(TextElement field, int kind) {
		super(field, true);

		this.field = field;
		this.kind = kind;

		// Goes through the override below; with false it skips repositioning.
		setVisible(false);
		buildLayout();
		addListeners();
		loadFromField();
		setTitle(field.fieldName + " Properties");
		categoryList.requestFocus();
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	private final void buildLayout() {
		try {
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			setContentPane(mainPanel);

			JPanel optionsPanel = createOptionsPanel();
			optionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
			mainPanel.add(optionsPanel, BorderLayout.CENTER);

			JPanel buttonPanel = createButtonPanel();
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);

			pack();
			keepSizeOnResize();
		} catch (AbortException ex) {
			return;
		}
	}

	private final JPanel createOptionsPanel() {
		JPanel contentPanel = new JPanel(new GridBagLayout());

		selectedCategoryButton = new JRadioButton("Selected Category");
		remainingCategoriesButton = new JRadioButton("Remaining Categories");
		ButtonGroup group = new ButtonGroup();
		group.add(selectedCategoryButton);
		group.add(remainingCategoriesButton);

		// The text options
		growableBox = new JCheckBox("Growable");
		wrapTextBox = new JCheckBox("Wrap Text");
		textOptionsPanel = new DrawLinePanel();
		separateItemsBox = new JCheckBox("Separate Items with Commas");

		// Shows the currently selected category
		valueLabel = new JLabel(" ", SwingConstants.LEFT);

		// The list of categories
		DefaultListModel lmodel = new DefaultListModel();
		// With no open document the list stays empty and nothing is preselected.
		ArrayList list = SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getCategories().getCategories() : null;
		String element;

		if (list != null) {
			for (int i = 0, n = list.size(); i < n; ++i) {
				// The model holds category names as Strings, which the list listener relies on
				// when it casts the selected value.
				element = ((Category) list.get(i)).getName();
				lmodel.addElement(element);
			}
		}

		categoryList = new JList(lmodel);
		categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Row counter for the left column: the radio buttons take rows 1 and 2. Wrap, border
		// options and separator follow, so row ends at 5, or 6 when Growable is shown.
		int row = 0;
		JScrollPane listPanel = new JScrollPane(categoryList);

		if (list != null) {
			// Matches by name and scrolls to it; an unknown name leaves nothing selected. The
			// listeners are not attached yet, so the label is set later by loadFromField.
			categoryList.setSelectedValue(field.fieldName, true);
		}

		GridBagHelper.addToGrid(contentPanel, selectedCategoryButton, 0, ++row, 0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(contentPanel, remainingCategoriesButton, 0, ++row, 0, 0, 0x08, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);

		// When this box is not added it still carries field.growable, since loadFromField sets it and
		// applyToField reads it back unchanged.
		if ((field.orientation == 10) && (kind == 20)) {
			GridBagHelper.addToGrid(contentPanel, growableBox, 0, ++row, 0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		}

		GridBagHelper.addToGrid(contentPanel, wrapTextBox, 0, ++row, 0, 0, 0x08, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(contentPanel, textOptionsPanel, 0, ++row, 0, 0, 0x08, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(contentPanel, separateItemsBox, 0, ++row, 0, 0, 0, 14, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(contentPanel, valueLabel, 1, 0, 0, 0, 4, 0, "NW", 'N', 1.0, 0.0, 1, 1, 0, 0);
		// The list starts at row 1 and is given the final row value, so its extent follows the
		// left column's length.
		GridBagHelper.addToGrid(contentPanel, listPanel, 1, 1, 0, 0, 0x08, 0, "NE", 'B', 1.0, 0.0, 2, row, 0, 0);

		// The number of columns panel
		JPanel columnsPanel = createColumnsPanel();
		// Placed one row below the last left-column row.
		GridBagHelper.addToGrid(contentPanel, columnsPanel, 1, row + 1, 0x08, 0, 0, 0, "NE", 'N', 0.0, 0.0, 1, 0, 0, 0);
		return contentPanel;
	}

	private final JPanel createColumnsPanel() {
		JPanel mainLine = new JPanel(new BorderLayout());
		JPanel columnsPanel = new JPanel(new GridBagLayout());
		columnCountBox = new PopupComboBox(columnChoices);

		// Enforce a width to the combo box
		Dimension size = columnCountBox.getPreferredSize();
		// Only the width is forced; the height stays at the combo's preferred height.
		size.width = PlatformUtils.isWindows() ? 40 : 60;
		columnCountBox.setPreferredSize(size);
		// Placeholder selection; loadFromField sets the real count.
		columnCountBox.setSelectedIndex(0);
		columnCountBox.setMaximumRowCount(6);

		GridBagHelper.addToGrid(columnsPanel, new JLabel("Number of Columns: "), 0, 0, 0, 0, 0, 0, "NE", 'N', 0.0, 0.0, 1, 0, 0, 0);
		GridBagHelper.addToGrid(columnsPanel, columnCountBox, 1, 0, 0, 0, 0x08, 0, "NE", 'B', 1.0, 0.0, 0, 0, 0, 0);

		mainLine.add(columnsPanel, BorderLayout.EAST);

		return mainLine;
	}

	private final JPanel createButtonPanel() {
		JPanel mainLine = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new GridLayout(1, 0, 10, 0));

		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");

		// Windows puts OK first; other platforms put Cancel first.
		if (PlatformUtils.isWindows()) {
			panel.add(okButton);
			panel.add(cancelButton);
		} else {
			panel.add(cancelButton);
			panel.add(okButton);
		}

		mainLine.add(panel, BorderLayout.EAST);

		return mainLine;
	}

	private final void addListeners() {
		try {
			// Listen for changes to discard or load the contents of the list
			// and label
			selectedCategoryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						updateList(FieldPropertiesDialog.this, true);
					} catch (AbortException ex) {
						return;
					}
				}
			});
			remainingCategoriesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						updateList(FieldPropertiesDialog.this, false);
					} catch (AbortException ex) {
						return;
					}
				}
			});

			// When an item is selected in the list, update the contents
			// of the label
			categoryList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					try {
						// Intermediate events during a drag are ignored; only the settled
						// selection updates the label.
						if (!e.getValueIsAdjusting()) {
							String selectedItem = (String) getCategoryList(FieldPropertiesDialog.this).getSelectedValue();

							if (selectedItem == null) {
								// A single space, as at creation, so the label text is never
								// empty.
								selectedItem = " ";
							}

							getValueLabel(FieldPropertiesDialog.this).setText(selectedItem);
						}
					} catch (AbortException ex) {
						return;
					}
				}
			});

			// Apply changes
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The field is written and the change event fired before the window goes
						// away.
						applyChanges(FieldPropertiesDialog.this);
						dispose();
					} catch (AbortException ex) {
						return;
					}
				}
			});
			// Discard changes
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Reports the owner as the old value with no new value, so listeners can
						// tell that nothing was edited.
						fireChange(FieldPropertiesDialog.this, "GUIDesigner:FieldNotChanged", getField(FieldPropertiesDialog.this).owner, null);
						dispose();
					} catch (AbortException ex) {
						return;
					}
				}
			});
		} catch (AbortException ex) {
			return;
		}
	}

	private final void updateListState(boolean enabled) {
		try {
			// If enabling components, and the
			// list of categories has been populated
			if (enabled) {
				// Acts only when there are categories and the list is currently disabled. For
				// example, switching back from remaining categories re-enables the list and
				// selects the first entry, whose name the listener copies into the label. At load
				// the list is already enabled, so nothing changes.
				if ((categoryList.getModel().getSize() != 0) && !categoryList.isEnabled()) {
					categoryList.setEnabled(true);
					categoryList.setSelectedIndex(0);
					categoryList.ensureIndexIsVisible(0);
				}
			} else { // Disabling component
				categoryList.setEnabled(false);
				categoryList.clearSelection();
				// Must follow clearSelection: clearing fires the list listener, which sets the
				// label to a space, and this line then replaces that text.
				valueLabel.setText(ReportColumns.ALL_REMAINING_CATEGORIES_LABEL);
			}
		} catch (AbortException ex) {
			return;
		}
	}

	private final void loadFromField() {
		try {
			// Mark the corresponding choice
			if (field.fieldType == 4) {
				selectedCategoryButton.setSelected(true);
				updateListState(true);
			} else if (field.fieldType == 6) { // All Remaining Categories
				remainingCategoriesButton.setSelected(true);
				updateListState(false);
			}

			// Shows the stored name, replacing what updateListState may have set just above.
			valueLabel.setText(field.fieldName);

			growableBox.setSelected(field.growable);
			wrapTextBox.setSelected(field.multiline);

			textOptionsPanel.setDrawBox(field.boxed);
			textOptionsPanel.setDrawLineAbove(field.topBorder);
			textOptionsPanel.setDrawLineBelow(field.bottomBorder);

			// Maps a stored count to a combo index; for example, 3 columns selects index 2, which
			// shows 3.
			columnCountBox.setSelectedIndex(((CategoryListField) field).columns - 1);
			separateItemsBox.setSelected(((CategoryListField) field).condensed);
		} catch (AbortException ex) {
			return;
		}
	}

	private final void applyToField() {
		try {
			int newKind;

			if (selectedCategoryButton.isSelected()) {
				// The label mirrors the list selection, or the loaded name if the selection never
				// changed.
				field.fieldName = valueLabel.getText();
				newKind = 4;
			} else {
				field.fieldName = ReportColumns.ALL_REMAINING_CATEGORIES_LABEL;
				newKind = 6;
			}

			field.growable = growableBox.isSelected();
			field.multiline = wrapTextBox.isSelected();

			field.boxed = textOptionsPanel.isDrawBox();

			field.topBorder = textOptionsPanel.isDrawLineAbove();
			field.bottomBorder = textOptionsPanel.isDrawLineBelow();

			((CategoryListField) field).columns = (Integer) columnCountBox.getSelectedItem();

			((CategoryListField) field).condensed = separateItemsBox.isSelected();

			// The new kind goes out as the new value, with the owner as the old value; all field
			// members are already updated when listeners run.
			firePropertyChange("GUIDesigner:FieldChanged", field.owner, new Integer(newKind));
		} catch (AbortException ex) {
			return;
		}
	}

	/*
	 * Overridden so the dialog is displayed near the top left of the screen
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b) {
		// Every time the dialog is shown it is moved to 50,50 before the superclass makes it
		// visible.
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	/**
	 * getSize here is the packed content size, and the insets are only known once super.addNotify
	 * has run. The sized flag adds them just once, so a later addNotify does not enlarge the
	 * window again.
	 */
	public void addNotify() {
		try {
			// Remember size before super.addNotify()
			Dimension dim = getSize();
			super.addNotify();
			if (sized) {
				return;
			}
			sized = true;
			Insets insets = getInsets();
			// For example, a packed size of 300x200 with left and right insets of 4 each, a top
			// inset of 30 and a bottom inset of 4 becomes 308x234.
			setSize(insets.left + insets.right + dim.width, insets.top + insets.bottom + dim.height);
		} catch (AbortException ex) {
			return;
		}
	}

	/**
	 * Static forwarders called by the anonymous listeners with the dialog instance.
	 */
	public static void updateList(FieldPropertiesDialog dialog, boolean enabled) {
		try {
			dialog.updateListState(enabled);
		} catch (AbortException ex) {
			return;
		}
	}

	public static JList getCategoryList(FieldPropertiesDialog dialog) {
		return dialog.categoryList;
	}

	public static JLabel getValueLabel(FieldPropertiesDialog dialog) {
		return dialog.valueLabel;
	}

	public static void applyChanges(FieldPropertiesDialog dialog) {
		dialog.applyToField();
	}

	public static TextElement getField(FieldPropertiesDialog dialog) {
		return dialog.field;
	}

	/**
	 * Gives the listeners access to the protected firePropertyChange; an AbortException is
	 * swallowed.
	 */
	public static void fireChange(FieldPropertiesDialog dialog, String propertyName, Object oldValue, Object newValue) {
		try {
			dialog.firePropertyChange(propertyName, oldValue, newValue);
		} catch (AbortException ex) {
			return;
		}
	}
}
