package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The dash pattern of a shape's outline. The name is what layouts store.
 */
public enum LinePattern {
    Solid(BasicStroke.CAP_SQUARE, null),
    RoundDot(BasicStroke.CAP_ROUND, new float[] {0, 2}),
    SquareDot(BasicStroke.CAP_BUTT, new float[] {1, 1}),
    Dash(BasicStroke.CAP_BUTT, new float[] {4, 3}),
    DashDot(BasicStroke.CAP_BUTT, new float[] {4, 3, 1, 3});

    private final int cap;
    /** Dash and gap lengths in line widths. */
    private final float[] dash;

    LinePattern(int cap, float[] dash) {
        this.cap = cap;
        this.dash = dash;
    }

    /** A stroke of the given width drawing this pattern; dashes scale with the width. */
    public Stroke createStroke(double width) {
        float w = (float) width;
        if (dash == null) {
            return new BasicStroke(w, cap, BasicStroke.JOIN_MITER);
        }
        float unit = Math.max(w, 1f);
        float[] lengths = new float[dash.length];
        for (int i = 0; i < dash.length; i++) {
            lengths[i] = dash[i] * unit;
        }
        return new BasicStroke(w, cap, BasicStroke.JOIN_MITER, 10f, lengths, 0f);
    }
}
