/*
 * A transparent label fixed at one size, whose paintSeparator draws an etched line across a
 * container at the label's position.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class SeparatorLabel extends JLabel {
	public SeparatorLabel(int width, int height) {
		initSize(width, height);
	} 

	public SeparatorLabel(Dimension size) {
		initSize(size.width, size.height);
	} 

	private final void initSize(int width, int height) {
		try {
			// The same size is set as the current, preferred, minimum and maximum size, so layout
			// managers keep the label at exactly width by height.
			final Dimension d = new Dimension(width, height);
			setSize(d);
			setPreferredSize(d);
			setMinimumSize(d);
			setMaximumSize(d);
			setOpaque(false);
		} catch (RenderException2 f) {
		}
	} 

	public void paintSeparator(Graphics g, Dimension d, int dLength, Insets insets) {
		final Rectangle bounds = getBounds();

		final int x1, x2, y1, y2;
		// When d is wider than tall, the line is vertical at the label's horizontal centre,
		// running from insets.top to dLength minus insets.bottom; otherwise it is horizontal at
		// the label's vertical centre. For example, x 40, width 10, top 2, bottom 2 and dLength 30
		// give a line from (45,2) to (45,28).
		if (d.width > d.height) {
			x1 = bounds.x + bounds.width/2;
			y1 = insets.top;
			x2 = bounds.x + bounds.width/2;
			y2 = dLength - insets.bottom;
		} else {
			x1 = insets.left;
			y1 = bounds.y + bounds.height/2;
			x2 = dLength - insets.right;
			y2 = bounds.y + bounds.height/2;
		}

		final EtchedBorder b = new EtchedBorder();
		
		g.setColor(b.getHighlightColor(this));
		g.drawLine(x1, y1, x2, y2);
		g.setColor(b.getShadowColor(this));
		// The shadow line is offset one pixel left and up of the highlight to give the etched look.
		g.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
	} 
}
