package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds the StripBoardMgr element: one strip board per MMS board order, named as the board order
 * (the calendar CalendarImporter makes for it has the same name), with its strips in order. The
 * first getBoardOrderNumberOfStrips strips are scheduled, the rest of the board order's strips are
 * unscheduled. A day break closes the current day group, as StripBoardIO writes and reads them.
 */
public class StripBoardImporter extends MMSToEPS
{
	private static LogService.Log logger = LogService.getInstance().getLogger(StripBoardImporter.class);

	public final static String STRIP_BOARD_IMPORT_NAME = "ImportStripBoard";

	// Builds the strip board list.
	public Element buildStripBoards() {
		try {
			Element stripBoardMgr = DocumentHelper.createElement("StripBoardMgr");
			Element preferences = DocumentHelper.createElement("StripBoardMgrPreferences");
			Element propertyList = DocumentHelper.createElement("PropertyList");
			preferences.add(propertyList);
			stripBoardMgr.add(preferences);

			Element stripBoards = DocumentHelper.createElement("StripBoards");
			int totalBoards = getTotalBoardOrders();
			int activeIndex = getActiveStripBoardIndex();
			for (int i = 0; i < totalBoards; i++) {
				long hBOrder = getBoardOrderHandle(i);
				String name = stripControlChars(getBoardOrderName(hBOrder));
				if (i == activeIndex) {
					Element property = DocumentHelper.createElement("Property");
					property.addAttribute("Name", "ActiveStripBoard");
					property.addAttribute("Value", name);
					propertyList.add(property);
				}
				Element stripBoard = DocumentHelper.createElement("StripBoard");
				stripBoard.addAttribute("Name", name);
				stripBoard.addAttribute("CalendarName", name);
				stripBoard.addElement("Description").addCDATA("");

				int total = getBoardOrderTotalStrips(hBOrder);
				int scheduled = Math.min(getBoardOrderNumberOfStrips(hBOrder), total);
				stripBoard.add(buildStrips(hBOrder, 0, scheduled, false));
				stripBoard.add(buildStrips(hBOrder, scheduled, total, true));
				stripBoards.add(stripBoard);
			}
			stripBoardMgr.add(stripBoards);
			return stripBoardMgr;
		} catch (Exception e) {
			logger.error("Error in importing strip boards " + e.getMessage());
			Tracer.traceLabeled(STRIP_BOARD_IMPORT_NAME, e.getMessage());
			return null;
		}
	}

	// Strips from..to of a board order, grouped by day breaks.
	private final Element buildStrips(long hBOrder, int from, int to, boolean unscheduled) {
		Element area = DocumentHelper.createElement(unscheduled ? "UnscheduledStrips" : "ScheduledStrips");
		Element day = null;
		for (int k = from; k < to; k++) {
			int sheetIndex = getSheetIndex(getBoardOrderStripID(hBOrder, k));
			long hSheet = getSheetHandle(sheetIndex);
			if (isDayBreak(hSheet)) {
				if (day != null) {
					day.setName(unscheduled ? "UnscheduledDay" : "ScheduleDay");
				}
				day = null;
				continue;
			}
			Element strip;
			if (isBanner(hSheet)) {
				strip = DocumentHelper.createElement("BannerStrip");
				strip.addAttribute("Text", stripControlChars(decodeString(getBannerText(sheetIndex))));
			} else if (isBreakdownSheet(hSheet)) {
				strip = DocumentHelper.createElement("BDSStrip");
				strip.addAttribute("BDSID", Integer.toString(getSheetID(hSheet)));
			} else {
				continue;
			}
			if (day == null) {
				day = area.addElement(unscheduled ? "RemainingUnscheduledStrips" : "RemainingScheduledStrips");
			}
			day.add(strip);
		}
		return area;
	}
}
