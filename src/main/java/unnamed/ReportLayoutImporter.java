/*
 * Builds an XML description of every stored report layout, reading layout and field data through
 * inherited accessors that take numeric handles. buildReportLayoutXml fills the shared
 * categoryNames table first, then walks each layout handle. For each one it writes a name, the
 * source and record type, settings, a fixed page format and the header, record and footer
 * sections. Each section passes its field handles to createField, which picks a builder by numeric
 * field type; every builder then adds common geometry and flags and a font child. categoryNames
 * must be loaded, by loadCategoryNames or loadDefaultCategoryNames, before any builder that
 * indexes it runs.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds a dom4j ReportLayoutMgr/ReportLayouts tree with one ReportDesign per stored layout, read
 * through the inherited MMSToEPS accessors. Positions and sizes are written in inches.
 */
public class ReportLayoutImporter extends MMSToEPS
{
// ----------------------------------------------------------------------
// Datamembers

	private static LogService.Log logger;

	/**
	 * Public name constant; its text matches the trace label used when buildReportLayoutXml fails.
	 */
	public static final String importReportLayoutsName = "ImportReportLayouts";

	/**
	 * Indexed by fieldType - 52 in createField, so the 17 entries cover types 52 through 68; for
	 * example, type 54 yields "Company" and type 68 yields "Misc4".
	 */
	private String [] productionInfoNames = {
	"PictureTitle",
	"ProdNo",
	"Company",
	"Director",
	"Producer",
	"Upm",
	"AsstDirector",
	"ArtDirector",
	"SetDresser",
	"ScriptDated",
	"PreparedBy",
	"Timing",
	"EpisodeNo",
	"Misc1",
	"Misc2",
	"Misc3",
	"Misc4"};

	/**
	 * Codes compared against getReportRecordType; a layout with any other code gets no source or
	 * record type attributes.
	 */
	private static final int RECORD_TYPE_BY_CATEGORY = 1;
	private static final int BY_CATEGORY_SOURCE      = 1;
	private static final int RECORD_TYPE_SCHEDULE_DAY   = 2;
	private static final int RECORD_TYPE_STRIP = 3;
	/**
	 * Pairs of a decimal field type code and the BDS field name it produces; createField takes the
	 * first matching row, and codes 19 and 44 both give SHEET_NUMBER.
	 */
	private String [][] fieldTypeNames =
	{
	{"6", "DN"},
	{"8", "IE"},
	{"10", "LOCATION"},
	{"11", "NUM_SCRIPT_PAGES"},
	{"14", "SCENES"},
	{"15", "SCRIPT_DAY"},
	{"16", "SCRIPT_PAGES"},
	{"17", "SEQUENCE"},
	{"18", "SET"},
	{"19", "SHEET_NUMBER"},
	{"21", "SYNOPSIS"},
	{"44", "SHEET_NUMBER"}
	};

	/**
	 * Same lookup shape as fieldTypeNames but produces FunctionField elements; none of its codes
	 * appear in fieldTypeNames, so the order of the two scans does not change the result.
	 */
	private String [][] functionFieldNames =
	{
	{"4",  "CURRENT_STRIP"},
	{"5",  "SCHEDULED_DATE"},
	{"7",  "FILE_NAME"},
	{"12", "REPORT_NAME"},
	{"13", "PAGE_NUMBER"},
	{"20", "SCHEDULED_DAY_NUMBER"},
	{"22", "TIME"},
	{"23", "RENDER_DATE"},
	{"24", "TOTAL_STRIPS"},
	{"49", "WEEKDAY"}
	};


	/**
	 * Category names indexed by category number; builders index it directly with values read from
	 * fields, and empty strings stand for unset or unused slots.
	 */
	private String [] categoryNames;
	public static ReportLayoutManager settings;

	/**
	 * Both assignments share one try, so if getting the logger throws ReportException3, settings
	 * is left unassigned as well, and the exception is discarded.
	 */
	static
	 {
		try {
		logger = LogService.getInstance().getLogger(ReportLayoutImporter.class);

		settings = ReportLayoutManager.getInstance();
		} catch (ReportException3 e) {}
	}

// ----------------------------------------------------------------------
// Constructors

	public ReportLayoutImporter()
	{
	}

// ----------------------------------------------------------------------
// Methods

