package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Day Out of Days red flags of a schedule as rows of the DOOD matrix: one row a flagged day,
 * holding the columns of the matrix rows, with each flag's bits on the column of its element.
 */
public class TableCellList {

	private final List<ReportSettings> entries = new ArrayList<ReportSettings>();
	private final List<ScheduleItem2> cells = new ArrayList<ScheduleItem2>();

	/**
	 * The list is built for the given matrix rows; expandColumns takes their columns.
	 */
	public TableCellList(List rows) {
	}

	/**
	 * Keeps the red flag entries that carry a Day Out of Days flag and name an element; date-only
	 * flags and the other flag types have no place in the matrix.
	 */
	public void loadCells(List flagEntries) {
		for (Object o : flagEntries) {
			ReportSettings entry = (ReportSettings) o;
			if (entry.getEventFlags() != 0 && !entry.isAddressEmpty()) {
				entries.add(entry);
			}
		}
	}

	/**
	 * Orders the kept entries by date.
	 */
	public void sortCells() {
		Collections.sort(entries, new Comparator<ReportSettings>() {
			public int compare(ReportSettings e1, ReportSettings e2) {
				return e1.getDate().compareTo(e2.getDate());
			}
		});
	}

	/**
	 * One cell an entry, with a copy of the rows' columns; the entry's flags go on the column of
	 * the element it names (category and element name, ignoring case).
	 */
	public void expandColumns(List matrixRows) {
		cells.clear();
		if (matrixRows.isEmpty()) {
			return;
		}
		for (ReportSettings entry : entries) {
			ScheduleItem2 cell = new ScheduleItem2(new CalendarDate(entry.getDate()));
			cell.copySlotsFrom(matrixRows);
			for (WorkCodeEntry slot : cell.getSlots()) {
				Element2 element = slot.details.getElement();
				if (element.getName().equalsIgnoreCase(entry.getAddress2())
						&& element.getCategoryName().equalsIgnoreCase(entry.getAddress1())) {
					slot.addFlags(entry.getEventFlags());
				}
			}
			cells.add(cell);
		}
	}

	/**
	 * Cells of the same day become one, their flags joined column by column.
	 */
	public void mergeAdjacent() {
		for (int i = cells.size() - 1; i > 0; --i) {
			if (cells.get(i - 1).getDateRange().isSameDay(cells.get(i).getDateRange())) {
				cells.get(i - 1).mergeSlots(cells.remove(i), false);
			}
		}
	}

	/**
	 * The cells in date order, one a day.
	 */
	public List getCells() {
		return cells;
	}
}
