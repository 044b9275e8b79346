package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

public class ListIndexDropListener<T extends ListView<StripViewCollection> & DropAcceptor> extends StripDropListener {
	public ListIndexDropListener(T model) {
		super(model);
	}

	public Integer indexAt(Point p, DragPayload payload) {
		// Only drags made up of nothing but StripView3 items get an index; anything else returns
		// null, meaning no drop position.
		if (payload.containsOnly(StripView3.class)) {
			@SuppressWarnings("unchecked")
			ListView list = (ListView) this.getComponent();
			int i = list.indexAtLimited(p.x, p.y, list.getModel().size());
			// A negative index also means no drop position.
			if (i >= 0) {
				return new Integer(i);
			}
		}

		return null;
	}

	public void setSelectedIndex(Integer index) {
		@SuppressWarnings("unchecked") ListView list = (ListView) this.getComponent();

		// Show the drop position on the indicator pane that contains the list
		DropIndicatorPanel indicator = DropIndicatorPanel.forComponent(list);
		if (indicator != null) {
			Rectangle realRect = null;
			// A null index or a missing marker rectangle clears the indicator by passing null
			// bounds.
			if (index != null) {
				realRect = list.getMarkerRect(index.intValue());
				if (realRect != null) {
					// The marker rectangle is in list coordinates and must be moved into the
					// indicator pane's coordinates.
					ScheduleTaskUtils.translateRectangle(realRect, list, indicator);
				}
			}

			indicator.setIndicator(realRect);
		}
	}

	@Override
	public void setTarget(Object o) {
		// findTarget only returns an Integer or null, so this cast holds.
		this.setSelectedIndex((Integer) o);
	}

	@Override
	public Object findTarget(Point p, DragPayload payload) {
		return this.indexAt(p, payload);
	}
}
