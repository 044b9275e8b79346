package unnamed;

import java.util.Comparator;

/** 
 * A <tt>Comparator</tt> for <tt>ElementRecord</tt>s based on the hold days
 * of their schedules on the current board.
 * 
 */
public final class SortComparator implements Comparator {
    /**
     * Implementation of <tt>compare</tt> from the <tt>Comparator</tt>
     * interface. If there is no current board, or either record has no
     * <tt>ElementSchedule</tt> on it, zero is returned.  Otherwise the difference
     * of the hold days, scaled by <tt>ElementStore.getLevel(10)</tt>, is returned.
     * 
     * @param object1 <tt>Object</tt> (<tt>ElementRecord</tt>) on the left-hand side of the comparison.
     * @param object2 <tt>Object</tt> (<tt>ElementRecord</tt>) on the right-hand side of the comparison.
     * @return int Ordering weight as defined by the <tt>Comparator</tt> interface.
     */
    @Override
    public int compare(Object object1, Object object2) {
        try {
            // With no current board, every pair compares equal and a stable sort leaves the order
            // unchanged.
            if (null == ElementStore.getCurrentBoard())
                return 0;
            
            // Arguments that are not ElementRecord throw ClassCastException, which is not caught
            // here.
            ElementSchedule category1 = ElementStore.getCurrentBoard().getSchedule(((ElementRecord) object1).getUniqueId());
            ElementSchedule category2 = ElementStore.getCurrentBoard().getSchedule(((ElementRecord) object2).getUniqueId());
            
            // A record with no schedule on the board compares equal to every other record.
            if ((null == category1) || (null == category2)) {
                return 0;
            }
            
            int order1 = category1.getHoldDays();
            int order2 = category2.getHoldDays();
            
            // Example: hold days 7 and 3 give 4, which is then scaled by getLevel(10); the sign of
            // that value sets the direction.
            int order = (order1 - order2);
            
            return ElementStore.getLevel(10) * order;
        } catch (SortAbortException er) {
            // A SortAbortException makes the pair compare equal.
            return 0;
        }
    }
}
