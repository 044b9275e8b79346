/*
 * Reads a scheduling file through a native library and turns its contents into one dom4j XML
 * document, with helpers that clean and decode the text on the way. loadDocument checks that the
 * library loaded, has the native side open the file, resets the shared invalid-character tally,
 * then appends under an "All" root the elements built by ten importers in a fixed order, giving up
 * with null at the first one that yields nothing. It then releases the native data and traces the
 * distinct characters replaced by '*'. replaceInvalidChars writes into that static tally, so it
 * must run after loadDocument has allocated it. decodeString turns length-prefixed byte strings
 * into text, putting {label} placeholders from fontCodeMap in place of embedded field codes.
 */
package com.ixsanor.scheduler.Import;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import unnamed.LogService;
import unnamed.Tracer;
import unnamed.MmsTextEncoder;
import unnamed.StripBoardImporter;
import unnamed.StripLayoutImporter;
import unnamed.FileImporter;
import unnamed.ImportException;
import unnamed.ColorSettings;
import unnamed.ReportLayoutImporter;
import unnamed.BreakdownSheetImporter;
import unnamed.CalendarImporter;
import unnamed.CategoryImporter;
import unnamed.ColorSettingsImporter;
import unnamed.DoodLayoutImporter;
import unnamed.ElementImporter;
import unnamed.ProductionInfoImporter;
import unnamed.ReportColumns;

/**
 * The native methods are bound to the library loaded in the static initializer, and calling any of
 * them when that load failed throws UnsatisfiedLinkError. For that reason canImportFile and
 * loadDocument check libraryLoaded before making native calls.
 */
public class MMSToEPS extends FileImporter {

	/**
	 * Only the static initializer writes to this logger, and only when the native library cannot
	 * be loaded.
	 */
	private static final LogService.Log LOGGER = LogService.getInstance().getLogger(
			MMSToEPS.class);

	/**
	 * Label passed to Tracer.traceLabeled so that loadDocument's failure messages name this
	 * importer.
	 */
	public static final String SOURCE_NAME = "MMSToEPS";

	/**
	 * Rows of {decimal code, label}, searched in order by fontNameFromCode. The codes are unique,
	 * but several labels appear under two codes, for example LOCATION_LABEL under 10 and 45 and
	 * SCENES_LABEL under 14 and 38, so decoding cannot tell which code was used.
	 */
	public String[][] fontCodeMap = {
			// { code, name
			{ "6", ReportColumns.DN_LABEL },
			{ "8", ReportColumns.IE_LABEL },
			{ "10", ReportColumns.LOCATION_LABEL },
			{ "11", ReportColumns.SCRIPT_PAGES_LABEL },
			{ "14", ReportColumns.SCENES_LABEL },
			{ "15", ReportColumns.SCRIPT_DAY_LABEL },
			{ "16", ReportColumns.SCRIPT_PAGE_LABEL },
			{ "17", ReportColumns.SEQUENCE_LABEL },
			{ "18", ReportColumns.SET_LABEL },
			{ "19", ReportColumns.SHEET_LABEL },
			{ "21", ReportColumns.SYNOPSIS_LABEL },
			{ "4", ReportColumns.CURRENT_STRIP_LABEL },
			{ "5", ReportColumns.SHOOTING_DATE_LABEL },
			{ "7", ReportColumns.FILE_NAME_LABEL },
			{ "12", ReportColumns.REPORT_NAME_LABEL },
			{ "13", ReportColumns.PAGE_NUMBER_LABEL },
			{ "20", ReportColumns.SCHEDULE_DAY_NUMBER_LABEL },
			{ "22", ReportColumns.TIME_LABEL },
			{ "23", ReportColumns.TODAYS_DATE_LABEL },
			{ "24", ReportColumns.TOTAL_STRIPS_LABEL },
			{ "49", ReportColumns.WEEKDAY_LABEL },
			{ "52", ReportColumns.PICTURE_TITLE_LABEL },
			{ "53", ReportColumns.PROD_NO_LABEL },
			{ "54", ReportColumns.COMPANY_LABEL },
			{ "55", ReportColumns.DIRECTOR_LABEL },
			{ "56", ReportColumns.PRODUCER_LABEL },
			{ "57", ReportColumns.UPM_LABEL },
			{ "58", ReportColumns.ASST_DIRECTOR_LABEL },
			{ "59", ReportColumns.ART_DIRECTOR_LABEL },
			{ "60", ReportColumns.SET_DRESSER_LABEL },
			{ "61", ReportColumns.SCRIPT_DATED_LABEL },
			{ "62", ReportColumns.PREPARED_BY_LABEL },
			{ "63", ReportColumns.TIMING_LABEL },
			{ "64", ReportColumns.EPISODE_NO_LABEL },
			{ "65", ReportColumns.MISC1_LABEL },
			{ "66", ReportColumns.MISC2_LABEL },
			{ "67", ReportColumns.MISC3_LABEL },
			{ "68", ReportColumns.MISC4_LABEL },
			{ "26", ReportColumns.BOARD_ID_LABEL },
			{ "27", ReportColumns.NAME_LABEL },
			{ "29", ReportColumns.CATEGORY_LABEL },
			{ "30", ReportColumns.WEEKS_DAYS_FLAT_LABEL },
			{ "31", ReportColumns.PAY_RATE_LABEL },
			{ "33", ReportColumns.START_DATE_LABEL },
			{ "34", ReportColumns.FINISH_DATE_LABEL },
			{ "35", ReportColumns.TOTAL_DAYS_LABEL },
			{ "38", ReportColumns.SCENES_LABEL },
			{ "39", ReportColumns.TOTAL_PAGES_LABEL },
			{ "40", ReportColumns.OCCURENCES_LABEL },
			{ "41", ReportColumns.QUANTITY_LABEL },
			{ "45", ReportColumns.LOCATION_LABEL },
			{ "46", ReportColumns.SCRIPT_DAY_LABEL },
			{ "47", ReportColumns.SEQUENCE_LABEL },
			{ "48", ReportColumns.SET_LABEL }
	};

