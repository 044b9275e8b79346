package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Collection of editorElements.
 */
public class ElementStore implements CodeConstants
{
///////////////////////////////////////////////////////////////////////////////////////////
//  Private class variables
///////////////////////////////////////////////////////////////////////////////////////////   
    private static final LogService.Log log = LogService.getInstance().getLogger(ElementStore.class);
 
///////////////////////////////////////////////////////////////////////////////////////////
//  Private instance variables
///////////////////////////////////////////////////////////////////////////////////////////
    private HashMap elements = null;   // Hash table of element objects, keyed by unique ID

    public final static int TYPE_SINGLE = 1;
    public final static int TYPE_DOUBLE = 2;
    public final static int TYPE_TRIPLE = 3;    

///////////////////////////////////////////////////////////////////////////////////////////
//  Sorting comparators
///////////////////////////////////////////////////////////////////////////////////////////
   
    public static final HashMap cache = new HashMap();
    /**
     * Comparators used by sortElements, one per Category sort type: Category.BOARD_ID_TYPE selects
     * sortByBoardId, Category.ELEMENT_NAME_TYPE sortByElementName, and so on.
     */
    public static final Comparator sortByManual = new ElementPositionComparator();
    public static final Comparator sortByBoardId = new ElementNameComparator2();
    public static final Comparator sortByElementName = new ElementNameComparator();
    public static final Comparator sortByOccurrence = new ElementNumberComparator();
    public static final Comparator sortByStartDate = new ElementDateComparator();
    public static final Comparator sortByFinishDate = new ElementDateComparator2();
    public static final Comparator sortByTotalDays = new ElementCountComparator();
    public static final Comparator sortByLocked = new ElementPinnedComparator();
    public static final Comparator sortByCoTravel = new ElementSizeComparator();
    public static final Comparator sortByWork = new SortComparator();
    public static final Comparator sortByHold = new ElementSortKeyComparator();
    public static final Comparator sortByHoliday = new ElementRankComparator();
    public static final Comparator sortByUnassigned = new ElementOrderComparator();
    public static final Comparator sortByTravel = new ElementOutboundLinkComparator();
    public static final Comparator sortByRehearsal = new ElementInboundLinkComparator();
    public static final Comparator sortByFitting = new ElementLinkCountComparator();  
    
