package unnamed;

/**
 * Listener that is handed event messages through nine separate callbacks.
 */
public interface EventKind extends SettingsListener {
	/**
	 * Implementers must supply all nine callbacks, each taking one ScheduleEventDispatch, along with those
	 * of SettingsListener.
	 */
	void onBreakdownSheetOpened(ScheduleEventDispatch ptr);

	void onBreakdownSheetClosed(ScheduleEventDispatch ptr);

	void onElementAdded(ScheduleEventDispatch ptr);

	void onElementRemoved(ScheduleEventDispatch ptr);

	void onStripRemoved(ScheduleEventDispatch ptr);

	void onStripReplaced(ScheduleEventDispatch ptr);

	void onEvent7(ScheduleEventDispatch ptr);

	void onCurrentStripChanged(ScheduleEventDispatch ptr);

	void onStripFieldChanged(ScheduleEventDispatch ptr);
}
