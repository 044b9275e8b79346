package unnamed;

/**
 * Defines the interface that strip board listeners must
 * implement to be notified of changes to the state of the board.
 *
 */
public interface BoardListener extends SettingsListener {
    /**
	 * Called for a named board event.
	 * 
	 * @param boardEvent
	 *            A <code>BoardEvent</code> containing the event information.
	 */
	public void onNamedEvent( BoardEvent boardEvent );
	/**
	 * BoardEvent.dispatch calls these for KIND_WINDOW_CLOSING through KIND_ACTIVE_SWITCHED, one callback per
	 * kind.
	 */
	void onBoardWindowClosing(BoardEvent event);
	void onFirstBoardActivated(BoardEvent event);
	void onActiveBoardCleared(BoardEvent event);
	void onActiveBoardSwitched(BoardEvent event);
}
