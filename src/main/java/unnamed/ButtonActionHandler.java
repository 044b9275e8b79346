package unnamed;

/**
 * Dispatches mode actions to {@link ModeListener} targets.
 */
public class ButtonActionHandler extends StripEvent {
	
	/**
	 * Action that reloads the target.
	 */
	public static final int ACTION_ONE = 1;
	
	/**
	 * Action that changes the target's mode to {@link #ACTION_TWO}.
	 */
	public static final int ACTION_TWO = 2;
	
	/**
	 * Action that changes the target's mode to {@link #ACTION_THREE}.
	 */
	public static final int ACTION_THREE = 3;
	
	/**
	 * Creates the handler.
	 */
	public ButtonActionHandler() {
		
		super( new Object() );
	}
	
	/**
	 * Dispatches the message to the target.
	 * @param target The target that receives the action.
	 * @param msgID The action to be performed.
	 * @param data The event data; not used.
	 * @see SettingsListener
	 */
	@Override
	public void dispatch(SettingsListener target, int msgID, StripEvent data) {

		try {
			// Only ModeListener targets are handled. Other targets and unknown ids are ignored,
			// and data is never read.
			if(target instanceof ModeListener) {
				ModeListener aListener = (ModeListener)target;
		
				//Checks the id and determines how to dispatch the message.
				switch(msgID) {
					case ACTION_ONE:
						aListener.onReload();
	
						break;
	
					case ACTION_TWO:
						// The action id itself is passed as the mode, so modes 2 and 3 equal
						// ACTION_TWO and ACTION_THREE.
						aListener.onModeChange(ACTION_TWO);
	
						break;
	
					case ACTION_THREE:
						aListener.onModeChange(ACTION_THREE);
	
						break;
				}
			}
		}
		catch(ResourceException e) {
		}
	}
	
}
