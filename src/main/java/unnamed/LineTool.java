/*
 * Creates and drags a LineElement of a given type, keeping the drag on the line's axis.
 * createElement builds the line from the current start and end. updateDrag moves the end point
 * within the bounds recorded when the element was attached, reshapes the element and repaints the
 * area it touched.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A tool that draws a horizontal or vertical line on the design surface.
 */
public class LineTool extends ElementTool {
    private final int kind;

    public LineTool(DesignCanvas canvas, int kind) {
        super(canvas);
        this.kind = kind;
    }

    @Override
    public CanvasShape createElement() {
        try {
            LineElement line = new LineElement(kind);
            line.setEndpoints(start, end);

            return line;
        } catch (LineToolException e) {
            return null;
        }
    }

    @Override
    public void updateDrag(MouseEvent event) {
        Point2D point = event.getPoint();
        Rectangle damaged = new Rectangle();

        // Stretches the rectangle horizontally or vertically according to the type
        if (kind == 2) {
            point.setLocation(point.getX(), start.getY());
        }

        if (kind == 3) {
            point.setLocation(start.getX(), point.getY());
        }

        Rectangle2D curr = new Rectangle2D.Double();
        curr.setFrameFromDiagonal(point, end);

        // Taken before end moves, so the repaint area covers the old end and the new point, plus 5
        // units on every side.
        damaged = curr.getBounds();
        damaged.grow(5, 5);


        // A point inside bounds becomes the end. Past the right or left edge, x is clamped to that
        // edge. A point outside above or below, within the x range, leaves end unchanged.
        if (bounds.contains(point)) {
            end = point;
        }
        else if (point.getX() >= bounds.getBounds().getMaxX()) {
            end.setLocation(bounds.getBounds().getMaxX(), point.getY());
        } else if (point.getX() <= bounds.getBounds().getX()) {
            end.setLocation(bounds.getBounds().getX(), point.getY());
        }


        applySelection(start, end);
        surface.repaint(damaged);

    }
}
