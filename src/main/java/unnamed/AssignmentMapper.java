package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the strip lists of a stripboard: the scheduled strips (OutlineList) and the boneyard
 * (BoneyardList). The strip views form a ring linked by previousView and nextView and anchored at
 * head. A list is walked from head along previousView, so getFirst is head and getLast is the
 * view before head, head.nextView. nodes holds every view of the ring and taskNodes the views of
 * type 1. As a StripViewEditor the list shows its views in walk order, head first; head, the
 * list's root, cannot be edited.
 */
public abstract class AssignmentMapper implements StripViewEditor {

	/**
	 * Which strips a sort covers.
	 */
	public static enum StripScope {
		ALL_STRIPS, UNSCHEDULED_STRIPS
	}

	/** First view of the ring, or null when the ring is empty. */
	protected StripView3 head;

	/** Every view of the ring. */
	protected List<StripView3> nodes = new ArrayList<StripView3>();

	/** The views of type 1. */
	protected List<StripView3> taskNodes = new ArrayList<StripView3>();

	/** Listeners to the list's summary properties (ShootingDayCount, LastShootingDate, TotalPagesOctal). */
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/** The stripboard and boneyard areas, for lists that are grouped into areas. */
	protected StripAreaList areas;

	/**
	 * @param withAreas whether the list is grouped into the stripboard and boneyard areas
	 */
	protected AssignmentMapper(boolean withAreas) {
		if (withAreas) {
			areas = new StripAreaList();
		}
	}

	/** The level of the strips in this list: 10 scheduled, 20 unscheduled. */
	public abstract int getTypeCode();

	public abstract ArrayList collectNodes(boolean leavesOnly);

	public abstract boolean hasNodes();

	public abstract StripView3 findNodeFor(Strip obj);

	public abstract void insertAfter(StripView3 obj, StripView3 where);

	public abstract void append(StripView3 obj);

	public abstract void insertSibling(StripView3 obj, StripView3 where);

	public abstract void removeNode(StripView3 obj);

	public abstract void unlinkNode(StripView3 obj);

	public abstract void reattach(StripView3 obj, StripView3 where);

	public abstract void attach(StripView3 obj, StripView3 where, boolean action);

	public abstract void moveListTo(List selected, StripView3 obj);

	public abstract void restoreCollapseState();

	public StripView3 getFirst() {
		return head;
	}

	public StripView3 getLast() {
		return head == null ? null : head.nextView;
	}

	/**
	 * Whether the walk goes on after the given view, that is whether it is not the last one.
	 */
	public boolean hasNext(StripView3 node) {
		return node != null && node != getLast();
	}

	/**
	 * Whether the walk goes on before the given view, that is whether it is not the first one.
	 */
	public boolean hasPrevious(StripView3 node) {
		return node != null && node != getFirst();
	}

	/** The view after the given one; null after the last one. */
	public StripView3 getNext(StripView3 node) {
		return hasNext(node) ? node.previousView : null;
	}

	/** The view before the given one; null before head. */
	public StripView3 getPrevious(StripView3 node) {
		return hasPrevious(node) ? node.nextView : null;
	}

	/** The views in walk order, head first. */
	public List<StripView3> asList() {
		return new ArrayList<StripView3>(collectNodes(false));
	}

	public Iterator<StripView3> iterator() {
		return asList().iterator();
	}

	public int size() {
		return head == null ? 0 : collectNodes(false).size();
	}

	public int indexOf(StripView3 strip) {
		return head == null ? -1 : collectNodes(false).indexOf(strip);
	}

	public StripView3 get(int index) {
		return (StripView3) collectNodes(false).get(index);
	}

	public boolean isEditable(int index) {
		return index > 0 && index < size();
	}

	/**
	 * Puts the views, in their order, right after the given one. Views of this list move there;
	 * other views join the list.
	 */
	public void insertAfter(List<StripView3> afters, StripView3 before) {
		StripView3 anchor = before;
		for (StripView3 view : afters) {
			if (view != anchor) {
				if (nodes.contains(view)) {
					unlink(view);
					link(view, anchor);
				} else {
					view.setLevel(getTypeCode());
					insertAfter(view, anchor);
				}
			}
			anchor = view;
		}
		if (!afters.isEmpty()) {
			renumberFrom(head);
		}
	}

	/**
	 * Puts the views, in their order, right before the given one; before null, at the end.
	 */
	public void insertBefore(List<StripView3> afters, StripView3 before) {
		insertAfter(afters, before == null ? getLast() : before.nextView);
	}

	/**
	 * Takes the given views out of the list (to delete them, or before they are put elsewhere);
	 * views that are not in the list are left alone.
	 */
	public void removeViews(List<StripView3> strips) {
		for (StripView3 view : strips) {
			if (view != head && nodes.contains(view)) {
				unlinkNode(view);
			}
		}
		renumberFrom(head);
	}

