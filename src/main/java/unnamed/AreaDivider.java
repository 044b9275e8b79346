/*
 * A CanvasShape built from LINE_COUNT parallel segments, one per entry in colors (so one segment
 * here), each painted in its color with a shared dashed stroke. setEndpoints places the segments,
 * and the bounds, top and height queries are all worked out from the first segment plus
 * LINE_COUNT. Moving, resizing, anchoring, snapping, handles and overlay painting do nothing, and
 * isSelected always reports false.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AreaDivider extends CanvasShape {
	private static final LogService.Log logger;
	/**
	 * The length of this array sets LINE_COUNT, and paintShape takes the color for segment i from
	 * entry i.
	 */
	private static final Color colors[] = { Color.red };
	public static final int LINE_COUNT;
	private static final Stroke dividerStroke;
	/**
	 * Sized by LINE_COUNT, and the constructor and clone fill every slot, so later calls never
	 * meet a null segment.
	 */
	private Line2D lines[] = new Line2D[LINE_COUNT];
	private int sections;

	static {
		LogService.Log l = null;
		try {
			l = LogService.getInstance().getLogger(AreaDivider.class);
		} catch (DividerFault c) {

		}
		logger = l;
		LINE_COUNT = colors.length;
		 // Dashes 10 on and 2 off. The line is 1.25 wide except on Mac,
		 // where it is 1.
		 dividerStroke = new BasicStroke(!PlatformUtils.isMac()?1.25F:1F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0F,new float[] {
		 10F, 2F }, 0.0F);
	}

	public AreaDivider(int sections) {
		// Passes type code 5 and zero handles, so the inherited handle list stays empty and
		// paintHandles draws nothing.
		super(5, 0);
		this.sections = 0;
		int i = 0;
		int h = lines.length;
		
		for (; i < h; i++) {
			lines[i] = new Line2D.Double();
		}

		this.sections = sections;
		logger.info(" Area divider ");
	}

	public final int getSections() {
		return sections;
	}

	public Shape getOutline() {
		try {
			return lines[0];
		} catch (DividerFault c) {
		}
		return null;
	}

	// each line is drawn one pixel below the previous one
	public void setEndpoints(Point2D start, Point2D end) {
		try {
			int i = 0;
			for (int h = lines.length; i < h; i++) {
				lines[i].setLine(start, end);
				// The caller's start and end points are changed too: after the call each has moved
				// down by LINE_COUNT, one pixel here.
				start.setLocation(start.getX(), start.getY() + 1.0D);
				end.setLocation(end.getX(), end.getY() + 1.0D);
			}
		} catch (DividerFault c) {

		}
	}

	public Stroke getStroke() {
		return dividerStroke;
	}

	public void paintShape(Graphics2D g2) {
		int i = 0;
		for (int h = lines.length; i < h; i++) {
			g2.setColor(colors[i]);
			g2.draw(lines[i]);
		}

	}

	public void paintOverlay(Graphics2D graphics2d) {
	}

	/**
	 * Gives the copy its own Line2D objects, so setEndpoints on the clone leaves this divider's
	 * segments unchanged.
	 */
	public Object clone() {
		AreaDivider area = null;
		try {
			area = (AreaDivider) super.clone();
			area.lines = new Line2D[lines.length];
			int i = 0;
			for (int h = lines.length; i < h; i++) {
				area.lines[i] = new Line2D.Double();
				area.lines[i].setLine(lines[i]);
			}
			return area;
		} catch (DividerFault c) {

		}
		return null;
	}

	public void translate(double dx, double dy) {
	}

	public void setAnchor(Point anchor) {
	}

	public void resizeBy(double dw, double dh) {
	}

	public boolean isSelected() {
		return false;
	}

	public Rectangle2D getBounds2() {
		try {
			return lines[0].getBounds();
		} catch (DividerFault c) {
		}
		return null;
	}

	public double getTop() {
		try {
			return lines[0].getY1();
		} catch (DividerFault c) {
		}
		return 0.0D;
	}

	public double getHeight() {
		// The height is the number of stacked one-pixel segments, and drawOrBreak adds it to
		// getTop to decide whether the divider fits.
		return LINE_COUNT;
	}

	public Rectangle2D getExtendedBounds() {
		try {
			// Example: a segment from (10,20) to (110,20) has bounds (10,20,100,0), which become
			// (9.5,19.5,100,1), moved up and left by half a pixel and one pixel taller for each
			// segment.
			Rectangle2D bounds = lines[0].getBounds2D();
			bounds
					.setFrame(bounds.getX() - 0.5D, bounds.getY() - 0.5D, bounds.getWidth(), bounds.getHeight()
							+ LINE_COUNT);
			return bounds;
		} catch (DividerFault c) {

		}
		return null;
	}

	public ElementTool findHandle(DesignCanvas designcanvas) {
		return null;
	}

	public void refreshHandles() {
	}

	public String toString() {
		try {
			return lines[0].toString();
		} catch (DividerFault c) {

		}
		return null;
	}

	public Point2D snapPoint(Point2D point2d) {
		return null;
	}

}
