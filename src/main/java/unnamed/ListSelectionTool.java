/*
 * Mouse tool that edits a component's selection model: plain clicks select one item, menu-shortcut
 * clicks toggle one, shift clicks extend a range, and presses on empty space start a rectangle
 * that selects what it covers while dragging. Selection is worked out as BitSets indexed into the
 * item list fetched on each press, so drags and range picks rely on a preceding press, and
 * mouseClicked drops the list again. Subclasses supply the list, hit testing, rectangle search and
 * popup menus.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.BitSet;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public abstract class ListSelectionTool<T extends JComponent> extends ScheduleTool<T> {
	/**
	 * Toolkit's menu shortcut modifier, Ctrl on most platforms and Command on macOS; holding it
	 * makes clicks and drags toggle.
	 */
	private static int MENU_SHORTCUT_MASK;

	private int anchorX;
	private int anchorY;
	private boolean toggle;
	/**
	 * Selection bits at press time; non-null only after a press treated as empty space, which is
	 * what enables rectangle selection in updateDragSelection.
	 */
	private BitSet pressedSelection;
	/**
	 * Bits last applied during a drag, so each drag step only pushes the indices that differ.
	 */
	private BitSet selectionBase;
	private BitSet dragSelection = new BitSet();
	private PopupPlacer placer;
	/**
	 * An already selected item under a plain press; the selection narrows to it only on release,
	 * so the whole selection stays intact until the button comes up.
	 */
	private ValueSupplier pressedItem;
	private CompositeList itemList;
	private boolean repaintOnDrag;
	/**
	 * Item class derived through findMarkerImplementor and passed to findItemsInRect; modifier
	 * presses on items of another class are handled as presses on empty space, and a plain press
	 * on empty space clears it.
	 */
	private Class markerType;

	static {
		try {
			MENU_SHORTCUT_MASK =
			 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		} catch (PointerException ignored)
		{}
	}

	public ListSelectionTool(T component, ActionContext context) {
		super(component, context);
		this.selectionBase = new BitSet();
		this.repaintOnDrag = true;
	}

	public void setAutoScroll(boolean flag) {
		try {
			if (flag) {
				// The placer re-runs the drag selection at each auto-scroll point so items
				// scrolled under the rectangle get picked up.
				this.placer = new PopupPlacer()
				{
					@Override
					public void showPopup(JComponent component, Point point)
					{
						super.showPopup(component, point);

						if (point != null)
							ListSelectionTool.updateDrag(ListSelectionTool.this,
							 point.x, point.y);
					}

					@Override
					public void scrollTo(Component component, Point point) {
						try {
							this.showPopup((JComponent) component, point);
						} catch (PointerException ignored)
						{}
					}
				};
			} else {
				if (this.placer != null) {
					this.placer.updateTarget(null, 0, 0);
					this.placer = null;
				}
			}
		} catch (PointerException ignored)
		{}
	}

	public void setRepaintOnDrag(boolean flag) {
		try {
			this.repaintOnDrag = flag;
		} catch (PointerException ignored)
		{}
	}

	public boolean isRepaintOnDrag() {
		return this.repaintOnDrag;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		SelectionModel selection = this.getItems();
		this.pressedSelection = null;
		Point pos = event.getPoint();
		JComponent component = (JComponent) this.getComponent();
		int modifiers = event.getModifiers();
		this.toggle = (modifiers & MENU_SHORTCUT_MASK) != 0;
		// Example: Shift alone gives toggle false and plainClick false, which leads to the range
		// branch below.
		boolean plainClick = !this.toggle
		 && (modifiers & InputEvent.SHIFT_MASK) == 0;
		ValueSupplier item = this.itemAt(pos);

		// A right press is always treated as a plain click with no toggling, whatever modifiers
		// are held.
		if (event.getButton() == MouseEvent.BUTTON3) {
			plainClick = true;
			this.toggle = false;
		}

		if (event.getButton() == MouseEvent.BUTTON1
		 || event.getButton() == MouseEvent.BUTTON3) {
			if (this.placer != null
			 && (event.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0)
				((AutoScroller) this.placer).setTarget(component, event.getPoint());

			this.anchorX = pos.x;
			this.anchorY = pos.y;
			component.requestFocusInWindow();
			this.pressedItem = null;
			this.itemList = this.getItemList();

			if (!plainClick
			 && this.markerType != null
			 && !this.markerType.isInstance(item))
				item = null;

			if (item == null)
				this.resetSelection(plainClick);
			else if (plainClick) {
				if (!selection.contains(item))
					this.selectOnly(item);
				else
					this.pressedItem = item;

				this.markerType
				 = ScheduleTaskUtils.findMarkerImplementor(item.getClass());
			} else if (this.toggle)
				selection.set(item, !selection.contains(item));
			else {
				BitSet current = this.snapshotSelection();
				BitSet range = new BitSet();
				int index = this.itemList.indexOfItem(item);

				if (index < 0)
					this.resetSelection(plainClick);
				else {
					// The lowest and highest selected indices bound the range; for example, with
					// {4,6} selected a shift press at 2 selects 2 through 6, and at 9 selects 4
					// through 9.
					int last = current.length() - 1;

					if (last < 0)
						range.set(index);
					else {
						int first = current.nextSetBit(0);

						if (index <= first)
							range.set(index, last + 1, true);
						else if (index >= last)
							range.set(first, index + 1, true);
						else {
							// extend towards the nearer end of the surrounding selection
							int before
							 = DisplayUtils.previousClearBit(current, index);
							int after = current.nextSetBit(index);

							// Ties go to the lower side; range.set(index, after) leaves after
							// itself out because BitSet's end index is exclusive.
							if (index - before <= after - index)
								range.set(before, index + 1);
							else
								range.set(index, after);
						}
					}

					// Only bits inside range are touched, so items already selected outside it
					// stay selected.
					this.applySelection(range, range);
				}
			}
		}

		// isPopupTrigger is true on press on some platforms and on release on others, so both
		// press and release check it.
		this.handlePopupTrigger(event);
	}

	private final void resetSelection(boolean plainClick) {
		try {
			// A modifier press keeps the current selection as the base for the coming rectangle; a
			// plain press clears everything first.
			if (!plainClick)
				this.pressedSelection = this.snapshotSelection();
			else {
				this.getItems().clear();
				((JComponent) this.getComponent()).repaint();
				this.pressedSelection = new BitSet();
				this.markerType = null;
			}

			this.selectionBase.clear();
			this.selectionBase.or(this.pressedSelection);
		} catch (PointerException ignored)
		{}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		super.mouseReleased(event);

		// A zero-size rectangle replaces the drag indicator once the button is up.
		if (this.repaintOnDrag)
			this.autoScrollRect(0, 0, 0, 0);

		if (!this.handlePopupTrigger(event) && this.pressedItem != null)
			this.selectOnly(this.pressedItem);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2
		 && !event.isPopupTrigger())
			this.handleDoubleClick(event);

		// The press-time item list is dropped once the click completes.
		this.itemList = null;
	}

	public void handleDoubleClick(MouseEvent event) {
		try {
			ScheduleTaskUtils.handleTaskAction(this.getContext());
		} catch (PointerException ignored)
		{}
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		try {
			super.mouseDragged(event);
			this.updateDragSelection(event.getX(), event.getY());
		} catch (PointerException ignored)
		{}
	}

	public abstract CompositeList getItemList();

	public abstract ValueSupplier itemAt(Point position);

	public abstract BitSet findItemsInRect(Class type, CompositeList items, int x,
	 int y, int width, int height);

	public abstract JPopupMenu createPopupMenu(Point position);

	@Override
	public PopupPlacer getTool() {
		return this.placer;
	}

	public Component getComponent2() {
		return this.getComponent();
	}

	public void autoScrollRect(int x, int y, int width, int height) {
		DropIndicatorPanel transientOverlay
		 = DropIndicatorPanel.forComponent(this.getComponent());

		if (transientOverlay != null)
			transientOverlay.setIndicator(new Rectangle(x, y, width, height));
	}

	public final JPopupMenu getPopupMenu(int type) {
		try {
			PopupMenuProvider provider
			 = ScheduleTaskUtils.findAncestor(this.getComponent(),
			 PopupMenuProvider.class);
			return provider != null ? provider.getPopupMenu(type) : null;
		} catch (PointerException ignored)
		{}

		return null;
	}

	private final void updateDragSelection(int x, int y) {
		try {
			if (this.pressedSelection != null) {
				// Example: anchor (50,40) dragged to (20,70) gives left 20, top 40, width 30,
				// height 30.
				int left = Math.min(this.anchorX, x);
				int top = Math.min(this.anchorY, y);
				int width = Math.max(this.anchorX, x) - left;
				int height = Math.max(this.anchorY, y) - top;

				if (this.repaintOnDrag)
					this.autoScrollRect(left, top, width, height);

				this.dragSelection = this.findItemsInRect(this.markerType,
				 this.itemList, left, top, width, height);

				// With the shortcut key held the rectangle flips the press-time selection;
				// otherwise it adds to it.
				if (this.toggle)
					this.dragSelection.xor(this.pressedSelection);
				else
					this.dragSelection.or(this.pressedSelection);

				// only the indices whose state changed are applied
				BitSet changed
				 = new BitSet();
				// Example: base {1,2} and drag {2,3} give changed {1,3}; base becomes {2,3}, so 1
				// is deselected and 3 selected.
				changed.or(this.selectionBase);
				changed.xor(this.dragSelection);
				this.selectionBase.xor(changed);
				this.applySelection(changed, this.selectionBase);
			}
		} catch (PointerException ignored)
		{}
	}

	private final BitSet snapshotSelection() {
		try {
			BitSet result = new BitSet();
			SelectionModel selection = this.getItems();
			// Bit i is set when the i-th entry of the press-time list is in the selection model.
			int count = this.itemList.size();

			for (int i = 0; i < count; i++) {
				if (selection.contains(this.itemList.get(i)))
					result.set(i);
			}

			return result;
		} catch (PointerException ignored)
		{}

		return null;
	}

	private final boolean handlePopupTrigger(MouseEvent event) {
		if (!event.isPopupTrigger())
			return false;
		else {
			JComponent component = (JComponent) this.getComponent();

			// The menu is built only for a single click, yet any popup trigger is reported as
			// handled.
			if (event.getClickCount() == 1) {
				Point point = event.getPoint();
				Component target = this.getComponent2();

				if (target != component)
					ScheduleTaskUtils.translatePointDown(point, component, target);

				JPopupMenu menu
				 = this.createPopupMenu(point);

				if (menu != null)
					menu.show(target, point.x - 11, point.y - 13);
			}

			return true;
		}
	}

	private final void selectOnly(ValueSupplier item) {
		try {
			SelectionModel selection
			 = this.getItems();
			selection.clear();
			selection.select(item);
			((JComponent) this.getComponent()).repaint();
		} catch (PointerException ignored)
		{}
	}

	private final void applySelection(BitSet changed, BitSet selected) {
		SelectionModel selection
		 = this.getItems();
		StateFilter filter = this.getContext().getStripFilter();

		for (int index = changed.nextSetBit(0); index >= 0;
		 index = changed.nextSetBit(index + 1)) {
			ValueSupplier item
			 = this.itemList.get(index);
			boolean select = selected.get(index);

			// Strips that the context's strip filter rejects are always deselected, whatever their
			// bit says.
			if (item instanceof StripView3
			 && !filter.accepts((StripView3) item))
				select = false;

			selection.set(item, select);

			// When no markerType is set, the first applied item fixes it, which narrows later
			// rectangle picks.
			if (this.markerType == null)
				this.markerType
				 = ScheduleTaskUtils.findMarkerImplementor(item.getClass());
		}
	}

	/**
	 * Static entry point the auto-scroll placer uses to reach the private drag update.
	 */
	public static void updateDrag(ListSelectionTool tool, int x, int y) {
		try {
			tool.updateDragSelection(x, y);
		} catch (PointerException ignored)
		{}
	}
}
