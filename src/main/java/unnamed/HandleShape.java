/*
 * A handle drawn as a filled outline for its owning CanvasShape, carrying an anchor point and a
 * handle index.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class HandleShape extends HandledRectangle {

	public CanvasShape shape;
	public transient Point2D anchorPoint;
	public int handleIndex;

	public HandleShape(CanvasShape shape1) {
		super(4, false);
		this.shape = shape1;
		anchorPoint = new Point2D.Double();
	}

	public CanvasShape getShape() {
		return shape;
	}

	@Override
	public Object clone() {
		try {
			HandleShape clone = (HandleShape) super.clone();
			// The anchor point is copied so that a clone and its source do not share one Point2D.
			clone.anchorPoint = (Point2D) clone.anchorPoint.clone();
			return clone;
		} catch (HandleException ce) {
			return null;
		}
	}

	@Override
	public void paintShape(Graphics2D g2d) {
		try {
			g2d.fill(getOutline());
		} catch (HandleException ce) {
		}
	}

	@Override
	public ElementTool findHandle(DesignCanvas canvas) {
		try {
			// A handle has no mouse tool of its own; the AssertionError is not a HandleException,
			// so it reaches the caller.
			throw new AssertionError("No GUIMouseTool for GUIHandle.");
		} catch (HandleException ce) {
		}
		return null;
	}

}
