package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table UI with customised rules for grid and cell drawing.
 */
public class GridTableUI extends BasicTableUI
{
	/**
	 * The grid is drawn before the cells. Cells are painted in rectangles without the intercell
	 * spacing, so the lines stay visible between them.
	 */
	@Override
	public void paint(Graphics g, JComponent c)
	{
		
		Rectangle clipRect = g.getClipBounds();
		Rectangle bounds = table.getBounds();

		// Account for the fact that the graphics has already been translated
		// into the table's bounds.
		bounds.y = 0;
		bounds.x = 0;

		if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 ||
				!(bounds.intersects(clipRect)))
		{
			return;
		}

		Point upperLeft = clipRect.getLocation();

		// Minus 1 because the clip's far edge is exclusive, and x + width would fall in the next
		// row or column.
		Point lowerRight = new Point(clipRect.x + clipRect.width - 1,
				clipRect.y + clipRect.height - 1);

		int rMin = table.rowAtPoint(upperLeft);
		// rowAtPoint returns -1 outside the rows, so a clip above the first row starts at row 0.
		rMin = rMin == -1 ? 0 : rMin;

		int rMax = table.rowAtPoint(lowerRight);
		// This should never happen (as long as our bounds intersect the
		// clipRect, which is why we bail above if that is the case).
		if (rMax == -1)
		{
			rMax = table.getRowCount() - 1;
		}

		boolean ltr = table.getComponentOrientation().isLeftToRight();

		// In right-to-left layout the lowest column index is on the right, so the two points swap
		// roles.
		int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
		cMin = cMin == -1 ? 0 : cMin;

		int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
		// This should never happen.
		if (cMax == -1)
		{
			cMax = table.getColumnCount() - 1;
		}

		// Paint the grid.
		paintGrid(g, rMin, rMax, cMin, cMax);

