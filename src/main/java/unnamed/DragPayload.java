/*
 * Holds the items of one drag together with the board and board type they came from and an int
 * mode. The items are copied into an unmodifiable list, and the class of the first item decides
 * which type countOf and itemsOf answer for. getItems turns the payload into StripView3 objects,
 * expanding each CalendarEntry into its members and then its task.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragPayload {
	private Stripboard scheduler;
	private BoardType host;
	private List<Object> items;
	private Class itemClass;
	private int mode;

	public <T extends ValueSupplier> DragPayload(Stripboard scheduler, BoardType host, Iterable<T> items, int mode) {
		this.scheduler = scheduler;
		this.mode = mode;
		this.host = host;
		this.items = new ArrayList<Object>();

		for (T t : items) {
			this.items.add(t);
		}

		// The list is wrapped so that lists returned by itemsOf and getItems cannot change the
		// payload.
		this.items = Collections.unmodifiableList(this.items);

		// Only the first item is examined to find the item class; the list is
		// expected to hold objects of a single class.
		if (this.items.size() != 0) {
			this.itemClass = ScheduleTaskUtils.findMarkerImplementor(this.items.get(0).getClass());
		}
	}

	public int countOf(Class type) {
		// The check is an identity comparison, so a supertype gets 0. With an empty payload
		// itemClass is null and any real class gets 0.
		if (type == this.itemClass) {
			return this.items.size();
		} else {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> itemsOf(Class<T> type) {
		if (type == this.itemClass) {
			return (List<T>) this.items;
		} else {
			return Collections.emptyList();
		}
	}

	public boolean containsOnly(Class... types) {
		// Check whether the item class is one of the given types.
		for (Class type : types) {
			// Each type is checked only until a match is found. A type that is not its own marker
			// implementor throws AssertionError.
			if (type != ScheduleTaskUtils.findMarkerImplementor(type)) {
				throw new AssertionError("Item class doesn't directly implement Selectable");
			}

			if (type == this.itemClass) {
				return true;
			}
		}

		return false;
	}

	public List<StripView3> getItems() {
		if (this.itemClass == StripView3.class) {
			return (List<StripView3>) (List) this.items;
		} else if (this.itemClass == CalendarEntry.class) {
			// Convert task wrappers to the tasks that they contain
			List<StripView3> list = new ArrayList<StripView3>();
			for (CalendarEntry t : (List<CalendarEntry>) (List) this.items) {
				StripView3 task = t.getTask();

				// An entry with a null task is skipped along with all of its members.
				if (task != null) {
					for (StripView3 item : t) {
						list.add(item);
					}

					list.add(task);
				}
			}

			return list;
		} else {
			return Collections.emptyList();
		}
	}

	public Stripboard getSelectionSet() {
		return this.scheduler;
	}

	public BoardType getModelState() {
		return this.host;
	}

	public StripViewEditor getItemLocation() {
		return this.host.boardFor(this.scheduler);
	}

	/**
	 * Returns the mode passed to the constructor, not the number of items; countOf gives the item
	 * count.
	 */
	public int getCount() {
		return this.mode;
	}
}
