package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * How a ListView shows its rows. Layout space always runs the rows top to bottom; HORIZONTAL (code
 * 0) shows it as it is, VERTICAL (code 1) turns it so the rows run left to right. The mappings
 * swap the two axes, so each one maps view to layout and layout to view alike.
 */
public enum Orientation {

	HORIZONTAL(0),
	VERTICAL(1);

	private final int code;

	private Orientation(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The orientation of a code; any code other than 1 is HORIZONTAL. */
	public static Orientation fromCode(int code) {
		return code == VERTICAL.code ? VERTICAL : HORIZONTAL;
	}

	/** Swaps width and height of the given size when VERTICAL; answers the same object. */
	public Dimension mapDimension(Dimension size) {
		if (this == VERTICAL) {
			size.setSize(size.height, size.width);
		}
		return size;
	}

	public Point mapPoint(Point p) {
		if (this == VERTICAL) {
			p.setLocation(p.y, p.x);
		}
		return p;
	}

	/** Maps the rectangle in place and answers it. */
	public Rectangle mapRectangle(Rectangle r) {
		if (this == VERTICAL) {
			r.setBounds(r.y, r.x, r.height, r.width);
		}
		return r;
	}

	/** The size of an area of the view in layout space: its height is the extent along the rows. */
	public Dimension measure(Rectangle r) {
		return mapDimension(new Dimension(r.width, r.height));
	}

	/**
	 * Sets up the graphics of a view of the given size to paint layout space. VERTICAL turns it a
	 * quarter to the left, so row text reads from bottom to top.
	 */
	public void transformGraphics(Graphics2D g, int width, int height) {
		if (this == VERTICAL) {
			g.translate(0, height);
			g.rotate(-Math.PI / 2);
		}
	}
}
