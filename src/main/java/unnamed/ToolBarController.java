package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Keeps the toolbar of a strip editor window in step with the open schedule: while registered it
 * listens for board events, and each one refreshes the pickers and the enabled state of the
 * window's actions. The window shows the active board of the open schedule and, when it shows
 * strips, the active strip design.
 */
public class ToolBarController extends BoardEventAdapter {
	private final AbstractEditor window;
	/** Hands the active strip design to a window that shows one; null for other windows. */
	private final RefreshingScheduleListener designs;

	public ToolBarController(AbstractEditor window) {
		this.window = window;
		this.designs = window instanceof ResultListener
			? new RefreshingScheduleListener((ResultListener) window) : null;
	}

	@Override
	public BoardEventAdapter register() {
		if (designs != null) designs.register();
		return super.register();
	}

	@Override
	public BoardEventAdapter unregister() {
		if (designs != null) designs.unregister();
		return super.unregister();
	}

	public void refresh() {
		Stripboard active = SchedulerApp.isDocumentOpen()
			? SchedulerApp.getDocument().getStripBoards().getActiveBoard() : null;
		if (active != null && active != window.getSchedule()) {
			window.setDesign(active);
		}
		if (designs != null) designs.refresh();
		ActionCatalog actions = window.getActions();
		actions.setStripboard(window.getSchedule());
		actions.updateAll();
	}

	@Override
	public void onEventReceived(BoardEvent event) {
		refresh();
	}
}
