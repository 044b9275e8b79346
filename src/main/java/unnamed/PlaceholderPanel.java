package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A see-through marker: it fills itself with its background colour, which may be translucent, and
 * outlines itself in its foreground colour.
 */
public class PlaceholderPanel extends JComponent {

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(getForeground());
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
