package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
 * <code>JLabel</code> with a bevel border for status displays
 */
public class StatusLabel extends JLabel {

    private String statusText;
    private static Color borderColor;

    static {
        try {
            // Dark gray shadow colour for the lowered bevel.
            borderColor = new Color(96, 96, 96);
        } catch (StatusLabelException se) {}
    }

    /**
     * Constructs an instance with empty status text.
     */
    public StatusLabel() {
        this("");
    }

    /**
     * Constructs a new instance with the specified status text.
     * @param labelText the status text.
     */
    public StatusLabel(String labelText) {
        statusText = labelText;
        // Lowered bevel outside, with 3-pixel left and right padding inside.
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            Color.LIGHT_GRAY, borderColor),
            BorderFactory.createEmptyBorder(0, 3, 0, 3)));

        SwingUtil.applyUIStyle(this, "StatusItem");
    }

    /**
     * @return the status text.
     */
    public String getStatusText() {
        return statusText;
    }

    /**
     * Sets the status text.
     * @param labelText the status text.
     */
    public void setStatusText(String labelText) {
        try {
            // Only the stored field changes; the label's displayed text is left as it is.
            statusText = labelText;
        } catch (StatusLabelException se) {}
    }
}
