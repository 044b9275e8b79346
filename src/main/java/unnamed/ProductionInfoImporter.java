package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * This class gets the production information from MMS and generates the
 * XMl for the production information section.
 */
public class ProductionInfoImporter
extends    MMSToEPS {

	//--------------------------------------------------------------------------
	//	Private Constants
	//--------------------------------------------------------------------------
	// Debugging logger

	private static LogService.Log log;

	static {
		try {
			log = LogService.getInstance().getLogger(ProductionInfoImporter.class);
		}
		catch (ProductionInfoException ex) {}
	}

	//--------------------------------------------------------------------------
	//	Public Constants
	//--------------------------------------------------------------------------
	/**
	 * The name of the import task.
	 */
	public static final String importName = "ImportProductionInfo";
	
	//----------------------------------------------------------------------------
	/**
	 * Creates and populates the XML layout for the production information section.
	 *
	 * @return the production info section dom4j Element, or null if an error occurs
	 */
	public Element createProductionInfo() {

		 // Writes a fixed list of 17 Name/Value properties in the order of the table below. Any
		 // exception drops the whole section: it is logged, traced under importName, and null is
		 // returned.
		 try {

			Element productionInfo = DocumentHelper.createElement("ProductionInfo");
			Element propertyList = DocumentHelper.createElement("PropertyList");

			// PreparedBy takes its value from getBreakdownBy. Every other name matches its getter.
			String[][] properties = new String[][] {
				{"PictureTitle", getPictureTitle()},
				{"ProdNo", getProductionNumber()},
				{"Company", getProductionCompany()},
				{"Director", getDirector()},
				{"Producer", getProducer()},
				{"Upm", getUpm()},
				{"AsstDirector", getAsstDirector()},
				{"ArtDirector", getArtDirector()},
				{"SetDresser", getSetDresser()},
				{"ScriptDated", getScriptDated()},
				{"PreparedBy", getBreakdownBy()},
				{"Timing", getTiming()},
				{"EpisodeNo", getEpisodeNumber()},
				{"Misc1", getMisc1()},
				{"Misc2", getMisc2()},
				{"Misc3", getMisc3()},
				{"Misc4", getMisc4()}};

			// add each property to the property list.  In the case of missing data, value can be empty string
			for (int i = 0; i < properties.length; i++) {
				Element property = DocumentHelper.createElement("Property");
				property.addAttribute("Name",  properties[i][0]);
				// Control characters are stripped before the value is written, and the stripped
				// value also replaces the table entry.
				properties[i][1] = stripControlChars(properties[i][1]);
				property.addAttribute("Value", properties[i][1]);
				propertyList.add(property);
			}
			productionInfo.add(propertyList);
			
			log.info("Production Info imported");
			
			return productionInfo;
			
		}		
		catch (Exception ex) {
			log.error("Error in importing production information " + ex.getMessage());
			Tracer.traceLabeled(importName, ex.getMessage());
			return null;
		}
	}
}
//==================================================================
// End
//==================================================================
