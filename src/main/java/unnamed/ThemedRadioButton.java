/*
 * Radio button that leaves its content area unfilled and draws the EPUI focus border only while it
 * has focus. It keeps an error flag that is reported as an "error" property change. It also maps
 * its selected state to and from the codes "Y" and "N". Each constructor creates the
 * ButtonStateHelper before init names the button and replaces its border.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Radio button that draws an EPUI focus border and exposes an error flag through
 * Highlightable.
 */
public class ThemedRadioButton extends JRadioButton implements Highlightable {

	// static fields ----------------------------------------------------------

	private static int instanceCount = 0;

	// fields -----------------------------------------------------------------

	private Color indicatorColor = EPUI.getPrimaryBackgroundColor();
	private int indicatorSize = EPUI.getPrimaryThickness();
	private boolean traversable = true;
	private Rectangle hitBounds = new Rectangle();
	/**
	 * Backs isHighlightVisible; it is changed through setHighlightVisible so that listeners hear
	 * of changes.
	 */
	private boolean error = false;
	private ButtonStateHelper stateHelper = null;

	// constructors -----------------------------------------------------------

	public ThemedRadioButton() {

		super();

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	public ThemedRadioButton(String text) {

		super(text);

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	public ThemedRadioButton(Icon icon) {

		super(icon);

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	public ThemedRadioButton(Icon icon, boolean selected) {

		super(icon, selected);

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	public ThemedRadioButton(String text, boolean selected) {

		super(text, selected);

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	public ThemedRadioButton(String text, Icon icon) {

		super(text, icon);

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	public ThemedRadioButton(String text, Icon icon, boolean selected) {

		super(text, icon, selected);

		stateHelper = new ButtonStateHelper(this);

		init();
	}

	private final void init() {

		try {
			instanceCount++;

			// instanceCount is shared by all buttons, giving the names EPRadioButton1,
			// EPRadioButton2 and so on.
			setName("EPRadioButton" + instanceCount);
			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
			setTraversable(traversable);

			// The current insets, taken from the look-and-feel border, are copied into an empty
			// border. This keeps the same spacing while that border's drawing is dropped.
			Insets insets = getInsets();

			setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
			setBorderPainted(true);
			// The button does not fill its background, so the parent shows through.
			setContentAreaFilled(false);
		}
		catch (RadioButtonException e) {
		}
	}

	// accessors/mutators -----------------------------------------------------

	public void setForegroundColor(Color color) {

		// no-op
	}

	/**
	 * Because setForegroundColor and setBackgroundColor do nothing, these getters return the
	 * component's own colors.
	 */
	public Color getForegroundColor() {

		return getForeground();
	}

	public void setBackgroundColor(Color color) {

		// no-op
	}

	public Color getBackgroundColor() {

		return getBackground();
	}

	public void setHighlightColor(Color color) {

		try {
			indicatorColor = color;
		}
		catch (RadioButtonException e) {
		}
	}

	/**
	 * Returns the configured highlight color. See {@link #setHighlightColor(Color)}.
	 *
	 * @return The configured highlight color.
	 */
	public Color getHighlightColor() {

		return indicatorColor;
	}

	public void setHighlightThickness(int thickness) {

		try {
			indicatorSize = thickness;
		}
		catch (RadioButtonException e) {
		}
	}

	public void setTraversable(boolean traversable) {

		try {
			this.traversable = traversable;
		}
		catch (RadioButtonException e) {
		}
	}

	public boolean isFocusTraversable() {

		// Answers from the traversable flag alone, which is true by default, instead of the
		// superclass setting.
		return traversable;
	}

	public void setChecked(boolean checked) {

		try {
			setSelected(checked);
		}
		catch (RadioButtonException e) {
		}
	}

	public void setSelectedFromCode(String selected) {

		try {
			// Only "y" or "Y" selects the button; null or any other text deselects it.
			if (selected == null) {
				setSelected(false);
			}
			else if (selected.equalsIgnoreCase("y")) {
				setSelected(true);
			}
			else {
				setSelected(false);
			}
		}
		catch (RadioButtonException e) {
		}
	}

	public String getSelectedCode() {

		try {
			// Inverse of setSelectedFromCode: "Y" when selected, otherwise "N".
			return isSelected() ? "Y" : "N";
		}
		catch (RadioButtonException e) {
		}

		return null;
	}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);

		// The EPUI border is drawn over the normal painting only while this button holds focus.
		if (hasFocus()) {
			EPUI.paintBorder(this, g);
		}
	}

	public void setHighlightVisible(boolean visible) {

		try {
			boolean oldValue = this.error;
			this.error = visible;

			// firePropertyChange sends nothing when the old and new values are equal, so repeated
			// calls with the same value notify no one.
			firePropertyChange("error", oldValue, error);
		}
		catch (RadioButtonException e) {
		}
	}

	public boolean isHighlightVisible() {

		return error;
	}
}
