/*
 * Abstract picker over LinePattern values. By default it offers five patterns, from solid to
 * dash-dot, or a caller-supplied array. createComboBox takes the combo box from the superclass and
 * swaps in a renderer that shows each entry as a drawn line sample in its pattern, with the
 * pattern's string form as tooltip.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class LinePatternPicker extends PickerAction<LinePattern>
{
	public LinePatternPicker() {
		this(new LinePattern[] {
			LinePattern.Solid, 
			LinePattern.RoundDot, 
			LinePattern.SquareDot, 
			LinePattern.Dash, 
			LinePattern.DashDot
		});		
	}
	
	public LinePatternPicker(LinePattern[] patterns) 
	{
		super("ACTION_LINE_PATTERN_PICKER_NAME", "ACTION_LINE_PATTERN_PICKER_TOOLTIP", null, patterns);
	}
	
	public PopupComboBox createComboBox(ButtonStyle style)
	{		
		try
		{
			PopupComboBox comboBox = super.createComboBox(style);
		
			// Whatever renderer the superclass installed is replaced, so entries show as line
			// samples rather than text.
			comboBox.setRenderer(new PatternCellRenderer());
		
			return comboBox;	
		}
		catch (PatternFault e)
		{
		}
		return null;
	}
			
	/**
	 * One panel serves every cell. The list configures it for a value through
	 * getListCellRendererComponent and then paints it, so pattern always reflects the cell being
	 * drawn.
	 */
	private final static class PatternCellRenderer extends JPanel implements ListCellRenderer, PickerComboBox.BorderedComponent
	{
		private LinePattern pattern;
		
		public Dimension getPreferredSize()
		{
			try
			{
				// At 32 px wide, the 8 px insets on each side leave a 16 px sample line.
				return new Dimension(32, 16);
			}
			catch (PatternFault e)
			{
			}
			return null;
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			try
			{
				pattern = (LinePattern)value;				
				// String.valueOf gives the pattern's toString text as the hover label.
				setToolTipText(String.valueOf(pattern));				
				return this;
			}
			catch (PatternFault e)
			{
			}
			return null;
		}
		
		public void paintComponent(Graphics g_)
		{		
			try
			{
				// Drawing goes through a copy of the graphics so the stroke set here does not
				// carry over to later painting with g_; the copy is disposed once the line is
				// drawn.
				Graphics2D g = (Graphics2D)g_.create();		
				
				g.setStroke(pattern.createStroke(1.0));
				// Integer division sets the line's y; at 32×16 the line runs from (8, 8) to (24,
				// 8).
				g.draw(new Line2D.Double(8, getHeight() / 2, getWidth() - 8, getHeight() / 2));
				
				g.dispose();
			}
			catch (PatternFault e)
			{
			}
		}
	}	
}
