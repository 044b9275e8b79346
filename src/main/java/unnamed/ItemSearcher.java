package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Searches the items of a display panel for those that match a filter, and selects them.
 */
public class ItemSearcher  implements FindMarker
{
	private DisplayPanelApi
				   owner;
	/**
	 * Keeps the search position between selectNext calls. Null means no search is in progress.
	 */
	private Iterator<StripView3>  
				 iterator;
		
	/**
	 * Constructor
	 */	
	public ItemSearcher()
	{}
	
	/**
	 * Sets the owner of this searcher.  Searches will be performed over the collection
	 * returned by <code>getSelection()</code>.
	 *
	 * @param     owner Panel that manages the collection of items.
	 */
	public void  setOwner(DisplayPanelApi  owner)
	{try{
		this.owner	  = owner;
		this.iterator = null;
	}catch(SearchGuardException e){
	}}
	
	
	/**
	 * Selects the first matching item, subject to the given selection criteria.
	 *
	 * @param     filter Criteria that define which items are of interest.
	 *
	 * @return    <code>true</code> if an item was selected, <code>false</code> if no items
	 * 			  that meet the criteria can be found.
	 */
	public boolean  selectFirst(SortSelectCriteria  filter)
	{try{
		// Restarts over the owner's current items. The owner must be set first.
		iterator = owner.getSelection().iterator();
		return selectNext(filter);
	}catch(SearchGuardException e){
		return false;
	}}
	
	/**
	 * Selects the next matching item, subject to the given selection criteria.
	 *
	 * @param     filter Criteria that define which items are of interest.
	 *
	 * @return    <code>true</code> if an item was selected, <code>false</code> if no items
	 * 			  that meet the criteria can be found.
	 */
	public boolean  selectNext(SortSelectCriteria  filter)
	{try{
		// Without a prior selectFirst, or after a search ran out, this returns false at once.
		if(iterator != null)
		{
			// Walk the remaining items
			while(iterator.hasNext())
			{
				StripView3	 view  = iterator.next();
				// Check Strip to match the filter and select
				if(SheetList.matchesFilter(view.getStrip(), filter))
				{
					// The match becomes the only selected item and the only item shown.
					List<StripView3>  selection = Collections.singletonList(view);
					owner.getStatus().getSelectionSource().setSelection(selection);
					owner.showItems(selection);
					return true;
				}
			}
			// Clear the iterator to prevent any further searching
			iterator = null;
		}
		// Search completed with nothing found
		return false;
	}catch(SearchGuardException e){
		return false;
	}}
	
	
	/**
	 * Selects all matching items, subject to the given selection criteria.
	 *
	 * @param     filter Criteria that define which items are of interest.
	 *
	 * @return    <code>true</code> if an item was selected, <code>false</code> if no items
	 * 			  that meet the criteria can be found.
	 */
	public boolean  selectAll(SortSelectCriteria  filter)
	{try{
		SelectionModel   selection = owner.getStatus().getSelectionSource();
		boolean			 any = false;
		// A table type of 0 accepts any level. Otherwise a view's level must equal it.
		int             type = filter.getTableType();
		// Add everything from the result set
		for(StripView3	 view : owner.getSelection())
		{
			// Check Strip to match the filter 
			if(view.getSheetType() == 2
			&& SheetList.matchesFilter(view.getStrip(), filter)
			&& (0 == type
			 || view.getLevel() == type))
			{
				// Update the selection where the first one matches
				if(!any)
				{
					// The selection is cleared only on the first match, so a search with no match
					// leaves it unchanged.
					any = true;
					// Clear the selection on first match
					selection.clear();
				}
				// Add the item to the selection
				selection.select(view);
			}
		}
		// Return whether any results were added to the selection.
		return any;
	}catch(SearchGuardException e){
		return false;
	}}
}
