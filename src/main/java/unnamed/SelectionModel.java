package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Selection model for views that list data records.  All selected items share a
 * single type.
 *
 */
public class SelectionModel 
{
	/**
	 * All items share the marker class held in type. A null type means no type is fixed yet.
	 */
	private HashSet<ValueSupplier>	 items = new HashSet<ValueSupplier>();
	private Class								   type;
	private ArrayList<SelectionListener> listeners = new ArrayList<SelectionListener>();

	/**
	 * Constructor
	 */	
	public SelectionModel()
	{
		this.type = null;
	}

	/**
	 * Count items in the list
	 *
	 * @return    Count of selected items.
	 */
	public int  size()
	{try{
		return items.size();
	}catch(TableSilentError e){
		return 0;
	}}
	

	/**
	 * Gets the count for a specified type of item.  A count of zero is returned if
	 * there are items of different types.
	 *
	 * @param <T> Data type.
	 * @param cls Type of class to use as a filter. 
	 *
	 * @return Count of the items.
	 */
	public <T extends ValueSupplier> int  countOf(Class<T> cls)
	{try{
		// Only an exact match with the recorded type returns the count. A subclass or another type
		// gives 0.
		if(isValidType(cls))
			return this.size();
		// Return a count of zero if the type doesn't match.
		return 0;
	}catch(TableSilentError e){
		return 0;
	}}
	
	
	/**
	 * Deletes all items from the selection.  Installed listeners are notified of
	 * each removal.
	 */
	public void    clear()
	{try{
		// Clear the items, one by one, so listeners are notified
		HashSet<ValueSupplier> temp = items;
		// The set is replaced before events fire, so listeners already see an empty selection.
		// Type is reset only after the loop, so during events they still see the old type.
		items = new HashSet<ValueSupplier>();
		for(ValueSupplier  e: temp)
			fireChange(e, false);
		type	= null;
	}catch(TableSilentError e){
	}}
	
	/**
	 * Sets the full selection, overiding what was selected before.
	 *
	 * @param  selection The items for which to set selection state.	 
	 */
	public<T extends ValueSupplier>  void   setSelection(Iterable<T>  selection)
	{
		// Select only those in the list
		Class cls 	 = null;
		// Collects items already selected, so they get no second added event. Select returns early
		// for them because items.add is false.
		HashSet<ValueSupplier> keep = new HashSet<ValueSupplier>();
		for(ValueSupplier  e: selection)
		{
			// The first item fixes the type. A later item of another class throws
			// IllegalArgumentException before items is replaced, leaving the model unchanged.
			if(cls == null)
				// Remember the first class
				cls = ScheduleTaskUtils.findMarkerImplementor(e.getClass());
			else if(cls.isInstance(e) == false)
				throw new IllegalArgumentException("Selection candidate "+e+" is not of class "+cls);
			// If we are already selecting then
			if(items.contains(e))
				keep.add(e);
		}
		// If we have items to unselect or new items to select
		HashSet<ValueSupplier> temp = items;
		// Type is set before the select calls so ensureType does not clear the new set. An empty
		// selection leaves type null and deselects everything.
		items	= keep;
		type	= cls;
		// Look at all items in the selection state
		for(ValueSupplier  e: selection)
		{
			// Example: old {a,b}, new {b,c}. Keep is {b}, c fires added, and temp ends as {a},
			// which fires removed.
			temp.remove(e);
			select(e);
		}
		// Notify listeners of the items no longer selected
		for(ValueSupplier  e: temp)
			fireChange(e, false);
	}	

	
	/**
	 * Adds a selection listener.
	 *
	 * @param   listener Event observer
	 */
	public void  addListener(SelectionListener  listener)
	{
		// A null listener is ignored here and in removeListener.
		if(listener != null)
			listeners.add(listener);
	}
	
	/**
	 * Removes a previously installed selection listener.
	 *
	 * @param   listener Event observer
	 */
	public void  removeListener(SelectionListener  listener)
	{
		if(listener != null)
			listeners.remove(listener);
	}
	
	//----------------------------------------------------------------------------
	// Single Selection 
	//----------------------------------------------------------------------------

	/**
	 * Gets if a given item is selected.
	 *
	 * @param    item The item to check.  This is of type <code>ValueSupplier</code> because
	 * 		   there is no requirement for the item to a <code>Strip</code>, or 
	 * 		   graphical <code>StripView3</code> (though it usually will be).
	 *
	 * @return   Whether that item is in this collection
	 */
	public boolean contains(ValueSupplier  item)
	{try{
		return items.contains(item);
	}catch(TableSilentError e){
		return false;
	}}


	//----------------------------------------------------------------------------
	// Multiple Selection 
	//----------------------------------------------------------------------------
	