	// Windows-1252 characters in the 0x80-0x9F range and their Unicode replacements
	public static char[][] cp1252Map = { { (char) 0x80, '\u20AC' }, // € <-->
																	// \u20AC
																	// EURO
																	// SIGN
			{ (char) 0x82, '\u201A' }, // ‚ <--> \u201A SINGLE LOW-9 QUOTATION
										// MARK
			{ (char) 0x83, '\u0192' }, // ƒ <--> \u0192 LATIN SMALL LETTER F
										// WITH HOOK
			{ (char) 0x84, '\u201E' }, // „ <--> \u201E DOUBLE LOW-9 QUOTATION
										// MARK
			{ (char) 0x85, '\u2026' }, // … <--> \u2026 HORIZONTAL ELLIPSIS
			{ (char) 0x86, '\u2020' }, // † <--> \u2020 DAGGER
			{ (char) 0x87, '\u2021' }, // ‡ <--> \u2021 DOUBLE DAGGER
			{ (char) 0x88, '\u005E' }, // ˆ <--> \u005E CIRCUMFLEX ACCENT
			{ (char) 0x89, '\u2030' }, // ‰ <--> \u2030 PER MILLE SIGN
			{ (char) 0x8A, '\u0160' }, // Š <--> \u0160 LATIN CAPITAL LETTER S
										// WITH CARON
			{ (char) 0x8B, '\u2039' }, // ‹ <--> \u2039 SINGLE LEFT-POINTING
										// ANGLE QUOTATION MARK
			{ (char) 0x8C, '\u0152' }, // Œ <--> \u0152 LATIN CAPITAL LIGATURE OE
			{ (char) 0x8E, '\u017D' }, // Ž <--> \u017D LATIN CAPITAL LETTER Z
										// WITH CARON
			{ (char) 0x91, '\u2018' }, // ‘ <--> \u2018 LEFT SINGLE QUOTATION
										// MARK
			{ (char) 0x92, '\u2019' }, // ’ <--> \u2019 RIGHT SINGLE QUOTATION
										// MARK
			{ (char) 0x93, '\u201C' }, // “ <--> \u201C LEFT DOUBLE QUOTATION
										// MARK
			{ (char) 0x94, '\u201D' }, // ” <--> \u201D RIGHT DOUBLE QUOTATION
										// MARK
			{ (char) 0x95, '\u2022' }, // • <--> \u2022 BULLET
			{ (char) 0x96, '\u2013' }, // – <--> \u2013 EN DASH
			{ (char) 0x97, '\u2014' }, // — <--> \u2014 EM DASH
			{ (char) 0x98, '\u007E' }, // ˜ <--> \u007E TILDE
			{ (char) 0x99, '\u2122' }, // ™ <--> \u2122 TRADE MARK SIGN
			{ (char) 0x9A, '\u0161' }, // š <--> \u0161 LATIN SMALL LETTER S WITH
										// CARON
			{ (char) 0x9B, '\u203A' }, // › <--> \u203A SINGLE RIGHT-POINTING
										// ANGLE QUOTATION MARK
			{ (char) 0x9C, '\u0153' }, // œ <--> \u0153 LATIN SMALL LIGATURE OE
			{ (char) 0x9E, '\u017E' }, // ž <--> \u017E LATIN SMALL LETTER Z
										// WITH CARON
			{ (char) 0x9F, '\u0178' }, // Ÿ <--> \u0178 LATIN CAPITAL LETTER Y
										// WITH DIAERESIS
	};

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_JUSTIFY = 3;

