package unnamed;

/**
 *	RedFlagEventAdapter
 *
 *	Forwards EditorCallback events to a RedFlagEntryDialog.
 */
public class RedFlagEventAdapter implements EditorCallback {

	private RedFlagEntryDialog handler = null;

	
	/**
	 * Constructor for RedFlagEventAdapter.
	 */
	public RedFlagEventAdapter(RedFlagEntryDialog dialog) {
		super();
		handler = dialog;
	}

	@Override
	public void onElementCreated(StripEdit pan) {
		try {
			// Each callback passes the strip's target to one handler method. A RedFlagException2
			// is dropped silently; other exceptions reach the caller.
			handler.syncCategory(pan.getTarget());
		} catch (RedFlagException2 ex) {
		}
	}

	@Override
	public void onElementChanged(StripEdit pan) {
		try {
			handler.onElementChanged(pan.getTarget());
		} catch (RedFlagException2 ex) {
		}
	}

	@Override
	public void onElementDeleted(StripEdit pan) {
		try {
			handler.onElementDeleted(pan.getTarget());
		} catch (RedFlagException2 ex) {
		}
	}

	/**
	 * Category type and reorder events are ignored.
	 */
	@Override
	public void onCategoryTypeChanged(StripEdit pan) {
		// Empty method!
	}

	@Override
	public void onElementsReordered(StripEdit pan) {
		// Empty method!
	}

}
