/*
 * Drag tool that moves a single AreaDivider up and down on a ReportDesigner. dragShapes shifts the
 * cached union bounds by the pointer's vertical change since the last event and repaints the old
 * and new positions. moveShapes asks the designer to move the divider by the whole vertical
 * distance from the drag's start point. If moveArea returns false, the cached bounds are cleared
 * and the whole canvas is repainted.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class VerticalDragTool
        extends ShapeDragger {

    public VerticalDragTool(final ReportDesigner canvas,
                            final AreaDivider stripElement) {
        super.canvas = canvas;

        this.stripElement = stripElement;

        shapes = new ArrayList();

        shapes.add(stripElement);
    }

    private final AreaDivider stripElement;

    public void dragShapes(final MouseEvent e) {
        // Measured against the previous event's point, which is overwritten only after this delta
        // is taken.
        double vHDelta = e.getY() - lastPoint.getY();

        if (shapes.size() == 0) {
            return;
        }

        if (unionBounds == null) {
            unionBounds = computeBounds();
        }

        lastPoint.setLocation(e.getX(), e.getY());

        startBounds.setRect(unionBounds);

        unionBounds.setRect(unionBounds.getX(),
                unionBounds.getY() + vHDelta,
                unionBounds.getWidth(),
                unionBounds.getHeight());

        Rectangle2D vRepaintRect = unionBounds.createUnion(startBounds);
        vRepaintRect.setRect(vRepaintRect.getX() - 1,
                vRepaintRect.getY() - 1,
                vRepaintRect.getWidth() + 2,
                vRepaintRect.getHeight() + 2);

        canvas.repaintScaled(vRepaintRect.getBounds());
    }

    public void moveShapes(final Point2D p) {
        double dy = p.getY() - startPoint.getY();

        if (!((ReportDesigner) canvas).moveArea(stripElement, 0, dy)) {
            unionBounds = null;
            canvas.repaint();
        }
    }
}