	/**
	 * Default element name used by createFontElement; the three attribute names that follow are
	 * set by createNamedFontElement.
	 */
	public static final String FONT_TAG = "Font";
	public static final String NAME_ATTR = "Name";
	public static final String SIZE_ATTR = "Size";
	public static final String STYLE_ATTR = "Style";

	/**
	 * Each flag is a single bit; FLAG_A_4096 and FLAG_B_4096 hold the same value 0x1000, so a test
	 * against either one matches the same bit.
	 */
	public static final int FLAG_A_4096 = 0x1000;
	public static final int FLAG_A_32768 = 0x8000;
	public static final int FLAG_A_8192 = 0x2000;
	public static final int FLAG_B_4096 = 0x1000;
	public static final int FLAG_A_2048 = 0x0800;
	public static final int FLAG_A_128 = 0x0080;

	/**
	 * Set once by the static initializer and read by canImportFile and loadDocument before they
	 * touch any native method.
	 */
	private static boolean libraryLoaded = false;

	// distinct characters replaced by '*' during the current import
	public static int[] invalidChars;
	/**
	 * Number of filled slots at the front of invalidChars. loadDocument zeroes it when it
	 * allocates a fresh 256-slot array, and replaceInvalidChars increments it once for each new
	 * distinct character.
	 */
	public static int invalidCharCount;

	static {
		// Runs once when the class is initialised, so a missing library is detected one time and
		// the class still loads, leaving libraryLoaded false.
		try {
			// The JVM maps the bare name to the platform file, for example MMSFileReaderJNI.dll on
			// Windows or libMMSFileReaderJNI.so on Linux, and searches java.library.path for it.
			System.loadLibrary("MMSFileReaderJNI");
			libraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			libraryLoaded = false;
			LOGGER.error("MMSFileReaderJNI library is not in the path.");
			Tracer.trace("MMSFileReaderJNI library is not in the path.");
		}
	}

	// /// Here are the native functions

	public native void MMSFileReaderJNI();

	/**
	 * Takes the path as encoded bytes together with an explicit length; canImportFile passes the
	 * array and its full length.
	 */
	public native boolean canImport(byte[] cFileName, int nLengthFileName);

	public native boolean canImportRep(byte[] cFileName, int nLengthFileName);

	/**
	 * loadDocument treats 0 as success and any other value as failure to open the file.
	 */
	public native int loadData(byte[] cFileName, int nLengthFileName);

	public native boolean isNullMMS();

	public native int loadStripLayout(byte[] cFileName, int nLengthFileName);

	public native int loadReportLayout(byte[] cFileName, int nLengthFileName);

	/**
	 * Frees what loadData loaded; loadDocument calls it on its success path, after a failed open,
	 * and in its exception handler.
	 */
	public native void releaseData();

	public native boolean isStripLayoutAlive();

	public native String getPictureTitle();

	public native String getProductionNumber();

	public native String getProductionCompany();

	public native String getDirector();

	public native String getProducer();

	public native String getUpm();

	public native String getAsstDirector();

	public native String getArtDirector();

	public native String getSetDresser();

	public native String getScriptDated();

	public native String getBreakdownBy();

	public native String getTiming();

	public native String getEpisodeNumber();

	public native String getMisc1();

	public native String getMisc2();

	public native String getMisc3();

	public native String getMisc4();

	public native short getCurrentStripFormat();

	public native short getCurrentReportFormat();

	public native int getTotalCategories();

	/**
	 * The long this returns is the value the hCategory-taking methods below accept, so callers go
	 * from an index to a handle and then read properties through that handle.
	 */
	public native long getCategoryHandle(int categoryIndex);

	public native int getCategoryID(long hCategory);

	public native String getCategoryName(long hCategory);

	public native short getCategorySortOrder(int categoryIndex);

	public native int getCategorySortElementsBy(long hCategory);

	public native int getFieldCount(long hCategory);

	public native int getNumElementsInCategory(long hCategory);

	public native long getCategoryElementHandle(long hCategory, int index);

	public native long getCategoryFieldHandle(long hCategory, int fieldIndex);

	public native String getCategoryFieldName(long fieldIndex);

	public native int getSubFieldType(long hField);

	public native int getCategoryFlags(long hField);

	public native int getCategoryFieldXCoordinate(long hField);

	public native int getCategoryFieldYCoordinate(long hField);

	public native int getTotalElements();

	public native long getElementHandle(int elementIndex);

	public native long getElementCategoryHandle(long hElement);

	public native String getElementCategoryName(long hElement);

	public native String getElementName(long hElement);

	public native String getElementStripNum(long hElement);

	public native String getElementNumber(long hElement);

	public native String getElementTalentsName(long hElement);

	public native int getElementExtraAttributeCount(long hElement);

	public native String getElementExtraAttributeName(long hElement, int index);

	public native String getElementExtraAttribute(long hElement, byte[] cData,
			int Nlength);

	public native int getElementID(long hElement);

	public native int getElementStartDay(long hElement);

