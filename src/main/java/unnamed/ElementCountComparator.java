package unnamed;

import java.util.Comparator;

/**
 * Comparator for Elements in the project file.  This Comparator sorts Elements based on 
 * the total days of their schedule entries.
 */

public final class ElementCountComparator implements Comparator { 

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
	
		DoodElementInfo subtask_1;
		DoodElementInfo subtask_2;
		
		int returnValue = 0;
		try {
			// Without a current board, every pair compares as equal.
			if (null == ElementStore.getCurrentBoard()) return 0;
			
			subtask_1 = ElementStore.getCurrentBoard().getColumnByName(((Element2) element_1).getName()); // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.nullPointerDereference
			subtask_2 = ElementStore.getCurrentBoard().getColumnByName(((Element2) element_2).getName()); // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.nullPointerDereference
		
			// If either element has no schedule entry, the pair compares as equal.
			if (null == subtask_1 || null == subtask_2) return 0;
			
			// Example: total days 3 against 5 give -2, then ElementStore.getSortDirection(7) scales it.
			returnValue = subtask_1.getTotalDays() - subtask_2.getTotalDays();
			
			returnValue *= ElementStore.getSortDirection(7);
		} catch (CountComparatorException e) {
			returnValue = 0;
		}
		
		return returnValue;
	}
}
