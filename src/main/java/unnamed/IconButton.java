package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Simple button that displays an icon.
 * <p>
 * The preferred size is a square slightly larger than the icon width.
 *
 * @see JButton
 */
@SuppressWarnings("serial")
public class IconButton extends JButton
{
    /**
     * Constructor
     */
    public IconButton()
    {
        this(null);
    }


    /**
     * Constructor
     */
    public IconButton(Action action)
    {
        super(action);

        /*
         * Special button type on this platform
         */
        if (PlatformUtils.isMac())
            putClientProperty("JButton.buttonType", "xyzzy");
    }


    /**
     * Constructs an icon button.
     *
     * @param iconPath path to icon
     * @param tooltipKey name of key used to generate tooltip
     * @param listener action listener to handle button activity
     */
    public IconButton(String iconPath, String tooltipKey, ActionListener listener)
    {
        this(null);
        // ".gif" is appended, so iconPath is given without an extension; for example, "save" loads
        // "save.gif".
        setIcon(SchedulerApp.getIconLoader().getIcon(iconPath + ".gif"));
        addActionListener(listener);
        setToolTipText(Messages.translate(tooltipKey));
    }


    /**
     * Returns the preferred size, a square based on the icon width.
     */
    public Dimension getPreferredSize()
    {
        try
        {
            // A square 6 pixels wider than the icon; for example, a 16-pixel icon gives 22 by 22.
            if (getIcon() == null)
                return super.getPreferredSize();
            int size = getIcon().getIconWidth() + 6;
            return new Dimension(size, size);
        }
        catch (PreferredSizeException e)
        {
            return null;
        }
    }
}
