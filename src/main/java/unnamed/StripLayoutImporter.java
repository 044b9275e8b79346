/*
 * Converts strip board layouts into a dom4j tree rooted at StripBoardLayoutMgr, reading them
 * through unqualified handle-based getters. The tree holds one StripBoardLayout per source layout
 * plus a preferences block that names the active layout. buildLayoutMgr is the entry point: it
 * loads category names first, then asks the build methods for each layout's strip body, header,
 * default font, day break and banner elements. buildField dispatches each field handle by its
 * numeric type to an element builder; these builders share applyFieldAttributes for geometry and
 * flags and buildFieldFont for the font child. Positions and sizes arrive in source page units and
 * are written in inches through PageUnits.toInches. The categoryNames array is shared state that
 * must be filled before category fields are built, and the category builders fall back to a
 * default list when it is still null.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class StripLayoutImporter extends MMSToEPS
{
	/**
	 * Logger obtained in the static initializer; it stays null if that lookup throws
	 * StripLayoutException.
	 */
	private static LogService.Log log;
	/**
	 * Label passed to Tracer.traceLabeled when buildLayoutMgr fails.
	 */
	public static final String MODULE_NAME = "ImportStripLayouts";
	/**
	 * Layout manager instance fetched in the static initializer; it stays null if that lookup
	 * threw.
	 */
	public static StripBoardLayoutMgr context;

	/**
	 * Production Property IDs
	 * 0  = Picture Title
	 * 1  = Prod No.
	 * 2  = Company
	 * 3  = Director
	 * 4  = Producer
	 * 5  = UPM
	 * 6  = Asst Director
	 * 7  = Art Director
	 * 8  = Set Dresser
	 * 9  = Script Dated
	 * 10 = Prepared By
	 * 11 = Timing
	 * 12 = Episode No.
	 * 13 = Misc 1
	 * 14 = Misc 2
	 * 15 = Misc 3
	 * 16 = Misc 4
	 */
	private String[] productionPropertyNames = {"PictureTitle","ProdNo","Company","Director",
			"Producer","Upm","AsstDirector","ArtDirector","SetDresser","ScriptDated",
			"PreparedBy","Timing","EpisodeNo","Misc1","Misc2","Misc3","Misc4"};
	
	/**
	 * Strip field types like 10 for the location field.
	 * The second item in the inner array is the FieldName value of the BDSField
	 * built for the field.  Some fields such as the IDLIST, CATEGORYLIST,
	 * and COUNT fields have unique field definitions and are processed elsewhere.
	 */
	private String[][] propertyFieldMap =
	{
		{"6",  "DN"},
		{"8",  "IE"},
		{"10", "LOCATION"},
		{"11", "NUM_SCRIPT_PAGES"},
		{"14", "SCENES"},
		{"15", "SCRIPT_DAY"},
		{"16", "SCRIPT_PAGES"},
		{"17", "SEQUENCE"},
		{"18", "SET"},
		{"19", "SHEET_NUMBER"},
		{"21", "SYNOPSIS"}
	};

	
	/**
	 * Strip field types like 4 for the current strip field.
	 * The second item in the inner array is the Function value of the
	 * FunctionField built for the field.
	 */
	private String[][] functionFieldMap =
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
	 * Category names indexed by category index, in 40 slots. The array is null until
	 * loadCategoryNames or useDefaultCategoryNames runs, and a blank string marks a category with
	 * no usable name.
	 */
	private String[] categoryNames;

	/**
	 * Alignment codes read from the day break and banner settings and mapped by toJustification: 1
	 * is left, 2 is center and 3 is right. Field justification in applyFieldAttributes uses a
	 * separate 0-based code.
	 */
	public static final int ALIGN_LEFT2 = 1;
	public static final int ALIGN_CENTER2 = 2;
	public static final int ALIGN_RIGHT2 = 3;		
	/**
	 * Field type codes dispatched in buildField. Production info types 52 through 68 map in order
	 * onto the 17 entries of productionPropertyNames, so type 55 selects index 3, Director.
	 */
	public static final int TYPE_CATEGORY_COUNT = 42;
	public static final int TYPE_ID_LIST = 43;
	public static final int TYPE_PRODUCTION_INFO_FIRST = 52;
	public static final int TYPE_PRODUCTION_INFO_LAST = 68;
	public static final int TYPE_LINE = 125;
	/**
	 * Type 9 is the combined set field; buildField names it SET2, and the strip and header
	 * builders split it into IE, SET and DN fields.
	 */
	public static final int TYPE_SET_FIELD = 9;

	public StripLayoutImporter()
	{
		// ctor intentionally empty
	}
	
	/**
	 * Builds the whole layout manager tree. Any exception during the build is logged and traced,
	 * and the method then returns null instead of a partial tree, so callers must handle a null
	 * result.
	 */
	public Element buildLayoutMgr()
	{
		Element root = null;
		Element elementLayout = null;
		Element layout = null;
		Element pageFormat = null;
		Element paper = null;
		Element prefs = null;
		Element propertyList = null;
		Element property = null;
		String[] stripNames;
		String stripName;
		long stripHandle;
		int[] suffix;
		int suffixNoname;
		String sfx;
		String activeName;
		int idxActive;
		int i;
		int m;
		int total;
		double width_in;
		double length_in;
		String attribute_orientation;
		boolean horizontal;
		
		try
		{
			// Must run before any field is built, because the category table, count and ID list
			// builders index categoryNames.
			loadCategoryNames();

			root = DocumentHelper.createElement( "StripBoardLayoutMgr" );
			{
				elementLayout = DocumentHelper.createElement( "StripBoardLayouts" );
				{
					// stripNames holds only the distinct names seen so far, filled up to index m.
					// suffix[j] counts how many later layouts have collided with stripNames[j].
					total = getTotalStripLayout();
					stripNames = new String[total];
					for(i=0; i<stripNames.length; i++)
					{
						stripNames[i] = "";
					}
					suffix = new int[total];
					suffixNoname = 0;
					m = 0;
					for(i=0; i<total; i++)
					{
						layout = DocumentHelper.createElement( "StripBoardLayout" );

						// Name
						stripHandle = getStripLayoutHandle( i );
						stripName = stripControlChars( getStripLayoutName( stripHandle ) );
						// Unnamed layouts become NONAME-01, NONAME-02 and so on. The counter is
						// padded to two digits only below 10, so the tenth is NONAME-10 and the
						// hundredth is NONAME-100.
						if( stripName.length() == 0 )
						{
							// Generate a unique name for this strip layout
							suffixNoname++;
							sfx = Integer.toString( suffixNoname );
							if( sfx.length() < 2 )
							{
								sfx = "0" + sfx;
							}
							stripName = "NONAME-" + sfx;
						}

						int j;
						// A duplicate is matched case-insensitively against the first occurrence
						// and takes that occurrence's next counter. Three layouts named Main, main
						// and Main come out as Main, main-01 and Main-02. The suffixed names are
						// not stored in stripNames.
						for(j=0; j<m; j++)
						{
							if( stripName.equalsIgnoreCase( stripNames[j] ) )
							{
								// Generate a unique name for strip layout
								suffix[j]++;
								sfx = Integer.toString( suffix[j] );
								if( sfx.length() < 2 )
								{
									sfx = "0" + sfx;
								}
								stripName = stripName + "-" + sfx;
								break;
							}
						}
						// j reaches m only when the loop found no match, so only new names are
						// recorded.
						if( !(j < m) )
						{
							stripNames[m++] = stripName;
						}
						
						layout.addAttribute( "Name", stripName );
						
						// StripOrientation
						horizontal = isHorizontalStrip( stripHandle );
						attribute_orientation = horizontal ? "HORIZONTAL" : "VERTICAL";
						layout.addAttribute( "StripOrientation", attribute_orientation );
						
						// StripLength and StripWidth in inches, swapped for horizontal strips
						width_in = PageUnits.toInches( getStripLayoutWidth( stripHandle ) );
						length_in = PageUnits.toInches( getStripLayoutLength( stripHandle ) );
						// For horizontal strips the source width is written as StripLength and the
						// source length as StripWidth; vertical strips keep both as read.
						if( horizontal )
						{
							layout.addAttribute( "StripLength", Double.toString( width_in ) );
							layout.addAttribute( "StripWidth", Double.toString( length_in ) );
						}
						else
						{
							layout.addAttribute( "StripWidth", Double.toString( width_in ) );
							layout.addAttribute( "StripLength", Double.toString( length_in ) );
						}
						
						// PageFormat element
						pageFormat = DocumentHelper.createElement( "PageFormat" );
						pageFormat.addAttribute( "Orientation", "PORTRAIT" );
						paper = DocumentHelper.createElement( "Paper" );
						paper.addAttribute( "Width", "8.5" );
						paper.addAttribute( "Height", "11.0" );
						paper.addAttribute( "PrintableRect", "0.25,0.25,8.0,10.5" );
						pageFormat.add( paper );
						layout.add( pageFormat );
						
						// Strip Layout
						layout.add( buildStripLayout( stripHandle ) );
						
						// Header Layout
						if( !horizontal )
						{
							layout.add( buildHeaderLayout( stripHandle ) );
						}
						else
						{
							Element header = DocumentHelper.createElement( "StripBoardHeaderLayout" );
							header.addAttribute( "Width", "0.0" );
							layout.add( header );
						}
						
						// Default
						layout.add( buildDefault( stripHandle ) );
						
						// Day Break
						layout.add( buildDayBreak( stripHandle ) );
						
						// Banner
						layout.add( buildBanner( stripHandle ) );

						elementLayout.add( layout );
					}
				}
				root.add( elementLayout );

				prefs = DocumentHelper.createElement( "StripBoardLayoutMgrPreferences" );
				{
					propertyList = DocumentHelper.createElement( "PropertyList" );
					{
						property = DocumentHelper.createElement( "Property" );
						{
							property.addAttribute( "Name", "ActiveStripBoardLayout" );
							// The active layout is stored by name, and an index outside 0 to
							// total-1 leaves the value empty. The name is the control-stripped
							// source name, without the NONAME names or numeric suffixes generated
							// above.
							idxActive = getCurrentStripFormat();
							activeName = "";
							if( idxActive >= 0 && idxActive < total )
							{
								activeName = stripControlChars( getStripLayoutName( getStripLayoutHandle( idxActive ) ) );
							}
							property.addAttribute( "Value", activeName );
						}
						propertyList.add( property );
					}
					prefs.add( propertyList );
				}
				root.add( prefs );
			}
			
			log.info(" Strip layout imported ");
		}
		catch( Exception e )
		{
			log.error("Error in importing strip layout " + e.getMessage());
			Tracer.traceLabeled( MODULE_NAME, e.getMessage() );
			root = null;
		}
		return( root );
	}
	
	public Element createDefault( long strip_layout_id_handle )
	{
		// Public wrapper: an StripLayoutException becomes a null result.
		try{return( buildDefault( strip_layout_id_handle ) );}catch( StripLayoutException e ){return null;}
	}

	/**
	 * Builds the default text style for a layout. Justification is always LEFT, and the font comes
	 * from the layout's header font settings. A StripLayoutException yields null.
	 */
	private final Element buildDefault( long strip_layout_id_handle )
	{
		Element defaultElement = null;
		Element font_element = null;
		int justify = ALIGN_LEFT2;
		String font_name = null;
		int font_size = 0;
		int font_style = 0;
		
		try
		{
			defaultElement = DocumentHelper.createElement( "StripBoardDefault" );
			defaultElement.addAttribute( "TextJustification",
				toJustification( justify ) );
				
			// The header font index is turned into a name through getFontName, the same lookup
			// used for the day strip and field fonts.
			font_name = getFontName(  getHeaderFontIndex( strip_layout_id_handle ) );
			font_size = getHeaderFontSize( strip_layout_id_handle );
			font_style = getHeaderFontStyle( strip_layout_id_handle );
			
			font_element = createFontElement( font_name, font_size, font_style );

			defaultElement.add( font_element );
		}
		catch( StripLayoutException e )
		{
			defaultElement = null;
		}
		
		return( defaultElement );
	}
	
	/**
	 * Same null-on-StripLayoutException wrapping as createDefault, applied to the day break
	 * element.
	 */
	public Element createDayBreak( long strip_layout_id_handle )
	{
		try{return( buildDayBreak( strip_layout_id_handle ) );}catch( StripLayoutException e ){return null;}
	}
	
	/**
	 * Builds the day break strip element from the layout's day strip alignment, font and text.
	 */
	private final Element buildDayBreak( long strip_layout_id_handle )
	{
		Element dayBreak = DocumentHelper.createElement( "DayBreakStripLayout" );
		Element font_element = null;
		
		// Day Break Align 1=left, 2=center (default), 3=right
		int dayBreakAlign = getDayStripAlign( strip_layout_id_handle );
		// Codes outside 1 to 3, such as 0 or -1, fall back to center.
		if( dayBreakAlign < ALIGN_LEFT2 || dayBreakAlign > ALIGN_RIGHT2 )
		{
			dayBreakAlign = ALIGN_CENTER2;
		}
		dayBreak.addAttribute( "TextJustification",
			toJustification( dayBreakAlign ) );
		
		String font_name = getFontName(  getDayStripFontIndex( strip_layout_id_handle ) );
		int font_size = getDayStripFontSize( strip_layout_id_handle );
		int font_style = getDayStripFontStyle( strip_layout_id_handle );
		font_element = createFontElement( font_name, font_size, font_style );
		dayBreak.add( font_element );

		// The stored text is decoded first, then invalid characters are replaced, and then control
		// characters are stripped before the text becomes an attribute value.
		String dayBreakText = replaceInvalidChars( decodeString( getDayStripText( strip_layout_id_handle ) ) );
		dayBreakText = stripControlChars( dayBreakText );
		dayBreak.addAttribute( "DayBreakText", dayBreakText );
		
		return( dayBreak );
	}
	
	public Element createBanner( long strip_layout_id_handle )
	{
		try{return( buildBanner( strip_layout_id_handle ) );}catch( StripLayoutException e ){return null;}
	}
	
	/**
	 * Builds the banner strip element. It reads the same day strip alignment and font as
	 * buildDayBreak, so the two elements differ in tag name and in the banner carrying no text.
	 */
	private final Element buildBanner( long strip_layout_id_handle )
	{
		Element banner	= DocumentHelper.createElement( "BannerStripLayout" );
		
		// Banner Align 1=left, 2=center (default), 3=right
		int bannerAlign = getDayStripAlign( strip_layout_id_handle );
		if( bannerAlign < ALIGN_LEFT2 || bannerAlign > ALIGN_RIGHT2 )
		{
			bannerAlign = ALIGN_CENTER2;
		}
		banner.addAttribute( "TextJustification",
			toJustification( bannerAlign ) );

		String font_name = getFontName(  getDayStripFontIndex( strip_layout_id_handle ) );
		int font_size = getDayStripFontSize( strip_layout_id_handle );
		int font_style = getDayStripFontStyle( strip_layout_id_handle );
		Element font_element = createFontElement( font_name, font_size, font_style );
		banner.add( font_element );
		
		return( banner );
	}
	
	/**
	 * Maps the 1-based alignment codes to justification names. Any value other than 2 or 3,
	 * including 1, 0 or a negative number, yields LEFT.
	 */
	private final String toJustification( int justify_code )
	{
		String result = "LEFT";
		if( justify_code == ALIGN_CENTER2 )
		{
			result = "CENTER";
		}
		else if( justify_code == ALIGN_RIGHT2 )
		{
			result = "RIGHT";
		}
		
		return( result );
	}

	/**
	 * Builds the strip body with one shape per field handle, in handle order. A combined set field
	 * is expanded in place, so it adds three shapes where any other field adds one.
	 */
	private final Element buildStripLayout( long stripLayoutHandle )
	{
		Element element = DocumentHelper.createElement( "BDSStripLayout" );
		Element layout = DocumentHelper.createElement( "Layout" );
		{
			Element shapes = DocumentHelper.createElement( "Shapes" );
			int total = getStripLayoutFieldCount( stripLayoutHandle );
			// Create fields and add them to shapes
			for( int i=0; i<total; i++ )
			{
				Element field = buildField( stripLayoutHandle, getStripLayoutFieldHandle( stripLayoutHandle, i ) );
				// Null means the field type was not recognised or its builder failed; such a field
				// is dropped without any message.
				if( field != null )
				{
					String fieldName = field.attributeValue("FieldName");
					
					// Replace <SetField> with three fields (<IE>, <SET>, <DN>)
					if( fieldName != null && fieldName.compareToIgnoreCase( "SET2" ) == 0 )
					{
						ArrayList vec = splitSet2Field(field);
						for( int j=0; j<vec.size(); j++ )
						{
							shapes.add( (Element)vec.get(j) );
						}
					}
					else
					{
						shapes.add( field );
					}
				}
			}
			layout.add( shapes );
		}
		element.add( layout );
		
		return( element );
	}
	
	/**
	 * Lets outside code build one header; null covers a failed read of the header width or fields.
	 */
	public Element createHeaderLayout( long stripLayoutHandle )
	{
		try{return( buildHeaderLayout( stripLayoutHandle ) );}catch( StripLayoutException e ){return null;}
	}
	
	/**
	 * Builds the header of a vertical strip: its width in inches plus the header fields, which are
	 * processed the same way as the body fields in buildStripLayout. A StripLayoutException yields
	 * null instead of a partial header.
	 */
	private final Element buildHeaderLayout( long stripLayoutHandle )
	{
		Element element = null;
		Element shapes = null;
		Element layout = null;
		Element field = null;
		double header_width;
		
		try
		{
			element = DocumentHelper.createElement( "StripBoardHeaderLayout" );
			
			header_width = PageUnits.toInches( getHeaderWidth( stripLayoutHandle ) );
			element.addAttribute( "Width", Double.toString( header_width ) );

			layout = DocumentHelper.createElement( "Layout" );
			{
				shapes = DocumentHelper.createElement( "Shapes" );
				int total = getStripLayoutHeaderFieldCount( stripLayoutHandle );
				for( int i=0; i<total; i++ )
				{
					// Create fields and add them to shapes
					field = buildField( stripLayoutHandle, getStripLayoutHeaderFieldHandle( stripLayoutHandle, i ) );
					if( field != null )
					{
						String fieldName = field.attributeValue("FieldName");
						
						// Replace <SetField> with three fields (<IE>, <SET>, <DN>)
						if( fieldName != null && fieldName.compareToIgnoreCase( "SET2" ) == 0 )
						{
							ArrayList vec = splitSet2Field(field);
							for( int j=0; j<vec.size(); j++ )
							{
								shapes.add( (Element)vec.get(j) );
							}
						}
						else
						{
							shapes.add( field );
						}
					}
				}
				layout.add( shapes );
			}
			element.add( layout );
		}
		catch( StripLayoutException e )
		{
			element = null;
		}

		return( element );
	}

	/**
	 * Splits one SET2 field into three copies that share the original attributes and font, giving
	 * each copy a part of the bounding rectangle. The returned list is always ordered IE, SET, DN,
	 * whatever the geometry.
	 */
	private final ArrayList splitSet2Field(Element set_field)
	{
		Element ie = set_field.createCopy();
		Element set = set_field.createCopy();
		Element dn = set_field.createCopy();
		
		String boundingRect = set_field.attributeValue("BoundingRect");
		String[] parts = boundingRect.split(",");
		ArrayList vec = new ArrayList();
		
		// A rectangle that does not have exactly four comma-separated parts is left alone, and the
		// original SET2 field is returned as the only entry.
		if( parts.length != 4 )
		{
			vec.add( set_field );
			return( vec );
		}
		
		double left = Double.parseDouble( parts[0] );
		double top = Double.parseDouble( parts[1] );
		double wid = Double.parseDouble( parts[2] );
		double hgt = Double.parseDouble( parts[3] );
		
		// Along the longer side the parts get 15%, 70% and 15%, with a 0.02 gap between
		// neighbours. The middle part gives up 0.04 so the total still fits. For left=1.0 and
		// wid=2.0, IE spans 1.0 to 1.3, SET spans 1.32 to 2.68, and DN spans 2.70 to 3.0.
		if( wid > hgt )
		{
			// Wider than tall: split across the width.
			
			// ie
			double wid_dn = wid*15/100;
			ie.addAttribute( "BoundingRect", formatBoundingRect( left,top,wid_dn,hgt ) );
			left+=wid_dn+0.02; wid_dn=wid*70/100-0.04; // account for the gap between fields
			
			// set
			set.addAttribute( "BoundingRect", formatBoundingRect( left,top,wid_dn,hgt ) );
			left+=wid_dn+0.02; wid_dn=wid*15/100; // account for the gap between fields
			
			// dn
			dn.addAttribute( "BoundingRect", formatBoundingRect( left,top,wid_dn,hgt ) );
		}
		else
		{
			// Split across the height.
			
			// dn
			double hgt_dn = hgt*15/100;
			// A rectangle whose height is equal to or greater than its width is split top to
			// bottom in the order DN, SET, IE. This is the reverse of the left-to-right order used
			// for wide rectangles, with the same 15/70/15 split and gaps.
			dn.addAttribute( "BoundingRect", formatBoundingRect( left,top,wid,hgt_dn ) );
			top+=hgt_dn+0.02; hgt_dn=hgt*70/100-0.04; // account for the gap between fields
			
			// set
			set.addAttribute( "BoundingRect", formatBoundingRect( left,top,wid,hgt_dn ) );
			top+=hgt_dn+0.02; hgt_dn=hgt*15/100; // account for the gap between fields
			
			// ie
			ie.addAttribute( "BoundingRect", formatBoundingRect( left,top,wid,hgt_dn ) );
		}
		
		// The copies keep every other attribute of the SET2 field, so they differ only in
		// BoundingRect and FieldName.
		ie.addAttribute("FieldName","IE");
		set.addAttribute("FieldName","SET");
		dn.addAttribute("FieldName","DN");
		
		vec.add(ie);
		vec.add(set);
		vec.add(dn);
		
		return(vec);
	}

	/**
	 * Joins the four values as left,top,width,height, the same order that applyFieldAttributes
	 * writes.
	 */
	private final String formatBoundingRect( double left, double top, double width, double height )
	{
		String rect = null;
		
		try
		{
			rect = Double.toString( left );
			rect += "," + Double.toString( top );
			rect += "," + Double.toString( width );
			rect += "," + Double.toString( height );
		}
		catch( StripLayoutException e )
		{
			rect = null;
		}
		
		return( rect );
	}
	
	/**
	 * Lets outside code build a single field; null covers both an unrecognised type and a failed
	 * build.
	 */
	public Element createField( long stripLayoutHandle, long fieldHandle )
	{
		try{return( buildField( stripLayoutHandle, fieldHandle ) );}catch( StripLayoutException e ){return null;}
	}
	
	/**
	 * Chooses the element builder from the field's numeric type. It returns null for an
	 * unrecognised type or when a builder throws StripLayoutException, and callers drop null
	 * fields.
	 */
	private final Element buildField( long stripLayoutHandle, long fieldHandle )
	{
		Element element = null;
		int type;
		
		try
		{
			type = getStripLayoutFieldType( fieldHandle );
			if( type == 1 )
			{
				element = buildStaticText( stripLayoutHandle, fieldHandle );
			}
			else if( type == TYPE_LINE )
			{
				element = buildLine( stripLayoutHandle, fieldHandle );
			}
			else if( type == 2 )
			{
				element = buildCategoryTableField( stripLayoutHandle, fieldHandle );
			}
			else if( type == TYPE_CATEGORY_COUNT )
			{
				element = buildCategoryCountField( stripLayoutHandle, fieldHandle );
			}
			else if( type == TYPE_ID_LIST )
			{
				element = buildIdListField( stripLayoutHandle, fieldHandle );
			}
			else if( type >= TYPE_PRODUCTION_INFO_FIRST && type <= TYPE_PRODUCTION_INFO_LAST )
			{
				element = buildProductionInfoField( stripLayoutHandle, fieldHandle,
					productionPropertyNames[type - TYPE_PRODUCTION_INFO_FIRST] );
			}
			else
			{
				int i;
				boolean bResolved = false;
				
				// Types not handled above are looked up first in propertyFieldMap, giving a
				// BDSField, and then in functionFieldMap, giving a FunctionField. The first
				// matching row wins. The type is compared as a decimal string, so type 10 matches
				// "10" and yields LOCATION.
				for( i=0; i<propertyFieldMap.length; i++ )
				{
					if( Integer.toString(type).equalsIgnoreCase(propertyFieldMap[i][0]) )
					{
						element = buildBdsField(stripLayoutHandle,fieldHandle,propertyFieldMap[i][1]);
						bResolved = true;
						break;
					}
				}
				if( !bResolved )
				{
					for( i=0; i<functionFieldMap.length; i++ )
					{
						if( Integer.toString(type).equalsIgnoreCase(functionFieldMap[i][0]) )
						{
							element = buildFunctionField(stripLayoutHandle,fieldHandle,functionFieldMap[i][1]);
							bResolved = true;
							break;
						}
					}
				}
				if( !bResolved )
				{
					// Type 9 is in neither map; it becomes a SET2 BDSField that the callers split.
					// Any other remaining type, such as 3, yields null.
					if (type == TYPE_SET_FIELD)
					{
						element = buildBdsField(stripLayoutHandle,fieldHandle,"SET2");
					}
					else
					{
						element = null;
					}
				}
			}
		}
		catch( StripLayoutException e )
		{
			element = null;
		}
		
		return( element );
	}

	/**
	 * Builds a data-bound field whose FieldName names the value shown, taking geometry and flags
	 * from applyFieldAttributes and the font child from buildFieldFont. The ProductionInfoField
	 * and FunctionField builders below have the same shape and differ only in tag and naming
	 * attribute.
	 */
	private final Element buildBdsField( long stripLayoutHandle, long fieldHandle, String field_name )
	{
		Element element = null;
		
		try
		{
			element = DocumentHelper.createElement( "BDSField" );
			
			applyFieldAttributes( element, stripLayoutHandle, fieldHandle );
			
			element.addAttribute( "FieldName", field_name );
			
			element.add( buildFieldFont( fieldHandle ) );
		}
		catch( StripLayoutException e )
		{
			element = null;
		}
		
		return( element );
	}
	
	/**
	 * PropertyName is the entry of productionPropertyNames that buildField picked from the type
	 * code.
	 */
	private final Element buildProductionInfoField( long stripLayoutHandle, long fieldHandle, String property_name )
	{
		Element element = null;
		
		try
		{
			element = DocumentHelper.createElement( "ProductionInfoField" );
			
			applyFieldAttributes( element, stripLayoutHandle, fieldHandle );
			
			element.addAttribute( "PropertyName", property_name );
			
			element.add( buildFieldFont( fieldHandle ) );
		}
		catch( StripLayoutException e )
		{
			element = null;
		}
		
		return( element );
	}
	
	/**
	 * Function holds the name from functionFieldMap, such as PAGE_NUMBER for type 13.
	 */
	private final Element buildFunctionField( long stripLayoutHandle, long fieldHandle, String function )
	{
		Element element = null;
		
		try
		{
			element = DocumentHelper.createElement( "FunctionField" );
			
			applyFieldAttributes( element, stripLayoutHandle, fieldHandle );
			
			element.addAttribute( "Function", function );
			
			element.add( buildFieldFont( fieldHandle ) );
		}
		catch( StripLayoutException e )
		{
			element = null;
		}
		
		return( element );
	}
	
	/**
	 * Builds a fixed text field. Its text goes through the same decode, replace and strip steps as
	 * the day break text.
	 */
	private final Element buildStaticText( long stripLayoutHandle, long fieldHandle )
	{
		Element element = null;
		
		try
		{
			element = DocumentHelper.createElement( "StaticText" );
			
			applyFieldAttributes( element, stripLayoutHandle, fieldHandle );
			
			String staticText = replaceInvalidChars( decodeString( getStaticText( fieldHandle ) ) );
			staticText = stripControlChars( staticText );
			element.addAttribute( "Text", staticText );
			
			element.add( buildFieldFont( fieldHandle ) );
		}
		catch( StripLayoutException e )
		{
			element = null;
		}
		
		return( element );
	}

	/**
	 * Builds a count field for one category. The category index read from the field selects the
	 * name, so categoryNames must already have an entry at that index; the defaults are loaded
	 * only when the array is still null.
	 */
	private final Element buildCategoryCountField( long stripLayoutHandle, long categoryCountHandle )
	{
		Element categoryResults = null;
		int element_sum_field_type;
		int category;
		
		if( categoryNames == null )
		{
			useDefaultCategoryNames();
		}
		
		categoryResults = DocumentHelper.createElement( "BDSCategoryElementsOccurrenceCountField" );
		
		applyFieldAttributes( categoryResults, stripLayoutHandle, categoryCountHandle );
		
		category = getIDListCategoryIndex( categoryCountHandle );
		categoryResults.addAttribute( "CategoryName", categoryNames[category] );
		
		String list = stripControlChars( getItemListText( categoryCountHandle ) );
		
		// A stored type of 0 is written as "1", and 2 is written as "3".
		element_sum_field_type = getElementSumFieldType( categoryCountHandle );
		// Zero based element sum type written as a one based value
		categoryResults.addAttribute( "Type", Integer.toString( ( element_sum_field_type + 1 ) ) );
		
		categoryResults.addAttribute( "Text", list );
		
		// Suppress is written as 1 for every count field.
		categoryResults.addAttribute( "Suppress", Integer.toString( 1 ) );
		
		categoryResults.add( buildFieldFont( categoryCountHandle ) );
		
		return( categoryResults );
	}
	
	/**
	 * Builds the element ID list field. The loop always makes two passes, and each pass rebuilds
	 * the element from scratch, so the returned element is the one built in the second pass. A
	 * NullPointerException, such as one from indexing a null categoryNames, loads the default
	 * names before the next pass. Other exceptions are only printed, and whatever was added before
	 * the throw stays on that pass's element.
	 */
	private final Element buildIdListField( long stripLayoutHandle, long listCategoryHandle )
	{
		Element categoryResults = DocumentHelper.createElement( "BDSElementsIDListField" );
		int category;
		int count = 0;
		int attempt_count=2;
		
		// A second attempt is made after falling back to the default category names
		do
		{
			try
			{
				categoryResults = DocumentHelper.createElement( "BDSElementsIDListField" );
				applyFieldAttributes( categoryResults, stripLayoutHandle, listCategoryHandle );
				categoryResults.addAttribute( "FieldName", ReportColumns.ID_LIST_LABEL );
				categoryResults.add( buildFieldFont( listCategoryHandle ) );
				category = getIDListCategoryIndex( listCategoryHandle );
				categoryResults.addAttribute( "CategoryName", categoryNames[category] );
			}
			catch (NullPointerException npe)
			{
				System.out.println( "NullPointerException: " + npe.getMessage() );
				useDefaultCategoryNames();
			}
			catch (RuntimeException re)
			{
				System.out.println( "RuntimeException: " + re.getMessage() );
			}
			catch (Exception e)
			{
				System.out.println( "Exception: " + e.getMessage() );
			}
		}while( ++count < attempt_count );
		
		return( categoryResults );
	}
	
	/**
	 * Builds a category table field. The category index picks the FieldName from categoryNames,
	 * which is loaded with the defaults if it is still null.
	 */
	private final Element buildCategoryTableField( long stripLayoutHandle, long categoryListHandle )
	{
		Element categoryResults = null;
		int category;
		
		if( categoryNames == null )
		{
			useDefaultCategoryNames();
		}
		
		categoryResults = DocumentHelper.createElement( "BDSCategoryElementsTableField" );
		applyFieldAttributes( categoryResults, stripLayoutHandle, categoryListHandle );
		
		category = getCategoryListCategoryIndex( categoryListHandle );
		categoryResults.addAttribute( "FieldName", categoryNames[category] );
		
		int numColumns = getNumColumns( categoryListHandle );
		categoryResults.addAttribute( "NumColumns", Integer.toString( numColumns ) );

		int rowHeight = getRowHeight( categoryListHandle );
		double rowHeightInches = -1d;
		// A row height of -1 is kept as -1.0 instead of being converted to inches, so the marker
		// passes through unchanged.
		if( rowHeight != -1 )
		{
			rowHeightInches = PageUnits.toInches( rowHeight );
		}
		categoryResults.addAttribute( "RowHeight", Double.toString( rowHeightInches ) );

		int rows = getSplitColumnAfterRows( categoryListHandle );
		categoryResults.addAttribute( "SplitColumnAfterRows", Integer.toString( rows ) );

		int layout = getFlow( categoryListHandle );
		// Flow code 1 is horizontal; any other value, including 0, is vertical.
		String flow = ( layout == 1 ? "HORIZONTAL" : "VERTICAL" );
		categoryResults.addAttribute( "Flow", flow );
		
		String value = stripControlChars( getFirstListID( categoryListHandle ) );
		// A blank low ID filter becomes "0", while the high filter is written as read, even when
		// blank.
		if( value.trim().length() == 0 )
		{
			value = "0";
		}
		categoryResults.addAttribute( "LowBoardIDFilter", value );
		
		value = stripControlChars( getLastListID( categoryListHandle ) );
		categoryResults.addAttribute( "HighBoardIDFilter", value );
		
		categoryResults.add( buildFieldFont( categoryListHandle ) );
		
		return( categoryResults );
	}
	
	/**
	 * Builds a horizontal or vertical line element from the line's bounding rectangle. Here width
	 * and height first hold the x and y of the top-left corner in inches, and width is later
	 * reused for the thickness.
	 */
	private final Element buildLine( long stripLayoutHandle, long lineHandle )
	{
		Element lineResults = null;
		int left;
		int top;
		int right;
		int bottom;
		int horizontal_length;
		int vertical_length;
		double width;
		double height;
		int length_pages;
		int line_width;
		boolean horizontal = false;
		String location;

		String length_text;
		
		left = leftBoundingRect( lineHandle );
		width = PageUnits.toInches( left );
		
		top = topBoundingRect( lineHandle );
		height = PageUnits.toInches( top );
		
		right = rightBoundingRect( lineHandle );
		bottom = bottomBoundingRect( lineHandle );
		horizontal_length = right - left;
		vertical_length = bottom - top;
		
		horizontal = isHorizontalStrip( stripLayoutHandle );
		
		boolean isInHeaderField = isHeaderField( lineHandle );
		
		if( !horizontal && !isInHeaderField )
		{
			// Field is on vertical strip.
			// If the strip is vertical, the field is in the body of the strip and left includes the header width.
			// If the field is in the header, it should be the header width and the field width should not
			// include the header width
			double headerWidth = PageUnits.toInches( getHeaderWidth( stripLayoutHandle ) );
			width += headerWidth;
		}
		
		location = Double.toString( width ) + "," + Double.toString( height );
		
		// The longer side decides the direction, and a tie gives a vertical line. A rectangle 100
		// units wide and 2 units tall becomes a HorizontalLine whose Length is 100 units converted
		// to inches.
		if( vertical_length < horizontal_length )
		{
			// Horizontal Line
			lineResults = DocumentHelper.createElement( "HorizontalLine" );
			lineResults.addAttribute( "Location", location );

			length_pages = horizontal_length;
			length_text = Double.toString( PageUnits.toInches( length_pages ) );
			lineResults.addAttribute( "Length", length_text );
		}
		else
		{
			// Vertical Line
			lineResults = DocumentHelper.createElement( "VerticalLine" );
			lineResults.addAttribute( "Location", location );

			length_pages = vertical_length;
			length_text = Double.toString( PageUnits.toInches( length_pages ) );
			lineResults.addAttribute( "Length", length_text );
		}
		
		// Thickness comes from the line width setting, not from the rectangle's shorter side.
		line_width = getLineWidth( lineHandle );
		width = PageUnits.toInches( line_width );
		lineResults.addAttribute( "Thickness", Double.toString( width ) );
		
		return( lineResults );
	}
	
	/**
	 * Reads the field's font name, size and style. When isNullMMS reports true, or any exception
	 * occurs while reading, the message is printed and Arial, size 10, style 0 are passed to
	 * createFontElement instead.
	 */
	private final Element buildFieldFont( long fieldHandle )
	{
		String font_name;
		int font_size;
		int font_style;
		
		try
		{
			if( !isNullMMS() )
			{
				font_name = getFontName( getFieldFontIndex( fieldHandle ) );
				font_size = getFieldFontSize( fieldHandle );
				font_style = getFieldFontStyle( fieldHandle );
			}
			else
			{
				throw (new NullPointerException());
			}
		}
		catch( Exception e )
		{
			System.out.print(e.getMessage());
			font_name = "Arial";
			font_size = 10;
			font_style = 0;
		}
			
		return( createFontElement( font_name, font_size, font_style ) );
	}

	
	/**
	 * Writes the attributes shared by every positioned field: growable and wrap flags, a border
	 * bit mask, justification, text orientation and the bounding rectangle in inches. Width and
	 * height are computed as right-left and bottom-top in source units before conversion.
	 */
	private final void applyFieldAttributes( Element el, long stripLayoutHandle, long fieldHandle )
	{
		boolean is_growable;
		boolean line_before;
		boolean line_after;
		boolean borders;
		boolean wrap_text;
		boolean rotated;
		int left;
		double width_in;
		double height_in;
		double left_in;
		double top_in;
		int width;
		int height;
		int top;
		int right;
		int bottom;
		int type;
		
		is_growable = isGrowable( fieldHandle );
		line_before = isLineBefore( fieldHandle );
		line_after = isLineAfter( fieldHandle );
		borders = isBorders( fieldHandle );
		wrap_text = isWrapText( fieldHandle );
		rotated = isRotated( fieldHandle );
		
		left = leftBoundingRect( fieldHandle );
		left_in = PageUnits.toInches( left );
		
		top = topBoundingRect( fieldHandle );
		top_in = PageUnits.toInches( top );

		right = rightBoundingRect( fieldHandle );
		bottom = bottomBoundingRect( fieldHandle );
		
		width = right - left;
		height = bottom - top;
		
		width_in = PageUnits.toInches( width );
		height_in = PageUnits.toInches( height );
		
		el.addAttribute( "IsGrowable", (is_growable ? "1" : "0") );

		el.addAttribute( "WrapText", (wrap_text ? "1" : "0") );

		// The bit values are 1 for a line before, 2 for a line after and 16 for borders. A field
		// with all three gets 19, and one with only borders gets 16.
		int i=0;
		if( line_before )
		{
			i |= 1;
		}
		if( line_after )
		{
			i |= 2;
		}
		if( borders )
		{
			i |= 16;
		}
		el.addAttribute( "Borders", Integer.toString(i) );
		
		String justification = "";
		if( getStripLayoutFieldType( fieldHandle ) == 2 )
		{
			// Category tables are always left justified
			justification = "LEFT";
		}
		else
		{
			// Field justification codes are 0-based, unlike ALIGN_LEFT2 and the other alignment
			// constants. A code outside 0 to 2 leaves the attribute as an empty string.
			type = getJustification( fieldHandle );
			switch( type )
			{
				case 0:
					justification = "LEFT";
					break;
				case 1:
					justification = "CENTER";
					break;
				case 2:
					justification = "RIGHT";
					break;
			}
		}
		el.addAttribute( "TextJustification", justification );
		
		String rotationAsString = ( rotated ? "VERTICAL_BOTTOM_TO_TOP" : "HORIZONTAL_NORMAL" );
		el.addAttribute( "TextOrientation", rotationAsString );
		
		boolean isHorizontalStrip = isHorizontalStrip( stripLayoutHandle );
		boolean isHeaderField = isHeaderField( fieldHandle );
		
		if( !isHorizontalStrip && !isHeaderField )
		{
			// Field is on vertical strip.
			// If the strip is vertical, the field is in the body of the strip and left includes the header width.
			// If the field is in the header, it should be the header width and the field width should not
			// include the header width
			int headerWidthMMSUnit = getHeaderWidth( stripLayoutHandle );  
			// A header width of 0 or 1 is replaced by the value from getHeaderWidthStripLayout
			// before the field is shifted right.
			if (headerWidthMMSUnit == 0 || headerWidthMMSUnit == 1)
			{
				headerWidthMMSUnit = getHeaderWidthStripLayout();
			}
			double headerWidthInches = PageUnits.toInches( headerWidthMMSUnit );
			left_in += headerWidthInches;
		}
		
		String boundingRect = Double.toString( left_in ) + "," + Double.toString( top_in ) + ",";
		boundingRect += Double.toString( width_in ) + "," + Double.toString( height_in );
		el.addAttribute( "BoundingRect", boundingRect );
	}
	
	
	/**
	 * Fills categoryNames from the source before any fields are built. All 40 slots start blank,
	 * and only indices 1 to total-1 are read, so slot 0 stays blank. A slot also keeps its blank
	 * when the handle is not positive or the name is empty or starts with *Unused. A
	 * StripLayoutException ends the loop, keeping the names already read.
	 */
	private final void loadCategoryNames()
	{
		int total;
		int i;
		long cat_handle;
		String name;
		
		try
		{
			categoryNames = new String[40];
			for( i=0; i<categoryNames.length; i++ )
			{
				categoryNames[i] = "";
			}

			total = getTotalCategories();
			for(i=1; i<total; i++)
			{
				// Categories 32 to 35 are skipped
				if( !(i>=32
					&& i<= 35) )
				{
					cat_handle = getCategoryHandle(i);
					if (cat_handle > 0)
					{
						name = stripControlChars( getCategoryName( cat_handle ) );
						if( name.length() > 0 && !( name.startsWith("*Unused") ) )
						{
								categoryNames[i] = name;
						}
					}
				}
			}			
		}
		catch( StripLayoutException e )
		{
			// Do nothing. Category names are set to blank strings.
		}
	}

	/**
	 * Replaces categoryNames with a fixed list of 40 entries, where indices 1 to 21 carry fixed
	 * English names and every other slot is blank. The category builders call this when the array
	 * is still null, and buildIdListField calls it after a NullPointerException.
	 */
	private final void useDefaultCategoryNames()
	{
		try
		{
			categoryNames = new String[40];
			categoryNames[0] = "";
			categoryNames[1] = "Cast Members";
			categoryNames[2] = "Props";
			categoryNames[3] = "Extras";
			categoryNames[4] = "Picture Vehicles";
			categoryNames[5] = "Livestock";
			categoryNames[6] = "Makeup";
			categoryNames[7] = "Costumes";
			categoryNames[8] = "Animal Handler";
			categoryNames[9] = "Stunts";
			categoryNames[10] = "Special Effects";
			categoryNames[11] = "Music";
			categoryNames[12] = "Sound";
			categoryNames[13] = "Notes";
			categoryNames[14] = "Art Department";
			categoryNames[15] = "Greenery";
			categoryNames[16] = "Special Equipment";
			categoryNames[17] = "Transportation";
			categoryNames[18] = "Additional Labor";
			categoryNames[19] = "Optical FX";
			categoryNames[20] = "Mechanical FX";
			categoryNames[21] = "Miscellaneous";
			categoryNames[22] = "";
			categoryNames[23] = "";
			categoryNames[24] = "";
			categoryNames[25] = "";
			categoryNames[26] = "";
			categoryNames[27] = "";
			categoryNames[28] = "";
			categoryNames[29] = "";
			categoryNames[30] = "";
			categoryNames[31] = "";
			categoryNames[32] = "";
			categoryNames[33] = "";
			categoryNames[34] = "";
			categoryNames[35] = "";
			categoryNames[36] = "";
			categoryNames[37] = "";
			categoryNames[38] = "";
			categoryNames[39] = "";
		}
		catch( StripLayoutException e )
		{
			// Do nothing.
		}
	}

	static
	{
		// If either lookup throws StripLayoutException, that static field stays null.
		try
		{
			log = LogService.getInstance().getLogger( StripLayoutImporter.class );
			context = StripBoardLayoutMgr.getInstance();
		}
		catch( StripLayoutException ex )
		{
		}
	}
	
}
