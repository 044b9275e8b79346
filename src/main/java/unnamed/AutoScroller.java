/*
 * Scrolls periodically while a target component is set. A 50 ms Swing timer runs from the moment a
 * target is set until it is cleared. Each tick converts the mouse position inside the target's
 * top-level container into target coordinates and hands it to the subclass's scrollTo. Clearing
 * the target gives scrollTo one last call with a null point.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;

public abstract class AutoScroller<T extends Component> {

	private Timer scrollTimer;
	private Component rootContainer;
	private T target;
	private int offsetX;
	private int offsetY;

	// ==== Constructor ==================================

	public AutoScroller() {
		super();

		scrollTimer = new Timer(50, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					AutoScroller.tickAutoScroll(AutoScroller.this);
				} catch (AutoScrollException ex) {}
			}
		});
	}

	// ==== Public Methods ===============================

	public static void scrollToPoint(JComponent jc, Point p) {
		// Grows the point into a box padded by 20 pixels on every side, so scrolling leaves a
		// margin around it.
		try {
			Rectangle rect = new Rectangle(p);
			rect.grow(20, 20);
			jc.scrollRectToVisible(rect);
		} catch (AutoScrollException ex) {}
	}

	public void clearTarget() {
		try {
			updateTarget(null, 0, 0);
		} catch (AutoScrollException ex) {}
	}

	public void setTarget(T _target, Point p) {
		try {
			updateTarget(_target, p.x, p.y);
		} catch (AutoScrollException ex) {}
	}

	/**
	 * The timer starts only when the target goes from null to set and stops only when it goes from
	 * set to null; swapping targets keeps it running. rootContainer is the nearest
	 * RootPaneContainer ancestor; if there is none it stays null and ticks do nothing.
	 */
	public void updateTarget(T _target, int xOffset, int yOffset) {
		Component temp = target;
		target = null;
		rootContainer = null;

		if (_target == null) {
			if (temp != null) {
				scrollTo((T) temp, null);
			}
		} else {
			target = _target;
			updateOffset(xOffset, yOffset);

			Component comp = _target;

			while ((comp != null) && !(comp instanceof RootPaneContainer)) {
				comp = comp.getParent();
			}

			rootContainer = comp;
		}

		if ((temp != null) && (target == null)) {
			scrollTimer.stop();
		} else if ((temp == null) && (target != null)) {
			scrollTimer.start();
		}
	}

	public void updateOffsetAt(Point p) {
		try {
			updateOffset(p.x, p.y);
		} catch (AutoScrollException ex) {}
	}

	/**
	 * Offsets are shifted by the target's position: point (5,3) on a target at (100,40) is stored
	 * as (105,43). With no target the call is ignored.
	 */
	public void updateOffset(int xOffset, int yOffset) {
		if (target != null) {
			offsetX = xOffset + target.getX();
			offsetY = yOffset + target.getY();
		}
	}

	// ==== Abstract Methods =============================

	public abstract void scrollTo(T target, Point p);

	// ==== Private Methods ==============================

	private final void autoScrollTick() {
		try {
			if ((target != null) && (rootContainer != null)) {
				Point p = rootContainer.getMousePosition();

				// The mouse is outside the root container, so scrollTo gets a null point.
				if (p == null) {
					scrollTo(target, null);
				} else {
					scrollTo(target, toTargetPoint(p));
				}
			}
		} catch (AutoScrollException ex) {}
	}

	private final Point toTargetPoint(Point p) {
		Point targetPoint = null;

		try {
			Component comp;
			int x = p.x;
			int y = p.y;

			// Subtracts positions from the target up to the root, excluding the root. Mouse
			// (300,200) with the target at (20,10) inside a panel at (100,50) gives (180,140).
			for (comp = target; comp != rootContainer; comp = comp.getParent()) {
				x -= comp.getX();
				y -= comp.getY();
			}

			targetPoint = new Point(x, y);
		} catch (AutoScrollException ex) {}

		return targetPoint;
	}

	// ==== Static Methods ===============================

	public static void tickAutoScroll(AutoScroller scroller) {
		scroller.autoScrollTick();
	}
}
