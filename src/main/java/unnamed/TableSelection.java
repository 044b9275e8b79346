/*
 * Holds one selection request: a cell and two flags that SelectionHandler2 reads, select first, to
 * choose extend, toggle or exclusive selection. Nothing changes after construction.
 */
package unnamed;

public class TableSelection {
	
	private boolean select = false;
	private boolean deselect = false;
	private TableCell cell = null;
	
	/**
	 * The argument order is deselect then select, the reverse of the getter order.
	 */
	public TableSelection(int row, int column, boolean deselect, boolean select) {
		init(row, column, deselect, select);
	}
	
	private final void init(int row, int column, boolean deselect, boolean select) {
		try {
			cell = new TableCell(row, column);
			this.deselect = deselect;
			this.select = select;
		}
		catch(SelectionException2 se) {
		
		}
	}
	
	public boolean isSelect() {
		return select;
	}
	
	public boolean isDeselect() {
		return deselect;
	}
	
	public TableCell getCell() {
		return cell;
	}
}
