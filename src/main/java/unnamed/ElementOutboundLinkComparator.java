package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;

/**
 * Match elements by outbound link count.
 */
public final class ElementOutboundLinkComparator implements Comparator {

    /**
     * Compare two elements based on the number of outbound links.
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
	        // A null on either side compares equal. Orders by the size of getTravelEntries.
	        // Example: 6 and 6 give 0 whatever getSortDirection(14) returns.
	        if(null != elementProps1 && null != elementProps2) {
		        EntryRegistry linker = SchedulerApp.getDocument().getRedFlagEntries();
		        int outboundLinks1 = linker.getTravelEntries(elementProps1).size();
		        int outboundLinks2 = linker.getTravelEntries(elementProps2).size();
		
		        result = outboundLinks1 - outboundLinks2;
				result *= ElementStore.getSortDirection(14);
	        }
	        
	        return result;
		} catch (OutboundLinkException elemexp) {
			return 0;
		}
    }
}
