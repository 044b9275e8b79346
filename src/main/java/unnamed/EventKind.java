package unnamed;

/**
 * Listener that is handed event messages through nine separate callbacks.
 */
public interface EventKind extends SettingsListener {
	/**
	 * Implementers must supply all nine callbacks, each taking one EventMessage, along with those
	 * of SettingsListener.
	 */
	void onEvent1(EventMessage ptr);

	void onEvent2(EventMessage ptr);

	void onEvent3(EventMessage ptr);

	void onEvent4(EventMessage ptr);

	void onEvent5(EventMessage ptr);

	void onEvent6(EventMessage ptr);

	void onEvent7(EventMessage ptr);

	void onEvent8(EventMessage ptr);

	void onEvent9(EventMessage ptr);
}