	public native int getElementFinishDay(long hElement);

	public native int getElementTotalDays(long hElement);

	public native int getElementStatus(long hElement);

	public native int getElementSheetReferenceCount(long hElement);

	public native int getHeaderFlags();

	public native int getTotalBreakdownSheets();

	public native long getBreakdownSheetHandle(int index);

	public native int getBDSID(long hBDSheet);

	public native String getSceneNumbers(long hBDSheet);

	public native int getIntExt(long hBDSheet);

	public native int getDayNight(long hBDSheet);

	public native String getSetName(long hBDSheet);

	public native String getLocationName(long hBDSheet);

	public native String getScriptPage(long hBDSheet);

	public native String getScriptDay(long hBDSheet);

	public native String getSequence(long hBDSheet);

	public native int getPageCountWhole(long hBDSheet);

	public native int getPageCountEights(long hBDSheet);

	public native String getSynopsis(long hBDSheet);

	public native String getSheetNumber(long hBDSheet);

	public native int getNumElementsOnSheet(long hBDSheet);

	public native long getSheetElementHandle(long hBDSheet, int index);

	public native int getShootDay(long hBDSheet);

	public native int getActualDate(long hBDSheet);

	public native int getTotalSheets();

	public native int getTotalSheetsUsed();

	public native int getSheetHandle(int index);

	public native short getSheetID(long hSheet);

	public native boolean isBreakdownSheet(long hSheet);

	public native boolean isBanner(long hSheet);

	public native boolean isDayBreak(long hSheet);

	public native boolean QueryAllowMultipleDaybreak(int dayNightIndex);

	public native String getDayNightString(int index);

	public native String getIntExtString(int index);

	public native long getPaletteColor(int index);

	public native long getDayNightIntExtTextColor(int dayNightIndex,
			int intExtIndex);

	public native long getDayNightIntExtBackgroundColor(int dayNightIndex,
			int intExtIndex);

	public native long getHiliteStripTextColor();

	public native long getHiliteStripBackgroundColor();

	public native long getDayStripTextColor();

	public native long getDayStripBackgroundColor();

	public native long getBannerStripTextColor();

	public native long getBannerStripBackgroundColor();

	public native String getStartDayAbbreviation();

	public native String getWorkDayAbbreviation();

	public native String getHoldDayAbbreviation();

	public native String getDropDayAbbreviation();

	public native String getPickupDayAbbreviation();

	public native String getFinishDayAbbreviation();

	public native String getSWFDayAbbreviation();

	public native String getHolidayDayAbbreviation();

	public native String getCompanyTravelDayAbbreviation();

	public native boolean getSkipNamesAfterFirstPage();

	public native short getDaysBetweenDropPickup();

	public native short getDOODTopMargin();

	public native short getDOODBottomMargin();

	public native short getDOODLeftMargin();

	public native short getDOODRightMargin();

	public native int getDOODHeaderFontIndex();

	public native int getDOODHeaderFontStyle();

	public native int getDOODHeaderFontSize();

	public native int getDOODFooterFontIndex();

	public native int getDOODFooterFontStyle();

	public native int getDOODFooterFontSize();

	public native byte[] getDOODHeaderTextLine1();

	public native byte[] getDOODHeaderTextLine2();

	public native byte[] getDOODFooterText();

	public native char getWeekDay(int index);

	public native long getProductionBaseDate();

	public native int getProductionPrepStartDate();

	public native int getProductionStartDate();

	public native int getProductionEndDate();

	public native int getProductionWrapDate();

	public native long getCalendarHandle(int index);

	public native int getSpecialDaysCount();

	public native int getSpecialDate(long hCalendar);

	public native int getSpecialDateFlags(long hCalendar);

	public native String getRequestKey(String appName);

	public native String getLastErrorMessage();

	public native String getErrorRegion();

	public native int getProductionDayCount();

	public native int getProductionStartDayNumber();

	public native int getProductionEndDayNumber();

	public native int getShootDayCount();

	public native int getPreProductionStartDayNumber();

	public native int getPostProductionEndDayNumber();

	public native int getMMSClut(ColorSettings ClutInfo);

	public native int getTotalBoardOrders();

	public native short getActiveStripBoardIndex();

	public native long getBoardOrderHandle(int index);

	public native int getBoardOrderStripID(long hBoardOrder, int index);

	public native int getBoardOrderTotalStrips(long hBoardOrder);

	public native int getBoardOrderNumberOfStrips(long hBoardOrder);

	public native int getBoardOrderModifiedDate(long hBoardOrder);

	public native long getBoardOrderBaseDate(long hBoardOrder);

	public native long getBoardOrderPrepStart(long hBoardOrder);

	public native long getBoardOrderProdStart(long hBoardOrder);

	public native long getBoardOrderEndPost(long hBoardOrder);

	public native String getBoardOrderName(long hBoardOrder);

