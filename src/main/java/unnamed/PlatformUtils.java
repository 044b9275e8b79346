package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Answers which operating system the program runs on and the platform conventions that follow
 * from it: the shortcut key shown in tooltips, the popup mouse gesture and the look and feel.
 */
public final class PlatformUtils {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	private PlatformUtils() {
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	/**
	 * The menu shortcut key as tooltips show it before the key letter: the Command sign on Mac,
	 * "Ctrl+" elsewhere, so "B" reads "\u2318B" or "Ctrl+B".
	 */
	public static String getShortcutPrefix() {
		return isMac() ? "\u2318" : "Ctrl+";
	}

	/**
	 * A popup menu gesture: the platform's popup trigger or a press of the right mouse button.
	 */
	public static boolean isPopupEvent(MouseEvent e) {
		return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
	}

	/**
	 * Installs the system look and feel when useSystem is set, else the cross-platform one.
	 * Returns false when it can't be installed.
	 */
	public static boolean setSystemLookAndFeel(boolean useSystem) {
		try {
			UIManager.setLookAndFeel(useSystem ? UIManager.getSystemLookAndFeelClassName()
					: UIManager.getCrossPlatformLookAndFeelClassName());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
