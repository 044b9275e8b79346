/*
 * Orders StripView3 entries for sorting, with sortMode choosing the rule. Mode 1 compares the
 * views' order values and mode 3 the strips' sequence numbers; mode 2 compares levels, then strip
 * type, then a list of sort fields; any other mode, including the default 0, compares the strips'
 * keys. Each sort field is a column name with an optional '+' or '-' prefix, and '-' reverses that
 * field's comparison. The list is walked in order, and the first field on which two strips differ
 * decides the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

public class SheetComparator implements Comparator { 

    /**
     * Starts at 0, so key order applies unless a constructor sets it; the int constructor sets it
     * directly and both list constructors set it to 2.
     */
    public int sortMode = 0;
    /**
     * Read only in mode 2, where true lets a difference in level decide before anything else.
     */
    public boolean boardOrder = true;
    /**
     * Column names with an optional sign prefix, read only by compareFields.
     */
    public ArrayList sortFields;
	
	private int EQUAL        = 0;  //values for Comparator interface
	private int LESS_THAN    = -1;
	private int GREATER_THAN = 1;
		
    public SheetComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    public SheetComparator(ArrayList sortFields) {
		this(sortFields, true);
    }

    public SheetComparator(ArrayList sortFields, boolean boardOrder) {
		this.sortFields = sortFields;
        this.sortMode = 2;
		this.boardOrder = boardOrder;
    }

	/**
	 * Needs a non-empty string: "-X" gives -1, and "+X" and "X" give 1.
	 */
	private final int signOf(String s) { return (s.charAt(0)=='-')? -1 : 1; }
	
	private final String stripSign(String field) { 
		String rval = field;
		// Only a leading '+' or '-' is removed, so "-X" and "+X" both become "X".
		int firstChar = field.charAt(0);
		switch (firstChar) {
			case '+':
			case '-':
				rval = field.substring(1);
				break;
		}
		return rval;
	}
	
    private final int compareIndex(Strip s1, Strip s2, int direction) {
		try {
			Integer m1 = new Integer(s1.getPageEighths());
			Integer m2 = new Integer(s2.getPageEighths());
			// Integer compareTo gives -1, 0 or 1 and direction may flip it: 8 eighths against 12
			// with direction -1 gives 1.
			return m1.compareTo(m2) * direction;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
    }
    
	private final int compareSheetNumber(Strip s1, Strip s2) {
		try {
			// Raw difference of the sequences, where only the sign matters: 4 against 9 gives -5.
			return s1.getSequence()-s2.getSequence();
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
	}
    
	private final int compareWidth(Strip s1, Strip s2, int direction) {
		try {
			String width1 = s1.getName();
			String width2 = s2.getName();
			return AlphaNumericKey.compare(width1,width2)*direction;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
	}

    private final int compareRate(Strip s1, Strip s2, int direction) {
		try {
			String rate1 = s1.getAux2();
			String rate2 = s2.getAux2();
			return AlphaNumericKey.compare(rate1,rate2)*direction;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
    }
    
	private final int compareQuantity(Strip s1, Strip s2, int direction) {
		try {
			String quant1 = s1.getAux1();
			String quant2 = s2.getAux1();
			return AlphaNumericKey.compare(quant1,quant2)*direction;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
    }
		
	private final int compareLabel(Strip s1, Strip s2, int direction) {
		try {
			return direction*(s1.getPaddedTimecode().compareTo(s2.getPaddedTimecode()));
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
	}
    
	private final int compareField(Strip s1, Strip s2, String columnName, int direction) {
		try {
			String field1 = s1.getValue(columnName);
			String field2 = s2.getValue(columnName);
			return direction*field1.compareTo(field2);
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
    }
	
	private final int compareDateThenName(Strip s1, Strip s2, int direction) {
		try {
			int rval = EQUAL;
			// Numbers decide first, so 9 against 12 gives -3 times direction; with equal numbers
			// the suffixes are compared as strings, so 12A comes before 12B in ascending order.
			if (s1.getNumber() != s2.getNumber())
			{
				rval = direction*(s1.getNumber()-s2.getNumber());
			}	
	        else
	        {
				rval = direction*s1.getSuffix().compareTo(s2.getSuffix());
	        }
			return rval;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
	}
	
	private final boolean fieldEquals(Strip s1, Strip s2, String columnName) {
		try {
			return s1.getValue(columnName).equals(s2.getValue(columnName));
		}
		catch (ComparisonException ce) {
			return false;
		}
    }
		
	// compareFields - compares sort fields until a difference is found
	// if two or more nodes have exactly the same sort field values,
	// there is no predictable ordering between them
	private final int compareFields(StripView3 v1, StripView3 v2) {
		try {
			int rval = EQUAL;
			Strip s1 = v1.strip;
			Strip s2 = v2.strip;
			for (int i = 0; i<sortFields.size(); i++) {
				String fieldName = (String)sortFields.get(i);
				int direction = signOf(fieldName);
				String columnName = stripSign(fieldName);
				// The day-number column ignores the field's sign and, on a tie, moves on to the
				// next field.
				if (columnName.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
					rval = compareSheetNumber(s1,s2);	
					if (rval != EQUAL) return rval;
				}
				else if (!fieldEquals(s1,s2,columnName)) {
					if (columnName.equals(ReportColumns.SHEET_LABEL)) {
						rval = compareWidth(s1,s2,direction);
						return rval;
					}
					else if (columnName.equals(ReportColumns.SCENES_LABEL)) {
						rval = compareDateThenName(s1,s2,direction);
						return rval;
					}
					else if (columnName.equals(ReportColumns.SCRIPT_PAGES_LABEL)) {
						rval = compareIndex(s1,s2,direction);
						return rval;
					}
					else if (columnName.equals(ReportColumns.SCRIPT_PAGE_LABEL)) {
						rval = compareQuantity(s1,s2,direction);
						return rval;
					}
					else if (columnName.equals(ReportColumns.SCRIPT_DAY_LABEL)) { 
						rval = compareRate(s1,s2,direction);
						return rval;
					}
					else if (columnName.equals(ReportColumns.ESTIMATE_TIME_LABEL)) { 
						rval = compareLabel(s1,s2, direction);
						return rval;
					}
					else if (columnName.equals(ReportColumns.IE_LABEL) || 
							 columnName.equals(ReportColumns.DN_LABEL) ||
							 columnName.equals(ReportColumns.SET_LABEL) ||
							 columnName.equals(ReportColumns.SYNOPSIS_LABEL) ||
							 columnName.equals(ReportColumns.LOCATION_LABEL) ||
							 columnName.equals(ReportColumns.UNIT_LABEL) || 
							 columnName.equals(ReportColumns.SEQUENCE_LABEL) ) { 
						return compareField(s1,s2,columnName,direction);
					}
					else {

						// A column without its own comparison falls back to the plain string order
						// of its values.
						rval = direction*((s1.getValue(columnName)).compareTo(s2.getValue(columnName)));
						return rval;
					}
				}
			}
			// Reached only when every field tied or the list was empty, so this is EQUAL.
			return rval;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		} 
	}
	
    private final int compareRecords(StripView3 v1, StripView3 v2) {
		
		// Get underlying Strips and compare levels
		// but only if board order was chosen by user
		int rval = EQUAL;
		Strip s1 = v1.strip;
		Strip s2 = v2.strip;
		// With board order, levels 1 and 3 give -2, so the level-1 view sorts first.
		if ((v1.getLevel() != v2.getLevel()) && (boardOrder == true)) {
			rval = v1.getLevel() - v2.getLevel();
			return rval;
		}
		// Strip records always sort first
		if (s1.getType() == 3 && s2.getType() != 3) {
			return -1;
		}
		if (s2.getType() == 3 && s1.getType() != 3) {
			return 1;
		}
		// When both strips are type 3, or neither is, the sort fields decide.
		return compareFields(v1,v2);
    }

    private final int compareName(StripView3 v1, StripView3 v2) {
		try {
			Strip s1 = v1.strip;
			Strip s2 = v2.strip;
			// Natural order of the strips' keys.
			return s1.getKey().compareTo(s2.getKey());
		}
		catch (ComparisonException ce) {
			return EQUAL;
		} 
    }

    private final int compareNumber(StripView3 v1, StripView3 v2) {
		try {
			int rval = EQUAL;
			Strip s1 = v1.strip;
			Strip s2 = v2.strip;
			rval = s1.getSequence() - s2.getSequence();
			return rval;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
    }
	private final int compareSlot(StripView3 v1, StripView3 v2) {
		try {
			int rval = EQUAL;
			// Difference of the views' order values; for example, 2 against 5 gives -3.
			rval = v1.getOrder() - v2.getOrder();
			return rval;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
	}

	@Override
	public int compare (Object o1, Object o2)
	{
		int rval = EQUAL;

		try {		
			// Both arguments must be StripView3, or the cast throws ClassCastException.
			StripView3 sv1 = (StripView3)o1;
			StripView3 sv2 = (StripView3)o2;
		
			// Values other than 1, 2 and 3 all fall through to key order.
			switch (sortMode)
			{
				case 1:
					rval = compareSlot(sv1,sv2);
					break;
				case 2: 
					rval = compareRecords(sv1,sv2);
					break;
				case 3:
					rval = compareNumber(sv1,sv2);
					break;
				default:
					rval = compareName( sv1, sv2);
					break;
			}
			return rval;
		}
		catch (ComparisonException ce) {
			return EQUAL;
		}
    }
}