	public native int getBoardOrderCurrentID();

	public native int getSheetIndex(int stripIndex);

	public native int getSheetType(int sheetIndex);

	public native int getSheetIDForIndex(int stripIndex);

	public native byte[] getBannerText(int sheetIndex);

	// Strip Layout Manager
	public native int getTotalStripLayout();

	public native long getStripLayoutHandle(int index);

	public native long getStripLayoutFileHandle();

	public native String getStripLayoutName(long hStripLayout);

	public native String getStripLayoutFileName();

	public native boolean isHorizontalStrip(long hStripLayout);

	/**
	 * These "2" variants take no handle, unlike their counterparts just above that take an
	 * hStripLayout.
	 */
	public native boolean isHorizontalStrip2();

	public native int getStripLayoutWidth(long hStripLayout);

	public native int getStripLayoutWidth2();

	public native int getStripLayoutLength(long hStripLayout);

	public native int getStripLayoutLength2();

	public native int getStripLayoutFieldCount(long hStripLayout);

	public native int getStripLayoutFieldCount2();

	public native long getStripLayoutFieldHandle(long hStripLayout, int index);

	public native int getStripLayoutHeaderFieldCount(long hStripLayout);

	public native long getStripLayoutHeaderFieldHandle(long hStripLayout,
			int index);

	public native byte[] getDayStripText(long hStripLayout);

	public native int getDayStripFontIndex(long hStripLayout);

	public native int getDayStripFontStyle(long hStripLayout);

	public native int getDayStripFontSize(long hStripLayout);

	public native int getDayStripAlign(long hStripLayout);

	public native short getHeaderWidth(long hStripLayout);

	public native short getHeaderWidthStripLayout();

	public native int getHeaderFontIndex(long hStripLayout);

	public native int getHeaderFontStyle(long hStripLayout);

	public native int getHeaderFontSize(long hStripLayout);

	public native int getStripLayoutFieldType(long hLayoutField);

	public native int getStripLayoutFieldType2(int index);
	
	public native boolean isGrowable(long hLayoutField);

	public native boolean isLineBefore(long hLayoutField);

	public native boolean isLineAfter(long hLayoutField);

	public native boolean isWrapText(long hLayoutField);

	public native boolean isBorders(long hLayoutField);

	public native boolean isRotated(long hLayoutField);

	public native boolean isHdrFont(long hLayoutField);

	public native boolean isHeaderField(long hLayoutField);

	public native int leftBoundingRect(long hLayoutField);

	public native int rightBoundingRect(long hLayoutField);

	public native int topBoundingRect(long hLayoutField);

	public native int bottomBoundingRect(long hLayoutField);

	public native int getJustification(long hLayoutField);

	public native int getFieldFontIndex(long hLayoutField);

	public native int getFieldFontStyle(long hLayoutField);

	public native int getFieldFontSize(long hLayoutField);

	public native String getItemListText(long hLayoutField);

	public native byte[] getStaticText(long hLayoutField);

	public native int getLineWidth(long hLayoutField);

	public native int getListItemsCount(long hLayoutField);

	public native int getNumColumns(long hLayoutField);

	public native int getRowHeight(long hLayoutField);

	public native int getSplitColumnAfterRows(long hLayoutField);

	public native int getFlow(long hLayoutField);

	public native String getFirstListID(long hLayoutField);

	public native String getLastListID(long hLayoutField);

	public native int getStripLayoutFieldCategoryIndex(long hLayoutField);

	public native int getCategoryListCategoryIndex(long hLayoutField);

	public native int getIDListCategoryIndex(long hLayoutField);

	public native int getElementSumFieldType(long hLayoutField);

	// /// Report Layout Manager
	public native String getFontName(int index);

	public native int getTotalReportLayout();

	public native long getReportLayoutHandle(int index);

	public native long getReportLayoutFileHandle();

	public native String getReportLayoutName(long hReportLayout);

	public native int getReportRecordType(long hReportLayout);

	public native boolean isStartRecordOnNewPage(long hReportLayout);

	public native boolean isIncludeDayBreaks(long hReportLayout);

	public native boolean isIncludeBanners(long hReportLayout);

	public native boolean isStartDayOnNewPage(long hReportLayout);

	public native boolean isBetweenLine(long hReportLayout);

	public native byte[] getAboveText(long hReportLayout);

	public native byte[] getBelowText(long hReportLayout);

	public native int getAboveSpacing(long hReportLayout);

	public native int getBetweenSpacing(long hReportLayout);

	public native int getBelowSpacing(long hReportLayout);

	public native int getDayFooterAlign(long hReportLayout);

	public native int getDayHeaderAlign(long hReportLayout);

	public native int getDefaultReportAlign(long hReportLayout);

	public native int getDayFooterFontIndex(long hReportLayout);

	public native int getDayFooterFontSize(long hReportLayout);

	public native int getDayFooterFontStyle(long hReportLayout);

