/*
 * Abstract base for renderers that can be measured, painted and flagged as highlighted or
 * selected. It defaults to not measured and not editable, and the shown renderers override
 * isMeasured to true. Its static helpers measure and draw one string through
 * SwingUtilities.layoutCompoundLabel: layoutText gives the text rectangle, getTextBounds lays it
 * out in unbounded width, measureTextHeight reads that rectangle's height, and drawText turns the
 * rectangle into a baseline for drawString.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class TextRenderer
{
	/**
	 * Height reported for null text or when layout throws RenderFault3.
	 */
	private static final int DEFAULT_HEIGHT = 0;

	private boolean highlighted;
	private boolean selected;
	
	public boolean isMeasured()
	{
		try
		{			
			return false;
		}
		catch (RenderFault3 e)
		{			
		}
		return false;
	}
	
	public boolean isEditable()
	{
		try
		{					
			return false;
		}
		catch (RenderFault3 e)
		{			
		}
		return false;
	}
	
	public boolean isHighlighted()
	{
		try
		{							
			return highlighted;
		}
		catch (RenderFault3 e)
		{			
		}
		return highlighted;
	}
	
	public void setHighlighted(boolean f)
	{
		try
		{							
			highlighted = f;
		}
		catch (RenderFault3 e)
		{					
		}
	}
	
	public boolean isSelected()
	{
		try
		{							
			return selected;
		}
		catch (RenderFault3 e)
		{			
		}
		return selected;
	}
	
	public void setSelected(boolean f)
	{
		try
		{							
			selected = f;
		}
		catch (RenderFault3 e)
		{					
		}
	}

	public abstract void measure(Graphics2D g, RenderContext ctx);
	
	public abstract void paint(Graphics2D g, RenderContext ctx);

	public abstract int getHeight();
	
	
	public static int measureTextHeight(Graphics2D g, String  text)
	{
		try
		{
			if (text == null) 
			{
				return DEFAULT_HEIGHT;
			}			
			// Passing Integer.MAX_VALUE as the height makes the view unbounded, so the result is
			// the font-based text height. An empty string lays out to 0 height.
			return getTextBounds(g, text, Integer.MAX_VALUE).height;
		}
		catch (RenderFault3 e)
		{					
		}
		return DEFAULT_HEIGHT;
	}

	public static void drawText(Graphics2D g, String  text, int width, int height, int horizontalAlignment, int verticalAlignment)
	{
		if (text == null) 
		{
			return;
		}
		
		Rectangle rect = layoutText(g, text, width, height, horizontalAlignment, verticalAlignment);
		
		// drawString takes a baseline y while the layout gives the text's top, so the font ascent
		// is added; a top of 3 with ascent 11 draws at y = 14.
		int baseline = rect.y + g.getFontMetrics().getAscent();			
		g.drawString(text, rect.x, baseline);
	}
	
	public static Rectangle getTextBounds(Graphics2D g, String  text, int height)
	{
		try
		{			
			// Width is unbounded so the text is never shortened; only the height parameter shapes
			// the view.
			return layoutText(g, text, Integer.MAX_VALUE, height, SwingConstants.LEFT, SwingConstants.CENTER);
		}
		catch (RenderFault3 e)
		{					
		}
		return null;
	}
	
	public static Rectangle layoutText(Graphics2D g, String  text, int width, int height, int horizontalAlignment, int verticalAlignment)
	{
		try
		{
			FontMetrics fm = g.getFontMetrics();
			
			// The view starts at the origin, so the returned coordinates are relative to the
			// current origin of g.
			Rectangle viewR = new Rectangle(0, 0, width, height);
			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();		
		
			// Swing computes the text placement into textR
			SwingUtilities.layoutCompoundLabel
			(
				fm, 
				text, 
				null, 
				verticalAlignment, 
				horizontalAlignment, 
				SwingConstants.CENTER, 
				SwingConstants.RIGHT, 
				viewR, 
				iconR, 
				textR, 
				0
			);
			// With no icon and a gap of 0, the text position arguments do not shift the text;
			// centered in a width of 100, text 40 px wide gets x = 30.
			return textR;
		}
		catch (RenderFault3 e)
		{					
		}
		return null;
	}	
}
