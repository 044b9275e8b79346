package unnamed;

import java.util.Comparator;

/**
 * Comparator for Elements in the project file.  This Comparator compares the occurrence count
 * of each Element.
 */

public final class ElementNumberComparator implements Comparator  { 

	/**
	 * 
	 * @see Comparator#compare(Object, Object)
	 * @see ElementStore
	 * 
	 * @param element_1  The first Element
	 * @param element_2  The second Element
	 * 
	 * @return  An indicator of the relative order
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
			
			// Example: occurrence count 4 against 2 gives 2, then the result is scaled by
			// ElementStore.getSortDirection(3), whose sign sets the direction.
			returnValue = subject_1.getOccurrenceCount() - subject_2.getOccurrenceCount();
			
			returnValue *= ElementStore.getSortDirection(3);
		} catch (NumberComparatorException e) {
			returnValue = 0;
		}
		return returnValue;
	}
}
