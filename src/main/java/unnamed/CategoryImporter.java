package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.Arrays;
import java.util.Iterator;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds the CategoryMgr element from category handles 1 to num - 1, skipping 32 to 35. Each
 * category's fields are ranked by their position.
 */
public class CategoryImporter extends MMSToEPS
{

	private static LogService.Log logger;
	
	public final static String CATEGORY_IMPORT_NAME = "ImportCategories";

	// category sort orders, read once per import
	private short[] categorySortOrders;
	
	static 
	{    
	    try {
		    logger = (LogService.getInstance()).getLogger(CategoryImporter.class);
	    } catch (CategoryLoggerException logException) {
	    	// logging stays unavailable
	    }
	}


	// Returns categories list. 
    
    public Element buildCategories() {

    	try {
    		
	        //
	        // Get the Categories List.    
	        //
    		int i;
    		
	        int num = getTotalCategories();

	        //
	        //Set Category Mgr Element     
	        //
	        Element categoryMgr = DocumentHelper.createElement("CategoryMgr");

	        //
	        //Add Categories list to CategoryMgr element 
	        //
	        Element categoryList = DocumentHelper.createElement("CategoryList");

        	// Get Sort Orders and put in array for future use
        	categorySortOrders = new short[40];
        	
        	// Filled before the loop because getSortOrderIndex reads all 40 entries.
        	for (i = 0; i < 40; i ++)
        		categorySortOrders[i] = getCategorySortOrder(i);

	    	// index 0 is skipped
	        for (i=1; i < num; i++) {
	        	// striping categories
	        	if ((i >= 32) && (i <= 35))
	        		continue;
	        	
	        	long hCat = getCategoryHandle(i);
	        	
	        	// Handles of zero or less, empty names and names starting with "*Unused" produce
	        	// no category.
	        	if (hCat > 0) {
				
					// 
					//Add new element
		        	String tmpString = stripControlChars(getCategoryName(hCat));
		        	
		        	if (tmpString.length() == 0)
		        		continue;
		        	
		        	if (tmpString.startsWith("*Unused"))
		        		continue;

		        	// "Unit" in any letter case is written as "Unit *".
		        	if (tmpString.equalsIgnoreCase("Unit"))
		        		tmpString = "Unit *";

			        // SortOrder is the 1-based position of i in categorySortOrders, or 0 when
			        // absent, e.g. categorySortOrders[2] == 5 gives category 5 the value "3".
			        Element category = DocumentHelper.createElement("Category");
			
		            //
			        // Adding category name to category element
			        category.addAttribute("Name", tmpString);
			
		            //
			        // Adding category order to category element
			        category.addAttribute("SortOrder", Integer.toString(getSortOrderIndex(i)));
		
		        	int sortFlags = getCategorySortElementsBy(hCat); 
		        	
		            //
			        // Adding sort elements by into category element
		        	String sortBy = "";
		        	
		    		// 0x200 wins over 0x400. "4" is written only when neither 0x2000 nor 0x4000 is
		    		// set; otherwise the attribute is empty.
		    		if ((sortFlags & 0x200) == 0x200)
		    			sortBy = "1";
		    		else if ((sortFlags & 0x400) == 0x400)
		    			sortBy = "2";
		        	else if ((sortFlags & 0x6000) == 0)
		        		sortBy = "4";

		    		category.addAttribute("SortElementsBy", sortBy);
			
		            //
			        // Adding strip boards
		    		sortBy = "1";
		    		
		    		// This and the next two flags have inverted sense: a set bit writes "0", a
		    		// clear bit "1".
		    		if ((sortFlags & 0x800) == 0x800)
		    			sortBy = "0";

		    		category.addAttribute("ExcludeFromStripboard", sortBy);

		            //
			        // Adding drop pickup
		    		sortBy = "1";
		    		
		    		if ((sortFlags & 0x80) == 0x80)
		    			sortBy = "0";

		    		category.addAttribute("AllowDOODDropPickup", sortBy);
		    		
		            //
			        // Adding hold days
		    		sortBy = "1";
		    		
		    		if ((sortFlags & 0x100) == 0x100)
		    			sortBy = "0";

		    		category.addAttribute("AllowDOODHoldDays", sortBy);
		    		
		            //
			        // Adding drop pickup gap
 		    		sortBy = Short.toString(getDaysBetweenDropPickup());
		    		// The same value for every category, since it is read without a handle.
		    		category.addAttribute("MinDaysBetweenDropPickup", sortBy);
		    		
		            //
		        	// Get fields list for current category 
		            Element propertyDefinitionList = DocumentHelper.createElement("PropertyDefinitionList");

		            //
		        	//Getting total fields of current category
		        	int totalFields = getFieldCount(hCat);

		        	// A count of 0 or less adds no PropertyDefinitionList. A count of 1 adds an
		        	// empty one, since field 0 is skipped.
		        	if (totalFields > 0) {
		        	
		        		// Only the first fieldOffset slots are used, one per named field, in the
		        		// order their definitions are added.
		        		int[] fieldPos = new int[totalFields];
		        		
		        		int fieldOffset = 0;
		        		
		        		// index 0 is skipped
	            		for (int j = 1; j < totalFields; j++) {
		        			
		            		//
		            		// Getting field handle
		        			long hCatField = getCategoryFieldHandle(hCat, j);

		                	tmpString = stripControlChars(getCategoryFieldName(hCatField));
		                	
		                	if (tmpString.length() == 0)
		                		continue;
		                	
		            		//
		            		// Creating new field element
		            		Element propertyDefinition = DocumentHelper.createElement("PropertyDefinition");
		                	
		                	//
		                	//Adding Attributes to field element
		                	propertyDefinition.addAttribute("Name", tmpString);
		                	
		        			// field type and flags
		        			int subType = getSubFieldType(hCatField);
		                	int fieldFlags = getCategoryFlags(hCatField);
		        			
		                	tmpString = "0";
		                	
		        			if (subType == 119) {
		        			    if ((fieldFlags & 0x1000) == 0)
		        					tmpString = "1";
		        			    else
		        			    	tmpString = "5";
		        			}
		                	else if (subType == 122)
		                		tmpString = "1";

		                	//
		                	//Adding Attributes to field element                         
		                	propertyDefinition.addAttribute("Type", tmpString);
		                	
		                	//
		                	// Field sort position, y * 1000 + x
		                	int fieldSortOrderRatio = getCategoryFieldYCoordinate(hCatField) * 1000; 
		                	// E.g. y 3 and x 45 give 3045. Rows order first as long as x stays
		                	// below 1000.
		                	fieldSortOrderRatio = fieldSortOrderRatio + getCategoryFieldXCoordinate(hCatField);
		                	fieldPos[fieldOffset] = fieldSortOrderRatio;
		                	fieldOffset ++;
		                	
		                	//
		                	// Adding the field element to fields list
		                	propertyDefinitionList.add(propertyDefinition);
		        		}
		        		
		        		// Sort the field positions
		        		int[] sortedFieldPos = new int[fieldOffset];
		        		
		        		for (int j = 0; j < fieldOffset; j ++)
		        			sortedFieldPos[j] = fieldPos[j];

		        		Arrays.sort(sortedFieldPos);

		        		// Assign sort order
                        // tree walker
                        Iterator fieldListIterator = propertyDefinitionList.nodeIterator();
 
		        		// binarySearch plus 1 gives the 1-based rank. With equal positions the
		        		// matching index returned is unspecified, so ties may share or split
		        		// ranks.
		        		for (int j = 0; j < fieldOffset; j ++) {
		        			// find the position in the sorted list
		        			tmpString = Integer.toString(Arrays.binarySearch(sortedFieldPos, fieldPos[j]) + 1); 

		        			// The list holds only the PropertyDefinition elements added above, in
		        			// fieldPos order, so the j-th node gets the j-th rank.
		        			if (fieldListIterator.hasNext()) {
		        				Element element = (Element) fieldListIterator.next();
		        				element.addAttribute("SortOrder", tmpString);
		        			}
		        		}

		        		// Add field list to parent category element
		                category.add(propertyDefinitionList);
					}
			                
			        //
			        // Add CategoryRegistry element to Categories 
			    	categoryList.add(category);
				}
	        }

        	//
	    	// Add category list to category mgr.
	    	//    
	        categoryMgr.add(categoryList);
	        
            logger.info("Categories Imported");			        

	        return  categoryMgr;

    	}
    	catch (Exception e) {
            // On any failure the caller receives null.
            logger.error("Error in Importing Categories" + e.getMessage());
        	Tracer.traceLabeled(CATEGORY_IMPORT_NAME, e.getMessage());
            return null;
    	}
    }

    // 1-based position of the category in the sort order, 0 if not found
    private final int getSortOrderIndex(int index) {
    	// Must equal the length of categorySortOrders.
    	int tot = 40;
    	
    	for (int i=0; i < tot; i ++) {
    		if (categorySortOrders[i] == (short)index)
    			return (i+1);
    	}
    	
    	return 0;
    }
    
}
