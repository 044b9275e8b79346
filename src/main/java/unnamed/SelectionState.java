/*
 * Base for selection queries. Its factory picks the implementation from the type of the
 * application's active panel.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public abstract class SelectionState {
	public static SelectionState createSelectionState() {
		SchedulerApp app = SchedulerApp.getInstance();
		FrameProxy p = app.getActivePanel();
		// The panel types are checked in order, and any other panel, including null, gets
		// EmptySelectionState.
		if (p instanceof StripboardWindow) {
			return new ScheduleSelectionState();
		} else if (p instanceof CalendarEditor) {
			return new HelperSelectionState();
		} else {
			return new EmptySelectionState();
		}
	}

	public abstract boolean hasSelection();

	public abstract boolean isSelected(StripView3 event);
}
