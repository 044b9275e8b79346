package unnamed;

import java.awt.Color;

/**
 * Interface representing implementers which support highlight effect.
 */

public interface Highlightable extends StyledComponent {
    /**
     * Sets highlight color.
     */

    void setHighlightColor(Color color);

    /**
     * Sets thickness of the highlight area.
     *
     * @param thickness Highlight area thickness.
     */

    void setHighlightThickness(int thickness);

    /**
     * Returns highlight color.
     */

    Color getHighlightColor();

    /**
     * Turns on or off highlight area painting.
     *
     * @param highlight Boolean flag which is <b>true</b> in order to turn last set highlight effects
     * on, and <b>false</b> otherwise.
     */

    void setHighlightVisible(boolean highlight);

    /**
     * Tests if highlight area is currently painted.
     *
     * @return
     * <b>true</b> if highlight area is visible.
     */

    boolean isHighlightVisible();
}
