/*
 * A JCheckBox that fills the Highlightable role: it stores a highlight colour and thickness, keeps
 * an error flag announced through property-change events, and draws the EPUI focus border while
 * focused. Each constructor sets these defaults and creates a ButtonStateHelper for the box, then
 * calls initialize to name it, centre it and stop it filling its content area.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class FocusCheckBox extends JCheckBox 
								implements Highlightable {
	/**
	 * Shared by all check boxes, giving names EPCheckBox1, EPCheckBox2 and so on in construction
	 * order.
	 */
	private static int objectCount = 0;

	private Color focusColor;
	private int focusWidth;

	private boolean traversable;

	private boolean error;
	private ButtonStateHelper bsh;

	public FocusCheckBox() {
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;
		// Only this constructor sets error explicitly; the others keep the field's default, false.
		error = false;

		bsh = new ButtonStateHelper(this);
		initialize();
	}
	
	public FocusCheckBox(Icon icon) {
		super(icon);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;

		bsh = new ButtonStateHelper(this);
		initialize();
	}

	public FocusCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;

		bsh = new ButtonStateHelper(this);
		initialize();
	}

	public FocusCheckBox(String text) {
		super(text);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;

		bsh = new ButtonStateHelper(this);
		initialize();
	}

	public FocusCheckBox(String text, boolean selected) {
		super(text, selected);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;

		bsh = new ButtonStateHelper(this);
		initialize();
	}

	public FocusCheckBox(String text, Icon icon) {
		super(text, icon);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;

		bsh = new ButtonStateHelper(this);
		initialize();
	}

	public FocusCheckBox(String text, Icon icon, boolean flag) {
		super(text, icon, flag);
		focusColor = EPUI.getPrimaryBackgroundColor();
		focusWidth = EPUI.getPrimaryThickness();
		traversable = true;

		bsh = new ButtonStateHelper(this);
		initialize();
	}

	private final void initialize() {
try {
		objectCount++;
		setName("EPCheckBox" + objectCount);
		setHorizontalAlignment(JCheckBox.CENTER);
		setVerticalAlignment(JCheckBox.CENTER);
		
		setTraversable(traversable);
		// Insets are read before the border is replaced, so the new empty border keeps the current
		// spacing, e.g. insets of 2,2,2,2 stay 2,2,2,2.
		java.awt.Insets n = getInsets();
		setBorder(BorderFactory.createEmptyBorder(n.top, n.left, 
			n.bottom, n.right));
		setBorderPainted(true);
		setContentAreaFilled(false);
} catch (FocusCheckBoxException ex) {
}
	}

	/**
	 * These colour setters do nothing; Swing's own setForeground and setBackground still work, and
	 * the getters below report those values.
	 */
	@Override
	public void setForegroundColor(java.awt.Color color) {
		// intentionally ignored
	}

	@Override
	public java.awt.Color getForegroundColor() {
		return getForeground();
	}

	@Override
	public void setBackgroundColor(java.awt.Color color) {
		// intentionally ignored
	}

	@Override
	public java.awt.Color getBackgroundColor() {
		return getBackground();
	}

	/**
	 * Only getHighlightColor reads focusColor in this class.
	 */
	@Override
	public void setHighlightColor(java.awt.Color color) {
try {
		focusColor = color;
} catch (FocusCheckBoxException ex) {
}
	}

	@Override
	public void setHighlightThickness(int thickness) {
try {
		focusWidth = thickness;
} catch (FocusCheckBoxException ex) {
}
	}
	
	public void setTraversable(boolean flag) {
try {
		traversable = flag;
} catch (FocusCheckBoxException ex) {
}
	}

	public boolean isFocusTraversable() {
		return traversable;
	}

	/**
	 * Both setters only call setSelected, which changes the state without firing action events, so
	 * action listeners such as ConfigDialog's Ant Highlighting handler do not run.
	 */
	public void setChecked(boolean flag) {
try {
		setSelected(flag);
} catch (FocusCheckBoxException ex) {
}
	}

	public void setCheckedValue(boolean flag) {
try {
		setSelected(flag);
} catch (FocusCheckBoxException ex) {
}
	}

	public boolean isChecked() {
		return isSelected();
	}

	/**
	 * Unlike FocusButton, which overrides paint, this box draws its focus border from
	 * paintComponent, before Swing paints its own border and children.
	 */
	public void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);

		if (hasFocus()) {
			EPUI.paintBorder(this, g);
		}
	}

	@Override
	public java.awt.Color getHighlightColor() {
		return focusColor;
	}

	@Override
	public void setHighlightVisible(boolean flag) {
try {
		boolean oldError = error;
		error = flag;

		// Component.firePropertyChange ignores equal boolean values, so listeners on errorProperty
		// hear only real changes, e.g. false to true.
		firePropertyChange(StyledComponent.errorProperty, oldError, error);
} catch (FocusCheckBoxException ex) {
}
	}

	@Override
	public boolean isHighlightVisible() {
		return error;
	}
}
