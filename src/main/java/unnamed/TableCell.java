package unnamed;

/**
 * A row and column position in a table. A cell whose row or column is negative is not set; a new
 * cell without coordinates and a reset cell hold -1, -1.
 */
public class TableCell {

	private int row;
	private int column;

	public TableCell() {
		this(-1, -1);
	}

	public TableCell(int row, int column) {
		set(row, column);
	}

	public TableCell(TableCell other) {
		copyFrom(other);
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void set(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public void copyFrom(TableCell other) {
		set(other.row, other.column);
	}

	public void reset() {
		set(-1, -1);
	}

	public boolean isSet() {
		return row >= 0 && column >= 0;
	}

	/**
	 * Puts the two cells in table order, column by column and top to bottom within a column, so
	 * that begin comes first. The cells swap their values when they are out of order.
	 */
	public static void orderCells(TableCell begin, TableCell end) {
		if (begin.column > end.column || (begin.column == end.column && begin.row > end.row)) {
			TableCell first = new TableCell(end);
			end.copyFrom(begin);
			begin.copyFrom(first);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TableCell)) {
			return false;
		}
		TableCell other = (TableCell) obj;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return row * 31 + column;
	}

	@Override
	public String toString() {
		return "(" + row + ", " + column + ")";
	}
}
