/*
 * Constant vocabulary of the report layout XML: tag names, attribute names, the enumerated values
 * written into them, and a few numeric defaults and codes. One instance is shared and built
 * lazily: getInstance creates it on the first call and returns it until reset clears the
 * reference, after which the next call builds a new one. ReportTableFieldIO and ReportTextRectIO
 * read and write attributes under these names, and ReportDesignUtil maps the PAGE_FORMAT codes to
 * bands. Several constants share a string, such as "Name", "Width" and "FieldName", so only the
 * enclosing element tells them apart.
 */
package unnamed;

/**
*   <p>Holds the tag and attribute names of the report layout XML file.
*    A single shared instance is available through <code>getInstance</code>.</p>
*/
public class ReportLayoutManager extends ReportXmlTags
{
	/**
	 * Null until the first getInstance call, and null again after reset.
	 */
	private static ReportLayoutManager instance = null;
		
	/**
	 * Public, so callers can also create instances apart from the shared one. Every field is
	 * static, so such instances hold no differing state.
	 */
	public ReportLayoutManager()
	{
	}
	
	/**
	*	Returns the single instance of ReportLayoutManager.
	*/
	public static ReportLayoutManager getInstance()
	{
		// The first call builds the instance, and later calls return that same object.
		if(instance == null)
			instance = new ReportLayoutManager();
		return instance;
	}
	

	/**
	*	Resets the single instance of ReportLayoutManager.
	*/
	public static void reset()
	{
		// Dropping the reference makes the next getInstance build a fresh object.
		if(instance != null)
			instance = null;
	}
	
	
	public static final String LAYOUT_MGR_TAG = "ReportLayoutMgr";
	public static final String LAYOUTS_TAG = "ReportLayouts";
	public static final String LAYOUT_TAG = "ReportLayout";
	/**
	 * PROPERTY_NAME_ATTR_2 has the same text "Name".
	 */
	public static final String NAME_ATTR2 = "Name";
	public static final String SOURCE_TYPE_ATTR = "ReportSourceType";
		public static final String RECORD_TYPE_ATTR2 = "ReportRecordType";
		
		// ReportSourceType
		public static final String BREAKDOWN_SHEETS_TYPE = "BREAKDOWN_SHEETS";
		public static final String STRIP_BOARD_TYPE = "STRIP_BOARD";
		
		// RecordType
		public static final String BREAKDOWN_SHEET_TYPE = "BREAKDOWN_SHEET";
		public static final String STRIP_TYPE = "STRIP";
		public static final String SCHEDULE_DAY_TYPE = "SCHEDULE_DAY";
		public static final String BY_CATEGORY_TYPE = "BY_CATEGORY";
		
	/**
	 * Takes HORIZONTAL or VERTICAL, the same strings held by HORIZONTAL_FLOW, VERTICAL_FLOW and
	 * HORIZONTAL_ALT.
	 */
	public static final String STRIP_ORIENTATION_ATTR = "StripOrientation";
		public static final String HORIZONTAL = "HORIZONTAL";
		public static final String VERTICAL = "VERTICAL";
	
	/**
	 * Three eighths of an inch, 3 / 8 = 0.375, given in inches like the other double sizes here.
	 */
	public static final double THREE_EIGHTHS_INCH = 0.375;
	/**
	 * Same value as LETTER_HEIGHT_INCHES.
	 */
	public static final double DEFAULT_HEIGHT_INCHES = 11.0;
	
	public static final String SETTINGS_TAG = "ReportSettings";
	public static final String PAGE_BREAK_TAG = "PageBreak";
	public static final String SEPARATE_RECORDS_ATTR = "SeparateRecordsWithALine";
	public static final String INCLUDE_DAY_BREAKS_ATTR = "IncludeDayBreaks";
	public static final String INCLUDE_BANNERS_ATTR = "IncludeBanners";
	public static final String KEEP_ON_ONE_PAGE_ATTR = "KeepOnOnePage";
	public static final String DISPLAY_EST_TIME_ATTR = "DisplayEstTimeInBanners";
	public static final String SPACING_ATTR = "Spacing";
	public static final String HEADER_SPACING_ATTR = "HeaderSpacing";
	public static final String BETWEEN_SPACING_ATTR = "BetweenSpacing";
	public static final String FOOTER_SPACING_ATTR = "FooterSpacing";
	public static final String DAY_BREAK_TEXT_ATTR = "DayBreakText";
	public static final String DAY_BREAK_HEADER_TEXT_ATTR = "DayBreakHeaderText";
	public static final String DAY_BREAK_FOOTER_TEXT_ATTR = "DayBreakFooterText";
	public static final String DAY_BREAK_FONT_ATTR = "DayBreakFont";
	public static final String BANNER_FONT_ATTR = "BannerFont";
	public static final String AREA_FONT_ATTR = "AreaFont";
			
