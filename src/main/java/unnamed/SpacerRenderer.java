/*
 * Renderer that reserves a fixed vertical gap. It reports itself as measured with the
 * constructor's height, and its measure and paint do nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public class SpacerRenderer extends TextRenderer 
{
	private int height;
	
	public SpacerRenderer(int height)
	{
		this.height = height;
	}
	
	public boolean isMeasured()
	{
		return true;
	}

	public void measure(Graphics2D g, RenderContext ctx)
	{					
	}
	
	public void paint(Graphics2D g, RenderContext ctx)
	{			
	}

	public int getHeight()
	{
		return height;
	}
}
