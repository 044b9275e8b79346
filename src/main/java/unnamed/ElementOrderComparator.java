package unnamed;

import java.util.Comparator;

/**
 * Comparator for Elements in the project file.  This Comparator sorts Elements based on 
 * their order.
 */

public final class ElementOrderComparator implements Comparator {
	/**
	 * Compare two Elements.
	 * 
	 * @param element_1  The first Element to compare
	 * @param element_2  The second Element to compare
	 * 
	 * @return  An indicator of the Elements' relative order
	 * 
	 * @see Comparator#compare(Object, Object)
	 * @see ElementStore
	 */
	public int compare(Object element_1, Object element_2) {
	
		Element2 subject_1 = null;
		Element2 subject_2 = null;
		
		int returnValue = 0;
		
		try {
			subject_1 = (Element2) element_1;
			subject_2 = (Element2) element_2;
		
			// A null element makes the pair compare as equal.
			if (null == subject_1 || null == subject_2) return 0;
			
			// Example: order 1 against 5 gives -4 before scaling; ElementStore.getSortDirection(13) sets
			// size and direction.
			returnValue = subject_1.getOrder() - subject_2.getOrder();
			
			returnValue *= ElementStore.getSortDirection(13);
		} catch (OrderComparatorException e) {
			returnValue = 0;
		}
				
		return returnValue;
	}
}
