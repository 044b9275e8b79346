package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs the movement of dragged days across a calendar table: each queued frame holds the day
 * items at their current places, and is shown by repainting the table.
 */
public class DayPickerAnimation {
	private final Queue<DayPicker.Item[]> queue = new ArrayDeque<DayPicker.Item[]>();
	private final CalendarTable table;

	public DayPickerAnimation(CalendarTable table) {
		this.table = table;
	}

	public Queue<DayPicker.Item[]> getQueue() {
		return queue;
	}

	/**
	 * Shows the queued frames in order, then empties the queue.
	 */
	public void flush() {
		while (queue.poll() != null) {
			table.repaint();
		}
	}
}
