/*
 * Exports up to eight of the project's strip layouts through native setters: each layout gets a
 * new handle, its page, footer and font settings, and then one native field for each canvas item
 * the writers support. export calls writeStripLayout and then writeLayoutFields for each layout.
 * writeLayoutFields walks the body items and then the header items, and passes each one to
 * writeField, which dispatches on the shape type and then the field type to a writer. Each writer
 * gets a field handle from newFieldHandle and then calls writeFieldAttributes. layoutMode,
 * inHeaderPhase and headerOffset are instance state that writeLayoutFields sets for each layout
 * and later writers read, so writes for two layouts must not interleave on one instance.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import unnamed.LogService;
import unnamed.ReportColumns;
import unnamed.DebugLog;
import unnamed.Tracer;
import unnamed.PlatformUtils;
import unnamed.Messages;
import unnamed.SchedulerException;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.MmsTextEncoder;
import unnamed.Category;
import unnamed.CategoryView;
import unnamed.CanvasShape;
import unnamed.StripLayout;
import unnamed.LineElement;
import unnamed.ListTextElement;
import unnamed.SortedNameField;
import unnamed.ValueFormatElement;
import unnamed.TextElement;
import unnamed.TextBox;
import unnamed.PageUnits;

/**
 * Registered as an ExportFormat; export is the entry point, and everything else it needs is kept
 * in the instance fields below.
 */
public class StripLayoutsExport implements ExportFormat
{
	private static final LogService.Log 	log = LogService.getInstance().getLogger(StripLayoutsExport.class);
	private String name = "Strip Layouts";
	
	/**
	 * writeTableField passes magicCheckD to setStripLayoutFieldMagicCheck when
	 * PlatformUtils.isMac() is true, and magicCheckB otherwise.
	 */
	public static long magicCheckA = 1145586515L;
	public static long magicCheckB = 1396918340L;
	public static long magicCheckC = 1481199189L;
	public static long magicCheckD = 1431193944L;
	
	/**
	 * export stops at this count; with ten sorted designs, indices 0 to 7 are written and 8 and 9
	 * are dropped.
	 */
	private static int maxStrips = 8;
	/**
	 * Longer layout names are cut before Latin encoding, so a 30-character name loses its last
	 * three characters.
	 */
	private static int maxNameLength = 27;
	/**
	 * Table first and last IDs longer than this, or null, are sent as an empty string.
	 */
	private static int maxIdLength = 3;
	private static String endOfDayText = "--- END OF DAY {Shoot Day} -- {Date/L} -- {Page Count} pgs.";
	
	/**
	 * Copied from the geometry's orientation in writeLayoutFields; value 0 makes writeFieldBounds
	 * shift body items left by headerOffset.
	 */
	private int layoutMode = 1;
	/**
	 * False while body items are written and true for header items; newFieldHandle and
	 * writeFieldBounds both read it.
	 */
	private boolean inHeaderPhase = false;
	/**
	 * Header width in points, set only when layoutMode is 0 and reset to 0 for every layout.
	 */
	private int headerOffset = 0;
	
	//strip list flags
	private static int flagReserved32768 	= 0x8000;
	/**
	 * writeFieldFlags ORs these bits together from the item's border, italic, wrap, box, shading,
	 * alignment and width state and passes the result as the field flags.
	 */
	private static int flagWrapText 		= 0x4000;
	private static int flagHidden 			= 0x2000;
	private static int flagItalic 			= 0x1000;
	private static int flagRightAligned		= 0x0800;
	private static int flagBoxed 			= 0x0400;
	private static int flagShaded 			= 0x0200;
	private static int flagBorder 			= 0x0080;
	private static int flagSpanning 		= 0x0020;
	/**
	 * Some values coincide, e.g. flagTableStyle and flagDoubleLine are both 0x0002, and
	 * flagCompact equals flagHidden; flagSingleLine, flagSplit and flagRowHeight are summed into
	 * the table flag by writeTableField.
	 */
	public static int flagExtended			= 0x8000;
	public static int flagCompact			= 0x2000;
	public static int flagHeader			= 0x0100;
	public static int flagSeparator		= 0x0040;
	public static int flagLeftAligned 		= 0x0010;
	public static int flagSingleLine 		= 0x0001;
	public static int flagDoubleLine 		= 0x0002;
	public static int flagSplit 			= 0x0004;
	public static int flagRowHeight 		= 0x0008;
	public static int flagTableStyle 		= 0x0002;
	
