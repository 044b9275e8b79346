package unnamed;

public abstract class AbstractSelectionAction extends ToolbarAction
 implements
 ModelAware {
	public AbstractSelectionAction(String titleKey, String key, String iconPath) {
		super(titleKey, key, iconPath);
	}

	/**
	 * The strips of the previously stored selection are deactivated before the new state replaces
	 * it under STRIP_VIEW_PACKET.
	 */
	public SelectionState createSelection(int type) {
		SelectionState previous
		 = (SelectionState) AppState.getInstance()
		 .getValue(StoreKey.STRIP_VIEW_PACKET);

		if (previous != null)
			ScheduleTaskUtils.deactivateTasks(previous
			 .itemsOf(StripView3.class));

		ActionContext context = this.getHost();
		SelectionState state
		 = new SelectionState(context.getSelection3(), context
		 .getBoardType(), ScheduleTaskUtils.getSortedTasks(context), type);
		AppState.getInstance().setValue(state, StoreKey.STRIP_VIEW_PACKET);
		return state;
	}
}
