package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * MonthPanel provides day cells sized to subdivide a calendar month's 31 days into 42 cells.
 * Cells within the panel can be set to represent a particular date and cell selection is supported.
 */

public abstract class MonthPanel<TDayCell extends DayCell> extends JPanel {

	/** Specifies a height measured in number of cells (6). */
	public static final int ROWS = 6;
	/** Specifies a width measured in number of cells (7). */
	public static final int COLUMNS = 7;
	/** Specifies the number of cells in the panel. */
	public static final int CELL_COUNT = ROWS * COLUMNS;
	/** <i>selectedCell</i> specifies the currently selected cell. */
	public TDayCell selectedCell = null;

	/** The month associated with a particular year. */
	private int month;
	/** The year associated with this object's calendar data. */
	private int year;
	/** Specifies the cell index at which this object's month begins. */
	private int firstDayOffset;
	/** Stores a list of cells provided to the class when it was constructed. */
	public TDayCell[] cells;
	/** Stores the day of week headers. */
	private LabelBox[] headers = new LabelBox[7];
	/** Holds bounding rectangle for each cell. */
	private Rectangle bounds = new Rectangle();
	/** Specifies the size (in pixels) of the cells. */
	private Dimension cellSize;
	/** Holds the font to use when drawing the cells. */
	private Font font = SwingUtil.getDerivedFont("Label", 9);
	/** CalendarModel provides this object with working day information. */
	private CalendarModel model;
	/** Provides change support to MonthPanel class. */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/** Provides the preferred size of this panel. */
	private Dimension preferredSize = null;

	/**
	 * Creates a new MonthPanel.
	 * 
	 * @param cells
	 */
	public MonthPanel(TDayCell[] cells) {
		// The caller's array is used directly and filled in place by layoutCells. It needs at
		// least CELL_COUNT (42) slots, and it holds no cells until setModel runs.
		this.cells = cells;
	}

	/**
	 * Sets the calendar model and initializes the panel.
	 */
	public void setModel(CalendarModel model) {
		// Order matters. initToday sets month and year before refreshCells reads them. initLayout
		// creates the cells the next two steps use. applyWeekdayStates sets highlighted, which
		// refreshCells reads to choose type 8 or 0.
		try {
			this.model = model;
			initToday();
			disableLayoutManager();
			initLayout();
			applyWeekdayStates();
			refreshCells();
		} catch (MonthPanelException px) {
		}
	}

	private final void computeSizes() {
		try {
			// Fixed 43x31 px cells. The preferred size is 43*7+5 = 306 wide by 31*7+1 = 218 high:
			// one header row plus six week rows.
			this.cellSize = new Dimension(43, 31);
			this.bounds.setBounds(0, 0, this.cellSize.width * COLUMNS + 5, this.cellSize.height);
			this.preferredSize = new Dimension(this.cellSize.width * COLUMNS + 5, this.cellSize.height * (COLUMNS) + 1);
		} catch (MonthPanelException x) {
		}
	}

	/**
	 * @return Dimension is the preferred size of the panel.
	 */
	public Dimension getPreferredSize() {
		try {
			// Until setModel has computed the sizes, a fixed 327x257 is reported.
			if (null != preferredSize)
				return preferredSize;
			else
				return new Dimension(327, 257);
		} catch (MonthPanelException x) {
			return null;
		}
	}

	/**
	 * initLayout lays out the boxes representing the days, weeks and cell regions.
	 */
	private final void initLayout() {
		try {
			computeSizes();
			layoutCells();
		} catch (MonthPanelException x) {
		}
	}

