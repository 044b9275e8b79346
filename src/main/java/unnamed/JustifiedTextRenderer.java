/*
 * Abstract renderer for one band holding up to three strings: left, centered and right. Subclasses
 * supply the font, colors and per-alignment text. Each string is expanded through
 * resolvePlaceholders, measure sizes the band to the tallest string, and paint fills the band and
 * draws all three. paint uses the height stored by measure, so measure must run first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

public abstract class JustifiedTextRenderer extends BoundRenderer 
{
	public static final int LEFT = SwingConstants.LEFT;
	public static final int CENTER = SwingConstants.CENTER;
	public static final int RIGHT = SwingConstants.RIGHT;
	
	/**
	 * The order of the passes in both measure and paint; each alignment contributes at most one
	 * string.
	 */
	private static final int[] ALIGNMENTS =
	{
		LEFT, 
		CENTER, 
		RIGHT
	};
	
	/**
	 * Holds 0 until measure runs, so painting before measuring fills and centers within a
	 * zero-height band.
	 */
	private int height;
	
	
	public JustifiedTextRenderer(ListItem2 subject)
	{
		super(subject);
	}

	public int getHeight()
	{  
		return height;
	}
	
	public void measure(Graphics2D g, RenderContext ctx) 
	{
		try
		{
			AttributeSet2 style = ctx.getStyle();		
			// The font is set first because text height comes from the current font metrics of g.
			g.setFont(getFont(style));
			
			height = 0;
			for (int alignment : ALIGNMENTS) 
			{			
				String text = getLineText(style, alignment);
				// If the left text is 14 px tall, the centered text is null (0) and the right text
				// is 16 px tall, height ends at 16.
				height = Math.max(height, measureTextHeight(g, text));
			}
		}
		catch (AlignmentFault e)
		{
		}
	}

	public void paint(Graphics2D g, RenderContext ctx) 
	{						
		try
		{
			AttributeSet2 style = ctx.getStyle();
			
			g.setColor(getBackgroundColor(style));
			// The fill spans the full context width even where no text falls.
			g.fillRect(0, 0, ctx.getWidth(), height);
			
			g.setColor(getForegroundColor(style));
			g.setFont(getFont(style));

			for (int alignment : ALIGNMENTS) 
			{				
				String text = getLineText(style, alignment);			
				// All three strings share the full width and the band height and are centered
				// vertically, so they sit on one row at the left edge, the middle and the right
				// edge.
				drawText(g, text, ctx.getWidth(), height, alignment, SwingConstants.CENTER);
			}
		}
		catch (AlignmentFault e)
		{
		}
	}			
	
	private final String getLineText(AttributeSet2 style, int alignment)
	{		
		try
		{
			String lineText = getText(style, alignment);
			// A null from getText skips placeholder expansion and stays null, so measureTextHeight
			// gives 0 and drawText draws nothing for that alignment.
			if (lineText != null)
			{
				return resolvePlaceholders(lineText);
			}
		}
		catch (AlignmentFault e)
		{					
		}
		return null;
	}
	
	/**
	 * Maps FontSetting.LEFT (20) to LEFT and RIGHT (21) to RIGHT; CENTERED (22) and any other code
	 * fall through to CENTER.
	 */
	public static int toAlignmentCode(int actionCode)
	{
		try
		{
			switch (actionCode)
			{				
				case (FontSetting.LEFT) : return LEFT;
				case (FontSetting.RIGHT) : return RIGHT;
			}
			return CENTER;
		}
		catch (AlignmentFault e)
		{					
		}
		return CENTER;
	}	
	
	public abstract Color getForegroundColor(AttributeSet2 style);
	
	public abstract Color getBackgroundColor(AttributeSet2 style);
	
	public abstract Font getFont(AttributeSet2 style);
	
	/**
	 * Final, so subclasses cannot supply a header; it is always the empty string.
	 */
	public final String getHeader(AttributeSet2 style)
	{
		return "";
	}	
	
	public abstract String getText(AttributeSet2 style, int alignment);	
}
