package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;

/**
 * Wraps a component and can lay a placeholder, made by createPlaceholder, over any part of it, as
 * drop indicators and selection highlights do. The wrapped component fills the wrapper and gives
 * it its sizes.
 */
public abstract class Placeholder extends JLayeredPane {

	private final Component component;
	private Component placeholder;

	public Placeholder(Component component) {
		this.component = component;
		add(component, JLayeredPane.DEFAULT_LAYER);
	}

	/** Makes the component shown over the marked area; called once, when the area is first set. */
	public abstract Component createPlaceholder();

	/**
	 * Shows the placeholder over the given bounds, in this wrapper's coordinates, or hides it when
	 * the bounds are null.
	 */
	public void setIndicator(Rectangle bounds) {
		if (bounds == null) {
			if (placeholder != null) {
				placeholder.setVisible(false);
			}
			return;
		}
		if (placeholder == null) {
			placeholder = createPlaceholder();
			if (placeholder == null) {
				return;
			}
			placeholder.setVisible(false);
			add(placeholder, JLayeredPane.DRAG_LAYER);
		}
		placeholder.setBounds(bounds);
		placeholder.setVisible(true);
		repaint();
	}

	@Override
	public void doLayout() {
		component.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		return component.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return component.getMinimumSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return component.getMaximumSize();
	}
}
