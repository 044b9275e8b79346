package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * An {@link ArrayList} that implements the {@link MutableListModel}
 * mutable list model and notifies registered
 * {@link ListDataListener}s of changes.
 *
 * @see MutableListModel
 * @see ListDataListener
 */
public class ObservableArrayList<E> extends ArrayList<E> implements MutableListModel<E> {

	private ListDataDispatcher listeners;  //created when a listener is registered

	/**
	 * Clones the list without its listeners.
	 */
	public Object clone() {
		// Clears the dispatcher so the clone never notifies the original's listeners.
		ObservableArrayList instance = (ObservableArrayList) super.clone();
		instance.listeners = null;
		return instance;
	}



	public ObservableArrayList() {}
	public ObservableArrayList(int initialCapacity) { super(initialCapacity); }

	public ObservableArrayList(Collection<? extends E> c) { super(c); }

	/*** CONTENT MODIFICATION ***/

	public E remove(int index) {
		// Values are captured before removal, since they are gone afterwards. With no listeners
		// the edit is null and nothing fires.
		ListValuesEvent edit = captureEdit(ListDataEvent.INTERVAL_REMOVED, index, index);
		E result = super.remove(index);
		fireEdit(edit);
		return result;
	}

	/**
	 * Implemented on top of the above.
	 */
	public boolean remove(Object elem) {
		int ii = indexOf(elem);
		if (ii < 0) return false;

		// Removes only the first equal element, through remove(int), so exactly one event fires.
		remove(ii);
		return true;
	}

	public E set(int index, E element){
		// Captures the old value, which is the one the event carries.
		ListValuesEvent edit = captureEdit(ListDataEvent.CONTENTS_CHANGED, index, index);
		E result = super.set(index, element);
		fireEdit(edit);
		return result;
	}

	public boolean add(E elem) {
		//Overriding the Java default List behaviour
		if (!super.add(elem)) return false;
		int index = size() - 1;
		fireIntervalChanged(index, index);
		return true;
	}

	public void add(int index, E element) {
		super.add(index, element);
		fireIntervalChanged(index, index);
	}

	public boolean addAll(Collection<? extends E> c) {
		//Overriding the Java default List behaviour
		int oldSize = size();
		// An empty collection returns false and fires no event.
		if (!super.addAll(c)) return false;
		fireIntervalChanged(oldSize, size() - 1);
		return true;
	}

	public boolean addAll(int index, Collection<? extends E> c) {
		//Overriding the Java default List behaviour
		int oldSize = size();
		if (!super.addAll(index, c)) return false;
		// Indices are inclusive. Inserting 3 items at index 2 into 5 fires 2 to 4.
		fireIntervalChanged(index, index + size() - oldSize - 1);
		return true;
	}

	public void removeRange(int fromIndex, int toIndex) {
		//Capture the values before they are removed.
		ListValuesEvent edit = captureEdit(ListDataEvent.INTERVAL_REMOVED, fromIndex, toIndex - 1);
		super.removeRange(fromIndex, toIndex);
		fireEdit(edit);
	}

	public void clear(){
		//Capture the values before they are removed.
		ListValuesEvent edit = captureEdit(ListDataEvent.INTERVAL_REMOVED, 0, size() - 1);
		super.clear();
		fireEdit(edit);
	}



	/*** COMMUNICATION ***/
	public void addListDataListener(ListDataListener listener) {
		if (listeners == null)
			listeners = new ListDataDispatcher();

		listeners.addListener(listener);
	}

	public void removeListDataListener(ListDataListener listener) {
		if (listeners != null)
			listeners.removeListener(listener);
	}

	private final void fireIntervalChanged(int start, int end) {
		if (listeners != null)
			listeners.fireListData(this, ListDataEvent.INTERVAL_ADDED, start, end);
	}

	private final void fireEdit(ListValuesEvent edit) {
		if (listeners == null || edit == null) return;

		listeners.dispatchEvent(edit);
	}

	/**
	 * Copy the values in the given range into a
	 * {@link ListValuesEvent} object.
	 *
	 * @param type the event type
	 * @param start the first index of the range
	 * @param end the last index of the range
	 *
	 * @return a {@link ListValuesEvent} instance with the values of
	 *         the range, or null if there are no listeners or the
	 *         range is empty.
	 */
	private final ListValuesEvent captureEdit(int type, int start, int end) {
		// The range is inclusive, and start > end means an empty range.
		if (listeners == null || listeners.getListenerCount() == 0 || start > end) return null;

		Object[] content = new Object[end - start + 1];
		for (int ii = start; ii <= end; ii++)
			content[ii - start] = get(ii);

		return new ListValuesEvent(this, type, start, end, content);
	}


	public E getElementAt(int index) {
		return get(index);
	}

	public int getSize() {
		return size();
	}

	public void removeItem(int index) {
		remove(index);
	}

	public void addItem(E elem) {
		add(elem);
	}

	public void setItem(E element, int index) {
		set(index, element);
	}

	public void insertItem(E element, int preIndex) {
		add(preIndex, element);
	}

	public void clearItems() {
		clear();
	}
}