	public org.dom4j.Element buildReportLayoutXml()
	{
		// root stays null if anything in the try throws, and that null is what the caller
		// receives.
		org.dom4j.Element root = null, reportLayouts;
		int repLayCount=0, i, cnt, i2, nameCounts[], rep;
		long reportLayoutHandle;
		String repNames[], catName;
		String tname;

		try

		{
			// Must run before the loop, because by-category layouts and several field builders
			// index categoryNames.
			loadCategoryNames();

			root = DocumentHelper.createElement("ReportLayoutMgr");
			reportLayouts = DocumentHelper.createElement("ReportLayouts");

			// The layout count bounds the handle index passed to getReportLayoutHandle, from 0 to
			// count - 1.
			repLayCount = getTotalReportLayout();

			// At most one unique name per layout is stored, so the layout count is a safe size;
			// cnt tracks how many entries are filled.
			repNames = new String[repLayCount];
			// Init to empty strings
			for (i=0; i<repNames.length; i++) repNames[i] = "";
			nameCounts = new int[repLayCount];
			cnt = 0;
			// rep numbers unnamed layouts across the whole run, giving NONAME-01, NONAME-02 and so
			// on; past 99 the number is simply longer, as in NONAME-100.
			rep = 0;

			// Duplicate names are matched without regard to case. The first spelling is kept and
			// recorded in repNames, and each later match appends that entry's own two-digit
			// counter from nameCounts. For example, "Call Sheet", "call sheet", "CALL SHEET" become
			// "Call Sheet", "call sheet-01", "CALL SHEET-02". Suffixed names are not added to
			// repNames.
			for (i=0; i<repLayCount; i++)
			{
				org.dom4j.Element theReport;
				theReport = DocumentHelper.createElement("ReportLayout");

				reportLayoutHandle = getReportLayoutHandle( i );

				tname = stripControlChars(getReportLayoutName( reportLayoutHandle ));

				catName = "";

				// The record type decides both whether a category name is looked up and which
				// source and record type attributes are written below.
				int recordType = getReportRecordType(reportLayoutHandle);
				if (recordType == RECORD_TYPE_BY_CATEGORY)
				{
					int id = getByCategoryReportID(reportLayoutHandle);
					// The stored by-category ID is used directly as an index into categoryNames;
					// the name becomes the ComparisonValue of the selection criterion.
					catName = categoryNames[id];
				}

				// A name that is empty after control characters are stripped gets a generated
				// NONAME label, which still goes through the duplicate check.
				if (tname.length() == 0)
				{
					rep++;
					String t = Integer.toString(rep);
					if (t.length() < 2) t = "0" + t;
					tname = "NONAME-" + t;
				}

				// Check for duplicate names
				for (i2 = 0; i2<cnt; i2++)
				{
					// Only unique names are compared, and the counter belongs to the first
					// spelling, so a third match of the same name gets -02.
					if (tname.equalsIgnoreCase(repNames[i2]))
					{
						nameCounts[i2] ++;
						String t = Integer.toString(nameCounts[i2]);
						if (t.length() < 2) t = "0" + t;
						tname = tname + "-" + t;
						break;
					}
				}

				// i2 reaches cnt only when the loop ended without break, meaning no earlier name
				// matched.
				if (i2 >= cnt)
				{
					// Add board to list
					repNames[cnt] = tname;
					cnt++;
				}

				theReport.addAttribute("Name",tname);


				// Schedule-day and strip layouts both read from the strip board and differ only in
				// record type.
				if (recordType == RECORD_TYPE_SCHEDULE_DAY)
				{
					theReport.addAttribute("ReportSourceType",
															"STRIP_BOARD");
					theReport.addAttribute("ReportRecordType",
															"SCHEDULE_DAY");
				}
				else
				if (recordType == RECORD_TYPE_STRIP)
				{
					theReport.addAttribute("ReportSourceType",
															"STRIP_BOARD");
					theReport.addAttribute("ReportRecordType",
															 "STRIP");
				}
				else
				if (recordType == RECORD_TYPE_BY_CATEGORY)
				{
					theReport.addAttribute("ReportSourceType",
															"BY_CATEGORY");
					theReport.addAttribute("ReportRecordType",
															"BY_CATEGORY");
					
					// Adds one criterion that selects records whose CATEGORY field contains the
					// layout's category name; its combining operator is left empty.
					Element selectCriteriaList = XmlHelper.createElement("SelectCriteriaList", theReport);
					Element selectCriteria = XmlHelper.createElement("SelectCriteria", selectCriteriaList);
					
					XmlHelper.addAttribute("FieldName", selectCriteria, "CATEGORY");
					XmlHelper.addAttribute("CategoryName", selectCriteria, "CATEGORY");
					XmlHelper.addAttribute("ComparisonOperator", selectCriteria, "CONTAINS");
					XmlHelper.addAttribute("ComparisonValue", selectCriteria, catName);
					XmlHelper.addAttribute("CriteriaCombiningOperator", selectCriteria, "");
				}

				// This layout-level PageBreak is only 0 or 1, from the record flag; the
				// ReportSettings child can also hold 2 for a page break per day.
				String temp = isStartRecordOnNewPage(reportLayoutHandle) ? "1" : "0";
				theReport.addAttribute("PageBreak", temp);
				temp = isIncludeDayBreaks(reportLayoutHandle) ? "1" : "0";
				theReport.addAttribute("IncludeDayBreaks", temp);

				theReport.add(buildReportSettings( reportLayoutHandle ));

				org.dom4j.Element pageFormat, paper;
				 pageFormat = DocumentHelper.createElement("PageFormat");
				 pageFormat.addAttribute( "Orientation", "PORTRAIT" );

				 // Paper is always written as 8.5 by 11 inches in portrait, whatever the layout
				 // stores.
				 paper = DocumentHelper.createElement("Paper");
				 paper.addAttribute("Width", "8.5");
				 paper.addAttribute("Height", "11.0");
				 // offset the printable area by the absolute margins of the paper
					double leftAbsMargin=(int)PageUnits.toPoints( .25 );
					// Both absolute margins are truncated to whole page units by the int cast
					// before they are added.
					double topAbsMargin=(int)PageUnits.toPoints( .2 );
				// The right margin is also offset by the horizontal absolute margin, and the
				// bottom by the vertical one, so the printable width loses twice the 0.25 inch
				// offset and the height twice the 0.2 inch offset.
				int left = getLeftMargin( reportLayoutHandle ) + (int)leftAbsMargin;
				int right = getRightMargin( reportLayoutHandle ) + (int)leftAbsMargin;
				int top = getTopMargin( reportLayoutHandle ) + (int)topAbsMargin;
				int bottom = getBottomMargin( reportLayoutHandle ) + (int)topAbsMargin;
				int start = left;
				int width = (int)PageUnits.toPoints( 8.5 ) - left - right;
				int height = (int)PageUnits.toPoints( 11.0 ) - top - bottom;
				// The rectangle is built in page units and converted to inches only when it is
				// serialized.
				Rectangle2D rect = new Rectangle2D.Double(start,top,width,height);
				paper.addAttribute( "PrintableRect", ValueConverter.rectangleToString(PageUnits.toInches( rect )) );

				pageFormat.add(paper);
				theReport.add( pageFormat );
				org.dom4j.Element e;
				double d;
				// The element is added first and gets its Height attribute afterwards through the
				// e reference; the header and record heights are written as stored, even when
				// zero.
				theReport.add( e=buildPageHeaderLayout( reportLayoutHandle ) );
				d = PageUnits.toInches(getPageHeaderLayoutHeight(reportLayoutHandle));
				e.addAttribute("Height",Double.toString(d));
				theReport.add( e=buildReportRecordLayout( reportLayoutHandle ) );
				d = PageUnits.toInches(getReportRecordLayoutHeight(reportLayoutHandle));
				e.addAttribute("Height",Double.toString(d));
				theReport.add( e=buildPageFooterLayout( reportLayoutHandle ) );
				// Only the footer height gets a default: a stored 0 becomes 15 page units before
				// conversion to inches.
				int h =getPageFooterLayoutHeight(reportLayoutHandle);
				// default footer height when none is set
				if (h == 0) h = 15;
				d = PageUnits.toInches(h);
				e.addAttribute("Height", Double.toString(d));
				reportLayouts.add(theReport);
			}
			root.add(reportLayouts);

			 logger.info("Report Layouts imported");
		}
				catch(Exception ex)
		{
			// One failing layout discards the whole tree, because root is nulled, and no partial
			// result is returned.
			logger.error("Error in importing report layouts "+ex.getMessage());
			Tracer.traceLabeled("ImportReportLayouts", ex.getMessage() );
			root = null;
		}

		return root;

	}

