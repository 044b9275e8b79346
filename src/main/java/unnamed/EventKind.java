package unnamed;

/**
 * Listener that is handed event messages through nine separate callbacks.
 */
public interface EventKind extends SettingsListener {
	/**
	 * Implementers must supply all nine callbacks, each taking one ScheduleEventDispatch, along with those
	 * of SettingsListener.
	 */
	void onEvent1(ScheduleEventDispatch ptr);

	void onEvent2(ScheduleEventDispatch ptr);

	void onEvent3(ScheduleEventDispatch ptr);

	void onEvent4(ScheduleEventDispatch ptr);

	void onEvent5(ScheduleEventDispatch ptr);

	void onEvent6(ScheduleEventDispatch ptr);

	void onEvent7(ScheduleEventDispatch ptr);

	void onEvent8(ScheduleEventDispatch ptr);

	void onEvent9(ScheduleEventDispatch ptr);
}