	/**
	 * Sets the selection for all of the items in the list.
	 *
	 * @param <T> Data type.
	 * @param  items The items for which to set selection state.
	 * @param  selected Whether the items are selected or deselected.
	 */
	public<T extends ValueSupplier>   void  setAll(Iterable<T>  items,
												   boolean  selected)
	{
		// Goes item by item through select or deselect. An item of a different type clears the
		// selection first, through ensureType.
		for(ValueSupplier  item : items)
		{
			if(selected)
				select(item);
			else
				deselect(item);
		}		
	}
	
	
	/**
	 * Changes the selection state for one item.  Generates suitable change events.
	 *
	 * @param  item The item for which to set selection state.
	 * @param  selected Whether the item is selected or deselected.
	 */
	public void set(ValueSupplier  item,
					boolean  selected)
	{
		if(selected)
			select(item);
		else
			deselect(item);
	}
		
	/**
	 * Marks a given item as being selected.
	 *
	 * @param 	 item Instance to be selected.
	 */
	public void select(ValueSupplier  item)
	{
		// Ensure first item sets the type
		ensureType(item);
		// If selectable and addition
		if(isSelectable(item) && items.add(item))
			fireChange(item, true);
	}
	
	/**
	 * Marks a given item as being deselected.
	 *
	 * @param 	 item Instance to be deselected.
	 */
	public void deselect(ValueSupplier 	  item)
	{
		// Ensure first item sets the type
		ensureType(item);
		// Clear state
		if(items.remove(item))
			fireChange(item, false);
	}

	/**
	 * Returns a list of all items that are currently selected.  The returned list is 
	 * of type <code>ValueSupplier</code> because a selection may include entries from
	 * non-strip tables.
	 *
	 * @param <T> Item type.
	 * @param cls Type of class to use as a filter. 
	 *
	 * @return    Collection of selected items of the specified type.
	 */
	public <T extends ValueSupplier> Collection<T>  selectedOf(Class<T> cls)
	{try{
		// The type check matches the class exactly. The returned collection is a copy, so changing
		// it does not change the selection.
		return (isValidType(cls)) 
				// Return a collection of the items
			 	? (Collection<T>) (Collection) getSelected()
				// Return a empty collection if the item type doesn't match.
			 	: Collections.emptySet();
	}catch(TableSilentError e){
		return null;
	}}
	
	//----------------------------------------------------------------------------
	// Iterator 
	//----------------------------------------------------------------------------
	
	/**
	 * Returns a collection of all items that are currently selected.  The returned list is 
	 * of type <code>ValueSupplier</code> because a selection may include entries from
	 * non-strip tables.
	 *
	 * @return    Collection of selected items.
	 */
	public Collection<ValueSupplier>	getSelected()
	{try{
		// A copy, so callers may iterate it while the selection changes.
		return new HashSet<ValueSupplier>(items);
	}catch(TableSilentError e){
		return null;
	}}
	
	
	//----------------------------------------------------------------------------
	// Implementation 
	//----------------------------------------------------------------------------

	/**
	 * Generates and fires a single selection event
	 *
	 * @param  e Data item that has changed in selection status.
	 * @param   selected Whether this item is being added or removed.
	 */
	private final void fireChange(ValueSupplier  e,
								  boolean   selected)
	{
		// Notify the listeners
		SelectionEvent  event = new SelectionEvent(this, e, selected);
		// Listeners must not add or remove listeners while handling an event, since this list is
		// iterated directly.
		for(SelectionListener i: listeners)
			i.onSelectionChanged(event);
	}

	/**
	 * Returns whether a specific item is suitable to be recorded as selected.  Embedded
	 * lines are never included.
	 *
	 * @param e Data item to consider.
	 * 
	 * @return  <code>true</code> if this item can be selected.
	 */
	private final boolean isSelectable(ValueSupplier  e)
	{try{
		// A StripView3 with sheet type 3 is never selectable, and neither is null.
		if(e instanceof StripView3)
			return ((StripView3) e).getSheetType() != 3;
		return e != null;
	}catch(TableSilentError ex){
		return false;
	}}
	
	/**
	 * Checks the type of item.  Clears the selection if the type of item does not match
	 * what was there before.
	 *
	 * @param e Data item to set.
	 */
	private final void ensureType(ValueSupplier  e)
	{
		// Deselecting an item of another type also clears the whole selection, firing a removed
		// event for each item.
		if(type != null && type.isInstance(e) == false)
			// Remove any selection for another type of item
			clear();
		// Ensure first item sets the type
		if(type == null)
			type = ScheduleTaskUtils.findMarkerImplementor(e.getClass());		
	}
	
	/**
	 * Checks the requested class to the one recorded in the selection model.
	 *
	 * @param     c Class to compare.
	 *
	 * @return 	  <code>true</code> if the class is appropriate
	 */
	private final boolean isValidType(Class c)
	{try{
		// Match with requested type
		if(c == type)
			return true;
		// Don't allow the caller to ask for anything just inheriting the
		// interface because this will confuse the selection
		if(ScheduleTaskUtils.findMarkerImplementor(c) != c)
			throw new AssertionError("Can't specify a class ("+c+") that doesn't directly implement Selectable ");
		// Reached when c is its own marker class but differs from the recorded type, including
		// when no type is set yet.
		return false;
	}catch(TableSilentError e){
		return false;
	}}
	

}
