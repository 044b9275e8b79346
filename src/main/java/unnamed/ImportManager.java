package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * This class manages the import of MMS data into an EPS file.
 *
 */
public class ImportManager {

	//--------------------------------------------------------------------------
	//	Private Constants
	//--------------------------------------------------------------------------
	// Debugging logger
	private static LogService.Log log;

	static {
		try {
			log = LogService.getInstance().getLogger(ImportManager.class);
		}
		catch (ImportManagerException ex) {}
	}

	//--------------------------------------------------------------------------
	//	Private Constants	
	//--------------------------------------------------------------------------
	private static final String logName = "ImportMgr";

	public ImportManager() {
	}

	//--------------------------------------------------------------------------
	// Checks if the data can be imported.
	// @param filePath The file path of the file to import.
	// @param dbFileVersion The MMS database file version value.
	// @return True if the data can be imported.
	//--------------------------------------------------------------------------
	public boolean importFile(
	  String filePath,
		String dbFileVersion) {
		// This only asks MMSToEPS whether the file and version can be imported; no data is loaded
		// here.
		try {

			MMSToEPS mmsToEPS = new MMSToEPS();
			return mmsToEPS.canImportFile(filePath, dbFileVersion);
		}
		catch (ImportManagerException ex) {
			return false;
		}
	}

	//--------------------------------------------------------------------------
	// Creates a EpsfFile from an MMS data file.
	// All the MMS sections are mapped to EPS section.
	// @param filePath The file path of the file to import.
	// @param dbFileVersion The MMS database file version value.
	// @return The EPS section file.
	//--------------------------------------------------------------------------
	public EpsfFile importData(String filePath, String dbFileVersion) {

		EpsfFile epsFile = null;

		try {

			 epsFile = new EpsfFile();
			// use the importer to open the MMS data and return the MMS export data as 
			// an XML document. Return if there was an import problem or a terminal import error.
			Document mmsExportDocument = new MMSToEPS().loadDocument(filePath, dbFileVersion);

			// A null document means the load failed, so null is returned and no sections are
			// added.
			if (mmsExportDocument != null) {

				// get the root element
				Element root = mmsExportDocument.getRootElement();

				// headerTypes and targetSectionNames are parallel, so both must keep the same
				// length and order. The root is searched by the target name, while the header type
				// takes the matching entry from headerTypes.
				String headerTypes[] = new String[]{   "DOODLayoutMgr",                         "SchedulePreferences",     "Calendars",   
																							 	"Categories",	                           "ElementMgr",            "BreakdownSheets",       "StripBoardMgr",         
																								"ProductionInfo",		                     "ColorSettings",         "StripLayouts",          "ReportLayouts" };;					

				String targetSectionNames[]  = new String[]{"DOODLayoutMgr",      "SchedulePreferences",    "CalendarMgr",    
																									  "CategoryMgr",         "ElementMgr",            "BreakdownSheetMgr",   "StripBoardMgr" ,
																										"ProductionInfo",      "ColorSettings",         "StripBoardLayoutMgr","ReportLayoutMgr"};

				// Every section header gets the same version, built from 4, 0, 0 and the time this
				// call runs.
				String epsVersion = new VersionInfo(4, 0,0,new Date()).formatVersion();

				// map each MMS section to an EPS section and set the header and section data
				for (int i=0; i <targetSectionNames.length; i++) {
					Section eps = new Section(true);

					Element e = root.element(targetSectionNames[i]);
					if(e != null){ // skip missing sections
						eps.setSectionText(e.asXML());
						SectionMap h = new SectionMap();
						h.setName(targetSectionNames[i]);
						h.setType(headerTypes[i]);
						h.setVersion(epsVersion);
					
						epsFile.addSection(h);
						epsFile.setSectionData(eps, targetSectionNames[i]);	
					}
				}							
				log.info("Imported data from MMS to EPS");
				return epsFile;
			}
			else {
				return null; // import failed
			}
		}
		catch (SeverityException ex) {
			log.error("Error in importingdata from MMS to EPS" + ex.getMessage());
			Tracer.traceLabeled(logName, ex.getMessage());
			// On a SeverityException the file built so far is returned, possibly with only some of
			// its sections. Other exceptions are not caught here.
			return epsFile;
		}
	}
}
//=======================================================================
// End
//=======================================================================
