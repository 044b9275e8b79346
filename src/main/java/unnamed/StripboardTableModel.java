package unnamed;

/**
 * Table model for stripboard cells.
 */
public class StripboardTableModel<T extends StripViewCollection>
extends CalendarTableModel<T> {
}
