package unnamed;

import java.awt.event.ActionListener;

import javax.swing.KeyStroke;

/**
 * Something that binds a key stroke to an action, as JComponent.registerKeyboardAction does.
 */
public interface KeyboardTarget {

	void registerKeyboardAction(ActionListener action, KeyStroke keyStroke, int condition);
}