	public native int getDayHeaderFontIndex(long hReportLayout);

	public native int getDayHeaderFontSize(long hReportLayout);

	public native int getDayHeaderFontStyle(long hReportLayout);

	public native int getDefaultReportFontIndex(long hReportLayout);

	public native int getDefaultReportFontSize(long hReportLayout);

	public native int getDefaultReportFontStyle(long hReportLayout);

	public native int getLeftMargin(long hReportLayout);

	public native int getRightMargin(long hReportLayout);

	public native int getTopMargin(long hReportLayout);

	public native int getBottomMargin(long hReportLayout);

	public native int getPageHeaderLayoutHeight(long hReportLayout);

	public native int getReportRecordLayoutHeight(long hReportLayout);

	public native int getPageFooterLayoutHeight(long hReportLayout);

	public native int getHeaderFieldCount(long hReportLayout);

	public native int getDetailFieldCount(long hReportLayout);

	public native int getFooterFieldCount(long hReportLayout);

	public native long getHeaderFieldHandle(long hReportLayout, int index);

	public native long getDetailFieldHandle(long hReportLayout, int index);

	public native long getFooterFieldHandle(long hReportLayout, int index);

	public native String getReportLayoutFieldName(long hLayoutField);

	public native int getReportLayoutFieldType(long hLayoutField);

	public native boolean isGrowableReportField(long hLayoutField);

	public native boolean isPrintCategoryReportField(long hLayoutField);

	public native boolean isLineBeforeReportField(long hLayoutField);

	public native boolean isLineAfterReportField(long hLayoutField);

	public native boolean isWrapTextReportField(long hLayoutField);

	public native boolean isBordersReportField(long hLayoutField);

	public native boolean isRotatedReportField(long hLayoutField);

	public native int leftBoundingRectReportField(long hLayoutField);

	public native int rightBoundingRectReportField(long hLayoutField);

	public native int topBoundingRectReportField(long hLayoutField);

	public native int bottomBoundingRectReportField(long hLayoutField);

	public native int getJustificationReportField(long hLayoutField);

	public native int getReportFieldFontIndex(long hLayoutField);

	public native int getReportFieldFontStyle(long hLayoutField);

	public native int getReportFieldFontSize(long hLayoutField);

	public native String getReportItemListText(long hLayoutField);

	public native byte[] getReportStaticText(long hLayoutField);

	public native int getReportLineWidth(long hLayoutField);

	public native boolean isHeaderFieldReportLayout(long hLayoutField);

	public native boolean isDetailFieldReportLayout(long hLayoutField);

	public native boolean isFooterFieldReportLayout(long hLayoutField);

	public native boolean isCommaDelimetedListReportLayout(long hLayoutField);

	public native int getCategoryListCategoryIndexReportLayout(long hLayoutField);

	public native int getIDListCategoryIndexReportLayout(long hLayoutField);

	public native int getByCategoryReportID(long hLayoutField);

	public native int getElementSumFieldTypeReportLayout(long hLayoutField);

	public native int getNumColumnsReportLayout(long hLayoutField);

	/**
	 * Asks the native side whether the file can be imported. Any exception while encoding or
	 * calling is traced and turns into false, as does a missing library.
	 */
	public boolean canImportFile(String filePath, String fileName) {
		boolean ret = false;
		if (libraryLoaded) {
			try {
				// The path is joined with the platform separator and encoded by
				// MmsTextEncoder.encodeLatin before it crosses to native code.
				byte[] fp = MmsTextEncoder.encodeLatin(filePath + File.separatorChar + fileName);
				ret = canImport(fp, fp.length);
			} catch (Exception e) {
				Tracer.trace(filePath + File.separatorChar
						+ fileName + " load failed.");
			}
		}
		return ret;
	}