	/**
	 * "Width" and "Height" are shared by the page format, paper and printable rectangle elements;
	 * the enclosing tag decides which one is meant.
	 */
	public static final String PAGE_WIDTH_ATTR = "Width";
	public static final String PAGE_HEIGHT_ATTR = "Height";
	public static final String PAGE_FORMAT_TAG = "PageFormat";
	public static final String ORIENTATION_ATTR = "Orientation";
	
	public static final String PAPER_TAG = "Paper";
	public static final String PAPER_WIDTH_ATTR = "Width";
	public static final String PAPER_HEIGHT_ATTR = "Height";
	
	public static final String PORTRAIT = "PORTRAIT";
	public static final String LANDSCAPE = "LANDSCAPE";
	public static final String REVERSE_LANDSCAPE = "REVERSE_LANDSCAPE";
	/**
	 * 8.5 by 11 inches is the US Letter paper size.
	 */
	public static final double LETTER_WIDTH_INCHES = 8.5;
	public static final double LETTER_HEIGHT_INCHES = 11.0;
	
	public static final String PRINTABLE_RECT_TAG = "PrintableRect";
	public static final String X_ATTR = "X";
	public static final String Y_ATTR = "Y";
	public static final String RECT_WIDTH_ATTR = "Width";
	public static final String RECT_HEIGHT_ATTR = "Height";
	
	public static final String RECORD_LAYOUT_TAG = "ReportRecordLayout";
	
	/**
	 * SELECT_CRITERIA_TAG and SORT_SELECT_CRITERIA_TAG have the same text, so select entries and
	 * sort entries differ only by their parent list tag.
	 */
	public static final String SELECT_CRITERIA_LIST_TAG = "SelectCriteriaList";
	public static final String SELECT_CRITERIA_TAG = "SelectCriteria";
	public static final String FIELD_NAME_ATTR = "FieldName";
	public static final String CATEGORY_NAME_ATTR = "CategoryName";
	public static final String COMPARISON_OPERATOR_ATTR = "ComparisonOperator";
	public static final String COMPARISON_VALUE_ATTR = "ComparisonValue";
	public static final String CRITERIA_COMBINING_ATTR = "CriteriaCombiningOperator";
		public static final String CONTAINS = "CONTAINS";
		public static final String NOT_CONTAINS = "NOT_CONTAINS";
		public static final String STARTS_WITH = "STARTS_WITH";
		/**
		 * EMPTY_STRING_2 holds the same empty value.
		 */
		public static final String EMPTY_STRING = "";
	
	public static final String SORT_CRITERIA_LIST_TAG = "SortCriteriaList";
	public static final String SORT_SELECT_CRITERIA_TAG = "SelectCriteria";
	public static final String SORT_FIELD_NAME_ATTR = "FieldName";
	public static final String SORT_DIRECTION_ATTR = "SortDirection";
		/**
		 * "NUM_SCRIPT_PAGES" and "CATEGORY" are also database field names that
		 * ReportDesignUtil.toLabel recognises.
		 */
		public static final String NUM_SCRIPT_PAGES_TYPE = "NUM_SCRIPT_PAGES";
		public static final String CATEGORY_TYPE = "CATEGORY";
		public static final String ASCENDING = "ASCENDING";
		public static final String DESCENDING = "DESCENDING";
	
