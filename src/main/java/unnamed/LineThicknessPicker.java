package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class LineThicknessPicker extends PickerAction<Double>
{
	public LineThicknessPicker() {
		this(new double[] {
			1.00d,
			2.00d,
			3.00d,
			4.00d,
		});
	}

	public LineThicknessPicker(double[] thicknesses) 
	{
		super(
			"ACTION_LINE_THICKNESS_PICKER_NAME", 
			"ACTION_LINE_THICKNESS_PICKER_TOOLTIP", 
			null, 
			toDoubles(thicknesses)
		);
	}
	
	public PopupComboBox createComboBox(ButtonStyle style)
	{
		try
		{		
			PopupComboBox comboBox = super.createComboBox(style);
		
			// The renderer set by the superclass is replaced, so each entry shows as a line of its
			// own thickness.
			comboBox.setRenderer(new ThicknessCellRenderer());
			
			return comboBox;		
		}
		catch (ThicknessFault e)
		{
		}
		return null;
	}
	
	/**
	 * A single panel is reused for every cell: each call to getListCellRendererComponent stores
	 * the value's width and returns the same panel for painting.
	 */
	private static final class ThicknessCellRenderer extends JPanel implements ListCellRenderer, PickerComboBox.BorderedComponent
	{
		private float thickness;
		
		public Dimension getPreferredSize()
		{
			try
			{
				// At 26 px wide, the 8 px insets on each side leave a 10 px sample line.
				return new Dimension(26, 16);
			}
			catch (ThicknessFault e)
			{
			}
			return null;
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			try
			{
				// The list value must be a Double; it is narrowed to float because BasicStroke
				// takes a float width, and 2.0 shows as the tooltip "2.0".
				thickness = ((Double)value).floatValue();
				setToolTipText(String.valueOf(thickness));				
				return this;
			}
			catch (ThicknessFault e)
			{
			}
			return null;
		}
		
		public void paintComponent(Graphics graphics_)
		{	
			try
			{
				// Drawing goes through a copy of the graphics so the wider stroke does not leak
				// into later painting with graphics_; the copy is disposed afterwards.
				Graphics2D graphics = (Graphics2D)graphics_.create();
				
				graphics.setStroke(new BasicStroke(thickness));		
				// At 26×16 the line runs from (8, 8) to (18, 8), and the stroke width is spread on
				// both sides of y = 8.
				graphics.draw(new Line2D.Double(8, getHeight() / 2, getWidth() - 8, getHeight() / 2));
				
				graphics.dispose();	
			}
			catch (ThicknessFault e)
			{
			}
		}
	}	
}