	/**
	 * writeLineField clamps a line's rounded thickness into the range kindSingle to kindTriple.
	 */
	public static final int 	kindNone = 0;
	public static final int 	kindSingle = 1;
	public static final int 	kindDouble = 2;
	public static final int 	kindTriple = 3;
	
	/**
	 * Day break alignment codes: writeStripLayout maps geometry value 22 to alignCenter, 21 to
	 * alignRight and anything else to alignLeft.
	 */
	public static final int		alignLeft = 1;
	public static final int		alignCenter = 2;
	public static final int		alignRight = 3;		
	
	/**
	 * A name's position here plus typeBaseIndex gives its field type, so a match on "Director" at
	 * position 3 yields 52 + 3 = 55; names are translated before comparing.
	 */
	private String[] headerFieldNames = {
		"PictureTitle", 		//0
		"ProdNo",				//1
		"Company",				//2
		"Director",				//3
		"Producer",				//4
		"Upm",					//5
		"AsstDirector",			//6
		"ArtDirector",			//7
		"SetDresser",			//8
		"ScriptDated",			//9
		"PreparedBy",			//10
		"Timing",
		"EpisodeNo",
		"Misc1",
		"Misc2",
		"Misc3",
		"Misc4",
	};
	
	/**
	 * When a translated name matches, the code string is parsed as the field type, so "SET" yields
	 * 18.
	 */
	private String[][] legacyFieldCodes = {
		//code, field name
		{"6",	"DN"},
		{"8", 	"IE"},
		{"10", 	"LOCATION"},
		{"11", 	"SCRIPT_PAGES"},
		{"14", 	"SCENES"},
		{"15", 	"SCRIPT_DAY"},
		{"16", 	"SCRIPT_PAGE"},
		{"17", 	"SEQUENCE"},
		{"18", 	"SET"},
		{"19", 	"Sheet"},
		{"21", 	"SYNOPSIS"},
	};
	
	/**
	 * Searched after the two tables above, so a name that also matches an earlier table takes that
	 * table's code.
	 */
	private String[][] scheduleFieldCodes = {
		//code, field name
		{"4",	ReportColumns.CURRENT_STRIP_LABEL},
		{"5",	ReportColumns.SHOOTING_DATE_LABEL},
		{"7",	ReportColumns.FILE_NAME_LABEL},
		{"12",	ReportColumns.REPORT_NAME_LABEL},
		{"13",	ReportColumns.PAGE_NUMBER_LABEL},		
		{"20",	"SCHEDULE_DAY_NUMBER"},
		{"22",	ReportColumns.TIME_LABEL},
		{"23",	ReportColumns.TODAYS_DATE_LABEL},
		{"24",	ReportColumns.TOTAL_STRIPS_LABEL},
		{"49",	ReportColumns.WEEKDAY_LABEL},
	};
	
	//strip layout field types	
	public static int 	typeText 			= 1;
	/**
	 * Field type codes passed to setStripLayoutFieldType; typeBaseIndex is the offset added to
	 * headerFieldNames positions.
	 */
	public static int 	typeTable 			= 2;
	public static int 	typeReserved3 		= 3;
	public static int 	typeItemList	 	= 42;
	public static int 	typeNamedField 		= 43;
	public static int 	typeBaseIndex 		= 52;
	public static int 	typeReserved68 		= 68;
	public static int 	typeLine 			= 125;
	public static int 	typeReserved9		= 9;
	
	@Override
	public boolean export(ExportContext context)
	{
		try
		{
			long lHandle = 0;
			
			//get the strip geometries from the project object
			StripLayout[] geometries = context.getProject().getStripDesigns().getSortedDesigns();
			int index = 0;			
			for(index = 0; index < geometries.length; index++) 
			{
				if(index >= maxStrips) break;
				
				// Each layout gets its own native handle, and all of that layout's settings and
				// fields are attached to it.
				lHandle = getNewStripLayoutHandle();				
				this.writeStripLayout(lHandle, geometries[index]);
				
				this.writeLayoutFields(lHandle, geometries[index]);
				log.info("Strip Layout Exported");				
			}			
			return true;
		}
		catch(Exception e)
		{
			log.error("Error in Strip Layout Export" + e);
			Tracer.trace("Error in Strip Layout Export");
			return false;
		}
	}
	
