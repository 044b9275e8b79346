/*
 * An undoable edit that exchanges one date's special-day value in the calendar rules with a stored
 * value, so the same step both applies and reverts the change.
 */
package unnamed;

import java.util.Date;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SortUndoableEdit extends AbstractUndoableEdit {
	private CalendarEditorHost source;
	private CalendarModel savedState;
	private Date savedDate;
	private int savedIndex;

	public SortUndoableEdit(CalendarEditorHost source, Date date, int newValue) {
		this.source = source;
		// The rules object is read once, and every swap acts on this object.
		this.savedState = source.getCalendarRules();
		this.savedDate = date;
		// savedIndex always holds the value to write next; each swap replaces it with the value it
		// overwrote.
		this.savedIndex = newValue;
	}

	/**
	 * This must be called once to make the change; after that, undo and redo alternate. For
	 * example, if the current value is 0 and newValue is 2, applyNow writes 2 and keeps 0, and
	 * undo writes 0 and keeps 2.
	 */
	public SortUndoableEdit applyNow() {
		this.swapValue();
		return this;
	}

	@Override
	public void undo() throws CannotUndoException {
		// super checks that undo is allowed and throws before any value is swapped.
		super.undo();
		this.swapValue();
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		this.swapValue();
	}

	private final void swapValue() {
		int oldSortIndex = this.savedState.getSpecialDayType(this.savedDate);
		this.savedState.applySpecialDay(this.savedDate, this.savedIndex);
		this.savedIndex = oldSortIndex;
	}
}
