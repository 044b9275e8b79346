/*
 * Renderer that sizes itself from a strip layout and paints one strip: a border fill, the
 * painter's frame, then the task's strip. setStrip fixes the pixel size that getPreferredSize
 * reports, and setPainter must supply a painter before a strip is painted.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;

///////////////////////////////////////////////////////////////

public class StripCanvas extends AbstractPaintedItem
{
	public static final int DEFAULT_STEP = 1;
	
	public static final boolean VISIBLE = true;

	/**
	 * Draws the frame in paintStrip; set by setPainter and required whenever a strip is set.
	 */
	private StripPainter painter;
	
	/** The strip painted by this canvas. May be null. */
	private StripLayout strip;

	/** Width in pixels */
	private int width;
	
	/** Height in pixels. Includes border pixel */
	private int height;
	
	///////////////////////////////////////////////////////////

	@Override
	public Dimension getPreferredSize()
	{
		try
		{
			return new Dimension(getWidth(), getHeight());
		}
		catch (StripCanvasException ex)
		{
			return null;
		}
	}
	
	///////////////////////////////////////////////////////////

	public int getWidth() 
	{
		return width;
	}
	
	///////////////////////////////////////////////////////////

	public int getHeight()
	{
		try
		{
			// Drops the border pixel counted in height; with no strip, height 3 gives 2.
			return height - 1;
		}
		catch (StripCanvasException ex)
		{
			return 0;
		}
	}
	
	///////////////////////////////////////////////////////////
	
	/**
	 * @see StripRenderer#paintStrip(Graphics2D, int, StripView3, int, int, int)
	 */
	
	@Override
	public void paintStrip(
			Graphics2D g, 
			int itemMode,
			StripView3 task, 
			int pixelWidth, 
			int pixelHeight, 
			int style)
	{		
		ScheduleTaskUtils.setTextAntialiasing(g, true);
		
		g.setPaint(getBorderPaint(task, style));
		// The border paint covers the whole area first, so with no strip only that fill shows.
		g.fillRect(0, 0, pixelWidth, pixelHeight);
		if (strip != null)
		{
			painter.drawFrame((Graphics2DWrapper)g, pixelWidth, pixelHeight);

			// Undo frame height
			
			g.translate(0, -1);
			
			// Draw strip
			
			g.setPaint(getFillPaint(task, style));
			// After the one-pixel upward translate, the task's strip paints with the fill paint
			// and the canvas theme.
			task.getStrip().paint(g, strip, getTheme());
		}
	}

	///////////////////////////////////////////////////////////

	@Override
	public StripHitType stripAt(StripView3 item, int x, int y)
	{
		if (strip == null)
			return StripHitType.NONE;
		// The conflict indicator is tested before the bounds, and only when the item's strip has a
		// nonempty cast list.
		if (item.getStrip().getCastList().size() != 0
				&& strip.hasTextAt(x, y))
			return StripHitType.CONFLICT_INDICATOR;
		// x is bounded by the strip height and y by its width, matching how setStrip maps them to
		// pixel width and height.
		if (x < 0
					|| y < 0
					|| x >= strip.getStripHeight()
					|| y >= strip.getStripWidth())
			return StripHitType.NONE;
		return StripHitType.STRIP;
	}
	
	///////////////////////////////////////////////////////////
	
	public void setStrip(StripLayout value)
	{
		try
		{
			strip = value;
			if (strip == null)
			{
				// Without a strip the canvas falls back to 100 by 3 pixels.
				width = 100;
				height = 3;
			}
			else
			{
				width = ScheduleTaskUtils.scaleToPixels(strip.getStripHeight());
				height = ScheduleTaskUtils.scaleToPixels(strip.getStripWidth());
			}
			// Keeps height at least 1, so getHeight never returns below 0.
			height = Math.max(height, 1);
		}
		catch (StripCanvasException ex)
		{
		}
	}
	
	///////////////////////////////////////////////////////////

	public StripLayout getStrip()
	{
		return strip;
	}
	
	///////////////////////////////////////////////////////////
	
	public void setPainter(StripPainter value)
	{
		try
		{
			painter = value;
		}
		catch (StripCanvasException ex)
		{
		}
	}
	
	///////////////////////////////////////////////////////////
	
}