	/**
	 * Links a view into the ring right after another one, so that the walk meets it next.
	 */
	protected void link(StripView3 obj, StripView3 where) {
		obj.previousView = where.previousView;
		obj.nextView = where;
		where.previousView.nextView = obj;
		where.previousView = obj;
	}

	/**
	 * Takes a view out of the ring; its own links are left as they were.
	 */
	protected void unlink(StripView3 obj) {
		obj.nextView.previousView = obj.previousView;
		obj.previousView.nextView = obj.nextView;
	}

	/**
	 * Moves the given views, in their order, right after the anchor, then renumbers the list.
	 */
	protected void linkAll(List selected, StripView3 where) {
		StripView3 anchor = where;
		for (Object o : selected) {
			StripView3 node = (StripView3) o;
			if (node != anchor) {
				unlink(node);
				link(node, anchor);
			}
			anchor = node;
		}
		if (!selected.isEmpty()) {
			renumberFrom(head);
		}
	}

	/**
	 * The day breaks of the list in walk order, one closing each shooting day.
	 */
	ArrayList<DayBreak> dayBreaks() {
		ArrayList<DayBreak> breaks = new ArrayList<DayBreak>();
		if (head != null) {
			for (Object o : collectNodes(false)) {
				Strip strip = ((StripView3) o).getStrip();
				if (((StripView3) o).getSheetType() == 1 && strip instanceof DayBreak) {
					breaks.add((DayBreak) strip);
				}
			}
		}
		return breaks;
	}

	/** The number of shooting days, that is of day breaks. */
	public int getDayCount() {
		return dayBreaks().size();
	}

	/**
	 * The date of the last shooting day, or null when no day break has a date.
	 */
	public Date getEndDate() {
		Date end = null;
		for (DayBreak dayBreak : dayBreaks()) {
			if (dayBreak.getShootingDate() != null) {
				end = dayBreak.getShootingDate();
			}
		}
		return end;
	}

	/**
	 * The page count of the breakdown strips of the list, in eighths of a page.
	 */
	public int getPages() {
		int pages = 0;
		if (head != null) {
			for (Object o : collectNodes(false)) {
				StripView3 view = (StripView3) o;
				if (view.getSheetType() == 2) {
					pages += view.getStrip().getPageEighths();
				}
			}
		}
		return pages;
	}

	/**
	 * Numbers the views of the whole list in their order, then tells the listeners the list's
	 * shooting day count, last shooting date and total pages.
	 */
	public void refresh() {
		renumberFrom(head);
		listeners.firePropertyChange("ShootingDayCount", null, getDayCount());
		listeners.firePropertyChange("LastShootingDate", null, getEndDate());
		listeners.firePropertyChange("TotalPagesOctal", null, getPages());
	}

	public void addListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Appends copies of the views of this list, after its head, to another list.
	 */
	public void copyViewsTo(AssignmentMapper to) {
		ArrayList views = collectNodes(false);
		for (int i = 1; i < views.size(); i++) {
			to.append((StripView3) ((StripView3) views.get(i)).clone());
		}
		to.refresh();
	}

	/**
	 * Gives the view and every view after it the order and row that follow the one before it (head
	 * gets 0), then numbers the shooting days.
	 */
	protected void renumberFrom(StripView3 node) {
		if (head == null || node == null) {
			return;
		}
		int order = (node == head) ? 0 : getPrevious(node).getOrder() + 1;
		StripView3 ptr = node;
		while (true) {
			ptr.setRow(order);
			ptr.setOrder(order++);
			if (!hasNext(ptr)) {
				break;
			}
			ptr = getNext(ptr);
		}
		numberDays();
	}

	/**
	 * Gives each breakdown strip and day break the number of the shooting day it falls in, counted
	 * from 1; the day break, which closes its day, also gets the day's pages (in eighths) and its
	 * estimated time.
	 */
	private void numberDays() {
		int day = 1;
		int pages = 0;
		int minutes = 0;
		for (Object o : collectNodes(false)) {
			StripView3 view = (StripView3) o;
			int type = view.getSheetType();
			if (type == 2) {
				view.setStartIndex(day);
				pages += view.getStrip().getPageEighths();
				minutes += view.getStrip().getTotalMinutes();
			} else if (type == 1) {
				view.setStartIndex(day++);
				view.setDayPageEighths(pages);
				view.setName(DisplayUtils.formatTime(minutes));
				pages = 0;
				minutes = 0;
			}
		}
	}
	/**
	 * The number of day breaks the list holds once day breaks are assigned by estimated time:
	 * those there now and those that addDayBreaks(hours, minutes) would add.
	 */
	public int toIndex(int hours, int minutes) {
		return baseIndex() + dayBreakPoints(Strip.scaleMinutes(minutes, hours), false).size();
	}

	/**
	 * The number of day breaks the list holds once day breaks are assigned by pages per day.
	 */
	public int toIndex(float pages) {
		return baseIndex() + dayBreakPoints(Math.round(pages * 8), true).size();
	}

