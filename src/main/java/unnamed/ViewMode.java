package unnamed;

/**
 * What the stripboard window of a schedule shows: the strips in their strip design, or the
 * calendar. The schedule keeps one and saves it in its settings section.
 */
public enum ViewMode {
    STRIP_DESIGN,
    CALENDAR
}
