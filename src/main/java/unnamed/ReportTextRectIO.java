package unnamed;

import java.awt.Font;

import org.dom4j.Element;

/**
*   Reads and writes text rects in the report design file.
*/
public class ReportTextRectIO
{
	/**
	 * Set by save and read before each call; the methods in this class do not read it.
	 */
	private static ReportLayoutManager layoutManager = null;
	private static String textRectTag = "ReportDesignIOTextRect";
	
/**
*   Gets the name of the orientation.
*	@param text View.
*/
	private static String orientationName(TextBox text)	throws ReportException, SeverityException
	{
		// Stays horizontal if the editor cast or the orientation lookup throws.
		String orientation = ReportLayoutManager.HORIZONTAL_NORMAL_ORIENTATION;
		
		try
		{
			// 10 horizontal, 11 vertical bottom to top, 12 vertical top to bottom
			switch(text.getEditor().orientation)
			{
				case (10):
					orientation = ReportLayoutManager.HORIZONTAL_NORMAL_ORIENTATION;
						break;
						
				case (11):
					orientation = ReportLayoutManager.VERTICAL_BOTTOM_TO_TOP;
						break;
				
				case (12):
					orientation = ReportLayoutManager.VERTICAL_TOP_TO_BOTTOM;
						break;
				
				// Unknown codes are saved as horizontal, the same as 10.
				default:
					orientation = ReportLayoutManager.HORIZONTAL_NORMAL_ORIENTATION;
			
			}
		}
		catch (Exception e)
		{
			LogHelper.log("Can't save report text orientation.", e);
		}
	
		return(orientation);
	}


/**
*   Writes a text rect to an XML DOM element.
*	@param textRectElement XML DOM element.
*	@param text View.
*/
	private static void saveTextRect(Element textRectElement, TextBox text)
	throws ReportException, SeverityException
	{
		try
		{
			ReportDesignXml.writeBorders(textRectElement, text);
			
			TextElement textField = text.getEditor();
		
			// IsGrowable carries the editor's growable flag and WrapText its multiline flag.
			// readTextRect maps them back the same way, so change both together.
			XmlHelper.addAttribute(	ReportLayoutManager.IS_GROWABLE_ATTR, textRectElement,
											ValueConverter.boolToString(textField.growable));
			
			XmlHelper.addAttribute(	ReportLayoutManager.WRAP_TEXT_ATTR, textRectElement,
											ValueConverter.boolToString(textField.multiline));
			
			XmlHelper.addAttribute(	"TextJustification", textRectElement,
											ReportDesignXml.alignmentName(textField.align));
			
			XmlHelper.addAttribute(	ReportLayoutManager.TEXT_ORIENTATION_ATTR, textRectElement,
											orientationName(text));
			
			XmlHelper.addAttribute(	ReportLayoutManager.PATTERN_ATTR, textRectElement,
											text.getStrokeStyle().toString());
			
			ReportDesignXml.writeFont(	"report", "Font", textRectElement,
												textField.getFont());
		}
		catch (ReportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			LogHelper.log("Can't save report text attributes.",e);
		}
	}
	
	
/**
*   Converts the text listed under the orientation attribute to an
*	orientation code.
*	@param textRectElement DOM element.
*/
	private static int readOrientation(	Element textRectElement,
													String attributeName)
	throws ReportException, SeverityException
	{
		// A missing attribute makes equals throw. The exception is logged and 10 (horizontal) is
		// returned, the same as for an unknown name.
		int orientation = 10;
		
		try
		{
			String orient = textRectElement.attributeValue(attributeName);
			
			if (orient.equals(ReportLayoutManager.HORIZONTAL_NORMAL_ORIENTATION))
			{
				orientation = 10;
			}
			else if (orient.equals(ReportLayoutManager.VERTICAL_TOP_TO_BOTTOM))
			{
				// Top to bottom is 12 and bottom to top is 11, matching orientationName.
				orientation = 12;
			}
			else if (orient.equals(ReportLayoutManager.VERTICAL_BOTTOM_TO_TOP))
			{
				orientation = 11;
			}
		}
		catch (Exception e)
		{
			LogHelper.log("Can't read text orientation.", e);
		}

		return(orientation);
	}
	
	
/**
*   Reads the text rect information from the XML file.
*	@param textRectElement The XML DOM element.
*	@param text View.
*/
	private static void readTextRect(Element textRectElement, TextBox text)
	{
		try
		{
			ReportDesignXml.readBorders(textRectElement,text);
			
			TextElement textField = text.getEditor();
			
			boolean isGrowable = ValueConverter.stringToBool(
				textRectElement.attributeValue(ReportLayoutManager.IS_GROWABLE_ATTR));
			
			boolean wrap = ValueConverter.stringToBool(
				textRectElement.attributeValue(ReportLayoutManager.WRAP_TEXT_ATTR));
			
			// 20 is the alignment used when the attribute cannot be read.
			int alignment = ReportDesignXml.readAlignment(
				"report", textRectElement,
				"TextJustification",
				20);
			
			int orientation = readOrientation(textRectElement, ReportLayoutManager.TEXT_ORIENTATION_ATTR);
			
			String pattern = ReportDesignXml.readLineStyle(	textRectElement,
																			ReportLayoutManager.PATTERN_ATTR);
																		
			Font font = ReportDesignXml.readFont(
				"report", textRectElement,
				"Font", textField.getFont());
			
			// All values are parsed before any is assigned, so a failure leaves the editor's text
			// settings as readBasics left them.
			textField.growable = isGrowable;
			textField.multiline = wrap;
			textField.align = alignment;
			textField.orientation = orientation;
			text.setStrokeStyle(LinePattern.valueOf(pattern));
			textField.setFont(font);
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't read text rectangle.", e);
		}
	}


	/**
	 * Never throws: even a ReportException from saveTextRect is caught and logged here.
	 */
	public static void save(	Element textRect, TextBox text,
										ReportLayoutManager layoutMgr)
	{
		try
		{
			layoutManager = layoutMgr;
			
			saveTextRect(textRect, text);
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't save text rectangle.", e);
		}
	}
	
	
	public static void read(	Element text, TextBox textRect,
										ReportLayoutManager layoutMgr)
	{
		try
		{
			layoutManager = layoutMgr;
			
			readTextRect(text, textRect);
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't read text rectangles.", e);
		}
	}
}
