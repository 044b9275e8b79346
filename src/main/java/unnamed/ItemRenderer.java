package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * Renderer for items that also provides the selected highlight color.
 *
 */
public interface ItemRenderer {
	/**
	 * Returns the component that paints value in the given list.
	 */
	public Component getRendererComponent(JComponent list, Object value, boolean isSelected, boolean cellHasFocus);
	public Color getHighlightColor();
}
