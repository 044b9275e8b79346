/*
 * Header board view that shows a single strip row through a StripCanvas renderer, sized and
 * oriented from each StripLayout passed to onResult. It accepts drops made only of tasks, builds
 * drag packets from its sorted tasks, paints its own header and background, and scrolls by item
 * height vertically and by pixel horizontally.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class StripHeaderView extends BoardPanel
	implements PointDropTarget, ResultListener, ActionContext,
	DropAcceptor, PacketSource, Scrollable
{
	/**
	 * One painter shared by every instance; setOrientation hands it to the canvas and paintHeader
	 * draws the frame with it.
	 */
	private static final StripPainter PAINTER = new StripPainter();

	/**
	 * Used as both the leading and trailing inset.
	 */
	private static final int INSET = 14;

////////////////////////////////////////////////////////////////////////////////

	public StripHeaderView(BoardType type, SelectionModel model)
	{
		super(type, model);
		
		setSelectionListening(true);
		// Each selection change repaints only the item named in the event; a HeaderViewException
		// there is ignored.
		model.addListener(new SelectionListener()
		{
			@Override
			public void onSelectionChanged(SelectionEvent event)
			{
				try
				{
					repaintItem(event.getItem());
				}
				catch (HeaderViewException ex)
				{
				}
			}
		});
	}
	