	public static final String LAYOUT_ELEMENT_TAG = "Layout";
	public static final String SHAPES_TAG = "Shapes";
	public static final String RECTANGLE_TAG = "Rectangle";
	/**
	 * RECTANGLE_TAG and RECT_TAG are distinct tag texts, Rectangle and Rect.
	 */
	public static final String RECT_TAG = "Rect";
	public static final String HORIZONTAL_LINE_TAG = "HorizontalLine";
	public static final String LENGTH_ATTR = "Length";
	public static final String THICKNESS_ATTR = "Thickness";
	public static final String LOCATION_ATTR = "Location";
	/**
	 * Holds the stroke style's toString text. ReportTextRectIO reads it back by passing it to
	 * LinePattern.valueOf, so the stored text must be a name that valueOf accepts.
	 */
	public static final String PATTERN_ATTR = "Pattern";
	public static final String VERTICAL_LINE_TAG = "VerticalLine";
	public static final String STATIC_TEXT_TAG = "StaticText";
	public static final String TEXT_RECT_TAG = "TextRect";
	/**
	 * saveTextRect writes the editor's growable flag here and its multiline flag under WrapText.
	 */
	public static final String IS_GROWABLE_ATTR = "IsGrowable";
	public static final String WRAP_TEXT_ATTR = "WrapText";
	/**
	 * ReportTextRectIO stores a text rect's own alignment under the literal name
	 * TextJustification, not under any of these three names.
	 */
	public static final String BANNER_JUSTIFICATION_ATTR = "BannerJustification";
	public static final String DAY_BREAK_JUSTIFICATION_ATTR = "DayBreakJustification";
	public static final String AREA_JUSTIFICATION_ATTR = "AreaJustification";
	/**
	 * ReportTextRectIO writes one of the three orientation names near the end of this class here.
	 */
	public static final String TEXT_ORIENTATION_ATTR = "TextOrientation";
		public static final String HORIZONTAL_ALT = "HORIZONTAL";
	
	public static final String FONTS_TAG = "Fonts";
	public static final String ARIAL_FONT_NAME = "Arial";
	public static final int DEFAULT_FONT_SIZE = 10;
	
	public static final String TEXT_TAG = "Text";
	public static final String VALUE_ATTR = "Value";
	
	public static final String PRODUCTION_INFO_FIELD_TAG = "ProductionInfoField";
	
	public static final String PROPERTY_NAME_ATTR = "PropertyName";
	
		// PropertyName
		public static final String PAGE_NUMBER = "PAGE_NUMBER";
		public static final String RENDER_DATE = "RENDER_DATE";
		public static final String SCHEDULED_DAY_NUMBER = "SCHEDULED_DAY_NUMBER";
		public static final String SCHEDULED_DATE = "SCHEDULED_DATE";
		public static final String SELECT_CRITERIA = "SELECT_CRITERIA";
		public static final String TIME = "TIME";
		public static final String FILE_NAME = "FILE_NAME";
		public static final String REPORT_NAME = "REPORT_NAME";
		public static final String SCRIPT_VERSION = "SCRIPT_VERSION";
		public static final String STRIPBOARD_DESCRIPTION = "STRIPBOARD_DESCRIPTION";
		public static final String CURRENT_STRIP = "CURRENT_STRIP";
		public static final String TOTAL_STRIPS = "TOTAL_STRIPS";
		public static final String WEEKDAY = "WEEKDAY";
		public static final String EST_TIME_TOTAL = "EST_TIME_TOTAL";
		
	public static final String FUNCTION_FIELD_TAG = "FunctionField";
	
	public static final String FUNCTION_ATTR = "Function";
	
	public static final String BY_CAT_FIELD_TAG = "ByCatField";
	public static final String CUSTOM_LIST_FIELD_TAG = "CustomListField";
	
	public static final String CATEGORY_TAG = "Category";
	public static final String COL_COUNT_ATTR = "ColCnt";
	public static final String PARENT_CATEGORY_ATTR = "PrntCat";
	
	public static final String BDS_FIELD_TAG = "BDSField";
	
	public static final String BDS_BY_DAY_FIELD_TAG = "BDSByDayField";
	
	/**
	 * "FieldName" is also the text of FIELD_NAME_ATTR, SORT_FIELD_NAME_ATTR and FIELD_NAME_ATTR_3.
	 */
	public static final String SECONDARY_FIELD_NAME_ATTR = "FieldName";
	
	public static final String RED_FLAG_FIELD_TAG = "RedFlagField";
	
	public static final String RED_FLAG_FLAG_ATTR = "RFFlag";
	public static final String RED_FLAG_ELEMENT_ATTR = "RFElement";
	public static final String RED_FLAG_NAME_ATTR = "RFName";
	public static final String RED_FLAG_NOTE_ATTR = "RFNote";
	public static final String RED_FLAG_DATE_ATTR = "RFDate";
	
	/**
	 * ReportTableFieldIO creates this element for each table field. It always writes
	 * CATEGORY_NAME_ATTR_2 on it; the attributes from NUM_COLUMNS_ATTR through
	 * HIGH_BOARD_ID_FILTER_ATTR are written only for a CategoryView editor.
	 */
	public static final String BDS_CATEGORY_TABLE_FIELD_TAG = "BDSCategoryElementsTableField";

