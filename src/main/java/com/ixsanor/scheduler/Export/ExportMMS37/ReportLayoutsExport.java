/*
 * Writes a project's report designs into layout records through native setter methods. export
 * walks the sorted designs and takes those of type 1, 3, 6 and 9. For each one it gets a layout
 * handle and writes the header: name, flags, spacing, day-break templates, alignment, fonts,
 * margins and band heights. It then writes the items of bands 10, 20 and 30 in that order, and for
 * type 3 it also writes a category selection. Each item is dispatched on its shape type and then
 * its field type; the chosen writer gets a field handle, sets a field type and calls
 * writeFieldCommon. The instance fields currentPosType, currentSection, headerHeight and
 * detailHeight are set before the field writers run, because those writers read them to choose the
 * section and to make coordinates relative to the band.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import unnamed.BoardLabel;
import unnamed.CanvasShape;
import unnamed.CastMemberList;
import unnamed.Category;
import unnamed.CategoryListField;
import unnamed.CategoryView;
import unnamed.DebugLog;
import unnamed.ExportContext;
import unnamed.ExportException;
import unnamed.ExportFormat;
import unnamed.LineElement;
import unnamed.ListTextElement;
import unnamed.LogService;
import unnamed.Messages;
import unnamed.MmsTextEncoder;
import unnamed.PageUnits;
import unnamed.PlatformUtils;
import unnamed.ReportColumns;
import unnamed.ReportDesign;
import unnamed.SortSelectCriteria;
import unnamed.SortedNameField;
import unnamed.TextBox;
import unnamed.TextElement;
import unnamed.Tracer;
import unnamed.ValueFormatElement;

//Report Layout Export Class.  Exports the report layouts for the given schedule
public class ReportLayoutsExport implements ExportFormat
{
	/**
	 * Stays null when the logger lookup throws ExportException, so every use checks for null
	 * first.
	 */
	private static final LogService.Log log;
	private String reportLayoutName;

	/**
	 * Builds the logger in a local first, so the static final field is assigned exactly once even
	 * when the lookup fails.
	 */
	static
	{
		LogService.Log logger = null;
		try
		{
			logger = LogService.getInstance().getLogger( ReportLayoutsExport.class );
		}
		catch ( ExportException e )
		{
		}
		log = logger;
	}

	/**
	 * Holds 10, 20 or 30, set by writeSectionFields before each band. newFieldHandle uses it to
	 * pick the section, and the bounds writers use it to rebase the top coordinate.
	 */
	private int currentSection;   //Header - Detail - Footer
	/**
	 * Filled from bands 10 and 20 in writeSectionFields. Detail tops are lowered by headerHeight,
	 * and footer tops by both values.
	 */
	private int headerHeight = 0;
	private int detailHeight = 0;

	/**
	 * Set for each design in export before anything is written. writeFieldByType and
	 * lookupFieldType change their behaviour when it is 3.
	 */
	private int currentPosType = 0; //report type of the layout being exported. used to determine how fields are written
	
	/**
	 * writeTableField passes magicKeyAlt to setReportLayoutFieldMagicCheck when
	 * PlatformUtils.isMac() is true, and magicKeyDefault otherwise.
	 */
	public static long magicKeyOne = 0x44484353;
	public static long magicKeyDefault = 0x53434844;
	public static long magicKeyThree = 0x58494E55;
	public static long magicKeyAlt = 0x554E4958;
	
	//These flags are for the layout and the row fields in the layout
	public static int flagBreakOnNewRecord = 0x8000;
	/**
	 * writeLayoutSettings ORs these bits into the single int it passes to setReportLayoutFlag.
	 */
	public static int flagIncludeDayBreaks = 0x4000;
	public static int flagIncludeBanners = 0x2000;
	public static int flagBlockKindThree = 0x1000;  //cast member report
	public static int flagBreakOnNewDay = 0x0800;
	public static int flagSeparateRecordsByLine = 0x0400;
	public static int flagReservedMid = 0x0200;
	public static int flagBlockKindNine = 0x0100;	//report type 9
	
	//These flags are for the fields in the layout
	private static int flagUnusedHigh   = 0x8000;
	/**
	 * writeFieldFlags sets these bits from TextElement properties. The pairing is fixed there and
	 * does not follow the names: isGrowable sets flagShaded, isMultiline sets flagUnderlined,
	 * isBoxed sets flagWrapping, isTopBorder sets flagAlignedRight and isBottomBorder sets
	 * flagBordered.
	 */
	private static int flagWrapping = 0x4000;
	private static int flagNoSpacing = 0x2000; 
	private static int flagUnderlined = 0x1000;
	private static int flagSpecialType = 0x0800;
	private static int flagAlignedRight = 0x0400;
	private static int flagBordered = 0x0200;
	private static int flagShaded = 0x0080;
	private static int flagRectangleStyle = 0x0020;  //style for rectangles
	/**
	 * The value 0x5040 sets three bits at once: 0x4000, 0x1000 and 0x0040. The first two are the
	 * same bits as flagWrapping and flagUnderlined. It is ORed in for a BoardLabel whose
	 * isUnlimited is true.
	 */
	private static int flagNamedWithCheck = 0x5040;	
	
	//these flags are for the row in the layout
	public static int flagPageBreakFirst = 0x8000;
	public static int flagPageBreakLast = 0x2000;
	public static int flagColumnBreak = 0x0100;
	public static int flagLabelItem = 0x0040;	
	public static int flagRectangleFill = 0x0010;  //fill for rectangles
	public static int flagStripLabel = 0x0004;
	
	//These flags are for the table field in the layout
	public static int flagHiddenRow = 0x0001;
	/**
	 * writeTableField ORs these bits into a char and passes it to setReportLayoutTableFlag. Line
	 * height 14, split row 3 and snaking 0 give 0x0008 | 0x0004 | 0x0001 = 0x000D.
	 */
	public static int flagRowBorder = 0x0002;
	public static int flagSplitSet = 0x0004;
	public static int flagRowHeightSet = 0x0008;	
	
	//Text Align
	public final static int alignLeftCode = 0;
	public final static int alignCenterCode = 1;
	public final static int alignRightCode = 2;
	public final static int alignJustifyCode = 3;
	
	//Field Types
	public static int fieldTypeText = 1;
	public static int fieldTypeSection = 2;
	public static int fieldTypeReserved = 3;
	public static int fieldTypeElementSum = 42;
	public static int fieldTypeRepeat = 43;
	public static int fieldTypeNamedBase = 52;
	public static int fieldTypeSpare = 68;
	public static int fieldTypeRectangle  = 125;
	public static int fieldTypeSeparator  = 9;
	public static int fieldTypeItemList = 50;
	public static int fieldTypeItemListAlt = 36;
	
	/**
	 * Despite its name, this value caps how many layouts export writes. Once reportCount reaches
	 * 32, every later design is skipped.
	 */
	private static int maxFieldCount = 32;

	private static String dayBreakTitleTemplate = "DAY #{Shoot Day} -- {Date/L}";	
	private static String dayEndTemplate = "END OF DAY {Shoot Day} -- Total Pages {Page Count}";
	/**
	 * Layout names are cut to 27 characters before encoding. A first or last table ID longer than
	 * 3 characters is replaced by an empty string.
	 */
	private static int maxNameLength = 27; 
	private static int maxIdLength = 3; 
	
	/**
	 * Each entry's position is added to fieldTypeNamedBase, and the trailing comments give that
	 * position in hex. Inserting or reordering entries shifts every type code after the change.
	 * Each entry is passed through Messages.translate before it is compared with the field name.
	 */
	private String fieldNames[] = {
			  "PictureTitle"		// 0
			, "ProdNo"				// 1
			, "Company"				// 2
			, "Director"			// 3
			, "Producer" 			// 4
			, "Upm" 				// 5
			, "AsstDirector"		// 6
			, "ArtDirector"			// 7
			, "SetDresser" 			// 8
			, "ScriptDated"			// 9
			, "PreparedBy"			// A
			, "Timing"				// B
			, "EpisodeNo"			// C
			, "Misc1"				// D
			, "Misc2"				// E
			, "Misc3"				// F
			, "Misc4"				// 10
			};
			
	/**
	 * Each pair holds a field type as a decimal string, which Integer.parseInt reads, and a
	 * message key. lookupFieldType checks this table after the cast-only table.
	 */
	private String namedCategories[][] = {
			{"6", "DN"},
			{"8", "IE"},
			{"10", "LOCATION"},
			{"11", "SCRIPT_PAGES"},
			{"14", "SCENES"},
			{"15", "SCRIPT_DAY"},
			{"16", "SCRIPT_PAGE"},
			{"17", "SEQUENCE"},
			{"18", "SET"},
			{"19", "Sheet"},
			{"21", "SYNOPSIS"},
			};
			
	/**
	 * Uses the same pair layout as namedCategories and is checked last, so a label that also
	 * appears in an earlier table never reaches this one.
	 */
	private String numberedFieldNames[][] = {
			{"4", ReportColumns.CURRENT_STRIP_LABEL},
			{"5", ReportColumns.SHOOTING_DATE_LABEL},
			{"7", ReportColumns.FILE_NAME_LABEL},
			{"12", ReportColumns.REPORT_NAME_LABEL},
			{"13", ReportColumns.PAGE_NUMBER_LABEL},
			{"20", "SCHEDULE_DAY_NUMBER"},
			{"22", ReportColumns.TIME_LABEL},
			{"23", ReportColumns.TODAYS_DATE_LABEL},
			{"24", ReportColumns.TOTAL_STRIPS_LABEL},
			{"49", ReportColumns.WEEKDAY_LABEL}
			};
			
	/**
	 * lookupFieldType consults this table only when currentPosType is 3. It is checked before
	 * namedCategories and numberedFieldNames, so for cast layouts its codes win over theirs.
	 */
	private String categoryFieldNames[][] = {
			{"26", ReportColumns.BOARD_ID_LABEL},
			{"27", ReportColumns.NAME_LABEL},
			{"33", ReportColumns.START_DATE_LABEL},
			{"34", ReportColumns.FINISH_DATE_LABEL},
			{"35", ReportColumns.TOTAL_DAYS_LABEL},
			{"38", ReportColumns.SCENES_LABEL},
			{"39", ReportColumns.TOTAL_PAGES_LABEL},
			{"40", ReportColumns.OCCURENCES_LABEL},
			{"41", ReportColumns.QUANTITY_LABEL},
			{"44", ReportColumns.SHEET_NUMBER_LABEL},
			{"45", ReportColumns.LOCATION_LABEL},
			{"46", ReportColumns.SCRIPT_DAY_LABEL},
			{"47", ReportColumns.SEQUENCE_LABEL},
			{"48", ReportColumns.SET_LABEL},
			};		
			
	
	/**
	 * Sets the label that getExtension returns.
	 */
	public ReportLayoutsExport()
	{
		reportLayoutName = "Report Layouts";
	}

	/**
	 * Returns true when the loop finishes, even if some designs were skipped. Types other than 1,
	 * 3, 6 and 9 are passed over without counting toward maxFieldCount. Any exception ends the
	 * loop at once, and the method returns false.
	 */
	@Override
	public boolean export(ExportContext context)
	{
		long reportHandle;
		int i;
		int reportCount;
		try
		{
			ReportDesign report[] = context.getProject().getReportDesign().getSortedDesigns();
			reportCount = 0;
			for (i = 0; i < report.length; i++)
			{
				// Once the cap is reached the loop keeps running to the end of the array but
				// writes nothing more.
				if (reportCount < maxFieldCount)
				{
					currentPosType = report[i].getReportType();
					// The result is used only in the type 3 branch, where it is cast to
					// CastMemberList. If it is not a CastMemberList, the ClassCastException
					// reaches the outer catch and export returns false.
					ReportColumns rc = report[i].getDesignOrDefault(); 
					if ((currentPosType == 1) ||		
							(currentPosType == 6) ||	
							(currentPosType == 9)	)	
					{
						reportHandle = getNewReportLayoutHandle();   //get a new report layout
						writeLayoutHeader(reportHandle, report[i]);		  
						writeSectionFields(reportHandle, report[i]);		   	
						reportCount ++;
					}
					else if (currentPosType == 3)  //cast member list
					{
						CastMemberList cml = (CastMemberList)rc;
						// The default is a single quote character. It is replaced by the first
						// criterion's value when the design has a data source with at least one
						// criterion. selectCategory writes a selection only if some name in
						// CategoryExport.categoryNames equals this string.
						String sqlString = "'";
						SortSelectCriteria dataSource = report[i].getDataSource();
		 				if (dataSource != null && dataSource.getCriterionCount() > 0)
		 				{	
		 					sqlString = (String) dataSource.getCriterion(0).getValue();
		 				}

						reportHandle = getNewReportLayoutHandle();   //get a new report layout
						writeLayoutHeader(reportHandle, report[i]);		  
						writeSectionFields(reportHandle, report[i]);
						// Runs after the fields are written, so a type 3 layout receives its
						// category selection last.
						selectCategory(reportHandle, CategoryExport.categoryNames, sqlString);		   		
						reportCount ++;
					}					
				}
			}
			if (log != null) log.info( "Report Layout Exported" );
			return true;
		} catch (Exception e) {
			// Logs through both the logger, when present, and Tracer, then reports failure to the
			// caller.
			if (log != null) log.error("Error in Report Layout Export" + e );
			Tracer.trace("Error in Report Layout Export");
			return false;
		}
	}
		   	
	//write the layout background to the mms file
	private final boolean writeLayoutHeader(long reportHandle, ReportDesign report)
	{
		String name = report.getName();
		// A 30-character name, for example, keeps only its first 27 characters.
		if ((name.length() > maxNameLength))
			name = name.substring(0, maxNameLength);
		byte[] reportName = MmsTextEncoder.encodeLatin(name);
		setReportLayoutName(reportHandle, reportName, reportName.length);
		writeLayoutSettings(reportHandle, report);
		
		setReportLayoutHeaderHeight(reportHandle, (short)report.findBand(10).getHeight());
		setReportLayoutDetailHeight(reportHandle, (short)report.findBand(20).getHeight());
		setReportLayoutFooterHeight(reportHandle, (short)report.findBand(30).getHeight());
		
		return true;
	}	
	
	//write the flags and spacing to the layout
	private final void writeLayoutSettings(long reportHandle, ReportDesign report)
	{
		try
		{
			int flagType = 0;
			// Type bits and option bits combine, e.g. a type 9 layout including both day breaks
			// and banners gives 0x0100|0x4000|0x2000 = 0x6100.
			if (report.getReportType() == 9)
				flagType |= flagBlockKindNine;
	 		else if (report.getReportType() == 3)
	 			flagType |= flagBlockKindThree;
	 			
			if (report.isIncludeDayBreaks())
				flagType |= flagIncludeDayBreaks;
			if (report.isIncludeBanners())
				flagType |= flagIncludeBanners;

			// State flags map to break bits: isStateActive sets flagBreakOnNewRecord and
			// isStateDone sets flagBreakOnNewDay.
			if (report.isStateActive())
				flagType |= flagBreakOnNewRecord;
			if (report.isStateDone())
				flagType |= flagBreakOnNewDay;
				
			if (report.isSeparateRecordsByLine())
				flagType |= flagSeparateRecordsByLine;				
		
			setReportLayoutFlag(reportHandle, flagType);
	
			// Each spacing goes through PageUnits.toPoints and is then truncated to int, so
			// fractional points are dropped.
			setReportLayoutHeaderSpacing(reportHandle, (int) PageUnits.toPoints(report.getHeaderSpacing()));    
			// The between spacing is held as footer spacing and the footer spacing as body spacing.
			setReportLayoutBetweenSpacing(reportHandle, (int) PageUnits.toPoints(report.getFooterSpacing()));
			setReportLayoutFooterSpacing(reportHandle, (int) PageUnits.toPoints(report.getBodySpacing()));
							
			//write this layout's day break header template
			byte[] s = MmsTextEncoder.encodeMarked(report.getShootHeaderTemplate());
			setReportLayoutDayBreakHeader(reportHandle, s, s.length);
				
			//write this layout's day break footer template
			s = MmsTextEncoder.encodeMarked(report.getEndFooterTemplate());
			setReportLayoutDayBreakFooter(reportHandle, s, s.length);
  		
			// mapAlignment turns 20, 21 and 22 into left, right and center. Any other code becomes
			// left.
			setReportLayoutDayHeaderAlign(reportHandle, mapAlignment(report.getDayBreakAlignment()) );
			setReportLayoutBannerAlign   (reportHandle, mapAlignment(report.getBannerAlignment()) );
			setReportLayoutAreaAlign     (reportHandle, mapAlignment(report.getAreaAlignment()) );
			
			// The same three steps are repeated for the day-break, banner and area fonts. The font
			// name becomes a schedule font index, the size is rounded to a whole number, and the
			// AWT style bits are passed as they are.
			Font dbFont = report.getDayBreakFont();
			setReportLayoutDayBreakFontIndex(reportHandle, (short)MmsTextEncoder.getScheduleFontIndex(dbFont.getName()));
			setReportLayoutDayBreakFontSize (reportHandle, (short)Math.round(dbFont.getSize()));
			setReportLayoutDayBreakFontStyle(reportHandle, (short)dbFont.getStyle());
			
			dbFont = report.getBannerFont();
			setReportLayoutBannerFontIndex(reportHandle, (short)MmsTextEncoder.getScheduleFontIndex(dbFont.getName()));
			setReportLayoutBannerFontSize (reportHandle, (short)Math.round(dbFont.getSize()));
			setReportLayoutBannerFontStyle(reportHandle, (short)dbFont.getStyle());
			
			dbFont = report.getAreaFont();
			setReportLayoutAreaFontIndex(reportHandle, (short)MmsTextEncoder.getScheduleFontIndex(dbFont.getName()));
			setReportLayoutAreaFontSize (reportHandle, (short)Math.round(dbFont.getSize()));
			setReportLayoutAreaFontStyle(reportHandle, (short)dbFont.getStyle());

		//account for the margins
			Paper paper = report.getPageFormat().getPaper();
			int pfix = (int) (PageUnits.toPoints(0.25));
			int ffix = (int) (PageUnits.toPoints(0.20));
			int leftMargin = (int) paper.getImageableX() - pfix;
			int topMargin = (int) paper.getImageableY() - pfix;
			int rightMargin = (int) (paper.getWidth() - paper.getImageableWidth() - paper.getImageableX()) - pfix;
			int bottomMargin = (int) (paper.getHeight() - paper.getImageableHeight() - paper.getImageableY()) - ffix;
			//correct for negative values
			if (leftMargin < 0) leftMargin = 0; 
			if (topMargin < 0) topMargin = 0;
			if (rightMargin < 0) rightMargin = 0;
			if (bottomMargin < 0) bottomMargin = 0; 
			
			setReportLayoutLeftMargin(reportHandle, leftMargin);
			setReportLayoutRightMargin(reportHandle, rightMargin);
			setReportLayoutTopMargin(reportHandle, topMargin);
			setReportLayoutBottomMargin(reportHandle, bottomMargin);
			}
			catch (ExportException e)
			{
			}		
	}
	
	//write the fields in each section
	private final boolean writeSectionFields(long reportHandle, ReportDesign report)
	{
		int i;
		
		ArrayList headerItems = report.findBand(10).getItems();
		ArrayList detailItems = report.findBand(20).getItems();
		ArrayList footerItems = report.findBand(30).getItems();
		 
		headerHeight = report.findBand(10).getHeight();
		detailHeight = report.findBand(20).getHeight();
			
		// Header items keep their top coordinate unchanged, because only sections 20 and 30 are
		// rebased.
		currentSection = 10;
		for (i = 0; i < headerItems.size(); i++)
		{
			CanvasShape shape = (CanvasShape)headerItems.get(i);
			writeSectionItem(reportHandle, shape);				
		}
		
		currentSection = 20;
		
		for (i = 0; i < detailItems.size(); i++)
		{
			CanvasShape shape = (CanvasShape)detailItems.get(i);
			writeSectionItem(reportHandle, shape);				
		}

		currentSection = 30;
		
		for (i = 0; i < footerItems.size(); i++)
		{
			CanvasShape shape = (CanvasShape)footerItems.get(i);
			writeSectionItem(reportHandle, shape);				
		}
		
		return true;
	}
	
	//write the current field
	private final boolean writeSectionItem(long reportHandle, CanvasShape shape)
	{
		boolean result = false;
		try
		{
			switch (shape.getType())
			{
				case 0:  //plain text
				{
					TextElement te = shape.getEditor();					
					String value = (String) te.getFieldValue();
					result = writeStringField(reportHandle, te);
					break;
				}
				case 1:  //field written according to its kind
				{
					TextElement te = shape.getEditor();
					String name = te.getFieldName();
					result = writeFieldByType(reportHandle, te);
					break;
				}
				case 2:  //lines
				case 3:
				{
					result = writeRectangleField(reportHandle, (LineElement)shape);		
					break;
				}
				case 4:  //log if found
				{
					DebugLog.log("Rectangle");
					break;
				}
				case 5:  //log if found
				{
					DebugLog.log("AreaDivider");
					break;
				}
			}
		}
		catch (ExportException e)
		{
		}
		return result;
	}	 
	
	//tell the report layout or category selection to be this category
	private final void selectCategory(long reportHandle, List list, String reqdCategoryName)
	{
	   	
		if (list == null)
			return;
		int i;
		int count;
		count = list.size();
		String catName;	
		if (reqdCategoryName == null)
			return;
		for (i = 0; i < count; i++)
		{
			try
			{
				catName = (String)list.get(i);
				if (catName.equals(reqdCategoryName))
				{
					setReportLayoutByCategorySelection(reportHandle, i);
					break;		
				}
			}
			catch (ClassCastException e)
			
			{
			}
		}
	}	
	
	//Write a text field to the layout given the type
	private final boolean writeFieldByType(long reportHandle, TextElement te)
	{
		boolean result = false;
		try
		{
			// Dispatches on the getFieldType value as the field kind. Values not listed write nothing
			// and return false.
			switch (te.getFieldType())
			{
				case 5:  //field looked up by name
				{
					result = writeNumberedField(reportHandle, te);
					break;
				}
				case 9:  //Item list field
				{
					//This is a Board List From ID
					if (currentPosType == 3)
						result = writeItemListFieldAlt(reportHandle, te);
					else				
						result = writeItemListField(reportHandle, te);
					break;
				}
				case 3:  //First item field
				{
					result = writeFirstField(reportHandle, te);
					break;
				}
				case 1:  //field looked up by name
				{
					result = writeCodedField(reportHandle, te);
					break;
				}
				case 4:  //text field of a category
				{
					result = writeTextField(reportHandle, te, false);
					break;
				}
				case 2:  //Table field with columns
				{
					result = writeTableField(reportHandle, te);
					break;	
				}
				case 8: //element sum
				{
					result = writeElementSumField(reportHandle, te);
					break;
				}
				case 6: //category name
				{
					result = writeTextField(reportHandle, te, true);
					break;
				}
			}
		}
		catch (ExportException e)
		{
		}
		return result;
	}
	
	//Write the given text field
	private final boolean writeTextField(long reportHandle, TextElement te, boolean isCategoryName)
	{
		try
		{
			String name = te.getFieldName();
			if (te instanceof CategoryListField)
			{
				int categoryOrder = 64;   //order used for a category name field
				if (!isCategoryName)
				{
					String categoryName = ((CategoryListField)te).getCategoryName();
					Category c = SchedulerApp.getDocument().getCategories().findCategoryByName(categoryName); 
					if (c == null) 
						return false;
					categoryOrder = c.getOrder();   //get order from category
					if (categoryOrder < 1)
						return false;
				}
				// The handle is taken only after every check has passed, so a rejected field never
				// adds an entry to the section.
				long fieldHandle = newFieldHandle(reportHandle);
				setReportLayoutFieldType(fieldHandle, (short)fieldTypeSection);
				writeFieldCommon(fieldHandle, te);
				char flags = 0;
				//category name label
				flags |= flagLabelItem;
				if (((CategoryListField)te).getCondensed())
					flags |= flagStripLabel;
				setReportLayoutFieldFlags(fieldHandle, flags);
				int columns = ((CategoryListField)te).getColumns();
				// Columns of zero or less are treated as one, which keeps the division below from
				// dividing by zero.
				if (columns <= 0)
					columns = 1;
				int width = 1;
				CanvasShape shape = ((CategoryListField)te).getOwner();
				if (shape instanceof TextBox)
				{
					width = (int)Math.round(((TextBox)shape).getBounds2().getWidth());
				}
				// The split is the owner's rounded width divided by the columns, using integer
				// division: 300 wide with 4 columns gives 75. The width stays 1 when the owner is
				// not a TextBox.
				setReportLayoutFieldSplit(fieldHandle, width/columns);
				// This replaces the alignment that writeFieldCommon has already written to X1 with
				// the category order.
				setReportLayoutFieldX1(fieldHandle, (short)categoryOrder);		
				setReportLayoutFieldLineWidth(fieldHandle, (short)1);
			}
		}
		catch (ExportException e)
		{
			return false;
		}
		return true;
	}
		
	//Write a board from ID List Field	
	private final boolean writeItemListField(long reportHandle, TextElement te)
	{	
		try
		{
			if (te == null)
				return false;
			
			if (!(te instanceof BoardLabel))
				return false;
		
			String name = te.getFieldName();
		
			String boardId = ((BoardLabel)te).getCategoryName();
			String displayMode = ((BoardLabel)te).getDisplayMode();
			if (displayMode.equals("Board ID & Element Name"))
				displayMode = "ID & Name";
			else if (displayMode.equals("Element Name"))
				displayMode = "Name";
		
			int columns = ((BoardLabel)te).getColumns();
			if (columns <= 0)
				columns = 1;
		
			//get the category for the board id
			int categoryOrder = 64;
			Category c = SchedulerApp.getDocument().getCategories().findCategoryByName(boardId);
			if (c == null) return false;
			categoryOrder = c.getOrder();   //get order from category
			if (categoryOrder < 1)
				return false;
			long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)fieldTypeItemList);
			writeFieldCommon(fieldHandle, te);
		
			byte[] elemText = MmsTextEncoder.encodeMarked(displayMode);
          	setReportLayoutFieldItemListText(fieldHandle, elemText, elemText.length);
          	// The items count is set to the byte length of the encoded display text, the same
          	// value passed with the text.
          	setReportLayoutFieldItemsCount(fieldHandle, elemText.length);  //set item list count
          	int width = 1;
			CanvasShape shape = ((BoardLabel)te).getOwner();
          	if (shape instanceof TextBox)
          	{
          		width = (int)Math.round(((TextBox)shape).getBounds2().getWidth());
          	}
									
          	setReportLayoutFieldSplit(fieldHandle, width / columns);

			setReportLayoutFieldX1  (fieldHandle, (short)categoryOrder);
		}
		catch (ExportException e)
		{
			return false;
		}
			
		return true;
	}
	
	//Write a board from ID List Field	
	//this is for cast list
	private final boolean writeItemListFieldAlt(long reportHandle, TextElement te)
	{	
		try
		{
			if (te == null)
				return false;
			
			if (!(te instanceof BoardLabel))
				return false;
		
			String name = te.getFieldName();
		
			String boardId = ((BoardLabel)te).getCategoryName();
			String displayMode = ((BoardLabel)te).getDisplayMode();
			if (displayMode.equals("Board ID & Element Name"))
				displayMode = "ID & Name";
			else if (displayMode.equals("Element Name"))
				displayMode = "Name";
		
			int columns = ((BoardLabel)te).getColumns();
			if (columns <= 0)
				columns = 1;
		
			//get the category for the board id
			int categoryOrder = 64;
			Category c = SchedulerApp.getDocument().getCategories().findCategoryByName(boardId);
			if (c == null) return false;
			categoryOrder = c.getOrder();   //get order from category
			if (categoryOrder < 1)
				return false;
			long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)fieldTypeItemListAlt);
			writeFieldCommon(fieldHandle, te);
		
			byte[] elemText = MmsTextEncoder.encodeMarked(displayMode);
          	setReportLayoutFieldItemListText(fieldHandle, elemText, elemText.length);
          	setReportLayoutFieldItemsCount(fieldHandle, elemText.length);  //set item list count
          	int width = 1;
			CanvasShape shape = ((BoardLabel)te).getOwner();
          	if (shape instanceof TextBox)
          	{
          		width = (int)Math.round(((TextBox)shape).getBounds2().getWidth());
          	}
									
          	setReportLayoutFieldSplit(fieldHandle, width / columns);

			setReportLayoutFieldX1  (fieldHandle, (short)categoryOrder);
		}
		catch (ExportException e)
		{
			return false;
		}
			
		return true;
	}
	
	//first item of given type field
	private final boolean writeFirstField(long reportHandle, TextElement te)
	{
		
		String name = te.getFieldName();  
		if (te instanceof SortedNameField)
		{
			String categoryName = ((SortedNameField)te).getLabel();  //categoryName
			Category c = SchedulerApp.getDocument().getCategories().findCategoryByName(categoryName); 
			if (c == null) 
			  	return false;
			int categoryOrder = c.getOrder();   //get order from category
			if (categoryOrder < 1)
				return false;
			long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)fieldTypeRepeat);
			writeFieldCommon(fieldHandle, te);
			setReportLayoutFieldFirst(fieldHandle, (short)categoryOrder);
			setReportLayoutFieldLineWidth(fieldHandle, (short)1);
		}
		return true;
		
	}
	
	//element sum field
	private final boolean writeElementSumField(long reportHandle, TextElement te)
	{
		boolean result = false;
		try
		{
			String name = te.getFieldName();
			if (te instanceof ValueFormatElement)
			{
				String categoryName = ((ValueFormatElement)te).getPropertyName();  //categoryName
				Category c = SchedulerApp.getDocument().getCategories().findCategoryByName(categoryName); 
				if (c == null) 
					return false;
				int categoryOrder = c.getOrder();   //get order from category
				if (categoryOrder < 1)
				{
					return false;
				}
				long fieldHandle = newFieldHandle(reportHandle);
				setReportLayoutFieldType(fieldHandle, (short)fieldTypeElementSum);   //42	 Type of field 
				writeFieldCommon(fieldHandle, te);
				setReportLayoutFieldFirst(fieldHandle, (short)categoryOrder);
				setReportLayoutFieldLineWidth(fieldHandle, (short)1);
				String descText = ((ValueFormatElement)te).getPrefix();  //prefix
				byte[] elemText = MmsTextEncoder.encodeMarked(descText);
	          	setReportLayoutFieldItemListText(fieldHandle, elemText, elemText.length);
	          	setReportLayoutFieldItemsCount(fieldHandle, elemText.length);  //set item list count
				setReportLayoutElementSumFieldType(fieldHandle, ((ValueFormatElement)te).getFormatMode() - 1);
			}
			result = true;
		}
		catch (ExportException e)
		{
		}
		return result;
	}		

	//table field
	private final boolean writeTableField(long reportHandle, TextElement te)
	{
		String name = te.getFieldName();
		if (te instanceof CategoryView)
		{
			String categoryName = ((CategoryView)te).getCategoryName();  //categoryName
			Category c = SchedulerApp.getDocument().getCategories().findCategoryByName(categoryName); 
			if (c == null) 
				return false;
			int categoryOrder = c.getOrder();   //get order from category
			if (categoryOrder < 1)
				return false;
			long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)fieldTypeSection);   //field type for table
			writeFieldCommon(fieldHandle, te);
			setReportLayoutFieldX1(fieldHandle, (short)categoryOrder);
		// Add the strip list extra to the field
		 	createStripListExtra(fieldHandle);
			long magicKey;
			if (PlatformUtils.isMac())
				magicKey = magicKeyAlt;
			else
				magicKey = magicKeyDefault;
			setReportLayoutFieldMagicCheck(fieldHandle, magicKey);
			// The column count is narrowed to an unsigned 16-bit char, and the line height is
			// truncated to short.
			char numColumns = (char)((CategoryView)te).getColumns();
        	setReportLayoutFieldNumColumns(fieldHandle, numColumns);
			short width = (short)((CategoryView)te).getLineHeight();
			int flags = 0;
			// A line height of 0 or -1 means none, so neither the row height nor flagRowHeightSet
			// is written.
			if ((width != -1) && (width != 0))
			{	
	        	setReportLayoutFieldRowHeight(fieldHandle, width);
	        	flags |= flagRowHeightSet;
	        }	
			width = (short)((CategoryView)te).getSplitRow(); 
			// Only -1 marks a missing split row, so a split of 0 is still written and sets
			// flagSplitSet.
			if (width != -1)
			{
				setReportLayoutFieldSplit(fieldHandle, width);
				flags |= flagSplitSet;
			}	
			int rowView = ((CategoryView)te).getSnaking(); 
			// Snaking 0 sets flagHiddenRow, and any other value leaves that bit clear.
			if (rowView == 0)
				flags |= flagHiddenRow;	
			setReportLayoutTableFlag(fieldHandle, (char)flags);
			
			String firstID = ((CategoryView)te).getFirstId(); 
			// A null ID, or one longer than three characters, becomes empty: "1234" is written as
			// "", while "12" is kept.
			if ((firstID == null) || (firstID.length() > maxIdLength) )
				firstID = "";
			String lastId = ((CategoryView)te).getLastId(); 
			if ((lastId == null) || (lastId.length() > maxIdLength) )
				lastId = "";

			byte[] firstIdByteArray = MmsTextEncoder.encodeLatin(firstID);	
			byte[] lastIdByteArray = MmsTextEncoder.encodeLatin(lastId);			
			setReportLayoutTableFirstID(fieldHandle, firstIdByteArray, firstIdByteArray.length);
        	setReportLayoutTableLastID(fieldHandle, lastIdByteArray, lastIdByteArray.length);
       	}
		return true;
	}
			
	//field whose type is looked up from its name
	private final boolean writeNumberedField(long reportHandle, TextElement te)
	{
		if (te instanceof ListTextElement)
		{
			int type = lookupFieldType(te.getFieldName());
			if (type <= 0)
				return false;
			long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)type);
			writeFieldCommon(fieldHandle, te);
		}
		return true;
	}
	
	//Coded Field - type is looked up from the field name
	private final boolean writeCodedField(long reportHandle, TextElement te)
	{
		try
		{		
			int type = lookupFieldType(te.getFieldName());
			if (type <= 0)
				return false;
			long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)type);
			writeFieldCommon(fieldHandle, te);
		}
		catch (ExportException e)
		{
			return false;
		}			 
		return true;
	}
		
	//Writes a text string
	private final boolean writeStringField(long reportHandle, TextElement te)
	{
		try
		{
			String value = (String) te.getFieldValue();   
			if (value.length() <= 0)
			 	return false;
			 long fieldHandle = newFieldHandle(reportHandle);
			setReportLayoutFieldType(fieldHandle, (short)fieldTypeText);
			writeFieldCommon(fieldHandle, te);
			byte[] elemText = MmsTextEncoder.encodeMarked(value);
          	setReportLayoutFieldItemListText(fieldHandle, elemText, elemText.length);
          	setReportLayoutFieldItemsCount(fieldHandle, elemText.length);  //set item list count
		}
		catch (ExportException e)
		{
			return false;
		}
		return true;		
	}
	
	//write the lines - a line is a 2 pixel by the given length field in the position set
	//Here lineType is either horizontal or vertical
	private final boolean writeRectangleField(long reportHandle, LineElement lineField)
	{
		long fieldHandle = newFieldHandle(reportHandle);
		
		int left = (int)Math.round(lineField.getStartX());
		int top = (int)Math.round(lineField.getTop());
		// The top is rebased into its band. With header 100 and detail 200, a footer line at y 320
		// gets top 320 - 100 - 200 = 20.
		if (currentSection == 20)
			top -= headerHeight;
		if (currentSection == 30)
			top = top - headerHeight - detailHeight;
		int w = (int)Math.round(lineField.getLineWidth());
		if (w < 1)
			w = 1;
		if (w > 3)
			w = 3;
		setReportLayoutFieldLeft(fieldHandle, (short)left);
		setReportLayoutFieldTop(fieldHandle, (short)top);
		setReportLayoutFieldLineWidth(fieldHandle, (short)w);
		
		int length = (int)Math.round(lineField.getLength());
		int right;
		int bottom;
		if (lineField.getType() == 2)  //horizontal line
		{
			right = left + length;
			bottom = top + 2;
		}
		else
		{
			right = left + 2;
			bottom = top + length;
		}
		setReportLayoutFieldRight(fieldHandle, (short)right);
		setReportLayoutFieldBottom(fieldHandle, (short)bottom);				
		setReportLayoutFieldType(fieldHandle, (short)fieldTypeRectangle);   
		setReportLayoutFieldFlags(fieldHandle, flagRectangleFill | flagRectangleStyle);
		return true;	
	}
	
	//common to all fields
	private final boolean writeFieldCommon(long fieldHandle, TextElement te)
	{	
		try
		{
			writeFieldBounds(fieldHandle, te);
			writeFieldFont(fieldHandle, te);
			writeFieldFlags(fieldHandle, te);
			writeFieldX1(fieldHandle, te);
		}
		catch (ExportException e)
		{
			return false;
		}
		return true;
	
	}
	
	//field flags
	private final boolean writeFieldFlags(long fieldHandle, TextElement te)
	{
		int flags = 0;
		flags |= te.isGrowable() ? flagShaded : 0;
		flags |= te.isMultiline() ? flagUnderlined : 0;
		flags |= te.isBoxed() ? flagWrapping : 0;
		flags |= te.isTopBorder() ? flagAlignedRight : 0;
		flags |= te.isBottomBorder() ? flagBordered : 0;
		if (te instanceof BoardLabel)
			flags |= ((BoardLabel)te).isUnlimited() ? flagNamedWithCheck : 0;
		
		int lField = te.getOrientation();
		 if (lField == 11 
				|| lField == 12)
			flags |= flagSpecialType;    	
			
		//Spacing flag
		if (te.getKind() == 0)
			flags |= flagNoSpacing;  
		
		setReportLayoutFieldFlags(fieldHandle, flags);	
		return true;		
	}

	/**
	 * Writes the element's alignment code, mapped by mapAlignment, into X1. An ExportException
	 * yields false.
	 */
	private final boolean writeFieldX1(long fieldHandle, TextElement te)
	{
		try
		{
			int code = te.getAlign();
			setReportLayoutFieldX1(fieldHandle, (short)mapAlignment(code));
			return true;
		}
		catch (ExportException e)
		{
			return false;
		}
	}
	
	//map the alignment code to the layout's alignment code
	private final int mapAlignment(int code)
	{
		try
		{
			int convCode = 0;
	 		switch(code)
	 		 {
				case 20:
					convCode = alignLeftCode;
	 				break;
	 			case 21:
	 				convCode = alignRightCode;
	 				break;
	 			case 22:
	 				convCode = alignCenterCode;
	 				break;
	 		}
	 		return convCode;
	 	}
		catch (ExportException e)
		{
			return 0;
		}
	}
	
	//Write the font to the layout
	private final boolean writeFieldFont(long fieldHandle, TextElement te)
	{
		try
		{
			Font font = te.getFont();
			setReportLayoutFieldFontIndex(fieldHandle, (short)MmsTextEncoder.getScheduleFontIndex(font.getName()));
			setReportLayoutFieldFontSize (fieldHandle, (short)Math.round(font.getSize()));
			setReportLayoutFieldFontStyle(fieldHandle, (short)font.getStyle());
		}
		catch (ExportException e)
		{
			return false;
		}		
		return true;
	}
	
	//Write the field bounds to the layout (top, left, width, height)
	private final boolean writeFieldBounds(long fieldHandle, TextElement te)
	{			
			try
			{
			CanvasShape shape = te.getOwner();
			if (shape instanceof TextBox)
			{
				Rectangle2D r = ((TextBox)shape).getBounds2();
				int left = (int)Math.round(r.getX());
				int top = (int)Math.round(r.getY());
				if(currentSection == 20)
					top -= headerHeight;
				if(currentSection == 30)
					top = top - headerHeight - detailHeight;
				int right = left + (int)Math.round(r.getWidth());
				int bottom = top + (int)Math.round(r.getHeight());
				setReportLayoutFieldLeft(fieldHandle, (short)left);
				setReportLayoutFieldTop(fieldHandle, (short)top);
				setReportLayoutFieldRight(fieldHandle, (short)right);
				setReportLayoutFieldBottom(fieldHandle, (short)bottom);					
			}
			return true;
		}
		catch (ExportException e)
		{
			return false;
		}
	}
	
	//Find the field type given the field
	private final int lookupFieldType(String fieldName)
	{
		int i;
		//Check the named fields
		for (i = 0; i < fieldNames.length; i++)
		{
			if (Messages.translate(fieldNames[i]).equalsIgnoreCase(fieldName))
				return fieldTypeNamedBase + i;
		}
		//check for a category field if it is for a cast member report
		if (currentPosType == 3)
		{	
			for (i = 0; i < categoryFieldNames.length; i++)
			{
				if (Messages.translate(categoryFieldNames[i][1]).equalsIgnoreCase(fieldName))
					return Integer.parseInt(categoryFieldNames[i][0]);
			}
		}
		//Check the names categories
		for (i = 0; i < namedCategories.length; i++)
		{
			if (Messages.translate(namedCategories[i][1]).equalsIgnoreCase(fieldName))
				 return Integer.parseInt(namedCategories[i][0]);
		}
		//Check fields with numbered names
		for (i = 0; i < numberedFieldNames.length; i++)
		{
			if (Messages.translate(numberedFieldNames[i][1]).equalsIgnoreCase(fieldName))
				 return Integer.parseInt(numberedFieldNames[i][0]);
		}
		return 0;
	}	
	
	/**
	 * Section 10 gives a header handle and 20 a detail handle; any other value, including 30,
	 * gives a footer handle. An ExportException yields 0.
	 */
	private final long newFieldHandle(long reportHandle)
	{
		try
		{
			if (currentSection == 10)
				return getNewReportLayoutHeaderFieldHandle(reportHandle);
			if (currentSection == 20)
				return getNewReportLayoutDetailFieldHandle(reportHandle);
			else
				return getNewReportLayoutFooterFieldHandle(reportHandle);
		}
		catch (ExportException e)
		{
			return 0;
		}
	}		
		
	/**
	 * Returns the "Report Layouts" label set in the constructor.
	 */
	@Override
	public String getExtension()
	{
		return reportLayoutName;
	}
	
	/******************************* NATIVE METHODS */
	
	public native long getNewReportLayoutHandle();
	/**
	 * These methods are declared native, so their bodies are bound through JNI. Layout and field
	 * handles are opaque longs from the getNew methods and are only passed back into these
	 * setters.
	 */
	public native void setReportLayoutName(long reportHandle, byte[] reportName, int length);
	public native void setReportLayoutHeaderHeight(long reportHandle, short height);
	public native void setReportLayoutDetailHeight(long reportHandle, short height);
	public native void setReportLayoutFooterHeight(long reportHandle, short height);
	public native void setReportLayoutFlag(long reportHandle, int flagType);
	public native void setReportLayoutHeaderSpacing(long reportHandle, int spacing);
	public native void setReportLayoutBetweenSpacing(long reportHandle, int spacing);
	public native void setReportLayoutFooterSpacing(long reportHandle, int spacing);
	public native void setReportLayoutDayBreakHeader(long reportHandle, byte[] reportDayBreakHeader, int length);
	public native void setReportLayoutDayBreakFooter(long reportHandle, byte[] reportDayBreakFooter, int length);
	public native void setReportLayoutDayHeaderAlign(long reportHandle, int align);
	public native void setReportLayoutBannerAlign(long reportHandle, int align);
	public native void setReportLayoutAreaAlign(long reportHandle, int align);
	public native void setReportLayoutDayBreakFontIndex(long reportHandle, int index);
	public native void setReportLayoutDayBreakFontSize(long reportHandle, int size);
	public native void setReportLayoutDayBreakFontStyle(long reportHandle, int style);	
	public native void setReportLayoutBannerFontIndex(long reportHandle, int index);
	public native void setReportLayoutBannerFontSize(long reportHandle, int size);
	public native void setReportLayoutBannerFontStyle(long reportHandle, int style);	
	public native void setReportLayoutAreaFontIndex(long reportHandle, int index);
	public native void setReportLayoutAreaFontSize(long reportHandle, int size);
	public native void setReportLayoutAreaFontStyle(long reportHandle, int style);		
	public native void setReportLayoutLeftMargin(long reportHandle, int margin);
	public native void setReportLayoutRightMargin(long reportHandle, int margin);
	public native void setReportLayoutTopMargin(long reportHandle, int margin);
	public native void setReportLayoutBottomMargin(long reportHandle, int margin);
	public native void setReportLayoutByCategorySelection(long reportHandle, int position);
	/**
	 * Each getter adds a field to one section of the given layout. newFieldHandle picks the getter
	 * from currentSection.
	 */
	public native long getNewReportLayoutHeaderFieldHandle(long reportHandle);
	public native long getNewReportLayoutDetailFieldHandle(long reportHandle);
	public native long getNewReportLayoutFooterFieldHandle(long reportHandle);			
	public native void delteLastReportLayoutHeaderField(long reportHandle);
	public native void delteLastReportLayoutDetailField(long reportHandle);
	public native void delteLastReportLayoutFooterField(long reportHandle);
	public native void createStripListExtra(long fieldHandle);
	public native void setReportLayoutFieldLeft(long fieldHandle, short leftVal);
	public native void setReportLayoutFieldTop(long fieldHandle, short topVal);
	public native void setReportLayoutFieldRight(long fieldHandle, short rightVal);
	public native void setReportLayoutFieldBottom(long fieldHandle, short bottomVal);		
	public native void setReportLayoutFieldSplit(long fieldHandle, int splitVal);	
	public native void setReportLayoutFieldItemsCount(long fieldHandle, int count);	
	public native void setReportLayoutFieldFlags(long fieldHandle, int flags);
	public native void setReportLayoutFieldType(long fieldHandle, short type);
	public native void setReportLayoutFieldX1(long fieldHandle, short x11);
	public native void setReportLayoutFieldLineWidth(long fieldHandle, short lineWidth);
	public native void setReportLayoutFieldFirst(long fieldHandle, short first);
	public native void setReportLayoutFieldLast(long fieldHandle, short last);
	public native void setReportLayoutFieldRows(long fieldHandle, short rows);
	public native void	setReportLayoutFieldRowHeight(long fieldHandle, short rowHeight);
	public native void	setReportLayoutFieldFontIndex(long fieldHandle, short index);
	public native void setReportLayoutFieldFontSize(long fieldHandle, short size);
	public native void setReportLayoutFieldFontStyle(long fieldHandle, short style);
	public native void setReportLayoutFieldItemListText(long fieldHandle, byte[] itemText, int length);
	public native void setReportLayoutFieldMagicCheck(long fieldHandle, long magicKey);
	public native void	setReportLayoutFieldNumColumns(long fieldHandle, char numColumns);
	public native void	setReportLayoutElementSumFieldType(long fieldHandle, int subtype);
	public native void	setReportLayoutTableFlag(long fieldHandle, char flag);
	public native void setReportLayoutTableFirstID(long fieldHandle, byte[] firstID, int length);
	public native void setReportLayoutTableLastID(long fieldHandle, byte[] lastID, int length);		
}
