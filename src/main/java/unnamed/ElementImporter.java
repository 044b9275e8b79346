package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;
import java.util.Arrays;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * This class gets all the element data from MMS and writes it to XML
 */
public class ElementImporter
extends    MMSToEPS {

	//--------------------------------------------------------------------------
	//	Private Constants
	//--------------------------------------------------------------------------
	// Debugging logger

	private static LogService.Log log;

	static {
		try {
			log = LogService.getInstance().getLogger(ElementImporter.class);
		}
		catch (ElementImportException ex) {}
	}

	//----------------------------------------------------------------------------
	// Instance Variables
	//----------------------------------------------------------------------------
	// list of category names to import elements from
	private ArrayList categoryNames;
	private ArrayList dayCategoryNames;
	public ArrayList[] boardIds;
	public ArrayList[] boardIdCounts;

	//--------------------------------------------------------------------------
	//	Public Constants
	//--------------------------------------------------------------------------

	/**
	 * The name of the import task.
	 */
	public static final String importName = "ImportElement";

	public static final int MAX_NAME_LENGTH = 256;

	//----------------------------------------------------------------------------
	/**
	 * Retrieves element and category data from opened MMS file.
	 * Creates and populates the XML layout for element data.
	 *@return Populated Element data, or null if the import failed
	 */
	public Element createElementData() {

		// Both arrays are rebuilt on every call and indexed by position in categoryNames. boardIds
		// and boardIdCounts are parallel, entry for entry.
		boardIds = new ArrayList[40];
		boardIdCounts  = new ArrayList[40];

		try {
			// get total elements
			int totalElements = this.getTotalElements();
			Element elementMgr = DocumentHelper.createElement("ElementMgr");
			Element elements = DocumentHelper.createElement("Elements");
		
			// get category information from file to use to filter elements
			loadCategories();

			// get element data for each element
			for (int i = 0; i < totalElements; i++) {
				// get handle of next element using summary index
				long handle = getElementHandle(i);

				// Elements whose handle is zero or negative are skipped without output.
				if (handle <= 0) {
					continue;
				}

				// get name of element and remove any control characters
				String name = stripControlChars(getElementName(handle));
				
				// skip elements without a name
				if (name.length() == 0 ) {
					continue;
				}
				// Names longer than MAX_NAME_LENGTH are cut to their first 256 characters rather
				// than rejected.
				if (name.length() > MAX_NAME_LENGTH) {
					name = name.substring(0,MAX_NAME_LENGTH);
				}

				Element element = DocumentHelper.createElement("Element");
				// create element attributes
				element.addAttribute("Name", name);

				// get category name
				String categoryName = "";
				categoryName = getElementCategoryName(handle);
				categoryName = stripControlChars(categoryName);

				// determine if data is day out category 
				boolean isDayCategory = false;

				// check if the category is a Days category
				int idx = dayCategoryNames.indexOf(categoryName);
				// idx is the position in dayCategoryNames, not the MMS category number. At most
				// four names, from categories 32 to 35, are ever stored there, so idx always falls
				// inside the four-entry table.
				if (idx != -1) {
					isDayCategory = true;
					// programatically map the MMS name for Days categories
					categoryName = (new String[]{"Set", "Location", "Sequence", "Script Day"})[idx];
				}					
				element.addAttribute("CategoryName", categoryName);


				// get board id and remove any control chars
				String boardID  = stripControlChars(getElementStripNum(handle));

				// always produce unique boardID except for blank boardID
				if (boardID.length() != 0) {
					// The lookup uses the mapped Days name, so a Days element is numbered only if
					// categoryNames holds that name. Blank board IDs are never numbered and may
					// repeat. An empty result means too many duplicates and abandons the whole
					// element import.
					boardID = uniqueBoardId(categoryName, boardID);
					// import failed 
					if (boardID.length() == 0) {
						return null;
					}
				}

				// only used, non-Days categories get the board attributes
				if (categoryName.length() > 0 && !categoryName.startsWith("*Unused")) {
					if (!isDayCategory) {
						element.addAttribute("BoardID",boardID);

						// extract various attributes from status flags using bitmasks
						int status = getElementStatus(handle);
						// A set 0x100 bit means locked. For the three flags below the sense is
						// inverted, and a clear bit writes 1. Example: status 0x180 gives
						// LockBoardID 1, ExcludeFromStripboard 0, AllowDOODDropPickup 1 and
						// AllowDOODHoldDays 1.
						element.addAttribute("LockBoardID",(status & 0x100) == 0 ? "0" : "1");
						// sort order is left empty
						element.addAttribute("SortOrder", "");

						// MMS uses 0 to indicate ExcludeFromBoard set to true
						element.addAttribute("ExcludeFromStripboard", (status & 0x80) == 0 ? "1" : "0");

						// MMS uses 0 to indicate drop/pickup days are allowed
						element.addAttribute("AllowDOODDropPickup", (status & 0x400)== 0 ? "1" : "0");

						element.addAttribute("AllowDOODHoldDays",    (status & 0x4000) == 0 ? "1" : "0");

						// The same drop/pickup minimum is written on every element.
						element.addAttribute("MinDaysBetweenDropPickup",Short.toString(this.getDaysBetweenDropPickup()));

						element.addAttribute("DateTimeCreated", "");
						element.addAttribute("DateTimeChanged", "");

						// get extra attributes
						int extraCount = getElementExtraAttributeCount(handle);
				
						for (int j=0; j < extraCount; j++) {
							// get attribute name
							String n = getElementExtraAttributeName(handle, j);
							String key = null;
							try {
								key = stripControlChars(n);
							}
							catch (Exception ex) {
									// bad name; skip this one
									continue;
							}
							// The extra attribute is looked up by its stripped name, passed as
							// Latin-encoded bytes together with their length.
							byte[] name_encoded = MmsTextEncoder.encodeLatin(key);
							// get the extra attribute
							String attribute = getElementExtraAttribute(handle, name_encoded, name_encoded.length);
							Element property = DocumentHelper.createElement("Property");
							property.addAttribute("Name",  key); 

							try {
								key = stripControlChars(attribute);
							}
							catch (Exception ex) {
									// bad attribute; replace with blank string
									key = "";
							}
				
							// The value is written as CDATA text of the Property, not as an
							// attribute.
							property.addCDATA(key);
							element.add(property);
						}					
					}
				}
				elements.add(element);	
			}
			elementMgr.add(elements);
			
			log.info(" Element data imported");
			
			return elementMgr;
		}		
		// failure. report and return null.
		catch (Exception ex) {
			log.error("Error in importing data " + ex.getMessage());
			Tracer.traceLabeled(importName, ex.getMessage());
			return null;
		}
	}

	//--------------------------------------------------------------------------
	// Loads all element categories defined in MMS. Stores
	// the category names that are not empty and do not start
	// with *Unused.
	//--------------------------------------------------------------------------
	private final void loadCategories() {

		// create a list of category names
		this.categoryNames = new ArrayList();

		// one slot per Days category 32-35, left null when that category is not loaded
		this.dayCategoryNames = new ArrayList(Arrays.asList(new Object[4]));

		int totalCategories = getTotalCategories();

		// The loop starts at 1, so category 0 is never loaded. Empty and *Unused names are tested
		// before control characters are stripped.
		for (int i = 1; i < totalCategories; i++) {
			// get handle of the categeory
			long catHandle = getCategoryHandle(i);

			if (catHandle > 0) {
				String categoryName = getCategoryName(catHandle);
				// skip empty and not used categories
				if (categoryName.length() > 0 && !categoryName.startsWith("*Unused")) {
					categoryName = stripControlChars(categoryName);
					if (i >= 32 && 
								   i <= 35) { // Days categories
						// Days categories are also added to categoryNames below, so they take a
						// slot in the board ID arrays.
						this.dayCategoryNames.set(i - 32, categoryName);
					}
					// add regular categories
					this.categoryNames.add(categoryName);
				}
			}

		}
	}

	//--------------------------------------------------------------------------
	// This method uniquely identifies elements within imported categories. Repeated
	// element boardIDs are numbered sequentially with leading zero-padded.
	// @param categoryName  The name of the ElementCategory category
	// @param boardId The board ID code
	// @return The unique boardID code, or an empty string if the import must stop.
	//--------------------------------------------------------------------------
	private final String uniqueBoardId(String categoryName, String boardId) {
		// The first occurrence of a board ID in a category is kept as is, and each repeat gets a
		// two-digit suffix from its count. Example: "12" three times gives "12", "12-01", "12-02".
		// The 100th repeat logs an error and returns an empty string, which stops
		// createElementData. A category not in categoryNames passes the ID through unchanged.
		try {
			int catIdx = this.categoryNames.indexOf(categoryName);
			if (catIdx == -1) {
				return boardId;
			}

			if (boardIds[catIdx] != null) {
				int i = boardIds[catIdx].indexOf(boardId);
				if (i == -1) {
					// add new boardId to list
					boardIds[catIdx].add(boardId);
					boardIdCounts[catIdx].add(new Integer(0));
				}
				else {
					Tracer.trace("Duplicate boardID found: " + categoryName + ": " + boardId);

					int uniqueBoardIdCount =  ((Integer)boardIdCounts[catIdx].get(i)).intValue() + 1;

					if (uniqueBoardIdCount < 100) {
						String suffix = Integer.toString(uniqueBoardIdCount);
						// Counts 1 to 9 are padded to two digits, and 10 to 99 are used as is.
						if (suffix.length() < 2) {
							suffix = "0" + suffix;
						}
						boardId = boardId + "-" + suffix;
			
						boardIdCounts[catIdx].set(i, new Integer(uniqueBoardIdCount));
					}
					// report and abort
					else {
						String message = "Over 100 Elements with duplicate Board IDs have been found." 
																			 + " The MMS file can not be imported.";
						Tracer.trace(message);
						AppLogger2.logError(message, "Import Error");
						boardId = "";
					}
				}
			}
			else {
				// The first board ID seen in a category creates both lists, with a count of 0.
				boardIds[catIdx] = new ArrayList();
				boardIds[catIdx].add(boardId);
				boardIdCounts[catIdx] = new ArrayList();
				boardIdCounts[catIdx].add(new Integer(0)); 
			}
			return boardId;
		}
		// cannot happen, actually
		catch (ElementImportException ex) { return null; }
	}
}
//=======================================================================
// End
//=======================================================================