	/**
	 * Public wrapper that turns a ReportException3 from the builder into a null result.
	 */
	public Element getReportSettings( long handle ) {
		try {
			return( buildReportSettings( handle ) );
		}
		catch (ReportException3 e) { return null; }
	}

	private final Element buildReportSettings( long handle )
	{
		Element eSettings = XmlHelper.createElement("ReportSettings");
		if (eSettings == null)
		{
			return null;
		}
		else {
			// PageBreak is 0 for none, 1 for each record and 2 for each day; the day flag is
			// checked last, so it wins when both flags are set.
			int pageBreakValue = 0;
			if (isStartRecordOnNewPage(handle)) {
				pageBreakValue = 1;
			}
			if (isStartDayOnNewPage(handle)) {
				pageBreakValue = 2;
			}
			XmlHelper.addAttribute("PageBreak", eSettings, ValueConverter.intToString(pageBreakValue));
			XmlHelper.addAttribute("SeparateRecordsWithALine", eSettings, ValueConverter.boolToString(isBetweenLine(handle)));
			// IncludeBanners and IncludeDayBreaks are both taken from the same day-breaks flag.
			XmlHelper.addAttribute("IncludeBanners", eSettings, ValueConverter.boolToString(isIncludeDayBreaks(handle)));
			XmlHelper.addAttribute("IncludeDayBreaks", eSettings, ValueConverter.boolToString(isIncludeDayBreaks(handle)));



			// Spacing values are stored in page units and written as inches, narrowed to float.
			Element spacing = XmlHelper.createElement("Spacing", eSettings);
			if (spacing != null) {
				XmlHelper.addAttribute("HeaderSpacing", spacing, ValueConverter.floatToString((float) PageUnits.toInches(getAboveSpacing(handle))));
				XmlHelper.addAttribute("BetweenSpacing", spacing, ValueConverter.floatToString((float) PageUnits.toInches(getBetweenSpacing(handle))));
				XmlHelper.addAttribute("FooterSpacing", spacing, ValueConverter.floatToString((float) PageUnits.toInches(getBelowSpacing(handle))));
			}

			Element dayBreakText = XmlHelper.createElement("DayBreakText", eSettings);
			if (dayBreakText != null) {
				// Above and below texts are decoded before control characters are stripped,
				// matching the handling of static text fields.
				String temp = stripControlChars(decodeString(getAboveText(handle)));
				XmlHelper.addAttribute("DayBreakHeaderText", dayBreakText, temp);
				temp = stripControlChars(decodeString(getBelowText(handle)));
				XmlHelper.addAttribute("DayBreakFooterText", dayBreakText, temp);
			}


			Element fonts = XmlHelper.createElement("Fonts", eSettings);
			if (fonts != null) {
				// Banner settings come from the day-footer accessors and day-break settings from
				// the day-header accessors, the same pairing the font builders use.
				String temp = justificationName(getDayFooterAlign(handle));
				XmlHelper.addAttribute("BannerJustification", fonts, temp);
				temp = justificationName(getDayHeaderAlign(handle));
				XmlHelper.addAttribute("DayBreakJustification", fonts, temp);
				temp = justificationName(getDefaultReportAlign(handle));
				XmlHelper.addAttribute("AreaJustification", fonts, temp);

				// Fonts are appended in a fixed order: banner, day break, then area.
				fonts.add(buildBannerFont(handle));
				fonts.add(buildDayBreakFont(handle));
				fonts.add(buildAreaFont(handle));
			}
			return eSettings;
		}
	}


	public Element getPageHeaderLayout( long handle )
	{
		try
		{
			return( buildPageHeaderLayout( handle ) );
		}
		catch (ReportException3 e) { return null; }
	}

	/**
	 * Produces PageHeaderLayout > Layout > Shapes, with the header fields in stored order; fields
	 * that createField cannot map, which come back null, are left out.
	 */
	private final Element buildPageHeaderLayout( long handle )
	{
		Element e, e2, e3;
		int count;

		e = DocumentHelper.createElement("PageHeaderLayout");
		 e2 = DocumentHelper.createElement("Layout");
		 e3 = DocumentHelper.createElement("Shapes");

		count = getHeaderFieldCount(handle);

		for (int i = 0; i < count; i++)
		{
			Element temp = createField( handle, getHeaderFieldHandle(handle, i) );
			if (temp != null)
			{
				String fieldName = temp.attributeValue("FieldName");
				// SET2 is produced only for field type 9 in createField; it is replaced here by
				// the three fields from splitSetField.
				if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
				{
					ArrayList temps = splitSetField(temp);

					for (int ii=0; ii<temps.size(); ii++)
					{
						e3.add((Element)temps.get(ii));
					}
				}
				else
				{
					e3.add( temp );
				}
			}
		}

		e2.add( e3 );
		e.add( e2 );

		return( e );
	}

