/*
 * Builds a dom4j BreakdownSheetMgr element from breakdown-sheet data read through the inherited
 * MMSToEPS accessors. buildBreakdownSheets first caches the interior/exterior and day/night label
 * strings. It then writes a preferences PropertyList whose values come from bits of one header
 * word. Next it walks every sheet position, skipping non-positive handles and BDSIDs already seen,
 * and emits one BreakdownSheet per sheet with cleaned, partly length-capped text attributes and an
 * ElementRefs child. Any exception is logged and traced under SHEET_IMPORT_NAME, and the method
 * returns null rather than a partial tree.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BreakdownSheetImporter extends MMSToEPS
{

	/**
	 * Shared by all instances and set once at class load; it stays null if the lookup throws
	 * BreakdownLoggerException.
	 */
	private static LogService.Log logger;

	/**
	 * Label passed to Tracer.traceLabeled when the import fails.
	 */
	public final static String SHEET_IMPORT_NAME = "ImportBreakdownSheet";

	// maximum lengths of imported text attributes
	public static final int 	MAX_TEXT_LENGTH = 256;
	/**
	 * Scenes gets a tighter cap than the other capped fields; truncation keeps the first 64
	 * characters.
	 */
	public static final int 	MAX_SCENES_LENGTH = 64;
	
	static 
	{    
	    try {
	    	logger = (LogService.getInstance()).getLogger(BreakdownSheetImporter.class);
	    } catch (BreakdownLoggerException logException) {
	    	// logging stays unavailable
	    }
	}

	// Build breakdown sheets list.
    public Element buildBreakdownSheets() {
    	
    	logger.info("Importing Breakdown Sheets");

    	try {
    		// i is reused three ways: as the label index, as the indexOf result for the duplicate
    		// check, and as the element loop counter.
    		int i, j;
    		long hBreakdownSheet;
    		int bdsid;
    		Integer bds;
    		// Raw list of boxed BDSIDs; indexOf is a linear scan, so duplicate checking costs one
    		// pass over the sheets already kept.
    		ArrayList seenBdsids;
    		String tmpString;

 	    	// Twelve slots, of which only indexes 0 to 4 are filled from the source and later
 	    	// read; the slot holding "Other" is never looked up, because code 6 writes the literal
 	    	// directly.
 	    	String ieNames[] = {"", "", "", "", "", "", "", "", "", "", "", "Other"};
	    	String dnNames[] = {"", "", "", "", "", "", "", "", "", "", "", "Other"};

	    	// Label indexes 0 to 4 hold the names for source codes 1 to 5.
	    	for (i=0; i < 5; i++) {
	    		
	    	    ieNames[i] = getIntExtString(i);
	    	    ieNames[i] = stripControlChars(ieNames[i]);
	    	    
	    	    dnNames[i] = getDayNightString(i);
	    	    dnNames[i] = stripControlChars(dnNames[i]);
	    	}
	    	
	        //
	        // Get total breakdown sheets list.    
	        //
	        int totalSheets = getTotalBreakdownSheets();
	        //
	        // Setting Breakdown Sheet Mgr Element
	        //
	        Element breakdownSheetMgr = DocumentHelper.createElement("BreakdownSheetMgr");
	        //
		    // Create Breakdown Sheet Mgr Preferences Elements and its inner elements.
		    //
		    Element breakdownSheetMgrPreferences = DocumentHelper.createElement("BreakdownSheetMgrPreferences");
	    	Element propertyList = DocumentHelper.createElement("PropertyList");
	    	
	    	// Every preference value below is read from individual bits of this one header word.
	    	int hdrFlags = getHeaderFlags();
	    	
	    	Element property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "HideEmptyCategories");
	    	// The value is inverted relative to the bit: 0x8000 set gives "0", clear gives "1".
	    	property.addAttribute("Value", ((hdrFlags & 0x8000) == 0x8000)  ? "0": "1");
	    	propertyList.add(property);

	    	property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "HideElementIDs");
	    	property.addAttribute("Value", ((hdrFlags & 0x2000) == 0x2000)  ? "1": "0");
	    	propertyList.add(property);
	    	
    		property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "AutoSheetNumber");
	    	// AutoSheetNumber and LockSheetNumbers use the same test and get "0" only when 0x1000
	    	// is set and 0x800 is clear; for example flags 0x1000 give "0", while 0x1800 or 0 give
	    	// "1".
	    	property.addAttribute("Value", (((hdrFlags & 0x1000) == 0x1000) && ((hdrFlags & 0x800) != 0x800))  ? "0": "1");
	    	propertyList.add(property);

	    	property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "LockSheetNumbers");
	    	property.addAttribute("Value", (((hdrFlags & 0x1000) == 0x1000) && ((hdrFlags & 0x800) != 0x800))  ? "0": "1");
	    	propertyList.add(property);
	    	
	    	property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "SheetNumberingSchema");
	    	// Written as a fixed empty value, not read from the source.
	    	property.addAttribute("Value", "");
	    	propertyList.add(property);
	    	
	    	property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "SheetSortOrder");
	    	// A fixed value, independent of the header flags.
	    	property.addAttribute("Value", "ByActiveBoard");
	    	propertyList.add(property);
	    	
	    	property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "EstimateTimeFormat");
	    	// Taken from a SchedulePropertiesPanel constant rather than from imported data.
	    	property.addAttribute("Value", SchedulePropertiesPanel.colonSeparator);
	    	propertyList.add(property);
	    	
	    	breakdownSheetMgrPreferences.add(propertyList);
	    	breakdownSheetMgr.add(breakdownSheetMgrPreferences);
	    	
	    	//
	        //Add Breakdown Sheets list to breakdownSheetMgr Element     
			//
	        Element breakdownSheets = DocumentHelper.createElement("BreakdownSheets");
	
	        seenBdsids = new ArrayList();

	        for (j = 0; j < totalSheets; j++) {

	        	// Handles are fetched by position; a zero or negative handle means the position is
	        	// skipped with no output.
	        	hBreakdownSheet = getBreakdownSheetHandle(j);

	        	if (hBreakdownSheet > 0) {
	        	    bdsid = getBDSID(hBreakdownSheet);
	        		bds = new Integer(bdsid);
	        		
	        		// skip sheets whose BDSID was already imported
	        		i = seenBdsids.indexOf(bds);
	        		if (i != -1)
	        			continue;
	        		seenBdsids.add(bds);
	        		
		            //
		            //set Breakdown Sheet element name and attributes
		            //
		        	Element breakdownSheet = DocumentHelper.createElement("BreakdownSheet");
		            breakdownSheet.addAttribute("BDSID", Integer.toString(bdsid));
		            
		        	// SheetNumber and Synopsis are cleaned but not length-capped, unlike Sequence
		        	// below.
		        	tmpString = stripControlChars(getSheetNumber(hBreakdownSheet));
		        	
		            breakdownSheet.addAttribute("SheetNumber", tmpString);

		        	tmpString = stripControlChars(getSynopsis(hBreakdownSheet));
		        	
		            breakdownSheet.addAttribute("Synopsis", tmpString);

		        	tmpString = stripControlChars(getSequence(hBreakdownSheet));
		        	
		        	// For example, a 300-character sequence keeps characters 0 through 255.
		        	if (tmpString.length() > MAX_TEXT_LENGTH)
		        			tmpString = tmpString.substring(0,MAX_TEXT_LENGTH);
		        		
		            breakdownSheet.addAttribute("Sequence", tmpString);
		            
		        	tmpString = stripControlChars(getSceneNumbers(hBreakdownSheet));
		        	
		        	if (tmpString.length() > MAX_SCENES_LENGTH)
		        			tmpString = tmpString.substring(0,MAX_SCENES_LENGTH);
		        		
		            breakdownSheet.addAttribute("Scenes", tmpString);
		            
		            int ie = getIntExt(hBreakdownSheet);
		            
		            // Code 1 to 5 maps to cached label code-1 (for example, 3 gives ieNames[2]), 6
		            // gives "Other", and any other code, including 0, gives an empty string.
		            if (ie >= 1 && ie <= 5)
		            	breakdownSheet.addAttribute("IE", ieNames[ie - 1]);
		            else if (ie == 6)
		            	breakdownSheet.addAttribute("IE", "Other");
		            else
		            	breakdownSheet.addAttribute("IE", "");
		            
		            int dn = getDayNight(hBreakdownSheet);
		            
		            // Same mapping as IE, using the day/night labels.
		            if (dn >= 1 && dn <= 5)
		            	breakdownSheet.addAttribute("DN", dnNames[dn - 1]);
		            else if (dn == 6)
		            	breakdownSheet.addAttribute("DN", "Other");
		            else
		            	breakdownSheet.addAttribute("DN", "");
		            
		        	tmpString = stripControlChars(getSetName(hBreakdownSheet));
		        	
		        	if (tmpString.length() > MAX_TEXT_LENGTH)
		        			tmpString = tmpString.substring(0,MAX_TEXT_LENGTH);
		        		
		            breakdownSheet.addAttribute("Set", tmpString);
		            
		        	tmpString = stripControlChars(getLocationName(hBreakdownSheet));
		        	
		        	if (tmpString.length() > MAX_TEXT_LENGTH)
		        			tmpString = tmpString.substring(0,MAX_TEXT_LENGTH);
		        		
		            breakdownSheet.addAttribute("Location", tmpString);
		            
		        	tmpString = stripControlChars(getScriptDay(hBreakdownSheet));
		        	
		        	if (tmpString.length() > MAX_TEXT_LENGTH)
		        			tmpString = tmpString.substring(0,MAX_TEXT_LENGTH);
		        		
		            breakdownSheet.addAttribute("ScriptDay", tmpString);

		        	// Script page numbers are cleaned but not capped.
		        	tmpString = stripControlChars(getScriptPage(hBreakdownSheet));
		        	
		            breakdownSheet.addAttribute("ScriptPageNumbers", tmpString);
		            
		            // page count in eighths
		            tmpString = Integer.toString(
		            							(getPageCountWhole(hBreakdownSheet) << 3) +
		            							getPageCountEights(hBreakdownSheet)
		            							);
		            
		            breakdownSheet.addAttribute("NumScriptPages", tmpString);
		            
		        	// Unit and Comments are always written, as empty strings, so the attributes
		        	// exist on every sheet.
		        	tmpString = "";
		        	
		        	breakdownSheet.addAttribute("Unit", tmpString);
		            
		        	tmpString = "";
		        	
		        	breakdownSheet.addAttribute("Comments", tmpString);
		        	
		           // Count child elements of current breakdown sheet and add them it breakdowns sheet element.
		            Element elementRefs = DocumentHelper.createElement("ElementRefs");
		            
		            // The element loop reuses i, which is free again once the duplicate check has
		            // passed.
		            int totalElements = getNumElementsOnSheet(hBreakdownSheet);        

		            for (i = 0; i < totalElements; i++) {
		            	
		            	// Element handles are used without the positivity check applied to sheet
		            	// handles.
		            	long hElement = getSheetElementHandle(hBreakdownSheet, i);
		            	
		            	Element elementRef = DocumentHelper.createElement("ElementRef");
		            	
		            	// CategoryName is not capped; only ElementName below is cut to
		            	// MAX_TEXT_LENGTH.
		            	tmpString = stripControlChars(getElementCategoryName(hElement));
		            	
	            		elementRef.addAttribute("CategoryName", tmpString);
	            		
	            		tmpString = stripControlChars(getElementName(hElement));
	            		
		            	if (tmpString.length() > MAX_TEXT_LENGTH)
		            			tmpString = tmpString.substring(0,MAX_TEXT_LENGTH);
	            		
	            		elementRef.addAttribute("ElementName", tmpString);
		            	elementRefs.add(elementRef);
		            }
		            //
		            // Add Elements List to breadkdown sheet element.
		            //
		            breakdownSheet.add(elementRefs);
		            // A sheet is attached only after its ElementRefs are complete; an exception
		            // partway through abandons the whole tree through the catch below.
		            breakdownSheets.add(breakdownSheet);
	        	}
	        }
	        //
	    	// Add Breakdown Sheet list to breakdown sheet mgr.
	    	//    
	        breakdownSheetMgr.add(breakdownSheets);

	        return  breakdownSheetMgr;
    	}
    	catch (Exception e) {
    		// getMessage can be null for some exceptions, so the logged text may be just "null".
    		logger.error(e.getMessage());
    		Tracer.traceLabeled(SHEET_IMPORT_NAME, e.getMessage());
            return null;
    	}
    }
}
