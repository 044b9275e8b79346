/*
 * Base for drag tools that build a CanvasShape on a DesignCanvas. Subclasses supply createElement.
 * attachElement creates the element, gives it the surface and looks up the canvas bounds at the
 * drag start. applySelection then reshapes the element from the drag points and rebuilds its
 * handles.
 */
package unnamed;

import java.awt.geom.Point2D;

public abstract class ElementTool extends RubberBandSelector {
    public CanvasShape element;
    public ElementTool(DesignCanvas canvas) {
        super(canvas);
    }
    public abstract CanvasShape createElement();
    @Override
    public final void applySelection(Point2D start, Point2D end) {
        try {
            element.setEndpoints(start, end);
            element.refreshHandles();
        }
        catch(ElementToolException e) {
        }
    }
    public final void setElement(CanvasShape element) {
        try {
            this.element = element;
        }
        catch(ElementToolException e) {
        }
    }
    public final CanvasShape getElement() {
        return element;
    }
    public final CanvasShape attachElement() {
        try {
            element = createElement();
            element.canvas = surface;
            // When the canvas has no bounds at the start point, null is returned even though
            // element already holds the new shape.
            bounds = surface.boundsAt(start);

            if (bounds == null) {
                return null;
            }

            return element;
        }
        catch(ElementToolException e) {
            return null;
        }
    }
}
