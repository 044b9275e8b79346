/*
 * Handles selection events from a CheckSelectionModel. It ignores cells without a Selectable value
 * and then applies one action: select extends the range to the cell, deselect toggles the cell,
 * and neither flag gives an exclusive single selection. The table is repainted afterwards.
 */
package unnamed;

public class SelectionHandler2 implements CellListener {
	
	/**
	 * Returns true whenever the cell holds any Selectable, whatever its checked state; null or
	 * other values give false.
	 */
	public boolean isChecked(TableCell cell, CustomTable table) {
		boolean validItem = false;
		try {
			Object content = table.getValueAt(cell.getRow(), cell.getColumn());
			if(content != null) {
				if(content instanceof Selectable) {
					validItem = true;
				}
			}			
		}
		catch(CellException ce) {
		
		}
		return validItem;
	}
	
	private final void applySelect(TableSelection sel, CustomTable table) {
		try {
			// Extend mode: checks every valid cell between the model's cursor and this cell, after
			// clearing earlier checks.
			table.getHandler().selectCell(sel.getCell(), true, false);
		}
		catch(CellException ce) {
		
		}
	}
	
	private final void applyDeselect(TableSelection sel, CustomTable table) {
		try {
			// Toggle mode flips only this cell's item and keeps the other checks.
			table.getHandler().selectCell(sel.getCell(), false, true);
		}
		catch(CellException ce) {
		
		}
	}
	
	private final void applyExclusiveSelect(TableSelection sel, CustomTable table) {
		try {
			TableCell cell = sel.getCell();
			CheckSelectionModel checkModel = table.getHandler();
			
			// selectCell with both flags false already resets and checks the cell, so the result
			// is this one item checked and all others unchecked.
			checkModel.reset();
			checkModel.selectCell(cell, false, false);
			
			// check the next selected
			Selectable item = (Selectable)table.getValueAt(cell.getRow(), cell.getColumn());
			item.setSelected(true);			
		}
		catch(CellException ce) {
		
		}
	}
	
	@Override
	public void onCellChanged(TableSelectionEvent event) {
		try {
			// The source must be a CheckSelectionModel; another source makes the cast fail, and
			// the exception is traced by the catch below.
			CheckSelectionModel checkModel = (CheckSelectionModel)event.getSource();
			CustomTable table = checkModel.getModel();
			
			TableSelection sel = event.getSelection();
			if(!checkModel.isValidCell(sel.getCell())) {
				return;
			}
						
			// select is tested before deselect, so a selection with both flags set is treated as
			// select.
			if(sel.isSelect()) {
				applySelect(sel, table);
			} else {
				if(sel.isDeselect()) {
					applyDeselect(sel, table);
				} else {
					applyExclusiveSelect(sel, table);
				}
			}
			
			// update the table
			table.repaintTable();
		}
		catch(Exception e) {
			Tracer.trace("Error in handling table selection changed Event!");
		}		
	}
}
