/*
 * Renders DOOD table cells as one shared opaque label that takes the table's font and colour, uses
 * a fixed alignment per cell and turns grey on cells the ScheduleTableModel marks.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A renderer for the cells of the DOOD table.
 */
public final class DoodCellRenderer
	extends DefaultTableCellRenderer
{
	private static final int HEADER_ALIGN_CENTER = 0;
	private static final int ALIGN_LEFT          = 1;
	private static final int COLUMN_PADDING      = 3;

	private static Color HIGHLIGHT_COLOR;
	private static Color PLAIN_COLOR;

	static
	{
		HIGHLIGHT_COLOR = new Color(224, 224, 224);
		PLAIN_COLOR = Color.white;
	}

	public DoodCellRenderer()
	{
		int left  = 2;
		int top    = 0;
		int right = 2;

		// Two pixels of empty space on the left and right keep text clear of the grid lines.
		setBorder(BorderFactory.createEmptyBorder(top, left, 0, right));
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean selected, boolean focused, int row, int column)
	{
		setFont(table.getFont());
		setForeground(table.getForeground());
		setText((value != null) ? value.toString() : "");

		// HEADER_ALIGN_CENTER is 0, the value of SwingConstants.CENTER, so columns from 2 onward
		// are centred.
		int alignment = HEADER_ALIGN_CENTER;

		// In columns 0 and 1, rows 0 to 2 are right-aligned and later rows are left-aligned.
		if (column <= ALIGN_LEFT)
			alignment = ((row < 3) ? SwingConstants.RIGHT : SwingConstants.LEFT);
		setHorizontalAlignment(alignment);

		Color background = PLAIN_COLOR;
		TableModel model = table.getModel();

		if ((model instanceof ScheduleTableModel) && ((ScheduleTableModel)model).isCellMarked(row, column))
			background = HIGHLIGHT_COLOR;
		setBackground(background);

		// The same component is reconfigured and returned for every cell.
		return (this);
	}
}
