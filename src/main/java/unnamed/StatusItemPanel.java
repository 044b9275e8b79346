package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A panel for holding status items when using a {@link StatusRootPane}.
 */
public class StatusItemPanel extends JPanel
{
    /**
     * Constructor initializes look & feel
     */
    public StatusItemPanel()
    {
        // Applies StatusItem.background, .foreground and .font from the UI defaults when they are
        // present.
        SwingUtil.applyUIStyle(this, "StatusItem");
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }
}