		// Paint the cells.
		paintCells(g, rMin, rMax, cMin, cMax);
	}

	private final void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {try {

		g.setColor(table.getGridColor());

		// Passing true includes the intercell spacing, so the union spans the full damaged block
		// of cells.
		Rectangle minCell = table.getCellRect(rMin, cMin, true);
		Rectangle maxCell = table.getCellRect(rMax, cMax, true);
		Rectangle damagedArea = minCell.union( maxCell );

		if (table.getShowHorizontalLines())
		{
			int tableWidth = damagedArea.x + damagedArea.width;
			int y = damagedArea.y;

			for (int row = rMin; row <= rMax; row++)
			{
				y += table.getRowHeight(row);
				// Each horizontal line sits on the last pixel row of its row.
				g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);
			}
		}

		if (table.getShowVerticalLines())
		{
			TableColumnModel cm = table.getColumnModel();
			int tableHeight = damagedArea.y + damagedArea.height;
			int x;

			if (table.getComponentOrientation().isLeftToRight())
			{
				x = damagedArea.x;

				for (int column = cMin; column <= cMax; column++)
				{
					int w = cm.getColumn(column).getWidth();
					x += w;
					// Vertical lines run from the table's top, not from the damaged area's top.
					g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
				}
			}

			else
			{
				x = damagedArea.x + damagedArea.width;

				// cMax is handled after the loop and drawn at x, not x - 1, so its line falls on
				// the left edge of the leftmost column.
				for (int column = cMin; column < cMax; column++)
				{
					int w = cm.getColumn(column).getWidth();
					x -= w;
					g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
				}

				int w = cm.getColumn(cMax).getWidth();
				x -= w;
				g.drawLine(x, 0, x, tableHeight - 1);
			}
		}
	}
	catch(SettingsException ex) {return;}
    }



	/**
	 * Paints the cells in the given range, drawing special rows across the
	 * whole table width.
	 * 
	 * @param g
	 * @param rMin
	 * @param rMax
	 * @param cMin
	 * @param cMax
	 */
	private final void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
	{
		JTableHeader header = table.getTableHeader();
		// The header may be null, in which case no column is treated as dragged.
		TableColumn draggedColumn = (header == null) ? null : header
				.getDraggedColumn();

		TableColumnModel cm = table.getColumnModel();
		int columnMargin = cm.getColumnMargin();
		int lastColumn = table.getColumnCount() - 1;

		Rectangle cellRect;
		TableColumn aColumn;
		int columnWidth;

		if (table.getComponentOrientation().isLeftToRight())
		{
			for (int row = rMin; row <= rMax; row++)
			{
				if (!paintSpecialRow(g, row))
				{
					cellRect = table.getCellRect(row, cMin, false);

					for (int column = cMin; column <= cMax; column++)
					{
						aColumn = cm.getColumn(column);
						columnWidth = aColumn.getWidth();
						// Subtracting the margin matches the width getCellRect gives when spacing
						// is excluded.
						cellRect.width = columnWidth - columnMargin;

						// The dragged column is skipped, and a failed paint stops the rest of this
						// row.
						if ((aColumn != draggedColumn) 
								&& !paintCellAt(g, cellRect, row, column))
						{
							break;
						}

						cellRect.x += columnWidth;
					}
				}
			}
		}

		else
		{
			for (int row = rMin; row <= rMax; row++)
			{
				if (!paintSpecialRow(g, row))
				{
					cellRect = table.getCellRect(row, cMin, false);
					
					aColumn = cm.getColumn(cMin);

					if (aColumn != draggedColumn)
					{
						columnWidth = aColumn.getWidth();
						cellRect.width = columnWidth - columnMargin;

						if (!paintCellAt(g, cellRect, row, cMin))
						{
							// cMax is a parameter, so this also shortens every later row painted
							// in this call.
							cMax = cMin;
						}
					}

					for (int column = (cMin + 1); column <= cMax; column++)
					{
						aColumn = cm.getColumn(column);
						columnWidth = aColumn.getWidth();
						cellRect.width = columnWidth - columnMargin;
						// In right-to-left layout, higher columns lie further left, so x moves
						// before painting.
						cellRect.x -= columnWidth;

						if ((aColumn != draggedColumn) && !paintCellAt(g, cellRect, row, column))
						{
							break;
						}
					}
				}
			}
		}

		// Remove any renderers that may be left in the rendering pane.
		rendererPane.removeAll();
	}



	/**
	 * Draws the given row's special entries
	 * 
	 * @param g
	 * @param row
	 * 
	 * @return true if the row was a special row and has been painted
	 */
	private final boolean paintSpecialRow(Graphics g, int row)
	{try {
		// check if special row
		if (!(table.getModel().getValueAt(row, 0) instanceof PreferenceMarker))
		{
			// A row is special when its model value in column 0 is a PreferenceMarker. The view
			// row is passed to the model unconverted.
			return false;
		}

		Rectangle cellRect = table.getCellRect(row, 0, false);
		// The union stretches the cell across every view column, from the first to the last.
		Rectangle.union(cellRect,
				table.getCellRect(row, table.getColumnCount()-1, false), cellRect);
		
		// The whole row is painted with the renderer of the view column showing model column 0.
		paintCellAt(g, cellRect, row, table.convertColumnIndexToView(0));
		
		return true;
	}
	catch(SettingsException ex) {return false;}
	}



	/**
	 * The Row and column values parsed to ths method were the view values, not 
	 * the model values.
	 * 
	 * @param g
	 * @param cellRect
	 * @param row
	 * @param column
	 * 
	 * @return boolean
	 */
	private final boolean paintCellAt(Graphics g, Rectangle cellRect, int row, int column)
	{try {
		
		// Stays true unless a SettingsException is caught.
		boolean shouldPaintExtraRow = true;
		Component component;
		
		if (table.isEditing() && table.getEditingRow()==row
				&& table.getEditingColumn()==column)
		{
			// The editor is only resized and validated here, not painted, because it is a live
			// child component of the table.
			component = table.getEditorComponent();
			component.setBounds(cellRect);
			component.validate();
		}
		else
		{
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			component = table.prepareRenderer(renderer, row, column);
			
			// The final true asks the renderer pane to validate the component before painting it.
			rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, 
					cellRect.width, cellRect.height, true);
		}
		
		return shouldPaintExtraRow;
	}
	catch(SettingsException ex) {return false;}
	}



}
