/*
 * Chooses and shows a right-click popup menu over a ScheduleView at the mouse position.
 * handleMouse asks the view to begin a drag and continues only if that returns true. It then
 * refreshes the edit action states and classifies the view's current strip by sheet type and
 * level. That classification picks the strip, area or day-break menu. Any exception during
 * handling is swallowed, so no menu appears.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class ContextMenuHandler {
	private ScheduleView view = null;
	public ContextMenuHandler(ScheduleView view) {
		this.view = view;
	}
	/**
	 * Show the strip menu at the mouse position after
	 * updating the button states.
	 */
	private final void showMainMenu(MouseEvent me) {
		try {
			JPopupMenu menu = this.view.getStripMenu();
			this.view.updateButtonStates();
			menu.show(this.view, me.getX(), me.getY());
		}
		catch(StopException2 ex) {
			// do nothing
		}
	}
	/**
	 * Shows the strip-area menu at the mouse position and ignores StopException2.
	 */
	private final void showWindowMenu(MouseEvent me) {
		try {
			this.view.getStripAreaMenu().show(this.view, me.getX(), me.getY());
		}
		catch(StopException2 ex) {
			// do nothing
		}
	}
	private final void showAreaMenu(MouseEvent me) {
		try {
			this.view.getAreaMenu().show(this.view, me.getX(), me.getY());
		}
		catch(StopException2 ex) {
			// do nothing
		}
	}
	private final void showDayBreakMenu(MouseEvent me) {
		try {
			this.view.getDayBreakMenu().show(this.view, me.getX(), me.getY());
		}
		catch(StopException2 ex) {
			// do nothing
		}
	}
	/**
	 * True for NODE_CHILD sheets; a StopException2 from getSheetType yields false.
	 */
	private final boolean isGroupNode(StripView3 node) {
		try {
			return node.getSheetType() == OutlineList.NODE_CHILD;
		}
		catch(StopException2 ex) {}
		return false;
	}
	/**
	 * Sheet type 4 has no named constant in OutlineList; a StopException2 yields false.
	 */
	private final boolean isSpecialNode(StripView3 node) {
		try {
			return node.getSheetType() == 4;
		}
		catch(StopException2 ex) {}
		return false;
	}
	private final boolean isTaskNode(StripView3 node) {
		return node.getSheetType() == OutlineList.NODE_PARENT;
	}
	/**
	 * Level 10 is the level OutlineList.isLevelTen tests; any other level, such as 20, counts as
	 * not top level.
	 */
	private final boolean isTopLevelNode(StripView3 node) {
		return node.getLevel() == 10;
	}
	/**
	 * Choose the context menu by the type and level of the first strip.
	 */
	public void handleMouse(MouseEvent me) {
		try {
			// No menu is shown unless the view reports that a drag began for this event.
			if (this.view.beginDrag(me)) {
				SchedulerApp.getEditActions().updateAllStates();
				StripView3 node = this.view.getCurrentStrip();
				// Examples: sheet type 2, 1 or 4 opens the strip menu; type 3 at level 10 opens
				// the area menu; type 3 at level 20 opens the day-break menu.
				if (isGroupNode(node) || isTaskNode(node) || isSpecialNode(node)) {
					showMainMenu(me);
				} else {
					if (isTopLevelNode(node)) {
						showAreaMenu(me);
					} else {
						showDayBreakMenu(me);
					}
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
	}
}
