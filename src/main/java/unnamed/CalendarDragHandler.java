/*
 * Acts as the drag source for the calendar table. It builds the payload from the selected movable
 * items, preferring CalendarEntry selections sorted by date and otherwise using StripView3
 * selections sorted by task index. A drag of calendar entries creates a DayPicker, which startDrag
 * starts and pickDate delegates to. A failed drop cancels the picker, and drag completion discards
 * it.
 */
package unnamed;

import java.awt.dnd.DragGestureEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CalendarDragHandler
		extends
		ItemDragHandler<CalendarTable> {

	private static final boolean dragEnabled = true;

	private DayPicker dayPicker;

	public CalendarDragHandler(CalendarTable host, SelectionModel selection) {
		super(host, selection);
	}

	@Override
	public void startDrag(DragGestureEvent event) {
		super.startDrag(event);
		if (dayPicker != null) {
			dayPicker.start();
		}
	}

	@Override
	public DragPayload createDragPacket(int action) {
		// Null here means no CalendarEntry is selected. If no task strip is selected either, views
		// stays null in the payload.
		List views = collectAcceptable(
				CalendarEntry.class, ScheduleTaskUtils.ENTRY_DATE_ORDER);
		if (views != null) {
			dayPicker = new DayPicker(getTable());
			dayPicker.setViews(views);
		} else {
			views = collectAcceptable(StripView3.class, ScheduleTaskUtils.TASK_INDEX_ORDER);
		}
		CalendarTable host = getTable();
		DragPayload dragPacket = new DragPayload(host.getStripboard(),
				host.getBoardType(), views, action);
		return dragPacket;
	}

	public void pickDate(Date defaultDate, DateChangeListener callback) {
		// Without a picker the callback runs at once with the default date.
		if (dayPicker != null) {
			dayPicker.pickDate(defaultDate, callback);
		} else {
			callback.dateChanged(defaultDate);
		}
	}

	@Override
	public void afterDropSucceeded() {
	}

	@Override
	public void afterDropFailed() {
		if (dayPicker != null) {
			dayPicker.cancel();
		}
	}

	@Override
	public void afterDragCompleted() {
		// Cleared after every drag so a later task-strip drag never reaches an old picker.
		dayPicker = null;
	}

	private final <T extends ValueSupplier> List<T>
			collectAcceptable(
					Class<T> viewClass, Comparator<T> order) {
		// Null means nothing of this class is selected. An empty list means items were selected
		// but none were movable.
		if (getSelectionModel().countOf(viewClass) == 0) {
			return null;
		}
		List<T> views = new ArrayList<T>();
		CalendarTable board = getTable();
		Collection<T> selectedViews = getSelectionModel().selectedOf(
				viewClass);
		for (T view : selectedViews) {
			if (board.isMovable(view)) {
				views.add(view);
			}
		}
		if (order != null) {
			Collections.sort(views, order);
		}
		return views;
	}
}
