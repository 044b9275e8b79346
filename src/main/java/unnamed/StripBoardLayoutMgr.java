/*
 * Holds one lazily created shared instance and a table of string and int constants that name the
 * XML elements, attributes and values of strip board layouts. TextRectIO, TableFieldIO and
 * SumFieldIO are handed an instance and read tag names through it, so the names written on save
 * are the same ones matched on load. ElementParsers and the load methods use the two list codes to
 * choose which of a layout's item lists a field goes into. Every constant here is static final, so
 * reading one through an instance reference never needs the instance, even a null one.
 */
package unnamed;

public class StripBoardLayoutMgr extends ReportXmlTags
{
    /**
     * Stays null until the first getInstance call and is reset to null by clearInstance.
     */
    private static StripBoardLayoutMgr instance = null;

    /**
     * Builds the instance on first call and returns that same object on each later call until
     * clearInstance runs.
     */
    public static StripBoardLayoutMgr getInstance()
    {
        if(instance == null)
        {
            instance = new StripBoardLayoutMgr();
        }

        return instance;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one; references handed out
     * earlier still point to the old object.
     */
    public static void clearInstance()
    {
        if(instance != null)
            instance = null;
    }

//---------------------------------------------------
   public static final String STRIP_BOARD_LAYOUT_MGR = "StripBoardLayoutMgr";
   public static final String STRIP_BOARD_LAYOUTS = "StripBoardLayouts";
   public static final String STRIP_BOARD_LAYOUT = "StripBoardLayout";

   public static final String NAME = "Name";

   public static final String STRIP_ORIENTATION = "StripOrientation";
   public static final String DISPLAY_EST_TIME_IN_BANNERS =
      "DisplayEstTimeInBanners";
   /**
    * Values written for the strip orientation attribute.
    */
   public static final String HORIZONTAL = "HORIZONTAL";
   public static final String VERTICAL = "VERTICAL";

   /**
    * Margin and strip length defaults are given in inches, not in points.
    */
   public static final double DEFAULT_MARGIN = 0.375; //inches

   public static final double DEFAULT_LENGTH = 11.0; //inches

   public static final String STRIP_WIDTH = "StripWidth";
   public static final String STRIP_LENGTH = "StripLength";

   public static final String PAGE_FORMAT = "PageFormat";
   public static final String ORIENTATION = "Orientation";
   public static final String PAPER = "Paper";
   public static final String WIDTH = "Width";
   public static final String HEIGHT = "Height";

   /**
    * Values written for the page format's orientation attribute.
    */
   public static final String PORTRAIT = "PORTRAIT";
   public static final String LANDSCAPE = "LANDSCAPE";
   public static final String REVERSE_LANDSCAPE = "REVERSE_LANDSCAPE";

   /**
    * Letter paper size in inches, 8.5 wide by 11 long.
    */
   public static final double LETTER_WIDTH = 8.5; //in inches
   public static final double LETTER_LENGTH = 11.0; //in inches

   //contained attributes and elements ...

   public static final String PRINTABLE_RECT = "PrintableRect";
   public static final String X = "X";
   public static final String Y = "Y";
   /**
    * The printable width and height share the strings "Width" and "Height" with WIDTH and HEIGHT;
    * only the enclosing element tells them apart.
    */
   public static final String PRINTABLE_WIDTH = "Width";
   public static final String PRINTABLE_HEIGHT = "Height";


//---------------------------------------------------
   public static final String BDS_STRIP_LAYOUT = "BDSStripLayout";
   public static final String LAYOUT = "Layout";
   public static final String SHAPES = "Shapes";
   public static final String RECTANGLE = "Rectangle";
   public static final String RECT = "Rect";
   public static final String HORIZONTAL_LINE = "HorizontalLine";
   public static final String LENGTH = "Length";
   public static final String THICKNESS = "Thickness";
   public static final String LOCATION = "Location";
   public static final String PATTERN = "Pattern";
   public static final String VERTICAL_LINE = "VerticalLine";
   public static final String STATIC_TEXT = "StaticText";
   public static final String TEXT_RECT = "TextRect";
   public static final String IS_GROWABLE = "IsGrowable";
   public static final String WRAP_TEXT = "WrapText";
   public static final String TEXT_ORIENTATION = "TextOrientation";
   /**
    * Has the same text as HORIZONTAL, so both compare equal when matched against stored values.
    */
   public static final String HORIZONTAL_FLOW = "HORIZONTAL";
   public static final String ARIAL_FONT = "Arial";
   /**
    * Same code that TextRectIO uses for HORIZONTAL_NORMAL; it maps 10, 11 and 12 to the three
    * orientation names.
    */
   public static final int DEFAULT_TEXT_ORIENTATION = 10;

   public static final String TEXT = "Text";
   public static final String VALUE = "Value";


   public static final String PRODUCTION_INFO_FIELD =
              "ProductionInfoField";
   public static final String PROPERTY_NAME = "PropertyName";
   public static final String FUNCTION_FIELD = "FunctionField";
   public static final String FUNCTION = "Function";


   /**
    * Names of the values a function field can show, stored as attribute text.
    */
   public static final String PAGE_NUMBER = "PAGE_NUMBER";

   public static final String RENDER_DATE = "RENDER_DATE";
   public static final String SCHEDULED_DAY_NUMBER =
      "SCHEDULED_DAY_NUMBER";
   public static final String SCHEDULED_DATE = "SCHEDULED_DATE";
   public static final String SELECT_CRITERIA = "SELECT_CRITERIA";
   public static final String TIME = "TIME";
   public static final String FILE_NAME = "FILE_NAME";
   public static final String REPORT_NAME = "REPORT_NAME";
   public static final String SCRIPT_VERSION = "SCRIPT_VERSION";
   public static final String STRIPBOARD_DESCRIPTION =
      "STRIPBOARD_DESCRIPTION";

   public static final String CURRENT_STRIP = "CURRENT_STRIP";

   public static final String TOTAL_STRIPS = "TOTAL_STRIPS";

   public static final String WEEKDAY = "WEEKDAY";

   public static final String EST_TIME_TOTAL = "EST_TIME_TOTAL";



   public static final String BDS_FIELD = "BDSField";
   public static final String FIELD_NAME = "FieldName";


   public static final String NUM_SCRIPT_PAGES = "NUM_SCRIPT_PAGES";


   public static final String CATEGORY = "CATEGORY";

   public static final String BDS_RED_FLAG_FIELD = "BDSRedFlagField";
   /**
    * Both field name keys hold the attribute name "FieldName", the same name the table and
    * category element fields use.
    */
   public static final String RED_FLAG_FIELD_NAME = "FieldName";

   public static final String BDS_CATEGORY_ELEMENTS_TABLE_FIELD =
        "BDSCategoryElementsTableField";

   public static final String CATEGORY_NAME = "CategoryName";
   public static final String NUM_COLUMNS = "NumColumns";
   /**
    * On load, TableFieldIO passes a stored row height above 2.0 through PageUnits.toInches; 2.0 or
    * less is kept as read.
    */
   public static final String ROW_HEIGHT = "RowHeight";
   public static final String SPLIT_COLUMN_AFTER_ROWS =
       "SplitColumnAfterRows";
   public static final String FLOW =  "Flow";
   public static final String LOW_BOARD_ID_FILTER =
       "LowBoardIDFilter";
   public static final String HIGH_BOARD_ID_FILTER =
       "HighBoardIDFilter";

   public static final String CATEGORY_ELEMENT_FIELD_NAME =
         "FieldName";

   /**
    * TableFieldIO saves snaking code 1 as VERTICAL and 0 or any other code as HORIZONTAL. On load
    * VERTICAL gives 1, and any other text gives 0.
    */
   public static final String HORIZONTAL_TABLE_FLOW = "HORIZONTAL";
   public static final String VERTICAL_TABLE_FLOW = "VERTICAL";



   public static final String BDS_CATEGORY_ELEMENTS_FIELD =
        "BDSCategoryElementsField";
   public static final String STYLE = "Style";
   public static final String CATEGORY_NUM_COLUMNS = "NumColumns";
   public static final String CATEGORY_SOURCE = "CategorySource";
   public static final String CATEGORY_REF_KEY = "CATEGORY_REF";
   public static final String ALL_REMAINING = "ALL_REMAINING";
   /**
    * These values are the exact text matched in stored files, so editing the strings stops
    * existing files from matching.
    */
   public static final String COMMA_DELIMITED_BOARD_IDS =
        "COMMA_DELIMETED_BOARD_IDS";
   public static final String COMMA_DELIMITED_LIST =
        "COMMA_DELIMETED_LIST";
   public static final String GRID = "GRID";
   public static final String CATEGORY_REF = "CategoryRef";


   public static final String BDS_CATEGORY_ELEMENTS_OCCURRENCE_COUNT_FIELD =
               "BDSCategoryElementsOccurrenceCountField";
   /**
    * SumFieldIO writes this as the fallback Text attribute, and uses it as the prefix when the
    * stored Type will not parse as an integer.
    */
   public static final String EMPTY_STRING = "";


   public static final String BDS_ELEMENTS_ID_LIST_FIELD =
              "BDSElementsIDListField";


   public static final String OCCURRENCE_CATEGORY_NAME = "CategoryName";
   /**
    * Attribute names SumFieldIO writes for an occurrence count field: the sum type as an integer,
    * the prefix text and whether zero values are hidden.
    */
   public static final String OCCURRENCE_TYPE = "Type";
   public static final String OCCURRENCE_TEXT = "Text";
   public static final String OCCURRENCE_SUPPRESS = "Suppress";


//---------------------------------------------------
   public static final String STRIP_BOARD_HEADER_LAYOUT =
      "StripBoardHeaderLayout";

   /**
    * Element names for the header, day break and banner layouts and for the board default.
    */
   public static final String DAY_BREAK_STRIP_LAYOUT =
      "DayBreakStripLayout";

   public static final String BANNER_STRIP_LAYOUT =
      "BannerStripLayout";

   public static final String STRIP_BOARD_DEFAULT =
      "StripBoardDefault";

   public static final String DAY_BREAK_TEXT =
      "DayBreakText";


//---------------------------------------------------
   public static final int SECOND_LIST_CODE = 100;
   /**
    * These two must stay compile-time constants because ElementParsers uses them as switch case
    * labels. FIRST (101) selects the layout's items list and SECOND (100) selects otherItems. Any
    * other code adds nothing on load and makes selectList return null.
    */
   public static final int FIRST_LIST_CODE = 101;

//---------------------------------------------------
   public static final String  STRIP_BOARD_LAYOUT_MGR_PREFERENCES =
                    "StripBoardLayoutMgrPreferences";
   /**
    * Names used for the stored preferences, including the active layout and its property list.
    */
   public static final String ACTIVE_STRIP_BOARD_LAYOUT =
                   "ActiveStripBoardLayout";

   /**
    * Each entry of a property list is stored as a Property element with Name and Value.
    */
   public static final String PROPERTY_LIST = "PropertyList";
   public static final String PROPERTY  = "Property";
   public static final String PROPERTY_ELEMENT_NAME = "Name";
   public static final String PROPERTY_VALUE = "Value";



  /**------------------------------------------------------
   attr Name Tags
   Rotation of Strip Text
      ------------------------------------------------------*/
   public static final String HORIZONTAL_NORMAL = "HORIZONTAL_NORMAL";
   /**
    * TextRectIO saves orientation code 11 as bottom to top and 12 as top to bottom. On load an
    * unmatched string keeps the default code 10.
    */
   public static final String VERTICAL_BOTTOM_TO_TOP = "VERTICAL_BOTTOM_TO_TOP";
   public static final String VERTICAL_TOP_TO_BOTTOM = "VERTICAL_TOP_TO_BOTTOM";


//---------------------------------------------------
   public static final int TEXT_ROTATION_HORIZONTAL = 0;
   /**
    * These rotation codes run 0 to 3 and are separate from the 10 to 12 orientation codes that
    * TextRectIO stores.
    */
   public static final int TEXT_ROTATION_VERTICAL_BOTTOM = TEXT_ROTATION_HORIZONTAL + 1;
   public static final int TEXT_ROTATION_VERTICAL_TOP = TEXT_ROTATION_HORIZONTAL + 2;
   public static final int TEXT_ROTATION_OTHER = TEXT_ROTATION_HORIZONTAL + 3;


}
