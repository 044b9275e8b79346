/*
 * Gives empty defaults for every BoardListener callback, so a subclass overrides only what it
 * needs. register and unregister add this instance to, or remove it from, the component helper's
 * BoardListener list. Named events are routed by their name to onBoardModified and
 * onBoardRecolored. The active-board callbacks all converge on onEventReceived.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** BoardEventAdapter is a default implementation of the BoardListener interface. */

public class BoardEventAdapter implements BoardListener {
    
    /**
     * Returns this so the call can be chained after construction. A null result means the helper
     * threw BoardListenerException.
     */
    public BoardEventAdapter register() {
        try {
            SchedulerApp.getComponentHelper().addListener(BoardListener.class, this);
            return this;
        } catch (BoardListenerException ex) {
            return null;
        }
    }
    
    /**
     * Returns this on success, or null if the helper threw BoardListenerException.
     */
    public BoardEventAdapter unregister() {
        try {
            SchedulerApp.getComponentHelper().removeListener(BoardListener.class, this);
            return this;
        } catch (BoardListenerException ex) {
            return null;
        }
    }
    
    /**
     * @see BoardListener#onNamedEvent(BoardEvent)
     */
    public void onNamedEvent(BoardEvent event) {
        // Precondition: the event name must be non-null, because equals is called on it. Events
        // built with the one-argument constructor have a null name.
        if (event.getName().equals(BoardEvent.BOARD_RECOLORED)){
            onBoardRecolored(event);
        }
        // A modification also counts as a recolor. onBoardModified runs first, then
        // onBoardRecolored, so an override of only onBoardRecolored still sees modified boards.
        // The two names differ, so at most one branch runs.
        if (event.getName().equals(BoardEvent.BOARD_MODIFIED)){
            onBoardModified(event);
            onBoardRecolored(event);
        }  
    }
    
    /**
     * @see BoardListener#onBoardWindowClosing(BoardEvent)
     */
    public void onBoardWindowClosing(BoardEvent event) {
    }
    
    /**
     * @see BoardListener#onFirstBoardActivated(BoardEvent)
     */
    public void onFirstBoardActivated(BoardEvent event) {
        // The three active-board events all go to onEventReceived; board-window-closing events are
        // dropped.
        try {
        	onEventReceived(event);
        }
        catch (BoardListenerException x) {
        }
    }

    /**
     * @see BoardListener#onActiveBoardCleared(BoardEvent)
     */
    public void onActiveBoardCleared(BoardEvent event) {
        try {
        	onEventReceived(event);
        }
        catch (BoardListenerException x) {
        }
    }

    /**
     * @see BoardListener#onActiveBoardSwitched(BoardEvent)
     */
    public void onActiveBoardSwitched(BoardEvent event) {
        try {
        	onEventReceived(event);
        }
        catch (BoardListenerException x) {
        }
    }
    
    /**
     * Shared hook for the three active-board callbacks. The dispatch kind is not passed along, so
     * an override can tell them apart only from the event's name and values.
     */
    public void onEventReceived(BoardEvent event) {
    }
    
    /**
     * Reached from onNamedEvent; both this hook and onBoardRecolored do nothing until overridden.
     */
    public void onBoardModified(BoardEvent e) {
    }
    
    public void onBoardRecolored(BoardEvent e) {
    }
}
