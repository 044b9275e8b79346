/*
 * Carries a calendar change (name, tag, data and an optional owning CalendarModel) and routes it
 * to listeners by numeric id. dispatch checks the listener against two interfaces in turn. An
 * ItemChangeListener gets an onItem callback for ids 2 to 5, and an ElementListener gets a handle
 * callback for ids 2, 3, 5, 6 and 7. Each delivery is followed by an info log line. A
 * PaintException4 raised while delivering is rethrown as an IllegalStateException that names the
 * id.
 */
package unnamed;

public class CalendarEvent extends StripEvent {

    /**
     * Event ids passed to dispatch; each one selects which listener callback runs.
     */
    public static final int ADDED = 2;
    public static final int REMOVED = 3;
    public static final int EDITED = 4;
    public static final int ACTIVE_CHANGED = 5;
    public static final int DEFAULT_REPLACED = 6;
    public static final int REPLACED = 7;
    /**
     * Shared by all instances; it stays null if getLogger throws PaintException4 in the static
     * block.
     */
    private static LogService.Log LOG;
    private String name;
    private Object data;
    private Object tag;
    private CalendarModel owner = null;

    static {
        try {
            LOG = LogService.getInstance().getLogger(CalendarEvent.class);
        } catch (PaintException4 e) {
        }
    }

    /**
     * Delivers this calendar event to the listener according to the event id
     * and logs the change.
     */
    @Override
    public void dispatch(SettingsListener listener, int id, StripEvent event) {
        try {
            // Ids without a case here, such as 6 and 7, deliver nothing to this listener type and
            // move on to the next check.
            if (listener instanceof ItemChangeListener && event instanceof CalendarEvent) {
                ItemChangeListener model = (ItemChangeListener) listener;
                CalendarEvent calendarEvent = (CalendarEvent) event;
                switch (id) {
                    case ADDED:
                        model.onItemAdded(calendarEvent);
                        CalendarEvent.LOG.info("Calender Added");
                        break;

                    case REMOVED:
                        model.onItemRemoved(calendarEvent);
                        CalendarEvent.LOG.info("Calender Removed");
                        break;
                    case EDITED:
                        model.onItemChanged(calendarEvent);
                        CalendarEvent.LOG.info("Calender Edited");
                        break;

                    case ACTIVE_CHANGED:
                        model.onItemMoved(calendarEvent);
                        CalendarEvent.LOG.info(" Active Calender Changed");
                        break;
                }
            }
            // Runs independently of the block above, so a listener implementing both interfaces is
            // called twice. EDITED has no case here, so it reaches the default and throws
            // AssertionError, like any other unlisted id.
            if (listener instanceof ElementListener && event instanceof CalendarEvent) {
                ElementListener view = (ElementListener) listener;
                CalendarEvent calendarEvent = (CalendarEvent) event;
                switch (id) {
                    case ADDED:
                        view.handleAdded(calendarEvent);
                        CalendarEvent.LOG.info("Calender Added");
                        break;

                    case REMOVED:
                        view.handleUpdated(calendarEvent);
                        CalendarEvent.LOG.info("Calender Removed");
                        break;

                    case ACTIVE_CHANGED:
                        view.handleMoved(calendarEvent);
                        CalendarEvent.LOG.info("Active Calender Changed");
                        break;

                    case DEFAULT_REPLACED:
                        view.handleSelected(calendarEvent);
                        CalendarEvent.LOG.info(" Default Calender Replaced");
                        break;

                    case REPLACED:
                        view.handleRemoved(calendarEvent);
                        CalendarEvent.LOG.info("Calender Replaced");
                        break;

                    default:
                        throw new AssertionError("Unexpected CalendarEvent type");
                }
            }
        } catch (PaintException4 e) {
            // Keeps the original exception as the cause and adds the id, so the failing branch can
            // be identified.
            throw new IllegalStateException("Calendar event dispatch failed for id " + id, e);
        }
    }

    /**
     * Constructor
     */
    public CalendarEvent(Object source) {
        this(source, null, null, null);
    }

    /**
     * Constructor
     */
    public CalendarEvent(Object source, CalendarModel owner) {
        // name, tag and data stay null; only the owner is set, after the delegated constructor
        // returns.
        this(source, null, null, null);
        this.owner = owner;
    }

    /**
     * Constructor
     */
    public CalendarEvent(Object source, String name, Object tag, Object data) {
        // source goes to StripEvent; name, tag and data may each be null.
        super(source);
        this.name = name;
        this.tag = tag;
        this.data = data;
    }

    /**
     * Method to get the value name
     * @return the value of name
     */
    public String getName() {
        return name;
    }

    /**
     * Method to get the value data
     * @return the value of data
     */
    public Object getData() {
        return data;
    }

    /**
     * Method to get the value tag
     * @return the value of tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Method to get the value owner
     * @return the value of owner
     */
    public CalendarModel getOwner() {
        return owner;
    }
}
