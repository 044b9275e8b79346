package unnamed;

/**
 * Callback notified with a CalendarFormat when items change.
 */
public interface ItemsListener {
	void itemsChanged(CalendarFormat event);
}
