/*
 * Toolbar base that adds plain buttons by numeric id, or buttons and toggle buttons bound to
 * actions. Clicks on id buttons that have no listener of their own go through one shared
 * ToolBarActionListener into the overridable onAction hook. Combo boxes can be fixed to a uniform
 * toolbar width.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;

public abstract class ActionToolBar extends ButtonBar implements KeyboardTarget {

	public static final String GENERIC_ACTION = "GenericAction";

	public ToolBarActionListener actionListener = new ToolBarActionListener();
	private Dimension gap = new Dimension(10, 0);

	public final void initActions() {}

	public JButton addButton(int id, ImageIcon icon) {
		JButton button = null;

		try {
			button = addButton(id, icon, null);
		} catch (ToolBarException ex) {}

		return button;
	}

	/**
	 * Without an icon the id itself is the label. The id is always the action command, so onAction
	 * can tell buttons apart by getActionCommand. A null listener selects the shared listener.
	 */
	public JButton addButton(int id, ImageIcon icon, ActionListener listener) {
		JButton button;

		if (icon != null) {
			button = new JButton(icon);
		} else {
			button = new JButton(String.valueOf(id));
		}

		button.setActionCommand(String.valueOf(id));

		if (listener == null) {
			button.addActionListener(actionListener);
		} else {
			button.addActionListener(listener);
		}

		add(button);
		return button;
	}

	public JButton addActionButton(AbstractAction action) {
		JButton button = null;

		try {
			button = new JButton();
			button.setAction(action);
			add(button);
		} catch (ToolBarException ex) {}

		return button;
	}

	public JToggleButton addToggleButton(AbstractAction action) {
		JToggleButton button = null;

		try {
			button = new ToggleButton();
			button.setAction(action);
			add(button);
		} catch (ToolBarException ex) {}

		return button;
	}

	public void onAction(ActionEvent e) {}

	/**
	 * Preferred, minimum and maximum widths are all set to 121 pixels, or 137 on Mac, keeping the
	 * preferred height, so the layout can neither stretch nor shrink the box.
	 */
	public static JComboBox sizeComboBox(JComboBox cb) {
		int width = 121;

		if (PlatformUtils.isMac()) {
			width += 16;
		}

		Dimension d = cb.getPreferredSize();
		d.width = width;

		cb.setPreferredSize(d);
		cb.setMaximumSize(d);
		cb.setMinimumSize(d);

		return cb;
	}

	class ToolBarActionListener implements ActionListener {

		public ToolBarActionListener() {
			super();
		}

		public void actionPerformed(ActionEvent event) {
			try {
				onAction(event);
			} catch (ToolBarException ex) {}
		}
	}
}
