/*
 * Renders a value as right-aligned or centered label text, choosing its border and colors from the
 * selection and focus flags passed to getRendererComponent. The color setters only store values in
 * fields. The colors actually shown are pushed through the superclass setters on each render call.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A label used to render values, with colors and border depending on the selection and focus state.
 */
public class RendererLabel extends JLabel implements ItemRenderer {

	private boolean centered = false;
	/**
	 * Static and shared by all instances; each render call swaps in one of the two borders instead
	 * of changing it.
	 */
	private static final Border plainBorder;
	private static final Border selectedBorder;

	private Color foreground = EPUI.getPrimaryBorderColor();
	private Color background = EPUI.getPrimaryHighlight();
	private Color selectedForeground = EPUI.getPrimaryTextColor();
	private Color selectedBackground = EPUI.getPrimaryLabelColor();
	private Color unselectedBackground = EPUI.getSecondaryHighlight();
	private Color accentColor = EPUI.getSecondaryBorderColor();

	static {

		plainBorder = new ShadedBevelBorder(0);
		selectedBorder = new ShadedBevelBorder(1);
	}

	public RendererLabel(boolean centered) {

		super();

		setOpaque(true);
		setBorder(plainBorder);
		setVerticalAlignment(SwingConstants.TOP);
		setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.RIGHT);
		setPreferredSize(new Dimension(19, 18));
		setMinimumSize(new Dimension(19, 18));

		this.centered = centered;
	}

	// ComponentRenderer methods ----------------------------------------------

	public Color getHighlightColor() {

		return unselectedBackground;
	}

	/**
	 * Overrides JLabel so that callers change the stored foreground used by later renders, not the
	 * label's current color.
	 */
	public void setForeground(Color foreground) {

		try {
			this.foreground = foreground;
		}
		catch (SpareExceptionE e) {
		}

	}

	public void setBackground(Color background) {

		try {
			this.background = background;
		}
		catch (SpareExceptionE e) {
		}

	}

	public void setSelectedBackground(Color background) {

		try {
			this.selectedBackground = background;
		}
		catch (SpareExceptionE e) {
		}

	}

	public void setSelectedForeground(Color foreground) {

		try {
			this.selectedForeground = foreground;
		}
		catch (SpareExceptionE e) {
		}
	}

	public Component getRendererComponent(JComponent table, Object value, boolean isSelected, boolean hasFocus) {

		setText(value.toString());

		if (isSelected) {
			setBorder(selectedBorder);
			// A selected cell that also has focus shows the normal colors, while a selected cell
			// without focus shows the selected colors.
			super.setBackground((hasFocus) ? background : selectedBackground);
			super.setForeground((hasFocus) ? foreground : selectedForeground);
		}
		else {
			setBorder(plainBorder);
			// Centered labels use gray for unselected cells; the others use the secondary
			// highlight that getHighlightColor also returns.
			super.setBackground((centered) ? Color.gray : unselectedBackground);
			super.setForeground(foreground);
		}

		return this;
	}
}
