/*
 * Backs a CanvasShape with a single Rectangle2D that every operation reads or rewrites. Drag
 * endpoints, bounds, moves and resizes update it, painting draws it, and refreshHandles places
 * four corner handles from its current frame. Setters that can leave an empty size pass through
 * normalizeSize, which lifts a zero width or height to one unit. snapPoint pairs a corner that a
 * point lands on with its opposite corner.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A CanvasShape that draws a reshapable rectangular area, using
 * Rectangle2D as its internal geometric representation.
 */
public abstract class HandledRectangle extends CanvasShape {
    private static final int HANDLE_COUNT = 4;
    private Rectangle2D rect = new Rectangle2D.Double();

    /**
     * hasHandles chooses four handles or none. refreshHandles reads four entries of handles, so it
     * needs the four-handle form.
     */
    public HandledRectangle(int shape, boolean hasHandles) {
        super(shape, (hasHandles ? HANDLE_COUNT : 0));
    }

    @Override
    public Shape getOutline() {
        return rect;
    }

    @Override
    public void setEndpoints(Point2D start, Point2D last) {
        try {
            // setFrameFromDiagonal accepts the two points in any order, so dragging up or left
            // still gives a positive width and height.
            rect.setFrameFromDiagonal(start, last);
            normalizeSize();
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public void setBounds(Rectangle2D region) {
        try {
            rect.setRect(region);
            normalizeSize();
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public void paintShape(Graphics2D g2) {
        try {
            g2.draw(rect);
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public void paintOverlay(Graphics2D g2) {
        try {
            Graphics2D alias = g2;
            // With a null stroke, drawing uses g2 as given. Otherwise a copy takes the stroke so
            // the caller's Graphics2D keeps its own, and only that copy is disposed.
            Stroke save = getStroke();

            if (save != null) {
                alias = (Graphics2D) g2.create();
                alias.setStroke(save);
            }

            alias.draw(rect);

            if (alias != g2) {
                alias.dispose();
            }
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public Object clone() {
        try {
            HandledRectangle clone = (HandledRectangle) super.clone();
            // super.clone copies only the field reference, so the rectangle is cloned too; without
            // this, both shapes would share and move the same geometry.
            clone.rect = (Rectangle2D) clone.rect.clone();

            return clone;
        }
        catch(HandledRectangleException e) {
            return null;
        }
    }

    @Override
    public void translate(double dx, double dy) {
        try {
            rect.setRect(rect.getX() + dx, rect.getY() + dy,
                rect.getWidth(), rect.getHeight());
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public void setAnchor(Point point) {
        try {
            rect.setRect(point.getX(), point.getY(),
                rect.getWidth(), rect.getHeight());
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public void setScale(double scale) {
        try {
            // Replaces only the y coordinate with scale; x, width and height are kept.
            rect.setRect(rect.getX(), scale,
                rect.getWidth(), rect.getHeight());
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public void resizeBy(double dw, double dh) {
        try {
            // normalizeSize lifts only an exact zero size to one; a delta that leaves a negative
            // width or height is kept as is.
            rect.setRect(rect.getX(), rect.getY(),
                rect.getWidth() + dw, rect.getHeight() + dh);

            normalizeSize();
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public Rectangle2D getBounds2() {
        try {
            return rect.getBounds2D();
        }
        catch(HandledRectangleException e) {
            return null;
        }
    }

    @Override
    public double getTop() {
        try {
            return rect.getY();
        }
        catch(HandledRectangleException e) {
            return 0.0;
        }
    }

    @Override
    public double getHeight() {
        try {
            return rect.getHeight();
        }
        catch(HandledRectangleException e) {
            return 0.0;
        }
    }

    @Override
    public Rectangle2D getExtendedBounds() {
        try {
            Rectangle2D bnds = rect.getBounds2D();

            // Grows the frame by half a unit on every side, so a rectangle at (10,20) sized 30 by
            // 40 reports (9.5,19.5) sized 31 by 41.
            bnds.setFrame(bnds.getX() - 0.5, bnds.getY() - 0.5,
                bnds.getWidth() + 1.0, bnds.getHeight() + 1.0);

            return bnds;
        }
        catch(HandledRectangleException e) {
            return null;
        }
    }

    @Override
    public void refreshHandles() {
        try {
            int index;
            // Each handle is a square centred one unit right of and below its corner, with its
            // frame corner 2.5 units away, so it is 5 by 5. For a rectangle at (10,20), the first
            // handle spans (8.5,18.5) to (13.5,23.5) and its anchorPoint is (10,20).
            double offset = 2.5;
            Point2D spot = new Point2D.Double();
            Point2D[] handleAt = new Point2D[HANDLE_COUNT];
            int[] handleIndices = new int[HANDLE_COUNT];

            handleAt[0] = new Point2D.Double(rect.getX() + 1.0,
                    rect.getY() + 1.0);

            handleAt[1] = new Point2D.Double(rect.getX() + rect.getWidth() + 1.0,
                    rect.getY() + 1.0);

            handleAt[2] = new Point2D.Double(rect.getX() + 1.0,
                    rect.getY() + rect.getHeight() + 1.0);

            handleAt[3] = new Point2D.Double(rect.getX() + rect.getWidth() + 1.0,
                    rect.getY() + rect.getHeight() + 1.0);

            // The cursor order matches handleAt: top-left, top-right, bottom-left, bottom-right.
            handleIndices[0] = Cursor.NW_RESIZE_CURSOR;
            handleIndices[1] = Cursor.NE_RESIZE_CURSOR;
            handleIndices[2] = Cursor.SW_RESIZE_CURSOR;
            handleIndices[3] = Cursor.SE_RESIZE_CURSOR;

            for (index = 0; index < HANDLE_COUNT; index++) {
                spot.setLocation(handleAt[index].getX() + offset,
                    handleAt[index].getY() + offset);

                HandleShape handle = handles.get(index);
                ((Rectangle2D) handle.getOutline()).setFrameFromCenter(handleAt[index], spot);
                handle.anchorPoint.setLocation(handleAt[index].getX() - 1.0,
                    handleAt[index].getY() - 1.0);

                handle.handleIndex = handleIndices[index];
            }
        }
        catch(HandledRectangleException e) {
        }
    }

    @Override
    public Point2D snapPoint(Point2D mag) {
        try {
            // The point and the frame are both rounded to whole units, so a point within half a
            // unit of a corner matches it. For (10,20) sized 30 by 40, the point (40.3,20) matches
            // the top-right corner and (10,60) is returned; a point on no corner gives null.
            double mx = Math.round(mag.getX());
            double my = Math.round(mag.getY());
            double x = Math.round(rect.getX());
            double y = Math.round(rect.getY());
            double w = Math.round(rect.getWidth());
            double h = Math.round(rect.getHeight());

            if ((mx == x) && (my == y)) {
                return new Point2D.Double(x + w, y + h);
            } else if ((mx == (x + w)) && (my == y)) {
                return new Point2D.Double(x, y + h);
            } else if ((mx == x) && (my == (y + h))) {
                return new Point2D.Double(x + w, y);
            } else if ((mx == (x + w)) && (my == (y + h))) {
                return new Point2D.Double(x, y);
            } else {
                return null;
            }
        }
        catch(HandledRectangleException e) {
            return null;
        }
    }

    /**
     * Runs after setEndpoints, setBounds and resizeBy. A drag with equal start and end yields a 1
     * by 1 rectangle instead of an empty one.
     */
    private final void normalizeSize() {
        try {
            double x = rect.getX();
            double y = rect.getY();
            double w = rect.getWidth();
            double h = rect.getHeight();

            if ((w == 0) || (h == 0)) {
                rect.setFrame(x, y, Math.max(w, 1.0), Math.max(h, 1.0));
            }
        }
        catch(HandledRectangleException e) {
        }
    }
}
