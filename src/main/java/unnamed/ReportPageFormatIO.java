package unnamed;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import org.dom4j.Element;

/******************************************************************************
 * XML input and output routines for report page formats.
 */
public class ReportPageFormatIO {
	private static ReportLayoutManager reportState = null;
    private static final LogService.Log log = LogService.getInstance().getLogger(ReportPageFormatIO.class);
	// Name of preferences.
	private static String PREFERENCES_NAME = "ReportDesignIOPreferences";

	/******************************************************************************
	 * Saves the paper's printable rectangle.
	 * @param printElement The paper element.
	 * @param paper The paper.
	 * @throws SeverityException On failure.
	 */
	private static void saveImageableRect(Element printElement, Paper paper) throws SeverityException
	{
		try
		{
			// Get the imageable area.
			double x = paper.getImageableX();
			double y = paper.getImageableY();
			double w = paper.getImageableWidth();
			double h = paper.getImageableHeight();
			// Convert to inches.
			Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);
			rect = PageUnits.toInches(rect);
			//	add the preferences.
			String nameString = "PrintableRect";
			String string = ValueConverter.rectangleToString(rect);
			XmlHelper.addAttribute(nameString, printElement, string);
		}
		catch (Exception e)
		{
			log.error("Can't save report page rectangle");
			LogHelper.log("Can't save report page rectangle.", e);
		}
		log.info("Report page rectangle saved");
	}
	/******************************************************************************
	 * Adds paper data.
	 * @param pageElement The page format element.
	 * @param pageFormat The page format.
	 * @throws SeverityException On failure.
	 */
	private static void savePaper(Element pageElement, PageFormat pageFormat) throws SeverityException
	{
		try
		{
			// Add paper element.
			String nameString = "Paper";					
			Element printElement = XmlHelper.createElement(nameString, pageElement);
			// Get the paper object.
			Paper paper = pageFormat.getPaper();
			// Add the paper size.
			nameString = "Width";
			String string = ValueConverter.doubleToString(PageUnits.toInches(paper.getWidth()));
			XmlHelper.addAttribute(nameString, printElement, string);
			nameString = "Height";
			string = ValueConverter.doubleToString(PageUnits.toInches(paper.getHeight()));
			XmlHelper.addAttribute(nameString, printElement, string);
			// Add the printable rectangle.
			saveImageableRect(printElement, paper);
		}
		catch (SeverityException rex)
		{
			throw rex;
		}	
		catch (Exception e)
		{
			LogHelper.log("Can't save report paper rectangle.", e);
		}
	}
	/******************************************************************************
	 * Converts an AWT orientation code to a string.
	 * @param orientation The orientation code.
	 * @return Corresponding string.
	 * @throws SeverityException On failure.
	 */
	private static String orientationName(int orientation) throws SeverityException
	{
		String result = "PORTRAIT";
		try
		{
			switch (orientation)
			{
				case PageFormat.LANDSCAPE:
					result = "LANDSCAPE";
					break;
				case PageFormat.PORTRAIT:
					result = "PORTRAIT";
					break;
				case PageFormat.REVERSE_LANDSCAPE:
					result = "REVERSE_LANDSCAPE";
					break;
			}
		}
		catch (Exception e)
		{
			LogHelper.log("Can't determine report page orientation.", e);
		}
		return result;
	}
	/******************************************************************************
	 * Adds page format data.
	 * @param pageElement Parent element.
	 * @param pf The report design.
	 * @throws SeverityException On failure.
	 */
	public static void savePageFormat(Element pageElement, ReportDesign pf) throws SeverityException
	{
		try
		{
			reportState = ReportLayoutManager.getInstance();		
			// Add the page format element.
			String nameString = "PageFormat";					
			Element formatElement = XmlHelper.createElement(nameString, pageElement);
			// Get the page format.
			PageFormat pageFormat = pf.getPageFormat();
			// Add the orientation.
			nameString = "Orientation";
			String string = ReportPageFormatIO.orientationName(pageFormat.getOrientation());
			XmlHelper.addAttribute(nameString, formatElement, string);
			// Add paper format.
			savePaper(formatElement, pageFormat);
			// Reset the singleton.
			ReportLayoutManager.reset();		
		}
		catch (SeverityException rex)
		{
			throw rex;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't save report page format.", e);		
		}
	}
	/******************************************************************************
	 * Reads data from the paper element.
	 * @param paperElement The paper element.
	 * @return The paper height.
	 * @throws SeverityException On failure.
	 */
	private static double readPaperHeight(Element paperElement) throws SeverityException
	{
		double result = PageUnits.toPoints(11);
		try
		{								
			// Read in the height.
			String nameString = "Height";
			Object object = paperElement.attributeValue(nameString);
			String string = (String) object;								
			double value = ValueConverter.stringToDouble(string);
			if (value <= 0.0)
			{
				result = PageUnits.toPoints(11);
			}
			else
			{
				result = PageUnits.toPoints(value);
			}
		}
		catch (Exception e)
		{
			LogHelper.log("Can't determine report paper height.", e);
		}
		return result;
	}
	/******************************************************************************
	 * Reads data from the paper element.
	 * @param paperElement The paper element.
	 * @return The paper width.
	 * @throws SeverityException On failure.
	 */
	private static double readPaperWidth(Element paperElement) throws SeverityException
	{
		double result = PageUnits.toPoints(8.5);
		try
		{								
			// Read in the width.
			String nameString = "Width";
			Object object = paperElement.attributeValue(nameString);
			String string = (String) object;
			double value = ValueConverter.stringToDouble(string);
			if (value <= 0.0)
			{
				result = PageUnits.toPoints(8.5);
			}
			else
			{
				result = PageUnits.toPoints(value);
			}
		}
		catch (Exception e)
		{
			LogHelper.log("Can't determine report paper width.", e);
		}
		return result;
	}
	/******************************************************************************
	 * Applies paper format data from an element.
	 * @param formatElement Report format element.
	 * @param pageFormat PageFormat Object to set by the format properties.
	 * @throws SeverityException On failure.
	 */
	private static void readPaper(Element formatElement, PageFormat pageFormat) throws SeverityException
	{
		try
		{
			// Get the paper element.			
			String nameString = "Paper";	
			Element paperElement = formatElement.element(nameString);
			// Return?
			if (paperElement == null)
			{
				ErrorLog.logError("Can't get report paper size.", null);
				return;
			}
			// Create a paper object.
			Paper paper = new Paper();
			// Set the paper dimensions.
			double width = readPaperWidth(paperElement);
			double height = readPaperHeight(paperElement);
			Rectangle2D rect = null;
			// Read the printable rectangle.
			nameString = "PrintableRect";
			rect = ReportDesignUtil.readRectangle(paperElement, nameString);
			// Resize the paper.
			paper.setSize(width, height);
			// Reset the imageable area.
			double x = rect.getX();
			double y = rect.getY();
			double w = rect.getWidth();
			double h = rect.getHeight();
			paper.setImageableArea(x, y, w, h);
			// Set the page format's paper.
			pageFormat.setPaper(paper);
		}
		catch (SeverityException rex)
		{
			throw rex;
		}	
		catch (Exception e)
		{
			LogHelper.log("Can't read report paper rectangle.", e);
		}
	}
	/******************************************************************************
	 * Translates a string from an element into the corresponding AWT code.
	 * @param pageElement The page format element.
	 * @return AWT orientation code.
	 * @throws SeverityException On failure.
	 */
	private static int readOrientation(Element pageElement) throws SeverityException
	{
		int orientation = PageFormat.PORTRAIT;
		try
		{
			// Read in the orientation.
			String nameString = "Orientation";
			Object object = pageElement.attributeValue(nameString);
			String string = (String) object;
			// Find the value of the orientation.								
			if (string.equals("PORTRAIT"))
			{
				orientation = PageFormat.PORTRAIT;
			}
			else if (string.equals("LANDSCAPE"))
			{
				orientation = PageFormat.LANDSCAPE;
			}
			else if (string.equals("REVERSE_LANDSCAPE"))
			{
				orientation = PageFormat.REVERSE_LANDSCAPE;
			}				
		}
		catch (Exception e)
		{
			LogHelper.log("Can't determine report page orientation.", e);
		}
		return orientation;
	}
	/******************************************************************************
	 * Reads data from the page element and applies it to a PageFormat object.
	 * @param pageElement The page format element.
	 * @param pf PageFormat in which to place the properties.
	 * @throws SeverityException On failure.
	 */
	private static void applyOrientation(Element pageElement, PageFormat pf) throws SeverityException
	{
		try
		{								
			pf.setOrientation(readOrientation(pageElement));			
		}
		catch (SeverityException rex)
		{
			throw rex;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report orientation.", e);
		}
	}
	/******************************************************************************
	 * Reads data from the page format element.
	 * @param pageElement The page format element.
	 * @param pf Report design in which to place the page format.
	 * @throws SeverityException On failure.
	 */
	private static void readPageFormat(Element pageElement, ReportDesign pf) throws SeverityException
	{
		try
		{
			// Create the PageFormat Object.
			PageFormat pageFormat = new PageFormat();
			// Read and apply the orientation.
			applyOrientation(pageElement, pageFormat);
			// Read in the paper format.
			readPaper(pageElement, pageFormat);
			// Set the report's page format.
			pf.setPageFormat(pageFormat);	
		}
		catch (SeverityException rex)
		{
			throw rex;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report page format.", e);
		}
	}
	/******************************************************************************
	 * Reads the page format data from an element into a report design object.
	 * @param formatElement Report format element.
	 * @param pf The report design.
	 * @throws SeverityException On failure.
	 */
	public static void loadPageFormat(Element formatElement, ReportDesign pf) throws SeverityException
	{
		try
		{			
			// Singleton.
			reportState = ReportLayoutManager.getInstance();
			// Page element.		
			String nameString = "PageFormat";					
			Element pageElement = formatElement.element(nameString);
			// Did we get it?
			if (pageElement == null)
			{								
				return;
			}
			// Read the page format into the report data object.
			readPageFormat(pageElement, pf);
			// Reset the singleton.
			ReportLayoutManager.reset();
		}
		catch (SeverityException rex)
		{
			throw rex;
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read report page format data.", e);
		}
	}
}
