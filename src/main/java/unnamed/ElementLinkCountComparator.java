package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;

/**
 * Match elements by link count.
 */
public final class ElementLinkCountComparator implements Comparator {

    /**
     * Compare two elements based on the number of their tertiary link entries.
     * @param object1 first element.
     * @param object2 second element.
     * @return the compare value.
     */
    @Override
    public int compare(Object object1, Object object2) {
    	try {
	    	Element2 elementProps1 = (Element2) object1;
	        Element2 elementProps2 = (Element2) object2;
	
	        int result = 0;
	        // Orders by the size of getFittingEntries. Both sizes are non-negative, so
	        // subtracting them cannot overflow. Example: 5 and 2 give 3 before the getSortDirection(16)
	        // multiplier.
	        if(null != elementProps1 && null != elementProps2) {
		        EntryRegistry linker = SchedulerApp.getDocument().getRedFlagEntries();
		        int links1 = linker.getFittingEntries(elementProps1).size();
		        int links2 = linker.getFittingEntries(elementProps2).size();
		        
		        result = links1 - links2;
		    	result *= ElementStore.getSortDirection(16);
	        }
	        return result;
    	} catch (LinkCountException elemexp) {
			return 0;
		}
    }
}
