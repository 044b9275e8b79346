package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel that hosts the detail tables of the page items of a strip layout
 * and paints the strip's columns on its face.
 */

public class StripRowsPanel extends JPanel
{

////////////////////////////////////////////////////////////////////////////////
	
	/** Current strip. May be null. */ 
	private StripLayout strip; 
	
	/** Category rows currently displayed for {@link #strip}  */
	private CharacterTable [] rows;
	
	/** 
	 * Amount the strip is offset by scrolling
	 * @see #paintComponent(Graphics)
	 */
	private int scrollOffset;
	
	/** Height of the view. */
	private int height;
	
////////////////////////////////////////////////////////////////////////////////
	
	public StripRowsPanel()
	{
		// Starts with an empty array, never null, so scrollTo and setStrip can iterate it without
		// a check.
		rows = new CharacterTable[0];
		// Null layout: row tables are placed only by explicit setBounds and setLocation calls.
		setLayout(null);
	}
	
////////////////////////////////////////////////////////////////////////////////

	public void scrollTo(int offset, int newHeight)
	{
		try
		{
			// Rows move by the change in offset, not the offset itself; scrolling from 10 to 25
			// shifts every row by 15.
			int difference = offset - scrollOffset;
			scrollOffset = offset;
			height = newHeight;
			updateBounds();
			for (CharacterTable row : rows)
				row.setLocation(row.getX(),  row.getY() + difference);
		} catch (NotifierAbortException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////////////////

	@Override
	public void paintComponent(Graphics g)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			try
			{
				// The translation is undone in finally so the caller's Graphics is restored even
				// if painting throws.
				g2.translate(0, scrollOffset);
				paintStrip((Graphics2D)g, strip);
			}
			finally
			{
				g2.translate(0, -scrollOffset);
			}
		}				
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	public void setStrip(StripLayout strip)
	{
		try
		{
			this.strip = strip;
			// updateBounds reads the strip field, so it must be assigned first.
			updateBounds();
			CategoryView [] catViews; 
			
			if (this.strip == null)
				catViews = null;
			else
				catViews = this.strip.getPageItems();
			
			JPanel panel = this;
			panel.setBackground(Color.white);
			
			// De-register the hosted components from the panel
			
			for (CharacterTable table : rows)
				panel.remove(table);
			
			// Display the rows 
			
			if (catViews == null)
				rows = new CharacterTable[0];
			else
			{
				// Each category view supplies its own detail table, so rows lines up index for
				// index with catViews.
				rows = new CharacterTable[catViews.length];
				for (int i = 0, l = catViews.length; i < l; i++) 
					rows[i] = catViews[i].getDetailTable(); 

				// Add the calendar rows
				
				for (CharacterTable table : rows)
					panel.add(table);
			}

			int width = getWidth();
			
			// When catViews is null, rows is empty and this loop never reads catViews.
			for (int i = 0; i < rows.length; i++)
			{
				Rectangle bounds = catViews[i].getBounds();
				// Adding the current offset lines up rows set while scrolled with rows already
				// moved by scrollTo.
				rows[i].setBounds(0, bounds.y + scrollOffset, width, bounds.height);
				rows[i].applyView(catViews[i]);
			}
			
			repaint();
		}
		catch (NotifierAbortException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	public StripLayout getStrip()
	{
		return strip;
	}
	
////////////////////////////////////////////////////////////////////////////////

	private final void updateBounds()
	{
		try
		{
			// Width follows the strip's scaled resolution, or scaleToPixels(0) with no strip;
			// height is the last value given to scrollTo.
			setBounds(0, 0, 
				ScheduleTaskUtils.scaleToPixels(strip != null 
					? strip.getScaledResolution() : .0), height);
		}
		catch (NotifierAbortException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Paints the column shapes of the given strip layout.
	 */
	
	public static void paintStrip(Graphics2D g, StripLayout strip)
	{
		// If no columns, don't do anything
		
		if (strip == null || strip.otherItems == null || strip.otherItems.size() <= 0) return;
		
		// Painting goes to a copy so the paint change stays off the caller's Graphics; the copy is
		// disposed after the loop.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setPaint(Color.black);
		for (CanvasShape shape : (List<CanvasShape>)strip.otherItems)
		{
			String name = shape.getLabel();
			// Shapes of type 1 are skipped unless their group id is 1 or their label is a
			// stripboard column.
			if (shape.type == 1 
					&& shape.getGroupId() != 1
					&& !ReportColumns.isStripboardColumn(name))
				continue;
			// The report-name label shows the layout name; every other shape gets its value from
			// ReportColumns.
			if (name.equals(ReportColumns.REPORT_NAME_LABEL))
				shape.setData(strip.getLayoutName());
			else
				ReportColumns.populateValue(shape);
			shape.paintOverlay(g2);
		}
		g2.dispose();
	}
	
////////////////////////////////////////////////////////////////////////////////
		
}