	/**
	 * Writes the layout-level settings: name, footer text, margins, strip size and orientation,
	 * header width, and the day break and header fonts.
	 */
	private final boolean writeStripLayout(long lHandle, StripLayout geometry)
	{	
		//encode the Strip Layout name
		String s = geometry.getLayoutName();
		if(s.length() > maxNameLength) s = s.substring(0, maxNameLength);
		byte[] b = MmsTextEncoder.encodeLatin(s);		
		this.setStripLayoutName(lHandle, b, b.length);		
		
		//end of day text
		b = MmsTextEncoder.encodeMarked(geometry.getFooterTemplate());		
		this.setStripLayoutDayBreakText(lHandle, b, b.length);
		
		//strip Layout paper settings
		this.setStripLayoutLeftMargin(lHandle, (short)SchedulerApp.getDocument().getSchedulePrintViewModel().getLeftOffset());
		this.setStripLayoutStripsSpace(lHandle, (short)SchedulerApp.getDocument().getSchedulePrintViewModel().getStripsSpace());
		this.setStripLayoutHorizontalStrip(lHandle, (geometry.getOrientation() == 1));
		//1 = horizontal strip
		if(geometry.getOrientation() == 1) 
		{
			this.setStripLayoutLength(lHandle, (short)Math.round(PageUnits.toPoints(geometry.getStripHeight())));
			this.setStripLayoutWidth(lHandle, (short)Math.round(PageUnits.toPoints(geometry.getStripWidth())));			
		}							
		else 
		{
			this.setStripLayoutWidth(lHandle, (short)Math.round(PageUnits.toPoints(geometry.getStripHeight())));			
			this.setStripLayoutLength(lHandle, (short)Math.round(PageUnits.toPoints(geometry.getStripWidth())));									
		}		
						
		// The same scaled resolution in points becomes headerOffset in writeLayoutFields for
		// orientation 0.
		this.setStripLayoutHeaderWidth(lHandle, (short)Math.round(PageUnits.toPoints(geometry.getScaledResolution())));
		
		//starting with day break text
		Font font = geometry.getDayBreakFont();
		
		// Size is rounded to whole points, and style is the AWT style bitmask (PLAIN 0, BOLD 1,
		// ITALIC 2) cast to short.
		this.setStripLayoutDayBreakFontIndex(lHandle, (short)MmsTextEncoder.getScheduleFontIndex(font.getName()));
		this.setStripLayoutDayBreakFontSize(lHandle, (short)Math.round(font.getSize()));
		this.setStripLayoutDayBreakFontStyle(lHandle, (short)font.getStyle());

		//day break text line alignment
		int type = geometry.getDayBreakAlignment();
		int alignment = alignLeft;
		if (type == 22) alignment = alignCenter;
		else if (type == 21) alignment = alignRight;
		this.setStripLayoutDayBreakAlignment(lHandle, (short)alignment);
		
		//strip header font
		font = geometry.getAreaFont();				
		this.setStripLayoutHeaderFontIndex(lHandle, (short)MmsTextEncoder.getScheduleFontIndex(font.getName()));
		this.setStripLayoutHeaderFontSize(lHandle, (short)Math.round(font.getSize()));
		this.setStripLayoutHeaderFontStyle(lHandle, (short)font.getStyle());	
		
		return true;
	}
	
	/**
	 * Sets the phase state and writes every body item, then every header item, for one layout; the
	 * results of the individual writers are not collected.
	 */
	private final boolean writeLayoutFields(long lHandle, StripLayout geometry)
	{
		//The Strip Layout fields in strip body order 
		ArrayList bodyFields = (ArrayList)geometry.getItems();
		//The Strip Layout fields in header order
		ArrayList headerFields = (ArrayList)geometry.getOtherItems();
		int index = 0;		
		CanvasShape shape = null;		
		DebugLog.log("          " + geometry.getLayoutName());
		
		this.layoutMode = geometry.getOrientation();
		this.headerOffset = 0;
		// Only orientation 0 uses an offset; resetting it to 0 first keeps a vertical layout's
		// offset from carrying into a later horizontal one.
		if (this.layoutMode == 0) 
		{
			//get the width of the header. this is used to adjust the left of each body item
			//when writing the strip's field collection
			this.headerOffset = (int)Math.round(PageUnits.toPoints(geometry.getScaledResolution()));
		}
		
		// Body items must be written before the phase flips, because newFieldHandle picks the body
		// or header handle from this flag.
		this.inHeaderPhase = false;
		//now loop through the strip items list			
		for(index = 0; index < bodyFields.size(); index++) 
		{			
			shape = (CanvasShape)bodyFields.get(index);
			this.writeField(lHandle, shape);
		}		
						
		//update the phase flag to tell the writeField method we're now in the
		//headerFields collection
		this.inHeaderPhase = true;
		
		//now loop through the strip header items list			
		for(index = 0; index < headerFields.size(); index++) 
		{			
			shape = (CanvasShape)headerFields.get(index);			
			this.writeField(lHandle, shape);
		}		
						
		return true;		
	}
	
