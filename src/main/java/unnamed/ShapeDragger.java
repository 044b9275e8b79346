/*
 * Moves the canvas's selected shapes with the mouse in two stages. During the drag, dragShapes
 * shifts only a cached union rectangle of the selection by the movement since lastPoint and
 * repaints the area it left and entered. On release, moveShapes applies the total offset from
 * startPoint to the real shapes if the canvas allows it. startPoint and lastPoint are public and
 * start at the origin, so the caller sets them when the drag begins.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.ListIterator;

public class ShapeDragger {
	public DesignCanvas canvas;
	public List shapes;
	public Rectangle2D unionBounds;
	public Rectangle2D startBounds;
	public Point2D lastPoint;
	public Point2D startPoint;

	public ShapeDragger() {
		unionBounds = null;
		startBounds = new Rectangle2D.Double();
		lastPoint = new Point2D.Double();
		startPoint = new Point2D.Double();
	}

	public ShapeDragger(DesignCanvas source) {
		unionBounds = null;
		startBounds = new Rectangle2D.Double();
		lastPoint = new Point2D.Double();
		startPoint = new Point2D.Double();
		canvas = source;
		// This is the same list object as the canvas selection, so later selection changes show up
		// here.
		shapes = source.selectedShapes;
	}

	public void dragShapes(MouseEvent e) {
		double px = e.getX() - lastPoint.getX();
		double py = e.getY() - lastPoint.getY();
		if (shapes.size() != 0) {
			if (unionBounds == null) {
				unionBounds = computeBounds();
			}
			lastPoint.setLocation(e.getX(), e.getY());
			startBounds.setRect(unionBounds);
			// Example: union (10,10,50,20), lastPoint (100,100) and mouse (105,98) move the union
			// to (15,8,50,20), and the repaint area becomes (9,7,57,24).
			unionBounds
					.setRect(unionBounds.getX() + px, unionBounds.getY() + py, unionBounds.getWidth(),
							unionBounds.getHeight());
			// repaint both the old and the new area, padded by one pixel
			Rectangle2D tmpBounds = unionBounds.createUnion(startBounds);
			tmpBounds.setRect(tmpBounds.getX() - 1.0, tmpBounds.getY() - 1.0, tmpBounds.getWidth() + 2.0,
					tmpBounds.getHeight() + 2.0);
			canvas.repaintScaled(tmpBounds.getBounds());
		}
	}

	public void moveShapes(Point2D realPoint) {
		double px = realPoint.getX() - startPoint.getX();
		double py = realPoint.getY() - startPoint.getY();
		if (canvas.canMoveAll(canvas.selectedShapes, px, py)) {
			canvas.moveSelection(px, py);
		} else {
			// Clearing the cache makes the next drag recompute bounds from the shapes' actual
			// positions.
			unionBounds = null;
			canvas.repaint();
		}
	}

	public Rectangle2D computeBounds() {
		Rectangle2D bounds = null;
		CanvasShape tmpShape;
		for (ListIterator itr = shapes.listIterator(); itr.hasNext();) {
			tmpShape = (CanvasShape) itr.next();
			if (bounds == null) {
				bounds = new Rectangle2D.Double();
				// The first bounds are copied into a new rectangle, so dragShapes changes only
				// this copy; an empty list returns null.
				bounds.setRect(tmpShape.getBounds2());
			} else {
				bounds = bounds.createUnion(tmpShape.getBounds2());
			}
		}
		return bounds;
	}
}