	/**
	 * layoutCells assigns child components to cell boxes representing the day headings and all cells for
	 * the currently defined month.
	 */
	private final void layoutCells() {
		int x = 0;
		int y = 0;

		//Day of Week Headings
		for (int heading = 0; heading < headers.length; heading++) {
			// Headings start at DateFactory.FIRST_DAY, so column 0 is the same weekday that
			// firstDayOffset counts from.
			headers[heading] = new LabelBox(DateFactory.shortWeekdayName(heading + DateFactory.FIRST_DAY, Locale.getDefault()), x, y, cellSize);
			x += cellSize.width;
		}

		//Individual Cells
		for (int week = 0; week < ROWS; week++) {
			x = 0;
			// Row 0 holds the headings, so week w sits at y = 31*(w+1); for example, week 2 is at
			// y 93.
			y = (1 * cellSize.height) + week * cellSize.height;
			for (int day = 0; day < COLUMNS; day++) {
				// Row-major index: week 2, day 3 gives cell 2*7+3 = 17.
				cells[week * COLUMNS + day] = createCell(x, y, cellSize);
				x += cellSize.width;
			}
		}
	}

	/**
	 * @param x
	 * @param y
	 * @param cellSize
	 * @return DayCell Create a day cell.
	 */
	public abstract TDayCell createCell(int x, int y, Dimension cellSize);

	/**
	 * applyWeekdayStates sets columns of cells corresponding to days off and working days of the week.
	 */
	private final void applyWeekdayStates() {
		try {

			// Index i is a column. Indices of 7 or more are ignored by setWeekdayOff, which
			// also writes each value back to the model and repaints.
			boolean[] weekdaysOff = this.model.getWeekdaysOff();
			for (int i = 0; i < weekdaysOff.length; i++) {
				setWeekdayOff(i, weekdaysOff[i]);
			}
		} catch (MonthPanelException e) {
		}
	}

	/**
	 * initToday sets this object's data model to match the current month and year.
	 */
	private final void initToday() {
		try {
			// Uses the default time zone and locale.
			Calendar calendar = Calendar.getInstance();
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
		} catch (MonthPanelException x) {
		}
	}

