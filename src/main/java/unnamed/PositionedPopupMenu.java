/*
 * Shows a popup menu moved left and up only as far as needed to keep its right and bottom edges on
 * the screen.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PositionedPopupMenu extends JPopupMenu {

	// constructors -----------------------------------------------------------

	public PositionedPopupMenu() {

	}

	// JPopupMenu methods -----------------------------------------------------

	public void show(Component parent, int originalX, int originalY) {

		try {
			Point position = computePosition(parent, originalX, originalY);

			super.show(parent, position.x, position.y);
		}
		catch (PopupMenuException e) {
		}
	}

	public Point computePosition(Component parent, int originalX, int originalY) {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		Dimension popupSize = getSize();
		int x = originalX, y = originalY;

		// Before the menu has been laid out its size is zero, so the preferred size is used
		// instead.
		if (popupSize.width == 0) {
			popupSize = getPreferredSize();
		}

		// adjust coordinates based on screen size and menu size
		Point popupRelativeScreenOrig = new Point(originalX, originalY);
		SwingUtilities.convertPointToScreen(popupRelativeScreenOrig, parent);
		int popupScreenXEnd = popupRelativeScreenOrig.x + popupSize.width;

		int popupScreenYEnd = popupRelativeScreenOrig.y + popupSize.height;

		// The overflow is subtracted from the parent-relative coordinate. For example, with a
		// screen width of 1280, a popup at screen x 1200 with width 150 ends at 1350, so x moves
		// left by 70.
		if (popupScreenXEnd > screenSize.width) {
			x = x - (popupScreenXEnd - screenSize.width);
		}
		if (popupScreenYEnd > screenSize.height) {
			y = y - (popupScreenYEnd - screenSize.height);
		}

		Point newLoc = new Point(x, y);

		return newLoc;

	}
}
