package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * DrawLinePanel is used in other components to specify whether
 * a box should be drawn, and whether lines should be drawn above or below.
 */

public class DrawLinePanel extends JPanel {

	private static final LogService.Log log = LogService.getInstance().getLogger(DrawLinePanel.class);

	private JCheckBox drawBoxCheck;
	private JCheckBox drawLineAboveCheck;
	private JCheckBox drawLineBelowCheck;

	/**
	 * Constructs a DrawLinePanel to store JCheckBoxes.
	 */
	public DrawLinePanel() {
		// The check boxes stack top to bottom: box, then line above, then line below.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		drawBoxCheck = new JCheckBox("Draw Box");
		add(drawBoxCheck);
		drawLineAboveCheck = new JCheckBox("Draw Line Above");
		add(drawLineAboveCheck);
		drawLineBelowCheck = new JCheckBox("Draw Line Below");
		add(drawLineBelowCheck);

		log.debug(" Draw line panel");
	}

	/**
	 * Returns whether you can draw a line under a element
	 * @return whether line can be drawed below
	 */
	public boolean isDrawLineBelow() {
		// This reads the check box directly, so it also reflects the user's clicks, not only
		// values set through the setter.
		return drawLineBelowCheck.isSelected();
	}

	/**
	 * Sets whether you can draw a line under a element
	 * @param drawLineBelow whether line can be drawn below
	 */
	public void setDrawLineBelow(boolean drawLineBelow) {
		// Because the old value passed is null, the event fires on every call, even when the state
		// is unchanged. Clicking the check box itself fires no such event.
		drawLineBelowCheck.setSelected(drawLineBelow);
		this.firePropertyChange("GUIDrawLinePanel:DrawLineBelow",
								null, new Boolean(drawLineBelow));
	}

	/**
	 * Returns where you can draw lines above an element
	 * @return whether you can draw lines above an element
	 */
	public boolean isDrawLineAbove() {
		return drawLineAboveCheck.isSelected();
	}

	/**
	 * Sets whether you can draw lines above an element
	 * @param drawLineAbove whether you can draw lines above an element
	 */
	public void setDrawLineAbove(boolean drawLineAbove) {
		// This fires on every call, like setDrawLineBelow, because the old value is null.
		drawLineAboveCheck.setSelected(drawLineAbove);
		this.firePropertyChange("GUIDrawLinePanel:DrawLineAbove",
								null, new Boolean(drawLineAbove));
	}

	/**
	 * Returns whether you can draw a border around an element
	 * @return whether you can draw a border around an element
	 */
	public boolean isDrawBox() {
		return drawBoxCheck.isSelected();
	}

	/**
	 * Sets whether you can draw a border around an element
	 * @param drawBox whether you can draw a border around an element
	 */
	public void setDrawBox(boolean drawBox) {
		// This fires on every call, like the other setters. Each setter uses its own event name.
		drawBoxCheck.setSelected(drawBox);
		this.firePropertyChange("GUIDrawLinePanel:DrawBox", null,
								new Boolean(drawBox));
	}
}
