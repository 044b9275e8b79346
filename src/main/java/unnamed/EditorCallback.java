package unnamed;

/**
 * Also a SettingsListener, so implementers provide those callbacks as well as these five layout
 * events.
 */
public interface EditorCallback extends SettingsListener
{
	/**
	 * Called when the action is typically started.
	 *
	 * @param 	   layout Running layout
	 */
	 void onStart(StripEdit  layout);
	
	/**
	 * Called when the action is typically stopped.
	 *
	 * @param 	   layout Running layout
	 */
	 void onStop(StripEdit  layout);
	
	/**
	 * Called when the action is typically paused.
	 *
	 * @param 	   layout Running layout
	 */
	 void onPause(StripEdit layout);
	
	/**
	 * Called when the action is typically resumed.
	 *
	 * @param 	   layout Running layout
	 */
	 void onResume(StripEdit layout);
	
	/**
	 * Called when the layout finishes, whether completed or cancelled.
	 *
	 * @param 	   layout Running layout
	 */
	 void onFinish(StripEdit  layout);
}