	/**
	 * Dispatches on shape type: 0 writes a text label, 1 a data field, 2 and 3 a line; 4, 5 and
	 * any other type only return false.
	 */
	private final boolean writeField(long lHandle, CanvasShape item)
	{		
		try {
			int type = item.getType();
			switch (type)
			{
				case 0 : //we have a label
				{
					TextElement element = item.getEditor();
					String caption = (String)element.getFieldValue();
					return this.writeTextField(lHandle, element);
				}
				case 1 : //we have a field
				{
					TextElement element = item.getEditor();
					element.getFieldName();
					return this.writeFieldByType(lHandle, element);	
				}
				case 2 :
				case 3 : //we have a line
				{
					// Types 2 and 3 are cast to LineElement, so a shape of either type must be
					// one.
					return this.writeLineField(lHandle, (LineElement)item);						
				}
				case 4 : //we have a rectangle
				{
					DebugLog.log("Rectangle");
					break;					
				}
				case 5 : //we have an area divider
				{
					DebugLog.log("AreaDivider");
					break;					
				}
				default : break;				
			}
		}
		catch (SchedulerException ex) { return false;	}
		
		return false;
	}
	
	/**
	 * Dispatches on field type: 1 typed, 2 table, 3 linked, 5 subfield, 8 item list; any other
	 * type returns false without creating a field.
	 */
	private final boolean writeFieldByType(long lHandle, TextElement item)
	{
		try {
			int fieldType = item.getFieldType();			
			switch (fieldType) {				
				case 1 :
				{
					return this.writeTypedField(lHandle, item);					
				}
				case 2 :
				{
					return this.writeTableField(lHandle, item);
				}
				case 3 :
				{
					return this.writeLinkedField(lHandle, item);
				}
				case 5 :
				{
					return this.writeSubfield(lHandle, item);
				}
				case 8 :
				{
					return this.writeListField(lHandle, item);					
				}
				default: break;
			}
		}
		catch (SchedulerException ex) { return false;	}		
		return false;
	}
	
	/**
	 * Only SortedNameField items are written; any other item returns true with nothing written.
	 */
	private final boolean writeLinkedField(long lHandle, TextElement item)
	{		
		try {			
			item.getFieldName();			
			if (item instanceof SortedNameField) 
			{
				SortedNameField field = (SortedNameField)item;
				String sfieldName = field.getLabel();			
				// The category is found by the field's label, and its order number, which must be
				// at least 1, becomes the field's first value.
				Category category = SchedulerApp.getDocument().getCategories().findCategoryByName(sfieldName);
				if (category == null) 
				{
					return false;
				} 
				else
				{
					int index = category.getOrder();
					if (index < 1) return false;
					
					// The handle is created only after the category checks pass, so a missing
					// category leaves no empty field behind.
					lHandle = this.newFieldHandle(lHandle);
					this.setStripLayoutFieldType(lHandle, (short)typeNamedField);
					this.writeFieldAttributes(lHandle, item);
					this.setStripLayoutFieldFirst(lHandle, (short)index);
					this.setStripLayoutFieldLineWidth(lHandle, (short)1);
				}				
			}
			return true;
		}
		catch (SchedulerException ex) { return false;	}
	}
	
	/**
	 * Same category checks as writeLinkedField, but the category is found by property name and the
	 * field also carries prefix text and a format mode.
	 */
	private final boolean writeListField(long lHandle, TextElement item)
	{
		try {	
			item.getFieldName();			
			if (item instanceof ValueFormatElement) 
			{
				ValueFormatElement field = (ValueFormatElement)item;
				String sfieldName = field.getPropertyName();			
				Category category = SchedulerApp.getDocument().getCategories().findCategoryByName(sfieldName);
				if (category == null) 
				{
					return false;
				} 
				else
				{
					int index = category.getOrder();
					if (index < 1) return false;
					
					lHandle = this.newFieldHandle(lHandle);
					
					this.setStripLayoutFieldType(lHandle, (short)typeItemList);					
					this.writeFieldAttributes(lHandle, item);					
					this.setStripLayoutFieldFirst(lHandle, (short)index);					
					this.setStripLayoutFieldLineWidth(lHandle, (short)1);
					
					byte[] b = MmsTextEncoder.encodeMarked(field.getPrefix());			
					this.setStripLayoutFieldItemListText(lHandle, b, b.length);
					// The item count is the byte length of the encoded prefix, so a prefix that
					// encodes to 5 bytes gives a count of 5.
					this.setStripLayoutFieldItemsCount(lHandle, b.length);
					
					// The format mode is shifted down by one, so mode 1 is sent as 0.
					this.setStripLayoutElementSumFieldType(lHandle, (field.getFormatMode() - 1));
				}				
			}
			return true;
		}
		catch (SchedulerException ex) { return false;	}
	}
	
