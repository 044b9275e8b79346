package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A visitor implementation that produces a table from a DOOD matrix.
 */
public class DoodTableBuilder
	extends DoodTableVisitor
{
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Logger for this class.
	 */
	private static LogService.Log log = null;

	static
	{
		log = LogService.getInstance().getLogger(DoodTableBuilder.class);
	};

	private static Font tableFont;
	private static Color gridColor;

	private static final int FIRST_COLUMN_INDEX    = 0;
	private static final int SECOND_COLUMN_INDEX   = 1;
	private static final int DEFAULT_MIN_WIDTH     = 0;
	private static final int FIRST_COLUMN_MAX_WIDTH = 72;
	private static final int SECOND_COLUMN_MIN_WIDTH = 72;
	private static final int SECOND_COLUMN_MAX_WIDTH = 216;
	private static final int OTHER_COLUMN_WIDTH                    = 45;
	private static final int ROW_HEIGHT                            = 12;

	static
	{
		tableFont = new Font("Times New Roman", Font.PLAIN, 9);
		gridColor = Color.black;
	}

	public DoodTableBuilder()
	{
	}

	@Override
	public Object visit(DoodMatrix matrix)
	{
		if (matrix == null)
		{
			log.warn("DOODMatrix cannot be null.");
			throw new NullPointerException("DOODMatrix cannot be null");
		}

		// Construct the table and set some attributes.
		TableModel model = new ScheduleTableModel(matrix);
		JTable table = new JTable(model);

		table.setFont(tableFont);
		table.setGridColor(gridColor);
		table.setRowHeight(ROW_HEIGHT);
		// With auto-resize off, the table width is the sum of the column widths, and the report
		// pages across that sum.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumnModel columnModel = table.getColumnModel();
		int columnCount = columnModel.getColumnCount();

		for (int col = 0; col < columnCount; col++)
		{
			TableColumn column = columnModel.getColumn(col);

			int calculatedWidth = 0;

			if (col == FIRST_COLUMN_INDEX)
			{
				calculatedWidth = measureColumn(matrix.getColumnTitles(),
					DEFAULT_MIN_WIDTH, FIRST_COLUMN_MAX_WIDTH);
			}
			else if (col == SECOND_COLUMN_INDEX)
			{
				calculatedWidth = measureColumn(matrix.getColumnCodes(),
					SECOND_COLUMN_MIN_WIDTH, SECOND_COLUMN_MAX_WIDTH);
			}
			else
			{
				calculatedWidth = OTHER_COLUMN_WIDTH;
			}
			// Preferred, minimum and maximum are set equal, which fixes each width.
			column.setPreferredWidth(calculatedWidth);
			column.setMinWidth(calculatedWidth);
			column.setMaxWidth(calculatedWidth);
		}
		table.doLayout();

		// Registered for String.class, the same class DoodReportRenderer uses to look up its
		// renderer.
		table.setDefaultRenderer(String.class, new DoodCellRenderer());

		return (table);
	}

	private static int measureColumn(String[] strings, int minWidth,
		int maxWidth)
	{
		FontRenderContext     context = new FontRenderContext(null, false, false);
		int                   maxValue = 0;

		for (String string : strings)
		{
			// Trim the string and see if it is empty.
			if (string != null)
				string = string.trim();
			// Null and blank entries are skipped and do not affect the width.
			if (Utility.isEmpty(string))
				continue;

			// Compute the width of the current entry and see if it is
			// greater than the widest so far.
			Rectangle2D request = tableFont.getStringBounds(string, context);
			int w = (int)request.getWidth();

			if (w > maxValue)
				maxValue = w;
		}

		// If the column has at least one entry, add some padding on
		// the end.
		if (maxValue > 0)
			maxValue += 9;

		// Compute the column's width. This value must be greater than
		// or equal to the minimum width and less than or equal to the
		// maximum width.
		maxValue = Math.min(maxWidth, Math.max(maxValue, minWidth));

		return (maxValue);
	}
}
