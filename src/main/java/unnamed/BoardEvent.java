package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** BoardEvent stores information about stripboard events. */

public class BoardEvent extends StripEvent {
    /** Named event kind. */
    public static final int KIND_BOARD = 1;
    /** A board window is closing. */
    public static final int KIND_WINDOW_CLOSING = 2;
    /** A board became active where none was. */
    public static final int KIND_FIRST_ACTIVATED = 3;
    /** No board is active any longer. */
    public static final int KIND_ACTIVE_CLEARED = 4;
    /** Another board replaced the active one. */
    public static final int KIND_ACTIVE_SWITCHED = 5;
    
    /** Current index change event name. */
    public static final String CURRENT_INDEX_CHANGED =  "CurrentIndexChanged";
    /** Board add event name. */
    public static final String BOARD_ADDED =  "BoardAdded";
    /** Board removal event name. */
    public static final String BOARD_REMOVED = "BoardRemoved";
    /** Board active status event name. */
    public static final String BOARD_ACTIVE = "BoardActive";
    /** A board was modified. */
    public static final String BOARD_MODIFIED = "BoardModified";
    /** One or more boards were recolored. */
    public static final String BOARD_RECOLORED = "BoardRecolored";
	

    /**
     * Convenience method for posting commonly used board events.
     */
    public static void post(Object source, String name, Object oldValue, Object newValue) {
        try {
            // Posted events always use KIND_BOARD, so listeners receive them through onNamedEvent.
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, KIND_BOARD, new BoardEvent(source, name, oldValue, newValue));
        }
        catch (EventPostException x) {
        }
    }
    
    /**
     * Routes to one BoardListener method by kind. Other listener types, other event types and
     * unknown kinds are ignored.
     */
    public void dispatch(SettingsListener listener, int type, StripEvent event) {
        try {
            if (listener instanceof BoardListener && event instanceof BoardEvent) {
                BoardListener boardListener = (BoardListener)listener;
                BoardEvent boardEvent = (BoardEvent)event;
                
                // Each KIND constant maps to exactly one callback; a new kind needs both a
                // constant and a case here.
                switch (type) {
                case KIND_BOARD:
                    boardListener.onNamedEvent(boardEvent);
                    break;
                case KIND_WINDOW_CLOSING:
                    boardListener.onBoardWindowClosing(boardEvent);
                    break;
                case KIND_FIRST_ACTIVATED:
                    boardListener.onFirstBoardActivated(boardEvent);
                    break;
                case KIND_ACTIVE_CLEARED:
                    boardListener.onActiveBoardCleared(boardEvent);
                    break;
                case KIND_ACTIVE_SWITCHED:
                    boardListener.onActiveBoardSwitched(boardEvent);
                    break;
                }
            }
        }
        catch (EventPostException x) {
        }
    }

    /** BoardEvent base constructor. */
    public BoardEvent(Object source) {
        // Name, old value and new value stay null, so BoardEventAdapter.onNamedEvent cannot take
        // such an event.
        this(source, null, null, null);
    }

    /** Creates a new BoardEvent. */
    public BoardEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source);
        this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
    }
    
    public String getName() {
        return this.name;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    private String name;
	private Object newValue;
    private Object oldValue;    
}