	/**
	 * Writes a table only for CategoryView items; any other item returns true with nothing written.
	 * As in writeLinkedField, the field handle is created only after the category check passes, so
	 * a missing category or an index below 1 leaves no field behind.
	 */
	private final boolean writeTableField(long lHandle, TextElement item)
	{
		item.getFieldName();
		if (item instanceof CategoryView) 
		{
			CategoryView field = (CategoryView)item;			
			
			//the table must be linked to a field category, its index goes to x1
			Category category = SchedulerApp.getDocument().getCategories().findCategoryByName(field.getCategoryName());
			if (category == null) 
			{
				return false;
			} 
			else
			{
				int index = category.getOrder();
				if (index < 1) return false;
				
				lHandle = this.newFieldHandle(lHandle);
				this.setStripLayoutFieldType(lHandle, (short)typeTable);
				this.writeFieldAttributes(lHandle, item);
				// This runs after writeFieldAttributes, so the category index is written to X1
				// after the alignment value that writeFieldAlignment wrote there.
				this.setStripLayoutFieldX1(lHandle, (short)index);
			} 
			
// Both branches above return or create the handle, so this is reached only after a field handle
// exists.
createStripListExtra(lHandle);
			//use the system platform ID to decide which magic key to use
			long magic;			
			if(PlatformUtils.isMac())  //Mac specific! 
			{				
				magic = magicCheckD;
			}
			else 
			{				
				magic = magicCheckB;
			}
			
			this.setStripLayoutFieldMagicCheck(lHandle, magic);  			
			// The column count is cast to char, a 16-bit unsigned value.
			this.setStripLayoutFieldNumColumns(lHandle, (char)field.getColumns());
			
			//watch out for -1 being sent in			
			int tableFlag = 0;
			// A line height of 0 or -1 writes no row height and leaves flagRowHeight clear.
			short flag = (short)field.getLineHeight();			
			if(flag != -1 && flag != 0)
			{	
				this.setStripLayoutFieldRowHeight(lHandle, flag);
				tableFlag += this.flagRowHeight;
			}			
			// Only -1 skips the split, so a split row of 0 is still written and sets flagSplit.
			flag = (short)field.getSplitRow();
			if(flag != -1)
			{	
				this.setStripLayoutFieldSplit(lHandle, flag);
				tableFlag += this.flagSplit;
			}	
			if(!field.hasBorders())
			{	
				tableFlag += this.flagSingleLine;
			}
			
			this.setStripLayoutTableFlag(lHandle, (char)tableFlag);			            						
			
			
			/*
				set the first and last cells' ID fields; an empty string
				is sent in when an ID is missing or too long
			*/
			String start = field.getFirstId();
			// An ID of "AB" is kept, while "ABCD" or null is sent as an empty string.
			if((start == null) || (start.length() > maxIdLength)) start = "";
			String end = field.getLastId();
			if((end == null) || (end.length() > maxIdLength)) end = "";
			byte[] b = MmsTextEncoder.encodeLatin(start);
			byte[] c = MmsTextEncoder.encodeLatin(end);
			this.setStripLayoutTableFirstID(lHandle, b, b.length);
			this.setStripLayoutTableLastID(lHandle, c, c.length);
							
			// The count of 1 matches the single entry in the ID list below.
			this.setStripLayoutFieldItemsCount(lHandle, 1);
			
			// Sent after writeFieldAttributes, so it follows the flags that writeFieldFlags
			// already passed to the same setter for this handle.
			this.setStripLayoutFieldFlags(lHandle, this.flagTableStyle);  //Important!
			//set the minimum ItemList data using an array of short int
					
			short[] idList = new short[1];
			idList[0] = 1024;
		
			this.setStripLayoutFieldIDList(lHandle, idList, idList.length);
		}
		
		return true;
	}
			
	/**
	 * Only ListTextElement items are written; the index from indexOfFieldName is used directly as
	 * the field type, and 0 means no match.
	 */
	private final boolean writeSubfield(long lHandle, TextElement item)
	{
		try {
			if (item instanceof ListTextElement) 
			{
				ListTextElement field = (ListTextElement)item;
				String s = field.getFieldName();				
				int index = this.indexOfFieldName(s);
				if (index <= 0) return false;			
					
				lHandle = this.newFieldHandle(lHandle);
				this.setStripLayoutFieldType(lHandle, (short)index);				
				this.writeFieldAttributes(lHandle, item);
			}				
			return true;
		}
		catch (SchedulerException ex) { return false;	}			
	}
	
