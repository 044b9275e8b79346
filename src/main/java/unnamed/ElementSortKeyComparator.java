package unnamed;

import java.util.Comparator;

/**
 * Match by sort key.
 */
public final class ElementSortKeyComparator implements Comparator {

	/**
	 * Compare two elements based on their spans' hold days.
	 * @param object1 first element.
	 * @param object2 second element.
	 * @return the compare value.
	 * @see DoodElementInfo#getHoldDays()
	 */
	@Override
	public int compare(Object object1, Object object2) {
		try {
	    	if(null == ElementStore.getCurrentBoard()) return 0;
	    	Element2 e1 = (Element2)object1;
	    	Element2 e2 = (Element2)object2;
	    	DoodElementInfo span1 = ElementStore.getCurrentBoard().getColumnByName(e1.getName());
	    	DoodElementInfo span2 = ElementStore.getCurrentBoard().getColumnByName(e2.getName());
	        int result = 0;
	        // Unlike the date comparator, a missing span on either side makes the pair equal.
	        // Example: hold days 7 and 3 give 4, then multiplied by getSortDirection(11).
	        if(null != span1 && null != span2) {
		        int key1 = span1.getHoldDays();
		        int key2 = span2.getHoldDays();        
		       
	        	result = key1 - key2;
	    		result *= ElementStore.getSortDirection(11);
	        }
	        return result;
		} catch (SortKeyException elemexp) {
			return 0;
		}
	}
}
