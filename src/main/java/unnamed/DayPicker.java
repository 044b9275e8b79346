package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lets the user pick the day that dragged calendar days land on. Each dragged day becomes an
 * Item; on a drop the items move to consecutive dates from the picked day, and the callback gets
 * that day.
 */
public class DayPicker {

	public enum State {
		WAITING, ANIMATING, CANCELLED, FINISHED
	}

	/**
	 * One dragged day and the date it stands on now.
	 */
	public static class Item {
		private final CalendarEntry view;
		private Date date;

		public Item(CalendarEntry view) {
			this.view = view;
			this.date = view.getDate();
		}

		public CalendarEntry getView() {
			return view;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}
	}

	/**
	 * Moves the owner's items to the dates of the given items, in order.
	 */
	public class Task implements Runnable {
		private final List items;

		public Task(List items) {
			this.items = items;
		}

		@Override
		public void run() {
			for (int i = 0; i < items.size() && i < DayPicker.this.items.length; ++i) {
				DayPicker.this.items[i].setDate(((Item) items.get(i)).getDate());
			}
		}
	}

	private final CalendarTable table;
	private final DayPickerAnimation runner;
	private State state = State.WAITING;
	private Item[] items = new Item[0];

	public DayPicker(CalendarTable table) {
		this.table = table;
		this.runner = new DayPickerAnimation(table);
	}

	public void setViews(List views) {
		items = new Item[views.size()];
		for (int i = 0; i < items.length; ++i) {
			items[i] = new Item((CalendarEntry) views.get(i));
		}
	}

	public void start() {
		state = State.ANIMATING;
	}

	/**
	 * The items take consecutive dates from the picked day, then the callback inserts them there.
	 */
	public void pickDate(Date day, DateChangeListener callback) {
		List<Item> targets = new ArrayList<Item>();
		Date date = day;
		for (Item item : items) {
			Item target = new Item(item.getView());
			target.setDate(date);
			targets.add(target);
			date = DateFactory.nextDay(date);
		}
		new DayPickerStepTask(this, targets).run();
		runner.flush();
		callback.dateChanged(day);
		finish(this);
	}

	public void cancel() {
		state = State.CANCELLED;
		new DayPickerCancelTask(this, Collections.emptyList()).run();
	}

	public static State getState(DayPicker picker) {
		return picker.state;
	}

	public static void setState(DayPicker picker, State state) {
		picker.state = state;
	}

	public static DayPickerAnimation getRunner(DayPicker picker) {
		return picker.runner;
	}

	public static Item[] getItems(DayPicker picker) {
		return picker.items;
	}

	public static void finish(DayPicker picker) {
		picker.state = State.FINISHED;
		picker.runner.getQueue().clear();
		picker.table.repaint();
	}
}