////////////////////////////////////////////////////////////////////////////////

	@Override
	public StateFilter getStripFilter()
	{
		return StateFilter.ALL;
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public JComponent getComponent3()
	{
		return this;
	}
	
////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onResult(StripLayout result)
	{
		try
		{
			getStripCanvas().setStrip(result);
			
			// Orientation is 1 when the result exists and its own orientation is not 1, else 0: a
			// result with orientation 0 gives 1, one with 1 gives 0, and null gives 0.
			int orientation = 
				result != null && result.getOrientation() != 1 ? 1 : 0;  	
			// setOrientation also gives the canvas its painter, and revalidate follows because
			// setStrip changed the canvas size.
			setOrientation(orientation);
			revalidate();
		}
		catch (HeaderViewException ex)
		{
		}
	}

////////////////////////////////////////////////////////////////////////////////
	
	public StripLayout getStrip()
	{
		try
		{
			return getStripCanvas().getStrip();
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////
	
	public Dimension getStripSize()
	{
		try
		{
			return getStripCanvas().getPreferredSize();
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////
	
	public boolean drop(Integer dropIndex, DragPayload packet)
	{
		if (!packet.containsOnly(new Class[] { StripView3.class }))
			return false;
		List items = packet.itemsOf(StripView3.class);
		// Refuses the whole drop if any task fails this view's strip filter.
		if (ScheduleTaskUtils.countNonMatching(items, getStripFilter()) != 0)
			return false;
		// The snapshot is taken before the move so modifyBoard can record the change against the
		// earlier board state.
		BoardSnapshot old = ScheduleTaskUtils.snapshotBoards();
		// dropIndex must be non-null, as it is unboxed here.
		ScheduleTaskUtils.moveTasks(this, dropIndex.intValue(), packet);
		ScheduleTaskUtils.modifyBoard(this, old);
		getSelectionSource().setSelection(items);
		return true;
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public DragPayload createPacket(int rowIndex)
	{
		try
		{
			// The packet carries this view's stripboard, board type and all its tasks in sorted
			// order, plus the dragged row.
			return new DragPayload(getStripboard(), getBoardType(), 
				ScheduleTaskUtils.getSortedTasks(this), rowIndex);
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}
	
////////////////////////////////////////////////////////////////////////////////

	/** The header shows a single strip row (see paintHeader). */
	public int getHeaderRowCount()
	{
		return 1;
	}

	public StripPainter getPainter()
	{
		return PAINTER;
	}

	@Override
	public void setOrientation(int value)
	{
		try
		{
			super.setOrientation(value);
			// Gives the canvas the shared painter after every orientation change, which onResult
			// relies on when it sets a new strip.
			getStripCanvas().setPainter(getPainter());
		}
		catch (HeaderViewException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////////////////

	public boolean getScrollableTracksViewportWidth()
	{
		// Not tracking viewport width or height keeps the preferred size, so a scroll pane scrolls
		// the view rather than stretching it.
		return false;
	}

////////////////////////////////////////////////////////////////////////////////

	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

////////////////////////////////////////////////////////////////////////////////
	
	public int getScrollableBlockIncrement(Rectangle r, int orientation, int number)
	{
		try
		{
			// The block is the largest multiple of the unit increment that fits in the visible
			// extent minus one: vertically, item height 20 and height 105 give (104 / 20) * 20 =
			// 100; horizontally the unit is 1, so it is width minus 1.
			int span = getScrollableUnitIncrement(r, orientation, number);
			return (((orientation == 0 ? r.width : r.height) - 1)
						/ span) * span;
		}
		catch (HeaderViewException ex)
		{
			return 0;
		}
	}

////////////////////////////////////////////////////////////////////////////////
	
	public int getScrollableUnitIncrement(Rectangle r, int orientation, int number)
	{
		try
		{
			// Orientation 1 (vertical) scrolls by one item height, any other value by one pixel.
			return orientation == 1 ? getItemHeight() : 1;
		}
		catch (HeaderViewException ex)
		{
			return 0;
		}
	}

////////////////////////////////////////////////////////////////////////////////

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}
	
////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getLeadingInset()
	{
		return INSET;
	}
	
////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getTrailingInset()
	{
		return INSET;
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void paintHeader(Graphics2D g, int width, int height)
	{
		ScheduleTaskUtils.setTextAntialiasing(g, true);
		
		BoardType type = getBoardType();
		g.setColor(type.getBackground());
		g.fillRect(0, 0, width, height);
		g.setColor(getGridColor());
		// The border extends cellSpacing pixels below height, so with height 20 and spacing 1 its
		// bottom edge lands at y = 20.
		g.drawRect(0, 0, width - 1, height + getCellSpacing() - 1);

		StripLayout strip = getStripCanvas().getStrip();
		// Without a strip only the background and border are painted.
		if (strip == null) return;
		
		FontSetting fs = strip.getStyle(StripStyle.AREA);
		// The board type's format string receives the stripboard name as its argument.
		String text = String.format(type.getFormat(), getStripboard().getName());

		// Draw strip
		
		g.setFont(fs.getFont());
		// g must be a Graphics2DWrapper for the frame call.
		getPainter().drawFrame((Graphics2DWrapper)g, width, height);

		g.setColor(type.getTextColor());
		Strip.paintText(g, null, strip, text, fs.getAlignment());
	}		

////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public Dimension getHeaderSize()
	{
		try
		{
			// StripCanvas returns a new Dimension per call, so adjusting it here leaves the canvas
			// alone; width 100 with left and right space 5 each gives 110, while height becomes
			// the item height.
			Dimension size = getRenderer().getPreferredSize();
			size.width += getLeftSpace() + getRightSpace();
			size.height = getItemHeight();
			return size;
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public StripRenderer createDefaultRenderer()
	{
		try
		{
			// getStripCanvas casts the renderer to StripCanvas, so that cast depends on this
			// default.
			return new StripCanvas();
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public StripViewHelper createInputHandler()
	{
		try
		{
			return new StripMouseHandler(this, this);
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * The footer has the same size as the header.
	 */

	@Override
	public Dimension getFooterSize()
	{
		return getHeaderSize();
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public void paintBackground(Graphics2D g, int width, int height, int orientation)
	{
		g.setColor(getBoardType().getBackground());		
		g.fillRect(0, 0, width, height);
		
		g.setColor(getGridColor());
		g.drawLine(0, 0, width - 1, 0);
		g.drawLine(0, height - 1, width - 1, height - 1);
		
		// SwingConstants.RIGHT draws the right edge and LEFT the left edge; any other orientation
		// gets only the top and bottom lines.
		switch (orientation)
		{
		case SwingConstants.RIGHT:
			g.drawLine(width - 1, 0, width - 1, height - 1);
			break;
		case SwingConstants.LEFT:
			g.drawLine(0, 0, 0, height - 1);
			break;
		}
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	private final StripCanvas getStripCanvas()
	{
		try
		{
			// Only HeaderViewException is caught, so a renderer that is not a StripCanvas fails
			// with ClassCastException.
			return (StripCanvas)getRenderer();
		}
		catch (HeaderViewException ex)
		{
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean accept(Object dropIndex, DragPayload packet)
	{
		try
		{
			// dropIndex must be an Integer for this cast; the result is whatever drop returns.
			return drop((Integer)dropIndex, packet);
		}
		catch (HeaderViewException ex)
		{
			return false;
		}
	}
	
////////////////////////////////////////////////////////////////////////////////
	
}

////////////////////////////////////////////////////////////////////////////////
