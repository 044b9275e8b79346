package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * Repaints a widget whenever it gains or loses focus, so the focus border that its paintComponent
 * draws while it has focus appears and disappears with the focus.
 */
public class ButtonStateHelper implements FocusListener {

	private final JComponent component;

	public ButtonStateHelper(JComponent component) {
		this.component = component;
		component.addFocusListener(this);
	}

	@Override
	public void focusGained(FocusEvent e) {
		component.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		component.repaint();
	}
}
