package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Change event for a schedule item. It carries either a category or a primary and secondary text,
 * depending on which constructor built it.
 */
public class ScheduleItem extends StripEvent {
    //
    // Action Constants
    //
    /** Action constant for an added item */
    public static final int ITEM_ADDED = 1;

    /** Action constant for a removed item */
    public static final int ITEM_REMOVED = 2;

    /** Action constant for a changed item */
    public static final int ITEM_CHANGED = 3;

    private final Category context;
    private String primaryText;
    private String secondaryText;

    @Override
    public void dispatch(SettingsListener listener, int action, StripEvent stripEvent) {
        // Other listener or event types are ignored, so one dispatch call can serve a mixed
        // listener list.
        if(listener instanceof ScheduleListener && stripEvent instanceof ScheduleItem) {
            ScheduleListener cl = (ScheduleListener) listener;
            ScheduleItem event = (ScheduleItem) stripEvent;
            
            switch (action) {
                case ITEM_ADDED:
                    cl.onItemAdded(event); 
                    break;
                
                case ITEM_REMOVED:
                    cl.onItemRemoved(event); 
                    break;
                
                case ITEM_CHANGED:
                    cl.onItemChanged(event); 
                    break;
                
                // Unknown action codes are dropped silently rather than reported.
                default:
                    break;
            }
        }
    }


    //
    // Constructors
    //

    /**
     * Constructs a StripEvent for the object source with the subject context
     * @param source event source; the application is used when it is null
     * @param subject category the event is about
     */
    public ScheduleItem(Object source, Category subject) {
        // A null source falls back to the application instance.
        super(null != source ? source : SchedulerApp.getInstance());
        this.context = subject;
    }

    /**
     * Constructs a StripEvent for the object source with the specified description
     * and secondary description
     * @param source event source; the application is used when it is null
     * @param description primary text
     * @param secondaryDescription secondary text
     */
    public ScheduleItem(Object source, String description, String secondaryDescription) {
        // Text-only items have a null context, so callers of getContext must allow for that.
        this(source, null);
        primaryText = description;
        secondaryText = secondaryDescription;
    }

    //
    // Public Instance Methods
    //

    public Category getContext() {
        return context;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

}
