package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** BoardEventAdapter is a default implementation of the BoardListener interface. */

public class BoardEventAdapter implements BoardListener {
    
    /**
     * Registers under the BoardListener key and returns this for chaining, or null if
     * BoardListenerException is thrown.
     */
    public BoardEventAdapter register() {
        try {
            SchedulerApp.getComponentHelper().addListener(BoardListener.class, this);
            return this;
        } catch (BoardListenerException ex) {
            return null;
        }
    }
    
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
        // getName must not be null, which excludes one-argument-constructor events. A modified
        // board also counts as recolored, so onBoardRecolored runs after onBoardModified.
        if (event.getName().equals(BoardEvent.BOARD_RECOLORED)){
            onBoardRecolored(event);
        }
        if (event.getName().equals(BoardEvent.BOARD_MODIFIED)){
            onBoardModified(event);
            onBoardRecolored(event);
        }  
    }
    
    /**
     * @see BoardListener#onSecondaryEvent(BoardEvent)
     */
    public void onSecondaryEvent(BoardEvent event) {
    }
    
    /**
     * @see BoardListener#onTertiaryEvent(BoardEvent)
     */
    public void onTertiaryEvent(BoardEvent event) {
        // Tertiary, quaternary and quinary events all go to onEventReceived; secondary events are
        // dropped.
        try {
        	onEventReceived(event);
        }
        catch (BoardListenerException x) {
        }
    }

    /**
     * @see BoardListener#onQuaternaryEvent(BoardEvent)
     */
    public void onQuaternaryEvent(BoardEvent event) {
        try {
        	onEventReceived(event);
        }
        catch (BoardListenerException x) {
        }
    }

    /**
     * @see BoardListener#onQuinaryEvent(BoardEvent)
     */
    public void onQuinaryEvent(BoardEvent event) {
        try {
        	onEventReceived(event);
        }
        catch (BoardListenerException x) {
        }
    }
    
    public void onEventReceived(BoardEvent event) {
    }
    
    public void onBoardModified(BoardEvent e) {
    }
    
    public void onBoardRecolored(BoardEvent e) {
    }
}
