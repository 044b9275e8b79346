/*
 * Wraps a top-level JFrame as a ToolWindow tied to one FrameProxy, and gives it a StatusRootPane,
 * the application's menu bar and dispose-on-close behaviour. Window events reach registered
 * StateListeners through a single, lazily created WindowListenerProxy, which passes each listener
 * a FrameHolder around the proxy. The extended state is cached and is refreshed only from window
 * state events; maximize and iconify queries read that cache. Titles are composed from a base
 * title and a subtitle. Closing marks the frame closed at once but defers the dispose itself to
 * the event queue.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ManagedFrame extends JFrame implements ToolWindow {

    private static final LogService.Log logger;

    private static final String WINDOW_MODIFIED_KEY = "windowModified";
    private static final boolean DEBUG_FRAMES = false;
    /**
     * Backs getClientProperty and putClientProperty instead of any Swing client-property store.
     */
    private HashMap clientProperties = new HashMap();
    /**
     * Created on the first setContent call and reused by every later one.
     */
    private ManagedFrame.WindowListenerProxy windowListener;
    private ImageIcon icon;
    private String baseTitle = "";
    private String subtitle = "";

    private FrameProxy app;

    private boolean unused = false;
    private boolean closed;

    /**
     * Cache of the frame's extended state, written only by refreshExtendedState.
     */
    private int extendedState;

    /**
     * setResizable here already reaches the StatusRootPane, because the JFrame constructor
     * installs the root pane through createRootPane before this body runs.
     */
    public ManagedFrame(FrameProxy appProxy, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title);
        this.app = appProxy;
        this.baseTitle = title;
        this.setResizable(resizable);
        this.installMenuBar();

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Keeps the cached extended state in step with the frame after each state change.
        this.addWindowStateListener(new WindowStateListener() {
            @Override
            public void windowStateChanged(WindowEvent e) {
                refreshState((ManagedFrame) e.getSource());
            }
        });

        this.addComponentListener(new PopupMenuDismisser());
        logger.info("Setting up frame for Macinotsh");
    }

    @Override
    public void dispose() {
        // setBordered(false) makes the window focusable again before it is released.
        this.setBordered(false);
        super.dispose();
    }

    public void installMenuBar() {
        // Any Throwable, including a missing application instance, is swallowed, so the frame is
        // still built, only without a menu bar.
        try {
            this.setJMenuBar(SchedulerApp.getInstance().createMenuBar());
        } catch (Throwable noApp) {
        }
    }

    @Override
    public void setContent(FrameProxy proxy, StateListener updater) {
        // Only the first proxy is used. Later calls add their updater to the same listener, which
        // keeps reporting the first proxy's FrameHolder.
        if (this.windowListener == null) {
            this.windowListener = new ManagedFrame.WindowListenerProxy(proxy);
            this.addWindowListener(this.windowListener);
        }

        this.windowListener.addListener(updater);
    }

    @Override
    public void removeStateListener(StateListener updater) {

        if (this.windowListener != null) {
            this.windowListener.removeListener(updater);
        }

    }

    @Override
    public Object getClientProperty(Object key) {
        return this.clientProperties.get(key);
    }

    @Override
    public Dimension getDesktopSize() {
        // Reports the size of the screen from the toolkit, not the area the frame occupies.
        return this.getToolkit().getScreenSize();
    }

    @Override
    public int getExtendedState() {
        // Returns the cached value, so right after setExtendedState it can lag behind until the
        // window state event arrives.
        return this.extendedState;
    }

    @Override
    public FrameProxy getFrame() {
        return this.app;
    }

    @Override
    public ImageIcon getIcon() {
        return this.icon;
    }

    @Override
    public JFrame getOwnerFrame() {
        return this;
    }

    @Override
    public boolean isIcon() {
        // Bit 1 is Frame.ICONIFIED.
        return (this.getExtendedState() & 1) != 0;
    }

    @Override
    public boolean isMaximum() {
        // Mask 6 is MAXIMIZED_HORIZ plus MAXIMIZED_VERT; either bit alone counts as maximized.
        return (this.getExtendedState() & 6) != 0;
    }

    @Override
    public boolean isSelected() {
        return this.isFocused();
    }

    /**
     * Turns false as soon as closeWindow marks the frame closed, before the deferred dispose has run.
     */
    @Override
    public boolean isVisible() {
        return !this.closed && super.isVisible();
    }

    @Override
    public void putClientProperty(Object key, Object value) {
        this.clientProperties.put(key, value);
        // The key must not be null here, because equals is called on it. The window-modified flag
        // is also copied onto the root pane besides being kept in the map.
        if (key.equals("windowModified")) {
            this.getRootPane().putClientProperty("windowModified", value);
        }

    }

    @Override
    public void registerKeyboardAction(ActionListener action, String actionId, KeyStroke keyStroke, int focusType) {
        this.getRootPane().registerKeyboardAction(action, actionId, keyStroke, focusType);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // setUndecorated throws once a frame is displayable, so decoration is decided only before
        // the frame is first shown. For x 100, y 50, w 200, h 100 the tested area is (-100, -50,
        // 600, 300); Math.max keeps a zero size at least 1.
        if (!this.isDisplayable()) {
            // Frames whose surroundings lie off every screen are shown without decorations
            this.setUndecorated(!SwingUtil.intersectsScreen(new Rectangle(x - w, y - h, Math.max(1, 3 * w), Math.max(1, 3 * h))));
        }

        super.setBounds(x, y, w, h);
    }

    @Override
    public void setClosed(boolean closed) {
        // Every call closes the window, whatever the flag.
        this.closeWindow();
    }

    @Override
    public void closeWindow() {
        // The steps run in this order: the frame becomes focusable and is marked closed, so
        // isVisible is already false; the menu bar is removed; focus goes to the application and
        // then to this frame; dispose runs later on the event queue, after the current handlers
        // finish.
        this.setBordered(false);
        this.closed = true;
        this.setJMenuBar(null);
        SchedulerApp.getInstance().requestFocus();
        this.requestFocus();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ManagedFrame.this.dispose();
            }
        });
    }

    @Override
    public void setTitleBar(String newSub) {
        // A null subtitle is stored as empty, so updateTitle never prints null.
        this.subtitle = newSub == null ? "" : newSub;
        this.updateTitle();
    }

    @Override
    public void setFrameIcon(ImageIcon icon) {
        this.icon = icon;
        // icon must not be null, since its image is read at once.
        this.setIconImage(icon.getImage());
    }

    @Override
    public void setIcon(boolean iconified) {
    }

    @Override
    public void setMaximum(boolean maximum) {
        // Mask 6 covers both maximized bits, so true applies MAXIMIZED_BOTH and false clears both.
        this.setExtendedFlag(maximum, 6);
    }

    @Override
    public void setSelected(boolean selected) {
        // A frame that is not visible, including one already marked closed, is only brought to the
        // front. A visible frame is shown again only when selected is true; false does nothing.
        if (!this.isVisible()) {
            this.toFront();
        } else if (selected) {
            this.setVisible(true);
        }

    }

    @Override
    public void setTitle(String title) {
        // Overriding Frame.setTitle sends every title change through updateTitle, which keeps the
        // subtitle.
        this.baseTitle = title;
        this.updateTitle();
    }

    @Override
    public StatusItemPanel getFocusTarget() {
        // The cast holds because createRootPane returns a StatusRootPane; a root pane of another
        // type set some other way would throw ClassCastException.
        return ((StatusRootPane) this.getRootPane()).getStatusItem();
    }

    @Override
    public void setLayoutModel(StatusItemPanel model) {
        ((StatusRootPane) this.getRootPane()).setStatusItem(model);
    }

    @Override
    public void setResizable(boolean resizable) {
        super.setResizable(resizable);
        this.getFocusTarget().revalidate();
    }

    @Override
    public void setBordered(boolean bordered) {
        // bordered true makes the window non-focusable and false makes it focusable.
        this.setFocusableWindowState(!bordered);
    }

    @Override
    public void setDecorated(boolean decorated) {
        // decorated maps directly onto always-on-top.
        this.setAlwaysOnTop(decorated);
    }

    @Override
    public JRootPane createRootPane() {
        return new StatusRootPane();
    }

    /**
     * With baseTitle "Plan" and subtitle "Draft" the title is "Plan - Draft". The separator is
     * dropped when either part is empty according to Utility.
     */
    private final void updateTitle() {
        String title = this.baseTitle == null ? "" : this.baseTitle;
        String sep = " - ";
        if (Utility.isEmpty(this.subtitle) || Utility.isEmpty(this.baseTitle)) {
            sep = "";
        }

        super.setTitle(title + sep + this.subtitle);
    }

    private final void refreshExtendedState() {
        this.extendedState = super.getExtendedState();
    }

    private final void setExtendedFlag(boolean flag, int mask) {
        // Clears the masked bits, then sets them when flag is true, starting from the cached
        // state: from state 1 (iconified), setMaximum(true) gives 1 & ~6 | 6 = 7.
        this.setExtendedState(this.getExtendedState() & ~mask | (flag ? mask : 0));
    }

    /**
     * Static entry point the window state listener uses to refresh the cache.
     */
    public static void refreshState(ManagedFrame self) {
        self.refreshExtendedState();
    }

    /**
     * Fans each window event out to the registered StateListeners and passes the same FrameHolder
     * every time.
     */
    private static class WindowListenerProxy implements WindowListener {

        private FrameHolder delegate;
        /**
         * The list allows duplicates: an updater added twice is notified twice, and one
         * removeListener call drops only one entry.
         */
        private ArrayList listeners = new ArrayList();

        public WindowListenerProxy(FrameProxy proxy) {
            this.delegate = new FrameHolder(proxy);
        }

        public void addListener(StateListener updater) {
            this.listeners.add(updater);
        }

        public void removeListener(StateListener updater) {
            this.listeners.remove(updater);
        }

        @Override
        public void windowClosed(WindowEvent e) {
            // Listeners are walked from the last added to the first, so a listener that removes
            // itself during the call does not cause another to be skipped.
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameClosed(this.delegate);
            }

        }

        @Override
        public void windowClosing(WindowEvent e) {
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameClosing(this.delegate);
            }
        }

        @Override
        public void windowOpened(WindowEvent e) {
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameOpened(this.delegate);
            }
        }

        @Override
        public void windowIconified(WindowEvent e) {
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameIconified(this.delegate);
            }

        }

        @Override
        public void windowDeiconified(WindowEvent e) {
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameDeiconified(this.delegate);
            }

        }

        @Override
        public void windowActivated(WindowEvent e) {
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameActivated(this.delegate);
            }

        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            int index = this.listeners.size();

            while (--index >= 0) {
                ((StateListener) this.listeners.get(index)).frameDeactivated(this.delegate);
            }

        }

        private final void logWindowEvent(WindowEvent e, String label) {
            FrameProxy.printLog(e.getSource(), label);
        }
    }

    static {
        // The logger is obtained once, when the class loads.
        logger = LogService.getInstance().getLogger(ManagedFrame.class);
    }
}
