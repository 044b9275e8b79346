package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * A root pane with a status area that can hold a status bar item or some
 * similar component.  By default, this class creates an empty status area
 * positioned below the content pane.  {@link #setStatusItem} associates
 * the status item with the status container.
 */
@SuppressWarnings("serial")
public class StatusRootPane extends JRootPane
{
    /*
     * Constants
     */
    private static final Color BACKGROUND_COLOR =
        new Color(240, 240, 240);


    /*
     * Components
     */
    private StatusItemPanel statusItem;
    /**
     * This is either the layered pane itself or a horizontal panel in its frame-content layer.
     * layoutContainer places whichever one holds the status item.
     */
    private Container statusContainer;


    /**
     * Constructor
     */
    public StatusRootPane()
    {
        Component statusBorder = SchedulerApp.getDesktop().getFocusedComponent();
        // Without a desktop status component, the status item goes straight into the layered pane.
        // Otherwise it shares a panel with that component.
        if (statusBorder == null)
        {
            statusContainer = layeredPane;
        }
        else
        {
            statusContainer = new JPanel();
            statusContainer.setBackground(BACKGROUND_COLOR);
            statusContainer.setLayout(new BoxLayout(statusContainer, BoxLayout.X_AXIS));
            statusContainer.add(statusBorder);
            layeredPane.add(statusContainer, JLayeredPane.FRAME_CONTENT_LAYER);
        }

        // createStatusItem can be overridden and runs during construction. An override cannot rely
        // on its own subclass fields, because they are not yet initialized.
        setStatusItem(createStatusItem());
    }


    /**
     * Sets the status item.
     *
     * @param item the status item
     */
    public void setStatusItem(StatusItemPanel item)
    {
        /*
         * Remove the old status item (if it was added)
         */
        if ((statusItem != null) && (statusItem.getParent() == statusContainer))
            statusContainer.remove(statusItem);

        /*
         * Add the new item at the beginning
         */
        statusItem = item;
        if (statusItem != null)
            statusContainer.add(statusItem, JLayeredPane.FRAME_CONTENT_LAYER, 0);
    }


    /**
     * Obtains the status item.
     *
     * @return the item, or <code>null</code> if it has not been set
     */
    public StatusItemPanel getStatusItem()
    {
        return statusItem;
    }


    /**
     * Creates the root pane layout.
     */
    public LayoutManager createRootLayout()
    {
        try
        {
            return new StatusRootLayout();
        }
        catch (ColorInitException e)
        {
            return null;
        }
    }


    /**
     * Creates a new status item.  This method is intended as an overridable
     * operation that permits subclasses to alter the status item type.
     *
     * @return the new status item panel
     */
    public StatusItemPanel createStatusItem()
    {
        try
        {
            return new StatusItemPanel();
        }
        catch (ColorInitException e)
        {
            return null;
        }
    }


    /*
     * Static accessors
     */


    /**
     * Obtains the status item for a particular component.
     */
    public static StatusItemPanel getStatusItemOf(StatusRootPane component)
    {
        return component.statusItem;
    }


    /**
     * Obtains the status container for a particular component.
     */
    public static Container getStatusContainerOf(StatusRootPane component)
    {
        return component.statusContainer;
    }


    /**
     * Obtains the layered pane in the root pane of a particular component.
     */
    public static JLayeredPane getLayeredPaneOf(StatusRootPane component)
    {
        return component.layeredPane;
    }


    /**
     * Obtains the content pane in the rootpane of a particular component.
     */
    public static Container getContentPaneOf(StatusRootPane component)
    {
        return component.contentPane;
    }


    /**
     * Obtains the content pane in a component for use with layout operations.
     */
    public static Container getContentPaneForLayout(StatusRootPane component)
    {
        return component.contentPane;
    }


    /*
     * Layout classes
     */


    /**
     * Layout manager that adds the status item.
     */
    protected class StatusRootLayout extends RootLayout
    {
        /*
         * From JRootPane.RootLayout, overrides for extra item
         */
        public StatusRootLayout()
        {
            super();
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            Dimension d = super.preferredLayoutSize(parent);
            StatusItemPanel statusItem = getStatusItemOf(StatusRootPane.this);
            // Width is the larger of the two and the heights add up. For example, a 400 by 300
            // root and a 250 by 20 item give 400 by 320.
            if ((statusItem != null) && statusItem.isVisible())
            {
                Dimension statusSize = statusItem.getPreferredSize();
                d = new Dimension(Math.max(d.width, statusSize.width), d.height + statusSize.height);
            }
            return d;
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            Dimension d = super.minimumLayoutSize(parent);
            StatusItemPanel statusItem = getStatusItemOf(StatusRootPane.this);
            if ((statusItem != null) && statusItem.isVisible())
            {
                Dimension statusSize = statusItem.getMinimumSize();
                d = new Dimension(Math.max(d.width, statusSize.width), d.height + statusSize.height);
            }
            return d;
        }

        public Dimension maximumLayoutSize(Container parent)
        {
            Dimension d = super.maximumLayoutSize(parent);
            StatusItemPanel statusItem = getStatusItemOf(StatusRootPane.this);
            if ((statusItem != null) && statusItem.isVisible())
            {
                Dimension statusSize = statusItem.getMaximumSize();
                d = new Dimension(Math.max(d.width, statusSize.width), d.height + statusSize.height);
            }
            return d;
        }


        /**
         * Lays out the content pane with a slight offset for the status item.
         *
         * @param parent the root pane
         */
        public void layoutContainer(Container parent)
        {
            // The superclass places the content pane first. The status strip is then cut from the
            // bottom of those bounds.
            super.layoutContainer(parent);

            /*
             * Make room for the status item
             */
            Container statusContainer = getStatusContainerOf(StatusRootPane.this);
            // This picks the component that fills the strip: the item itself when it sits directly
            // in the layered pane, otherwise the whole status panel.
            Container statusPanel = (statusContainer == getLayeredPaneOf(StatusRootPane.this)
                                        ? getStatusItemOf(StatusRootPane.this)
                                        : getStatusContainerOf(StatusRootPane.this));
            if ((statusPanel != null) && statusPanel.isVisible())
            {
                int statusSize = statusPanel.getPreferredSize().height;
                Rectangle bounds = getContentPaneOf(StatusRootPane.this).getBounds();
                // For example, content bounds (0, 0, 400, 300) with a 20-pixel status give content
                // (0, 0, 400, 280) and status (0, 280, 400, 20).
                bounds.height -= statusSize;
                getContentPaneForLayout(StatusRootPane.this).setBounds(bounds);
                bounds.y += bounds.height;
                bounds.height = statusSize;
                statusPanel.setBounds(bounds);
            }
        }
    }
}
