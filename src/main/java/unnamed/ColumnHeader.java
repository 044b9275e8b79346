/*
 * Supplies the text of a schedule column header: a given date in the summary date format, or a
 * translated title when the date is null.
 */
package unnamed;

import java.util.Date;

public class ColumnHeader implements PreferenceMarker {
	private static String title;

	private String text;

	static {
		try {
			// If translation throws TitleSilentError, title stays null and a header built with a
			// null date shows null.
			ColumnHeader.title = Messages.translate("CalendarViewUnscheduledColumnTitle");
		} catch (TitleSilentError e) {
		}
	}

	public ColumnHeader(Date marker) {
		if (marker != null) {
			this.text = DateFormats.FIND_SUMMARY_DATE.format(marker);
		} else {
			this.text = ColumnHeader.title;
		}
	}

	@Override
	public String toString() {
		return this.text;
	}
}
