/*
 * Value pairing a Font with an alignment code. Equality and hashing use both fields, and
 * withAlignment and withFont return altered copies built through clone, leaving the receiver
 * unchanged.
 */
package unnamed;

import java.awt.Font;

public class FontSetting
{
	private int alignment;
	private Font font;
	
	/**
	 * These codes are distinct from SwingConstants; JustifiedTextRenderer.toAlignmentCode converts
	 * them.
	 */
	public static final int LEFT = 20;
	public static final int RIGHT = 21;
	public static final int CENTERED = 22;

	public FontSetting(Font font, int alignment)
	{
		// A null font is rejected, so every setting built through this constructor, including each
		// clone, starts with a font.
		if (font == null) 
		{
			throw new NullPointerException();
		}
		
		this.alignment = alignment;
		this.font = font;		
	}
	
	public FontSetting clone()
	{
		try
		{
			return new FontSetting(font, alignment);
		}
		catch (StyleFault e)
		{					
		}
		return null;
	}
	
	public boolean equals(Object o)
	{
		try
		{
			if (o instanceof FontSetting)
			{			
				// Any non-FontSetting, including null, yields false.
				return matches((FontSetting)o);
			}
			return false;
		}
		catch (StyleFault e)
		{					
		}
		return false;
	}	
	
	public boolean matches(FontSetting that)
	{
		try
		{
			return 
				this.alignment == that.alignment && 
				this.font.equals(that.font);
		}
		catch (StyleFault e)
		{					
		}
		return false;
	}	
	
	public int hashCode()
	{
		try
		{
			// Equal settings share font and alignment, so their sums match; for example, a font
			// hash of 1000 with RIGHT gives 1021.
			return font.hashCode() + alignment;
		}
		catch (StyleFault e)
		{					
		}
		return 0;
	}	
	
	public int getAlignment()
	{
		return alignment;
	}		
	
	public Font getFont()
	{		
		return font;		
	}					
	
	public FontSetting withAlignment(int alignment)
	{
		try
		{
			// Only the copy is modified; withAlignment(RIGHT) on a LEFT setting returns a new
			// setting with alignment 21 while this one keeps 20.
			FontSetting clone = clone();
			clone.alignment = alignment;
			return clone;		
		}
		catch (StyleFault e)
		{					
		}
		return null;
	}	
	
	public FontSetting withFont(Font font)
	{	
		try
		{
			FontSetting clone = clone();
			clone.font = font;
			return clone;	
		}
		catch (StyleFault e)
		{					
		}
		return null;
	}			
}