	/**
	 * Returns null when the library is missing, the file fails to open, any importer yields null
	 * or reports failure, or an exception escapes; otherwise it returns a document whose single
	 * "All" root holds the importers' elements.
	 */
	public Document loadDocument(String filepath, String fileName) {
		try {
			if (!libraryLoaded) {
				return null;
			}

			byte[] fp = MmsTextEncoder.encodeLatin(filepath + File.separatorChar + fileName);

			// A nonzero result means the native load failed; releaseData still runs, so anything
			// partly loaded is freed before returning.
			if (loadData(fp, fp.length) != 0) {
				Tracer.traceLabeled(SOURCE_NAME, 
						"Error in opening file " + filepath + File.separatorChar + fileName);
				releaseData();
				return null;
			}
			// Fresh per load: the tally is static, so resetting it here keeps characters from an
			// earlier import out of this import's report.
			invalidChars = new int[256];
			invalidCharCount = 0;
			Document doc = DocumentHelper.createDocument();
			Element root = DocumentHelper.createElement("All");
			// Importers run in this fixed order and the chain stops at the first failure, so the
			// importers after it never run. A null element also makes appendElement call
			// releaseData.
			if (!appendElement(root, new ProductionInfoImporter()
					.createProductionInfo()))
				return null;
			if (!appendElement(root, new CategoryImporter().buildCategories()))
				return null;
			if (!appendElement(root, new ElementImporter().createElementData()))
				return null;
			if (!appendElement(root, new ColorSettingsImporter().createColorSettings()))
				return null;
			if (!appendElement(root, new BreakdownSheetImporter()
					.buildBreakdownSheets()))
				return null;
			if (!appendElement(root,
					new DoodLayoutImporter().createDoodLayout()))
				return null;
			if (!appendElement(root,
					new StripBoardImporter().buildStripBoards()))
				return null;

			if (!appendElement(root, new CalendarImporter().buildCalendars()))
				return null;
			if (!appendElement(root, new StripLayoutImporter().buildLayoutMgr()))
				return null;
			if (!appendElement(root,
					new ReportLayoutImporter().buildReportLayoutXml()))
				return null;
			// The root is attached only after all ten importers have succeeded, so a partial tree
			// is never placed in a document that gets returned.
			doc.add(root);
			if (invalidCharCount > 0) {
				Tracer.trace("The following characters (corresponding hex numbers are given) are replaced by '*'");
				String s = "";
				String hsh;
				for (int i = 0; i < invalidCharCount; i++) {
					hsh = Integer.toHexString(invalidChars[i]);
					// Single-digit hex values are zero-padded, for example code 0x7 prints as
					// "(0x07) " and 0x20ac as "(0x20ac) ".
					s += "(0x" + (hsh.length() < 2 ? "0" : "") + hsh + ") ";
				}

				Tracer.trace(s);
			}

			// The native data is released only after all importers have run, because they run
			// while the file is still loaded.
			releaseData();
			return doc;
		} catch (Exception e) {
			// Any exception is traced by its message, the native data is released, and the caller
			// gets null, so no exception reaches the caller.
			Tracer.traceLabeled(SOURCE_NAME, e.getMessage());
			releaseData();
			return null;
		}
	}

	/**
	 * Adds child to parent and returns whether the importer step succeeded. A null child is
	 * failure: it releases the native data and returns false. An ImportException thrown while
	 * adding is also reported as false, and this path does not call releaseData.
	 */
	private final boolean appendElement(Element parent, Element child) {
		try {
			if (child != null)
				parent.add(child);
			else {
				releaseData();
				return false;
			}
		} catch (ImportException le) {
			return false;
		}

		return true;
	}

	public static String replaceInvalidChars(String s) {
		int maxR = 0xff;
		int minR = 0x1f;
		char[] chars = s.toCharArray();
		String invalids = "";
		String hsh = "";
		boolean changedString = false;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);

