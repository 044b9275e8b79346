/*
 * Answers selection questions for a schedule window by asking two panels from the application. An
 * item counts as selected when either panel reports it.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class ScheduleSelectionState extends SelectionState {
	private AbstractSelectionModel primaryScheduler;
	private AbstractSelectionModel secondaryScheduler;

	public ScheduleSelectionState() {
		// A panel of another type throws ClassCastException here. A null panel is stored and then
		// skipped by both queries.
		this.primaryScheduler = (AbstractSelectionModel) SchedulerApp.getPanel(91);
		this.secondaryScheduler = (AbstractSelectionModel) SchedulerApp.getPanel(115);
	}

	@Override
	public boolean hasSelection() {
		// The primary panel is asked first. The secondary panel is asked only when the primary is
		// missing or reports nothing, and the result is false when both are null.
		if (this.primaryScheduler != null) {
			if (this.primaryScheduler.hasSelection()) {
				return true;
			}
		}

		if (this.secondaryScheduler != null) {
			if (this.secondaryScheduler.hasSelection()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isSelected(StripView3 event) {
		if (this.primaryScheduler != null) {
			if (this.primaryScheduler.isSelected(event)) {
				return true;
			}
		}

		if (this.secondaryScheduler != null) {
			if (this.secondaryScheduler.isSelected(event)) {
				return true;
			}
		}

		return false;
	}
}
