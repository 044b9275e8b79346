package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Passes the default format to a listener when a format is added.
 */
public class DefaultFormatListener extends Registration {
    
    // Instance Variables ---------------------------------------------------
    
    /** Target listener. */
    private ItemsListener target;
    
    // Constructors ---------------------------------------------------------
    
    /**
     * Create a default format listener.
     *
     * @param model Method target.
     */
    public DefaultFormatListener(
            final ItemsListener model) {
        super();
        
        target = model;
    }
    
    // Methods --------------------------------------------------------------
    
    // *** stripAdded                      ***
    /**
     * Handle creation of a new format.
     *
     * @param evt Item.
     */
    @Override
    public void stripAdded(
            final CalendarFormatEvent evt) {
        // Every added format resends the current default, whether or not it changed.
        refresh();
    }
    
    // *** refresh                         ***
    /**
     * Pass the current default format to the target.
     */
    public void refresh() {
        try {
            // The target receives null when there is no default format.
            target.itemsChanged(
                    SchedulerApp.getDocument().getController()
                    .getDefaultFormat());
        } catch (final DefaultFormatListenerException rx) {
            // Something freaky happened.
        }
    }
    
}
