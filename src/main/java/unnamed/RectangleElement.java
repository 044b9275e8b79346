/*
 * A four-handle rectangle whose editing tool is a RectangleTool and whose text form is its
 * Rectangle2D's toString.
 */
package unnamed;

import java.awt.Graphics2D;

public class RectangleElement extends HandledRectangle {
    public RectangleElement() {
        super(4, true);
    }

    @Override
    public ElementTool findHandle(DesignCanvas canvas) {
        try {
            return new RectangleTool(canvas);
        }
        catch(RectangleElementException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            return getOutline().toString();
        }
        catch(RectangleElementException e) {
            return null;
        }
    }

    @Override
    public void drawOrBreak(Graphics2D g2, int error, int direction) {
        try {
            // error and direction are ignored; only the stroked outline is painted.
            paintOverlay(g2);
        }
        catch(RectangleElementException e) {
        }
    }
}
