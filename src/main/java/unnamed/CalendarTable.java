/*
 * Shows a CalendarModel of days as a stripboard table, with each cell holding a CalendarEntry. The
 * constructor wires the board type into the model and sets up a mouse hit tester, a drag handler,
 * a drop helper and empty key maps. A listener attachment, active between addNotify and
 * removeNotify, rebuilds the model, repaints, or clears the renderer's highlight gradient. Drops
 * arrive through accept and importData. Task strips go to dropOnCalendar and calendar days go to
 * dropOnSchedule. Both pass through scheduleDrop, where the drag handler's day picker settles the
 * final date before insertDropped moves the items on the board.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CalendarTable extends StripboardTable<CalendarCellRenderer>
		implements PointDropTarget, DropAcceptor, ActionContext, SpanScrollable {

	private static final boolean debugMode = false;

	private CalendarHitTester mouseHandler;
	private CalendarDragHandler dragHandler;
	private CalendarDropHelper dropHelper;
	private ListenerAttachment listener;

	public CalendarTable(BoardType boardType, SelectionModel selectionModel) {
		super(boardType, selectionModel);
		setListening(true);

		listener = new ListenerAttachment() {
			@Override
			public void refresh() {
				// Rebuilds the model, then revalidates so row sizes follow the new data.
				resetTable(CalendarTable.this);
				revalidate();
			}

			@Override
			public void reset() {
				repaint();
			}

			@Override
			public void update() {
				((CalendarCellRenderer) getRenderer(CalendarTable.this)).clearTodayGradient();
			}
		};

		getCalendarModel().setType(boardType);
		mouseHandler = new CalendarHitTester(this, this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		mouseHandler.setAutoScroll(true);

		dragHandler = new CalendarDragHandler(this, selectionModel) {
			@Override
			public void startDrag(DragGestureEvent event) {
				super.startDrag(event);
				// Ends the hit tester's current tool once a drag begins.
				CalendarHitTester mouseHandler = getMouseHandler(CalendarTable.this);
				mouseHandler.finishTool();
			}
		};

		dropHelper = new CalendarDropHelper(this);
		// Replaces inherited key bindings with empty maps. Swing requires the
		// WHEN_IN_FOCUSED_WINDOW map to be a ComponentInputMap for this component.
		setActionMap(new ActionMap());
		setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, new ComponentInputMap(this));
		setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, new InputMap());
		setInputMap(JComponent.WHEN_FOCUSED, new InputMap());
	}

	@Override
	public void addNotify() {
		// Listening starts before super.addNotify and stops after super.removeNotify, covering the
		// whole time the table is displayable.
		listener.startListening();
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		listener.stopListening();
	}

	@Override
	public Stripboard getStripboard() {
		return getCalendarModel().getSchedule();
	}

	public void setSchedule(Stripboard schedule) {
		getCalendarModel().setSchedule(schedule);
	}

	public StripView3 getSelection() {
		return getCalendarModel().getLastTask();
	}

	public TaskItem getStripModel() {
		return getCalendarModel().getCurrentRun();
	}

	/**
	 * The rebuild creates new CalendarEntry objects, so each selected view is swapped for the view now
	 * shown for its date. A date with no view drops out of the selection.
	 */
	@Override
	public void tableChanged(TableModelEvent event) {
		super.tableChanged(event);
		updateRowHeights();
		CalendarModel model = (CalendarModel) getModel();
		SelectionModel selection = getSelectionSource();
		if (selection != null) {
			// Copied because deselect and select change the selection while it is being walked.
			List<? extends CalendarEntry> views = new ArrayList(selection.selectedOf(CalendarEntry.class));
			for (CalendarEntry oldView : views) {
				CalendarEntry newView = model.getItem(oldView.getDate());
				selection.deselect(oldView);
				if (newView != null) {
					selection.select(newView);
				}
			}
		}
	}

	@Override
	public boolean canDrop(unnamed.DropLocation toolTransfer, DragPayload dropPacket) {
		// Identity check: a payload from another stripboard is rejected.
		if (dropPacket.getSelectionSet() != getStripboard()) {
			return false;
		}
		if (getCalendarModel().dateAt(toolTransfer.row, toolTransfer.column, true) == null) {
			return false;
		}
		CalendarEntry view = getCalendarModel().itemAt(toolTransfer.row,
				toolTransfer.column);
		if (view == null) {
			return false;
		}
		// Days with no date, no entry or a non-working entry never accept a drop.
		if (view instanceof NonWorkingDatedItem) {
			return false;
		}
		// A day-off date rejects both kinds of payload. A calendar-day payload also needs index
		// Integer.MAX_VALUE, and a mixed payload is rejected.
		boolean allowDropOnCalendar = !getCalendarModel().getRules().isDayOff(view.getDate());
		if (dropPacket.containsOnly(new Class[]{CalendarEntry.class})) {
			return allowDropOnCalendar && toolTransfer.index == Integer.MAX_VALUE;
		}
		if (dropPacket.containsOnly(new Class[]{StripView3.class})) {
			return allowDropOnCalendar;
		}
		return false;
	}

	public boolean importData(unnamed.DropLocation toolTransfer, DragPayload dropPacket) {
		// Only the stripboard identity is rechecked here. Task strips go to dropOnCalendar and
		// calendar days go to dropOnSchedule.
		if (dropPacket.getSelectionSet() != getStripboard()) {
			return false;
		}
		if (dropPacket.containsOnly(new Class[]{StripView3.class})) {
			return dropOnCalendar(toolTransfer, dropPacket);
		}
		if (dropPacket.containsOnly(new Class[]{CalendarEntry.class})) {
			return dropOnSchedule(toolTransfer, dropPacket);
		}
		return false;
	}

	@Override
	public StateFilter getStripFilter() {
		return StateFilter.NOT_FIRST;
	}

	@Override
	public JComponent getComponent3() {
		return this;
	}

	public CalendarModel getCalendarModel() {
		return (CalendarModel) getModel();
	}

	@Override
	public StripViewEditor getBoard() {
		return getBoardType().boardFor(getStripboard());
	}

	public void refreshData() {
		configureEnclosingScrollPane();
		TableCellRenderer renderer = getRenderer(this);
		((CalendarCellRenderer) renderer).resetMinHeight();
		getCalendarModel().fireTableDataChanged();
	}

	@Override
	public void scrollToSpan(Span span) {
	}

	@Override
	public Span[] getSpans(int intercellSpacing) {
		SpanBuilder spans = new SpanBuilder(intercellSpacing);
		CalendarCellRenderer renderer = (CalendarCellRenderer) getRenderer(this);
		CalendarModel model = getCalendarModel();
		// For example, header 40, footer 2, a minimum of 3 rows and stride 16 give an empty row
		// one span of 40 + 2 + 48 = 90, after which y advances by 90 plus the spacing.
		int headerHeight = renderer.getHeaderSize().height;
		int footerHeight = renderer.getFooterSize().height;
		int y = 0;
		int rowCount = getRowCount();
		for (int row = 0; row < rowCount; ++row) {
			int columnCount = getColumnCount();
			CalendarEntry tallestViewInRow = null;
			for (int column = 0; column < columnCount; ++column) {
				CalendarEntry view = model.itemAt(row, column);
				if (view == null) {
					continue;
				}
				// The strict greater-than keeps the leftmost entry when sizes tie.
				if (tallestViewInRow == null || view.size() > tallestViewInRow.size()) {
					tallestViewInRow = view;
				}
			}
			int endY;
			if (tallestViewInRow == null || tallestViewInRow.size() == 0) {
				endY = headerHeight + footerHeight + renderer.rowCountFor(0) * renderer.getRowStride();
				spans.addSpan(y, endY);
				endY += y;
			} else {
				Rectangle r = getCellRect(row, 0, false);
				// The renderer is given the tallest entry so getRowBounds measures that entry's
				// lines.
				renderer.setCellValue((StripViewCollection) tallestViewInRow);
				int lines = tallestViewInRow.size();
				int lastLine = lines - 1;
				Rectangle span = null;
				for (int line = 0; line <= lastLine; ++line) {
					span = renderer.getRowBounds(line, true, r.width, r.height);
					if (line == 0) {
						// The first line's span is stretched up to the cell top to cover the
						// header, and the last line's span is stretched down by the footer height.
						span.height += span.y;
						span.y = 0;
					}
					if (line == lastLine) {
						span.height += footerHeight;
					}
					spans.addSpan(y + span.y, span.height);
				}
				// The row ends at the bottom of its last line's span.
				endY = y + (span.y + span.height);
			}
			y = endY + getIntercellSpacing().height;
		}
		return spans.getSpans();
	}

	public ValueSupplier getCellObject(CalendarCellRenderer renderer, int match) {
		// Any match other than -2 goes to the superclass. For -2 the result is the renderer's
		// current value if it is a CalendarEntry, otherwise null.
		if (match != -2) {
			return super.getItemAt(renderer, match);
		}
		StripViewCollection value = renderer.getModel();
		return (value instanceof CalendarEntry) ? ((CalendarEntry) value) : null;
	}

	@Override
	public Rectangle getItemBounds(ValueSupplier item, boolean getEdges) {
		Rectangle bounds;
		if (item instanceof CalendarEntry) {
			// locateItem gives x as the column and y as the row. An entry that is not found yields
			// null bounds.
			Point point = ((CalendarModel) getModel()).locateItem((CalendarEntry) item);
			bounds = (point == null) ? null : getCellRect(point.y, point.x, getEdges);
		} else {
			bounds = super.getItemBounds(item, getEdges);
		}
		return bounds;
	}

	public CompositeList createTransfer() {
		// The first group is the board. The second group holds the entry for each model date that
		// has one, in getDates order.
		CompositeList dragPacket = new CompositeList();
		dragPacket.addGroup(getBoard());

		CalendarModel model = getCalendarModel();
		List<CalendarEntry> views = new ArrayList<CalendarEntry>();
		for (Date date : model.getDates()) {
			CalendarEntry view = model.getItem(date);
			if (view != null) {
				views.add(view);
			}
		}
		dragPacket.addGroup(views);

		return dragPacket;
	}

	@Override
	public void setModel(TableModel model) {
		// Any model that is not a CalendarTableModel fails this cast.
		super.setModel((CalendarTableModel) model);
	}

	public boolean isMovable(ValueSupplier item) {
		if (item instanceof StripView3) {
			return true;
		}
		if (item instanceof CalendarEntry) {
			// Only working entries are movable. Items of any other type are not.
			return ((CalendarEntry) item).isWorking();
		}
		return false;
	}

	@Override
	public TableModel createDefaultDataModel() {
		return new CalendarModel();
	}

	@Override
	public CalendarCellRenderer createRenderer() {
		return new CalendarCellRenderer();
	}

	private final boolean dropOnCalendar(unnamed.DropLocation toolTransfer, DragPayload dropPacket) {
		// A single task that fails the NOT_FIRST filter rejects the whole drop.
		int nonMatchingTasks = ScheduleTaskUtils.countNonMatching(
				dropPacket.itemsOf(StripView3.class),
				getStripFilter());
		if (nonMatchingTasks != 0) {
			return false;
		}
		CalendarModel model = getCalendarModel();
		Date targetDate = model.dateAt(
				toolTransfer.row, toolTransfer.column, true);
		if (targetDate == null) {
			return false;
		}
		CalendarEntry view = model.getItem(targetDate);
		// A fixed-date entry, or an empty end date, uses position MAX_VALUE to start a new day. A
		// TaskItem keeps the drop index and a FlaggedDateItem rejects. Anything else, including
		// null on any other date, raises AssertionError.
		if ((view instanceof FixedDateItem) || (view == null
				&& targetDate.equals(model.getEndDate2()))) {
			int position = Integer.MAX_VALUE;
			scheduleDrop(targetDate, position, dropPacket);
		} else if (view instanceof TaskItem) {
			int position = toolTransfer.index;
			scheduleDrop(targetDate, position, dropPacket);
		} else if (!(view instanceof FlaggedDateItem)) {
			throw new AssertionError(
					"CalendarTable.insertDroppedStripViews() doesn't handle " + view);
		} else {
			return false;
		}
		return true;
	}

	private final boolean dropOnSchedule(unnamed.DropLocation toolTransfer, DragPayload dropPacket) {
		// Only whole-day drops are taken. Position 0 inserts at the index the day resolves to.
		if (toolTransfer.index != Integer.MAX_VALUE) {
			return false;
		}
		Date targetDate = getCalendarModel().dateAt(
				toolTransfer.row, toolTransfer.column, true);
		if (targetDate != null) {
			int position = 0;
			scheduleDrop(targetDate, position, dropPacket);
		} else {
			throw new AssertionError(
					"CalendarTable.insertDroppedScheduleDays(): no target date");
		}
		return true;
	}

	private final void scheduleDrop(Date targetDate, int position, DragPayload dropPacket) {
		// The insert runs from the callback, either at once or when the picker reports a day,
		// which may differ from targetDate.
		dragHandler.pickDate(targetDate, new DateChangeListener() {
			@Override
			public void dateChanged(Date day) {
				dropAndInsert(CalendarTable.this, day, position, dropPacket);
			}
		});
	}

	private final void insertDropped(Date day, int position, DragPayload dropPacket) {
		List dropped = dropPacket.getItems();
		// An empty payload returns before any snapshot or model change.
		if (dropped.size() == 0) {
			return;
		}

		CalendarModel model = getCalendarModel();
		Date firstDate = model.getStartDate2();

		// The snapshot is taken before fill and rebuild, so modifyBoard at the end receives the
		// state from before the drop.
		BoardSnapshot data = ScheduleTaskUtils.snapshotBoards();

		// Fills the model up to the day before the drop and rebuilds it, so getItem and
		// getLastIndex include the new days.
		model.fillUntil(DateFactory.previousDay(day));
		model.rebuild();

		StripViewEditor board = getBoard();
		int index;
		// A day before the model's first date inserts at its entry's first task. Otherwise the
		// insert goes at the model's last index.
		if (day.before(firstDate)) {
			CalendarEntry view = model.getItem(day);
			index = board.indexOf(view.getFirstTask());
		} else {
			index = model.getLastIndex();
		}

		// Integer.MAX_VALUE as position starts a new day before the dropped items
		if (position == Integer.MAX_VALUE) {
			ScheduleTaskUtils.insertTasks(this, index,
					Collections.singletonList(new StripView3(new DayBreak())));
		} else {
			// For example, index 10 with position 3 inserts at 13.
			index += position;
		}

		Stripboard target = getStripboard();
		// Items move from the payload's own board state for this stripboard into the current board
		// at index.
		ScheduleTaskUtils.moveTaskList(getBoardType().boardFor(target),
				index, dropPacket.getModelState().boardFor(target), dropped);

		ScheduleTaskUtils.modifyBoard(this, data);
	}

	private final void resetModel() {
		getCalendarModel().rebuild();
	}

	private final <T extends ValueSupplier> DragPayload buildSelection(
			Class<T> dropClass, int operation, Comparator<T> comparator) {
		SelectionModel selection = getSelectionSource();
		// Returns null when nothing of dropClass is selected. Otherwise returns a payload holding
		// a sorted copy of the selection.
		if (selection.countOf(dropClass) == 0) {
			return null;
		}

		Stripboard source = getStripboard();
		DragPayload dropPacket = new DragPayload(
				source, getBoardType(),
				ScheduleTaskUtils.sortedCopy(selection.selectedOf(dropClass), comparator),
				operation);

		return dropPacket;
	}

	@Override
	public ValueSupplier getItemAt(CalendarCellRenderer renderer, int match) {
		// A match of -2 returns the renderer's current CalendarEntry. Every other match goes to
		// the superclass.
		return getCellObject(renderer, match);
	}

	@Override
	public boolean accept(Object toolTransfer, DragPayload dropPacket) {
		// Any toolTransfer that is not a DropLocation fails this cast.
		return importData((unnamed.DropLocation) toolTransfer, dropPacket);
	}

	// Static methods

	public static void resetTable(CalendarTable table) {
		// Static forwarders to private members, used from the anonymous classes above.
		table.resetModel();
	}

	public static TableCellRenderer getRenderer(CalendarTable table) {
		return table.getRenderer();
	}

	public static CalendarHitTester getMouseHandler(CalendarTable table) {
		return table.mouseHandler;
	}

	public static void dropAndInsert(CalendarTable table, Date day, int position, DragPayload dropPacket) {
		table.insertDropped(day, position, dropPacket);
	}
}
