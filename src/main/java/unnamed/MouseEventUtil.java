package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Static helpers for reading mouse events.
 */
public final class MouseEventUtil {

	private MouseEventUtil() {
	}

	/**
	 * True when the event asks for a context menu: the platform's popup trigger, or a right-button
	 * press on platforms that report the trigger only on release.
	 */
	public static boolean isPopupEvent(MouseEvent e) {
		return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
	}
}