	public Element getReportRecordLayout( long handle )
	{
		try
		{
			return( buildReportRecordLayout( handle ) );
		}
		catch (ReportException3 ex) { return null; }
	}

	/**
	 * Same structure as the header builder, but for detail fields, wrapped in ReportRecordLayout.
	 */
	private final Element buildReportRecordLayout( long handle )
	{
		Element e, e2, e3;
		int count;

		try
		{
			e = DocumentHelper.createElement("ReportRecordLayout");
			 e2 = DocumentHelper.createElement("Layout");
			 e3 = DocumentHelper.createElement("Shapes");

			count = getDetailFieldCount(handle);

			for (int i = 0; i < count; i++)
			{
				Element temp = createField( handle, getDetailFieldHandle(handle, i) );
				if (temp != null)
				{
					String fieldName = temp.attributeValue("FieldName");
					if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
					{
						ArrayList temps = splitSetField(temp);

						for (int ii=0; ii<temps.size(); ii++)
						{
							e3.add((Element)temps.get(ii));
						}
					}
					else
					{
						e3.add( temp );
					}
				}
			}


			e2.add( e3 );
			e.add( e2);

			return( e );
		}
		catch (ReportException3 ex) { return null; }
	}

	public Element getPageFooterLayout( long handle )
	{
		try
		{
			return( buildPageFooterLayout( handle ) );
		}
		catch (ReportException3 ex) { return null; }
	}

	/**
	 * Same structure again for footer fields, wrapped in PageFooterLayout.
	 */
	private final Element buildPageFooterLayout( long handle )
	{
		Element e, e2, e3;
		int count;

		try
		{
			e = DocumentHelper.createElement("PageFooterLayout");
			 e2 = DocumentHelper.createElement("Layout");
			 e3 = DocumentHelper.createElement("Shapes");

			count = getFooterFieldCount(handle);

			for (int i = 0; i < count; i++)
			{
				Element temp = createField( handle, getFooterFieldHandle( handle, i) );
				if (temp != null)
				{
					String fieldName = temp.attributeValue("FieldName");
					if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
					{
						ArrayList temps = splitSetField(temp);

						for (int ii=0; ii<temps.size(); ii++)
						{
							e3.add((Element)temps.get(ii));
						}
					}
					else
					{
						e3.add( temp );
					}
				}
			}

			e2.add( e3 );
			e.add( e2 );

			return( e );
		}
		catch (ReportException3 ex) { return null; }
	}

	// A combined SET2 field is split into separate IE, SET and DN fields
	private final ArrayList splitSetField(Element element)
	{
		ArrayList fields = new ArrayList();

		// Each copy keeps every attribute and child of the original, including the font; only
		// BoundingRect and FieldName are overwritten below.
		Element ieField = element.createCopy();
		Element setField = element.createCopy();
		Element dnField = element.createCopy();

		String boundingRect = element.attributeValue("BoundingRect");

		// Expects the "x,y,width,height" inch string written by applyFieldCommonAttributes.
		String rect[] = boundingRect.split(",");

		// if not in acceptable format then just return the original
		if (rect.length != 4)
		{
			// The SET2 element is returned unchanged, so it keeps its combined name.
			fields.add(element);

			return fields;
		}

		double x = Double.parseDouble(rect[0]);
		double y = Double.parseDouble(rect[1]);
		double width = Double.parseDouble(rect[2]);
		double height = Double.parseDouble(rect[3]);

		double x_first, x_second, y_first, y_second;

		// if the set field is vertical set new boundings differently
		if (width > height)
		{
			x_first = x;
			x_second = x+(width*15/100)+0.02;

			y_first = y;
			y_second = y;

			ieField.addAttribute("BoundingRect",formatBoundingRect(x_first,y_first,(width*15/100),height));
			setField.addAttribute("BoundingRect",formatBoundingRect(x_second,y_first,(width*70/100)-0.04,height));
			dnField.addAttribute("BoundingRect",formatBoundingRect(x_second+((width*70/100)-0.04)+0.02,y_first,(width*15/100),height));
		}
		else
		{
			// Otherwise the parts are stacked top to bottom as DN, SET, IE; for example, y=0 and
			// height=2 give DN at 0 (0.3 tall), SET at 0.32 (1.36 tall) and IE at 1.70 (0.3 tall),
			// which ends at 2.0.
			x_first = x;
			x_second = x;

			y_first = y;
			y_second = y+(height*15/100)+0.02;

			dnField.addAttribute("BoundingRect",formatBoundingRect(x_first,y_first,width,(height*15/100)));
			setField.addAttribute("BoundingRect",formatBoundingRect(x_second,y_second,width,(height*70/100)-0.04));
			ieField.addAttribute("BoundingRect",formatBoundingRect(x_second,y_second+((height*70/100)-0.04)+0.02,width,(height*15/100)));
		}

		ieField.addAttribute("FieldName","IE");
		setField.addAttribute("FieldName","SET");
		dnField.addAttribute("FieldName","DN");

		// The list order is IE, SET, DN in both orientations, and that is the order in which
		// callers add them to Shapes.
		fields.add(ieField);
		fields.add(setField);
		fields.add(dnField);

		return fields;
	}

