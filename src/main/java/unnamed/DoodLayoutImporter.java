package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.awt.geom.Rectangle2D;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * This class imports the DOOD layout information from MMS.
 */

public class DoodLayoutImporter
extends    MMSToEPS {

	//--------------------------------------------------------------------------
	//	Private Constants
	//--------------------------------------------------------------------------
	// Debugging logger

	private static LogService.Log log;

	static {
		try {
			log = LogService.getInstance().getLogger(DoodLayoutImporter.class);
		}
		catch (DoodLayoutImportException ex) {}
	}

	//--------------------------------------------------------------------------
	//	Public Constants
	//--------------------------------------------------------------------------
	/**
	 * The name of the import task.
	 */
	public static final String importName = "ImportDOODLayout";

//----------------------------------------------------------------------------
	/**
	 * Creates and populates the XML for the DOOD layout information.
	 *
	 * @return The DOODLayoutMgr element, or null if an error occurs.
	 */

	public Element createDoodLayout() {
		// Builds one DOODLayout under DOODLayoutMgr/DOODLayouts, with children in the order
		// property list, page format, header, footer. An exception not caught by those parts makes
		// the whole result null after logging and tracing.
		try {

			Element doodLayoutMgr = DocumentHelper.createElement("DOODLayoutMgr");

			Element doodLayouts = DocumentHelper.createElement("DOODLayouts");

			Element doodLayout = DocumentHelper.createElement("DOODLayout");
			
			doodLayout.add(createPropertyList());
			doodLayout.add(createPageFormat());
			doodLayout.add(createHeaderText());
			doodLayout.add(createFooterText());

			doodLayouts.add(doodLayout);

			doodLayoutMgr.add(doodLayouts);
			
			log.info("Imported DOODLayout");
			
			return doodLayoutMgr;		
		}

		catch (Exception ex) {
			log.error("Error in importing DOODLayout " + ex.getMessage());
			Tracer.traceLabeled(importName, ex.getMessage());
			return null;
		}
	}

	//--------------------------------------------------------------------------
	// Creates the property list section.
	//--------------------------------------------------------------------------
	private final Element createPropertyList() {

  	// Each abbreviation becomes a Name/Value Property after control characters are removed.
  	// Properties keep the order of the table below, followed by SkipNamesAfterFirstPage.
  	Element propertyList = DocumentHelper.createElement("PropertyList");
	 
			String properties[][] = {  // get the values for the day properties
											{"StartDayAbbreviation", DoodLayoutImporter.this.getStartDayAbbreviation()},
											{"WorkDayAbbreviation", DoodLayoutImporter.this.getWorkDayAbbreviation()},
											{"HoldDayAbbreviation", DoodLayoutImporter.this.getHoldDayAbbreviation()},
											{"DropDayAbbreviation", DoodLayoutImporter.this.getDropDayAbbreviation()},
											{"PickupDayAbbreviation", DoodLayoutImporter.this.getPickupDayAbbreviation()},
											{"FinishDayAbbreviation", DoodLayoutImporter.this.getFinishDayAbbreviation()},
											{"HolidayDayAbbreviation", DoodLayoutImporter.this.getHolidayDayAbbreviation()},
											{"CompanyTravelDayAbbreviation", DoodLayoutImporter.this.getCompanyTravelDayAbbreviation()}
				                      };


			for (int i = 0; i < properties.length; i++) {
				properties[i][1] = stripControlChars(properties[i][1]);
				Element property = DocumentHelper.createElement("Property");
				property.addAttribute("Name", properties[i][0]);
				property.addAttribute("Value", properties[i][1]);
				propertyList.add(property);
			}

			// write the boolean setting as 1 or 0
			boolean skipB;
			skipB = DoodLayoutImporter.this.getSkipNamesAfterFirstPage();
			Element property = DocumentHelper.createElement("Property");
			property.addAttribute("Name","SkipNamesAfterFirstPage");
			property.addAttribute("Value", skipB ? "1" : "0"); 
			propertyList.add(property);

		return propertyList;
	}

	//--------------------------------------------------------------------------
	// Creates the page format section.
	//--------------------------------------------------------------------------
	private final Element createPageFormat() {
		
		// Paper is always letter size in portrait, and only the margins come from MMS. A margin is
		// replaced only when it is exactly 0.0, so any other value is kept.
		try {
			double width;
			double height;

			Element pageFormat = DocumentHelper.createElement("PageFormat");
			pageFormat.addAttribute("Orientation", "PORTRAIT");
			
			Element paper = DocumentHelper.createElement("Paper");

			//--------------------------------------------------------------------------
			// Get and validate page margins from MMS, convert to inches.
			double top    = PageUnits.toInches(getDOODTopMargin());
			double bottom = PageUnits.toInches(getDOODBottomMargin());
			double left   = PageUnits.toInches(getDOODLeftMargin());
			double right  = PageUnits.toInches(getDOODRightMargin());

			// use .25" when no margin is set in MMS
			if (top    == 0.0D) top    = 0.25D;
			if (bottom == 0.0D) bottom = 0.25D;
			if (left   == 0.0D) left   = 0.25D;
			if (right  == 0.0D) right  = 0.25D;	

			// always letter size paper; the printable area is offset by the margins
			width = 8.5D;
		  height = 11.D;

			paper.addAttribute("Width", Double.toString(width));
			paper.addAttribute("Height", Double.toString(height));
			// PrintableRect is x, y, width, height in inches. With 0.5" margins all round it is
			// 0.5, 0.5, 7.5, 10.0. With the 0.25" defaults it is 0.25, 0.25, 8.0, 10.5.
			paper.addAttribute("PrintableRect", ValueConverter.rectangleToString(new Rectangle2D.Double(left,top,width - left - right,height - top - bottom)));
		
			pageFormat.add(paper);
			return pageFormat;
		}	
		// failure. do nothing. should never occur.
		catch (DoodLayoutImportException ex) {
			return null;
		} 
	}

	//--------------------------------------------------------------------------
	// Creates the DOOD header text section.
	//--------------------------------------------------------------------------
	private final Element createHeaderText() {

		// The header has two lines, each split into left, center and right text. Invalid
		// characters are replaced first, then control characters are stripped, and only then is
		// the text split on runs of spaces.
		try {

			Element headerText = DocumentHelper.createElement("HeaderText");

			Element line1 = XmlHelper.createElement("Line1", headerText);
			Element line2 = XmlHelper.createElement("Line2", headerText);

			// add the first line header text and split it up into left/center/right
			String[] headerTexts = splitHeaderText(stripControlChars(replaceInvalidChars(decodeString(getDOODHeaderTextLine1()))));

			XmlHelper.addAttribute("LeftText", line1, headerTexts[0]);
			XmlHelper.addAttribute("CenterText", line1, headerTexts[1]);
			XmlHelper.addAttribute("RightText", line1, headerTexts[2]);


			headerTexts = splitHeaderText(stripControlChars(replaceInvalidChars(decodeString(getDOODHeaderTextLine2()))));

			XmlHelper.addAttribute("LeftText", line2, headerTexts[0]);
			XmlHelper.addAttribute("CenterText", line2, headerTexts[1]);
			XmlHelper.addAttribute("RightText", line2, headerTexts[2]);

			// add the header font name, size and style
			headerText.add(this.createFontElement(DoodLayoutImporter.this.getFontName(getDOODHeaderFontIndex()), getDOODHeaderFontSize(), getDOODHeaderFontStyle()));

			return headerText;
		}	

		// failure. do nothing. should never occur.
		catch (DoodLayoutImportException ex) {
			return null;
		} 
	}

	//--------------------------------------------------------------------------
	// Creates the DOOD footer text section
	//--------------------------------------------------------------------------
	private final Element createFooterText() {

		// The footer has a single line, split the same way as the header lines.
		try {

			Element footerText = DocumentHelper.createElement("FooterText");

			Element line1 = XmlHelper.createElement("Line1", footerText);

			// add the first line footer text and split it up into left/center/right	
			String [] footerTexts = splitHeaderText(stripControlChars(replaceInvalidChars(decodeString(getDOODFooterText()))));

			XmlHelper.addAttribute("LeftText", line1, footerTexts[0]);   
			XmlHelper.addAttribute("CenterText", line1, footerTexts[1]);		
			XmlHelper.addAttribute("RightText", line1, footerTexts[2]);
    // add print font name, size and style
			footerText.add(this.createFontElement(DoodLayoutImporter.this.getFontName(getDOODFooterFontIndex()), getDOODFooterFontSize(), getDOODFooterFontStyle()));

			return footerText;
		}	

		// failure. do nothing. should never occur.
		catch (DoodLayoutImportException ex) {
			return null;
		} 
	}		

	//--------------------------------------------------------------------------
	// Splits the left/center/right text in MMS into separate strings.
	// @param text The header or footer text
	// @return Array of left, center and right text.
	//--------------------------------------------------------------------------
	private final String[] splitHeaderText(String text) {

		// MMS separates the left, center and right parts with runs of spaces. Widths are tried
		// from 10 down to 2, and the first width giving exactly three parts wins. A wider run that
		// yields more than one part is shrunk to two spaces, so a narrower width can still find
		// the remaining break. Example: "A      B  C" splits on 6 spaces into two parts, becomes
		// "A  B  C", and then splits on 2 into three parts. If no width gives three parts, the
		// split on two spaces is used.
		String[] headerAfter = new String[]{"", "", ""};
		String[] headerText = new String[]{"", "", ""};

		String space ="                              ";

		// remove 10 extra spaces that are inserted to ensure
		// unique delimeter for large spacing
		String data = text.replaceAll(space.substring(0, 10), "  ");

		// now split the string to words using best number of spaces as a delimeter
		for(int i = 10; i >=2; i--){

			String delim = space.substring(0,i);
			// String.split drops trailing empty strings, so trailing spaces never add a part.
			headerAfter = data.split(delim);
			if (headerAfter.length ==3){
				break;
			}
			if (headerAfter.length > 1){
				data =  data.replaceAll(delim, "  ");
			}
		}

		// keep up to three non-empty parts; extra parts are appended to the right text
		int j=0;
		String temp;
		// Empty parts take no slot. Text with only two parts fills LeftText and CenterText and
		// leaves RightText empty.
		for (int i=0; i < headerAfter.length; i++){
			temp=(headerAfter[i]).trim();
			if (temp.length() > 0){
				if (j<=2){
					headerText[j++]=temp;
				}
				else{
					headerText[2]= headerText[2] + " " + temp; 
				}
			}
		}

		return headerText;
	}
}
//=======================================================================
// End
//=======================================================================