	/** The number of day breaks the list holds now. */
	public int baseIndex() {
		return getDayCount();
	}

	/**
	 * Adds a day break wherever the strips of a day would run past the given estimated time.
	 *
	 * @return whether a day break was added
	 */
	public boolean addDayBreaks(int hours, int minutes) {
		return addDayBreaks(dayBreakPoints(Strip.scaleMinutes(minutes, hours), false));
	}

	/**
	 * Adds a day break wherever the strips of a day would run past the given pages (a float, as
	 * 2.5 pages).
	 *
	 * @return whether a day break was added
	 */
	public boolean addDayBreaks(float pages) {
		return addDayBreaks(dayBreakPoints(Math.round(pages * 8), true));
	}

	/**
	 * The views after which a new day break closes a day. Walking the strips of this list, a day
	 * ends at a day break, or before the breakdown strip that would carry it past the limit
	 * (eighths of a page, or minutes); the last day is closed after its last strip.
	 */
	private List<StripView3> dayBreakPoints(int limit, boolean byPages) {
		List<StripView3> points = new ArrayList<StripView3>();
		if (head == null || limit <= 0) {
			return points;
		}
		int day = 0;
		StripView3 last = null;
		for (Object o : collectNodes(false)) {
			StripView3 view = (StripView3) o;
			if (view.getLevel() != getTypeCode()) {
				continue;
			}
			int type = view.getSheetType();
			if (type == 1) {
				day = 0;
				last = null;
			} else if (type == 2) {
				Strip strip = view.getStrip();
				int amount = byPages ? strip.getPageEighths() : strip.getTotalMinutes();
				if (day > 0 && day + amount > limit) {
					points.add(last);
					day = 0;
				}
				day += amount;
				last = view;
			}
		}
		if (day > 0) {
			points.add(last);
		}
		return points;
	}

	private boolean addDayBreaks(List<StripView3> points) {
		for (StripView3 where : points) {
			insertSibling(new StripView3(new DayBreak()), where);
		}
		if (!points.isEmpty()) {
			refresh();
		}
		return !points.isEmpty();
	}
	/**
	 * Puts the breakdown strips named in the given order (one strip name an entry, as the reorder
	 * dialog gives them) at the start of the list, in that order; names that match no strip are
	 * skipped.
	 *
	 * @return the views moved, in their new order
	 */
	public ArrayList<StripView3> reorder(String[] order) {
		ArrayList<StripView3> moved = new ArrayList<StripView3>();
		if (head == null || order == null) {
			return moved;
		}
		List views = collectNodes(false);
		for (String name : order) {
			for (Object o : views) {
				StripView3 view = (StripView3) o;
				if (view.getSheetType() == 2 && name.trim().equals(view.getStrip().getName())
						&& !moved.contains(view)) {
					moved.add(view);
				}
			}
		}
		insertAfter(moved, head);
		return moved;
	}
	/**
	 * Sorts the strips of the list by the given keys, each a sort order ("+" ascending, "-"
	 * descending) followed by a field name, as the sort dialog gives them. With UNSCHEDULED_STRIPS
	 * only the unscheduled strips are sorted; the strips keep the places of the list they had
	 * between them, and fixed strips (day breaks, banners) stay where they are.
	 */
	public void applySort(final List keys, StripScope scope) {
		if (head == null || keys == null || keys.isEmpty()) {
			return;
		}
		List<StripView3> all = new ArrayList<StripView3>();
		List<StripView3> sorted = new ArrayList<StripView3>();
		for (Object o : collectNodes(false)) {
			StripView3 view = (StripView3) o;
			if (view == head) {
				continue;
			}
			all.add(view);
			if (view.getSheetType() != 3 && !view.getStrip().isFixed()
					&& (scope == StripScope.ALL_STRIPS || view.isUnscheduled())) {
				sorted.add(view);
			}
		}
		java.util.Collections.sort(sorted, new java.util.Comparator<StripView3>() {
			@Override
			public int compare(StripView3 v1, StripView3 v2) {
				for (Object k : keys) {
					String key = (String) k;
					String field = key.substring(1);
					String s1 = v1.getStrip().getValue(field);
					String s2 = v2.getStrip().getValue(field);
					// Numeric fields (page counts, script page, day number) compare by their value.
					Integer n1 = v1.getStrip().getIntegerProperty(field);
					Integer n2 = v2.getStrip().getIntegerProperty(field);
					int result = n1 != null && n2 != null ? n1.compareTo(n2)
							: AlphaNumericKey.compare(s1 == null ? "" : s1, s2 == null ? "" : s2);
					if (result != 0) {
						return key.startsWith("-") ? -result : result;
					}
				}
				return 0;
			}
		});
		Iterator<StripView3> next = sorted.iterator();
		List<StripView3> order = new ArrayList<StripView3>();
		for (StripView3 view : all) {
			order.add(sorted.contains(view) ? next.next() : view);
		}
		insertAfter(order, head);
	}
}
