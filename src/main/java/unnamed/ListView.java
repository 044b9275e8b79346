package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Base for a list of strip rows laid out top to bottom in layout space. Orientation maps between
 * view coordinates and layout space, so hit tests, marker rectangles and row bounds all compute
 * vertically and map at the end.
 */
public abstract class ListView<T extends StripViewCollection> extends JComponent {
	
	public static final int VISIBLE_ROWS = 5;
	
	public static final int DEFAULT_COLUMNS = 4;
	
	//// LOCATION CODES
	public static final int NOWHERE = -1;
	
	/**
	 * Location codes are all negative, so they can never collide with a row index, which is always
	 * zero or more.
	 */
	public static final int HEADER_AREA = -2;
	
	public static final int FOOTER_AREA = -3;
	
	public static final int LEFT_AREA = -4;
	
	public static final int RIGHT_AREA = -5;
	
	public static final int GAP_AREA = -6;
	////
	
	private static final int VERTICAL_FLAG = 1;
	
	//// FIELDS
	// colors
	private Color gridColor = Color.BLACK;
	
	// renderers
	private StripRenderer renderer;
	
	// orientations
	private Orientation orientation = Orientation.HORIZONTAL;
	
	// others
	private BoardType layoutHelper;
	
	private boolean autoFit;
	
	private FlagPaints theme = FlagPaints.DEFAULT_INSTANCE;
	
	private SchedulerEventListener selectionListener;
	////
	
	//// CONSTRUCTORS
	public ListView() {
		// Create and install the common renderer
		setRenderer(createDefaultRenderer());
		
		// Use the list font
		setFont(SwingUtil.getDerivedFont("List", Font.PLAIN));
	}
	////
	
	//// GET-SET METHODS
	public abstract T getModel();
	
	/**
	 * The listener is registered before the peer is created and unregistered only after it is
	 * removed. setSelectionListening registers on its own only while the component is displayable.
	 */
	@Override
	public void addNotify() {
		// Register schedule listener
		if (selectionListener != null)
			selectionListener.register();
		super.addNotify();
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		
		// Unregister schedule listener
		if (selectionListener != null)
			selectionListener.unregister();
	}
	
	public StripRenderer getRenderer() {
		return renderer;
	}
	
