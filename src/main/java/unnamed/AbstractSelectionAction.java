/*
 * Base for toolbar actions that publish strips on the application clipboard: createSelection
 * passes the strips of any earlier packet to deactivateTasks, then stores and returns a
 * DragPayload of the host's stripboard, board type and sorted tasks, tagged with the caller's
 * type.
 */
package unnamed;

public abstract class AbstractSelectionAction extends ToolbarAction
 implements
 SelectionModelAware {
	public AbstractSelectionAction(String titleKey, String key, String iconPath) {
		super(titleKey, key, iconPath);
	}

	public DragPayload createSelection(int type) {
		DragPayload previous
		 = (DragPayload) ApplicationClipboard.getInstance()
		 .getValue(TransferType.STRIP_VIEW_PACKET);

		if (previous != null)
			ScheduleTaskUtils.deactivateTasks(previous
			 .itemsOf(StripView3.class));

		ActionContext context = this.getHost();
		DragPayload state
		 = new DragPayload(context.getStripboard(), context
		 .getBoardType(), ScheduleTaskUtils.getSortedTasks(context), type);
		ApplicationClipboard.getInstance().setValue(state, TransferType.STRIP_VIEW_PACKET);
		return state;
	}
}
