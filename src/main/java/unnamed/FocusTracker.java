package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Allows a user to implement callbacks when the focus state is changed to
 * different components.
 * <p>
 * Once {@link #startTracking} has been called, focus changes reported by the current
 * keyboard focus manager are tracked.
 * <p>
 * When the focus manager changes, this listener unregisters from the old manager and
 * registers with the new current one.
 * <p>
 * Changes of the active window (Mac) or focus cycle root (Windows) are reported as a change
 * of the enclosing frame proxy.
 */
public class FocusTracker implements PropertyChangeListener {

    /**
     * Stays null on platforms other than Mac and Windows; equals(null) is false, so active-level
     * changes are then never reported.
     */
    private static String focusProperty;

    static {
        try {
            if ( PlatformUtils.isMac() ) {
                focusProperty = "activeWindow";
            } else if( PlatformUtils.isWindows() ){
                focusProperty = "currentFocusCycleRoot";
            } else {
                focusProperty = null;
            }
        } catch( GuardException6e ignored ) {}
    }

    /**
     * Begin watching for changes in the global focus.
     */
    public void startTracking() {
        try {
            // Registers for all properties; each call registers again, so calling it twice
            // delivers every event twice.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( this );
        } catch( GuardException6e ignored ) {}
    }

    /**
     * Cancel watching for changes in the global focus, but only for the current focus manager.
     */
    public void trackCurrent() {
        try {
            stopTracking( KeyboardFocusManager.getCurrentKeyboardFocusManager() );
        } catch( GuardException6e ignored ) {}
    }

    public void propertyChange(PropertyChangeEvent evt) {try{
        String property = evt.getPropertyName();
        // The event source is the manager that fired; this listener leaves it and registers with
        // whichever manager is now current.
        if( property.equals( "managingFocus" ) ) {
            // The current manger may have changed ...
            stopTracking( (KeyboardFocusManager)evt.getSource() );
            startTracking();
        } else if( property.equals( focusProperty ) ) {
            // Report the change of the enclosing frame proxies.
            onActiveLevelChanged( SwingUtil.findAncestor( (Component)evt.getOldValue(), FrameProxy.class ), SwingUtil.findAncestor( (Component)evt.getNewValue(), FrameProxy.class ) );
        }
        else if( property.equals( "focusOwner" ) ) {
        	onFocusOwnerChanged( (Component)evt.getOldValue(), (Component)evt.getNewValue() );
        }
        else if( property.equals("permanentFocusOwner" ) ) {
        	onPermanentFocusChanged( (Component)evt.getOldValue(), (Component)evt.getNewValue() );
        }
    } catch( GuardException6e ignored ) {}}
    
    /**
     * Does nothing here; subclasses override it.
     */
    public void onFocusOwnerChanged( Component old, Component current ) {
    	// Use for notification of owner change.
    }

    public void onPermanentFocusChanged( Component old, Component current ) {
    	// Use for notification of permanent vs. transient focus gain.
    }
    
    /**
     * Does nothing here; subclasses override it to receive the enclosing frame proxies of the old
     * and new focus.
     */
    public void onActiveLevelChanged( FrameProxy old, FrameProxy current ) {}

    private final void stopTracking(KeyboardFocusManager focusManager) {
        try {
            focusManager.removePropertyChangeListener( this );
        } catch( GuardException6e ignored ) {}
    }
}
