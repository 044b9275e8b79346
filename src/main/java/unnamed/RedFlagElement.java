package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * RedFlag element in the GUI Designer.
 * It displays a one-letter label for the section type it belongs to.
 */
public class RedFlagElement extends DesignerArea implements Cloneable {

	/**
	 * Constructs a RedFlag element for the specified z-order.
	 * @param type Z-Order of RedFlag element.
	 */
	public RedFlagElement(int type) {
		// The divider gets the same z-order as this element. Its end points are set on every
		// setBounds call.
		super(type);
		line = new AreaDivider(type);
	}

	/**
	 * Sets the bounds of the element and moves the line to its bottom edge.
	 * @param x x-coordinate of the upper left corner of an area.
	 * @param y y-coordinate of the upper left corner of the area.
	 * @param width Width of the area.
	 * @param height Height of the area.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The divider runs along the bottom edge. For example, bounds (0, 10, 100, 20) give a line
		// from (0, 30) to (100, 30).
		line.setEndpoints(new Point2D.Double(x, y + height), new Point2D.Double(x + width, y + height));
	}

	/**
	 * Returns the line element.
	 * @return the line element.
	 */
	public AreaDivider getLine() {
		return line;
	}

	/**
	 * Paints a RedFlag element on the screen.
	 * @param g The Graphics class to paint the RedFlag element.
	 */
	public void paint(Graphics g) {
		// The label is drawn at x = 3 with its baseline 2 pixels above the bottom edge.
		g.drawString(getTypeLabel(), 3, bounds.y + bounds.height - 2);
	}

	/**
	 * Returns the label of the RedFlag element's type.
	 * @return label of the RedFlag element's type.
	 */
	private final String getTypeLabel() {
		// Only z-orders 10, 20 and 30 have a letter. Any other value returns an empty string.
		if (zOrder == 10) {
			return "H";
		}
		else if (zOrder == 20) {
			return "D";
		}
		else if (zOrder == 30) {
			return "F";
		}
		return "";
	}

	/**
	 * Returns a copy of the RedFlag element.
	 * The Overriddn Object's clone() method's returning data type
	 * is Object.
	 * However, the type of the class that will be returned should always be
	 * RedFlagElement.
	 * @return a copy of RedFlag element.
	 */
	@Override
	public Object clone() {
		RedFlagElement o = null;
		try {

			o = (RedFlagElement) super.clone();
			o.zOrder = zOrder;
			// The bounds and divider are copied so the clone does not share mutable state with
			// this element.
			o.bounds = new Rectangle(bounds);
			o.line = (AreaDivider) line.clone();
			// Moves the copied divider onto the copied bounds.
			o.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		catch (Exception e) {
			// If cloning fails, the error is traced and null is returned.
			Tracer.traceError("Clone() method not supported.",
							  this.getClass().getName() , "clone", e);

		}
		return o;
	}

	private AreaDivider line;
}
