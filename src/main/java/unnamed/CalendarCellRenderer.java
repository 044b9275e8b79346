/*
 * Renders one calendar day cell of a table. configure reads the cell's Date value and the
 * CalendarModel to fill cached per-cell fields: day number, task count, time and page info, a
 * day-type icon and label, and the background and header paint. paintHeader then draws those
 * fields. Because one renderer instance is shared by every cell, configure must run before
 * paintHeader for the same cell. setFont derives the fonts and text height that getHeaderSize and
 * paintHeader rely on, and rowCountFor applies a minimum row count that resetMinHeight drops to
 * zero.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JTable;

public class CalendarCellRenderer
	extends
		StripboardCellRenderer {

	/**
	 * minHeight starts at this value. For example, one line of content still gets three rows until
	 * resetMinHeight runs.
	 */
	private static final int MIN_LINES = 3;
	private static final int ALIGN_LEFT = 0;
	private static final int ALIGN_CENTER = 2;
	private static final int STEP = 1;
	private static final int STEP_LINES = 1;
	private static final int ALIGN_RIGHT = 4;

	public static GradientPainter getDimGradient() {
		return dimGradient;
	}

	private static final String dayFormat =
			Messages.translate("CalendarViewCellHeaderDayFormat");

	private static final String infoFormat =
			Messages.translate("CalendarViewCellHeaderInfoFormat");

	private static final String companyTravelName =
			Messages.translate("CompanyTravelDayTypeName");

	private static final String holidayName =
			Messages.translate("HolidayDayTypeName");

	private static final String dayOffName =
			Messages.translate("DayOffDayTypeName");

	private static final Color brightColor = SwingUtil.grayColor(255);
	private static final Color dimColor = SwingUtil.grayColor(236);

	/**
	 * createGradient(236) paints from gray 213 to 185, and createGradient(255) paints from 232 to
	 * 204.
	 */
	private static final GradientPainter dimGradient = createGradient(dimColor);
	private static final GradientPainter brightGradient = createGradient(brightColor);

	/**
	 * Reused on every configure call, so its time is overwritten for each cell.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	private GradientPainter cellPaint;
	/**
	 * Built lazily from the theme highlight color and kept until clearTodayGradient nulls it, so
	 * the next selected cell rebuilds it from the current colors.
	 */
	private GradientPainter todayGradient;

	private Font dayNumberFont;
	private Font infoFont;
	private int textHeight;
	private String dayText;
	private String countText;
	private String infoText;
	private String infoDetail;
	private Icon icon;
	private String typeLabel;
	private int minHeight = MIN_LINES;

	private static GradientPainter createGradient(Color base) {
		// Only the red channel is read, so the base color is treated as a gray.
		int shade = base.getRed();
		return new GradientPainter(
				SwingUtil.grayColor(shade - 23),
				SwingUtil.grayColor(shade - 51));
	}

	public void clearTodayGradient() {
		todayGradient = null;
	}

	public void resetMinHeight() {
		minHeight = 0;
	}

	@Override
	public void configure(
			JTable table, Object value, boolean cellHasFocus, boolean isSelected, int row,
			int column) {
		super.configure(table, value, cellHasFocus, isSelected, row, column);
		CalendarModel model = (CalendarModel) table.getModel();

		Color bkgrnd = dimColor;
		cellPaint = brightGradient;
		// Cleared first so a cell whose value is not a Date, or has no entry, draws nothing left
		// over from the previous cell.
		dayText = infoText = infoDetail = countText = null;
		icon = null;
		typeLabel = null;
		setForeground(Color.black);

		if (value instanceof Date) {
			Date day = (Date) value;
			calendar.setTime(day);

			// bit flags of the day's types
			int dayTypes = model.countOn(calendar);
			String iconPath;
			// The bits are tested in the order 8, 4, 1, so only one label is kept. For example,
			// dayTypes 12 shows day-off, and a value of only 2 shows no icon.
			if ((dayTypes & 8) != 0) {
				iconPath = "Calendar/DayOff_L.gif";
				typeLabel = dayOffName;
			} else if ((dayTypes & 4) != 0) {
				iconPath = "Calendar/Holiday_L.gif";
				typeLabel = holidayName;
			} else if ((dayTypes & 1) != 0) {
				iconPath = "Calendar/CompanyTravel_L.gif";
				typeLabel = companyTravelName;
			} else {
				iconPath = null;
			}
			if (iconPath != null) {
				icon = SchedulerApp.getIconLoader().getIcon(iconPath);
			}

			CalendarEntry view = model.getItem(day);
			if (view != null) {
				int numTasks = view.getEndIndex();
				// A count of zero leaves countText and infoText null, so neither is painted.
				if (numTasks > 0) {
					countText = String.valueOf(numTasks);
					infoText = DisplayUtils.formatTime(
							view.getDayCount());
					infoDetail = DisplayUtils.convertToPageString(view.getStartIndex());
					// An empty page string is replaced by "0" so the info format still shows a
					// number.
					if (infoDetail.length() == 0) {
						infoDetail = "0";
					}
				}
			}

			dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

			// A day that is not excluded gets the bright background with the dim header gradient.
			// An excluded day keeps the dim background and bright gradient.
			if (!model.isExcluded(calendar)) {
				bkgrnd = brightColor;
				cellPaint = dimGradient;
			}

			// A selected entry overrides the earlier paint with the highlight gradient and
			// foreground. view may be null here, and the cast of null passes.
			if (getSelectionSource().contains((ValueSupplier) view)) {
				if (todayGradient == null) {
					todayGradient = new HeaderGradient();
				}
				cellPaint = todayGradient;
				setForeground(SchedulerApp.getDocument().getColorSettings().getHiliteForeground());
			}
		}
		setBackground(bkgrnd);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		getRenderer().setFont(font);

		// For example, a 12-pt font gives a 13-pt info font and a bold 13-pt day-number font.
		// textHeight is the line height of the bold font.
		infoFont = font.deriveFont((float) (font.getSize() + STEP));
		dayNumberFont = infoFont.deriveFont(Font.BOLD);
		textHeight = ScheduleTaskUtils.lineHeight(dayNumberFont);
	}

	@Override
	public Dimension getHeaderSize() {
		// Height is one text line plus one item line plus two separator lines. The width of 10 is
		// a fixed nominal value.
		int height = 0 +
				textHeight + getItemHeight()
				+ STEP_LINES + STEP_LINES;
		return new Dimension(10, height);
	}

	@Override
	public void paintHeader(
			Graphics2D g,
			int width,
			int height) {
		final int shade = 0;
		height -= shade;

		final int footerHeight = getItemHeight();
		// Top of the footer band. For example, height 60 and item height 16 give 60 - 16 - 1 = 43.
		final int footerPointer = height - footerHeight - STEP_LINES;

		if (cellPaint != null) {
			cellPaint.paint(g, 0, shade, width, height);
		}

		g.setColor(getForeground());
		// Together with the translate by 4, this leaves a 4-pixel margin on each side.
		width -= 8;
		g.translate(4, shade);

		if (icon != null) {
			int iconHeight = icon.getIconHeight();
			// For example, height 60 and a 16-pixel icon give an offset of 22.
			int offsetY = (height - iconHeight) / 2;
			icon.paintIcon(this, g, offsetY, offsetY);
		}

		// Saved so the caller's font is restored after the top text line is drawn.
		Font font = g.getFont();

		g.setFont(dayNumberFont);
		if (dayText != null) {
			// The day number is right-aligned and the task count is centered on the same top line.
			ScheduleTaskUtils.drawAlignedString(
					g, dayText, width, textHeight, ALIGN_RIGHT);
		}
		g.setFont(infoFont);
		if (countText != null) {
			ScheduleTaskUtils.drawAlignedString(
					g, String.format(dayFormat, countText),
					width, textHeight, ALIGN_CENTER);
		}
		g.setFont(font);

		// Moves the origin down to the footer band. The type label is drawn at its right and the
		// formatted hours and page info at its left.
		g.translate(0, footerPointer);
		if (typeLabel != null) {
			ScheduleTaskUtils.drawAlignedString(
					g, typeLabel, width, footerHeight, ALIGN_RIGHT);
		}
		if (infoText != null) {
			ScheduleTaskUtils.drawAlignedString(
					g,
					String.format(infoFormat, infoText, infoDetail),
					width, footerHeight, ALIGN_LEFT);
		}
	}

	@Override
	public int rowCountFor(int numLines) {
		// For example, numLines 1 with minHeight 3 gives 3, and after resetMinHeight it gives 1.
		return Math.max(numLines, minHeight);
	}

	@Override
	public int getLeadingInset() {
		return 6;
	}

	@Override
	public int getTrailingInset() {
		return 6;
	}

	@Override
	public Dimension getFooterSize() {
		return new Dimension(1, 2);
	}

	/**
	 * Takes the highlight background, then builds the top color with 0.15 less saturation and the
	 * bottom color with 0.15 less brightness, both clamped at zero.
	 */
	private static class HeaderGradient
			extends
				GradientPainter {

		public HeaderGradient() {
			this(getThemeHsb());
		}

		private HeaderGradient(float[] hsb) {
			super(Color.getHSBColor(hsb[0], Math.max(hsb[1] - 0.15f, 0.0f),
					hsb[2]),
					Color.getHSBColor(hsb[0], hsb[1], Math.max(hsb[2] - 0.15f,
							0.0f)));
		}

		private static float[] getThemeHsb() {
			// Reads the document's current color settings each time a gradient is built.
			Color baseColor = SchedulerApp.getDocument().getColorSettings().getHiliteBackground();
			return Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(),
					baseColor.getBlue(), null);
		}
	}
}
