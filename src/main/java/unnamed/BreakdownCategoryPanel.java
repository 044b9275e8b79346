/*
 * Builds the ordered list of display cells for a breakdown panel, with category headers followed
 * by their elements, all drawn from the open scheduler document. A caller sets the element keys
 * and then calls refresh. Refresh first creates or updates one cell per category and per listed
 * element in cellsByKey, grouping the elements by category name. It then walks the registry's
 * categories and copies the matching cells into the cells list in display order. Cells are reused
 * across refreshes, so updateCounts can later walk the same list and set each element cell's flag
 * count for a date and strip.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BreakdownCategoryPanel {
	
	/**
	 * Display order for the panel; it is rebuilt in place on each refresh and handed out live by
	 * getCells.
	 */
	private ArrayList cells = null;
	/**
	 * Every cell built so far, keyed by category uid, by element unique id, or by "RED " plus the
	 * element id; refresh never clears it, so the same cell objects are reused from one refresh to
	 * the next.
	 */
	private HashMap cellsByKey = null;
	/**
	 * Ids of the elements to show; this is null until set, and while it is null refresh leaves the
	 * cells empty.
	 */
	private HashSet elementKeys = null;
	private static final LogService.Log log;

	/**
	 * The logger is left null if LogService fails with GuardException4.
	 */
	static
	{
		LogService.Log rtnl;
		try
		{
			rtnl = LogService.getInstance().getLogger( BreakdownCategoryPanel.class);
		} catch (GuardException4 ex)
		{
			rtnl = null;
		}
		log = rtnl;
	}

	/**
	 * Counts red-flag entries on the date whose second address equals the element name, ignoring
	 * case, while the registry reports the strip occupied on that date. For example, three entries
	 * with two matching names give 2 if the strip is occupied and 0 if not. A null date or element
	 * gives 0.
	 */
	private final int countElements(Date date,Element2 element, Strip castingStrip)
	{
		try{
			if (date != null && element != null)
			{
				int count=0;
				EntryRegistry assignments = SchedulerApp.getDocument().getRedFlagEntries();
				ArrayList arr = assignments.getEntriesOn(date);
				if (arr != null)
				{
					for(int i=0;i<arr.size(); i++)
					{
						ReportSettings c = (ReportSettings)arr.get(i);
						if (element.getName().equalsIgnoreCase(c.getAddress2()) && assignments.isOccupied(date,castingStrip))
							count++;
					}
				}
				return count;
			}

		}catch(GuardException4 ex){}
		return 0;
	}

 	/**
 	 * Leaves elementKeys null, so nothing is shown until setElementKeys is called.
 	 */
 	private final void init()
 	{
		try{
 			cells = new ArrayList();
 			elementKeys = null;
 			cellsByKey = new HashMap();	
		}catch(GuardException4 ex){}
 	}

 	public BreakdownCategoryPanel()
 	{
 		init();
 	}
 
 	/**
 	 * The set is held as given, so changes the caller later makes to it show up at the next
 	 * refresh.
 	 */
 	public void setElementKeys(HashSet hashSetElements)
 	{
		try{
 			elementKeys = hashSetElements;
		}catch(GuardException4 ex){}
 	}
 	
	public HashSet getElementKeys()
	{
		return this.elementKeys;
	}
 	
	public Category findCategory(String categoryName)
	{
		try{
			CategoryRegistry developer = SchedulerApp.getDocument().getCategories();
			return developer.getCategory(categoryName);
		}catch(GuardException4 ex){}
		return null;
	}
	
	public Element2 findElement(String elementName)
	{
		try{
			ElementStore store = SchedulerApp.getDocument().getElements();
			return store.getElementById(elementName);
		}catch(GuardException4 ex){}
		return null;
	}	

	/**
	 * Treats a null set and an empty set alike.
	 */
	public boolean isElementKeysEmpty()
	{
		try{
			if (this.elementKeys == null)
				 return true;
			if(elementKeys.isEmpty()) return true;
			return false;
		}catch(GuardException4 ex){}
		return false;
	}
	
 	/**
 	 * Returns false for any key when no keys are set.
 	 */
 	public boolean containsElementKey(String key)
 	{
 		if (isElementKeysEmpty())
 			return false;
 		
 		if (elementKeys.contains(key))
 			return true; 
 		
 		return false;
 	}
 	
 	/**
 	 * Returns the live list, not a copy; refresh clears and refills it.
 	 */
 	public ArrayList getCells()
 	{
 		return cells;
 	}
 	
 	/**
 	 * True only when the list mapped to this name holds at least one element.
 	 */
 	private final boolean categoryHasElements(HashMap categoryMap, String name)
 	{
 		boolean hasElements=false;
 		try {
 			ArrayList list = (ArrayList)categoryMap.get(name);
 			 if(!list.isEmpty())
 			 {
 				 hasElements=true;
 			 }
 		}catch(Exception e)
 		{
 			Tracer.trace("Error in finding category has Elements or not!");
 			log.error("Error in finding category has Elements or not!" + e);
 		}
 		return hasElements;
 	}
 	
 	/**
 	 * Updating an existing CategoryItem instead of replacing it keeps the object that earlier cell
 	 * lists already hold. An entry of another type under the same key is left untouched.
 	 */
 	private final void addCategoryCell(Category category)
 	{
 		try {
 			Object obj = null;
			String categoryKey = category.getUid();
			if (cellsByKey.containsKey(categoryKey)) {
				obj = cellsByKey.get(categoryKey);
				if(obj == null)
					return;
				if ( ! (obj instanceof CategoryItem) )
					return;

				CategoryItem cellRef = (CategoryItem)obj;
				cellRef.setLabel( category.getName() );
				cellRef.setSelected(false);
			} else {
				CategoryItem categoryItem = new CategoryItem( category.getUid(), category.getName() );
				cellsByKey.put( categoryKey, categoryItem );
			}
 		}catch(Exception e)
 		{
 			Tracer.trace("Error in creating Category cell item!");
 		}
 	}
 	
 	/**
 	 * Creates an ElementItem keyed by the element's unique id, or refreshes the existing one's
 	 * label, description and board-id namespace and clears its selection. The description holds
 	 * the category name, which the clipboard handler reads back.
 	 */
 	private final void addElementCell(Element2 elmnt)
 	{
 		try {
 			Object obj = null;
			String elementKey = elmnt.getUniqueId();
			if ( ! cellsByKey.containsKey(elementKey) )
			{
				ElementItem elementRef = new ElementItem( elmnt.getUniqueId(), elmnt.getName(), elmnt.getCategoryName(), elmnt.getBoardId() );
				cellsByKey.put( elementKey, elementRef );
			}
			else
			{	
				obj = cellsByKey.get(elementKey);
				if(obj == null)
					return;
				if ( obj instanceof ElementItem ) 
				{
					ElementItem c = (ElementItem)obj;
					c.setLabel( elmnt.getName() );
					c.setDescription( elmnt.getCategoryName() );
					c.setNamespace( elmnt.getBoardId() );
					c.setSelected(false);
				}
			}
 		}catch(Exception e)
 		{
 			Tracer.trace("Error in creating Element cell item!");
 		}
 	}
 	
 	
 	/**
 	 * Error cells are keyed as "RED " plus the element id, so they never collide with the
 	 * element's own cell. A new key gets an ErrorItem, while an existing entry is refreshed only
 	 * if it is an ElementItem.
 	 */
 	private final void addRedElementCell(Element2 elmnt)
 	{
 		try {
 			Object obj = null;
			String elementKey = "RED " + elmnt.getUniqueId();
			if (cellsByKey.containsKey(elementKey)) {
				obj = cellsByKey.get(elementKey);
				if(obj == null)
					return;
				if ( ! (obj instanceof ElementItem) )
					return;

				ElementItem elementRef = (ElementItem)obj;
				elementRef.setLabel( elmnt.getName() );
				elementRef.setDescription( elmnt.getCategoryName() );
				elementRef.setNamespace( elmnt.getBoardId() );
				elementRef.setSelected(false);
			} else {
				ErrorItem errorItem = new ErrorItem( elmnt );
				cellsByKey.put( elementKey, errorItem );
			}
 		}catch(Exception e)
 		{
 			Tracer.trace("Error in creating Element cell item!");
 		}
 	}
 	
 	private final void addCategoryItems(HashMap cats, Category category, boolean showEmptyCategories)
	{
 		try {
 			String categoryName = category.getName();
			ArrayList list = (ArrayList) cats.get( categoryName );
			// Sorts the shared category list in place. A category name missing from the map gives
			// null here, and the resulting exception skips the whole category.
			Collections.sort( list );
			Object obj = null;
			Iterator iter = list.iterator();
			
			// Default-named categories contribute neither a header nor elements.
			if (CategoryRegistry.isDefaultName(categoryName) )
				return;
			
			//add category item 
			CategoryItem categoryObj = new CategoryItem( category.getUid(), category.getName() );
			
			if( categoryHasElements(cats,categoryName) ||showEmptyCategories)
			{
				//adding category items
				String key = category.getUid();
				// The header is added only if buildCategoryMap registered a cell under the
				// category uid.
				if (cellsByKey.containsKey(key)) 
				{
					obj = cellsByKey.get(key);
					cells.add(obj);
				}	
			}
			
			// Each element contributes its error cell, when one exists, just before its own cell.
			// For example, category C with sorted elements A and B, where only B has an error
			// cell, yields C, A, RED B, B.
			while ( iter.hasNext() )
			{
				Element2 e2 = (Element2) iter.next();
				String elementKey = e2.getUniqueId();
				//adding error cell 
				if (cellsByKey.containsKey("RED " + elementKey) )
				{
					obj = cellsByKey.get("RED " + elementKey);
					cells.add(obj);
				}
				
				//adding element cell
				if (cellsByKey.containsKey(elementKey) )
				{
					obj = cellsByKey.get(elementKey);
					cells.add(obj);
				}
			}
 		}catch(Exception e)
 		{
 			Tracer.trace("Error in adding category Elements!");
 		}
	}
	
 	private final void addCellItems(HashMap cats)
	{
		try{
			CategoryRegistry developer = SchedulerApp.getDocument().getCategories();
			ArrayList temp = developer.getCategories();
			ScheduleSettings document = SchedulerApp.getDocument().getScheduleProp();
 			boolean showEmptyCategories = false;
 			// The empty-category option is read only while a document is open; otherwise empty
 			// categories stay hidden.
 			if(SchedulerApp.isDocumentOpen())
 			{
 				showEmptyCategories = document.isShowEmptyCategory();
 			}
 			cells.clear();
			
			// Categories appear in the registry's order, and the elements within each are sorted.
			for (int i = 0; i < temp.size(); i++)
			{
				Category category = (Category)temp.get( i );
				addCategoryItems(cats, category,showEmptyCategories);
			}
		}catch(Exception e)
 		{
 			Tracer.trace("Error in creating Cell items!");
 		}
	}
 	
	
 	/**
 	 * Returns a map from category key to the list of its listed elements, creating or updating
 	 * cells along the way.
 	 */
 	private final HashMap buildCategoryMap()
	{
 		Category category = null;
		HashMap catListMap = new HashMap();
	
		try {
			CategoryRegistry developer = SchedulerApp.getDocument().getCategories();
			ArrayList categories = developer.getCategories();
	
			for (int i = 0; i < categories.size(); i++)
			{
				category = (Category) categories.get(i);
				ArrayList categoryListObj = new ArrayList();
				// Keys come from toString here, but they are looked up by getName and by each
				// element's getCategoryName, so these must give the same string for a category to
				// be filled and shown.
				catListMap.put(category.toString(), categoryListObj);
				catListMap.put(category.toString(), new ArrayList() );
				addCategoryCell(category);
			}
			
			Iterator iter = this.elementKeys.iterator();
			ElementStore store = SchedulerApp.getDocument().getElements();
			while (iter.hasNext() )
			{
				String elementKey = (String) iter.next();
				Element2 obj = null;
				obj = store.getElementById( elementKey );
				// Ids unknown to the store, and elements whose category is not in the map, are
				// skipped and get no cell.
				if (obj == null )
					continue;
				
				String categoryName = obj.getCategoryName();
				ArrayList elements = (ArrayList) catListMap.get(categoryName);
				
				if (elements == null )
					continue;
				elements.add(obj);
				addElementCell(obj);
			}
			
			Iterator iter1 = this.elementKeys.iterator();
			Element2 obj1 = null;
			while (iter1.hasNext() )
			{
				String elementKey = (String) iter1.next();
				obj1 = store.getElementById( elementKey );
				if (obj1 == null )
					continue;
				
				String categoryName = obj1.getCategoryName();
				ArrayList elements = (ArrayList) catListMap.get(categoryName);
				
				if (elements == null )
					continue;
			}
		}catch(Exception e)
		{
			Tracer.trace("Error in preparing category elements map!");
		}
		
		return catListMap;
	}
	
	private final void clearCells()
	{
		try{
			cells.clear();
		}catch (GuardException4 ex){}
	}
	
 	/**
 	 * Clears first, so a null key set leaves the panel with no cells and a failure leaves only the
 	 * cells added before it.
 	 */
 	public void refresh()
 	{
 		try{
 				clearCells();
 				if (elementKeys == null)
 	 				return;
 				addCellItems(buildCategoryMap());
 		 	}catch (Exception ex) {
 		 		Tracer.trace("Error in adding hashSetElements in Breakdown sheet category display Panel\n" + ex.getMessage());
 		 	}
 	}
 	
 		
 	/**
 	 * Only ElementItem cells get a count, so headers are skipped. Each element is looked up by its
 	 * element name used as an id, and a failed lookup gives a count of 0.
 	 */
 	public final void updateCounts(Date date,Strip castingStrip)
 	{
 		List cells = this.cells;
 		int size = cells.size();
 		Object obj;
 		for ( int i = 0; i < size; i++)
 		{
 			obj = cells.get(i);
 			if ( obj instanceof ElementItem )
 			{
 				ElementItem c = (ElementItem)obj;
 				String elementName = c.getElementName();
 				Element2 element = findElement(elementName);
 				int flagCount = countElements(date,element, castingStrip);
 				c.setFlagCount( flagCount );
 			}
 		}
 	}
}
