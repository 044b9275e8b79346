package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * Mutable set of optional colors and a font. A null field means "not set" and is skipped when
 * applying, pushing or writing.
 */
public class ComponentStyle {

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_COLORED = 1;
	/**
	 * MODE_COLORED is filled in only by BorderedComponentStyle.
	 */
	public static final int MODE_UI = 2;

	private Color background;
	private Color foreground;
	private Color selectedBackground;
	private Color selectedForeground;
	/**
	 * Highlight is copied and read from EPUIFieldDefaults.linkColor. It is left out of equals,
	 * hashCode, describeFields, writeTo, pushToUI and applyDefaults.
	 */
	private Color highlight;
	private Font font;

	// constructors -----------------------------------------------------------

	/**
	 * Creates an empty <code>ComponentStyle</code>, to which values can then be assigned.
	 */
	public ComponentStyle() {

	}

	/**
	 * Creates a <code>ComponentStyle</code>, which will use the given mode.
	 * <p>The <i>mode</i> parameter may be one of the following:</p>
	 * <ul>
	 * <li><code>MODE_DEFAULT</code> (<i>0</i>): Creates an empty <code>ComponentStyle</code>,
	 * to which values can then be assigned.</li>
	 * <li><code>MODE_COLORED</code> (<i>1</i>): Handled by subclasses; here it creates an empty
	 * <code>ComponentStyle</code>.</li>
	 * <li><code>MODE_UI</code> (<i>2</i>): Creates a <code>ComponentStyle</code>
	 * pre-populated with values from those of the <code>EPUI</code> class.</li>
	 * </ul>
	 *
	 * @param mode
	 *            An <code>int</code> indicating the mode to use. Mode may be one of <code>MODE_DEFAULT</code>,
	 *            <code>MODE_COLORED</code>, or <code>MODE_UI</code>.
	 */
	public ComponentStyle(int mode) {

		if (mode == MODE_UI) {
			// applyDefaults is overridable. The BorderedComponentStyle override only calls super,
			// so running it before subclass construction finishes is harmless.
			applyDefaults();
		}
	}

	/**
	 * Creates a new <code>ComponentStyle</code> as an exact copy of the given style.
	 *
	 * @param otherStyle
	 *            A <code>ComponentStyle</code>.
	 */
	public ComponentStyle(ComponentStyle otherStyle) {

		// copyFrom is overridable. The BorderedComponentStyle version also copies the borders, and
		// since those fields have no initializers, the values it sets survive the rest of
		// construction.
		copyFrom(otherStyle);
	}

	/**
	 * Creates a new <code>ComponentStyle</code> from the given <code>EPUIPanelDefaults</code> instance. The style's "foreground",
	 * "background", "selectedForeground", "selectedBackGround", and "font" values will be set to the settings'
	 * "panelForeground", "panelBackground", "windowTextForeground", "windowBackground", and "labelFont" values, respectively.
	 *
	 * @param settings
	 *            An instance of <code>EPUIPanelDefaults</code>.
	 */
	public ComponentStyle(EPUIPanelDefaults settings) {

		setForeground(settings.panelForeground);
		setBackground(settings.panelBackground);
		setSelectedForeground(settings.windowTextForeground);
		setSelectedBackground(settings.windowBackground);

		setFont(settings.labelFont);
	}
	public ComponentStyle(EPUIFieldDefaults settings) {


		// Crossed mapping: borderColor becomes selectedForeground and linkColor becomes highlight.
		setForeground(settings.textColor);
		setBackground(settings.backgroundColor);
		setSelectedForeground(settings.borderColor);
		setSelectedBackground(settings.selectionColor);
		setHighlight(settings.linkColor);

		setFont(settings.font);
	}
	// copying/defaulting/merging methods -------------------------------------

	public void copyFrom(ComponentStyle otherStyle) {

		try {
			// Every field is replaced, including with null values. A null otherStyle throws
			// NullPointerException.
			setFont(otherStyle.getFont());
			setForeground(otherStyle.getForeground());
			setBackground(otherStyle.getBackground());
			setSelectedForeground(otherStyle.getSelectedForeground());
			setSelectedBackground(otherStyle.getSelectedBackground());
			setHighlight(otherStyle.getHighlight());
		}
		catch (SpareExceptionG e) {
		}
	}

