/*
 * Static helpers for report layout input and output. toLabel and toKey convert between database
 * field names and the display labels held in ReportColumns. addArea and getAreaList place a shape
 * into one band of a ReportDesign, chosen by area code. The read helpers take a rectangle, a
 * number or a point from a dom4j element attribute. The read helpers and addArea catch every
 * exception, log it through LogHelper and fall back to a default (null rectangle, 0, origin point,
 * item not added). toLabel and toKey are mirror chains, so a name added to one needs the matching
 * branch in the other.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.dom4j.Element;

public class ReportDesignUtil
{
	/**
	 * Set once in the static block below; it stays null if getLogger throws ReportAreaException,
	 * because that catch does nothing.
	 */
	private static LogService.Log log;

	static
	{
		try
		{
			log = LogService.getInstance().getLogger(ReportDesignUtil.class);
		}
		catch(ReportAreaException e)
		{
		}
	}

/**
*   Translates the database table field name to its description or label.
*	@param field The database field name.
*/
	public static String toLabel(String field, ReportLayoutManager layoutMgr)
	{
		// Starts empty, so any name not matched below, including one in different letter case,
		// returns "" rather than null.
		String label = "";
		
		// field must be non-null, since equals is called on it directly.
		if (field.equals("CATEGORY"))
		{
			label = ReportColumns.CATEGORIES_LABEL;
		}
		else if (field.equals("COMMENTS"))
		{
			label = ReportColumns.COMMENTS_LABEL;
		}
		else if (field.equals("SCHEDULE_DAY_NUMBER"))
		{
			label = ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
		}
		else if (field.equals("DN"))
		{
			label = ReportColumns.DN_LABEL;
		}
		else if (field.equals("IE"))
		{
			label = ReportColumns.IE_LABEL;
		}
		else if (field.equals("LOCATION"))
		{
			label = ReportColumns.LOCATION_LABEL;
		}
		else if (field.equals("SCRIPT_PAGES"))
		{
			label = ReportColumns.SCRIPT_PAGES_LABEL;
		}
		else if (field.equals("SCENES"))
		{
			label = ReportColumns.SCENES_LABEL;
		}
		else if (field.equals("SCRIPT_DAY"))
		{
			label = ReportColumns.SCRIPT_DAY_LABEL;
		}
		else if (field.equals("NUM_SCRIPT_PAGES"))
		{
			label = ReportColumns.SCRIPT_PAGE_LABEL;
		}
		else if (field.equals("SEQUENCE"))
		{
			label = ReportColumns.SEQUENCE_LABEL;
		}
		else if (field.equals("SET"))
		{
			label = ReportColumns.SET_LABEL;
		}
		else if (field.equals("SHEET_NUMBER"))
		{
			label = ReportColumns.SHEET_LABEL;
		}
		else if (field.equals("SHOOTING_DATE"))
		{
			label = ReportColumns.SHOOTING_DATE_LABEL;
		}
		else if (field.equals("SYNOPSIS"))
		{
			label = ReportColumns.SYNOPSIS_LABEL;
		}
		else if (field.equals("UNIT"))
		{
			label = ReportColumns.UNIT_LABEL;
		}
		else if (field.equals("ESTIMATE_TIME"))
		{
			label = ReportColumns.ESTIMATE_TIME_LABEL;
		}
		log.info("Parsing xml file to memory");
		return(label);
	}

