package unnamed;

import java.awt.AWTEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that events are fired to. Each listener is stored through wrap and read back
 * through unwrap, so a subclass can hold them weakly; entries whose listener is gone are skipped
 * and dropped. Subclasses deliver one event to one listener by overriding invoke or dispatch.
 */
public abstract class ListenerList<T> {

	private final List<Object> entries = new ArrayList<Object>();

	public Object wrap(T value) {
		return value;
	}

	@SuppressWarnings("unchecked")
	public T unwrap(Object value) {
		return (T) value;
	}

	public synchronized void addListener(T listener) {
		entries.add(wrap(listener));
	}

	/** Returns whether the listener was in the list. */
	public synchronized boolean removeListener(T listener) {
		boolean removed = false;
		for (int i = entries.size() - 1; i >= 0; i--) {
			T current = unwrap(entries.get(i));
			if (current == null || current.equals(listener)) {
				removed |= current != null;
				entries.remove(i);
			}
		}
		return removed;
	}

	/** The live listeners, in the order they were added. */
	private synchronized List<T> listeners() {
		List<T> live = new ArrayList<T>(entries.size());
		for (int i = 0; i < entries.size(); i++) {
			T current = unwrap(entries.get(i));
			if (current == null) {
				entries.remove(i--);
			} else {
				live.add(current);
			}
		}
		return live;
	}

	public int getListenerCount() {
		return listeners().size();
	}

	public int size() {
		return getListenerCount();
	}

	public <A> A[] toArray(A[] array) {
		return listeners().toArray(array);
	}

	/** Lets a subclass consume an event before any listener sees it; nothing is consumed here. */
	public boolean interceptEvent(Object source, AWTEvent event) {
		return false;
	}

	public void fireEvent(Object event) {
		fireEvent(event, null);
	}

	/** Delivers the event to a snapshot of the listeners, so listeners may add or remove listeners. */
	public void fireEvent(Object event, Object userData) {
		for (T listener : listeners()) {
			invoke(listener, event, userData);
		}
	}

	public void invoke(Object listener, Object value, Object source) {
		dispatch(listener, value, source);
	}

	public void dispatch(Object listener, Object target, Object userData) {
		throw new IllegalStateException(getClass().getName() + " overrides neither invoke nor dispatch");
	}
}
