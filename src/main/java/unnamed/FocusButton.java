/*
 * A JButton that centres its content, gets a numbered name, and draws an extra border through
 * EPUI.paintBorder while it has focus. Every constructor sets the same defaults and then calls
 * initialize, which numbers the button from a count shared by all instances and applies the
 * traversable flag.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;

public class FocusButton extends JButton {

	private Color focusColor;
	private int focusWidth;

	private boolean traversable;
	private java.awt.Rectangle rectangle;
	
	public FocusButton() {
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;
		rectangle = new java.awt.Rectangle();

		initialize();
	}

	public FocusButton(String name) {
		super(name);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;
		rectangle = new java.awt.Rectangle();

		initialize();
	}

	public FocusButton(Icon icon) {
		super(icon);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;
		rectangle = new java.awt.Rectangle();

		initialize();
	}

	public FocusButton(String name, Icon icon) {
		super(name, icon);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;
		rectangle = new java.awt.Rectangle();

		initialize();
	}

	/**
	 * Shared by every FocusButton and raised in initialize, so names run EPButton1, EPButton2 and
	 * so on in construction order.
	 */
	private static int objectCount = 0;

	private final void initialize() {
try {
		objectCount++;
		setName("EPButton" + objectCount);
		setHorizontalAlignment(JButton.CENTER);
		setVerticalAlignment(JButton.CENTER);
		
		setTraversable(traversable);
} catch (FocusButtonException dfbe) {}
	}

	public void setTraversable(boolean flag) {
try {
		traversable = flag;
} catch (FocusButtonException dfbe) {}
	}

	/**
	 * Focus traversal follows this flag, which every constructor sets to true.
	 */
	public boolean isFocusTraversable() {
		return traversable;
	}

	/**
	 * The border is drawn after super.paint so it lies over the normal rendering, and only while
	 * the button has focus.
	 */
	public void paint(java.awt.Graphics g) {
		super.paint(g);

		if (hasFocus()) {
			EPUI.paintBorder(this, g);
		}
	}
}
