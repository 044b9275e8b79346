/*
 * Wraps a ToolWindow built by SchedulerApp.createPanel and forwards most window operations to it,
 * while keeping its own title, fixed-size flag, property listener list and last focused component.
 * Property changes raised by the delegate are re-issued with this proxy as source through
 * PropertyForwarder, and component resize and move events reach a ToolStackListener through
 * ResizeMoveAdapter. A single static focus tracker, started when the class is initialized, records
 * the last permanently focused component for whichever proxy encloses it. The constructor tags the
 * delegate's root pane with the proxy and routes frame-closed notifications to the overridable
 * onFrameEvent hook.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

//  *************************************************************************
/**
 * Stellvertreter fuer ein Rahmenfenster
 * 
 */
public class FrameProxy
    implements SizeChangeListener, Resizable
{
    /**
     * Shared by all instances; the constructor logs each new proxy's title through it.
     */
    private static final LogService.Log log                                        =
                                                                                         LogService
                                                                                             .getInstance()
                                                                                             .getLogger(
                                                                                                    FrameProxy.class);

    //~ Static fields/initializers -------------------------------------------
    public static final String            OWNING_FRAME_PROPERTY                      =
                                                                                         "OwningFrameProxy";

    private static final boolean          DEBUG                                      =
                                                                                         false;

    /**
     * One tracker serves every FrameProxy: on each permanent focus change it finds the proxy
     * enclosing the newly focused component and stores that component in the proxy's focusOwner
     * field.
     */
    private static FocusTracker           focusListener                              =
                                                                                         new FocusTracker()
                                                                                         {
                                                                                             @Override
                                                                                             public void onPermanentFocusChanged(
                                                                                                 Component source,
                                                                                                 Component target)
                                                                                             {
                                                                                                 // A null target means focus left without a new
                                                                                                 // owner; it is ignored, so the proxy keeps its last
                                                                                                 // recorded component.
                                                                                                 if (target != null)
                                                                                                 {
                                                                                                     FrameProxy f =
                                                                                                         SwingUtil
                                                                                                             .findAncestor(
                                                                                                                    target,
                                                                                                                    FrameProxy.class);

                                                                                                     // Components with no enclosing FrameProxy are
                                                                                                     // skipped, so focus moving outside any proxy changes
                                                                                                     // nothing.
                                                                                                     if (f != null)
                                                                                                     {
                                                                                                         FrameProxy
                                                                                                                 .setFocusOwner(
                                                                                                                        f,
                                                                                                                        target);
                                                                                                     }
                                                                                                 }
                                                                                             }
                                                                                         };

    /**
     * Runs once when the class is initialized, so tracking is active before the first instance
     * exists and is never started twice.
     */
    static
    {
        focusListener.startTracking();
    }

    /**
     * The real window; created once in the constructor and never replaced, so every forwarding
     * method acts on the same object.
     */
    private ToolWindow                    delegate;
    /**
     * Stays null until the first addPropertyChangeListener call; a non-null value also means the
     * PropertyForwarder has been installed on the delegate.
     */
    private ArrayList                     listeners;
    /**
     * Cached title, written only by the constructor and setTitle; getTitle returns this value, not
     * the delegate's.
     */
    private String                        title;
    /**
     * Written by setFixedSize; packFrame restores the delegate's bordered state from it, and
     * setPendingSize does nothing while it is false.
     */
    private boolean                       fixedSize;
    /**
     * Holds the last value accepted by setPendingSize, which writes it only while fixedSize is
     * true.
     */
    private boolean                       pendingSize;
    /**
     * Written only through setFocusOwner by the static focus tracker; null until a component
     * inside this proxy gains permanent focus.
     */
    private Component                     focusOwner;

    //~ Constructors ---------------------------------------------------------

    public FrameProxy(final String title, final boolean resizable,
        final boolean closable, final boolean maximizable,
        final boolean iconifiable)
    {
        super();

        this.title = title;

        // The delegate is handed this proxy and the four window flags, so it exists before any
        // other member touches it.
        delegate =
            SchedulerApp.createPanel(this, title, resizable, closable,
                maximizable, iconifiable);

        // Stores the proxy on the root pane under OWNING_FRAME_PROPERTY, so code holding only
        // Swing components can reach the owning proxy through getClientProperty.
        delegate.getRootPane().putClientProperty(OWNING_FRAME_PROPERTY, this);

        // Routes frameClosed to onFrameEvent, which is empty here and exists to be overridden.
        attach(new NoOpExportListener()
        {
            @Override
            public void frameClosed(FrameHolder eve)
            {
                onFrameEvent();
            }
        });

        // The title is appended directly after the word "title" in the logged message.
        log.info("New frame created having title" + this.title);
    }

    //~ Methods --------------------------------------------------------------

    public void addFrameListener(final ToolStackListener typ_frame)
    {
        // Each call adds a separate adapter; a resize reports to onLevelAdded and a move reports
        // to onLevelRemoved on the given listener.
        delegate.addComponentListener(new ResizeMoveAdapter(this, typ_frame));
    }

    public void attach(final StateListener panel)
    {
        // The delegate receives this proxy along with the listener.
        delegate.setContent(this, panel);
    }

    public void detach(final StateListener panel)
    {
        delegate.removeStateListener(panel);
    }

    /**
     * Empty hook with no caller in this class; a subclass may override it.
     */
    public void onReady()
    {
    }

    public void onFrameEvent()
    {
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener)
    {
        // The forwarder is installed only on the first registration, so the delegate gets one
        // forwarder however many listeners are added.
        if (listeners == null)
        {
            delegate.addPropertyChangeListener(new PropertyForwarder(this));

            listeners = new ArrayList();
        }

        // No duplicate check: a listener added twice is called twice per event.
        listeners.add(listener);
    }

    public void close()
    {
        // Closing is left entirely to the delegate's closeWindow.
        delegate.closeWindow();
    }

    public void firePropertyChange(String name, Object oldValue,
        Object newValue)
    {
        // Without registered listeners no event object is built at all.
        if (listeners != null)
        {
            dispatchPropertyChange(new PropertyChangeEvent(this, name,
                    oldValue, newValue));
        }
    }

    private final void dispatchPropertyChange(final PropertyChangeEvent evt)
    {
        if (listeners != null)
        {
            // The size is read once before the loop, so a listener added during dispatch is not
            // called for the current event.
            for (int i = 0, e = listeners.size(); i < e; ++i)
            {
                final PropertyChangeListener listener =
                    (PropertyChangeListener) listeners.get(i);

                listener.propertyChange(evt);
            }
        }
    }

    public Object getClientProperty(final String key)
    {
        return delegate.getClientProperty(key);
    }

    public Container getContentPane()
    {
        return delegate.getContentPane();
    }

    /**
     * Returns the delegate's desktop size; nothing here computes a minimum.
     */
    public Dimension getMinimumSize2()
    {
        return delegate.getDesktopSize();
    }

    public Component getFocusOwner()
    {
        // Asks the delegate for its current focus owner, unlike getFocusedComponent, which returns
        // the component last recorded by the static focus tracker.
        return delegate.getFocusOwner();
    }

    public Component getFocusedComponent()
    {
        return focusOwner;
    }

    public ImageIcon getFrameIcon()
    {
        return delegate.getIcon();
    }

    @Override
    public int getHeight()
    {
        return delegate.getHeight();
    }

    public Insets getInsets2()
    {
        return delegate.getInsets();
    }

    public JFrame getFrame()
    {
        // The JFrame that owns the delegate, as the delegate reports it.
        return delegate.getOwnerFrame();
    }

    public Point getLocation()
    {
        return delegate.getLocation();
    }

    public Component getComponent()
    {
        // A plain cast; if the delegate is not a Component this throws ClassCastException.
        return (Component) delegate;
    }

    public String getDisplayedTitle()
    {
        // Reads the title from the delegate, which can differ from the cached field that getTitle
        // returns.
        return delegate.getTitle();
    }

    @Override
    public Dimension getPreferredSize()
    {
        return delegate.getPreferredSize();
    }

    public JRootPane getRootPane()
    {
        return delegate.getRootPane();
    }

    public Dimension getSize()
    {
        return delegate.getSize();
    }

    public String getTitle()
    {
        return title;
    }

    public Toolkit getToolkit()
    {
        return delegate.getToolkit();
    }

    @Override
    public int getWidth()
    {
        return delegate.getWidth();
    }

    @Override
    public int getX()
    {
        return delegate.getX();
    }

    @Override
    public int getY()
    {
        return delegate.getY();
    }

    @Override
    public void layoutChanged()
    {
        // Only marks the delegate invalid; the next validate call redoes its layout.
        delegate.invalidate();
    }

    public boolean isIcon()
    {
        return delegate.isIcon();
    }

    public boolean isMaximum()
    {
        return delegate.isMaximum();
    }

    public boolean isSelected3()
    {
        return delegate.isSelected();
    }

    public boolean isVisible()
    {
        return delegate.isVisible();
    }

    public void toFront()
    {
        delegate.toFront();
    }

    /**
     * Packs with the bordered state switched off, then restores it from fixedSize, so the packed
     * size is computed while the delegate is not bordered.
     */
    public void packFrame()
    {
        delegate.setBordered(false);
        delegate.pack();
        delegate.setBordered(fixedSize);
    }

    public void putClientProperty2(String key, Object value)
    {
        delegate.putClientProperty(key, value);
    }

    public void registerKeyboardAction(final ActionListener ae,
        final String cmd, final KeyStroke stroke, final int condition)
    {
        delegate.registerKeyboardAction(ae, cmd, stroke, condition);
    }

    public void repaint()
    {
        delegate.repaint();
    }

    public void applyBounds(int x, int y, int width, int height)
    {
        delegate.setBounds(x, y, width, height);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // Routes through applyBounds, so a subclass that overrides applyBounds also intercepts
        // setBounds and setBoundsRespectingResizable.
        applyBounds(x, y, width, height);
    }

    public void setClosed(final boolean closed)
        throws PropertyVetoException
    {
        delegate.setClosed(closed);
    }

    public void setDefaultCloseOperation(final int mode)
    {
        delegate.setDefaultCloseOperation(mode);
    }

    public void setTitleBar(String str)
    {
        delegate.setTitleBar(str);
    }

    public void setBoundsRespectingResizable(int x, int y, int width,
        int height)
    {
        // If the delegate is not resizable, the requested size is replaced by its current size, so
        // only the position changes; for example, a fixed 300x200 window asked for (10, 20, 500,
        // 400) ends at (10, 20, 300, 200).
        if (!delegate.isResizable())
        {
            width = delegate.getWidth();
            height = delegate.getHeight();
        }

        // Calls the overridable setBounds rather than the delegate, so overrides still apply.
        setBounds(x, y, width, height);
    }

    public void setFrameIcon(final ImageIcon img)
    {
        delegate.setFrameIcon(img);
    }

    public void setIconified(final boolean iconified)
        throws PropertyVetoException
    {
        delegate.setIcon(iconified);
    }

    public void setLocation(final int x, final int y)
    {
        delegate.setLocation(x, y);
    }

    public void setMaximized(final boolean maximized)
        throws PropertyVetoException
    {
        delegate.setMaximum(maximized);
    }

    public void setResizable(final boolean resizable)
    {
        delegate.setResizable(resizable);
    }

    public void setSelected(final boolean selected)
        throws PropertyVetoException
    {
        delegate.setSelected(selected);
    }

    @Override
    public void sizeChanged(final int width, final int height)
    {
        // Applies a size reported through SizeChangeListener straight to the delegate, without the
        // resizable check used by setBoundsRespectingResizable.
        delegate.setSize(width, height);
    }

    public void setTitle(final String title)
    {
        // The cache is updated before the delegate, so getTitle and getDisplayedTitle agree after
        // this call.
        this.title = title;
        delegate.setTitle(title);
    }

    @Override
    public void setActive(final boolean active)
    {
        // Being active is mapped onto visibility: true shows the delegate and false hides it.
        applyVisible(active);
    }

    public void applyVisible(final boolean visible)
    {
        delegate.setVisible(visible);
    }

    public void bringToFront()
    {
        // Same effect as toFront; both forward to the delegate's toFront.
        delegate.toFront();
    }

    public void validate()
    {
        delegate.validate();
    }

    @Override
    public String toString()
    {
        return "FrameProxy[\"" + title + "\"]";
    }

    /**
     * Prints the object's simple class name, a colon and the value to standard output; a null obj
     * throws NullPointerException.
     */
    static public void printLog(final Object obj, final String _val)
    {
        String val = _val;
        String str = obj.getClass().getName();

        // Keeps the text after the last dot, for example "a.b.Foo" becomes "Foo"; a name without a
        // dot gives lastIndexOf -1, so the whole name is kept.
        str = str.substring(str.lastIndexOf('.') + 1);

        System.out.println(str + ": " + val);
    }

    public int getLayer()
    {
        // The layer is fixed at 0 for every proxy.
        return 0;
    }

    public StatusItemPanel getAttachment()
    {
        // The attachment is read back from the delegate's getFocusTarget, not from a field of this
        // proxy.
        return delegate.getFocusTarget();
    }

    public void setAttachment(StatusItemPanel panel)
    {
        // The panel is handed to the delegate's setLayoutModel; the proxy keeps no copy.
        delegate.setLayoutModel(panel);
    }

    public void setFixedSize(final boolean fixedSize)
    {
        // The flag is stored first so that packFrame and setPendingSize see the new value.
        this.fixedSize = fixedSize;
        delegate.setBordered(fixedSize);
    }

    public void setPendingSize(final boolean size)
    {
        // Ignored while fixedSize is false: neither pendingSize nor the delegate's decorated state
        // changes.
        if (fixedSize)
        {
            pendingSize = size;

            delegate.setDecorated(size);
        }
    }

    public static void forwardEvent(FrameProxy f, PropertyChangeEvent evt)
    {
        // Static way into the private dispatch, used by PropertyForwarder to deliver the
        // re-sourced event.
        f.dispatchPropertyChange(evt);
    }

    public static Component setFocusOwner(FrameProxy f, Component c)
    {
        // Assigns and returns the component; the focus tracker calls it with a non-null target
        // only.
        return (f.focusOwner = c);
    }

    //~ Inner Classes --------------------------------------------------------

    private static class PropertyForwarder
        implements PropertyChangeListener
    {
        /**
         * The proxy whose listeners receive the forwarded events and which becomes their source.
         */
        private FrameProxy owner;

        //~ Constructors -----------------------------------------------------

        public PropertyForwarder(final FrameProxy owner)
        {
            super();

            this.owner = owner;
        }

        //~ Methods ----------------------------------------------------------

        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            // A new event is built so that listeners see the proxy, not the delegate, as source;
            // name and old and new values are copied unchanged.
            PropertyChangeEvent event =
                new PropertyChangeEvent(owner, evt.getPropertyName(),
                    evt.getOldValue(), evt.getNewValue());

            // The propagation id is carried over so listeners can relate the copy to the original
            // event.
            event.setPropagationId(evt.getPropagationId());

            FrameProxy.forwardEvent(owner, event);
        }
    }

    //~ Inner Classes --------------------------------------------------------

    private static class ResizeMoveAdapter
        extends ComponentAdapter
    {
        /**
         * The proxy passed to the handler on every callback.
         */
        private FrameProxy       owner;
        private ToolStackListener handler;

        //~ Constructors -----------------------------------------------------

        public ResizeMoveAdapter(final FrameProxy owner,
            final ToolStackListener handler)
        {
            super();

            this.owner = owner;
            this.handler = handler;
        }

        //~ Methods ----------------------------------------------------------

        @Override
        public void componentResized(final ComponentEvent e)
        {
            // A resize of the delegate is reported to the handler as onLevelAdded with the proxy.
            handler.onLevelAdded(owner);
        }

        @Override
        public void componentMoved(final ComponentEvent evt)
        {
            // A move of the delegate is reported to the handler as onLevelRemoved; shown and
            // hidden events keep ComponentAdapter's empty defaults.
            handler.onLevelRemoved(owner);
        }
    }
}
