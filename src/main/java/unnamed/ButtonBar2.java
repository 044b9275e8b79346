/*
 * Builds a right-aligned bar with OK and Cancel buttons of equal size, putting Cancel first on Mac
 * and OK first elsewhere; the getters return the two buttons created during construction.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonBar2 extends JPanel {
	private JButton okButton;
	private JButton cancelButton;

	public ButtonBar2() {
		buildLayout();
	}

	public void buildLayout() {
		try {
			setLayout(new FlowLayout(FlowLayout.RIGHT));
	
			final JPanel buttonsPanel = new JPanel();
			// One row and zero columns gives a single row that grows with each button, and
			// GridLayout makes both cells as wide as the wider button, with a 10 pixel gap between
			// them.
			buttonsPanel.setLayout(new GridLayout(1, 0, 10, 5));
	
			okButton = new JButton("OK");
			cancelButton = new JButton("Cancel");
	
			if (PlatformUtils.isMac()) {
				buttonsPanel.add(cancelButton);
				buttonsPanel.add(okButton);
			} else {
				buttonsPanel.add(okButton);
				buttonsPanel.add(cancelButton);
			}
	
			// The outer panel uses FlowLayout, which ignores the EAST constraint, so the right
			// alignment comes from FlowLayout.RIGHT.
			add(buttonsPanel, BorderLayout.EAST);
		} catch (ButtonException b) {
		}
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
}