	public static final String CATEGORY_NAME_ATTR_2 = "CategoryName";
	public static final String NUM_COLUMNS_ATTR = "NumColumns";
	/**
	 * Row height is saved after rounding by NumberRounder and read back truncated to an int.
	 */
	public static final String ROW_HEIGHT_ATTR = "RowHeight";
	public static final String SPLIT_COLUMN_AFTER_ROWS_ATTR = "SplitColumnAfterRows";
	public static final String FLOW_ATTR = "Flow";
	/**
	 * The board id filters are stored as the view's own strings, with no conversion on save or
	 * read.
	 */
	public static final String LOW_BOARD_ID_FILTER_ATTR = "LowBoardIDFilter";
	public static final String HIGH_BOARD_ID_FILTER_ATTR = "HighBoardIDFilter";
	
	public static final String FIELD_NAME_ATTR_3 = "FieldName"; 

	public static final String HORIZONTAL_FLOW = "HORIZONTAL";
	public static final String VERTICAL_FLOW = "VERTICAL";
	
	public static final String BDS_CATEGORY_ELEMENTS_FIELD_TAG = "BDSCategoryElementsField";
	
	public static final String STYLE_ATTR2 = "Style";
	public static final String NUM_COLUMNS_ATTR_2 = "NumColumns";
	
		public static final String GRID = "GRID";
		
				
	public static final String CATEGORY_REF_TAG = "CategoryRef";
	
	public static final String CATEGORY_SOURCE_ATTR = "CategorySource";
	public static final String CATEGORY_REF = "CATEGORY_REF";
	public static final String ALL_REMAINING = "ALL_REMAINING";
	/**
	 * The spelling is part of the value text, so changing it changes what is written and matched.
	 */
	public static final String COMMA_DELIMETED_BOARD_IDS = "COMMA_DELIMETED_BOARD_IDS";
	public static final String COMMA_DELIMETED_LIST = "COMMA_DELIMETED_LIST";

	
	public static final String BDS_OCCURRENCE_COUNT_FIELD_TAG = "BDSCategoryElementsOccurrenceCountField";
	
	public static final String EMPTY_STRING_2 = "";
	
	public static final String BDS_ELEMENTS_ID_LIST_FIELD_TAG = "BDSElementsIDListField";
		
	public static final String CATEGORY_NAME_ATTR_3 = "CategoryName";
	
	public static final String TYPE_ATTR2 = "Type";
	public static final String TEXT_ATTR = "Text";
	
	public static final String SUPPRESS_ATTR = "Suppress";

	public static final String PAGE_HEADER_LAYOUT_TAG = "PageHeaderLayout";
	public static final String PAGE_FOOTER_LAYOUT_TAG = "PageFooterLayout";
	
	// area codes accepted by ReportDesignUtil.getAreaList
	public static final int PAGE_FORMAT_100 = 100;
	/**
	 * 101 selects band 30 and 102 selects band 20, so code order does not follow band id order;
	 * any other int gives a null list.
	 */
	public static final int PAGE_FORMAT_101 = 101;
	public static final int PAGE_FORMAT_102 = 102;
	
	public static final String PREFERENCES_TAG = "ReportLayoutMgrPreferences";
	public static final String ACTIVE_LAYOUT_ATTR = "ActiveReportLayout";
	
	// PropertyName Value Tags
	public static final String PROPERTY_LIST_TAG = "PropertyList";
	public static final String PROPERTY_TAG = "Property";
	
	// PropertyName Value Attributes
	public static final String PROPERTY_NAME_ATTR_2 = "Name";
	public static final String PROPERTY_VALUE_ATTR = "Value";
	
	/**
	 * ReportTextRectIO maps these three names to orientation codes 10, 11 and 12 in that order; an
	 * unrecognised name on read keeps the default 10.
	 */
	public static final String HORIZONTAL_NORMAL_ORIENTATION = "HORIZONTAL_NORMAL";
	public static final String VERTICAL_BOTTOM_TO_TOP = "VERTICAL_BOTTOM_TO_TOP";
	public static final String VERTICAL_TOP_TO_BOTTOM = "VERTICAL_TOP_TO_BOTTOM";
	
	/**
	 * Only 0 and 1 have cases in ReportTableFieldIO; any other value, including 2 and 3, is
	 * treated as horizontal both when saving and when reading.
	 */
	public static final int FLOW_HORIZONTAL = 0;
	public static final int FLOW_VERTICAL = 1;
	public static final int FLOW_VALUE_2 = 2;
	public static final int FLOW_VALUE_3 = 3;

	
}
