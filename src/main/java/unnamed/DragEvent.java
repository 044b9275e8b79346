package unnamed;

import java.awt.Point;
import java.util.List;

/**
 * Tells the views that strips are being dragged: where the pointer is, in screen coordinates, and
 * which items are carried. Listeners may change the point in place.
 */
public class DragEvent extends StripEvent {

	private final Point point;
	private final List items;
	private boolean accepted;

	public DragEvent(Object source, Point point, List items) {
		super(source);
		this.point = point;
		this.items = items;
	}

	public Point getPoint() {
		return point;
	}

	public List getItems() {
		return items;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * Type 1: the strips are dragged over a point; type 2: they are dropped there; type 3: the
	 * drag ended.
	 */
	@Override
	public void dispatch(SettingsListener listener, int id, StripEvent evt) {
		if (listener instanceof CollectionListener) {
			CollectionListener collection = (CollectionListener) listener;
			if (id == 1) {
				collection.itemAdded(this);
			} else if (id == 2) {
				collection.itemRemoved(this);
			} else if (id == 3) {
				collection.itemChanged(this);
			}
		}
	}
}
