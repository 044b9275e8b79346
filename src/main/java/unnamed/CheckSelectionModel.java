/*
 * Keeps a check-style selection over a CustomTable whose cells may hold Selectable items;
 * selecting sets the items' own selected flags and keeps no separate set. selectCell picks a
 * single, range-extend or toggle action, and each updates the shared anchor and cursor cells.
 * reset clears those cells and both mode flags and unchecks every item. fireSelectionChanged
 * passes a TableSelectionEvent, with this model as source, to every registered CellListener.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class CheckSelectionModel {

	/**
	 * EventListenerList stores listeners as alternating class/instance pairs, the layout
	 * fireSelectionChanged walks.
	 */
	public EventListenerList listeners = new EventListenerList();
	
	private CustomTable model = null;
	
	/**
	 * Both start at (-1, -1) through initState and are later changed only with copyFrom or reset,
	 * so getAnchor and getCursor return live objects that see later changes.
	 */
	private TableCell anchor = null;
	private TableCell cursor = null;
	
	/**
	 * hasSelection reports true while either mode flag is set; reset turns both off.
	 */
	private boolean rangeMode = false;
	private boolean toggleMode = false;
	
	public CheckSelectionModel(CustomTable model) {
		this.model = model;
		// initState must run here: every selection method copies into anchor and cursor, which
		// would be null otherwise.
		initState();
	}
	
	private final void initState() {
		try {
			anchor = new TableCell(-1, -1);
			cursor = new TableCell(-1, -1);
			
			rangeMode = false;
			toggleMode = false;
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public CustomTable getModel() {
		return model;
	}
	
	public void addSelectionListener(CellListener listener) {
		try {
			listeners.add(CellListener.class, listener);
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public void removeSelectionListener(CellListener listener) {
		try {
			listeners.remove(CellListener.class, listener);
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public CellListener[] getSelectionListeners() {
		try {
			return listeners.getListeners(CellListener.class);
		}
		catch(SelectionModelException se) {
		
		}
		return null;
	}
	
	public void fireSelectionChanged(TableSelection sel) {
		// A null selection is dropped before any event object is built.
		if(sel == null)
			return;
		
		TableSelectionEvent event = new TableSelectionEvent(this, sel);

		Object[] list = listeners.getListenerList();
		// The step is 2 over class/listener pairs, going backwards, so the most recently added
		// listener is notified first.
		for(int index = list.length - 2; index >= 0; index -= 2) {
			if(list[index] == CellListener.class)
				((CellListener)list[index + 1]).onCellChanged(event);
		}
	}
	
	public boolean isToggleMode() {
		return toggleMode;
	}
	
	public void setToggleMode(boolean toggleMode) {
		try {
			this.toggleMode = toggleMode;
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public boolean isRangeMode() {
		return rangeMode;
	}
	
	public void setRangeMode(boolean rangeMode) {
		try {
			this.rangeMode = rangeMode;			
		}
		catch(SelectionModelException se) {
		
		}
	}

	public TableCell getCursor() {
		return cursor;
	}
	
	public void setCursor(TableCell cell) {
		try {
			cursor.copyFrom(cell);
		}
		catch(SelectionModelException se) {
		
		}
	}

	public TableCell getAnchor() {
		return anchor;
	}
	
	/**
	 * Returns null for an empty cell, a non-Selectable value, or any exception from the lookup,
	 * such as bad indices; only the exception is traced.
	 */
	public Selectable getCellItem(TableCell cell) {
		Selectable item = null;
		
		try {
			Object value = model.getValueAt(cell.getRow(), cell.getColumn());
			if(value == null) 
				return item;
				
			if(value instanceof Selectable) {
				item = (Selectable)value;
			}
		}
		catch(Exception e) {
			Tracer.trace("Error in getting valid cell item!");			
		}
		return item;
	}
	
	/**
	 * Flips one item without resetting, so other checked items stay checked. The cast expects a
	 * Selectable, and any other value throws ClassCastException to the caller.
	 */
	private final void toggleCell(TableCell cell) {
		try {
			setToggleMode(true);
			
			Selectable content = (Selectable)model.getValueAt(cell.getRow(), cell.getColumn());
			if(content.isSelected())
				content.setSelected(false);
			else
				content.setSelected(true);
				
			anchor.copyFrom(cell);
			cursor.copyFrom(cell);
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	/**
	 * Out-of-range indices that throw ArrayIndexOutOfBoundsException give false silently; other
	 * exceptions are traced and also give false.
	 */
	public boolean isValidCell(TableCell cell) {
		boolean validCell = false;
		try {
			Object value = model.getValueAt(cell.getRow(), cell.getColumn());
			if(value == null) 
				return validCell;
			else {
				if(value instanceof Selectable) {
					validCell = true;
				}
			}
		}
		catch(ArrayIndexOutOfBoundsException ae) {
			
		}
		catch(Exception e) {
			Tracer.trace("Error in validiting cell item!");			
		}
		return validCell;
	}
	
	/**
	 * Rows from top to bottom are inclusive; each row passes isValidCell first, so empty,
	 * non-Selectable or out-of-range rows are skipped.
	 */
	private final void checkColumnRange(int top, int bottom, int col) {
		TableCell trialCell = new TableCell();
		for(int row = top; row <= bottom; row++) {
			trialCell.reset();
			trialCell.set(row, col);
			if(isValidCell(trialCell)) {
				Selectable item = (Selectable)model.getValueAt(row, col);
				if(item != null) {
					item.setSelected(true);
				}
			}
		}
	}

	/**
	 * Columns are walked in reading order: the first column from begin's row downward, middle
	 * columns whole, and the last column from row 0 to end's row. Example, 5 rows, begin (2,0),
	 * end (1,2): column 0 covers rows 2-5, column 1 rows 0-5, column 2 rows 0-1.
	 */
	private final void selectRange(TableCell begin, TableCell end) {
		TableCell.orderCells(begin, end);
		if(begin.isSet() && end.isSet()) {
			int rowCount = model.getRowCount();

			for(int i = begin.getColumn(); i <= end.getColumn(); i++) {
				int top = 0;
				int bottom = rowCount;
				
				if(begin.getColumn() == end.getColumn()) {
					top = begin.getRow();
					bottom = end.getRow();
				} else {					
					if(begin.getColumn() == i) {
						top = begin.getRow();
					} else {					
						if(end.getColumn() == i) {
							bottom = end.getRow();
						}
					}
				}

				checkColumnRange(top, bottom, i);
			}
		}
	}
	
	/**
	 * The cursor is saved before reset, because reset clears it. The range then runs from the old
	 * cursor to the clicked cell, and only the anchor moves to the clicked cell.
	 */
	private final void extendSelection(TableCell cell) {
		try {
			TableCell current = new TableCell(cursor);

			reset();
			setRangeMode(true);
			
			cursor.copyFrom(current);
			// Copies are passed so that whatever selectRange does to its arguments leaves cursor
			// and cell untouched.
			selectRange(new TableCell(cursor), new TableCell(cell));
			anchor.copyFrom(cell);
		}
		catch(SelectionModelException se) {
		
		}
	}

	/**
	 * reset unchecks everything first. The anchor and cursor move to the cell even when it is
	 * invalid; the method then returns with nothing checked.
	 */
	private final void selectSingle(TableCell cell) {
		try {
			reset();
			
			anchor.copyFrom(cell);
			cursor.copyFrom(cell);

			if(!isValidCell(cell))
				return;

			Selectable cell2 = (Selectable)model.getValueAt(cell.getRow(), cell.getColumn());
			cell2.setSelected(true);			
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	/**
	 * With extend and toggle both true, no branch matches and nothing changes.
	 */
	public void selectCell(TableCell cell, boolean extend, boolean toggle) {
		try {
			if((!extend) && (!toggle)) {
				selectSingle(cell);
				return;
			}
			
			if(extend && !toggle) {
				extendSelection(cell);
			} else if((!extend) && toggle) {
				toggleCell(cell);
			}
				
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	private final void clearChecks() {
		try {
			setAllChecked(false);
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public void reset() {
		try {
			anchor.reset();
			cursor.reset();
			setRangeMode(false);
			setToggleMode(false);
			clearChecks();
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public boolean hasSelection() {
		return isRangeMode() || isToggleMode();
	}
	
	/**
	 * Visits every cell row by row and sets only the Selectable values; other values are left
	 * alone.
	 */
	private final void setAllChecked(boolean checked) {
		try {
			int columnCount = model.getColumnCount();
			int rowCount = model.getRowCount();
			
			for(int row = 0; row < rowCount; row++) {
				for(int column = 0; column < columnCount; column++) {
					Object element = model.getValueAt(row, column);
					if(element instanceof Selectable) {
						Selectable item = (Selectable)element;
						if(item != null) {
							item.setSelected(checked);					
						}
					}
				}
			}
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	public void checkAll() {
		try {
			setAllChecked(true);
		}
		catch(SelectionModelException se) {
		
		}
	}
	
	/**
	 * Item under the anchor, or null when the anchor cell is not a valid Selectable cell,
	 * including the unset (-1, -1) anchor.
	 */
	public Selectable getSelectedItem() {
		Selectable item = null;
		
		if(!isValidCell(anchor))
			return item;
		
		try {
			item = (Selectable)model.getValueAt(anchor.getRow(), anchor.getColumn());
		}
		catch(Exception e) {
			Tracer.trace("Error in getting currently selected item!");
		}
		return item;
	}
	
	/**
	 * Appends checked items column by column, top to bottom within each column, to the caller's
	 * list without clearing it first.
	 */
	public void collectChecked(ArrayList store) {
		int columnCount = model.getColumnCount();
		int rowCount = model.getRowCount();
		
		for(int column = 0; column < columnCount; column++) {
			for(int row = 0; row < rowCount; row++) {
				Object element = model.getValueAt(row, column);
				if(element instanceof Selectable) {
					Selectable item = (Selectable)element;
					if(item != null) {
						if(item.isSelected()) {
							store.add(item);							
						}
					}
				}
			}
		}
	}
	
	public void getCheckedItems() {
		try {
			ArrayList items = new ArrayList();
			collectChecked(items);
		}
		catch(SelectionModelException se) {
		
		}
	}
}
