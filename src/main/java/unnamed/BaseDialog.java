/*
 * JDialog that holds back hide and dispose requests while it is visible, modal and not focused,
 * once any of its components has held keyboard focus. A focus-owner listener on the
 * KeyboardFocusManager turns this guard on. When focus comes back to the dialog or to a component
 * inside it, the listener takes the deferred request and runs it on the event dispatch thread.
 * Every constructor resolves a JFrame owner, then registers that listener and the dialog with
 * WindowRegistry. keepSizeOnResize can optionally hold the dialog's top, height and minimum width.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BaseDialog extends JDialog {

    private static final boolean ENABLE_FOCUS_GUARD = false;
    private static final boolean DEFAULT_FOCUS_GUARD = true;

    /**
     * Fires for both focusOwner and permanentFocusOwner changes anywhere in the application, so it
     * acts only when the new owner is this dialog or a component inside it.
     */
    private PropertyChangeListener focusListener = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent evt) {
            Object target = evt.getNewValue();
            if( !(target instanceof Component) )
                return;

            Runnable actionToPerform = null;
            // The lock taken here is the listener object, because this inside the anonymous class
            // refers to the listener rather than to the dialog.
            synchronized( this ) {
                // Focus landing on the dialog window itself releases a deferred request only when
                // the guard is already on. A non-window component inside the dialog gaining focus
                // turns the guard on first.
                if( target == BaseDialog.this && isFocusGuardActive(BaseDialog.this) ) {
                    actionToPerform = pendingActionOf(BaseDialog.this);
                } else if( !(target instanceof Window) && SwingUtilities.windowForComponent((Component)target) == BaseDialog.this ) { // Yes, "==" because we're asking if even one component of the dialog has focus.
                    // Use of keyboard focus now allowed.
                    setFocusGuardActive(BaseDialog.this, true);
                    actionToPerform = pendingActionOf(BaseDialog.this);
                } else 
                    return;
            }

            // A null action means nothing was pending. Off the event dispatch thread the action
            // runs through invokeAndWait, and any interruption or exception thrown by the action
            // is swallowed.
            if( actionToPerform != null ) {
                if( SwingUtilities.isEventDispatchThread() ) {
                    actionToPerform.run();
                } else {
                    try {
                        SwingUtilities.invokeAndWait( actionToPerform );
                    } catch(InterruptedException e) {
                    } catch(java.lang.reflect.InvocationTargetException e) {
                    }
                }
            }
        }
    };

    /** Set once a component inside this dialog has held keyboard focus. */
    private boolean focusGuardActive;

    /** dispose() was called while focusGuard is active. */
    private boolean disposePending;

    /** setVisible(false) was called while focusGuard is active. */
    private boolean hidePending;

    private static final LogService.Log LOG;

    static {
        // If the logger lookup throws GuardException5x, the exception is swallowed and LOG is set
        // to null.
        LogService.Log l = null;
        try {
            l = LogService.getInstance().getLogger(BaseDialog.class);
        } catch (GuardException5x e) {
        }
        LOG = l;
    }

    public BaseDialog() {
        this((FrameProxy) null);
    }

    public BaseDialog(boolean modal) {
        this((FrameProxy) null, modal);
    }

    public BaseDialog(BaseDialog dialog) {
        super(dialog);
        installFocusListeners();
    }

    public BaseDialog(FrameProxy frame) {
        super(ownerFrameOfProxy(frame));
        installFocusListeners();
    }

    public BaseDialog(JComponent component) {
        super(ownerFrameOf(component));
        installFocusListeners();
    }

    public BaseDialog(BaseDialog dialog, boolean modal) {
        super(dialog, modal);
        installFocusListeners();
    }

    public BaseDialog(FrameProxy frame, boolean modal) {
        super(ownerFrameOfProxy(frame), modal);
        installFocusListeners();
    }

    public BaseDialog(JComponent component, boolean modal) {
        super(ownerFrameOf(component), modal);
        installFocusListeners();
    }

    public void centerOnOwner() {
        try {
            DisplayUtils.centerDialogOnWindow(getOwner(), this);
        } catch( GuardException5x ignored ) {}
    }

    /**
     * While shouldDeferDispose holds, the call only records disposePending. The focus listener
     * calls dispose again when focus returns, and only then are the listeners removed and the
     * window released.
     */
    public void dispose() {
        synchronized(this) {
            if( shouldDeferDispose() ) {
                disposePending = true;
                return;
            }
        }

        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focusManager.removePropertyChangeListener("permanentFocusOwner", focusListener);
        focusManager.removePropertyChangeListener("focusOwner", focusListener);
        super.dispose();
    }

    /**
     * Showing an already visible dialog does nothing. Showing it while a hide is pending just
     * cancels that hide. A hide requested while shouldDeferDispose holds is recorded instead of
     * being carried out.
     */
    public void setVisible(boolean visible) {
        try {
            if( visible ) {
                if( isVisible() )
                    return;
                if( consumeDeferredHide() )
                    return;
            } else {
                if( deferHide() )
                    return;
            }

            // Let superclass handle it.
            super.setVisible(visible);
        } catch( GuardException5x ignored ) {}
    }

    private final boolean deferHide() {
        synchronized(this) {
            if( shouldDeferDispose() ) {
                hidePending = true;
                return true;
            }
            return false;
        }
    }

    private final boolean consumeDeferredHide() {
        synchronized(this) {
            if( hidePending ) {
                hidePending = false;
                return true;
            }
            return false;
        }
    }

    private final void installFocusListeners() {
        try {
            KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            focusManager.addPropertyChangeListener("permanentFocusOwner", focusListener);
            focusManager.addPropertyChangeListener("focusOwner", focusListener);
            WindowRegistry.register(BaseDialog.this);
            LOG.info( "Acme dialog" );
        } catch( GuardException5x ignored ) {}
    }

    /**
     * True only when all four conditions hold: the guard is on, and the dialog is visible, modal
     * and not the focused window. A non-modal dialog is therefore always hidden or disposed at
     * once.
     */
    private final boolean shouldDeferDispose() {
        return (focusGuardActive && isVisible() && isModal() && !isFocused());
    }

    private final String describe() {
        return String.valueOf(this);
    }

    private static JFrame ownerFrameOf(JComponent component) {
        try {
            return frameOrApp( SwingUtilities.windowForComponent(component) );
        } catch( GuardException5x ignored ) {
            return null;
        }
    }

    /**
     * Uses the proxy's frame, or WindowRegistry.findFirst(1) when the proxy is null, and hands the
     * result to frameOrApp.
     */
    private static JFrame ownerFrameOfProxy(FrameProxy fp) {
        try {
        Window owner;
            if( fp != null )
                owner = fp.getFrame();
            else
                owner = WindowRegistry.findFirst(1);
            return frameOrApp(owner);
        } catch( GuardException5x ignored ) {
            return null;
        }
    }

    /**
     * Falls back to SchedulerApp.getInstance() when the window is not a JFrame, including null, or
     * when the MacintoshDebug_appOwnsDialogs setting is true. Returns null if GuardException5x is
     * thrown.
     */
    private static JFrame frameOrApp(Window frame) {
        try {
            if( AppSettings.getBooleanProperty("MacintoshDebug_appOwnsDialogs", false) || !(frame instanceof JFrame) ) {
                // Fall back to the application frame as owner.
                return SchedulerApp.getInstance();
            }
            return (JFrame) frame;
        } catch( GuardException5x ignored ) {
            return null;
        }
    }

    /**
     * Reads and clears both flags under the dialog's lock, so each deferred request is handed out
     * only once. Dispose takes priority: when both flags are set, only a dispose runnable is
     * returned and the hide is dropped.
     */
    private final Runnable takePendingAction() {
        final boolean hide;
        final boolean dispose;

        synchronized(this) {
            hide = hidePending;
            dispose = disposePending;
            hidePending = disposePending = false;
        }

        if( dispose ) {
            return new Runnable() {
                public void run() {
                    try {
                        dispose();
                    } catch( GuardException5x ignored ) {}
                }
            };
        }
        if( hide ) {
            return new Runnable() {
                public void run() {
                    try {
                        setVisible(false);
                    } catch( GuardException5x ignored ) {}
                }
            };
        }
        return null;
    }

    /**
     * Call this once the dialog has its intended size. The listener records getPreferredSize and
     * getBounds when it is created and measures every later change against those values.
     */
    public void keepSizeOnResize() {
        try {
            addComponentListener(
                new ComponentAdapter() {
                    public Dimension preferredSize = getPreferredSize();
                    public Rectangle bounds = getBounds();

                    public void componentResized(ComponentEvent e) {
                        int x = bounds.x, y = bounds.y, h = bounds.height;
                        int lx = getX(), w = getWidth();

                        // Example: preferred width 300, recorded x=100, y=50, height 200. Dragging
                        // the left edge to x=150 with width 250 gives d=50, so lx becomes 100 and
                        // w becomes 300, and setBounds(100, 50, 300, 200) puts the left edge back.
                        // Dragging the right edge leaves lx equal to x, so only the width grows
                        // back.
                        if( w < preferredSize.width || getHeight() != h ) {
                            int d = preferredSize.width - w;

                            if( d > 0 && lx != x ) { // If we've been resized smaller ...
                                lx -= d;    // scootch the left side out to meet preferred width ...
                            }
                            w += Math.max(0, d);    // and enlarge to meet preferred width.

                            setBounds(lx, y, w, h);
                        }

                        // The accepted bounds become the new reference, so a width larger than the
                        // preferred width is kept.
                        bounds.setBounds(lx, y, w, h);
                    }

                    // A move that also changed the size restores the recorded bounds. A pure move
                    // only updates the recorded location.
                    public void componentMoved(ComponentEvent e) {
                        if( getWidth() != bounds.width || getHeight() != bounds.height )
                            setBounds(bounds);
                        else
                            bounds.setLocation( getX(), getY() );
                    }
                }
            );
        } catch( GuardException5x ignored ) {}
    }

    /**
     * Returns the value just assigned, or false if GuardException5x is thrown.
     */
    public static boolean setFocusGuardActive(BaseDialog baseDialog, boolean focusGuardActive) {
        try {
            return baseDialog.focusGuardActive = focusGuardActive;
        } catch( GuardException5x ignored ) {
            return false;
        }
    }

    public static boolean isFocusGuardActive(BaseDialog baseDialog) {
        return baseDialog.focusGuardActive;
    }

    /**
     * Consumes the pending request. A second call returns null until another hide or dispose is
     * deferred.
     */
    public static Runnable pendingActionOf(BaseDialog baseDialog) {
        return baseDialog.takePendingAction();
    }
}
