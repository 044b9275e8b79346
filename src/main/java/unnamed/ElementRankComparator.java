package unnamed;

import java.util.Comparator;

/**
 * Match by Rank.
 */
public final class ElementRankComparator implements Comparator {

	/**
	 * Compare two elements based on their spans' holiday days.
	 * @param object1 first element.
	 * @param object2 second element.
	 * @return the compare value.
	 * @see DoodElementInfo#getHolidayDays()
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
	        // A missing span on either side makes the pair equal. Example: holiday days 2 and 9 give
	        // -7, then multiplied by getSortDirection(12).
	        if(null != span1 && null != span2) {
		        int rank1 = span1.getHolidayDays();
		        int rank2 = span2.getHolidayDays();
		       
	        	result = rank1 - rank2;
	    		result *= ElementStore.getSortDirection(12);
	        }
	        return result;
		} catch (RankException elemexp) {
			return 0;
		}
	}
}
