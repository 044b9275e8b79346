/*
 * Holds normal and selected foreground and background colours, read from the Swing UI defaults
 * under a key prefix with fallbacks, and returns the pair that matches a selected flag.
 */
package unnamed;

import java.awt.Color;

public class UiPalette {
    public Color foreground;
    public Color background;
    public Color selectionForeground;
    public Color selectionBackground;
    /**
     * Fully transparent black (alpha 0), used as the fallback for missing base colours.
     */
    public static final Color TRANSPARENT;

    public UiPalette(String key) {
        this(key, key);
    }

    /**
     * Foreground keys use key and background keys use backgroundKey, so ("Tree", "List") reads
     * Tree.foreground and List.background. The selection colours get the normal colours as their
     * fallback, which is why they are read second.
     */
    public UiPalette(String key, String backgroundKey) {
        this.foreground = SwingUtil.getUIColor(key + ".foreground", TRANSPARENT);
        this.background = SwingUtil.getUIColor(backgroundKey + ".background", TRANSPARENT);
        this.selectionForeground = SwingUtil.getUIColor(key + ".selectionForeground", this.foreground);
        this.selectionBackground = SwingUtil.getUIColor(backgroundKey + ".selectionBackground", this.background);
    }

    public Color getBackground(boolean selected) {
        return selected ? this.selectionBackground : this.background;
    }

    public Color getForeground(boolean selected) {
        return selected ? this.selectionForeground : this.foreground;
    }

    @Override
    public String toString() {
        return "UIPalette{fg:" + this.foreground + ",bg:" + this.background + ",sfg:" + this.selectionForeground + ",sbg:" + this.selectionBackground + "}";
    }

    static {
        TRANSPARENT = new Color(0, 0, 0, 0);
    }
}