/**
*   Translates a table field description or label to its database table
*	field name.
*	@param field The field description or label.
*/
	public static String toKey(String field, ReportLayoutManager layoutMgr)
	{
		// An unknown label yields ""; null is returned only if a ReportAreaException escapes the
		// comparisons.
		String label = "";
		
		try
		{
			if (field.equals(ReportColumns.CATEGORIES_LABEL))
			{
				label = "CATEGORY";
			}
			else if (field.equals(ReportColumns.COMMENTS_LABEL))
			{
				label = "COMMENTS";
			}
			else if (field.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
			{
				label = "SCHEDULE_DAY_NUMBER";
			}
			else if (field.equals(ReportColumns.DN_LABEL))
			{
				label = "DN";
			}
			else if (field.equals(ReportColumns.IE_LABEL))
			{
				label = "IE";
			}
			else if (field.equals(ReportColumns.LOCATION_LABEL))
			{
				label = "LOCATION";
			}
			else if (field.equals(ReportColumns.SCRIPT_PAGES_LABEL))
			{
				label = "SCRIPT_PAGES";
			}
			else if (field.equals(ReportColumns.SCENES_LABEL))
			{
				label = "SCENES";
			}
			else if (field.equals(ReportColumns.SCRIPT_DAY_LABEL))
			{
				label = "SCRIPT_DAY";
			}
			else if (field.equals(ReportColumns.SCRIPT_PAGE_LABEL))
			{
				// SCRIPT_PAGE_LABEL maps back to NUM_SCRIPT_PAGES, mirroring toLabel, and not to
				// SCRIPT_PAGES.
				label = "NUM_SCRIPT_PAGES";
			}
			else if (field.equals(ReportColumns.SEQUENCE_LABEL))
			{
				label = "SEQUENCE";
			}
			else if (field.equals(ReportColumns.SET_LABEL))
			{
				label = "SET";
			}
			else if (field.equals(ReportColumns.SHEET_LABEL))
			{
				label = "SHEET_NUMBER";
			}
			else if (field.equals(ReportColumns.SHOOTING_DATE_LABEL))
			{
				label = "SHOOTING_DATE";
			}
			else if (field.equals(ReportColumns.SYNOPSIS_LABEL))
			{
				label = "SYNOPSIS";
			}
			else if (field.equals(ReportColumns.UNIT_LABEL))
			{
				label = "UNIT";
			}
			else if (field.equals(ReportColumns.ESTIMATE_TIME_LABEL))
			{
				label = "ESTIMATE_TIME";
			}
		}
		catch (ReportAreaException e)
		{
			return null;
		}
		
		return(label);
	}


/**
*   Adds an item to the report layout.
*	@param item Item to place in the layout.
*	@param pos Band.
*	@param area Band code.
*/
	public static void addArea(	CanvasShape item, ReportDesign pos,
											int area, ReportLayoutManager layoutMgr)
	throws ReportException, SeverityException
	{
		try
		{
			// getAreaList returns null for an unknown area code or a missing band, and calling add
			// on that null throws. The catch below logs the exception, so the item is not placed
			// and nothing is thrown.
			getAreaList(pos, area).add(item);
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report design area code.", e);
		}
	}


	/**
	 * Maps an area code to a band id and returns that band's item list as getItems gives it. Codes
	 * are not in band order: 100 gives band 10, 101 gives band 30 and 102 gives band 20.
	 */
	public static List getAreaList(ReportDesign pos, int area)
	{
		try
		{
			int bandId = -1;
			
			switch (area)
			{
				case ReportLayoutManager.PAGE_FORMAT_100:
					bandId = 10;
						break;
				case ReportLayoutManager.PAGE_FORMAT_101:
					bandId = 30;
						break;
				case ReportLayoutManager.PAGE_FORMAT_102:
					bandId = 20;
					break;
				default:
					// Any other code, such as 0, returns null without looking in the design.
					return null;
			}
			
			DesignArea band = pos.findBand(bandId);
		
			// A design that lacks the band also yields null.
			if (band != null)
			{
				return band.getItems();
			}
	
			return(null);
		}
		catch (ReportAreaException e)
		{
			return null;
		}
	}


	public static Rectangle2D readRectangle(Element item, String attribute)
	throws ReportException, SeverityException
	{
		// Stays null when ReportDesignXml fails, so callers must check the result.
		Rectangle2D rect = null;
		
		try
		{
			rect = ReportDesignXml.readRectangle(item,attribute);
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report rectangle.", e);
		}
		
		return(rect);
	}


	public static double readNumber(Element item, String attribute)
	throws ReportException, SeverityException
	{
		double number = 0;
		
		try
		{
			// The attribute string is parsed to a double and then converted by PageUnits into
			// points. If either step throws, the result stays 0.
			number = PageUnits.toPoints(ValueConverter.stringToDouble(item.attributeValue(attribute)));
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report number.", e);
		}
		
		return(number);
	}


	public static Point2D readPoint(Element item,
											  String attribute)
	throws ReportException, SeverityException
	{
		// The origin is the default, returned unchanged if parsing or unit conversion throws.
		Point2D point = new Point2D.Double(0, 0);
		
		try
		{
			point =	PageUnits.toPoints(ValueConverter.stringToPoint(item.attributeValue(attribute)));
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report item position.", e);
		}
		
		return(point);
	}
}
