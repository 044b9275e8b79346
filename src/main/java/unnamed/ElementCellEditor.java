/*
 * Table cell editor that shows one input widget at a time inside a reused null-layout panel,
 * chosen by the row being edited. A script-pages row gets whole-page and eighths fields. For other
 * rows, SheetList.criterionPriorityFor, given the row name in column 0 and the key in column 2,
 * returns a value that picks a date field (2), an element combo box (3), free text (0) or integer
 * text (1). getTableCellEditorComponent loads the cell value into the widget and stores rowName
 * and rowKey. stopCellEditing uses those stored fields to take the same branch and pass the edited
 * value to setEditorValue, so each edit must begin with getTableCellEditorComponent. While no
 * document is open, the empty panel is returned and stopCellEditing skips setEditorValue.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ElementCellEditor extends AbstractCellEditor {

	public DateField dateEditor = new DateField();
	public JTextField textField = new JTextField(30);
	/**
	 * The constructor attaches this document to textField, so the text, integer and any other
	 * textField input share the 255 passed here.
	 */
	public FieldLimitDocument maxLengthDocument = new FieldLimitDocument(255);
	/**
	 * Replaced by a new PopupComboBox whenever a combo row has an element list; this instance is
	 * used only until then or when the list is null.
	 */
	public JComboBox comboBox = new PopupComboBox();
	public JPanel panel = new JPanel(null);
	/**
	 * rowName and rowKey are written by getTableCellEditorComponent and read by stopCellEditing to
	 * pick the same editing branch.
	 */
	public String rowName = "";
	public String rowKey = "";
	public JTextField wholePartField = new JTextField();
	public JTextField fractionField = new JTextField();
	/**
	 * Shown after the fraction field so the second field reads as eighths of a page.
	 */
	public JLabel suffixLabel = new JLabel("/8");
	private static LogService.Log log;
	static {
		try {
			log = LogService.getInstance().getLogger(ElementCellEditor.class);
			// ALL_LABEL is declared further down without an initializer, so this assignment in the
			// static block is the value it keeps.
			ALL_LABEL = "-All-";
		} catch (CellEditorException ex) {
		}
	}

	public static String ALL_LABEL;
	/**
	 * Ends editing as soon as the combo box fires an action. The listener is detached while the
	 * cell value is preselected, so only user choices commit the edit.
	 */
	public ActionListener comboListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				stopCellEditing();
			} catch (CellEditorException ex) {
			}
		}
	};

	public ElementCellEditor() {
		maxLengthDocument.configure(textField);

	}

	/**
	 * Called when a cell edit begins. It clears the panel, picks a widget from the row, fills it
	 * from value, sizes it to the cell rectangle and returns the panel.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (SchedulerApp.isNoDocument()) {
			return panel;
		}

		// Fonts are applied only once the application reports it is initialized; before that the
		// widgets keep their current fonts.
		if (SchedulerApp.initialized) {
			textField.setFont(SchedulerApp.textFieldFont);

			wholePartField.setFont(SchedulerApp.textFieldFont);
			fractionField.setFont(SchedulerApp.textFieldFont);
		}

		// Column 0 holds the row name and column 2 holds the key; both casts need String cells in
		// those columns.
		rowName = (String) table.getValueAt(row, 0);
		rowKey = (String) table.getValueAt(row, 2);

		SchedulerApp.getDocument().getBreakdownSheets();
		int criterionPriority = SheetList.criterionPriorityFor(rowName, rowKey, true);

		// The same panel serves every edit, so widgets from the previous edit must be removed
		// before adding the new one.
		panel.removeAll();
		Rectangle rect = table.getCellRect(row, column, false);
		if (rowName.equals(ReportColumns.SCRIPT_PAGES_LABEL)) {
			int pages;
			String page;
			if (value instanceof Integer) {
				Integer intValue = (Integer) value;
				if (intValue != null) {
					// The integer packs eighths into its low octal digit. The last octal digit is
					// the value modulo 8, and the digits before it are the value divided by 8,
					// written in octal. Example: 21 gives "25", so the whole field shows "2" and
					// the fraction field shows "5". A value of 3 gives "3", which leaves the whole
					// field empty and puts "3" in the fraction field. A value of 0 leaves both
					// fields empty.
					page = Integer.toOctalString(intValue);
					String pagePart, fractionPart;
					pages = page.length();
					pagePart = page.substring(0, pages - 1);
					fractionPart = page.substring(pages - 1, pages);
					wholePartField.setText(pagePart);
					fractionField.setText(fractionPart.equals("0") ? "" : fractionPart);
				}
			} else if (value instanceof String) {
				wholePartField.setText(DisplayUtils.getPagePart((String) value));
				fractionField.setText(DisplayUtils.getFractionPart((String) value));
			} else {
				wholePartField.setText("");
				fractionField.setText("");
			}
			// Each field takes 40% of the cell width and the label takes 25%, with 2-pixel gaps.
			// For a 100-pixel cell the fields sit at x 0 and 42, each 40 wide, and the label sits
			// at 84, 25 wide.
			wholePartField.setBounds(0, 0, (int) (rect.width / 2.5), rect.height);
			fractionField.setBounds(wholePartField.getX() + wholePartField.getWidth() + 2, 0,
					(int) (rect.width / 2.5), rect.height);
			suffixLabel.setBounds(fractionField.getX() + fractionField.getWidth() + 2, 0, rect.width / 4, rect.height);
			panel.add(wholePartField);
			panel.add(fractionField);
			panel.add(suffixLabel);
		} else if (criterionPriority == 2) {
			// Any non-Date value, including null, opens the date editor on the current time.
			if (value instanceof Date) {
				Date date = (Date) value;
				if (date != null)
					dateEditor.setDate(date);
			} else {
				dateEditor.setDate(Calendar.getInstance().getTime());
			}
			dateEditor.setBounds(0, 0, rect.width, rect.height);
			panel.add(dateEditor);
		} else if (criterionPriority == 3) {
			Vector elements = null;
			// A "Categories" row reads its category name from column 1. An empty name leaves
			// elements null, so the existing combo box is emptied instead of rebuilt.
			if (rowName.equals("Categories")) {
				String name = (String) table.getValueAt(row, 1);
				if (!Utility.isEmpty(name))
					elements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(name);
			} else
				elements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(rowName);
			if (elements != null) {
				Vector elementsVector = new Vector();
				Iterator iterator = elements.iterator();
				// ALL_LABEL goes first only when the category has at least one element, so an
				// empty category yields an empty combo box.
				if (elements.size() > 0)
					elementsVector.addElement(ALL_LABEL);
				while (iterator.hasNext()) {
					elementsVector.addElement(((Element2) iterator.next()).getName());
				}
				comboBox = new PopupComboBox(elementsVector);
			} else
				comboBox.removeAllItems();
			// Removing the listener before the programmatic selection keeps that selection from
			// calling stopCellEditing. It also prevents a second registration when the same combo
			// box is reused.
			comboBox.removeActionListener(comboListener);
			if (value instanceof String) {
				String comboValue = (String) value;
				if (comboValue != null)
					comboBox.setSelectedItem(comboValue);
			} else
				comboBox.setSelectedIndex(-1);

			comboBox.addActionListener(comboListener);
			comboBox.setBounds(0, 0, rect.width, rect.height);
			panel.add(comboBox);
		} else if (criterionPriority == 0) {
			if (value instanceof String) {
				String stringValue = (String) value;
				if (stringValue != null)
					textField.setText(stringValue);
			} else
				textField.setText("");
			textField.setBounds(0, 0, rect.width, rect.height);
			panel.add(textField);
		} else if (criterionPriority == 1) {
			// An Integer is shown as is, and a String is shown only if it parses as an int. Any
			// other value, or a non-numeric string, shows "0".
			if (value instanceof Integer) {
				Integer integerValue = (Integer) value;
				if (integerValue != null)
					textField.setText(integerValue.toString());
			} else if (value instanceof String)
				try {
					Integer.parseInt((String) value);
					textField.setText((String) value);
				} catch (Exception ex) {
					textField.setText("0");
				}
			else
				textField.setText("0");

			textField.setBounds(0, 0, rect.width, rect.height);
			panel.add(textField);
		}
		log.info("Cell editor component");
		return panel;
	}

	/**
	 * Commits the edit by reading back the widget chosen by getTableCellEditorComponent and
	 * passing its value to setEditorValue. A criterion priority outside 0 to 3 on a non-pages row
	 * stores nothing before the superclass call.
	 */
	@Override
	public boolean stopCellEditing() {

		if (SchedulerApp.isNoDocument()) {
			return super.stopCellEditing();
		}
		SchedulerApp.getDocument().getBreakdownSheets();
		int criterionPriority = SheetList.criterionPriorityFor(rowName, rowKey, true);

		if (rowName.equals(ReportColumns.SCRIPT_PAGES_LABEL)) {
			// Blank or non-numeric text in either field counts as 0 when deciding which form to
			// store.
			int whole = 0;
			try {
				whole = Integer.parseInt(wholePartField.getText());
			} catch (NumberFormatException ex) {
			}
			int fraction = 0;
			try {
				fraction = Integer.parseInt(fractionField.getText());
			} catch (NumberFormatException ex) {
			}

			// The stored string uses the typed text, not the parsed numbers. Whole "2" with
			// fraction "5" gives "2 5/8". Only fraction "3" gives "3/8". Whole "4" with fraction
			// "0" gives "4". Both zero gives an empty string.
			if (whole > 0) {
				if (fraction > 0) {
					setEditorValue(wholePartField.getText() + " " + fractionField.getText() + "/8");
				} else {
					setEditorValue(wholePartField.getText());
				}
			} else {
				if (fraction > 0) {
					setEditorValue(fractionField.getText() + "/8");
				} else {
					setEditorValue("");
				}
			}
		} else if (criterionPriority == 2)
			setEditorValue(dateEditor.getDate());
		else if (criterionPriority == 3)
			setEditorValue(comboBox.getSelectedItem());
		else if (criterionPriority == 1) {
			// Text that does not parse as an int is stored as 0.
			String stringValue = textField.getText();
			int intValue = 0;
			try {
				intValue = Integer.parseInt(stringValue);
			} catch (Exception ex) {
			}
			setEditorValue(new Integer(intValue));
		} else if (criterionPriority == 0)
			setEditorValue(textField.getText());

		log.info("Cell editing stopped");
		return super.stopCellEditing();
	}
}
