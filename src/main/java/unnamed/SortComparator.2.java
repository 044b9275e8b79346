package unnamed;

import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * Compares Vector rows by sortColumn, other objects by toString. Type pairs not handled below
 * compare as 0.
 */
public class SortComparator implements Comparator {
    /**
     * -1 means no sort column, and every pair then compares as 0.
     */
    private int sortColumn = -1;
    private int direction = 1;

    public SortComparator() {
    }

    public SortComparator(int column, boolean ascending) {
	setSortColumn(column);
	setAscending(ascending);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
	int result = 0;
	if (sortColumn >= 0) {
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
		    // Equal dates do not give 0: the result is direction, as if the first were later.
		    if (((Date) value1).before((Date) value2))
			result = -direction;
		    else
			result = direction;
		}
	    }
	    else if ((value1 instanceof Integer)
		    && (value2 instanceof Integer)) {
		if ((null != value1) && (null != value2)) {
		    int int1 = ((Integer) value1).intValue();
		    int int2 = ((Integer) value2).intValue();
		    result = direction * (int1 - int2);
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