	/**
	 * Like writeSubfield but for any TextElement; a name matching no table gives 0 and returns
	 * false before a handle is made.
	 */
	private final boolean writeTypedField(long lHandle, TextElement item)
	{
		try {
			int index = this.indexOfFieldName(item.getFieldName());
			if (index <= 0) return false;
			
			lHandle = this.newFieldHandle(lHandle);
			this.setStripLayoutFieldType(lHandle, (short)index);						
			this.writeFieldAttributes(lHandle, item);			
			return true;
		}
		catch (SchedulerException ex) { return false;	}	
	}
	
	/**
	 * An empty caption returns false before any handle is made; a null value throws a
	 * NullPointerException that this catch does not handle, so it reaches export's catch and stops
	 * the export.
	 */
	private final boolean writeTextField(long lHandle, TextElement item)
	{		
		try {
			String caption = (String)item.getFieldValue();
			if (caption.length() <= 0) return false;
			
			lHandle = this.newFieldHandle(lHandle);
			this.setStripLayoutFieldType(lHandle, (short)typeText);
			this.writeFieldAttributes(lHandle, item);
			
			byte[] b = MmsTextEncoder.encodeMarked(caption);							
			
			this.setStripLayoutFieldItemListText(lHandle, b, b.length);
			// The item count is the byte length of the encoded caption, not its character count.
			this.setStripLayoutFieldItemsCount(lHandle, b.length);
			return true;
		}
		catch (SchedulerException ex) { return false;	}
	}
	
	/**
	 * A horizontal line from (10, 20) with length 100 and width 0.4 gets thickness 0, clamped to
	 * 1, and bounds 10, 20, 110, 22; as a vertical line its bounds would be 10, 20, 12, 120.
	 */
	private final boolean writeLineField(long lHandle, LineElement line)
	{
		//get a new field
		//set the line start and end points
		//line type h or v
		//line kind		
		try {
			lHandle = this.newFieldHandle(lHandle);
			//get the start position points
			int left = (int)Math.round(line.getStartX());
			int top = (int)Math.round(line.getTop());
			//get the line thickness
			int kind = (int)Math.round(line.getLineWidth());
			if (kind < 1) kind = 1;
			if (kind > 3) kind = 3; 
			
			this.setStripLayoutFieldLeft(lHandle, (short)left);
			this.setStripLayoutFieldTop(lHandle, (short)top);			
			this.setStripLayoutFieldLineWidth(lHandle, (short)kind);
			
			int right, bottom;
			int length = (int)Math.round(line.getLength());
			if (line.getType() == 2) //horizontal line
			{
				right = left + length;
				bottom = top + 2;
			}
			else //vertical line
			{
				right = left + 2;
				bottom = top + length;
			}
			this.setStripLayoutFieldRight(lHandle, (short)right);
			this.setStripLayoutFieldBottom(lHandle, (short)bottom);
			this.setStripLayoutFieldType(lHandle, (short)typeLine);
			// Lines always carry flagLeftAligned | flagSpanning, that is 0x0010 | 0x0020 = 0x0030.
			this.setStripLayoutFieldFlags(lHandle, this.flagLeftAligned | this.flagSpanning);			
			
			return true;
		}
		catch (SchedulerException ex) { return false;	}		
	}
	
	/**
	 * Applies bounds, font, flags and alignment to the same field handle, in that order.
	 */
	private final boolean writeFieldAttributes(long lHandle, TextElement item)
	{
		try {
			this.writeFieldBounds(lHandle, item);			
			this.writeFieldFont(lHandle, item);
			this.writeFieldFlags(lHandle, item);
			this.writeFieldAlignment(lHandle, item);
			
			return true;
		}
		catch (SchedulerException ex) { return false;	}
	}
	
	/**
	 * A bordered italic field with nothing else set gives 0x0080 | 0x1000 = 0x1080; orientation 11
	 * or 12 adds flagRightAligned.
	 */
	private final boolean writeFieldFlags(long lHandle, TextElement field)
	{
		int flags = 0;
		flags = flags | (field.hasBorders() ? this.flagBorder : 0);
		flags = flags | (field.getFont().isItalic() ? this.flagItalic : 0);
		flags = flags | (field.isGrowable() ? this.flagWrapText : 0);
		flags = flags | (field.isBoxed() ? this.flagBoxed : 0);
		flags = flags | (field.isOpaque() ? this.flagShaded : 0);
		int alignment = field.getOrientation();
		if((alignment == 11) || (alignment == 12))
			flags = flags | this.flagRightAligned;
		
		// The width comes from the owning shape's bounds; a zero width adds flagHidden.
		if(field.getOwner().getBounds2().getWidth() == 0) //the field width actually = 0!
			flags = flags | this.flagHidden;
				
		this.setStripLayoutFieldFlags(lHandle, flags);				
		return true;
	}
	
