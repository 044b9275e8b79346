package unnamed;

/**
 * Callback receiving the CalendarModel whose selection changed.
 */
public interface SelectionListener {
	void selectionChanged(CalendarModel model);
}
