/*
 * Renders table cells in a bold version of the table font, with a 16 pixel left indent, over a dim
 * gradient. It draws each cell as unselected and unfocused.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class IndentedCellRenderer extends DefaultTableCellRenderer {
	private EmptyBorder indentBorder = new EmptyBorder(1, 16, 1, 1);
	private Font lastFont, boldFont;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// false is passed for both selection and focus, so these cells never show a selection or
		// focus look.
		Component output = super.getTableCellRendererComponent(table, value, false, false, row, column);
		if (output instanceof JComponent) {
			((JComponent) output).setBorder(this.indentBorder);
		}

		Font newFont = table.getFont();
		// The font is compared by identity, so the bold font is derived again only when the
		// table's font object changes.
		if (newFont != this.lastFont) {
			this.lastFont = newFont;
			this.boldFont = newFont.deriveFont(Font.BOLD);
		}

		output.setFont(this.boldFont);

		return output;
	}

	@Override
	public void paintComponent(Graphics g) {
		// The gradient is painted before the label, so the label's text is drawn on top of it.
		CalendarCellRenderer.getDimGradient().paintBackground(g, this);
		super.paintComponent(g);
	}
}
