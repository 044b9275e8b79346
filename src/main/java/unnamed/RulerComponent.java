/*
 * Paints a horizontal or vertical ruler strip with ticks every half inch or every centimetre,
 * scaled by a zoom factor and numbered at each whole unit. updateTicks turns the unit mode and
 * zoom into tickSpacing and majorUnit; setMetric and setZoom rerun it before repainting, so
 * paintComponent only reads those two fields. Painting covers just the clip rectangle, starting at
 * the last tick boundary at or before its edge.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Displays a horizontal or vertical ruler. Supports both inch and metric measurements.
 */
public class RulerComponent extends JComponent {

    /**
     * One point counts as one pixel; toPoints(1.0), rounded, gives the pixels in an inch.
     */
    private static final int PIXELS_PER_INCH = (int) Math.round(PageUnits.toPoints(1.0));

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int THICKNESS = 35;		// Ruler thickness
    /**
     * A very long preferred length lets the ruler follow a large scrolled view.
     */
    private static final int LENGTH = 1000000;		// Ruler length

    private static final Color BACKGROUND = new Color(230, 163, 4);
    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 10);

    /**
     * Any value other than HORIZONTAL is painted and sized as vertical.
     */
    private final int orientation;		// either HORIZONTAL or VERTICAL
    private boolean metric;				// true to use centimeters
    private int tickSpacing;			// pixels between tick marks
    private int majorUnit;				// pixels per labelled unit
    private double zoom = 1.0;			// scale factor for zoomed view

    /**
     * Gives the suffix without the leading space that paintComponent adds to its origin label.
     */
    public static String unitSuffix(boolean metric) {
        return metric ? "cm" : "in";
    }

    public RulerComponent(int orientation, boolean type) {
        this.orientation = orientation;
        metric = type;
        updateTicks();
        if (orientation == HORIZONTAL) {
            setPreferredSize(new Dimension(LENGTH, THICKNESS));
        } else {
            setPreferredSize(new Dimension(THICKNESS, LENGTH));
        }
    }

    public void setMetric(boolean type) {
        try {
            metric = type;
            updateTicks();
            repaint();
        } catch (BoardException2 e) {
        }
    }

    public boolean isMetric() {
        return metric;
    }

    /**
     * No range check; a zoom small enough to truncate the spacing to 0 is held at 1 pixel by
     * updateTicks.
     */
    public void setZoom(double factor) {
        try {
            zoom = factor;
            updateTicks();
            repaint();
        } catch (BoardException2 e) {
        }
    }

    public void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(BACKGROUND);
        g.fillRect(clip.x, clip.y, clip.width, clip.height);

        // Draw ruler using clip bounds only
        g.setFont(FONT);
        g.setColor(Color.black);
        int xlimit = 0;
        int ylimit = 0;
        int majorTickLen = 0;
        int longTickLen = 10;
        int shortTickLen = 7;
        int markerWidth = 14;
        int startOffset = 0;
        int stopOffset = 0;
        int startOffset2 = 0;
        String str = null;
        if (orientation == HORIZONTAL) {

            // Calculate start offset and stop offset for ticks so they line up
            // on tickSpacing boundaries.
            startOffset = (clip.x / tickSpacing) * tickSpacing;
            stopOffset = (((clip.x + clip.width) / tickSpacing) + 1) * tickSpacing;

            // At the origin the 0 tick gets the unit label, and the loop starts one tick later so
            // that tick is not drawn again as a bare 0.
            if (startOffset == 0) {
                startOffset2 = tickSpacing;
                str = Integer.toString(0) + (metric ? " cm" : " in");
                majorTickLen = longTickLen;
                g.drawLine(0, THICKNESS - 1, 0, THICKNESS - majorTickLen - 1);
                g.drawString(str, 2, THICKNESS - markerWidth);
            } else {
                startOffset2 = startOffset;
            }
            // Draw tick marks.
            for (xlimit = startOffset2; xlimit < stopOffset; xlimit += tickSpacing) {
                // A multiple of majorUnit gets a long tick and its unit count: with tickSpacing 36
                // and majorUnit 72, x 72 is labelled 1 and x 108 gets a short, unlabelled tick.
                if ((xlimit % majorUnit) == 0) {
                    majorTickLen = longTickLen;
                    str = Integer.toString(xlimit / majorUnit);
                } else {
                    majorTickLen = shortTickLen;
                    str = null;
                }
                if (majorTickLen == 0) {
                    continue;
                }
                // Ticks rise from the bottom edge of the strip.
                g.drawLine(xlimit, THICKNESS - 1, xlimit, THICKNESS - majorTickLen - 1);
                if (str != null) {
                    g.drawString(str, xlimit - 3, THICKNESS - markerWidth);
                }
            }
        } else {	// VERTICAL

            // Same boundary alignment as the horizontal case, along y.
            startOffset = (clip.y / tickSpacing) * tickSpacing;
            stopOffset = (((clip.y + clip.height) / tickSpacing) + 1) * tickSpacing;
            if (startOffset == 0) {
                startOffset2 = tickSpacing;
                str = Integer.toString(0) + (metric ? " cm" : " in");
                majorTickLen = longTickLen;
                g.drawLine(THICKNESS - 1, 0, THICKNESS - majorTickLen - 1, 0);
                g.drawString(str, 9, 10);
            } else {
                startOffset2 = startOffset;
            }
            for (ylimit = startOffset2; ylimit < stopOffset; ylimit += tickSpacing) {
                if ((ylimit % majorUnit) == 0) {
                    majorTickLen = longTickLen;
                    str = Integer.toString(ylimit / majorUnit);
                } else {
                    majorTickLen = shortTickLen;
                    str = null;
                }
                if (majorTickLen == 0) {
                    continue;
                }
                // Ticks extend left from the right edge; each label's baseline sits 3 pixels below
                // its tick.
                g.drawLine(THICKNESS - 1, ylimit, THICKNESS - majorTickLen - 1, ylimit);
                if (str != null) {
                    g.drawString(str, 9, ylimit + 3);
                }
            }
        }
    }
    //-------------------------------------------------------------------------

    private final void updateTicks() {
        // Metric gives one tick per centimetre, each labelled; inches give a tick every half inch
        // with a label on every second tick.
        if (metric) {
            majorUnit = (int) (PIXELS_PER_INCH / 2.54);
            tickSpacing = majorUnit;
        } else {
            majorUnit = PIXELS_PER_INCH;
            tickSpacing = majorUnit / 2;
        }
        // The compound assignment truncates to int. If toPoints(1.0) rounds to 72 and zoom is 1.5,
        // inches give 36 * 1.5 = 54 and centimetres give 28 * 1.5 = 42.
        tickSpacing *= zoom;
        // Keeps the divisions and loop steps in paintComponent above zero; for example, 36 at zoom
        // 0.01 truncates to 0.
        if (tickSpacing == 0) {
            tickSpacing = 1;	// Minimum spacing of 1 pixel
        }
        // majorUnit is rebuilt from the scaled spacing so labels land exactly on ticks: 54 gives
        // 108 in inches, and 42 stays 42 in centimetres.
        majorUnit = metric ? tickSpacing : tickSpacing * 2;
    }
}