			// The upper limit keeps the Latin-1 range; for instance U+20AC is replaced, but 0xE9
			// and the tab character are kept.
			if ((ch > maxR) || ((ch <= minR) && (ch != 0x09 && ch != 0x0a && ch != 0x0d))) {
				chars[i] = '*';
				hsh = Integer.toHexString(ch);
				invalids += "(0x" + (hsh.length() < 2 ? "0" : "") + hsh + ") ";
				boolean addIt = true;
				// Linear scan of the filled part of the tally keeps its entries distinct, so
				// loadDocument reports each code only once.
				for (int k = 0; k < invalidCharCount; k++) {
					if (invalidChars[k] == ch) {
						addIt = false;
						break;
					}
				}

				// The new code goes into the next free slot; the tally array has 256 slots,
				// allocated by loadDocument.
				if (addIt)
					invalidChars[invalidCharCount++] = ch;
				changedString = true;
			} else {
				invalids += ch;
			}
		}

		// A new String is built only when something was replaced; otherwise the original reference
		// is returned unchanged.
		if (changedString)
			s = new String(chars);
		return s;
	}

	/**
	 * Passes the string straight through to stripControlChars, so the two methods give the same
	 * result.
	 */
	public static String cleanText(String s) {
		return stripControlChars(s);
	}

	public static String stripControlChars(String s) {
		for (int i = 0; i < s.length(); i++) {
			// for mapping the remap array
			for (int m = 0; m < cp1252Map.length; m++) {
				// The whole string is remapped on every pass of the outer loop. The mapping never
				// changes the length, so index i still points at the same position after a
				// replacement.
				if (s.indexOf(cp1252Map[m][0]) != -1) {
					s = s.replace(cp1252Map[m][0], cp1252Map[m][1]);
				}
			}

			char ch = s.charAt(i);
			boolean strip = false;

			// Same control-character test as replaceInvalidChars, except that here the character
			// is dropped rather than replaced by '*'.
			if (ch <= 0x1f && (ch != 0x0a && ch != 0x0d && ch != 0x09)) {
				strip = true;
			}

			if (strip) {
				String s1 = "";
				String s2 = "";
				s1 = s.substring(0, i);
				s2 = s.substring(i + 1, s.length());

				s = s1 + s2;
				// After a removal the following character has shifted into position i, so i is
				// stepped back to make the loop examine that character too. This lets runs of
				// control characters be removed one after another.
				i--;
			}

		}
		return s;
	}

	/**
	 * Prepends the decimal length as text and decodes the result. For "abc" the bytes are "3abc",
	 * so the first byte is 0x33 (51). That count exceeds the array, so it is clipped to 3, and the
	 * result is "abc". An ImportException during decoding yields null.
	 */
	public String encodeLengthPrefixed(String str) {
		try {
			byte[] result = (Integer.toString(str.length()) + str).getBytes();
			return decodeString(result);
		} catch (ImportException le) {
			return null;
		}
	}

	// The first byte holds the length; a byte of 8 is followed by a field code.
	public String decodeString(byte[] byteString) {
		// A null array gives an empty string. The array must hold at least the count byte; an
		// empty array throws ArrayIndexOutOfBoundsException at the first read.
		String newString = "";
		if (byteString == null)
			return newString;
		// The count is a signed byte, so values above 127 read as negative and then decode no
		// characters.
		int bytecount = byteString[0];
		// The count is clipped so the loop never reads past the end; for example a count of 10 in
		// a 4-byte array decodes only bytes 1 to 3.
		if (bytecount >= byteString.length)
			bytecount = byteString.length - 1;

		for (int i = 1; i <= bytecount; i++) {
			byte b = byteString[i];
			// For example, the bytes [5,'A',8,6,'x','B'] give "A{" + DN_LABEL + "}B": the 8
			// introduces code 6, and the byte after the code ('x') is consumed without being
			// output.
			if (b == 8) {
				i++;
				// If the code byte would sit at or past the count, decoding stops there and the
				// trailing bytes are dropped.
				if (i >= bytecount)
					break;
				b = byteString[i];
				newString += fontNameFromCode(b);
				// Together with the loop's own increment, this skips the byte that follows the
				// code, so decoding resumes two positions past the code.
				i++;
			} else {
				char c = (char) b;
				// Negative bytes are mapped back to 128–255, so the bytes decode as Latin-1; for
				// example byte -23 becomes char 0xE9.
				if (b < 0) {
					c = (char) (256 + b);

				}
				newString += Character.toString(c);
			}
		}
		return newString;
	}

	/**
	 * Compares the code's signed decimal text with the table rows and returns the first match
	 * wrapped in braces. An unknown code, including any negative byte, gives "{}".
	 */
	public String fontNameFromCode(byte fontCode) {
		String bcode = Byte.toString(fontCode);
		String font = "{";
		for (int f = 0; f < fontCodeMap.length; f++) {
			if (fontCodeMap[f][0].equalsIgnoreCase(bcode)) {
				font += fontCodeMap[f][1];
				break;
			}
		}
		font += "}";
		return font;
	}

	/**
	 * Builds a "Font" element through createNamedFontElement; an ImportException during building
	 * is turned into null.
	 */
	public Element createFontElement(String fontName, int sizeNum,
			int styleFlags) {

		try {
			return createNamedFontElement(fontName, sizeNum, styleFlags,
					FONT_TAG);
		} catch (ImportException le) {
			return null;
		}
	}

	/**
	 * Builds an element with Name, Style and Size attributes. Only the two lowest style bits
	 * count, each adding its own value, so flags 7 produce Style "3" and flags 4 produce "0".
	 */
	public Element createNamedFontElement(String fontName, int sizeNum,
			int styleFlags, String elementName) {

		Element fontElement = DocumentHelper.createElement(elementName);

		fontElement.addAttribute(NAME_ATTR, fontName);
		int style = 0;
		if ((styleFlags & 1) != 0) {
			style++;
		}

		if ((styleFlags & 2) != 0) {
			style += 2;
		}

		fontElement.addAttribute(STYLE_ATTR, Integer.toString(style));
		fontElement.addAttribute(SIZE_ATTR, Integer.toString(sizeNum));

		return fontElement;
	}

	/**
	 * Writes the document's XML text to a Data.xml file. A FileNotFoundException or IOException is
	 * traced with a fixed message and not rethrown.
	 */
	private final void saveDocument(Document doc) {
		BufferedWriter writer = null;
		try {
			// The path is the separator followed by the file name, so it points at the root of the
			// current drive or filesystem, for example "/Data.xml", and is not relative to the
			// working directory.
			writer = new BufferedWriter(new FileWriter(File.separatorChar
					+ "Data.xml"));
			writer.write(doc.asXML());
			writer.close();
		} catch (FileNotFoundException fe) {
			Tracer.trace("File not found");
		} catch (IOException ioe) {
			Tracer.trace("IO Exception");

		}
	}
}
