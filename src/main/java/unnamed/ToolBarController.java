package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Keeps the toolbar of a strip editor window in step with the open schedule: while registered it
 * listens for board events, and each one refreshes the pickers and the enabled state of the
 * window's actions. The window shows the active board of the open schedule.
 */
public class ToolBarController extends BoardEventAdapter {
	private final AbstractEditor window;

	public ToolBarController(AbstractEditor window) {
		this.window = window;
	}

	public void refresh() {
		Stripboard active = SchedulerApp.isDocumentOpen()
			? SchedulerApp.getDocument().getStripBoards().getActiveBoard() : null;
		if (active != null && active != window.getSchedule()) {
			window.setDesign(active);
		}
		ActionCatalog actions = window.getActions();
		actions.setStripboard(window.getSchedule());
		actions.updateAll();
	}

	@Override
	public void onEventReceived(BoardEvent event) {
		refresh();
	}
}
