/*
 * Draws a one-pixel bevel around a component. The top and left edges take one colour and the
 * bottom and right edges the other: highlight on top-left for RAISED, shadow there for any other
 * bevelType. A colour left null is taken from the component's background on first paint, brighter
 * for highlight and darker for shadow. It is then kept in the public field, so later paints reuse
 * it even if the background changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
*
* \brief	<TT>ShadedBevelBorder</TT> is a class which attempts to create a three dimensional off
*			highlight and shadow on the edges of components.
*/
public class ShadedBevelBorder 
	implements Border
	{
		public static final int RAISED = 0;
		public static final int LOWERED = 1;

		/**
		 * Equals LOWERED, so the no-argument constructor draws a lowered bevel.
		 */
		public static final int DEFAULT_STYLE = 1;

		public int bevelType = RAISED;
		public Color highlightColor;
		public Color shadowColor;


		public ShadedBevelBorder()
		{
			this (DEFAULT_STYLE);
		}


		public ShadedBevelBorder(int bevelType)
		{
			this (bevelType, null, null);
		}


		public ShadedBevelBorder(int bevelType, Color highlightColor, Color shadowColor)
		{
			this.bevelType = bevelType;
			this.highlightColor = highlightColor;
			this.shadowColor = shadowColor;
		}


		public boolean isBorderOpaque()
		{
			return (true);
		}


		/**
		 * One pixel on every side, matching the single line painted per edge.
		 */
		public Insets getBorderInsets(Component aComponent)
		{
			Insets theInsets = null;

			try
			{
				theInsets = new Insets(1, 1, 1, 1);
			}
			catch(BorderException e)
			{
				theInsets = null;
			}

			return (theInsets);
		}

	
		public Color getHighlightColor(Component c)
		{
			if(highlightColor == null)
				{
					highlightColor = c.getBackground().brighter();
				}

			return (highlightColor);
		}


		public Color getShadowColor(Component c)
		{
			if(shadowColor == null)
				{
					shadowColor = c.getBackground().darker();
				}

			return (shadowColor);
		}


		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
		{
			try
			{
				Color tempColor1 = RAISED == bevelType ? getHighlightColor(component) : getShadowColor(component);
				Color tempColor2 = RAISED == bevelType ? getShadowColor(component) : getHighlightColor(component);

				for(int edgeIncrement = 0; edgeIncrement >= 0; edgeIncrement--)
				{
					g.setColor(tempColor1);
					// With x 0, y 0, width 10 and height 4, the top line runs to (9,0) and the
					// left line to (0,3). The second colour, drawn later, covers the corners at
					// (9,0) and (0,3).
					g.drawLine(x + edgeIncrement, y + edgeIncrement, x + width - edgeIncrement - 1, y + edgeIncrement);
					g.drawLine(x + edgeIncrement, y + edgeIncrement, x + edgeIncrement, y + height - edgeIncrement - 1);

					g.setColor(tempColor2);
					g.drawLine(x + width - edgeIncrement - 1, y + edgeIncrement, x + width - edgeIncrement - 1, y + height - edgeIncrement - 1);
					g.drawLine(x + edgeIncrement, y + height - edgeIncrement - 1, x + width - edgeIncrement - 1, y + height - edgeIncrement - 1);
				}
			}
			catch(BorderException e)
			{
			}
		}
	}
