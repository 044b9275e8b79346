package unnamed;

/**
 * Keeps the toolbar of a strip editor window in step with the open schedule: while registered it
 * listens for board events, and each one refreshes the pickers and the enabled state of the
 * window's actions.
 */
public class ToolBarController extends BoardEventAdapter {
	private final AbstractEditor window;

	public ToolBarController(AbstractEditor window) {
		this.window = window;
	}

	public void refresh() {
		ActionCatalog actions = window.getActions();
		actions.setStripboard(window.getSchedule());
		actions.updateAll();
	}

	@Override
	public void onEventReceived(BoardEvent event) {
		refresh();
	}
}
