/*
 * Base for rubber-band selection on a DesignCanvas. On each drag event the end point moves to the
 * pointer, clamped to bounds, then start and end are passed to the subclass's applySelection and
 * the areas around the band are repainted. bounds is sized from the canvas when the selector is
 * built, so a later canvas resize is not seen unless bounds is replaced.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class RubberBandSelector {

    public Rectangle bounds;

    public final DesignCanvas surface;

    public Point2D start;

    public Point2D end;

    public RubberBandSelector(final DesignCanvas surface) {
        this.surface = surface;

        bounds = new Rectangle(0, 0,
                this.surface.getWidth(),
                this.surface.getHeight());
    }

    /**
     * start and end must be set before calling. end is replaced by the pointer, clamped to bounds
     * when it leaves them.
     */
    public void updateDrag(final MouseEvent e) {
        // bounds is public, so setting it to null makes drag updates do nothing.
        if (bounds == null) {
            return;
        }

        Point2D p = e.getPoint();

        // Both repaint rectangles are built from the previous end before it is replaced, so they
        // cover the band edges as they were last drawn, grown by 5 px.
        Point2D vChoke = new Point2D.Double(p.getX(), start.getY());
        Rectangle2D vRect = new Rectangle2D.Double();
        vRect.setFrameFromDiagonal(vChoke, end);
        Rectangle r1 = vRect.getBounds();
        r1.grow(5, 5);

        vChoke.setLocation(start.getX(), p.getY());
        vRect = new Rectangle2D.Double();
        vRect.setFrameFromDiagonal(vChoke, end);
        Rectangle r2 = vRect.getBounds();
        r2.grow(5, 5);

        // Clamps per axis. With bounds 0..300 and the pointer at (-20, 50), end.x becomes 0 and
        // end.y becomes 50.
        if (bounds.contains(p)) {
            end = p;
        } else {
            // end becomes the event's own point object, and the clamping below edits it in place.
            end = p;

            if (p.getX() < bounds.getX()) {
                end.setLocation(bounds.getX(), end.getY());
            }

            if (p.getY() < bounds.getY()) {
                end.setLocation(end.getX(), bounds.getY());
            }

            if (p.getX() > bounds.getX() + bounds.getWidth()) {
                end.setLocation(bounds.getX() + bounds.getWidth(),
                        end.getY());
            }

            if (p.getY() > bounds.getY() + bounds.getHeight()) {
                end.setLocation(end.getX(),
                        bounds.getY() + bounds.getHeight());
            }
        }

        applySelection(start, end);

        surface.repaintScaled(r1);
        surface.repaintScaled(r2);
    }

    public abstract void applySelection(Point2D start, Point2D end);
}