	/**
	 * Uses the same comma format as applyFieldCommonAttributes, so split fields read the same way
	 * as unsplit ones.
	 */
	private final String formatBoundingRect(double x, double y, double width, double height)
	{
		String ret = null;

		try
		{
			ret = Double.toString(x) + "," + Double.toString(y) + ",";
			ret += Double.toString(width) + "," + Double.toString(height);
		}
		catch(ReportException3 e)
		{
		}

		return ret;
	}

	/**
	 * Tries in turn: the explicit switch, the production-info range, the BDS table, the function
	 * table, types 9, 50 and 36, and finally the by-category codes; any other type returns null,
	 * and callers skip it.
	 */
	private final Element createField( long layoutHandle, long fieldHandle )
	{
		int fieldType = getReportLayoutFieldType( fieldHandle );

		switch (fieldType) {
		case 1:
			return buildStaticTextField(layoutHandle, fieldHandle);

		case 125:
			return buildLineField(layoutHandle, fieldHandle);

		case 2:
			return buildCategoryElementsField(layoutHandle, fieldHandle);

		case 42:
			return buildOccurrenceCountField(layoutHandle, fieldHandle);

		case 43:
			return buildElementsIdListField(layoutHandle, fieldHandle);
		}

		// types 52 to 68 are production info fields
		if (fieldType >= 52 && fieldType <= 68) {
			return buildProductionInfoField(layoutHandle, fieldHandle, productionInfoNames[fieldType - 52]);
		}

		for (int i=0; i<fieldTypeNames.length; i++) {
			// Matches by comparing the decimal text of the type code with the table's string
			// column.
			if (Integer.toString(fieldType).equalsIgnoreCase(fieldTypeNames[i][0])) {
				return buildBdsField(layoutHandle, fieldHandle, fieldTypeNames[i][1]);
			}
		}

		for (int i=0; i<functionFieldNames.length; i++) {
			if (Integer.toString(fieldType).equalsIgnoreCase(functionFieldNames[i][0])) {
				return buildFunctionField(layoutHandle, fieldHandle, functionFieldNames[i][1]);
			}
		}

		// Type 9 becomes a BDS field named SET2, which the section builders then split into IE,
		// SET and DN.
		if (fieldType == 9) return buildBdsField(layoutHandle, fieldHandle, "SET2");
		if (fieldType == 50) return buildCustomListField(layoutHandle, fieldHandle);
		else
		  if (fieldType == 36) return buildCustomListFieldWithCategory(layoutHandle, fieldHandle);
		else {
		// These codes all map to ByCatField; buildByCategoryField reads the type again to choose
		// the display name.
		switch (fieldType)
		{
			case 26: // Board ID
			case 27: // Name
			case 33: // Start Date
			case 34: // Finish Date
			case 35: // Total Days
			case 38: // Scene(s)
			case 39: // Total pages
			case 40: // Occurences
			case 41: // Quantity
			case 45: // Location
			case 46: // Script Day
			case 47: // Sequence
			case 48: // Set(s)
				return buildByCategoryField(layoutHandle, fieldHandle);
			default:
				return null;
		}
		}
	}


	/**
	 * Schedule-day layouts get BDSByDayField elements; every other record type gets BDSField.
	 */
	private final Element buildBdsField( long layoutHandle, long fieldHandle, String fieldName )
	{
		Element e3;

		if (getReportRecordType(layoutHandle) == RECORD_TYPE_SCHEDULE_DAY)
			 e3 = DocumentHelper.createElement("BDSByDayField");
		else e3 = DocumentHelper.createElement("BDSField");

		applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );
		e3.addAttribute("FieldName",fieldName);
		e3.add( buildReportFieldFont( fieldHandle ) );

