package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

@SuppressWarnings("all")
/*
 * A scroll pane which adjusts its scroll bar visibility in response to
 * the presence of corner components.
 */
public class CornerAwareScrollPane extends JScrollPane {

	/*
	 * A layout custom-tailored to the corner-aware scroller.
	 */
	public static class CornerAwareLayout extends ScrollPaneLayout {

		/**
		 * Runs the standard layout first, then only shortens the scroll bars and resizes the
		 * corners; corner positions stay as the standard layout placed them.
		 */
		public void layoutContainer(Container scrollPane) {
			super.layoutContainer(scrollPane);

			JScrollPane aScrollPane = (JScrollPane) scrollPane;

			Component viewport = aScrollPane.getViewport();

			//Ignore scroll bars that the standard layout has hidden, and take
			//the bounds from the viewport and the headers, if they exist.
			Component horizontalScrollBar = getHorizontalScrollBar();
			Component verticalScrollBar = getVerticalScrollBar();
			if (horizontalScrollBar != null && !horizontalScrollBar.isVisible()) {
				horizontalScrollBar = null;
			}
			if (verticalScrollBar != null && !verticalScrollBar.isVisible()) {
				verticalScrollBar = null;
			}

			int viewportX = viewport.getX();
			int viewportY = viewport.getY();
			Component rowHeader = aScrollPane.getRowHeader();
			// Starts at the row header when present so the horizontal bar can span under it.
			int leftX = rowHeader != null ? rowHeader.getX() : viewportX;
			Component columnHeader = aScrollPane.getColumnHeader();
			int topY = columnHeader != null ? columnHeader.getY() : viewportY;
			int rightX = viewportX + viewport.getWidth();
			int bottomY = viewportY + viewport.getHeight();

			//the scroll bars end where the other scroll bar begins
			int newLeftX = leftX;
			int newRightX = rightX;
			int newTopY = topY;
			int newBottomY = bottomY;

			if (horizontalScrollBar != null) {
				// Each bar ends where the other visible bar begins.
				newBottomY = horizontalScrollBar.getY();
			}
			if (verticalScrollBar != null) {
				newRightX = verticalScrollBar.getX();
			}

			//now shrink out for any corners that are there
			Component lowerLeftCorner = getCorner(LOWER_LEFT_CORNER);
			if (lowerLeftCorner != null) {
				//the corner gets its preferred width
				int preferredWidth = lowerLeftCorner.getPreferredSize().width;
				// Example: viewport at x 0, vertical bar at x 200 and a lower-left corner 20 wide
				// give a horizontal bar from x 20, 180 wide.
				newLeftX = newLeftX + preferredWidth;
				lowerLeftCorner.setSize(preferredWidth, lowerLeftCorner.getHeight());
			}
			if (horizontalScrollBar != null) {
				horizontalScrollBar.setBounds(newLeftX, horizontalScrollBar.getY(), newRightX - newLeftX, horizontalScrollBar.getHeight());
			}

			Component upperRightCorner = getCorner(UPPER_RIGHT_CORNER);
			if (upperRightCorner != null) {
				//the corner gets its preferred height
				int preferredHeight = upperRightCorner.getPreferredSize().height;
				// The vertical bar starts below the upper-right corner's preferred height and ends
				// at the horizontal bar's top.
				newTopY = newTopY + preferredHeight;
				upperRightCorner.setSize(upperRightCorner.getWidth(), preferredHeight);
			}

			if (verticalScrollBar != null) {
				verticalScrollBar.setBounds(verticalScrollBar.getX(), newTopY, verticalScrollBar.getWidth(), newBottomY - newTopY);
			}
		}

	}

	public CornerAwareScrollPane() {
		this(null);
	}

	public CornerAwareScrollPane(Component view) {
		super(view);
		// Replaces the default layout so the corner adjustments apply.
		setLayout(new CornerAwareLayout());
	}

	/*
	 * When a corner appears or disappears, re-apply the remembered
	 * scroll bar policies of the affected sides.
	 */
	public void setCorner(String key, Component corner) {
		try {
			// Read before super.setCorner replaces it.
			Component oldCorner = getCorner(key);

			super.setCorner(key, corner);

			// Only a change between absent and present re-applies policies; replacing one corner
			// with another does not. The upper-left corner affects neither bar.
			boolean availabilityHasChanged = (oldCorner != null) != (corner != null);
			if (availabilityHasChanged) {
				boolean horizontal = false;
				boolean vertical = false;
				if (LOWER_LEFT_CORNER.equals(key)) {
					horizontal = true;
				} else if (UPPER_RIGHT_CORNER.equals(key)) {
					vertical = true;
				} else if (LOWER_RIGHT_CORNER.equals(key)) {
					horizontal = vertical = true;
				}
				//Set the policies; this triggers the necessary re-layout.
				if (horizontal) {
					setHorizontalScrollBarPolicy(horizontalPolicy);
				}
				if (vertical) {
					setVerticalScrollBarPolicy(verticalPolicy);
				}
			}

		} catch (ScrollPaneGuardException scrollPaneGuardException) {
			return;
		}

	}

	//Overridden to support corner-aware adjustments

	/*
	 * Remember the proposed policy, incorporate corner availability.
	 */
	public void setHorizontalScrollBarPolicy(int policy) {
		// Stored before the override so that removing the corners restores the caller's choice.
		horizontalPolicy = policy;

		if (getCorner(LOWER_LEFT_CORNER) != null || getCorner(LOWER_RIGHT_CORNER) != null) {
			// A corner shares the bar's row, so the bar is kept visible while one exists.
			policy = HORIZONTAL_SCROLLBAR_ALWAYS;
		}

		super.setHorizontalScrollBarPolicy(policy);
	}

	/*
	 * Remember the proposed policy, incorporate corner availability.
	 */
	public void setVerticalScrollBarPolicy(int policy) {
		try {
			verticalPolicy = policy;

			if (getCorner(UPPER_RIGHT_CORNER) != null || getCorner(LOWER_RIGHT_CORNER) != null) {
				policy = VERTICAL_SCROLLBAR_ALWAYS;
			}

			super.setVerticalScrollBarPolicy(policy);

		} catch (ScrollPaneGuardException scrollPaneGuardException) {
			return;
		}

	}

	public static String policyName(int policy) {
		try {
			switch (policy) {
				case VERTICAL_SCROLLBAR_AS_NEEDED:
					return "VERTICAL_SCROLLBAR_AS_NEEDED";
				case VERTICAL_SCROLLBAR_NEVER:
					return "VERTICAL_SCROLLBAR_NEVER";
				case VERTICAL_SCROLLBAR_ALWAYS:
					return "VERTICAL_SCROLLBAR_ALWAYS";
				case HORIZONTAL_SCROLLBAR_AS_NEEDED:
					return "HORIZONTAL_SCROLLBAR_AS_NEEDED";
				case HORIZONTAL_SCROLLBAR_NEVER:
					return "HORIZONTAL_SCROLLBAR_NEVER";
				case HORIZONTAL_SCROLLBAR_ALWAYS:
					return "HORIZONTAL_SCROLLBAR_ALWAYS";
				default:
					// For example, policyName(5) gives "unknown policy (=5)".
					return "unknown policy (=" + policy + ")";
			}

		} catch (ScrollPaneGuardException scrollPaneGuardException) {
			return null;
		}

	}

	private int horizontalPolicy = HORIZONTAL_SCROLLBAR_AS_NEEDED;

	private int verticalPolicy = VERTICAL_SCROLLBAR_AS_NEEDED;

}