	/**
	 * Maps align 20 to 0, 21 to 2 and 22 to 1, and any other value to 0, and writes the result to
	 * X1.
	 */
	private final boolean writeFieldAlignment(long lHandle, TextElement item)
	{
		try {
			int align = 0;
			int caliper = item.getAlign();
			switch(caliper)
			{
				case 20 : align = 0; break;
				case 21 : align = 2; break;
				case 22 : align = 1; break;
				default : break;
			}
			this.setStripLayoutFieldX1(lHandle, (short)align);
			
			return true;
		}
		catch (SchedulerException ex) { return false;	}
	}
	
	/**
	 * Uses the same font encoding as the layout-level fonts: the font index comes from the name,
	 * the size is rounded, and the style is the AWT bitmask.
	 */
	private final boolean writeFieldFont(long lHandle, TextElement item)
	{
		try {
			
			Font font = item.getFont();
			this.setStripLayoutFieldFontIndex(lHandle, (short)MmsTextEncoder.getScheduleFontIndex(font.getName()));
			this.setStripLayoutFieldFontSize(lHandle, (short)Math.round(font.getSize()));
			this.setStripLayoutFieldFontStyle(lHandle, (short)font.getStyle());
			return true;
		}
		catch (SchedulerException ex) { return false;	}	
	}
	
	/**
	 * Only TextBox items get bounds; for other shapes the bounds are left unwritten.
	 */
	private final boolean writeFieldBounds(long lHandle, TextElement field)
	{		
		CanvasShape item = field.getOwner(); 
		if(item instanceof TextBox)
		{
			TextBox caption = (TextBox)item;
			
			Rectangle2D rectangle = caption.getBounds2();
			
			int left = (int)Math.round(rectangle.getX());
			int top = (int)Math.round(rectangle.getY());
			
			// With headerOffset 72, a body item at x 100 and width 50 is sent as left 28 and right
			// 78; header items keep x 100.
			if (this.layoutMode == 0){	
			//for a portrait strip, the left must be shifted by the header width
			//must only apply for fields in the body though, not to those
			//appearing in the header itself
				if (this.inHeaderPhase == false) left = left - this.headerOffset;
			}
			
			// Right and bottom are computed after the shift, so the width and height are kept.
			int right = left + (int)Math.round(rectangle.getWidth());
			int bottom = top + (int)Math.round(rectangle.getHeight());
			
			this.setStripLayoutFieldLeft(lHandle, (short)left);
			this.setStripLayoutFieldTop(lHandle, (short)top);
			this.setStripLayoutFieldRight(lHandle, (short)right);
			this.setStripLayoutFieldBottom(lHandle, (short)bottom);										
		}
		return true;
	}

	/**
	 * Searches the three tables in order, comparing case-insensitively against the translated
	 * names, and returns the first code found, or 0 when nothing matches.
	 */
	private final int indexOfFieldName(String name)
	{
		int index = 0;
		//these field names are translated before comparing
		for(index = 0; index < headerFieldNames.length; index++)
		{
			String s = Messages.translate(headerFieldNames[index]);
			if(s.equalsIgnoreCase(name))
				return (this.typeBaseIndex + index);
		}		
		
		for(index = 0; index < legacyFieldCodes.length; index++)
		{
			String s = Messages.translate(legacyFieldCodes[index][1]);
			if (s.equalsIgnoreCase(name))
				return Integer.parseInt(legacyFieldCodes[index][0]);
		}
		
		for(index = 0; index < scheduleFieldCodes.length; index++)
		{
			String s = Messages.translate(scheduleFieldCodes[index][1]);
			if (s.equalsIgnoreCase(name))
				return Integer.parseInt(scheduleFieldCodes[index][0]);
		}
			
		return 0;
	}

