package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * A doubly-linked circular list of strip nodes, grouped into areas.
 */
public final class OutlineList extends AssignmentMapper implements Cloneable {

	@Override
	public int getTypeCode() {
		return 10;
	}
	public static final int NODE_ROOT = 0;
	public static final int NODE_PARENT = 1;
	public static final int NODE_CHILD = 2;
	public static final int NODE_LEAF = 3;
	private static SheetComparator sortComparator;
	private GroupModel history = null;
	private BoardNavigator tracker = null;
	private ElementNavigator itemIndex = null;
	/** State flags set by setState, one bit a state. */
	private int states;
	/**
	 * Starts with one node for area 0, so head is set after construction, though hasNodes still
	 * reports false.
	 */
	public OutlineList() {
		super(true);
		this.tracker = new BoardNavigator(this);
		append(new StripView3(super.areas.getArea(0)));
		// The static comparator is created once and shared by all instances; findNodeFor builds a
		// separate one with 0.
		if (null == sortComparator) {
			sortComparator = new SheetComparator(1);
		}
	}

	/**
	 * Collect list nodes into a list.
	 *
	 * @param leavesOnly
	 *            collect only nodes of type NODE_CHILD
	 * @return the collected nodes
	 */
	@Override
	public ArrayList collectNodes(boolean leavesOnly) {
		// Traversal runs from head along previousView until it returns to head; with leavesOnly
		// the head itself is never included.
		StripView3 ptr = this.head;
		ArrayList list = new ArrayList();
		if (!leavesOnly) {
			list.add(ptr);
		}
		for (ptr = ptr.previousView; ptr != this.head; ptr = ptr.previousView) {
			if (leavesOnly) {
				if (ptr.getSheetType() == NODE_CHILD) {
					list.add(ptr);
				}
			} else {
				list.add(ptr);
			}
		}
		return list;
	}
	public ArrayList collectEntries(boolean leadersOnly) {
		ArrayList list = new ArrayList();
		// Unlike collectNodes this returns strips, and the last node is added after the loop
		// because hasNext is false for it.
		StripView3 ptr = getFirst();
		while (hasNext(ptr)) {
			if (leadersOnly) {
				if (ptr.getSheetType() == NODE_CHILD) {
					list.add(ptr.strip);
				}
			} else {
				list.add(ptr.strip);
			}
			ptr = getNext(ptr);
		}
		if (leadersOnly) {
			if (ptr.getSheetType() == NODE_CHILD) {
				list.add(ptr.strip);
			}
		} else {
			list.add(ptr.strip);
		}
		return list;
	}
	public ArrayList listEntries() {
		try {
			return collectEntries(false);
		}
		catch(NodeAccessException ex) {}
		return null;
	}
	/**
	 * Is the list populated?
	 *
	 * @return a boolean indicating presence of pointer to node[0], and
	 *         condition that node[0]->getNext() is not node[0]
	 */
	@Override
	public boolean hasNodes() {
		try {
			return this.head != null && this.head.previousView != this.head;
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	private final boolean containsName(StripView3 node, ArrayList nameList) {
		boolean result = false;
		for (int ix = 0; ix < nameList.size(); ix++) {
			Object obj = nameList.get(ix);
			// Null and non-String entries are skipped; a match compares the strip key.
			if (null != obj && obj instanceof String) {
				String name = (String) obj;
				if (node.getStrip().getKey().equals(name)) {
					return true;
				}
			}
		}
		return result;
	}
	/**
	 * Find list nodes with keys specifically listed in the parameter list.
	 *
	 * @param nameList
	 *            the list of keys to search for
	 * @return the search results
	 */
	public ArrayList findByNames(ArrayList nameList) {
		ArrayList resultList = new ArrayList();
		ArrayList list = collectNodes(false);
		for (int ix = 0; ix < list.size(); ix++) {
			StripView3 node = (StripView3) list.get(ix);
			if (containsName(node, nameList)) {
				resultList.add(node);
			}
		}
		return resultList;
	}

	/**
	 * Renumber the strips of the NODE_CHILD nodes.
	 */
	public void renumberNodes() {
		// renumber the sheets
		ArrayList list = collectNodes(true);
		// Child nodes are named 1..n in collectNodes order, e.g. three of them become "1", "2" and
		// "3"; head is skipped.
		int num = list.size();
		for (int ix = 0; ix < num; ix++) {
			StripView3 node = (StripView3) list.get(ix);
			node.getStrip().setName(Integer.toString(ix + 1));
		}
	}
	/**
	 * Find the node corresponding to a parameter strip using a binary search.
	 * When a node to search for is not found, the method returns null.
	 *
	 * @param obj
	 *            the database object corresponding to the list elem to find
	 * @return null list elem if not found
	 */
	@Override
	public StripView3 findNodeFor(Strip obj) {
		// build pseudo node for comparison purposes
		StripView3 thisNode = new StripView3();
		thisNode.strip = obj;
		SheetComparator sortComparator = new SheetComparator(0);
		// binarySearch needs the list sorted by the same comparator, so this.nodes is re-sorted in
		// place, changing its order for later callers.
		Collections.sort(this.nodes, sortComparator);
		int idx = Collections.binarySearch(this.nodes, thisNode, sortComparator);
		boolean checkIdx = (idx >= 0);
		boolean checkSize = (idx < this.nodes.size());
		if (checkIdx & checkSize) {
			return this.nodes.get(idx);
		}
		return null;
	}

	/**
	 * Find a task whose strip has the specified sequence. This method uses a
	 * linear search.
	 *
	 * @param id
	 *            the id to search for
	 * @return the strip of the list node found
	 */
	public DayBreak findTaskById(int id) {
		try {
			// Only taskNodes (NODE_PARENT) are scanned; the first sequence match wins and its
			// strip is cast to DayBreak.
			int count = this.taskNodes.size();
			for (int ix = 0; ix < count; ix++) {
				StripView3 node = this.taskNodes.get(ix);
				if (node.getStrip().getSequence() == id) {
					return (DayBreak) node.getStrip();
				}
			}
		} catch (NodeAccessException ex) {
		}
		return null;
	}

	/**
	 * Renumber all strips of the open document.
	 */
	public static void renumberTasks() {
		// Does nothing unless a document is open; strips are named 1..n in default sort order.
		if (SchedulerApp.isDocumentOpen()) {
			ArrayList list = new ArrayList(SchedulerApp.getDocument().getBreakdownSheets().getSheets());
			Collections.sort(list, SheetList.sortByDefault);
			// renumber the sheets
			int num = list.size();
			for (int ix = 0; ix < num; ix++) {
				Strip obj = (Strip) list.get(ix);
				obj.setName(Integer.toString(ix + 1));
			}

		}
	}
	/**
	 * Low-level method to add a node to the outline list
	 *
	 * @param obj
	 *            the new node
	 * @param where
	 *            the node where the new node is to be inserted after
	 */
	@Override
	public final void insertAfter(StripView3 obj, StripView3 where) {
		// Inserting a node after itself is ignored; NODE_PARENT nodes also go into taskNodes,
		// which findTaskById and removeScheduledDayBreaks scan.
		if (obj != where) {
			this.nodes.add(obj);
			if (obj.getSheetType() == NODE_PARENT) {
				this.taskNodes.add(obj);
			}
			link(obj, where);
		}
	}
	/**
	 * Add a node at the end of the list
	 *
	 * @param obj
	 *            the node
	 */
	@Override
	public void append(StripView3 obj) {
		// The first node forms a one-node ring pointing to itself and is not added to taskNodes
		// whatever its type.
		if (this.head == null) {
			this.nodes.add(obj);
			this.head = obj;
			this.head.previousView = obj;
			this.head.nextView = obj;
		} else {
			insertAfter(obj, getLast());
		}
	}
	@Override
	public void insertSibling(StripView3 obj, StripView3 where) {
		if (this.head != null) {
			int objLevel = where.getLevel();
			obj.setLevel(objLevel);
			insertAfter(obj, where);
		}
	}
	public void collapseAt(int level) {
		StripView3 row1 = this.areas.getHead(level);
		StripArea area1 = (StripArea) row1.strip;
		// Acts only when isVisible() is true for the area of the first node at this level.
		if (area1.isVisible()) {
			StripView3 row3 = this.areas.getTail(level);
			// unlink current area
			StripView3 last = row1.nextView;
			StripView3 first = row3.previousView;
			last.previousView = first;
			first.nextView = last;
			// close the area's rows into their own ring
			row1.nextView = row3;
			row3.previousView = row1;
			area1.setVisible(false);
			// set the order of every row in the area to -10
			StripView3 ptr = row1;
			ptr.setOrder(-10);
			StripView3 next = ptr.previousView;
			// The loop ends back at row1 because row3.previousView was just set to row1.
			while (next != row1) {
				next.setOrder(-10);
				next = next.previousView;
			}
		}
	}
	public void expandAt(int level) {
		StripView3 nextNode = this.areas.getHead(level);
		StripArea area1 = (StripArea) nextNode.strip;
		// The opposite test from collapseAt, so each call acts on one state only and toggleAt
		// picks between them.
		if (area1.isVisible()) {
			return;
		}
		StripArea area0 = this.areas.previousVisibleArea(area1);
		StripArea area2 = this.areas.nextVisibleArea(area1);
		// link from current area
		StripView3 aAreaFirst = this.areas.getTail(area2.getAreaType());
		StripView3 nextBlock = nextNode.nextView;
		StripView3 aAreaLast = area0.getHead();
		nextNode.nextView = aAreaFirst;
		aAreaFirst.previousView = nextNode;
		aAreaLast.nextView = nextBlock;
		nextBlock.previousView = aAreaLast;
		area1.setVisible(true);
	}

	public void toggleAt(int level) {
		try {
			StripArea area1 = this.areas.getArea(level);
			if (area1.isVisible()) {
				collapseAt(level);
			} else {
				expandAt(level);
			}
		} catch (NodeAccessException ex) {
		}
	}
	public boolean isCollapsedAt(int level) {
		try {
			StripArea area1 = this.areas.getArea(level);
			return !area1.isVisible();
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	@Override
	public void removeNode(StripView3 obj) {
		if (obj == this.head) {
			// Move head off the node first; a lone node is its own previousView, so the empty
			// check below nulls head.
			this.head = obj.previousView;
		}
		unlink(obj);
		this.nodes.remove(obj);
		if (obj.getSheetType() == NODE_PARENT) {
			this.taskNodes.remove(obj);
		}
		if (this.nodes.size() == 0) {
			this.head = null;
		}
		obj = null;
	}
	@Override
	public void unlinkNode(StripView3 obj) {
		// Same removal as removeNode except that head is left unchanged.
		unlink(obj);
		this.nodes.remove(obj);
		if (obj.getSheetType() == NODE_PARENT) {
			this.taskNodes.remove(obj);
		}
		if (this.nodes.size() == 0) {
			this.head = null;
		}
	}
	@Override
	public void reattach(StripView3 obj, StripView3 where) {
		try {
			attach(obj, where, true);
		} catch (NodeAccessException ex) {}
	}
	/**
	 * Move a node within the list so that it follows another node.
	 *
	 * @param obj
	 *            node to be moved
	 * @param where
	 *            list node where specified node is to be moved
	 * @param action
	 *            whether to renumber from the moved node
	 */
	@Override
	public void attach(StripView3 obj, StripView3 where, boolean action) {
		if (obj != where) {
			unlink(obj);
			link(obj, where);

			/**
			 * adjust level, end date and start index of the moved node
			 */
			obj.setLevel(where.getLevel());
			// Values come from where when it is unscheduled and the node two previousView steps away
			// is not; else from that node.
			if (where.isUnscheduled() && !where.previousView.previousView.isUnscheduled()) {
				obj.setEndDate(where.getStrip().getDate());
				obj.setStartIndex(where.getStrip().getSequence());
			} else {
				obj.setEndDate(where.previousView.previousView.getStrip().getDate());
				obj.setStartIndex(where.previousView.previousView.getStrip().getSequence());
			}
			/**
			 * Renumber from the moved node.
			 */
			if (action) {
				renumberFrom(obj);
			}
		}
	}
	@Override
	public void moveListTo(List selected, StripView3 obj) {
		if (null == obj) {
			return;
		}
		// Both lists are sorted with the shared comparator so the selection is linked in that
		// order; this.nodes is reordered in place.
		Collections.sort(this.nodes, sortComparator);
		Collections.sort(selected, sortComparator);
		linkAll(selected, obj);
	}
	/**
	 * Move elements from the parameter list onto the parameter node.
	 *
	 * @param selected
	 *            the list of elements to be moved
	 * @param oldAnchor
	 *            the node to move to, items are inserted after this node
	 */
	public void moveItemsAfter(List selected, StripView3 oldAnchor, Stripboard board) {
		if (null == oldAnchor) {
			return;
		}
		Collections.sort(this.nodes, sortComparator);
		Collections.sort(selected, sortComparator);
		boolean doRenumber = false;
		StripView3 anchor = oldAnchor;
		// Each placed node becomes the next anchor, so the selection lands as one sorted run; a
		// node equal to the anchor stays put.
		ListIterator iter = selected.listIterator();
		while (iter.hasNext()) {
			StripView3 node = (StripView3) iter.next();
			if (node == anchor) {
			} else {
				if (node.isUnscheduled()) {
					// Unscheduled nodes leave the board's nodeIndex and take the anchor's level.
					board.getUnscheduledList().unlinkNode(node);
					insertSibling(node, anchor);
				} else {
					unlink(node);
					link(node, anchor);
				}
				// now correct end dates and starting index
				if (anchor.previousView == getLast()) {
					// When anchor.previousView is the last node, values come from anchor; the else
					// branch uses the node two previousView steps from it.
					node.setEndDate(anchor.getStrip().getDate());
					node.setStartIndex(anchor.getStrip().getSequence());
				} else {
					node.setEndDate(anchor.previousView.previousView.getStrip().getDate());
					node.setStartIndex(anchor.previousView.previousView.getStrip().getSequence());
				}
				doRenumber = true;
			}
			anchor = node;
		}
		if (doRenumber) {
			renumberFrom(anchor);
		}
	}
	/**
	 * Like moveItemsAfter, but moved nodes lose their end date and get start index 0.
	 */
	public void moveItemsBefore(List selected, StripView3 oldAnchor, Stripboard board) {
		if (null == oldAnchor) {
			return;
		}
		Collections.sort(this.nodes, sortComparator);
		Collections.sort(selected, sortComparator);
		boolean doRenumber = false;
		StripView3 anchor = oldAnchor;
		ListIterator iter = selected.listIterator();
		while (iter.hasNext()) {
			StripView3 node = (StripView3) iter.next();
			if (node == anchor) {
			} else {
				if (node.isUnscheduled()) {
					StripView3 sourceNode = findNodeFor(node.getStrip());
					if (sourceNode != null) {
						unlinkNode(sourceNode);
					} else {
						sourceNode = findNodeFor(node.getStrip());
					}
					insertSibling(node, anchor);
				} else {
					unlink(node);
					link(node, anchor);
				}
				// now correct end dates and starting index
				node.setEndDate(null);
				node.setStartIndex(0);
				doRenumber = true;
			}
			anchor = node;
		}
		if (doRenumber) {
			renumberFrom(anchor);
		}
	}
	/**
	 * Strip out task nodes of level 10
	 */
	public boolean removeScheduledDayBreaks() {
		boolean found = false;
		// Walks backwards because removeNode also removes from taskNodes, so lower indices stay
		// valid; only level-10 tasks go.
		for (int ix = this.taskNodes.size() - 1; ix >= 0; ix--) {
			StripView3 node = this.taskNodes.get(ix);
			if (isLevelTen(node)) {
				removeNode(node);
				found = true;
			}
		}
		return found;
	}
	public boolean removeUnscheduledDayBreaks() {
		try {
			boolean found = false;
			// Same backward walk for level-20 tasks.
			for (int ix = this.taskNodes.size() - 1; ix >= 0; ix--) {
				StripView3 node = this.taskNodes.get(ix);
				if (isLevelTwenty(node)) {
					removeNode(node);
					found = true;
				}
			}
			return found;
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	public StripView3 findFirstGroup() {
		if (this.head == null) {
			return null;
		}
		StripView3 node = this.head;
		if (node.getSheetType() == NODE_CHILD) {
			return node;
		}
		StripView3 ptr = node.previousView;
		while (ptr != getFirst()) {
			if (ptr.getSheetType() == NODE_CHILD) {
				return ptr;
			}
			ptr = ptr.previousView;
		}
		return null;
	}
	public StripView3 findLastGroup() {
		try {
			if (this.head == null) {
				return null;
			}
			StripView3 node = getLast();
			if (node == null) {
				return null;
			}
			if (node.getSheetType() == NODE_CHILD) {
				return node;
			}
			// From getLast() along nextView; null when no NODE_CHILD appears before returning to
			// it.
			StripView3 ptr = node.nextView;
			while (ptr != getLast()) {
				if (ptr.getSheetType() == NODE_CHILD) {
					return ptr;
				}
				ptr = ptr.nextView;
			}
		} catch (NodeAccessException ex) {
		}
		return null;
	}
	public StripView3 findNextGroup(StripView3 startNode) {
		try {
			StripView3 node = startNode;
			if (node == null) {
				return null;
			}
			// startNode itself is not tested; "next" follows previousView, the same direction
			// collectNodes walks.
			StripView3 ptr = node.previousView;
			while (ptr != getFirst()) {
				if (ptr.getSheetType() == NODE_CHILD) {
					return ptr;
				}
				ptr = ptr.previousView;
			}
		} catch (NodeAccessException ex) {
		}
		return null;
	}
	public StripView3 findPrevGroup(StripView3 startNode) {
		try {
			StripView3 node = startNode;
			if (node == null) {
				return null;
			}
			StripView3 ptr = node.nextView;
			while (ptr != getLast()) {
				if (ptr.getSheetType() == NODE_CHILD) {
					return ptr;
				}
				ptr = ptr.nextView;
			}
		} catch (NodeAccessException ex) {
		}
		return null;
	}

	/**
	 * Fetch an entry from the list, use a binary search, so index must be valid.
	 *
	 * @param index
	 *            the index to search for
	 * @return null if index is not found
	 */
	public StripView3 findNodeByIndex(int index) {
		try {
			// The probe has only its order set; the list is re-sorted in place before searching.
			StripView3 thisNode = new StripView3();
			thisNode.setOrder(index);
			Collections.sort(this.nodes, sortComparator);
			int idx = Collections.binarySearch(this.nodes, thisNode, sortComparator);
			boolean checkIdx = (idx >= 0);
			boolean checkSize = (idx < this.nodes.size());
			if (checkIdx & checkSize) {
				return this.nodes.get(idx);
			}
		} catch (NodeAccessException ex) {
		}
		return null;
	}

	/**
	 * Reset the state of the area usage flags: set the flag on every area,
	 * then collapse again the areas whose flag was not set.
	 */
	@Override
	public final void restoreCollapseState() {
		// Flags are read before setVisible(true) changes them; ix indexes both the array and
		// getArea.
		boolean[] isExpanded = new boolean[this.areas.getCount()];
		for (int ix = 0; ix < this.areas.getCount(); ix++) {
			StripArea area = this.areas.getArea(ix);
			isExpanded[ix] = area.isVisible();
			area.setVisible(true);
		}
		for (int ix = 0; ix < this.areas.getCount(); ix++) {
			StripArea area = this.areas.getArea(ix);
			if (!isExpanded[ix]) {
				collapseAt(area.getAreaType());
			}
		}
	}

	/**
	 * List nodes in readable form, one per line.
	 */
	@Override
	public String toString() {

		StripView3 ptr = getFirst();
		StringBuffer sb = new StringBuffer();

		while (hasNext(ptr)) {
			sb.append(ptr);
			sb.append("\n");
			ptr = getNext(ptr);
		}
		sb.append(ptr);

		return sb.toString();
	}

	public GroupModel getHistory() {
		return this.history;
	}

	/** Whether the given state flag (0..31) is set on this list. */
	public boolean hasState(int state) {
		return (this.states & (1 << state)) != 0;
	}

	public void setState(int state) {
		this.states |= 1 << state;
	}

	public void clearState(int state) {
		this.states &= ~(1 << state);
	}

	public BoardNavigator getTracker() {
		return this.tracker;
	}

	public ElementNavigator getItemIndex() {
		return this.itemIndex;
	}

	public boolean isHeaderRow(StripView3 node) {
		try {
			if ((node.getSheetType() == NODE_LEAF) && (node.getLevel() == 10)) {
				return true;
			}
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	public boolean isTypeThree(StripView3 node) {
		try {
			if (node.getSheetType() == NODE_LEAF) {
				return true;
			}
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	public boolean isFooterRow(StripView3 node) {
		if ((node.getSheetType() == NODE_LEAF) && (node.getLevel() == 20)) {
			return true;
		}
		return false;
	}
	public boolean isLevelTen(StripView3 node) {
		try {
			return node.getLevel() == 10;
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	public boolean isLevelTwenty(StripView3 node) {
		return node.getLevel() == 20;
	}
	public boolean isGroup(StripView3 node) {
		  return node.getSheetType() == NODE_CHILD;
	}
	public boolean isTypeFour(StripView3 node) {
		return node.getSheetType() == 4;
	}
	public boolean isTask(StripView3 node) {
		try {
			return node.getSheetType() == NODE_PARENT;
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	public boolean isCollapsedLevel(StripView3 node) {
		try {
			return isCollapsedAt(node.getLevel());
		} catch (NodeAccessException ex) {
		}
		return false;
	}
	/**
	 * A copy of the list with copies of its views, for saving and restoring a view's state.
	 */
	@Override
	public Object clone() {
		OutlineList copy = new OutlineList();
		copyViewsTo(copy);
		return copy;
	}

	/**
	 * Give every banner of the list the name, size and style of the given font.
	 */
	public void applyFont(java.awt.Font font) {
		ArrayList list = collectNodes(false);
		for (int ix = 0; ix < list.size(); ix++) {
			Strip strip = ((StripView3) list.get(ix)).getStrip();
			if (strip instanceof Banner) {
				strip.setFontName(font.getName());
				strip.setFontSize(font.getSize());
				strip.setFontStyle(font.getStyle());
			}
		}
	}
}
