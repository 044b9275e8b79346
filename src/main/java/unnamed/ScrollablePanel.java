package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Holds a view, or a wrapper around it, in a scroll pane and scrolls as the first Scrollable
 * component inside it asks. Without one it keeps its preferred size and scrolls one pixel a unit
 * and one visible extent a block.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

	public ScrollablePanel(Component content) {
		super(new BorderLayout());
		add(content, BorderLayout.CENTER);
	}

	/**
	 * The first Scrollable component inside the container, searched depth first, or null.
	 */
	private static Scrollable findScrollable(Container parent) {
		for (Component child : parent.getComponents()) {
			if (child instanceof Scrollable) {
				return (Scrollable) child;
			}
			if (child instanceof Container) {
				Scrollable found = findScrollable((Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Scrollable view = findScrollable(this);
		return view != null ? view.getPreferredScrollableViewportSize() : getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		Scrollable view = findScrollable(this);
		return view != null ? view.getScrollableUnitIncrement(visibleRect, orientation, direction) : 1;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		Scrollable view = findScrollable(this);
		if (view != null) {
			return view.getScrollableBlockIncrement(visibleRect, orientation, direction);
		}
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		Scrollable view = findScrollable(this);
		return view != null && view.getScrollableTracksViewportWidth();
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		Scrollable view = findScrollable(this);
		return view != null && view.getScrollableTracksViewportHeight();
	}
}