	/**
	 * Picks a header or body field handle from inHeaderPhase; on a SchedulerException it returns
	 * 0, and the caller goes on writing to handle 0.
	 */
	private final long newFieldHandle(long lHandle) 
	{
		try {
			if (this.inHeaderPhase)
				return getNewStripLayoutHeaderFieldHandle(lHandle);
			else
				return getNewStripLayoutFieldHandle(lHandle);				
		}
		catch (SchedulerException ex) { }
		return 0;		
	}
	
	
	/**
	 * Returns the format's display name, "Strip Layouts", rather than a file suffix.
	 */
	@Override
	public String getExtension() {		
		return name;
	}
	

/**
 * Native methods are implemented outside Java; the layout setters take the handle from
 * getNewStripLayoutHandle.
 */
public native long getNewStripLayoutHandle(); 
public native void setStripLayoutName(long lStripHandle, byte[] bString, int length); 
public native void setStripLayoutDayBreakText(long lStripHandle, byte[] bText, int length); 
public native void setStripLayoutLeftMargin(long lStripHandle, short sLeftMargin); 
public native void setStripLayoutStripsSpace(long lStripHandle, short sSpace);
public native void setStripLayoutHorizontalStrip(long lStripHandle, boolean bFlag);
public native void addStripLayoutFlag(long lStripHandle, int iFlag);
public native void setStripLayoutWidth(long lStripHandle, short sWidth);
public native void setStripLayoutLength(long lStripHandle, short sLength);
public native void setStripLayoutHeaderWidth(long lStripHandle, short sWidth);
public native void setStripLayoutDayBreakFontIndex(long lStripHandle, short sIndex);
public native void setStripLayoutDayBreakFontSize(long lStripHandle, short sSize);
public native void setStripLayoutDayBreakFontStyle(long lStripHandle, short sStyle);
public native void setStripLayoutDayBreakAlignment(long lStripHandle, short sAlignment);
public native void setStripLayoutHeaderFontIndex(long lStripHandle, short sIndex);
public native void setStripLayoutHeaderFontSize(long lStripHandle, short sSize);
public native void setStripLayoutHeaderFontStyle(long lStripHandle, short sStyle);
/**
 * The field setters below take a handle returned by one of these two methods, and each is given
 * the layout handle.
 */
public native long getNewStripLayoutFieldHandle(long lStripHandle);
public native long getNewStripLayoutHeaderFieldHandle(long lStripHandle);
public native void createStripListExtra(long lFieldHandle);
public native void delteLastStripLayoutField(long lStripHandle);
public native void delteLastStripLayoutHeaderField(long lStripHandle);
public native void setStripLayoutFieldLeft(long lStripFieldHandle, short sLeft);
public native void setStripLayoutFieldTop(long lStripFieldHandle, short sTop);
public native void setStripLayoutFieldRight(long lStripFieldHandle, short sRight);
public native void setStripLayoutFieldBottom(long lStripFieldHandle, short sBottom);
public native void setStripLayoutFieldSplit(long lStripFieldHandle, int iSplit);
public native void setStripLayoutFieldItemsCount(long lStripFieldHandle, int iCount);
public native void setStripLayoutFieldFlags(long lStripFieldHandle, int iFlags);
public native void setStripLayoutFieldType(long lStripFieldHandle, short sType);
public native void setStripLayoutFieldX1(long lStripFieldHandle, short sX1);
public native void setStripLayoutFieldLineWidth(long lStripFieldHandle, short sLineWidth);
public native void setStripLayoutFieldFirst(long lStripFieldHandle, short sFirst);
public native void setStripLayoutFieldLast(long lStripFieldHandle, short sLast);
public native void setStripLayoutFieldRows(long lStripFieldHandle, short sRows);
public native void setStripLayoutFieldRowHeight(long lStripFieldHandle, short sHeight);
public native void setStripLayoutFieldFontIndex(long lStripFieldHandle, short sIndex);
public native void setStripLayoutFieldFontSize(long lStripFieldHandle, short sSize);
public native void setStripLayoutFieldFontStyle(long lStripFieldHandle, short sStyle);
public native void setStripLayoutFieldItemListText(long lStripFieldHandle, byte[] bString, int length);
public native void setStripLayoutFieldMagicCheck(long lStripFieldHandle, long lMagic);
public native void setStripLayoutFieldNumColumns(long lStripFieldHandle, char cColumns);
public native void setStripLayoutElementSumFieldType(long lStripFieldHandle, int iType);
public native void setStripLayoutTableFlag(long lStripFieldHandle, char cFlags);
public native void setStripLayoutTableFirstID(long lStripFieldHandle, byte[] bString, int length);
public native void setStripLayoutTableLastID(long lStripFieldHandle, byte[] bString, int length);
public native void setStripLayoutFieldIDList(long lStripFieldHandle, short[] bString, int length);

}
