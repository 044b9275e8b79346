/*
 * Collects menu items mirrored from toolbar buttons, plus separators, into an ordered list that
 * callers read with getItems. Each item shares its button's Action but takes its own text. It gets
 * an accelerator built from a key code and modifier, and optionally an icon loaded by file name.
 * Items can later be enabled or disabled by their text. The logger is fetched once when the class
 * loads.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class MenuBuilder {

	private static final LogService.Log log;

	private ArrayList items;

	static {
		LogService.Log l = null;

		try {
			l = LogService.getInstance().getLogger(MenuBuilder.class);
		} catch (MenuException2 ex) {}

		log = l;
	}

	// ==== Constructor ==================================

	public MenuBuilder() {
		super();

		items = new ArrayList();

		log.info("Preparing menu");
	}

	// ==== Accelerator Methods ==========================

	/**
	 * Convert the values passed in into a KeyStroke object suitable for use
	 * as an accelerator for a JMenuItem.
	 */
	private final KeyStroke toKeyStroke(int code, int modifier) {
		// VK_UNDEFINED means no accelerator. A bare Delete key takes the desktop's shortcut; any
		// other combination becomes a key-pressed KeyStroke.
		if (code == KeyEvent.VK_UNDEFINED) return null;

		if ((code == KeyEvent.VK_DELETE) && (modifier == 0)) {
			return SchedulerApp.getDesktop().getShortcut();
		}

		return KeyStroke.getKeyStroke(code, modifier, false);
	}

	// ==== Menu Item Methods ============================

	private final JMenuItem createMenuItem(AbstractButton button, String text) {
		JMenuItem item = null;

		try {
			item = new JMenuItem(button.getAction());
			item.setText(text);
			// The button's own icon, scaled for a menu; it is replaced later when an icon file
			// name is given.
			item.setIcon(SchedulerApp.getIconLoader().scaleIcon(button.getIcon()));
		} catch (MenuException2 ex) {}

		return item;
	}

	public void addMenuItem(JButton button, String text, String iconFileName, int code) {
		try {
			// Uses the platform's menu shortcut modifier, Command on Mac and Control elsewhere.
			addMenuItem(button, text, iconFileName, code, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		} catch (MenuException2 ex) {}
	}

	public void addMenuItem(AbstractButton button, String text, String iconFileName, int code, int modifier) {
		if (button != null) {
			JMenuItem item = createMenuItem(button, text);
			items.add(item);

			// Codes of zero or below, including VK_UNDEFINED (0), leave the item without an
			// accelerator.
			if (code > 0) {
				item.setAccelerator(toKeyStroke(code, modifier));
			}

			// An empty file name keeps the scaled button icon.
			if (!iconFileName.equals("")) {
				item.setIcon(SchedulerApp.getIconLoader().getDefaultSizeIcon(iconFileName));
			}
		}
	}

	public void addMenuItem(JButton button, String text, int code, int modifier) {
		try {
			addMenuItem(button, text, "", code, modifier);
		} catch (MenuException2 ex) {}
	}

	public void addMenuItem(JButton button, String text, int code) {
		try {
			addMenuItem(button, text, "", code);
		} catch (MenuException2 ex) {}
	}

	public void addMenuItem(JButton button, String text) {
		try {
			addMenuItem(button, text, KeyEvent.VK_UNDEFINED);
		} catch (MenuException2 ex) {}
	}

	public void addMenuItem(JToggleButton button, String text) {
		try {
			addMenuItem(button, text, "", KeyEvent.VK_UNDEFINED, 0);
		} catch (MenuException2 ex) {}
	}

	public void addSeparator() {
		try {
			JToolBar.Separator separator = new JToolBar.Separator();
			items.add(separator);
		} catch (MenuException2 ex) {}
	}

	// ==== Properties ===================================

	public ArrayList getItems() {
		return items;
	}

	// ==== Properties ===================================

	public void setItemEnabled(String name, boolean enabled) {
		// Matching is by displayed text, so every item with that text changes; separators are
		// passed over by the instanceof check.
		for (int i=0; i<items.size(); i++) {
			if (items.get(i) instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) items.get(i);

				if (item != null) {
					if (item.getText().equals(name)) {
						item.setEnabled(enabled);
					}
				}
			}
		}
	}
}