	/**
	 * The constructor calls this before setFont, because the overridden setFont forwards the font
	 * to the renderer and needs one installed. The current theme is passed on to the new
	 * renderer.
	 */
	public void setRenderer(final StripRenderer renderer) {
		try {
			//// Install new renderer
			this.renderer = renderer;
			
			// Pass on the theme
			this.renderer.setTheme(theme);
			return;
			////
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	public FlagPaints getTheme() {
		return theme;
	}
	
	/**
	 * Needs a renderer already installed, since the new theme is forwarded to it straight away.
	 */
	public void setTheme(final FlagPaints theme) {
		try {
			//// Replace renderer theme
			this.theme = theme;
			renderer.setTheme(theme);
			return;
			////
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	/**
	 * Sets the color used to paint the grid lines.
	 * 
	 * @param color the color used to paint the grid lines
	 * @see #getGridColor()
	 */
	public void setGridColor(final Color color) {
		try {
			gridColor = color;
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	/**
	 * Returns the color used to draw grid lines. The default is Color.BLACK.
	 * 
	 * @return the color used to draw grid lines
	 * @see #setGridColor(Color)
	 */
	public Color getGridColor() {
		return gridColor;
	}
	
	public void setAutoFit(final boolean autoFit) {
		try {
			this.autoFit = autoFit;
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	public boolean isAutoFit() {
		return autoFit;
	}
	////
	
	//// MAIN METHODS
	public abstract SelectionModel getSelectionSource();
	
	/**
	 * Header, footer and content heights are stacked and the widest of them wins. The leading and
	 * trailing insets widen only the content, which holds its padding already. Margins are taken
	 * off the content height because computeLayout stretches the body by the same amounts into
	 * header and footer.
	 */
	@Override
	public Dimension getPreferredSize() {
		try {
			//// Buffers
			Dimension size = new Dimension(0, 0);
			Dimension dim;
			////
			
			// Header
			dim = getHeaderSize();
			addDimensions(size, dim);
			
			// Footer
			dim = getFooterSize();
			addDimensions(size, dim);
			
			// Content
			dim = getContentSize();
			
			// Space
			dim.width += getLeadingInset() + getTrailingInset();
			
			// Margins
			dim.height -= getTopMargin();
			dim.height -= getBottomMargin();
			addDimensions(size, dim);
			return orientation.mapDimension(size);
			////
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	@Override
	public void paintComponent(Graphics g) {
		//// Enable anti-aliasing
		ScheduleTaskUtils.setTextAntialiasing(g, true);
		////
		
		//// Erase background
		Dimension size = getSize();
		// The background is erased in view coordinates, before the orientation transform is
		// applied.
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(getForeground());
		////
		
		if (g instanceof Graphics2D) {
			//// Prepare graphics context
			Graphics2DWrapper pg = new Graphics2DWrapper((Graphics2D) g);
			LayoutBounds bounds = getLayoutBounds();
			orientation.transformGraphics(pg, size.width, size.height);
			// lsize is the view size in layout space, used to find the width of the right-hand
			// band.
			Dimension lsize = orientation.mapDimension((Dimension) size.clone());
			////
			
			// Paint header
			if (bounds.header.height != 0) {
				// Each area paints on its own copy, translated to the area's origin, so the areas
				// never share a transform or clip.
				Graphics2D dg = (Graphics2D) pg.create();
				dg.translate(bounds.header.x, bounds.header.y);
				paintHeader(dg, bounds.header.width, bounds.header.height);
				dg.dispose();
			}
			
			// Paint footer
			if (bounds.footer.height != 0) {
				Graphics2D dg = (Graphics2D) pg.create();
				dg.translate(bounds.footer.x, bounds.footer.y);
				paintFooter(dg, bounds.footer.width, bounds.footer.height);
				dg.dispose();
			}
			
			//// Fill background
			final int bodyY = bounds.header.y + bounds.header.height, bodyHeight = bounds.footer.y
					- bodyY;
			Graphics2D dg;
			
			// Left
			if (bounds.body.x > 0) {
				dg = (Graphics2D) pg.create();
				dg.translate(0, bodyY);
				paintBackground(dg, bounds.body.x, bodyHeight, 2);
				dg.dispose();
			}
			
			// Right
			int x2 = bounds.body.x + bounds.body.width;
			if (x2 < lsize.width) {
				dg = (Graphics2D) pg.create();
				dg.translate(x2, bodyY);
				paintBackground(dg, lsize.width - x2, bodyHeight, 4);
				dg.dispose();
			}
			////
			
			// Paint grid
			if (bounds.body.height != 0) {
				dg = (Graphics2D) pg.create();
				dg.translate(bounds.body.x, bounds.body.y);
				paintGrid(dg, bounds.body.width, bounds.body.height);
				dg.dispose();
			}
			pg.dispose();
		}
	}
	
	public int indexAt(final int x, final int y) {
		try {
			//// Try getting component bounds
			return hitTest(x, y, getWidth(), getHeight());
			////
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	/**
	 * Returns the row at the specified point, or one of the location codes
	 * ({@link #HEADER_AREA}, {@link #FOOTER_AREA}, {@link #LEFT_AREA}, {@link #RIGHT_AREA},
	 * {@link #GAP_AREA}, {@link #NOWHERE}) if the point is not on a row.
	 * 
	 * @param x the X position relative to the board's graphics context
	 * @param y the Y position relative to the board's graphics context
	 * @param viewWidth the width of the view
	 * @param viewHeight the height of the view
	 * @return the row index or a location code.
	 */
	public int hitTest(final int x, final int y, final int viewWidth, final int viewHeight) {
		// bounds.body is a fresh rectangle on every computeLayout call, so insetting it here
		// changes nothing elsewhere.
		try {
			Point localPt = orientation.mapPoint(new Point(x, y));
			Rectangle bodyBounds;
			LayoutBounds bounds = computeLayout(viewWidth, viewHeight);
			
			////
			int padding, spacing;
			
			// Adjust intersection region
			bodyBounds = bounds.body;
			
			// Width and X offset
			padding = getLeftPadding();
			spacing = getCellSpacing();
			bodyBounds.x += padding;
			bodyBounds.width -= padding + getRightPadding();
			
			// Height and Y offset
			bodyBounds.y += spacing;
			// The body is inset by the spacing at top and bottom and by the padding on each side.
			// Points in the padding columns therefore report LEFT_AREA or RIGHT_AREA rather than a
			// row.
			bodyBounds.height -= spacing * 2;
			
			// Test body boundary
			if (bodyBounds.contains(localPt)) {
				localPt.y -= bodyBounds.y;
				final int h, dif;
				int loc;
				
				// Compute cell spacing
				h = getItemHeight();
				dif = h + spacing;
				// Each row takes h pixels followed by spacing pixels. With h=20 and spacing=1 the
				// stride is 21, so y=41 gives row 1 with remainder 20. A remainder above h lands
				// in the gap, which can happen only when spacing is at least 2.
				loc = localPt.y / dif;
				
				// Detect if on gap
				if ((localPt.y - loc * dif) > h)
					loc = GAP_AREA;
				return loc;
			}
			////
			
			// Test content area
			if (bounds.header.contains(localPt))
				return HEADER_AREA;
			if (bounds.footer.contains(localPt))
				return FOOTER_AREA;
			if (localPt.y >= bounds.header.y + bounds.header.height && localPt.y < bounds.footer.y) {
				// The side codes apply only to points vertically between header and footer.
				if (localPt.x >= 0 && localPt.x < bodyBounds.x)
					return LEFT_AREA;
				if (localPt.x >= bodyBounds.x + bodyBounds.width && localPt.x < bounds.header.width)
					return RIGHT_AREA;
			}
			////
			
			// Empty space
			return NOWHERE;
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	public int itemIndexAt(final int x, final int y) {
		try {
			return itemIndexAtBounds(x, y, getWidth(), getHeight());
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	/**
	 * Returns the row at the specified point. Contrary to the result of
	 * {@link #hitTest(int,int,int,int)}, <code>-1</code> is returned if the point
	 * is not on a row.
	 * 
	 * @param x the X position relative to the board's graphics context
	 * @param y the Y position relative to the board's graphics context
	 * @param viewWidth the width of the view
	 * @param viewHeight the height of the view
	 * @return the row index or <code>-1</code> if no rows correspond
	 *         to the specified position.
	 */
	public int itemIndexAtBounds(final int x, final int y, final int viewWidth, final int viewHeight) {
		try {
			int loc = hitTest(x, y, viewWidth, viewHeight);
			
			// Discard negative values
			if (loc >= 0)
				return loc;
			
			// Cannot point anything
			return -1;
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	/**
	 * Returns the row boundary index closest to the specified point, using the
	 * component's current size.
	 * 
	 * @param x the X position relative to the table's graphics context
	 * @param y the Y position relative to the table's graphics context
	 * @param nrows the largest index that may be returned
	 * @return the index or <code>-1</code> if none corresponds
	 *         to the specified position.
	 * @see #nearestIndex(int,int,int,int,int)
	 */
	public int indexAtLimited(final int x, final int y, final int nrows) {
		try {
			return nearestIndex(x, y, getWidth(), getHeight(), nrows);
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	/**
	 * Returns the row boundary index closest to the specified point, limited to
	 * <code>nrows</code>.
	 * <p>
	 * If auto fit is enabled, a point above the body gives <code>0</code> and a
	 * point at or below the footer gives <code>nrows</code>.
	 * </p>
	 * 
	 * @param x the X position relative to the table's graphics context
	 * @param y the Y position relative to the table's graphics context
	 * @param viewWidth the width of the view
	 * @param viewHeight the height of the view
	 * @param nrows the largest index that may be returned
	 * @return the index or <code>-1</code> if none corresponds
	 *         to the specified position.
	 */
	public int nearestIndex(int x, int y, int viewWidth, int viewHeight, int nrows) {
		////
		LayoutBounds bounds;
		int loc;
		
		// Map coordinates
		bounds = computeLayout(viewWidth, viewHeight);
		Point localPt = orientation.mapPoint(new Point(x, y));
		
		// Detect inside points
		if (bounds.body.contains(localPt)) {
			// Compute cell spacing and normalized vertical coordinate
			final int dif = getRowStride();
			final int localY = localPt.y - bounds.body.y;
			// Half a stride is added so the result rounds to the nearest row boundary. With a
			// stride of 21, localY=30 gives 1 and localY=32 gives 2. The result is capped at
			// nrows.
			loc = (localY + dif / 2) / dif;
			
			// Limit and base test
			if (loc > nrows)
				return nrows;
			if (loc >= 0)
				return loc;
		}
		
		//// Handle outside points
		if (autoFit) {
			// Extreme left point
			if (localPt.y < bounds.body.y)
				return 0;
			
			// Extreme right point
			if (localPt.y >= bounds.footer.y)
				return nrows;
		}
		return -1;
		////
	}
	
	/**
	 * Returns the 5 pixel wide marker rectangle at the boundary before the given row.
	 * 
	 * @param row the row index where 0 refers to the first row
	 * @param viewWidth the width of the view
	 * @param viewHeight the height of the view
	 * @return the marker rectangle or <code>null</code> if the row index is negative.
	 * @see #nearestIndex(int,int,int,int,int)
	 */
	public Rectangle getMarkerRect(final int row, final int viewWidth, final int viewHeight) {
		try {
			//// Validate row index
			if (row < 0)
				return null;
			////
			
			//// Compute layout
			LayoutBounds bounds = computeLayout(viewWidth, viewHeight);
			Rectangle cellBounds = bounds.body;
			int x, y, w, h;
			////
			
			if (getOrientation().getCode() == 0) {
				//// Adjust cell bounds
				// Fixed size items
				h = 5;
				w = cellBounds.width - 8;
				x = cellBounds.x + 4;
				// A marker 5 pixels high is centred on the spacing line above the row. With
				// spacing 1 it starts (5-1)/2 = 2 pixels above the boundary.
				y = cellBounds.y + row * getRowStride() - (h - getCellSpacing()) / 2;
				////
			} else {
				//// Adjust cell bounds
				// Fixed size items
				w = 5;
				h = cellBounds.width - 8;
				// In this orientation the marker is 5 pixels wide and sits half a stride past the
				// row's start.
				x = cellBounds.x + getRowStride() / 2 + row * getRowStride() - (w - getCellSpacing()) / 2;
				y = cellBounds.y - 13;
				////
			}
			return new Rectangle(x, y, w, h);
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	/**
	 * Returns the marker rectangle for the given row, using the component's current size.
	 * 
	 * @param i the row index where 0 refers to the first row
	 * @return the marker rectangle or <code>null</code> if the row index is negative.
	 * @see #getMarkerRect(int,int,int)
	 */
	public Rectangle getMarkerRect(int i) {
		try {
			return getMarkerRect(i, getWidth(), getHeight());
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	/**
	 * Returns the first (smallest index) and last (largest index) rows
	 * whose row rectangles intersect the specified rectangle.
	 * 
	 * @param x the X position of the test area's origin relative to the board
	 * @param y the Y position of the test area's origin relative to the board
	 * @param w the width of the test area
	 * @param h the height of the test area
	 * @param viewWidth the width of the view
	 * @param viewHeight the height of the view
	 * @return an array containing the first and the last (index) in order, or
	 *         <code>null</code> if no row intersects.
	 */
	public int[] indexRangeInRect(
			int x, int y, int w, int h, int viewWidth, int viewHeight) {
		try {
			Rectangle area = orientation.mapRectangle(new Rectangle(x, y, w, h));
			LayoutBounds bounds;
			
			// Test bounds
			bounds = computeLayout(viewWidth, viewHeight);
			// overlapsRange writes firstIndex and lastIndex into bounds only when it returns true.
			if (overlapsRange(bounds, area))
				return new int[] { bounds.firstIndex, bounds.lastIndex };
			
			// Empty
			return null;
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	/**
	 * Returns the first (smallest index) and last (largest index) rows
	 * whose row rectangles intersect the specified rectangle.
	 * 
	 * @param x the X position of the test area's origin relative to the board
	 * @param y the Y position of the test area's origin relative to the board
	 * @param w the width of the test area
	 * @param h the height of the test area
	 * @return an array containing the first and the last (index) in order, or
	 *         <code>null</code> if no row intersects.
	 */
	public int[] indexRangeAt(final int x, final int y, final int w, final int h) {
		try {
			return indexRangeInRect(x, y, w, h, getWidth(), getHeight());
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	/**
	 * Returns an array containing the location codes and/or index of each
	 * row which intersects the given area.
	 * 
	 * @param x the X position of the test area relative to the board's top/left corner
	 * @param y the Y position of the test area relative to the board's top/left corner
	 * @param w the width of the test area
	 * @param h the height of the test area
	 * @param viewWidth the width of the view
	 * @param viewHeight the height of the view
	 * @return an integer array containing the hit list.
	 */
	public int[] hitItemsInRect(
			int x, int y, int w, int h, int viewWidth, int viewHeight) {
		Rectangle area = orientation.mapRectangle(new Rectangle(x, y, w, h));
		LayoutBounds bounds;
		
		// Test bounds
		bounds = computeLayout(viewWidth, viewHeight);
		
		//// Count intersection
		final boolean inHeader = area.intersects(bounds.header);
		final boolean inFooter = area.intersects(bounds.footer);
		final boolean inRange = overlapsRange(bounds, area);
		
		// The array is sized first, so it holds exactly the hits. Order is header, then footer,
		// then row indices in ascending order.
		int count = 0;
		if (inHeader)
			++count;
		if (inFooter)
			++count;
		if (inRange)
			count += (bounds.lastIndex - bounds.firstIndex) + 1;
		////
		
		//// Hit content
		// Get layout area and initiate array content
		int[] loc = new int[count];
		int i = 0;
		
		// Detect header & footer hit
		if (inHeader)
			loc[i++] = HEADER_AREA;
		if (inFooter)
			loc[i++] = FOOTER_AREA;
		
		// Detect range
		if (inRange) {
			// Get location codes
			int j;
			
			// Store the range codes
			for (j = bounds.firstIndex; j <= bounds.lastIndex; ++j) {
				loc[i++] = j;
			}
		}
		////
		return loc;
	}
	
	@Override
	public void setFont(final Font font) {
		try {
			super.setFont(font);
			
			// Forward to renderer
			renderer.setFont(font);
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	/**
	 * Returns the bounds of the specified row, using the component's current size.
	 * 
	 * @param row the absolute row index
	 * @param boundsOnly <code>true</code> for the whole row slot including spacing,
	 *        <code>false</code> for the area inside padding and spacing
	 * @return a rectangle containing the bounds of the corresponding row, or
	 *         <code>null</code> if the row is not available.
	 */
	public Rectangle getRowRect(int row, boolean boundsOnly) {
		try {
			return getRowBounds(row, boundsOnly, getWidth(), getHeight());
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	public Rectangle getRowBounds(int row, boolean boundsOnly, int viewWidth, int viewHeight) {
		try {
			//// Validate row index
			if (row < 0)
				return null;
			////
			
			//// Compute layout
			LayoutBounds bounds = computeLayout(viewWidth, viewHeight);
			Rectangle rowBounds = bounds.body;
			////
			
			// Compute bounds
			final int height, spacing, area;
			
			height = getItemHeight();
			spacing = getCellSpacing();
			// Row r starts r strides down. With h=20 and spacing=1, row 2 starts at 42. The slot
			// is h + 2*spacing = 22 high and overlaps its neighbours by the spacing. The inner
			// rectangle starts at 43 and is 20 high.
			area = (height + spacing) * row;
			
			// Validate row range.
			if ((area + spacing) >= rowBounds.height)
				return null;
			
			// Adjust minimum and size
			rowBounds.y += area;
			rowBounds.height = (height + spacing * 2);
			
			// Inset with padding
			if (!boundsOnly) {
				int padding;
				
				// Inset horizontally
				padding = getLeftPadding();
				rowBounds.x += padding;
				rowBounds.y += spacing;
				rowBounds.width -= padding + getRightPadding();
				rowBounds.height -= spacing * 2;
			}
			
			// Map to the view orientation
			orientation.mapRectangle(rowBounds);
			return rowBounds;
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	public void repaintItem(ValueSupplier item) {
		// Get corresponding bounds
		Rectangle r = getItemBounds(item, false);
		
		// Repaint only what's needed
		if (r != null)
			repaint(r);
	}
	
	public Rectangle getItemBounds(ValueSupplier item, boolean boundsOnly) {
		try {
			//// Try different strategies
			item.getClass();
			if (item instanceof StripView3)
				return getRowRect(getModel().indexOf((StripView3) item), boundsOnly);
			////
			return null;
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	public void repaintItemsByDate(Date date) {
		try {
			// i follows the model's iteration order, which is also the row order. date must not be
			// null.
			int i = 0;
			
			for (StripView3 t : getModel()) {
				// Match dates
				if (date.equals(t.getStrip().getDate())) {
					repaintRow(i);
				}
				////
				
				// Next row
				++i;
			}
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	public void repaintRow(final int index) {
		// Get corresponding bounds
		Rectangle r = getRowRect(index, false);
		
		// Repaint only what's needed
		if (r != null)
			repaint(r);
	}
	
	public void setOrientation(final int code) {
		try {
			// Set and resync layout
			orientation = Orientation.fromCode(code);
			repaint();
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	public int getLayoutCode() {
		try {
			return orientation.getCode();
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	public Orientation getOrientation() {
		return orientation;
	}
	
	public <T extends ValueSupplier> void scrollToItem(
			Iterable<T> selectedItems) {
		// Get rectangle
		Rectangle r = getFirstItemBounds(selectedItems);
		
		// Scroll rectangle if not null
		if (r != null)
			scrollRectToVisible(r);
	}
	
	/**
	 * Distance from one row's top to the next row's top.
	 */
	public int getRowStride() {
		try {
			return getItemHeight() + getCellSpacing();
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	public int getItemHeight() {
		try {
			return renderer.getPreferredSize().height;
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	public Dimension getHeaderSize() {
		try {
			//// Zero size by default
			return new Dimension(0, 0);
			////
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	public void paintHeader(Graphics2D g, int width, int height) {
		// Do nothing at this stage
	}
	
	/**
	 * Rows and their gaps: (spacing + itemHeight) * count + spacing. Three rows of height 20 with
	 * spacing 1 give 21*3+1 = 64.
	 */
	public Dimension getContentSize() {
		Dimension dim;
		
		// Renderer size plus horizontal padding
		dim = renderer.getPreferredSize();
		dim.width += getLeftPadding() + getRightPadding();
		
		// Height of all rows
		StripViewCollection model = getModel();
		if (model != null) {
			final int count = rowCountFor(model.size());
			final int spacing = getCellSpacing();
			dim.height = (spacing + dim.height) * count + spacing;
		}
		return dim;
	}
	
	public int getLeadingInset() {
		return 0;
	}
	
	public int getTrailingInset() {
		return 0;
	}
	
	public int getLeftSpace() {
		try {
			return getLeadingInset() + getLeftPadding();
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	public int getRightSpace() {
		try {
			return getTrailingInset() + getRightPadding();
		} catch (final ListViewException ex) {
			return 0;
		}
	}
	
	public int getLeftPadding() {
		return 1;
	}
	
	public int getRightPadding() {
		return 1;
	}
	
	public int getCellSpacing() {
		return 1;
	}
	
	public void setSelectionListening(boolean select) {
		try {
			if (select) {
				// Add listener
				if (selectionListener == null) {
					//// Create schedule listener
					selectionListener = new SchedulerEventListener() {
						//// SCHEDULER EVENT LISTENER
						@Override
						public void dispatch(int mode, ReportSettings reportSettings) {
							try {
								repaintItemsByDate(reportSettings.getDate());
								return;
							} catch (final ListViewException ex) {
								return;
							}
						}
					};
					
					// Register if displayable
					if (isDisplayable())
						selectionListener.register();
				}
				
			} else if (selectionListener != null) {
				// Remove listener
				selectionListener.unregister();
				// Dropping the reference makes isSelectionListening report false and lets a later
				// call create a fresh listener.
				selectionListener = null;
			}
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	public boolean isSelectionListening() {
		try {
			return selectionListener != null;
		} catch (final ListViewException ex) {
			return false;
		}
	}
	
	/**
	 * Hook for the number of rows needed for itemCount items; by default one row per item.
	 * paintGrid itself draws one row per model item.
	 */
	public int rowCountFor(int itemCount) {
		return itemCount;
	}
	
	public void paintGrid(Graphics2D g, int width, int height) {
		StripViewCollection model = getModel();
		int padding = getLeftPadding(), spacing = getCellSpacing();
		int w, x, y, h;
		
		w = width - padding - getRightPadding();
		h = getItemHeight();
		
		// Height of row
		y = h + spacing;
		////
		
		g.setColor(gridColor);
		
		// Draw vertical list borders
		x = padding - 1;
		// The side borders span one stride per model item and sit just outside the padding. model
		// must not be null here.
		final int total = y * model.size();
		g.drawLine(x, 0, x, total);
		
		x += w + 1;
		g.drawLine(x, 0, x, total);
		
		AffineTransform tx = g.getTransform();
		g.translate(padding, spacing);
		
		// Top border line
		g.drawLine(0, -spacing, w - 1, -spacing);
		
		//// Draw rows
		Graphics2D dg;
		int i = 0;
		
		// Draw all rows
		try {
			for (StripView3 row : model) {
				// Draw grid line
				g.setColor(gridColor);
				// The line below each row is drawn whether or not the row is repainted.
				g.drawLine(0, h, w - 1, h);
				
				//// Try render item
				if (g.getClip().intersects(0, 0, w, h)) {
					// Setup component
					dg = (Graphics2D) g.create();
					dg.clipRect(0, 0, w, h);
					
					// Paint strip
					renderer.paintStrip(dg, i, row, w, h, getItemFlags(row));
					
					// Clean
					dg.dispose();
				}
				++i;
				////
				
				//// Walk to next row
				g.translate(0, y);
				////
			}
		} finally {
			// Reset graphics
			g.setTransform(tx);
			////
		}
	}
	
	public void paintBackground(Graphics2D g, int width, int height, int role) {
		// Do nothing at this stage
	}
	
	public Dimension getFooterSize() {
		try {
			return new Dimension(0, 0);
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	public void paintFooter(Graphics2D g, int width, int height) {
		// Do nothing at this stage
	}
	
	public int getTopMargin() {
		return 0;
	}
	
	public int getBottomMargin() {
		return 0;
	}
	
	public <T extends ValueSupplier> Rectangle getFirstItemBounds(Iterable<T> items) {
		try {
			// Get first row
			Iterator<T> itor = items.iterator();
			
			if (itor.hasNext()) {
				return getItemBounds(itor.next(), false);
			}
			return null;
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	public StripRenderer createDefaultRenderer() {
		try {
			// Paints every row solid gray at a preferred size of 1x1. Until another renderer is
			// set, item height is 1 and the stride is 2.
			return new AbstractPaintedItem() {
				
				//// MAIN METHODS
				@Override
				public void paintStrip(Graphics2D g, int index, StripView3 Strip, int w, int h, final int flags) {
					try {
						g.setColor(Color.GRAY);
						g.fillRect(0, 0, w, h);
						return;
					} catch (final ListViewException ex) {
						return;
					}
				}
				
				@Override
				public Dimension getPreferredSize() {
					try {
						return new Dimension(1, 1);
					} catch (final ListViewException ex) {
						return null;
					}
				}
				
				@Override
				public StripHitType stripAt(StripView3 All, int y, int localX) {
					return StripHitType.NONE;
				}
				////
			};
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	private static void addDimensions(final Dimension size, final Dimension addend) {
		try {
			// Add height and keep horizontal max
			size.height += addend.height;
			size.width = Math.max(size.width, addend.width);
			return;
		} catch (final ListViewException ex) {
			return;
		}
	}
	
	private final LayoutBounds getLayoutBounds() {
		try {
			// Forward to layout
			return computeLayout(getWidth(), getHeight());
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	/**
	 * Each call builds new rectangles, so callers may change them freely. The body overlaps the
	 * header by the top margin and the footer by the bottom margin.
	 */
	private final LayoutBounds computeLayout(int width, int height) {
		try {
			//// Get bounds
			Dimension size = orientation.mapDimension(new Dimension(width, height));
			Dimension header = getHeaderSize();
			Dimension footer = getFooterSize();
			LayoutBounds bounds = new LayoutBounds();
			////
			
			//// Compute areas
			// Header and footer
			bounds.header = new Rectangle(0, 0, size.width, header.height);
			bounds.footer = new Rectangle(0, size.height - footer.height, size.width, footer.height);
			
			// Space
			int x = getLeadingInset();
			
			// Body area
			bounds.body = new Rectangle(x, header.height, size.width - x - getTrailingInset(), size.height
					- header.height - footer.height);
			
			// Margins
			x = getTopMargin();
			bounds.body.y -= x;
			bounds.body.height += x + getBottomMargin();
			////
			return bounds;
		} catch (final ListViewException ex) {
			return null;
		}
	}
	
	/**
	 * Bit 0x02 marks an active strip and bit 0x01 a selected one; both may be set.
	 */
	private final int getItemFlags(StripView3 strip) {
		// 0x02: active strip, 0x01: selected strip
		return (strip.isActive() ? 0x02 : 0x00)
				| (getSelectionSource().contains(strip) ? 0x01 : 0x00);
	}
	
	private final boolean overlapsRange(LayoutBounds bounds, Rectangle area) {
		//// Compute area
		// Get inset identifiers
		int padding = getLeftPadding();
		int spacing = getCellSpacing();
		
		// Compute content bounds
		final int x, w, y, h;
		x = bounds.body.x + padding;
		w = bounds.body.width - padding - getRightPadding();
		y = bounds.body.y + spacing;
		h = bounds.body.height - spacing * 2;
		
		//// Test bounds
		if (!((area.x + area.width) < x || area.x >= x + w || Math.max(area.y, y) >= Math.min(area.y + area.height, y
				+ h))) {
			// Limit to rectangle
			final int top = Math.max(area.y, y) - y;
			final int bottom = Math.min(area.y + area.height, y + h) - y;
			
			// Look for first and last matching cells
			final int dif, item;
			dif = getItemHeight();
			int first, last;
			
			// Top item
			final int l = dif + spacing;
			// A top edge that falls in the gap below a row starts at the next row. With stride 21
			// and item height 20, a top of 20 stays on row 0. The bottom edge is divided without
			// that adjustment.
			first = top / l;
			item = top - first * l;
			if (item > dif)
				++first;
			
			// Bottom item
			last = bottom / l;
			if (first <= last) {
				// Update bounds
				bounds.firstIndex = first;
				bounds.lastIndex = last;
				return true;
			}
		}
		return false;
	}
	
	private static class LayoutBounds {
		//// FIELDS
		// Area bounds
		public Rectangle header, body, footer;
		
		// Item index
		public int firstIndex, lastIndex;
		////
	}
}