		return( e3 );
	}

	/**
	 * propName comes from productionInfoNames, selected by field type.
	 */
	private final Element buildProductionInfoField( long layoutHandle, long fieldHandle, String propName )
	{
		try {
		Element e3 = DocumentHelper.createElement("ProductionInfoField");
		applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );
			e3.addAttribute("PropertyName",propName);
			e3.add( buildReportFieldFont( fieldHandle ) );
		return e3;
		} catch (ReportException3 e) { return null; }
	}

	private final Element buildFunctionField( long layoutHandle, long fieldHandle, String function ) {
		try {
			Element e3 = DocumentHelper.createElement("FunctionField");

		applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );
			e3.addAttribute("Function", function);
		e3.add( buildReportFieldFont( fieldHandle ) );
		return( e3 );
		} catch (ReportException3 e) { return null; }
	}


	/**
	 * The stored text is decoded before control characters are stripped.
	 */
	private final Element buildStaticTextField( long layoutHandle, long fieldHandle ) {
		try {
	    Element e3 = DocumentHelper.createElement("StaticText");
	    applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );
			String temp = stripControlChars(decodeString(getReportStaticText( fieldHandle )));
			e3.addAttribute("Text", temp);
			e3.add( buildReportFieldFont( fieldHandle ) );
			return( e3 );
		} catch (ReportException3 e) { return null; }
	}


	private final Element buildOccurrenceCountField( long layoutHandle, long fieldHandle ) {
		   try {
			Element e3 = DocumentHelper.createElement("BDSCategoryElementsOccurrenceCountField");
		   applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );
		 // The category comes from the ID-list index accessor for report layouts, not from the
		 // category-list one.
		 int id = getIDListCategoryIndexReportLayout( fieldHandle );
			e3.addAttribute("CategoryName", categoryNames[id]);
			 String temp = stripControlChars(getReportItemListText( fieldHandle ));
			 // The stored sum type is shifted up by one, so a stored 0 is written as Type "1";
			 // Suppress is always "1".
			 int elementSumFieldType = getElementSumFieldTypeReportLayout(fieldHandle)+1;
		e3.addAttribute("Type", Integer.toString(elementSumFieldType));
			e3.addAttribute("Text", temp);
			e3.addAttribute("Suppress", Integer.toString(1));
			e3.add( buildReportFieldFont( fieldHandle ) );
			return( e3 );
		} catch (ReportException3 e) { return null; }
	}


	private final Element buildElementsIdListField( long layoutHandle, long fieldHandle )
	{

		Element e3;

		try
		{
			e3 = DocumentHelper.createElement("BDSElementsIDListField");
			applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );

			// The field name is the shared ReportColumns label; the category index comes from
			// getIDListCategoryIndex.
			e3.addAttribute("FieldName",ReportColumns.ID_LIST_LABEL);
			e3.add( buildReportFieldFont( fieldHandle ) );
			int id = getIDListCategoryIndex( fieldHandle );
			e3.addAttribute("CategoryName", categoryNames[id]);
			return( e3 );
		}
		catch (ReportException3 e) { return null; }
	}


	private final Element buildByCategoryField( long layoutHandle, long fieldHandle )
	{
		Element e3;

		try
		{
			// "????" remains only for a type outside the switch; createField sends only the 13
			// listed codes here.
			String fieldName = "????";

			switch (getReportLayoutFieldType( fieldHandle ))
			{
				case 26: fieldName = "Board ID"; break;
				case 27: fieldName = "Name"; break;
				case 33: fieldName = "Start Date"; break;
				case 34: fieldName = "Finish Date"; break;
				case 35: fieldName = "Total Days"; break;
				case 38: fieldName = "Scenes"; break;
				case 39: fieldName = "Total Pages"; break;
				case 40: fieldName = "Occurences"; break;
				case 41: fieldName = "Quantity";   break;
				case 45: fieldName = "Location";   break;
				case 46: fieldName = "Script Day"; break;
				case 47: fieldName = "Sequence";   break;
				case 48: fieldName = "Set";        break;
			}


		e3 = DocumentHelper.createElement("ByCatField");
			applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );
			e3.addAttribute("FieldName", fieldName);
		e3.add( buildReportFieldFont( fieldHandle ) );

		return( e3 );
		}
		catch (ReportException3 e) { return null; }
	}


	private final Element buildCategoryElementsField( long layoutHandle, long fieldHandle )
	{
		try {
		Element e3 = DocumentHelper.createElement("BDSCategoryElementsField");
		applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );

			String style;
			// A comma-delimited flag selects a list style; otherwise the elements are laid out as
			// a grid.
			if (isCommaDelimetedListReportLayout(fieldHandle)) style = "COMMA_DELIMETED_LIST";
			else style = "GRID";
			e3.addAttribute("Style", style);


			int columnCount = getNumColumnsReportLayout(fieldHandle);
			// The column count is clamped to 1..9, so 0 becomes 1 and 12 becomes 9.
			if (columnCount < 1) columnCount = 1;
			else if (columnCount > 9) columnCount = 9;
		e3.addAttribute("NumColumns", Integer.toString(columnCount));
		e3.add( buildReportFieldFont( fieldHandle ) );

			Element categoryRef = DocumentHelper.createElement("CategoryRef");
			int catIndex = getCategoryListCategoryIndexReportLayout( fieldHandle );
			// index 64 stands for all remaining categories
			if (catIndex == 64)
			{
				e3.addAttribute("CategorySource", "ALL_REMAINING");
				categoryRef.addAttribute("CategoryName", "All Remaining Categories");
			}
			else
			{
				e3.addAttribute("CategorySource", "CATEGORY_REF");
				categoryRef.addAttribute("CategoryName", categoryNames[catIndex]);
			}
			e3.add( categoryRef );

		return( e3 );
		}
		catch (ReportException3 e) { return null; }
	}


	/**
	 * Like buildCategoryElementsField but without a style or column count; index 64 (all
	 * remaining) yields null instead of an element.
	 */
	private final Element buildCategoryElementsTableField( long layoutHandle, long fieldHandle )
	{

		 Element e3;


		try
		{
			e3 = DocumentHelper.createElement("BDSCategoryElementsTableField");
			applyFieldCommonAttributes( e3, layoutHandle, fieldHandle );

			int catIndex = getCategoryListCategoryIndexReportLayout( fieldHandle );

			if (catIndex == 64) return( null );
			e3.addAttribute("CategoryName", categoryNames[catIndex]);
			e3.add( buildReportFieldFont( fieldHandle ) );
			return( e3 );
		}
		catch (ReportException3 e) { return null; }
	}


	/**
	 * Lines skip applyFieldCommonAttributes and write only a location, a length and a thickness.
	 */
	private final Element buildLineField( long layoutHandle, long fieldHandle )
	{
		int left, top, right, bottom;
		double l, t;
		double width, height;
		Element e;

		left = leftBoundingRectReportField( fieldHandle );
		l = PageUnits.toInches( left );
		top = topBoundingRectReportField( fieldHandle );
		t = PageUnits.toInches( top );
		right = rightBoundingRectReportField( fieldHandle );
		bottom = bottomBoundingRectReportField( fieldHandle );

		width = PageUnits.toInches( right - left );
		height = PageUnits.toInches( bottom - top );

		// Move fields below page header to the correct place
		double headerLayoutHeight=PageUnits.toInches(getPageHeaderLayoutHeight(layoutHandle));

		boolean isDetailField = isDetailFieldReportLayout(fieldHandle);
		boolean isFooterField = isFooterFieldReportLayout(fieldHandle);

		if (isDetailField)
		{
			// Uses the same vertical offset as text fields: detail fields move down by the header
			// height, footer fields by the header plus record heights, and header fields stay put;
			// a header of 1.0 and a record of 0.5 move a footer line at 0.1 to 1.6.
			t += headerLayoutHeight;
		}
		else if (isFooterField)
		{
			double reportLayoutHeight = PageUnits.toInches(getReportRecordLayoutHeight(layoutHandle));
			t += headerLayoutHeight+reportLayoutHeight;
		}

		String temp = Double.toString( l ) + "," + Double.toString( t );
		// Only a strictly wider extent gives a horizontal line; a square or taller extent gives a
		// vertical one.
		if ((bottom - top < right - left))
		 {
			e = DocumentHelper.createElement("HorizontalLine");
			e.addAttribute("Location",temp);
			e.addAttribute( "Length",Double.toString( width ) );
		}
		else
		 {
			e = DocumentHelper.createElement("VerticalLine");
			e.addAttribute("Location",temp);
			e.addAttribute( "Length",Double.toString( height ) );
		}

		int lineWidth = getReportLineWidth( fieldHandle );

		// The stored line width is in page units and is written in inches.
		e.addAttribute( "Thickness",Double.toString(PageUnits.toInches(lineWidth)) );

		return( e );
	}

	private final Element buildCustomListField( long layoutHandle, long fieldHandle )
	{
		String tempFieldName = "",tempText;
		Element e;

		  e = DocumentHelper.createElement("CustomListField");
		applyFieldCommonAttributes( e, layoutHandle, fieldHandle );

		 boolean	 printCat=isPrintCategoryReportField(fieldHandle);
		// The column count is clamped to 1..9 as in buildCategoryElementsField.
		int columnCount = getNumColumnsReportLayout(fieldHandle);
			if (columnCount < 1) columnCount = 1;
			else if (columnCount > 9) columnCount = 9;
		int catIndex = getCategoryListCategoryIndexReportLayout( fieldHandle );

		tempText = stripControlChars(getReportItemListText( fieldHandle ));


		// Two item labels are renamed to longer display names; all other texts pass through
		// unchanged.
		if (tempText.equals("Name")) tempText="Element Name";
		else if (tempText.equals("ID & Name")) tempText="Board ID & Element Name";

		//compose fieldname if print category flag set
		if (printCat)
			 tempFieldName=categoryNames[catIndex] + ":" + tempText;
		else
			 tempFieldName=tempText;


		  // With the print-category flag set, category "Props" and item "Name" give FieldName
		  // "Props:Element Name", while Property stays "Element Name".
		  e.addAttribute("FieldName", tempFieldName );

		  e.addAttribute( "Property", tempText);

		  e.addAttribute("PrntCat",printCat?"1":"0");
		e.addAttribute("ColCnt", Integer.toString(columnCount));

		 e.addAttribute("Category", categoryNames[catIndex]);

		e.add( buildReportFieldFont( fieldHandle ) );

		return( e );
	}

	/**
	 * Unlike buildCustomListField, the category prefix depends only on a nonzero category index,
	 * not on a flag, and PrntCat and ColCnt are always "0".
	 */
	private final Element buildCustomListFieldWithCategory( long layoutHandle, long fieldHandle )
	{
	  String fieldNameWithCategory="", item;

		Element e;

		 item=getReportItemListText( fieldHandle );
		 if (item.equals("Name")) item="Element Name";
		 else
			 if (item.equals("ID & Name")) item="Board ID & Element Name";

		 int catIndex = getCategoryListCategoryIndexReportLayout( fieldHandle );

		 e = DocumentHelper.createElement("CustomListField");
			applyFieldCommonAttributes( e, layoutHandle, fieldHandle );

		if (catIndex==0) fieldNameWithCategory=item; //no category
		else fieldNameWithCategory=categoryNames[catIndex]+":"+item;

		 e.addAttribute("Property", item );
		 e.addAttribute("Category", categoryNames[catIndex]);
		 e.addAttribute("FieldName", fieldNameWithCategory );

		e.addAttribute("PrntCat", "0");
		e.addAttribute( "ColCnt", "0" );

		e.add( buildReportFieldFont( fieldHandle ) );

		return( e );
	}


	/**
	 * The stored font index is resolved to a name through getFontName; size and style are passed
	 * as stored.
	 */
	private final Element buildReportFieldFont( long fieldHandle ) {
		Element e;
		try
		{
			e = createFontElement(getFontName(getReportFieldFontIndex( fieldHandle )),
				getReportFieldFontSize( fieldHandle ),
				getReportFieldFontStyle( fieldHandle ));
			return( e );
		}
		catch (ReportException3 ex) { return null; }
	}

	/**
	 * The banner font uses the day-footer font settings; buildDayBreakFont uses the day-header
	 * ones.
	 */
	private final Element buildBannerFont( long handle ) {
		try
		{
			String name = getFontName(getDayFooterFontIndex( handle ));
			int size = getDayFooterFontSize( handle );
			int style = getDayFooterFontStyle( handle );
			return createNamedFontElement(name, size, style, "BannerFont");
		} catch (ReportException3 e) { return null; }
	}

	private final Element buildDayBreakFont( long handle ) {
		try
		{
			String name = getFontName(getDayHeaderFontIndex( handle ));
			int size = getDayHeaderFontSize( handle );
			int style = getDayHeaderFontStyle( handle );
			return createNamedFontElement(name, size, style, "DayBreakFont");
		} catch (ReportException3 e) { return null; }
	}

	private final Element buildAreaFont( long handle ) {
		try
		{
			String name = getFontName(getDefaultReportFontIndex( handle ));
			int size = getDefaultReportFontSize( handle );
			int style = getDefaultReportFontStyle( handle );
			return createNamedFontElement(name, size, style, "AreaFont");
		} catch (ReportException3 e) { return null; }
	}

	/**
	 * Writes the flags, the Borders bitmask, justification, orientation and a BoundingRect in
	 * inches measured from the top of the header section.
	 */
	private final void applyFieldCommonAttributes( Element e, long layoutHandle, long fieldHandle )
	{
		double l, t, width, height;

		boolean canGrow = isGrowableReportField( fieldHandle );
		boolean hasTopLine = isLineBeforeReportField( fieldHandle );
		boolean hasBottomLine = isLineAfterReportField( fieldHandle );
		boolean hasBorders = isBordersReportField( fieldHandle );
		boolean wrapText = isWrapTextReportField( fieldHandle );
		boolean isRotated = isRotatedReportField( fieldHandle );

		int left, top, right, bottom;
		left = leftBoundingRectReportField( fieldHandle );
		l = PageUnits.toInches( left );
		top = topBoundingRectReportField( fieldHandle );
		t = PageUnits.toInches( top );
		right = rightBoundingRectReportField( fieldHandle );
		bottom = bottomBoundingRectReportField( fieldHandle );

		width = PageUnits.toInches( right - left );
		height = PageUnits.toInches( bottom - top );

		e.addAttribute("IsGrowable", canGrow ? "1" : "0");
		e.addAttribute("WrapText", wrapText ? "1" : "0");

		// Bit 1 is the top line, bit 2 the bottom line and bit 16 full borders; a top line with
		// borders gives 17.
		int borders = 0;
		if (hasTopLine) borders |= 1;
		if (hasBottomLine) borders |= 2;
		if (hasBorders) borders |= 16;
		e.addAttribute( "Borders", Integer.toString( borders) );

		String justify ="";
		// Category-element fields (type 2) are always left-justified, whatever justification they
		// store.
		if (getReportLayoutFieldType( fieldHandle ) == 2) justify = "LEFT";
		else justify = justificationName( getJustificationReportField( fieldHandle ) );
		e.addAttribute( "TextJustification", justify );

		e.addAttribute( "TextOrientation", isRotated ? "VERTICAL_BOTTOM_TO_TOP" : "HORIZONTAL_NORMAL" );

		// Move fields below page header to the correct place
		double headerLayoutHeight=PageUnits.toInches(getPageHeaderLayoutHeight(layoutHandle));

		boolean isDetailField = isDetailFieldReportLayout(fieldHandle);
		boolean isFooterField = isFooterFieldReportLayout(fieldHandle);

		if (isDetailField)
		{
			t += headerLayoutHeight;
		}
		else if (isFooterField)
		{
			double reportLayoutHeight = PageUnits.toInches(getReportRecordLayoutHeight(layoutHandle));

			t += headerLayoutHeight+reportLayoutHeight;
		}

		String r = Double.toString( l ) + "," + Double.toString( t ) + ",";
		r += Double.toString( width ) + ",";
		r += Double.toString( height );
		// Stored as "x,y,width,height", which splitSetField parses back.
		e.addAttribute("BoundingRect", r);
	}

	/**
	 * Maps 0, 1 and 2 to LEFT, CENTER and RIGHT; any other code gives an empty string.
	 */
	public String justificationName( int i )
	{
		String just = "";

		switch (i )
		{
			case 0: just = "LEFT"; break;
			case 1: just = "CENTER"; break;
			case 2: just = "RIGHT";  break;
		}

		return( just );
	}


	private final void loadCategoryNames()
	{
		int n;

		// 40 slots are pre-filled with empty strings, so any index that is never assigned reads as
		// "".
		categoryNames = new String[ 40 ];

		// Init to empty strings
		for( n = 0 ; n < categoryNames.length ; n++ ) {
			categoryNames[ n ] = "";
		}

		n = getTotalCategories();

		// Starts at 1, so slot 0 always stays empty; categories with a non-positive handle, an
		// empty name or a name starting with "*Unused" also stay empty.
		for (int i=1;i<n;i++)
		{
			String temp;
			long categoryHandle = getCategoryHandle( i );
			if (categoryHandle > 0) {
				temp = stripControlChars(getCategoryName( categoryHandle ));
				if (temp.length()>0)
				{
					if (!temp.startsWith("*Unused"))
						categoryNames[ i ] = temp;
				}
			}
		}
	}

   /**
    * Replaces the table with a fixed list: names in slots 1 to 21 and empty strings in slots 0 and
    * 22 to 39.
    */
   public void loadDefaultCategoryNames()
   {
      try{
		categoryNames = new String[ 40 ];
		categoryNames[0]="";
		categoryNames[1]="Cast Members";
		categoryNames[2]="Props";
		categoryNames[3]="Extras";
		categoryNames[4]="Picture Vehicles";
		categoryNames[5]="Livestock";
		categoryNames[6]="Makeup";
		categoryNames[7]="Costumes";
		categoryNames[8]="Animal Handler";
		categoryNames[9]="Stunts";
		categoryNames[10]="Special Effects";
		categoryNames[11]="Music";
		categoryNames[12]="Sound";
		categoryNames[13]="Notes";
		categoryNames[14]="Art Department";
		categoryNames[15]="Greenery";
		categoryNames[16]="Special Equipment";
		categoryNames[17]="Transportation";
		categoryNames[18]="Additional Labor";
		categoryNames[19]="Optical FX";
		categoryNames[20]="Mechanical FX";
		categoryNames[21]="Miscellaneous";
		categoryNames[22]="";
		categoryNames[23]="";
		categoryNames[24]="";
		categoryNames[25]="";
		categoryNames[26]="";
		categoryNames[27]="";
		categoryNames[28]="";
		categoryNames[29]="";
		categoryNames[30]="";
		categoryNames[31]="";
		categoryNames[32]="";
		categoryNames[33]="";
		categoryNames[34]="";
		categoryNames[35]="";
		categoryNames[36]="";
		categoryNames[37]="";
		categoryNames[38]="";
		categoryNames[39]="";

      } catch (ReportException3 e){};
     }


   /**
    * Reads categoryNames directly by index; a ReportException3 gives null.
    */
   public String getCategoryName2( int byCatId)
   {
     try{
      return categoryNames[byCatId];
     } catch (ReportException3 e){return null;}
   }
}