	/**
	 * Applies predefined defaults to this <code>ComponentStyle</code>.
	 * <p><b>Note:</b> Items that are excluded from the ComponentStyle's
	 * normal <code>hashCode()/equals()</code> algorithm are not affected.</p>
	 */
	public void applyDefaults() {

		try {
			// Highlight is not set here, matching the note above.
			setFont(EPUI.getPrimaryFont());
			setForeground(EPUI.getPrimaryBorderColor());
			setBackground(EPUI.getPrimaryHighlight());
			setSelectedForeground(EPUI.getPrimaryTextColor());
			setSelectedBackground(EPUI.getPrimaryLabelColor());
		}
		catch (SpareExceptionG e) {
		}
	}

	/**
	 * Applies this ComponentStyle to the given target. If the specified target is not a StyledComponent instance, then the style's <i>selectedForeground</i> and
	 * <i>selectedBackground</i> will be ignored.
	 *
	 * @param target
	 *            An AWT Component.
	 */
	public void applyTo(Component target) {

		if (font != null) {
			target.setFont(font);
		}

		if (foreground != null) {
			// On a FocusPanel, this also recolors a titled border.
			target.setForeground(foreground);
		}

		if (background != null) {
			target.setBackground(background);
		}

		// Only StyledComponent targets receive the selected colors. FocusPanel is one such
		// target.
		if (target instanceof StyledComponent) {
			StyledComponent ehw = (StyledComponent) target;

			if (selectedForeground != null) {
				ehw.setForegroundColor(selectedForeground);
			}

			if (selectedBackground != null) {
				ehw.setBackgroundColor(selectedBackground);
			}
		}
	}

	/**
	 * Sets the UI-wide variables of the <code>EPUI</code> class to this <code>ComponentStyle</code>'s values.
	 */
	public void pushToUI() {

		// A null field leaves the UI-wide value unchanged.
		if (font != null)
			EPUI.setPrimaryFont(font);
		if (foreground != null)
			EPUI.setPrimaryBorderColor(foreground);
		if (background != null)
			EPUI.setPrimaryHighlight(background);
		if (selectedForeground != null)
			EPUI.setPrimaryTextColor(selectedForeground);
		if (selectedBackground != null)
			EPUI.setPrimaryLabelColor(selectedBackground);
	}

	/**
	 * Highlight is not written back, so linkColor is left untouched.
	 */
	public EPUIFieldDefaults writeTo(EPUIFieldDefaults settings) {

		if (font != null) {
			settings.font = font;
		}

		if (foreground != null) {
			settings.textColor= foreground;
		}

		if (background != null) {
			settings.backgroundColor = background;
		}

		if (selectedForeground != null) {
			settings.borderColor = selectedForeground;
		}

		if (selectedBackground != null) {
			settings.selectionColor = selectedBackground;
		}

		return settings;
	}

	public EPUIPanelDefaults writeTo(EPUIPanelDefaults settings) {

		// This is the inverse of the EPUIPanelDefaults constructor. Null fields leave settings
		// untouched, and the same object is returned for chaining.
		if (font != null) {
			settings.labelFont = font;
		}

		if (foreground != null) {
			settings.panelForeground = foreground;
		}

		if (background != null) {
			settings.panelBackground = background;
		}

		if (selectedForeground != null) {
			settings.windowTextForeground = selectedForeground;
		}

		if (selectedBackground != null) {
			settings.windowBackground = selectedBackground;
		}

		return settings;
	}

	// accessors/mutators -----------------------------------------------------

	public Color getForeground() {

		return foreground;
	}

	public void setForeground(Color foreground) {

		try {
			this.foreground = foreground;
		}
		catch (SpareExceptionG e) {
		}
	}

	public Color getBackground() {

		return background;
	}

	public void setBackground(Color background) {

		try {
			this.background = background;
		}
		catch (SpareExceptionG e) {
		}
	}

	public Color getSelectedForeground() {

		return selectedForeground;
	}

	public void setSelectedForeground(Color foreground) {

		try {
			this.selectedForeground = foreground;
		}
		catch (SpareExceptionG e) {
		}
	}

