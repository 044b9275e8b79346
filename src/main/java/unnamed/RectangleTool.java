/*
 * Drag tool that creates a RectangleElement framed by the tool's current start and end points.
 */
package unnamed;

public class RectangleTool extends ElementTool {
    public RectangleTool(DesignCanvas canvas) {
        super(canvas);
    }

    @Override
    public CanvasShape createElement() {
        try {
            RectangleElement rectangle = new RectangleElement();
            rectangle.setEndpoints(start, end);

            return rectangle;
        } catch (RectangleToolException e) {
            return null;
        }
    }
}
