package unnamed;

import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/** 
 * A <tt>Comparator</tt> for <tt>ElementRecord</tt>s based on the hold days
 * of their schedules on the current board.
 * With a sort column it compares Vector rows by sortColumn, other objects by toString. Type pairs
 * not handled below compare as 0.
 * 
 */
public final class SortComparator implements Comparator {
    /**
     * -1 means no sort column: the records are then compared by their hold days.
     */
    private int sortColumn = -1;
    private int direction = 1;

    public SortComparator() {
    }

    public SortComparator(int column, boolean ascending) {
	setSortColumn(column);
	setAscending(ascending);
    }

    /**
     * Implementation of <tt>compare</tt> from the <tt>Comparator</tt>
     * interface. If there is no current board, or either record has no
     * <tt>ElementSchedule</tt> on it, zero is returned.  Otherwise the difference
     * of the hold days, scaled by <tt>ElementStore.getSortDirection(10)</tt>, is returned.
     * 
     * @param object1 <tt>Object</tt> (<tt>ElementRecord</tt>) on the left-hand side of the comparison.
     * @param object2 <tt>Object</tt> (<tt>ElementRecord</tt>) on the right-hand side of the comparison.
     * @return int Ordering weight as defined by the <tt>Comparator</tt> interface.
     */
    @Override
    public int compare(Object object1, Object object2) {
        if (sortColumn >= 0)
            return compareColumn(object1, object2);
        // Table rows sorted with no sort column keep their order; only element records are
        // compared by work days.
        if (!(object1 instanceof Element2))
            return 0;
        try {
            // With no current board, every pair compares equal and a stable sort leaves the order
            // unchanged.
            if (null == ElementStore.getCurrentBoard())
                return 0;
            
            DoodElementInfo category1 = ElementStore.getCurrentBoard().getColumnByName(((Element2) object1).getName());
            DoodElementInfo category2 = ElementStore.getCurrentBoard().getColumnByName(((Element2) object2).getName());
            
            // A record with no schedule on the board compares equal to every other record.
            if ((null == category1) || (null == category2)) {
                return 0;
            }
            
            int order1 = category1.getWorkDays();
            int order2 = category2.getWorkDays();
            
            // Example: work days 7 and 3 give 4, which is then scaled by getSortDirection(10); the sign of
            // that value sets the direction.
            int order = (order1 - order2);
            
            return ElementStore.getSortDirection(10) * order;
        } catch (SortAbortException er) {
            // A SortAbortException makes the pair compare equal.
            return 0;
        }
    }

    private int compareColumn(Object obj1, Object obj2) {
	int result = 0;
	{
	    Object value1;
	    Object value2;
	    if ((obj1 instanceof Vector) && (obj2 instanceof Vector)) {
		value1 = ((Vector) obj1).get(sortColumn);
		value2 = ((Vector) obj2).get(sortColumn);
	    }
	    else {
		value1 = obj1.toString();
		value2 = obj2.toString();
	    }
	    // Strings are lowercased first, so case does not affect order.
	    if ((value1 instanceof String) && (value2 instanceof String)) {
		result = direction
			* ((String) value1).toLowerCase().compareTo(
				((String) value2).toLowerCase());
	    }
	    else if ((value1 instanceof Boolean) && (value2 instanceof Boolean)) {
          // Booleans: ascending puts false before true, descending reverses, and equal values give
          // 0.
          if (isAscending())
          {
            if ((Boolean)value1 && !((Boolean)value2))
              result = 1;
            else if (((Boolean)value2) && !(Boolean)value1)
              result = -1;
          }
          else
          {
            if ((Boolean)value1 && !((Boolean)value2))
              result = -1;
            else if (((Boolean)value2) && !(Boolean)value1)
              result = 1;
          }
	    }
	    else if ((value1 instanceof Date) && (value2 instanceof Date)) {
		if ((null != value1) && (null != value2)) {
		    // Equal dates give 0; otherwise the result is -direction or direction.
		    result = direction * ((Date) value1).compareTo((Date) value2);
		}
	    }
	    else if ((value1 instanceof Integer)
		    && (value2 instanceof Integer)) {
		if ((null != value1) && (null != value2)) {
		    int int1 = ((Integer) value1).intValue();
		    int int2 = ((Integer) value2).intValue();
		    result = (int1 < int2) ? -direction : ((int1 == int2) ? 0 : direction);
		}
	    }
	}
	return result;
    }

    public boolean isAscending() {
	return (direction > 0);
    }

    /**
     * Any int is accepted. Its sign sets isAscending, and its value scales the String and Integer
     * results.
     */
    public void setDirection(int i) {
	try {
	    direction = i;
	} catch (SortComparatorException e) {
	}
    }

    public void setAscending(boolean ascending) {
	try {
	    direction = ascending ? 1 : -1;
	} catch (SortComparatorException e) {
	}
    }

    public int getDirection() {
	return direction;
    }

    public int getSortColumn() {
	return sortColumn;
    }

    public void setSortColumn(int i) {
	try {
	    sortColumn = i;
	} catch (SortComparatorException e) {
	}
    }
}
