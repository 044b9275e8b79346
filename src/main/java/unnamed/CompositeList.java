package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Concatenates several groups of items into a single indexed sequence.
 */
public class CompositeList implements Iterable<ValueSupplier>
{
	// Collection of all subset lists
	private ArrayList<List<ValueSupplier>> groups = new ArrayList<List<ValueSupplier>>();
	/**
	 * Sum of group sizes when each was added. A List group is stored by reference, so later
	 * changes to it are not counted.
	 */
	private int  count;
	
	/**
	 * Constructor
	 */	
	public CompositeList()
	{}
	
	//-------------------------------------------------------------------------
	// List Methods
	//-------------------------------------------------------------------------

	/**
	 * Adds a list of items to the group.
	 *
	 * @param     set The group to add.
	 */
	public<T extends ValueSupplier>  void   addGroup(Iterable<T>  set)
	{try{
		// Turn into a list, if not already
		List<T> list;
		// A List is kept as given. Any other iterable is copied into a new list.
		if(set instanceof List)
			list = (List<T>) set;
		else
		{
			list = new ArrayList<T>();
			for(T item : set)
				list.add(item);
		}
		// Skip if empty.
		if(list.size() == 0)
			return;
		// Add to the list of groups
		groups.add((List<ValueSupplier>) list);
		// Empty groups were skipped above, so every stored group has at least one item, which
		// indexOfItem relies on.
		count += list.size();
	}catch(CompositeGuardException e){
	}}
	
	/**
	 * Gets the count.
	 *
	 * @return    Number of items in the list.
	 */
	public int  size()
	{
		return count;
	}

	/**
	 * Gets the item with the specific index.
	 *
	 * @param   index Zero based index with the list.
	 * @return  Item at the specified position.
	 */
	public ValueSupplier  get(int  index)
	{try{
		int original = index;
		// Walks groups, subtracting each size. With sizes 3 and 2, index 4 skips the first group
		// (4-3=1) and returns item 1 of the second.
		for(int ii=0; ii< groups.size(); ii++)
		{
			List<ValueSupplier>  list = groups.get(ii);
			if(index < list.size())
				return list.get(index);
			index -= list.size();
		}
		// Item not found.
		throw new IndexOutOfBoundsException("index "+original+" must be 0.."+(count-1));
	}catch(CompositeGuardException e){
		return null;
	}}
	
	/**
	 * Gets the index of a given item.
	 *
	 * @param   item Instance to find within the list.
	 * @return  0 based index.  Returns -1 if list not found.
	 */
	public int  indexOfItem(ValueSupplier  item)
	{try{
		int offset = 0;
		// Determine a type, so we skip over irrelevant groups
		Class cls = ScheduleTaskUtils.findMarkerImplementor(item.getClass());
		// Look at each group in order.
		for(int  ii=0; ii< groups.size(); ii++)
		{
			// If relevant then
			List<ValueSupplier>  list = groups.get(ii);
			// A group whose first item has another marker class is not searched, but its size
			// still adds to offset, so the result stays a global index.
			if(ScheduleTaskUtils.findMarkerImplementor(list.get(0).getClass()) == cls)
			{
				int index = list.indexOf(item);
				if(index >= 0)
					return offset + index;
			}
			offset += list.size();
		}
		// Item not found.
		return -1;
	}catch(CompositeGuardException e){
		return 0;
	}}
	
	//-------------------------------------------------------------------------
	// Iterator 
	//-------------------------------------------------------------------------

	/**
	 * Gets an iterator that walks over all elements in the order.
	 *
	 * @return   List iterator.
	 */
	@SuppressWarnings("unchecked")
	public Iterator<ValueSupplier>  iterator()						
	{try{
		return new CompositeIterator();
	}catch(CompositeGuardException e){
		return null;
	}}
	
	
	/**
	 * Iterator over all elements in the list, one at a time.
	 */
	private class CompositeIterator implements Iterator<ValueSupplier>
	{
		// Index at which the next element is located
		private int position;
		
		/**
		 * Constructor
		 */	
		public CompositeIterator()
		{
			this.position = 0;
		}
		
		/**
		 * Checks whether more elements remain.
		 *
		 * @return     Whether there are more items in the list.
		 */
		public boolean  hasNext()
		{try{
			// Bounded by count, not by the groups' current sizes.
			return position < sizeOf(CompositeList.this);
		}catch(CompositeGuardException e){
			return false;
		}}
		
		/** 
		 * Returns the next element in the iteration.
		 *
		 * @return     The next item in the list.
		 */
		public ValueSupplier next()
		{try{
			// Position advances before get runs, so a failed get still moves past that index.
			return get(position++);
		}catch(CompositeGuardException e){
			return null;
		}}
		
		/**
		 * Not supported
		 */
		public void remove()
		{try{
			throw new UnsupportedOperationException();
		}catch(CompositeGuardException e){
		}}
	}

	
	//-------------------------------------------------------------------------
	// Private Methods
	//-------------------------------------------------------------------------
	
	/**
	 * Gets the privately accessible field 
	 *
	 * @param     list List to inspect 
	 * @return    Size of the list
	 */
	public static int  sizeOf(CompositeList  list)
	{
		// Lets the inner iterator read count through a static call.
		return list.count;
	}
					

}
