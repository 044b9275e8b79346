package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator for Elements in the project file.  This Comparator sorts Elements based on 
 * the start date of their schedule entries.
*/

public final class ElementDateComparator implements Comparator { 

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
		
		Date start_1; 
		Date start_2;
		
		int sizeLevel;
	
		// Without a current board, every pair compares as equal.
		if (null == ElementStore.getCurrentBoard()) return 0;
			
		subtask_1 = 
			ElementStore.getCurrentBoard().getColumnByName(((Element2) element_1).getName()); // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.nullPointerDereference
		subtask_2 = 
			ElementStore.getCurrentBoard().getColumnByName(((Element2) element_2).getName()); // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.nullPointerDereference
			
		// Only the sign of the result carries order: each branch returns 0, sizeLevel or
		// -sizeLevel.
		sizeLevel = ElementStore.getSortDirection(5);
			
		if (null == subtask_1 && null == subtask_2) {
			return 0;
		} else if (null == subtask_1 && null != subtask_2){
			return -(sizeLevel);
		} else if (null != subtask_1 && null == subtask_2) {
			return sizeLevel;
		}
			
		start_1 = subtask_1.getStartDate();
		start_2 = subtask_2.getStartDate();
			
		if (null == start_1 && null == start_2) {
			return 0;
		} else if (null == start_1 && null != start_2){
			return -(sizeLevel);
		} else if (null != start_1 && null == start_2) {
			return sizeLevel;
		}
			
		// Equal dates give 0; otherwise the earlier date returns -sizeLevel.
		if (start_1.equals(start_2)) {
			return 0;
		} else if (start_1.before(start_2)) {
			return -(sizeLevel);
		} else {
			return sizeLevel;
		}
	}
}
