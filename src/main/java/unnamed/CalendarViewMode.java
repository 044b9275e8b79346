package unnamed;

/**
 * The calendar table's view modes: one day, or one week of seven columns.
 */
public enum CalendarViewMode {
	DAY, WEEK
}