	public Color getSelectedBackground() {

		return selectedBackground;
	}

	public void setSelectedBackground(Color background) {

		try {
			this.selectedBackground = background;
		}
		catch (SpareExceptionG e) {
		}
	}

	public Color getHighlight() {

		return highlight;
	}

	public void setHighlight(Color highlight) {

		try {
			this.highlight = highlight;
		}
		catch (SpareExceptionG e) {
		}
	}

	public Font getFont() {

		return font;
	}

	public void setFont(Font font) {

		try {
			this.font = font;
		}
		catch (SpareExceptionG e) {
		}
	}

	// String methods ---------------------------------------------------------

	/**
	 * Converts this <code>ComponentStyle</code> to a <code>String</code>, consisting of the simple class name
	 * followed by all assigned values and their field names.
	 *
	 * @return A <code>String</code>.
	 */
	public String toString() {

		String name = this.getClass().toString();
		// This finds the last dot. For example, "class unnamed.ComponentStyle" becomes
		// "ComponentStyle".
		int firstDot = name.lastIndexOf('.');

		if (firstDot >= 0) {
			name = name.substring(firstDot + 1);
		}

		String fields = describeFields();

		// Each entry starts with a comma, and the first one is removed here. An empty style prints
		// "ComponentStyle[]".
		if (fields.length() > 0 && fields.charAt(0) == ',') {
			fields = fields.substring(1);
		}

		return name + "[" + fields + "]";
	}

	public String describeFields() {

		String s = "";

		if (foreground != null)
			s += ",fg:" + foreground;

		if (background != null)
			s += ",bg:" + background;

		if (selectedForeground != null)
			s += ",sfg:" + selectedForeground;

		if (selectedBackground != null)
			s += ",sbg:" + selectedBackground;

		if (font != null)
			s += ",font:" + font;

		return s;
	}

	// Object methods ---------------------------------------------------------

	/**
	 * Returns true if this object and the <code>other</code> object match by value.
	 *
	 * @param other
	 *            - another object.
	 * @return a boolean value.
	 */
	public boolean equals(Object other) {

		if (this == other) {
			return true;
		}
		if (!(other instanceof ComponentStyle)) {
			return false;
		}

		ComponentStyle otherCs = (ComponentStyle) other;

		// Highlight is not compared.
		return sameValue(getFont(), otherCs.getFont())
				&& sameValue(getForeground(), otherCs.getForeground())
				&& sameValue(getBackground(), otherCs.getBackground())
				&& sameValue(getSelectedForeground(), otherCs.getSelectedForeground())
				&& sameValue(getSelectedBackground(), otherCs.getSelectedBackground());
	}

	/**
	 * A convenience implementation of <code>hashCode()</code>.
	 * <p>The <code>ComponentStyle.hashCode()</code> implementation is defined as follows:</p>
	 * <pre>public int hashCode() {
	 *    return hashOf(getFont())
	 *               ^ hashOf(getForeground())
	 *               ^ hashOf(getBackground())
	 *               ^ hashOf(getSelectedForeground())
	 *               ^ hashOf(getSelectedBackground());
	 * }</pre>
	 */
	public int hashCode() {

		try {
			// Uses the same five fields as equals, so equal styles hash alike. XOR cancels
			// matching values: equal foreground and background contribute 0 together.
			return hashOf(getFont()) ^ hashOf(getForeground())
					^ hashOf(getBackground())
					^ hashOf(getSelectedForeground())
					^ hashOf(getSelectedBackground());
		}
		catch (SpareExceptionG e) {
		}

		return 0;
	}

	// support methods --------------------------------------------------------

	public boolean sameValue(Object a, Object b) {

		// Identity also covers the case where both are null.
		if (a == b) {
			return true;
		} // same objects or both null

		if (a == null || b == null) {
			return false;
		} // one is null, and the other isn't

		return a.equals(b);
	}

	public int hashOf(Object obj) {

		try {
			// Null hashes to 0, matching sameValue's rule that two nulls are equal.
			return (obj == null) ? 0 : obj.hashCode();
		}
		catch (SpareExceptionG e) {
		}

		return 0;
	}
}
