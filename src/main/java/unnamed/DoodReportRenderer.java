/*
 * Lays out a Swing table of day-out-of-days data as fixed-size pages and paints them for preview
 * or print. The constructor builds header and footer text blocks from the DOOD preferences, sets
 * the DOOD page format and calls layoutPages, which splits columns into column pages and rows into
 * bands and keeps the counts and ranges in fields. paintComponent and print both reach paintRows
 * through paintPage, which reads pageIndex to pick the band and column page, then paints the
 * header block, cells, grid and footer block. Later bands repeat table rows 0 to 2 and, unless
 * compact is set, later column pages repeat columns 0 and 1.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A renderer and layout manager that displays DOOD information on the screen.
 */
public final class DoodReportRenderer
	extends ReportRenderer
{
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Logger for this class.
	 */
	private static LogService.Log log = null;

	static
	{
		log = LogService.getInstance().getLogger(DoodReportRenderer.class);
	}

	private static final String TITLE = "Day Out of Days Report";

	private int columnCount;

	/**
	 * Pixel width of each table column, copied from the column model at layout time.
	 */
	private int[] columnWidths;

	/**
	 * One {first, last} pair of inclusive column indexes per column page.
	 */
	private int[][] pageColumnRanges;
	/**
	 * Number of column pages; paintRows takes pageIndex modulo this value as the column page.
	 */
	private int columnPages;

	/**
	 * Number of row bands; totalPages is columnPages times this.
	 */
	private int pageRows;
	private int rowCount;
	private int rowHeight;
	/**
	 * Lines that fit on a band-0 page after the header and footer blocks, the three header rows
	 * included.
	 */
	private int rowsPerPage;
	/**
	 * Data rows on later bands, which spend three of their rowsPerPage lines repeating the header
	 * rows.
	 */
	private int rowsPerContinuedPage;

	/**
	 * Set from the skip-names DOOD preference; when true, later column pages do not repeat the
	 * first two columns and get the full page width.
	 */
	private boolean compact;

	private TextBlock headerBlock;
	private TextBlock footerBlock;

	/**
	 * Each is the block's computeHeight plus two pixels; the header height sets where the grid
	 * starts.
	 */
	private int        headerHeight;
	private int        footerHeight;

	/**
	 * Set when layout yields no pages; paintPage then draws nothing.
	 */
	private boolean    layoutFailed;

	private static Stroke GRID_STROKE;

	static
	{
		GRID_STROKE = new BasicStroke(0.3f);
	}

	/**
	 * Table rows 0 to 2 hold the column headers, and later row bands repaint them above their data
	 * rows.
	 */
	private static final int HEADER_ROWS = 3;

	private static final int FIRST_COLUMN = 0;
	private static final int SECOND_COLUMN = 1;

	private final JTable    table;

	private int             totalPages;

	/**
     * Creates a new <code>DoodReportRenderer</code> instance.
     *
     * @param table the table.
	 */
	public DoodReportRenderer(JTable table)
	{
		super(1.0, PaginationMode.ZOOM);

		this.table = table;
		pageIndex  = 0;

		// The header and footer blocks must exist before layoutPages, which measures them to size
		// the row bands.
		buildHeader();
		buildFooter();

		// The pages are laid out on the schedule's DOOD page format (DOOD preferences, page setup).
		setPageFormat(SchedulerApp.getDocument().getDoodPageFormat());

		layoutPages();

		log.info("Rendering DOOD information");
		setDoubleBuffered(false);
	}

	/**
	 * Returns the total number of pages in the report.
	 */
	@Override
	public int getPageCount()
	{
		return totalPages;
	}

	@Override
	public boolean isValidPage(int pageIndex)
	{
		// Valid indexes run from 0 to totalPages - 1; after a failed layout totalPages is 0 and
		// every index is rejected.
		return ((pageIndex >= 0) && (pageIndex < totalPages));
	}

	private final void buildHeader()
	{
		// Assemble the blocks of text into a header block.
		DoodPreferences currentPage = SchedulerApp.getDocument().getDoodPreferences();

		// Tabs separate the left, centre and right cells of a line, and the newline starts a
		// second line; the text blocks read three cells per line, so each line keeps two tabs.
		String formatString =
			currentPage.getTitle()   + "\t" +
			currentPage.getSubtitle() + "\t" +
			currentPage.getFooter()   + "\n" +
			currentPage.getCaption() + "\t" +
			currentPage.getLabel()   + "\t" +
			currentPage.getNote();

		Font defaultFont = currentPage.getFont();

		headerBlock = new TextBlock(formatString, defaultFont);
	}

	private final void buildFooter()
	{
		// Assemble the blocks of text into a footer block.
		DoodPreferences currentPage = SchedulerApp.getDocument().getDoodPreferences();

		// One line of three tab-separated cells: left, centre and right.
		String formatString =
			currentPage.getRemark() + "\t" +
			currentPage.getPrefix() + "\t" +
			currentPage.getSuffix();

		Font defaultFont = currentPage.getPrintFont();

		footerBlock = new TextBlock(formatString, defaultFont);
	}

	private final void layoutPages()
	{
		TableColumnModel columnModel;
		int              totalWidth;
		int              fixedWidth;

		layoutFailed = false;

		compact = SchedulerApp.getDocument().getDoodPreferences().isSkipNames();

		columnModel = table.getColumnModel();
		columnCount = columnModel.getColumnCount();

		columnWidths = new int[columnCount];

		for (int i = 0; i < columnCount; i++)
			columnWidths[i] = columnModel.getColumn(i).getWidth();

		totalWidth = table.getColumnModel().getTotalColumnWidth();
		// Columns 0 and 1 are treated as fixed; when they are repeated on later column pages, only
		// renderedWidth minus their width is free there.
		fixedWidth = columnWidths[FIRST_COLUMN] + columnWidths[SECOND_COLUMN];

		// Ceiling of the remaining width over the space left beside the fixed columns. Example:
		// total 1000, fixed 200 and renderedWidth 500 give (799 / 300) + 1 = 3. This value only
		// feeds the failure check; the grouping below sets the final count.
		columnPages = ((totalWidth - fixedWidth - 1) / (renderedWidth - fixedWidth)) + 1;

		rowCount  = table.getRowCount();
		rowHeight = table.getRowHeight();

		int totalHeight = (rowCount * rowHeight);

		// While these heights are measured, totalPages still holds the previous layout's count
		// (zero on the first call), so page templates expand with that value.
		headerHeight = ((headerBlock != null) ? (headerBlock.computeHeight() + 2) : 0);
		footerHeight = ((footerBlock != null) ? (footerBlock.computeHeight() + 2) : 0);

		int bodyHeight = ((totalHeight - (rowHeight * HEADER_ROWS)));
		int pageHeight = (renderedHeight - (rowHeight * HEADER_ROWS) - headerHeight - footerHeight);

		// A first estimate of row bands, rounded to the nearest band and plus one; it gates the
		// failure check and is replaced below when rowsPerContinuedPage is positive.
		pageRows = (((bodyHeight + (rowHeight / 2)) / pageHeight) + 1);

		// A non-positive count, which can come from a page too short or narrow for the headers and
		// fixed columns, ends layout with zero pages and marks it failed.
		if ((columnPages <= 0) || (pageRows <= 0))
		{
			totalPages      = 0;
			layoutFailed    = true;

			return;
		}

		// Compute the number of rows per page. The row count is adjusted
		// to account for the header and footer text blocks.
		rowsPerPage = (renderedHeight / rowHeight);

		// Header and footer heights are converted to whole rows, rounded down, plus one spare row.
		int headerFooterHeight = 0;

		if (headerBlock != null)
			headerFooterHeight += headerHeight;

		if (footerBlock != null)
			headerFooterHeight += footerHeight;

		// Example: renderedHeight 720 and rowHeight 12 give 60 rows; a 40 px header and a 20 px
		// footer remove 60 / 12 + 1 = 6, leaving 54, so 51 rows fit on continued bands. With 120
		// table rows the band count becomes (120 - 54 - 1) / 51 + 2 = 3: rows 0 to 53, 54 to 104
		// and 105 to 119.
		rowsPerPage -= ((headerFooterHeight / rowHeight) + 1);

		// The number of rows on continued pages equals the number of
		// rows per page less the three rows of column headers.
		rowsPerContinuedPage = (rowsPerPage - HEADER_ROWS);

		// Count the row pages from the rows that paintRows draws on each page.
		if (rowsPerContinuedPage > 0)
			pageRows = ((rowCount <= rowsPerPage) ? 1 :
				(((rowCount - rowsPerPage - 1) / rowsPerContinuedPage) + 2));

		// The total number of pages is the count of row pages times
		// the count of column pages.
		totalPages = (columnPages * pageRows);

		// Compute the columns for each column page. Pages after the
		// first leave room for the first two columns.
		pageColumnRanges = new int[columnPages][2];

		int currentColumn = 0;

		for (int i = 0; i < columnPages; i++)
		{
			int pageWidth = (((i == 0) ? renderedWidth :
				(renderedWidth - fixedWidth)));
			int currentWidth = 0;

			pageColumnRanges[i][0] = currentColumn;

			while (currentColumn < columnCount)
			{
				int width = columnWidths[currentColumn];

				if ((currentWidth + width) > pageWidth)
					break;

				pageColumnRanges[i][1] = currentColumn;
				currentWidth += width;

				currentColumn++;
			}
		}

		// Group the columns into pages. Unless the 'compact' option is
		// active, pages after the first leave room for the first two
		// columns, which are repeated on them.
		ArrayList columnRangeList = new ArrayList();
		// Columns are packed greedily in order, and a column that does not fit opens a new range.
		// Example: renderedWidth 500 with widths 60, 140 and ten of 45 puts columns 0 to 7 (470
		// px) on page one; column 8 opens a range limited to 300 px that takes columns 8 to 11.
		int[] currentColumnRange = new int[] { 0, 0 };

		columnRangeList.add(currentColumnRange);
		currentColumn = 0;

		int currentWidth = 0;

		while (currentColumn < columnCount)
		{
			int pageWidth;

			// The first page, and every page when compact is set, gets the full width; otherwise
			// the repeated fixed columns take their share.
			if ((columnRangeList.size() == 1) || (compact == true))
				pageWidth = renderedWidth;
			else
				pageWidth = (renderedWidth - fixedWidth);

			int width = columnWidths[currentColumn];

			if ((currentWidth + width) <= pageWidth)
			{
				currentColumnRange[1] = currentColumn;
				currentWidth += width;
			}
			else
			{
				// A column that overflows starts its own range even if it alone is wider than the
				// page, so every column lands in some range.
				currentColumnRange = new int[] { currentColumn, currentColumn };
				columnRangeList.add(currentColumnRange);
				currentWidth = width;
			}

			currentColumn++;
		}

		// These ranges replace the earlier ones, and the page total is recomputed from the final
		// range count.
		pageColumnRanges = (int[][])columnRangeList.toArray(new int[0][0]);
		columnPages = pageColumnRanges.length;
		totalPages  = (columnPages * pageRows);

		// Keeps the current page in range when a new layout yields fewer pages.
		if (totalPages > 0)
			pageIndex = Math.min(pageIndex, totalPages - 1);

		repaint();
	}

	@Override
	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);

		Graphics2D  g2 = ((Graphics2D)graphics);
		Shape       clip = g2.getClip();

		// The whole page is cleared to white, then drawing is clipped to the imageable area; the
		// earlier clip is restored after painting.
		g2.setPaint(Color.white);
		g2.fillRect(0, 0, getPageWidth(), getPageHeight());
		g2.setPaint(Color.black);
		g2.clip(getImageableArea());

		paintPage(g2);

		g2.setClip(clip);

		fireRenderEvent();
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		if (isValidPage(pageIndex) == false)
			return NO_SUCH_PAGE;

		// paintRows reads the pageIndex field, so the requested page is swapped in for the call
		// and the displayed page restored afterwards; paintPage catches its own errors, so the
		// restore is reached.
		int originalPageIndex = this.pageIndex;

		this.pageIndex = pageIndex;

		Graphics2D g2 = (Graphics2D)graphics;

		paintPage(g2);

		this.pageIndex = originalPageIndex;

		return PAGE_EXISTS;
	}

	private final void paintPage(Graphics2D graphics)
	{
		if (layoutFailed == false)
		{
			try
			{
				// The Graphics2D returned by prepareGraphics is disposed after painting; any error
				// is traced and the page is left as far as it was drawn.
				graphics = prepareGraphics(graphics);

				paintRows(graphics);

				graphics.dispose();
	         }
			catch (Throwable ex)
			{
				Tracer.traceError("Caught exception while rendering component.", null, null, ex);
	         }
         }
	}

	@Override
	public void drawPage(Graphics2D graphics)
	{
		paintPage(graphics);
	}

	@Override
	public String getDescription()
	{
		// pageIndex is zero-based, so the first page reads "Page 1 of N".
		return TITLE + " - Page " + (pageIndex + 1) + " of " + totalPages;
	}

	@Override
	public String getDefaultFileName()
	{
		return TITLE;
	}

	@Override
	public void initialize()
	{
		pageIndex = 0;
	}

	private final void paintRows(Graphics2D graphics)
	{
		graphics.setColor(Color.black);
		graphics.setFont(table.getFont());

		int x = 0;
		int y = 0;

		// Pages run through every column page of a band before the next band. Example: with 3
		// column pages, pageIndex 4 is band 1, column page 1.
		int rowPage    = (pageIndex / columnPages);
		int columnPage = (pageIndex % columnPages);

		int beginY = 0;

		// Paint the header block.
		if (headerBlock != null)
		{
			headerBlock.paint(graphics, y);
			y += headerHeight;
			// beginY marks the top of the grid, just below the header block.
			beginY = y;
		}

		// Band 0 holds rowsPerPage rows and each later band holds rowsPerContinuedPage, which is
		// three fewer; this offset follows from that. Example: with rowsPerPage 54, band 1 starts
		// at 54 and band 2 at 108 - 3 = 105.
		int startVerticalIndex = (rowPage * rowsPerPage);

		if (rowPage > 0)
			startVerticalIndex -= ((rowPage - 1) * HEADER_ROWS);

		// This local shadows the rowCount field, which is reached through this.rowCount to stop at
		// the table's end.
		int rowCount =
			(rowPage == 0) ? rowsPerPage : rowsPerContinuedPage;
		int endVerticalIndex =
			Math.min(this.rowCount, (startVerticalIndex + rowCount));

		int startHorizontalIndex = pageColumnRanges[columnPage][0];
		int endHorizontalIndex   = pageColumnRanges[columnPage][1];

		int rowCounter = 0;

		for (int row = startVerticalIndex; row < endVerticalIndex; row++)
		{
			x = 0;

			boolean firstPage = (rowPage == 0);
			boolean continuedColumnPage = ((firstPage == false) &&
				(rowCounter < HEADER_ROWS));

			// On later bands the first three passes paint table rows 0 to 2 instead; after row 2
			// the index jumps back so the loop resumes at startVerticalIndex and paints the band's
			// data rows.
			if (continuedColumnPage)
				row = rowCounter;

			int colCounter = 0;

			for (int col = startHorizontalIndex; col <= endHorizontalIndex; col++)
			{
				boolean wrapTableColumns =
					((columnPage > 0) && (colCounter <= SECOND_COLUMN) &&
					(compact == false));

				// On later column pages, unless compact is set, the first two passes paint columns
				// 0 and 1; the reset to startHorizontalIndex - 1 below makes the loop resume at
				// the page's own first column.
				if (wrapTableColumns)
					col = colCounter;

				int cellWidth = columnWidths[col];
				// A null value leaves the cell unpainted, background included.
				Object cellValue = table.getValueAt(row, col);

				if (cellValue != null)
				{
					// For tables from DoodTableBuilder this is a DoodCellRenderer, which supplies
					// the text, alignment and marked-cell background.
					TableCellRenderer renderer =
						table.getDefaultRenderer(String.class);
					Component component =
						renderer.getTableCellRendererComponent(table, cellValue,
						false, false, row, col);
					// The cast relies on the component being a JLabel, which
					// DefaultTableCellRenderer subclasses are.
					JLabel label = (JLabel)component;

					// Set the clipping rectangle to the cells bounds.
					Shape clip = graphics.getClip();

					// Clipping to the cell keeps overlong text from spilling into neighbouring
					// cells.
					graphics.clipRect(x, y, cellWidth, rowHeight);

					// Paint the column's background.
					graphics.setPaint(label.getBackground());
					graphics.fillRect(x, y, cellWidth, rowHeight);
					graphics.setPaint(Color.black);

					// Paint the cell's content.
					String text = label.getText();
					int halign = label.getHorizontalAlignment();

					Point talign =
						alignText(graphics, text, halign, x, y, cellWidth,
						rowHeight);

					// TextLayout rejects empty strings, so empty text goes through drawString.
					if ((text == null) || text.equalsIgnoreCase(""))
						graphics.drawString(text, talign.x, talign.y);
					else
					{
						TextLayout layout =
							new TextLayout(text, graphics.getFont(),
							graphics.getFontRenderContext());
						layout.draw(graphics, talign.x, talign.y);
					}
					graphics.setClip(clip);
				}

				x += cellWidth;
				colCounter++;

				if (wrapTableColumns)
					col = (startHorizontalIndex - 1);
			}
			y += rowHeight;

			if (continuedColumnPage && (row == 2))
				row = (startVerticalIndex - 1);

			// rowCounter ends as the number of painted lines, header rows included, and sets how
			// many horizontal grid lines are drawn.
			rowCounter++;
		}

		// Paint the table's grid.
		Stroke   previousStroke = graphics.getStroke();

		graphics.setStroke(GRID_STROKE);

		Color previousColor = graphics.getColor();

		graphics.setColor(table.getGridColor());

		// When PlatformUtils.isMac is true, the grid's right and bottom ends are pulled to one
		// pixel inside renderedWidth and renderedHeight.
		if (PlatformUtils.isMac() == true)
		{
			if (x >= super.renderedWidth)
				x = super.renderedWidth - 1;

			if (y >= renderedHeight)
				y = renderedHeight - 1;
		}

		// One horizontal line at the grid top, then one under each painted row, spanning the
		// painted width x.
		graphics.drawLine(0, beginY, x, beginY);

		int drawRowIndex = 0;

		for (int yoff = beginY + rowHeight, row = drawRowIndex;
			row < rowCounter; row++, yoff += rowHeight)
		{
			if (PlatformUtils.isMac() == true)
			{
				if (yoff > y)
					yoff = y;
			}

			graphics.drawLine(0, yoff, x, yoff);
		}
		// Left border of the grid, from its top to the last painted row.
		graphics.drawLine(0, beginY, 0, y);

		int columnIndex = startHorizontalIndex;
		int xoff = 0;
		int col = 0;

		// Vertical lines follow the same column order as the cells, with the fixed columns first
		// when they are repeated.
		while (columnIndex <= endHorizontalIndex)
		{
			boolean wrapTableColumns =
				((columnPage > 0) && (col <= SECOND_COLUMN) &&
				(compact == false));

			if (wrapTableColumns)
				columnIndex = col;

			xoff += columnWidths[columnIndex];

			// No line is drawn after column 0, so columns 0 and 1 appear without a divider.
			if (columnIndex != 0)
			{
				if (PlatformUtils.isMac() == true)
				{
					if (xoff > x)
						xoff = x;
	            }

				graphics.drawLine(xoff, beginY, xoff, y);
	         }

			if (wrapTableColumns)
				columnIndex = (startHorizontalIndex - 1);

			columnIndex++;
			col++;
	      }
		graphics.setStroke(previousStroke);
		graphics.setColor(previousColor);

		// Paint the footer block.
		if (footerBlock != null)
			footerBlock.paint(graphics, y);
   	}

	/**
	 * Returns the baseline start point for text in a cell. Text at least as wide as the cell
	 * starts 2 px in so its beginning stays visible; otherwise it is centred, right-aligned with a
	 * 3 px inset, or left-aligned with a 2 px inset.
	 */
	private static Point alignText(Graphics2D graphics, String text,
		int alignment, int x, int y, int cellWidth, int height)
	{
		Point point = new Point();

		Font font = graphics.getFont();
		FontMetrics metrics = graphics.getFontMetrics();
		int ascent = metrics.getAscent();
		double dwidth = font.getStringBounds(text, graphics.getFontRenderContext()).getWidth();
		int sWidth = (int)dwidth;

		// Set the horizontal alignment of the cell.
		if (sWidth >= cellWidth)
			point.x = x + 2;
		else if (alignment == JLabel.CENTER)
			point.x = (x + ((cellWidth - sWidth) / 2));
		else if (alignment == JLabel.RIGHT)
			point.x = ((x + cellWidth) - sWidth - 3);
		else
			point.x = (x + 2);

		// Set the vertical alignment of the cell.
		if (ascent >= height)
			point.y = (y + height);
		else
		{
			// Example: height 12 and ascent 9 leave 3, so the baseline is y + 12 - (1 + 2) = y +
			// 9.
			int remaining = (height - ascent);
			point.y = (y + height - ((remaining / 2) + 2));
      }
		return (point);
	}

	/**
	 * Splits block text into lines and tab-separated cells and expands templates in each cell; it
	 * reads the enclosing renderer's page fields, so expansions reflect the page numbers at call
	 * time.
	 */
	private final class CellParser
	{
		private static final String NEWLINE = "\n";
		private static final String TAB = "\t";

		private CellParser()
		{
		}

		private final int countRows(String text)
		{
			// split drops trailing empty strings, so a trailing newline adds no line, and empty
			// text still counts as one line.
			String[] rows = text.split(NEWLINE);

			return (rows.length);
		}

		private final String[][] parseRows(String text)
		{
			String[] rows = text.split(NEWLINE);
			String[][] cells = new String[rows.length][];
			int rowIndex = 0;

			// Template values are set before expansion: a one-based page number, the page total
			// and a job name built from the model's title.
			TemplateParser.setCurrentPage(pageIndex + 1);
			TemplateParser.setTotalPages(totalPages);

			String titlePrefix = "Day Out of Days Report for ";
			String title = ((ScheduleTableModel)table.getModel()).getTitle();

			TemplateParser.setJobName(titlePrefix + title);

			// Parse the columns. The maximum number of columns is four.
			for (String row : rows)
			{
				// At most four cells per line, the fourth keeping any further tabs; the positive
				// limit keeps trailing empty cells, so "a\t\t" gives three cells.
				String[] rowCells = row.split(TAB, 4);
				int colIndex = 0;

				// Expand the trimmed text of each column.
				for (String rowCell : rowCells)
				{
					String trimmed = rowCell.trim();

					rowCell = TemplateParser.expand(trimmed);
					rowCells[colIndex++] = rowCell;
				}
				cells[rowIndex++] = rowCells;
			}
			return (cells);
		}
	}

	/**
	 * One multi-line text block drawn across the page width, with left, centre and right cells on
	 * each line.
	 */
	private class TextBlock
	{
		private final CellParser parser;

		private String text;

		/**
		 * Holds the line count, not a pixel height; computeHeight measures pixels.
		 */
		private int    height;
		private Font   font;

		private TextBlock(String text, Font font)
		{
			parser = new CellParser();

			height = 0;
			this.text = text;
			height = parser.countRows(text);
			this.font = font;
         }

		private TextBlock(String text)
		{
			parser = new CellParser();

			height = 0;
			this.text = text;
			height = parser.countRows(text);
      }

		public final int getLineCount()
		{
		   return (height);
      }

		public final int computeHeight()
		{
			// Measures with a plain FontRenderContext (identity transform, no antialiasing or
			// fractional metrics), independent of any Graphics.
			FontRenderContext context = new FontRenderContext(null, false, false);
			String text = getText();
			String[][] cells = parser.parseRows(text);
			int height = 0;

			for (int i = 0; i < cells.length; i++)
			{
				String[] rowCells = cells[i];
				int rowHeight = 0;

				// Cells are truncated before measuring, as paint does, so measured and painted
				// text match.
				wrapCells(rowCells, font, context);

				// Only the first three cells are read, so every parsed line must supply at least
				// three, as the header and footer strings do.
				int limit = 3;

				for (int j = 0; j < limit; j++)
				{
					String cell = rowCells[j];

					if ((cell != null) && (cell.length() > 0))
					{
						Rectangle2D bounds = font.getStringBounds(cell, context);
						int cellHeight = (int)bounds.getHeight();

						TextLayout layout = new TextLayout(cell, font,
							context);
						// A line's height is the largest ascent plus descent among its non-empty
						// cells; an all-empty line adds nothing.
						cellHeight =
							(int)(layout.getAscent() + layout.getDescent());

						if (rowHeight < cellHeight)
							rowHeight = cellHeight;
					}
				}
				height += rowHeight;
			}
			return (height);
		}

		public String getText()
		{
			return (text);
   		}

		public void setText(String text)
		{
			this.text = text;
		}

		public final void paint(Graphics2D graphics, int y)
		{
			Font previousFont = graphics.getFont();

			graphics.setFont(font);

			FontMetrics metrics = graphics.getFontMetrics();
			int ascent = metrics.getAscent();
			FontRenderContext context = graphics.getFontRenderContext();
			String text = getText();
			String[][] rows = parser.parseRows(text);
			// The first baseline sits one font ascent below y, and each line then advances by its
			// measured height, as in computeHeight.
			int baseline = y + ascent;

			for (int i = 0; i < rows.length; i++)
			{
				String[] row = rows[i];
				int rowHeight = 0;

				wrapCells(row, font, context);

				int limit = 3;

				for (int j = 0; j < limit; j++)
				{
					String cell = row[j];

					if ((cell != null) && (cell.length() > 0))
					{
						Rectangle2D bounds = font.getStringBounds(cell, context);
						int cellHeight = (int)bounds.getHeight();

						TextLayout layout =
							new TextLayout(cell, font, context);
						cellHeight =
							(int)(layout.getAscent() + layout.getDescent());

						if (rowHeight < cellHeight)
							rowHeight = cellHeight;

						switch (j)
							{
							// Cell 0 starts at the left edge.
							case FIRST_COLUMN:
								if ((cell != null) &&
									(cell.equalsIgnoreCase("") == false))
								{
									layout =
										new TextLayout(cell,
										graphics.getFont(),
										graphics.getFontRenderContext());
									layout.draw(graphics, 0, baseline);
								}
								else
									graphics.drawString(cell, 0, baseline);
								break;

							case SECOND_COLUMN:
								int cellWidth =
									(int)bounds.getWidth();
								// Cell 1 is centred across renderedWidth. Example: width 500 and a
								// 120 px cell give startX 190; a cell wider than the page is
								// clamped to 0.
								int startX =
									((renderedWidth - cellWidth) /
									2);

								if (startX < 0)
									startX = 0;

								// Paint the column's content.
								if ((cell != null) &&
									(cell.equalsIgnoreCase("") == false))
								{
									layout =
										new TextLayout(cell,
										graphics.getFont(),
										graphics.getFontRenderContext());
									layout.draw(graphics, startX, baseline);
								}
								else
									graphics.drawString(cell, startX, baseline);
								break;

							case 2:
								cellWidth = (int)bounds.getWidth();
								// Cell 2 ends flush with the right edge of the rendered width.
								startX =
									(renderedWidth - cellWidth);

								if (startX < 0)
									startX = 0;

								// Paint the column's content.
								if ((cell != null) &&
									(cell.equalsIgnoreCase("") == false))
								{
									layout =
										new TextLayout(cell,
										graphics.getFont(),
										graphics.getFontRenderContext());
									layout.draw(graphics, startX, baseline);
								}
								else
									graphics.drawString(cell, startX, baseline);
								break;
							}
					}
				}
				baseline += rowHeight;
			}
			// Restores the caller's font so later painting is unaffected.
			graphics.setFont(previousFont);
		}

		/**
		 * Truncates in place, so the parsed row array itself changes.
		 */
		private final void wrapCells(String[] cells, Font font,
			FontRenderContext context)
		{
			for (int i = 0; i < cells.length; i++)
				cells[i] = truncate(cells[i], font, context);
		}

		/**
		 * Shortens text at least as wide as renderedWidth by removing trailing characters until it
		 * plus the ellipsis and 20 px fits, then appends "...". Cells that Utility.isEmpty reports
		 * empty count as width 0.
		 */
		private final String truncate(String cell, Font font,
			FontRenderContext context)
		{
			Rectangle2D bounds;
			int cellWidth =
				((Utility.isEmpty(cell) == true) ? 0 :
				(int)font.getStringBounds(cell, context).getWidth());

			// Example: renderedWidth 500, a 620 px cell and a 9 px ellipsis strip characters until
			// the text is at most 471 px.
			if (cellWidth >= renderedWidth)
			{
				StringBuffer builder = new StringBuffer(cell);
				bounds = font.getStringBounds("...", context);
				int ellipsesWidth = (int)bounds.getWidth();

				while (((cellWidth + ellipsesWidth + 20) > renderedWidth) &&
					(builder.length() > 0))
				{
					builder.deleteCharAt(builder.length() - 1);
					bounds = font.getStringBounds(builder.toString(), context);
					cellWidth = (int)bounds.getWidth();
				}

				if (builder.length() > 0)
				{
					builder.append("...");

					// Text that opens with a double quote gets a closing quote after the ellipsis.
					if (builder.charAt(0) == '"')
						builder.append("\"");
				}
				return (builder.toString());
			}
			return (cell);
		}
	}

	@Override
	public void onLayoutChanged() {
		// Recomputes widths, ranges and page counts from the current table and page size, then
		// repaints.
		layoutPages();
		repaint();
	}
}
