/*
 * Carries the style, scale and width that renderers read. Scale and width stay 0 until set, and
 * AttachmentBlock divides by the scale, so setScale must be called before measuring.
 */
package unnamed;

/**
 * Contains context data for rendering.
 */
public class RenderContext {

    // ---- MEMBERS ------------------------

    private AttributeSet2 style;

    private double scale;

    /**
     * Available width in drawing units, shared by all columns.
     */
    private int width;

    // ---- CONSTRUCTOR --------------------

    public RenderContext(AttributeSet2 style) {
        this.style = style;
    }

    // ---- ACCESSORS ----------------------

    public AttributeSet2 getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        try {
            this.width = width;

        } catch (ContextFault e) {

        }
    }

    public double getScale() {   
        return scale;
    }

    public void setScale(double scale) {   
        try {
            this.scale = scale;

        } catch (ContextFault e) {

        }
    }
}
