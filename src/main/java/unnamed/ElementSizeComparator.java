package unnamed;

import java.util.Comparator;

/**
 * Comparator for Elements in the project file.  This Comparator sorts Elements based on 
 * the company travel days of their schedule entries.
 */

public final class ElementSizeComparator implements Comparator { 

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
		
		// Without a current board, every pair compares as equal.
		if (null == ElementStore.getCurrentBoard()) return 0;
			
		subtask_1 = ElementStore.getCurrentBoard().getColumnByName(((Element2) element_1).getName()); // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.nullPointerDereference
		subtask_2 = ElementStore.getCurrentBoard().getColumnByName(((Element2) element_2).getName()); // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.nullPointerDereference
		
		// If either element has no schedule entry, the pair compares as equal.
		if (null == subtask_1 || null == subtask_2) return 0;
		
		// Example: company travel days 10 against 4 give 6, multiplied by ElementStore.getSortDirection(9); this
		// method catches nothing.
		return ((subtask_1.getCoTravelDays() - subtask_2.getCoTravelDays()) * ElementStore.getSortDirection(9));
	}
}
