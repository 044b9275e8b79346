package unnamed;

import java.awt.Point;
import java.util.EventObject;
import java.util.List;

/**
 * Tells the views that strips are being dragged: where the pointer is, in screen coordinates, and
 * which items are carried. Listeners may change the point in place.
 */
public class DragEvent extends EventObject {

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
}
