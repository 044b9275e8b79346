package unnamed;

/**
 * Where a drop lands in a date table: the row and model column of the cell, and the index within
 * the cell's collection (StripboardTable.MAX_INDEX for the whole cell).
 */
public class DropLocation {
	public final int row;
	public final int column;
	public final int index;

	public DropLocation(int row, int column, int index) {
		this.row = row;
		this.column = column;
		this.index = index;
	}
}
