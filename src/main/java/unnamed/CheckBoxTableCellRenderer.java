package unnamed;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/*
 * A check box cell renderer for a JTable. Border changes made while a
 * hierarchy event is being processed are ignored.
 */
@SuppressWarnings("all")
public class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	/*
	 * Share a single instance of the border.
	 */
	private static Border emptyBorder;
	static {
		try {
			emptyBorder = new EmptyBorder(1, 1, 1, 1);
		} catch (CheckBoxGuardException checkBoxGuardException) {
		}
	}

	public CheckBoxTableCellRenderer() {
		setHorizontalAlignment(CENTER);
		// JCheckBox does not paint its border by default; without this the focus border would not
		// show.
		setBorderPainted(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// Only a Boolean true checks the box; null and other types show unchecked.
		setSelected(value instanceof Boolean && ((Boolean) value).booleanValue());

		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			setBorder(emptyBorder);
		}

		// One instance serves every cell, so each call resets colors, state and border.
		return this;
	}

	/*
	 * Border changes are ignored while the event is processed.
	 */
	public void processHierarchyEvent(HierarchyEvent event) {
		hierarchyActive = true;
		try {
			super.processHierarchyEvent(event);
		} finally {
			// Cleared in finally so an exception cannot leave border changes blocked.
			hierarchyActive = false;
		}
	}

	public void setBorder(Border border) {
		if (!hierarchyActive) {
			super.setBorder(border);
		}
	}

	private boolean hierarchyActive = false;

}
