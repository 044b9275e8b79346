package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.border.Border;

/**
 * Acts as a superset of <code>ComponentStyle</code>, by adding the ability to store borders.
 */
public class BorderedComponentStyle extends ComponentStyle {

	/**
	 * Read from and written to EPUIPanelDefaults.focusBorder.
	 */
	private Border border;
	/**
	 * Read from and written to EPUIPanelDefaults.border.
	 */
	private Border highlightBorder;

	// constructors -----------------------------------------------------------

	/**
	 * Creates an empty <code>BorderedComponentStyle</code>, to which values can then be assigned.
	 */
	public BorderedComponentStyle() {

		super();
	}

	/**
	 * Creates a <code>BorderedComponentStyle</code>, which will use the given mode.
	 * <p>The <i>mode</i> parameter may be one of the following:</p>
	 * <ul>
	 * <li><code>MODE_DEFAULT</code> (<i>0</i>): Creates an empty <code>BorderedComponentStyle</code>,
	 * to which values can then be assigned.</li>
	 * <li><code>MODE_COLORED</code> (<i>1</i>): Creates a <code>BorderedComponentStyle</code>
	 * pre-populated with predefined color, font and border values.</li>
	 * <li><code>MODE_UI</code> (<i>2</i>): Creates a <code>BorderedComponentStyle</code>
	 * pre-populated with values from those of the <code>EPUI</code> class.</li>
	 * </ul>
	 *
	 * @param mode
	 *            An <code>int</code> indicating the mode to use. Mode may be one of <code>MODE_DEFAULT</code>,
	 *            <code>MODE_COLORED</code>, or <code>MODE_UI</code>.
	 */
	public BorderedComponentStyle(int mode) {

		super(mode);

		// The super constructor already applied MODE_UI. Only MODE_COLORED is filled in here, and
		// both borders share one titled border with an empty title.
		if (mode == BorderedComponentStyle.MODE_COLORED) {
			Border border = EPUI.createTitledBorder("");

			setBackground(SystemColor.window);
			setForeground(SystemColor.windowText);
			setSelectedBackground(SystemColor.window.brighter());
			setSelectedForeground(SystemColor.windowText.brighter());
			setFont(new Font("SansSerif", Font.PLAIN, 12));
			setBorder(border);
			setHighlightBorder(border);
		}
	}

	/**
	 * Creates a new <code>BorderedComponentStyle</code> as an exact copy of the given <code>ComponentStyle</code>.
	 *
	 * @param otherStyle
	 *            A <code>ComponentStyle</code>.
	 */
	public BorderedComponentStyle(ComponentStyle otherStyle) {

		super(otherStyle);
	}

	/**
	 * Creates a new <code>BorderedComponentStyle</code> from the given <code>EPUIPanelDefaults</code> instance. Colors and
	 * font are taken as in <code>ComponentStyle(EPUIPanelDefaults)</code>. The style's "border" and "highlightBorder" values
	 * are taken from the settings' "focusBorder" and "border" values, respectively.
	 *
	 * @param settings
	 *            An instance of <code>EPUIPanelDefaults</code>.
	 */
	public BorderedComponentStyle(EPUIPanelDefaults settings) {

		super(settings);

		// The mapping is crossed: border comes from focusBorder and highlightBorder comes from
		// border. writeTo reverses it the same way.
		setBorder(settings.focusBorder);
		setHighlightBorder(settings.border);
	}

	// ComponentStyle methods -------------------------------------------------

	public void applyTo(Component target) {

		try {
			super.applyTo(target);
		}
		catch (BorderStyleException e) {
		}
	}

	public void copyFrom(ComponentStyle otherStyle) {

		super.copyFrom(otherStyle);

		// When the other style is a plain ComponentStyle, the borders here are left unchanged.
		if (otherStyle instanceof BorderedComponentStyle) {
			BorderedComponentStyle otherBw = (BorderedComponentStyle) otherStyle;

			setBorder(otherBw.getBorder());
			setHighlightBorder(otherBw.getHighlightBorder());
		}
	}

	/**
	 * Sets the UI-wide variables of the <code>EPUI</code> class to this ComponentStyle's values.
	 */
	public void pushToUI() {

		super.pushToUI();
	}

	public EPUIPanelDefaults writeTo(EPUIPanelDefaults settings) {

		// A null border leaves the existing settings value in place. The inherited colors and font
		// are then written by super.
		if (border != null){
			settings.focusBorder = border;
		}

		if (highlightBorder != null){
			settings.border = highlightBorder;
		}
		return super.writeTo(settings);
	}

	/**
	 * Applies predefined defaults to this <code>ComponentStyle</code>.
	 * <p><b>Note:</b> Items that are excluded from the ComponentStyle's
	 * normal <code>hashCode()/equals()</code> algorithm are not affected.</p>
	 */
	public void applyDefaults() {

		super.applyDefaults();
	}

	// accessors/mutators -----------------------------------------------------

	public Border getBorder() {

		return border;
	}

	public void setBorder(Border border) {

		try {
			this.border = border;
		}
		catch (BorderStyleException e) {
		}
	}

	public Border getHighlightBorder() {

		return highlightBorder;
	}

	public void setHighlightBorder(Border highlightBorder) {

		try {
			this.highlightBorder = highlightBorder;
		}
		catch (BorderStyleException e) {
		}
	}

	// String methods ---------------------------------------------------------

	public final String describeFields() {

		String s = super.describeFields();

		// Border entries follow the inherited fields. toString removes the leading comma.
		if (border != null){
			s += ",bdr:" + border;
		}

		if (highlightBorder != null){
			s += ",hltbdr:" + highlightBorder;
		}

		return s;
	}

	// Object methods ---------------------------------------------------------

	public boolean equals(Object other) {

		if (this == other) {
			return true;
		}
		else if (!(other instanceof BorderedComponentStyle)) {
			return false;
		}
		else if (!super.equals(other)) {
			return false;
		}
		else {
			BorderedComponentStyle otherBw = (BorderedComponentStyle) other;

			// Borders are compared only after super.equals has matched the colors and font.
			return sameValue(getBorder(), otherBw.getBorder())
					&& sameValue(getHighlightBorder(), otherBw.getHighlightBorder());
		}
	}

	/**
	 * A convenience implementation of <code>hashCode()</code>.
	 * <p>The <code>BorderedComponentStyle.hashCode()</code> implementation is defined as follows:</p>
	 * <pre>public int hashCode() {
	 *    return super.hashCode()
	 *               ^ hashOf(getBorder())
	 *               ^ hashOf(getHighlightBorder());
	 * }</pre>
	 */
	public int hashCode() {

		try {
			// When both borders are the same object, as MODE_COLORED sets them, their hashes
			// cancel out and the result equals super.hashCode().
			return super.hashCode() ^ hashOf(getBorder()) ^ hashOf(getHighlightBorder());
		}
		catch (BorderStyleException e) {
		}

		return 0;
	}

}
