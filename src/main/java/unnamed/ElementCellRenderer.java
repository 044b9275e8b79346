/*
 * Renders a table cell as a text label, choosing a format from the same row tests
 * ElementCellEditor uses. Script pages go through DisplayUtils.convertToPageString, dates through
 * DateFormats.STANDARD_DATE with today as the fallback, elements through toString, and plain text
 * as is. Integer rows show non-numeric strings as "0" and log the parse error.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ElementCellRenderer extends DefaultTableCellRenderer {
	private static LogService.Log log;

	static {
		try {
			log = LogService.getInstance().getLogger(ElementCellRenderer.class);
		} catch (StripDesignBreakdownException ex) {
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Row name and key are read before the document check, so columns 0 and 2 must hold
		// Strings even when no document is open.
		String rowName = (String) table.getValueAt(row, 0);
		String rowKey = (String) table.getValueAt(row, 2);

		// Returns the shared renderer without setting text, so it keeps whatever text the previous
		// call set.
		if (SchedulerApp.isNoDocument()) {
			return this;
		}
		SchedulerApp.getDocument().getBreakdownSheets();
		int criterionPriority = SheetList.criterionPriorityFor(rowName, rowKey, true);

		if (rowName.equals(ReportColumns.SCRIPT_PAGES_LABEL)) {
			if (value instanceof Integer)
				setText(DisplayUtils.convertToPageString(((Integer) value).intValue()));
			else if (value instanceof String)
				setText((String) value);
			else
				setText("");
		} else if (criterionPriority == 2) {
			if (value instanceof Date)
				setText(DateFormats.STANDARD_DATE.format((Date) value));
			else if (value instanceof String)
				setText((String) value);
			else
				setText(DateFormats.STANDARD_DATE.format(new Date()));
		} else if (criterionPriority == 3) {
			// Element values use their toString, strings pass through, and anything else renders
			// blank.
			if (value instanceof Element2)
				setText(((Element2) value).toString());
			else if (value instanceof String)
				setText((String) value);
			else
				setText("");
		} else if (criterionPriority == 0) {
			if (value instanceof String)
				setText((String) value);
			else
				setText("");
		} else if (criterionPriority == 1) {
			// An Integer prints directly, and a String prints only if it parses as an int.
			// Otherwise "0" is shown, with the parse error logged first.
			if (value instanceof Integer)
				setText(((Integer) value).toString());
			else if (value instanceof String)
				try {
					Integer.parseInt((String) value);
					setText((String) value);
				} catch (Exception ex) {
					log.error("String is not an integer " + ex.getMessage());
					setText("0");
				}
			else
				setText("0");
		}
		this.validate();
		log.info("Rendering cell");
		return this;
	}
}