    /**
     * Static, so shared by every store. Every sortElements call replaces it with the table for the
     * category name passed in. getCurrentBoard therefore reflects the most recent sort anywhere.
     */
    private static DoodMatrix _theBoard = null;     
    /**
     * Static and shared. sortElements sets it whenever the category name resolves in the registry,
     * and setCurrentCategory can overwrite it. getSortDirection reads it.
     */
    private static Category current = null; 
    
    
/** 
 * Create a new element store
 */
    public ElementStore() {    
        // Keyed by unique ID, so there is one entry per ID. Putting an element whose ID is already
        // present replaces the stored one.
        elements = new HashMap();
        log.info("Setting up Elements");
    }
    
    
    /**
     * See if such an element already exists.
     *
     * @param element The candidate element.
     * @return true if an element of this name already exists in the same category.
     */
    public boolean containsNamedElement(Element2 element)
    {   
        // Look for this element name in the element store
        Iterator i = elements.values().iterator();
        // The name match ignores case. An element already in the store matches itself, because
        // unique IDs are not compared here.
        while (i.hasNext()) {      
            Element2 e = (Element2) i.next();
            if (e.getName().equalsIgnoreCase(element.getName()) && e.hasCategory(element.getCategoryName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return whether one element has the given element code.
     *
     * @return true if an element has the same code as the one given.
     */
    public boolean containsCodeInCategory(String category, String code)
    {   
    	try {
	        if (null != code) {
	            // This goes through the default sort. That drops empty names and "Other",
	            // renumbers the category's elements and updates the current category and board.
	            // The code is held in the element board id field.
	            Vector vector = getSortedCategoryElements(category);
	            int size = vector.size();
	            for (int i = 0; i < size; i++) {
	                if (0 == AlphaNumericKey.compare(code, ((Element2) vector.get(i)).getBoardId())) {
	                    return true;
	                }
	            }
	        }
	        return false; 
    	} catch (ElementRuntimeException cee) {
    		// Failures are reported as "not found", the same as a null code.
    		return false;
    	}
    }

    
/** 
 * Add an element into the store. 
 * 
 * @param element Element object  
 * @return true if successful 
 */
    public boolean addElementQuietly(Element2 element)
    {   
    	try {
    		// bTellUser is false, so a name clash is only traced and no dialog is shown.
    		return addElement(element, false);
    	} catch (ElementRuntimeException cee) {
    		return false;
    	}
    }
    
/** 
 * Add an element into the store. 
 * 
 * @param element Element object  
 * @return true if successful 
 */
    public boolean addElement(Element2 element, boolean bTellUser)
    {   
    	try {
	        // By default, the name is unique and the add was successful
	        boolean b = true;    
	        // If a valid element is being added
	        if (null != element) {
	            // onEmpty is true, so an empty name always passes. Uniqueness skips entries with
	            // the same unique ID, so re-adding an edited element under its own name is
	            // allowed.
	            if (!isNameUnique(element, element.getName(), true, false)) {
	                b = false;
	                if (bTellUser) {
	                    Dialogs.showDialog("ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE", "Elements", JOptionPane.WARNING_MESSAGE,
	                            Messages.packArgs2(element.getName(), element.getCategoryName()));    
	                }
	                Tracer.trace("Elements.addElement Element named: " + element.getName()
	                        + " already exists in category:" + element.getCategoryName() + "!");
	            } else {
	                // This must be read before the put, because afterwards the key is always
	                // present. The add event (code 1) is posted only for a new ID; replacing an
	                // entry posts nothing.
	                boolean bNewEntry = !elements.containsKey(element.getUniqueId());
	                // Add the element to the elements list
	                elements.put(element.getUniqueId(), element);
	                // Notify listeners that someone was added
	                if (bNewEntry) {
	                    SchedulerApp.getComponentHelper().fireChange(EditorCallback.class, 1, new StripEdit(this, element));
	                }
	                // Elements with category info return here. The log line and notifyManagerHidden below
	                // run only when getCategoryInfo is null.
	                Category c = element.getCategoryInfo();
	                if (c != null) {
	                   if (SchedulerApp.isDocumentOpen()) {
	                        // This local shadows the field and refers to the session store, which
	                        // need not be this instance. The call runs for its side effect of
	                        // re-sorting and renumbering the category; the returned vector is
	                        // discarded.
	                        ElementStore elements = SchedulerApp.getDocument().getElements();
	                        elements.getSortedElementsInCategory(c.getName());
	                    }
	                    return b;
	                }
	                log.info("New Element added");
	                ScheduleTasks.notifyManagerHidden(53);
	            }
	        } else {
	            // A null element is logged, traced and reported as a failed add.
	            log.error("No element to add");
	            Tracer.trace("Elements.addElement No element to add!");
	            b = false;
	        }
	        return b;
    	} catch (ElementRuntimeException cee) {
    		return false;
    	}
    }
    
/** 
 * Remove an element from the store. 
 * 
 * @param element Element object 
 */

    public void removeElement(Element2 element)
    {   
    	try {
	        // Clear any related red flag
	        removeRedFlag(element);
	        UndoManager.removeElement(element);
	        elements.remove(element.getUniqueId());
	        log.info("Element removed");
	        // Notify listeners that someone was removed.
	        SchedulerApp.getComponentHelper().fireChange(EditorCallback.class, 3, new StripEdit(this, element));    
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
    }
    
/** 
 * Remove an element from the store. 
 * 
 * @param category Category Name
 * @param name Element Name
 */

    public void removeElementByName(String category, String name)
    {   
    	try {
	    	// Find the element
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 e = (Element2) i.next();
	            if (e.getName().equalsIgnoreCase(name) && e.hasCategory(category)) { 
	                removeElement(e);
	                break;
	            }
	        }
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
    }
    
/** 
 *  Return the list of all elements that have links
 *  
 * @return Vector of references to the elements with links
 */
    public Vector getElementsWithLinks()
    {    
    	try {
	    	Vector vector = new Vector();
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 e = (Element2) i.next();
	            if (e.hasLinks()) {
	                vector.add(e);
	            }
	        }
	        return vector;
    	} catch (ElementRuntimeException cee) {
    		// Callers must allow for null here, not an empty vector.
    		return null;
    	}
    }

/** 
 *  Remove a red flag entry.
 *  Want to do this when an element is removed.
 *  
 *  @param e Element
 */
    public void removeRedFlag(Element2 e)
    {  
        if (e != null) {
            // Red flags are keyed by category name and element name.
            SchedulerApp.getDocument().getRedFlagEntries().deleteEntries(e.getCategoryName(), e.getName());
        }    
        // This is logged even when e is null and nothing was cleared.
        log.info("Red flag entry removed");
    }

/** 
 *  Update a red flag entry with the new key string (element name)
 *  
 *  @param category The category name
 *  @param oldName The old element name
 *  @param newName The new element name
 */
    public void updateElementLink(String category, String oldName, String newName)
    {    
    	// The three names are passed on to updateEntriesByKey in the same order.
    	try {
            // Update the red flag entry
        	SchedulerApp.getDocument().getRedFlagEntries().updateEntriesByKey(category, oldName, newName);
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
    }
    
/** 
 * Remove the link to this element
 *    
 *  @param element the element
 */
    public void removeElementLink(Element2 element) {  
    	if (null != element) {
            // The element is unlinked by its name and category from every stored element,
            // including itself.
            unlinkElements(element.getName(), element.getCategoryName());
            log.info("Element link removed");
        }
    } 
    
/** 
 *   Loop through the elements for this board and remove all instances of the specified link.
 *   
*   @param linkName The name of the link.
 */
    public void unlinkElements(String linkName, String categoryName) {
    	try {
	         Iterator i = elements.values().iterator();
	         while (i.hasNext()) {
	             ((Element2) i.next()).unlink(linkName, categoryName);
	         }
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
    }
    
/** 
 *   Loop through the elements for this board and update all instances of the specified link,
 *   or remove them when the target category is the default one.
 *   
 *   @param categoryName The name of the category being updated.
 *   @param linkName The name of the element being updated.
 *   @param lindcat The category of the element being updated.
 */
    public void updateLinkedElements(String categoryName, String linkName,
                                     String lindcat, String catname) {
    	try {
	    	CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
	        // catname must name a registered category whenever the store holds elements, because
	        // cgn is dereferenced for each one. For a default category, links are removed rather
	        // than updated.
	        Category cgn = categories.findCategoryByName(catname);   	
            Iterator i = elements.values().iterator();               
	        while (i.hasNext()) {       	
	        	Element2 e = (Element2) i.next();
	        	if(!cgn.isDefault()) {
	        		e.updateLink(categoryName, linkName, lindcat, catname);
	        	} else {
	        		e.unlink(categoryName, linkName);
	        	}       
	        }
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
   }
    
/** 
 *   Loop through the elements for this board and rename the category in their links.
 *   
 *   @param oldName The old name of the category.
 *   @param newName The new name of the category.
 */
    public void renameCategoryInLinks(String oldName, String newName) {
    	try {
	         Iterator i = elements.values().iterator();
	         while (i.hasNext()) {       	
		         ((Element2) i.next()).renameCategory(oldName, newName);
	         }
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
    }    
    
    
/** 
 * Add an element into the store. 
 * 
 * @param element Element object 
 */
    public void addElementIfAbsent(Element2 element)
    {
    	try {
    		// An element with the same unique ID is replaced, not skipped. Only a case-insensitive
    		// name clash in the category blocks the add. The result is discarded.
    		addElementQuietly(element);
    	} catch (ElementRuntimeException cee) {
    		return;
    	}
    }
   
 
/** 
 * Get an element by its ID
 * 
 * @param id Element ID (BoardID) 
 */
    public Element2 getElementById(String id)
    {    
    	try {
    		return (Element2) elements.get(id);
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }
    
/** 
 * Get the name by the element id.
 *
 * @param id The element id.
 */
    public String getElementNameById(String id)
    {
    	Element2 e = getElementById(id);
    	// An unknown ID gives an empty string, not null.
    	return e == null ? "" : e.getName();
    }
    
    
/** 
 * Find the first element that matches some name portion in the given category
 * <ul>
 * <li><i>if</i> the name is empty, returns the 1st element, if any..
 * <li><i>else</i>  returns the 1st element in category starting with the given name (case insensitive).
 * </ul>
 * 
 * Consider this to be a "default" GET . 
 * 
 * @param name Name to search for
 * @param categoryName Limit to this category
 * @see getElementsByNameMatch
 * @return Element reference, or null if nothing found
 */
    public Element2 findFirstElement(String categoryName, String name)
    {
    	try {
	    	// name must not be null. "First" means first in hash-map order, not sort order. An
	    	// empty name returns whichever element of the category comes up first.
	    	name = name.toLowerCase();
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 e = (Element2) i.next();	 
	            if (e.hasCategory(categoryName) && (Utility.isEmpty(name) || e.getName().toLowerCase().startsWith(name))) {
	                return e;
	            }
	        }
	        return null;
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }
        

/** 
 * Find the only element in the category whose name starts with the given text.
 *
 * @param categoryName Category to scan
 * @param name The name prefix
 * @return the element, or null if none or more than one matches
 */
  
    public Element2 findUniqueElement(String categoryName, String name)
    {   
        Element2 element = null;    
        // name must not be null. An empty prefix matches every element, so it gives a result only
        // for a one-element category. For example, prefix "ab" returns "Abc" alone but null when
        // "Abd" is also there.
        name = name.toLowerCase();
        Iterator i = elements.values().iterator();
        while (i.hasNext()) {
            Element2 e = (Element2) i.next();		
            if (e.hasCategory(categoryName) && (Utility.isEmpty(name) || e.getName().toLowerCase().startsWith(name))) {
                if (null == element) {
                	element = e;
                } else {
                	element = null;
                	break;
                }
            }
        }
        return element;
    }
        
/** 
 *  Get by category, unsorted.  
 *
 * @param categoryName Category to scan
 * @return Reference to vector of editorElements in the specified category
 */
    public Vector getElementsInCategory(String categoryName)
    { 
        Vector vector = new Vector();
        Iterator i = elements.values().iterator();
        while (i.hasNext()) {
            Element2 element = (Element2) i.next();
            // Elements whose toString() is empty are left out.
            if (element.hasCategory(categoryName) && !element.toString().equals("")) {              	     
                vector.addElement(element);
            }
        }
        return vector;
    }
 
/**
 * Get a sorted vector of the elements.
 */
    public Vector getSortedElementsInCategory(String category)
    {
    	try {
    		// -1 lets sortElements take the sort key from the category's type.
    		return sortElements(getElementsInCategory(category), -1, category);
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }

/**
 * Get all the elements of a category whose name matches.
 * 
 * @param category The parent category.
 * @param mode The full match, starts with or contains mode.. 
 */
    public Vector getElementsByNameMatch(String category, String index, int mode)
    {
    	try {
    		return findElementsByName(category, index, -1, mode);
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }

/**
 * 
 * Get all the elements for a sheet list and category. 
 * 
 * @param category The parent category.
 * @param start The index name desired.
 * @param order How to sort the elements.
 * @param mode The full match, starts with or contains mode.
 * @return the Vector of matching editorElements.
 */
    public Vector findElementsByName(String category, String start, int order, int mode) {
        
        Vector items = new Vector();
        // start must not be null. Mode 1 is an exact match, 2 a prefix and 3 a substring, all
        // ignoring case. An empty start matches the whole category; any other mode with a
        // non-empty start matches nothing.
        start = start.toLowerCase();     
        Iterator i = elements.values().iterator();
       
        while (i.hasNext()) {
            Element2 element = (Element2) i.next();
            if (element.hasCategory(category)) {   
                boolean use = Utility.isEmpty(start);
                if (!use) {                   
                    switch (mode) {
                        case 1 :
                        	use = element.getName().equalsIgnoreCase(start);
                            break;
                        case 2 :
                        	use = element.getName().toLowerCase().startsWith(start);
                            break;
                        case 3 :
                        	use = element.getName().toLowerCase().indexOf(start) >= 0;
                            break;
                    }
                }
                if (use) {                 
                    items.addElement(element);  
                }
            }
        }  
        // With order -1, the category's type chooses the sort.
        return sortElements(items, order, category);
    }

/** 
 *  Get filtered editorElements. 
 *
 * @param namePattern The partial name to match.
 * @param mode Substring position matching mode.
 * @param sysok Whether system categories are included.
 * @return A vector filled with matching Element references.
 */
    public Vector getCategoryElements(String namePattern, int mode, boolean sysok)
    {
    	try {
    		// The match mode (1, 2 or 3) is passed on, and sorting uses -1.
    		return filterAndSortElements(namePattern, -1, mode, sysok);
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }
    
    /**
     * Get a sorted listing of the elements whose name matches.
     * @param namePattern The name text to match.
     * @param order How to sort the elements.
     * @param mode The full match, starts with or contains mode.
     * @param sysok Whether system categories are included.
     * @return Vector The matching elements.
     */
    public Vector filterAndSortElements(String namePattern, int order, int mode, boolean sysok) {
        
        Vector items = new Vector();
               
        // This text is matched against element names across all categories. It
        // must not be null.
        namePattern = namePattern.toLowerCase();
        Iterator i = elements.values().iterator();

        while (i.hasNext()) {

            Element2 element = (Element2) i.next();

            if (null != element) {              
                   boolean use = Utility.isEmpty(namePattern);
                   if (!use) {                   
                       switch (mode) {
                           case 1 :
                        	   use = element.getName().equalsIgnoreCase(namePattern);
                               break;
                           case 2 :
                        	   use = element.getName().toLowerCase().startsWith(namePattern);
                               break;
                           case 3 :
                        	   use = element.getName().toLowerCase().indexOf(namePattern) >= 0;
                               break;
                       }
                   }
                   // Elements with no category name are dropped. The IE and DN label categories
                   // are included only when sysok is true.
                   if (use && !Utility.isEmpty(element.getCategoryName())) {
                     if (sysok
                        || (!ReportColumns.IE_LABEL.equals(element.getCategoryName())
                        && !ReportColumns.DN_LABEL.equals(element.getCategoryName())))
                    {
                         items.addElement(element);  
                     } 
                   }
            }
        } 
        // With no category name, the key stays -1, so natural ordering is used and the board is
        // created from null.
        return sortElements(items, order, null);
    }    
    
/** 
 * Sort editorElements 
 *   
 * @param v the elements to sort
 * @param key the sort order, -1 for the category's default
 * @param c the category name
 */
    public static Vector sortElements(Vector v, int key, String c){
	try {
		
		// Only a category found in the registry updates current, and only then can -1 be replaced
		// by the category's type.
		if ( !Utility.isEmpty(c)) {
			CategoryRegistry categories = SchedulerApp.getDocument().getCategories();			
			Category cat = categories.findCategoryByName(c);      
			if (null != cat) {
				current = cat;
				if(key == -1)  {
				    key = current.getType();			    
				}     
			}
		}
	    // The board is replaced on every call, including when c is null or unknown.
	    _theBoard = DoodCollector.create(c);     
	    // Key -1 uses the natural ordering, so Element2 must be Comparable. Keys outside -1 to 16
	    // leave the order as it is but still renumber.
	    switch (key) {
	        case -1:
	        	Collections.sort(v);
	        	break;    
	        case Category.BOARD_ID_TYPE: 		
	        	Collections.sort(v, sortByBoardId);    
	        	break;        
	        case Category.ELEMENT_NAME_TYPE: 	
	            Collections.sort(v, sortByElementName);	  
	            break;
	        case Category.OCCURRENCE_TYPE: 
	        	Collections.sort(v, sortByOccurrence);	
	        	break;
	        case Category.MANUAL_TYPE:
	            Collections.sort(v, sortByManual);     
	            break;
	        case Category.START_DATE_TYPE:   
	        	Collections.sort(v, sortByStartDate);	
	        	break;   
	        case Category.FINISH_DATE_TYPE:    
	        	Collections.sort(v, sortByFinishDate);	
	        	break;
	        case Category.TOTAL_DAYS_TYPE: 
	        	Collections.sort(v, sortByTotalDays); 
	        	break;
	        case Category.LOCKED_TYPE: 
	            Collections.sort(v, sortByLocked);
	            break;    
	        case Category.CO_TRAVEL_TYPE:  
	        	Collections.sort(v, sortByCoTravel); 
	        	break; 
	        case Category.WORK_TYPE:    
	        	Collections.sort(v, sortByWork);
	        	break;       	    	
	        case Category.HOLD_TYPE:        	
	            Collections.sort(v, sortByHold);
	            break;
	        case Category.HOLIDAY_TYPE:  
	        	Collections.sort(v, sortByHoliday);
	        	break;  
	        case Category.UNASSIGNED_TYPE: 
	            Collections.sort(v, sortByUnassigned); 
	            break;	  
	        case Category.TRAVEL_TYPE:   
	            Collections.sort(v, sortByTravel);
	            break;
	        case Category.REHEARSAL_TYPE: 
	            Collections.sort(v, sortByRehearsal); 
	            break; 
	        case Category.FITTING_TYPE: 
	            Collections.sort(v, sortByFitting); 
	            break;       
	    }
	    // v is sorted in place and returned as the same vector. Renumbering writes the order field
	    // of the stored elements, so even read-only queries change it.
	    renumberElements(v);	 
	    return v;
    } catch (ElementRuntimeException cee) {
		return null;
	}
}

    
/**
 * Renumber the sorted editorElements.
 */
    public static void renumberElements(Vector v)
    {
   	try {
		Object o = null;
	    int size = v.size();
	    // Positions are 1-based, so three elements get orders 1, 2 and 3.
	    for (int i = 0; i < size; i++) {
	        Element2 c = (Element2) v.get(i);
	        c.setOrder(i + 1);
	    }
    } catch (ElementRuntimeException cee) {
		return;
	}
    }
    
 
//  Return cloned elements.
    public Vector getClonedElements(String category, Comparator sortCondition)
    {
    	try {
	        // This local shadows the field. The originals are sorted, and renumbered when
	        // sortCondition is null, before any clone is made.
	        Vector elements = collectElements(category, sortCondition, true);
	        Vector clones = new Vector();
	        Iterator i = elements.iterator();
	        while (i.hasNext()) {
	            clones.addElement((Element2) ((Element2) i.next())
	                    .clone());
	        }
	        return clones;
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }
    
/** 
 *  Get sorted category elements. 
 *
 * @param category The category to scan.
 * @return a sorted vector filled with element references.
 */
    
    public Vector getSortedCategoryElements(String category)
    {
    	try{
	    	// A null comparator makes collectElements fall back to the category's default sort.
	    	Comparator c = null;
	        return getSortedElements(category, c);
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }
 
/**
 * Get sorted category editorElements. 
 * @param cat Category to scan
 * @param c sort method
 */
    private final Vector getSortedElements(String cat,
                                                  Comparator c)
    {
    	try{
	        return collectElements(cat, c, true); 
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }

/**
 * Collect editorElements for this category that meet these conditions
 * @param cat Category to scan
 * @param c sort method
 * @param name Name (not empty flag)
 * @return resulting elements
 */
    private final Vector collectElements(String cat, Comparator c,
                                         boolean name)
    {
        Vector v = new Vector();
        Iterator i = elements.values().iterator();
        while (i.hasNext()) {
            Element2 e = (Element2) i.next();
            // With name set, empty names are dropped. An element named exactly "Other" is always
            // dropped, and this check is case-sensitive.
            if (e.hasCategory(cat)
                    && (!name || !Utility.isEmpty(e.getName()))
                    && !"Other".equals(e.getName())) {
                v.addElement(e);
            }
        }
        // A given comparator sorts without renumbering. Null goes through sortElements, which
        // renumbers and updates the current category and board.
        if (c != null) {
            Collections.sort(v, c);
        } else {
            sortElements(v, -1, cat);
        }
        return v;
    }


/** 
 * Get an element by category and name
 * 
 * @param cat Category to check
 * @param elem Element to scan for
 * @return Element reference
 */
    public Element2 findElementByNameAndCategory(String cat, String elem)
    { 
    	try {
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 e = (Element2) i.next();
	            // Ignore case in the name and category
	            if (e.getName().equalsIgnoreCase(elem)
	                  && e.getCategoryName().equalsIgnoreCase(cat)) {
	                return e;
	            }
	        }
	        return null;
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }

/**
 * Get the element name by category and element code.
 *
 * @param category
 * @param code  code
 * @return string of the element name.
 */
    
    public String getElementNameByCode(String category, String code)
    { 
    	Element2 elem = findElementByCode(category, code);
    	// No match gives an empty string.
    	return null != elem ? elem.getName() : "";
    }

/** 
 * Get an element by code. 
 *
 * @param category Category to scan
 * @param code Element code
 * @return Element reference
 */
    public Element2 findElementByCode(String category, String code)
    {   
    	try {
	        if (null != code) {      	
	            Iterator i = elements.values().iterator();
	            while (i.hasNext()) {
	                Element2 e = (Element2) i.next();
	                // Check for code match                 
	                if ((e.hasCategory(category)) && (0 == AlphaNumericKey.compare(code, e.getBoardId()))) {
	                return e;
	                }
	            }
	        }
	        return null;
    	} catch (ElementRuntimeException cee) {
    		return null;
    	}
    }

/** 
 * Get the element integer value by category and name.
 *
 * @param category name to scan
 * @return int the number representation.
 */
    public int getElementIntValue(String category, String name)
    {
        // A missing element gives a null code, and parseInt(null) throws NumberFormatException. So
        // "12" gives 12, while "A1" or an unknown name gives 0.
        String code = getElementCode(category, name);
        int value;
        try {
            value = Integer.parseInt(code);
        } catch (NumberFormatException nfe) {
            value = 0;
        }
        return value;
    }

    
/** 
 * Get an element by name. 
 * 
 * @param cat Category name to scan
 * @param elem Element name to scan
 * @return String with element code
 */
    private final String getElementCode(String cat, String elem)
    { 
    	try {
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 e = (Element2) i.next();
	         
	            if (e.hasCategory(cat) && e.getName().equalsIgnoreCase(elem)) {
	                return e.getBoardId();
	            }
	        }
	        return null;
	    } catch (ElementRuntimeException cee) {
			return null;
		}
    }

/** 
 * Get an element reference by the given name. 
 * 
 * @param elem The element name
 * @return element
 */
    public Element2 findElementByName(String elem)
    { 
    	try {
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 e = (Element2) i.next();
	           
	            // elem must not be null. All categories are searched, and the first match in hash
	            // order wins.
	            if (elem.equalsIgnoreCase(e.getName())) {
	                return e;
	            }
	        }
	        return null;
    	} catch (ElementRuntimeException cee) {
    		return null;
	    }
    }
    
/** 
 * Get an element of the category by element name, passed in.
 *
 * @param name contains the selected element name to scan for
 * @return Element element referenced in the board list
 */
    public Element2 findElementInCategory(String category, String name)
    { 
        // name is matched against the element name, ignoring case.
        Element2 thisEle = null;   
        Iterator i = elements.values().iterator();
        while (i.hasNext()) {
            Element2 e = (Element2) i.next();          
            // If string matches the element name
            if ((e.hasCategory(category)) && 
            		(e.getName().equalsIgnoreCase(name))) {
                thisEle = e;
                break;
            }
        }
        return thisEle;
    }

/** 
 *  Return an arraylist.
 *
 *  @return alf an arraylist of Elements
 */
    public ArrayList getAllElementsList()
    {    
        ArrayList alf = new ArrayList();
        // Only elements in a registered category appear. They are grouped in registry order, and
        // each category is sorted and renumbered by its default key.
        ArrayList categories = SchedulerApp.getDocument().getCategories().getCategories();
        int size = categories.size();
        for (int i = 0; i < size; i ++) {
            String category = ((Category) categories.get(i)).getName();
            Vector elems = getSortedCategoryElements(category);
            alf.addAll(elems);
        }
        return alf;
    }
    
/** 
 *  Return an arraylist.
 *
 *  @return alf an arraylist of Elements
 */
    public ArrayList getElementsList(boolean bAll)
    {    
        ArrayList alf = new ArrayList();
        
        CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
        // bAll is passed on to getSortedCategories to pick which categories are walked.
        ArrayList list =  categories.getSortedCategories(bAll);
        int size = list.size();
        for (int i = 0; i < size; i ++) {
            String category = ((Category) list.get(i)).getName();
            Vector elems = getSortedCategoryElements(category);
            alf.addAll(elems);
        }
        return alf;
    }
 
/** 
 *  Return an arraylist.
 *
 *  @return alf an arraylist of Elements
 */
    public ArrayList getAllSortedElements()
    {
    	try {
	        // This uses natural ordering over every element, without renumbering.
	        ArrayList list = new ArrayList(elements.values());
	        Collections.sort(list);
	        return list;
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }
    

/** 
 *  Return an arraylist of matches.
 *
 *  @return alf an arraylist of Elements
 */
    public ArrayList getElementsForIds(HashSet ids)
    {    
        // IDs with no stored element are skipped. The result is in natural order, not set order.
        ArrayList alf = new ArrayList();
        Iterator i = ids.iterator();
        while (i.hasNext()) { 
            String id =  (String)i.next();
            Element2 element = getElementById(id);          
            if (null != element) {
            	alf.add(element);
            }
        }
        Collections.sort(alf);
        return alf;
    }    

/** 
 *  Get all element brdIds in category.
 *
 * @param category The category
 * @return HashSet with all element brdIds
 */
    public HashSet getIdsInCategory(String category)
    {     
        HashSet ids = new HashSet();
        Iterator i = elements.values().iterator();
        while (i.hasNext()) {
            Element2 element = (Element2) i.next();
            if (element.hasCategory(category)) {
            	ids.add(element.getUniqueId());
            }
        }
        return ids;
    }
    
/** 
 * Find some editorElements
 * 
 * @return ArrayList of matching elements.
 */
    public ArrayList searchElements(SortSelectCriteria criteria) {
    	try {
	        // Building the haystack re-sorts and renumbers every registered category before
	        // filtering.
	        ArrayList haystack = getAllElementsList();
	        return filterElementList(criteria, haystack);
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }
    
/**
 * Filter a list of editorElements in accord with the sort and search criteria.
 *
 * @param critera SortSelectCriteria.
 * @param all All the Elements to be filtered.
 * @return ArrayList The filtered elements.
 */
    private static ArrayList filterElementList(SortSelectCriteria critera, 
                                                    ArrayList all) {
    	try {
	        ArrayList list = new ArrayList();
	        int size = all.size();
	        for (int i = 0; i < size; i++) {
	        	Element2 element = (Element2) all.get(i);
	            // See if it passes the search and select criteria
	            if (matchesSearch(element, critera)) {
	            	list.add(element);
	            }
	        }
	        return list;
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }

/** Test to see if the selection matches per the criteria. 
 * 
 * @param  editorElement Reference
 * @param  criteria Reference
 * @return true if correct 
 */
    private static boolean matchesSearch(Element2 editorElement, SortSelectCriteria criteria) {
    	try {
	        // With no criteria nothing matches. Only the first criterion's value is used, as a
	        // "containing" text match on the name.
	        if (criteria.getCriterionCount() == 0) {
	            return false;
	        }
	        String name = (String ) criteria.getCriterion(0).getValue();	      
	        return SheetList.textCriterion.compare(editorElement.getName(), name, ReportColumns.CONTAINING_LABEL);        
    	} catch (ElementRuntimeException cee) {
			return false;
	    }
    }
    
    
/** 
 * See if it's a valid name. 
 * The candidate element is compared to the current category list.
 * 
 * @param element The proposed element.
 * @param name The proposed name.
 * @return true if the name is empty and allowed, or no other element
 *    in the category has the same name.
 */
    public static boolean isNameUnique(Element2 element, String name,
            boolean onEmpty, boolean showError) {

    	// An empty name is accepted only when onEmpty is true. Otherwise it is rejected, with a
    	// dialog only when showError is true.
    	if (Utility.isEmpty(name)) {	      
	        if (onEmpty) {
	            return true;
	        }
	        if(showError) {
	            Dialogs.showDialog("An element name cannot be blank.\n Please give the element a name.",
	                "APP_NAME", JOptionPane.WARNING_MESSAGE);
	        }
	        return false;
	    }
	    SchedulerApp app = SchedulerApp.getInstance();
	    // The check uses the session store's sorted list, which may differ from this instance's.
	    // Fetching it renumbers that category.
	    Vector list = app.getDocument().getElements().
	    		getSortedElementsInCategory(element.getCategoryName());
	    
	    if (null != list) {     
	        int size = list.size();      
	        for (int i = 0; i < size; i++) {
	        	Element2 c = (Element2) list.get(i);	    
	            // Report false when editing and the names match 
	            //   for different elements.
	            if (name.equalsIgnoreCase(c.getName())
	                  && !element.getUniqueId().equals(c.getUniqueId())) {
	                if (showError) {
	                    Dialogs.showDialog("ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE", "Elements", JOptionPane.WARNING_MESSAGE,
	                            Messages.packArgs2(name, element.getCategoryName()));
	                }
	                return false;
	            }	     
	        }     
	    }
	    return true;
	}
    
        
/** 
 *  Edit an Element in a dialog owned by a frame.
 *  Return the element or null if user canceled.
 *  @param elem An Element to edit. 
 *  @param isEdit true when editing an existing element, false for a new one.
 *  @return the edited element
 */
    public static Element2 editFrameElement(FrameProxy frame,
            Element2 elem, boolean isEdit, int whichText) {

    	try {
    		// The options are the column for this element's ID in its category table, or null when
    		// no table is created.
    		return runElementEditor(new FrameEditorFactory(frame),
                    elem, isEdit, whichText, getElementOptions(elem));
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }


/** 
 *  Edit an Element in a dialog owned by a component.
 *  Return the element or null if user canceled.
 *  @param elem An Element to edit. 
 *  @param isEdit true when editing an existing element, false for a new one.
 *  @return the edited element
 */
    public static Element2 editComponentElement(
    		JComponent owner, Element2 elem, boolean isEdit, int whichText) {

    	try {
    		return runElementEditor(new ComponentEditorFactory(owner), elem, isEdit, whichText, getElementOptions(elem));
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }

    
    private static DoodElementInfo getElementOptions(Element2 elem) {
    	try {
	        DoodMatrix board = DoodCollector.create(elem.getCategoryName());
	        return null != board ? board.getColumnByName(elem.getName()) : null; 
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }
    
/** 
 *  Edit an Element in a dialog owned by a component, with the given options.
 *  Return the element or null if user canceled.
 *  @param elem An Element to edit. 
 *  @param isEdit true when editing an existing element, false for a new one.
 *  @return the edited element
 */
    public static Element2 editComponentElementWith(
    		JComponent owner, Element2 elem, boolean isEdit, int whichText, DoodElementInfo options) {

    	try {
    		return runElementEditor(new ComponentEditorFactory(owner), elem, isEdit, whichText, options);
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }


/** 
 *  Edit an Element in a dialog owned by a frame, with the given options.
 *  Return the element or null if user canceled.
 *  @param elem An Element to edit. 
 *  @param isEdit true when editing an existing element, false for a new one.
 *  @return Element2 
 */
    public static Element2 editFrameElementWith(
            FrameProxy frame, Element2 elem, boolean isEdit, int whichText,
            DoodElementInfo options) {

    	try {
    		return runElementEditor(
                new FrameEditorFactory(frame), elem, isEdit, whichText, options);
    	} catch (ElementRuntimeException cee) {
			return null;
	    }
    }

    private static Element2 runElementEditor(ElementProvider factory,
            Element2 original, boolean isEdit, int selectedTextIndex, DoodElementInfo options) {
        // Get the old value so it can later be checked to see if it changed
    	Element2 edited = null;
    	// Built-in (default-name) categories get the NameEntryDialog; all others get the
    	// ElementDisplayDialog.
    	String category = original.getCategoryName();
        boolean builtin = CategoryRegistry.isDefaultName(category);
        // elem is the working copy given to the dialog. copy keeps the pre-edit name for the
        // red-flag and strip renames, so original is never altered.
        Element2 elem = (Element2) original.clone();    
        Element2 copy = (Element2) original.clone();       
        // don't capitalize comment or abbrev in edit..
        if (!isEdit) { 
            elem.applyCategoryCase(); 
        }
        // Built-in categories use their own dialog
        boolean cancelled = true;
        if (builtin) {
            NameEntryDialog editor = factory.createBuiltInDialog(
                    elem, (isEdit ? "Edit" : "New") + " Built-In Element: "
                            + category + ": " + original.getName());
            editor.setVisible(true);
            cancelled = editor.isCancelled();
            edited = (cancelled ? null : editor.getItem());

        } else { // other elements..
            ElementDisplayDialog editor = factory.createElementDialog(elem, (isEdit ? "Edit" : "New") + " Element: "
            			    + category + ": " + elem.getName(), options);
            editor.setVisible(true);
            cancelled = editor.isCancelled();
            edited = (cancelled ? null : editor.getElement());
        }
        // Only store the result if the user did not cancel
        if (!cancelled) {
            // edited can be null here if the dialog returns no item. addElement then refuses it
            // and the method returns null.
            if (null != edited && !isEdit) {
                edited.applyCategoryCase(); 
            }
            SchedulerApp app = SchedulerApp.getInstance();
            ElementStore elements = app.getDocument().getElements();
            // This stores into the session store. The same unique ID replaces the original entry.
            // A name clash shows a dialog, returns null and skips all renaming.
            if (elements.addElement(edited, true)) {
            	// Rename any red flag.
            	EntryRegistry links = SchedulerApp.getDocument().getRedFlagEntries();
                // This runs on every successful add, even when the name did not change.
                links.updateEntriesByKey(category, copy.getName(), edited.getName());
                // Rename strip elements.
                propagateRename(builtin, category, copy, edited, isEdit);
            } else {
                edited = null;     
            }         
        }
        return edited;
    }
    
    /**
     * Carry an element rename over to the strips of the sheet list and the undo buffer.
     * 
     * @param builtin Whether the category is a built-in one.
     * @param category Containing category.
     * @param oldElement Old element.
     * @param newElement New element.
     * @param update Passed on when applying the record to the strips.
     */
    public static void propagateRename(boolean builtin, String category, Element2 oldElement, Element2 newElement, boolean update) {
     
        // Strip fields are renamed only for built-in categories. SET maps to subcategory, LOCATION
        // to source, SEQUENCE to comment, SCRIPT_DAY to aux2 and UNIT to aux4. Matching on the old
        // name is exact and case-sensitive.
        if (builtin) { // Ripple thru sheet list if any change in element name  
        	SheetList sheets = SchedulerApp.getDocument().getBreakdownSheets();
        	if (null != sheets) {       
        		ArrayList strips = sheets.getSheetView();
        		int max = strips.size();
        		for (int i = 0; i < max; i++) {
        			// See if the selected element was used in a strip
        			Strip strip = (Strip) strips.get(i);
        			// Null strips are skipped, but the strip field getters must not return null.
        			if (null != strip) { 
        				// Possibly propagate a rename
        				if (ReportColumns.SET_LABEL.equals(category)) {
        					if (strip.getSubcategory().equals(oldElement.getName())) {
        						strip.setSubcategory(newElement.getName());
        					}
        				} else if (ReportColumns.LOCATION_LABEL.equals(category)) {
        					if (strip.getSource().equals(oldElement.getName())) {
        						// If we change the name of the current element
        						strip.setSource(newElement.getName());
        					}
        				} else if (ReportColumns.SEQUENCE_LABEL.equals(category)) {
        					if (strip.getComment().equals(oldElement.getName())) {
        						strip.setComment(newElement.getName());
        					}
        				} else if (ReportColumns.SCRIPT_DAY_LABEL.equals(category)) {
        					if (strip.getAux2().equals(oldElement.getName())) {
        						strip.setAux2(newElement.getName());
        					}
        				} else if (ReportColumns.UNIT_LABEL.equals(category)) {
        					if (strip.getAux4().equals(oldElement.getName())) {
        						strip.setAux4(newElement.getName());
        					}
        				}
        			}  
        		}
        	}
        }
        // If the undo buffer contains the strip whose name changed,
        // change it there, too
        UndoManager.renameElement(oldElement, newElement);
        // Apply the record to all strips which link to it
        ScheduleTasks.applyRecord(newElement, update);
    }
    
    
/** 
 * To String.
 *
 * @return Output string.
 */
    @Override
    public String toString()
    {
   	try {
	        StringBuffer out = new StringBuffer("Elements.toString()\n");
	        Iterator i = elements.values().iterator();
	        while (i.hasNext()) {
	            Element2 element = (Element2) i.next();
	            out.append("Element name/catgname/brdid " + element.getUniqueId() + " | "
	                               + element.getName() + " | "
	                               + element.getCategoryName() + " | "
								   + element.getBoardId() 
	
	                               + "\n");
	        }
	        return out.toString();
    } catch (ElementRuntimeException cee) {
		return null;
	}
}   

/**
* 
* Compare editorElements.
*
* @return int <0 if e1 < e2 =0 if e1 == e2 >0 if e1 > e2
*/
    public static int compareElements(Element2 e1, Element2 e2)
    {
    	try {
	        int rval = 0;
	        String code1 = e1.getBoardId();
	        String code2 = e2.getBoardId();
	
	        // Names decide, ignoring case, only when both codes are empty. If either element has a
	        // code, AlphaNumericKey on the codes decides.
	        if (Utility.isEmpty(code1) && Utility.isEmpty(code2)) {
	            // No compare codes - use names
	            rval = e1.getName().compareToIgnoreCase(e2.getName());
	        } else {
	            // Compare codes
	            rval = AlphaNumericKey.compare(code1, code2);
	        }
	        return rval;
    	} catch (ElementRuntimeException cee) {
			// A failed comparison counts as equal.
			return 0;
	    }
    }
    
    /**
     * This is null until the first sortElements call. After that it is the table for the most
     * recently sorted category in any store.
     */
    public static DoodMatrix getCurrentBoard() {
        return _theBoard;
    }
    
    /**
     * Is the sort for this type ascending?
     * @return Is Sort Ascending
     */
    public static boolean isSortAscending(int type) {
    	try {
	        // This is true unless current has this type and a priority of 0 or less. With no
	        // current category, getSortDirection gives 1, so the result is true.
	        if (getSortDirection(type) > 0) {
	            return true;
	        }
	        return false;
    	} catch (ElementRuntimeException cee) {
			return false;
	    }
    }
    
 
    public static int getSortDirection(int type) {
    	try {       
	        // The current category's priority counts only when its type equals the one asked for.
	        // Otherwise the direction is 1, and a caught failure gives 0.
	        if (null != current) {		   
			    if (current.getType() == type) {
		           return current.getPriority();
			    }
		    }
           	return 1;
    	} catch (ElementRuntimeException cee) {
			return 0;
	    }
    }
    
    public static Category getCurrentCategory() {
    	return current;
    }
    
    public static void setCurrentCategory(Category category) {
    	// The next sortElements call that resolves a category overwrites this.
    	current = category;
    }    

    /**
     * Takes the category out of the sorted schedule: when the current category or board is the
     * named one, both are dropped so that the next sortElements call builds them afresh.
     */
    public void removeFromSchedule(String categoryName) {
        if (null != current && current.getName().equalsIgnoreCase(categoryName)) {
            current = null;
            _theBoard = null;
        }
        if (null != _theBoard && categoryName.equalsIgnoreCase(_theBoard.getName())) {
            _theBoard = null;
        }
    }
  
}