	/**
	 * disableLayoutManager disables the panel layout manager.
	 */
	private final void disableLayoutManager() {
		try {
			setLayout(null);
		} catch (MonthPanelException e) {
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		try {
			changeSupport.addPropertyChangeListener(listener);
		} catch (MonthPanelException ex) {
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		try {
			changeSupport.removePropertyChangeListener(listener);
		} catch (MonthPanelException ex) {
		}
	}

	/**
	 * Causes the cell to appear to be selected.
	 * 
	 * @param cell
	 *            The cell to select.
	 */
	public void setSelectedCell(TDayCell cell) {
		try {
			if (null != selectedCell){
				// Clears the previous cell's flag only. This method never sets the new cell's
				// selected flag.
				this.selectedCell.selected = false;
			}
			if (null != cell) {
				// The old value is the fixed string "Old", not the previous cell.
				changeSupport.firePropertyChange("Day", "Old", cell);
				onCellSelected(cell);
			}
			// Null is accepted; it clears the selection without firing an event.
			this.selectedCell = cell;
		} catch (MonthPanelException e) {
		}
	}

	public abstract void onCellSelected(TDayCell selectedCell) ;

	/**
	 * Returns a reference to the cell specified.
	 * 
	 * @param day The day of the month (starting at 1) represented by the cell desired.
	 * @return The DayCell object sought.
	 */
	public TDayCell getCell(int day) {
		try {
			// Day 1 maps to firstDayOffset; for example, offset 3 and day 10 give cell 12. The
			// offset comes from the last getDaysInMonth call.
			return cells[firstDayOffset + day - 1];
		} catch (MonthPanelException x) {
			return null;
		}
	}

	/**
	 * Sets month and year properties of the panel. Calling this method will refresh the panels layout
	 * according to the year and month values provided.
	 * 
	 * @param day
	 *            Specifies the day to select.
	 * @param select
	 *            Determines whether the specified day cell is to be marked as selected.
	 * @param month
	 *            Ranges from 0 (JANUARY) to 11 (DECEMBER).
	 */
	public void setDate(int year, int month, int day, boolean select) throws InvalidDateException {
		try {
			// An invalid date throws InvalidDateException and leaves month, year and cells
			// unchanged.
			if (DateFactory.isValidDate(year, month, day)) {
				this.month = month;
				this.year = year;
				// refreshCells clears the selection, so the selection must be made after it.
				refreshCells();

				if (select) {
					setSelectedCell(this.getCell(day));
				}
				repaint();
			} else {
				throw new InvalidDateException();
			}
		} catch (MonthPanelException x) {
		}
	}

	public void setYearMonth(int year, int month) throws InvalidDateException {
		try {
			// Selects nothing; refreshCells leaves the selection cleared.
			setDate(year, month, 1, false);
		} catch ( MonthPanelException x ) {
		}
	}

	/**
	 * @return int month may be one of Calendar.MONTH constants specifying a month and
	 *  relating this object to a particular year.
	 */
	public int getMonth() {
		return this.month;
	}

	/**
	 * @return int The year.
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @return int firstDayOffset.
	 */
	public int getFirstDayOffset() {
		return firstDayOffset;
	}

	/**
	 * refreshCells populates the day cells with applicable text and markings for the current month and year.
	 */
	public void refreshCells() {
		// Must run first: getDaysInMonth also sets the firstDayOffset used by the loop below.
		int daysInMonth = getDaysInMonth();

		for (int i = 0; i < cells.length; i++) {
			// Cells outside the month keep day number 0. Cells inside get 1 to daysInMonth.
			cells[i].dayNumber = 0;
		}

		HashMap dayMap = model.getSpecialDaysForMonth(year, month);
		DayCell day;
		int c = 1;

		// For example, offset 3 and 30 days fill cells 3 to 32. The largest case, offset 6 with 31
		// days, ends at cell 36.
		for (int i = firstDayOffset; i < firstDayOffset + daysInMonth; i++) {
			day = (DayCell) cells[i];

			//Applies working day designation to instantiated cells in panel.
			day.dayNumber = c;
			if (cells[i].highlighted) {
				day.dayType = new Byte((byte) 8);
			} else {
				day.dayType = new Byte((byte) 0);
			}

			//Layers any special date markings on top of working day designation.
			if (null != dayMap) {
				Integer key = new Integer(c);
				if (dayMap.containsKey(key)) {
					// A model entry replaces the working-day type. Keys are day numbers as Integer
					// and values must be Byte. A null map means no special days.
					day.dayType = (Byte) dayMap.get(key);
				}
			}
			c++;
		}
		onRefresh(daysInMonth);
		// Passing null clears the selection and fires no event.
		setSelectedCell(null);
	}

	public void onRefresh(int daysInMonth) {
		
	}

	/**
	 * getDaysInMonth returns the number of days in the set month and year.
	 * 
	 * @return The number of days in this object's current month and year.
	 */
	public int getDaysInMonth() {
		try {
			Calendar calendar = getMonthCalendar();
			// The weekday of the 1st minus FIRST_DAY gives the column of day 1; for example,
			// weekday 4 with FIRST_DAY 1 gives offset 3.
			this.firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - DateFactory.FIRST_DAY;
			return calendar.getActualMaximum(Calendar.DATE);
		} catch (MonthPanelException x) {
			return 0;
		}
	}

	/**
	 * @return Calendar representing this object's month and year.
	 */
	public Calendar getMonthCalendar() {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(this.year, this.month, 1);
			// Forces the calendar fields to be recomputed.
			calendar.getTime();
			return calendar;
		} catch (MonthPanelException x) {
			return null;
		}
	}

	/**
	 * clearMarks() cancels all marks set on calendar.
	 */
	public void clearMarks() {
		try {
			for (int i = 0; i < this.cells.length; i++) {
				((DayCell) cells[i]).selected = false;		
			}
		} catch (MonthPanelException e) {
		}
	}

	/**
	 * setWeekdayOff marks the specified column's weekday as a day off or not. Cells in the column are rendered in
	 * their day-off or working states accordingly.
	 * 
	 * @param column
	 *            The column (day of week) to be affected, from 0 to 6.
	 * @param dayOff
	 *            Whether the weekday is a day off; its plain days are marked as days off.
	 */
	public void setWeekdayOff(int column, boolean dayOff) {
		if (column >= 0 && column < COLUMNS) {

			// Steps through one column: column 2 gives cells 2, 9, 16, 23, 30, 37.
			for (int i = column; i < cells.length; i = i + 7) {
				// Must be set before setCellFlag, which picks its branch from highlighted.
				cells[i].highlighted = dayOff;
				if (dayOff) {
					// Only plain types switch: 0 becomes 8 when marking a day off, and 8 becomes 0
					// when unmarking. Both remove the model entry, and special markings are left alone.
					if (((DayCell) cells[i]).dayType.byteValue() == 0) {
						setCellFlag(cells[i], new Byte((byte) 8), true);
					}
				} else {
					if (((DayCell) cells[i]).dayType.byteValue() == 8) {
						setCellFlag(cells[i], new Byte((byte) 8), false);
					}
				}
			}
			model.setWeekdayOff(column, dayOff);
			// Re-selecting the same non-null cell fires "Day" and onCellSelected again.
			setSelectedCell(selectedCell);
			repaint();
		}
	}

	/**
	 * Sets the flag on the currently selected cell.
	 * 
	 * @param flag
	 *            The binary union bit to apply to the cell: can be either zero or a positive union.
	 * @param set
	 *            If true the flag is set, else the cell's type is reset.
	 */
	public void setSelectedFlag(Byte flag, boolean set) {
		try {
			setCellFlag(this.selectedCell, flag, set);
		} catch (MonthPanelException mx) {
		}
	}

	/**
	 * Sets flags on the cell specified.
	 * 
	 * @param cell
	 *            The day to modify.
	 * @param flag
	 *            The integer union of bits that identifies the type of day that this object represents.
	 * @param set
	 *            If true, the cell's type is set to the flag -- otherwise, it is reset to zero.
	 */
	public void setCellFlag(TDayCell cell, Byte flag, boolean set) {
		// The base type is 8 on a highlighted cell and 0 on others. A type equal to the base is
		// removed from the model; any other type is stored as a special day. Resetting always
		// gives 0, so a reset highlighted cell is stored with type 0.
		Integer flagInt = null;
		Byte flags = null;
		// A null cell, such as when nothing is selected, changes nothing but still repaints.
		if (null != cell) {
			if (cell.highlighted) {
				//Specialized markings set over a working day.
				if (set) {
					flagInt = new Integer(flag.byteValue());
				} else {
					flagInt = new Integer(0);
				}
				flags = flagInt.byteValue();
				cell.dayType = new Byte(flags.byteValue());
				if (cell.dayType.byteValue() != 8) {
					model.putSpecialDay(year, month, cell.dayNumber, cell.dayType);
				} else {
					model.removeSpecialDay(year, month, cell.dayNumber);
				}
			} else {
				//Markings set over a nonwork day.
				if (set) {
					flagInt = new Integer(flag.byteValue());
				} else {
					flagInt = new Integer(0);
				}
				flags = flagInt.byteValue();
				cell.dayType = new Byte(flags.byteValue());
				if (cell.dayType.byteValue() != 0) {
					model.putSpecialDay(year, month, cell.dayNumber, cell.dayType);
				} else {
					model.removeSpecialDay(year, month, cell.dayNumber);
				}
			}
		}
		repaint();

	}

	/**
	 * Static method that indicates whether the flag (binary union) performs a logical 'and' operation on the
	 * byte value: a non-zero result is returned if the byte contains the flag specified.
	 * 
	 * @param bytes
	 *            The byte to test.
	 * @param flag
	 *            The binary union-designated property to check for in the byte.
	 * @return Boolean true if flag is on.
	 */
	public static boolean hasFlag(Byte bytes, byte flag) {
		// Bitwise test on the unboxed byte: 10 with flag 8 gives true, and with flag 4 gives
		// false. A null bytes throws on unboxing.
		return (bytes & flag) != 0;
	}

	/**
	 * @param graphics
	 */
	public void paintComponent(Graphics graphics) {
		try {
			super.paintComponent(graphics);
			graphics.setFont(font);
			for (int h = 0; h < headers.length; h++) {
				this.headers[h].paint(graphics);
			}
			for (int i = 0; i < cells.length; i++) {
				// Headings are painted first, then each cell with its index.
				cells[i].drawDay(graphics, i);
			}
		} catch (MonthPanelException ex) {
		}
	}

}
