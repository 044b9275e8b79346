package unnamed;

import java.util.Date;
import java.util.Objects;

/**
 *
 * Class which encapsulates the parameters for Print Schedule operation
 */
public final class SchedulePrintViewModel implements Cloneable
{
        // Output format
	private boolean stripsColor;
	public boolean stripsLine = true; 
	private boolean blackDayBreaks = true;
	
        // Include
	private boolean includeSchedule = true;
	private boolean includeUnschedule = true;
	private boolean includeAreaHeader = false;
	private boolean includeBanner = true;
	private boolean includeDayBreaks = true;
	private boolean includeHeaderBoard = true;
	
        // Position
	private int leftOffset;
	public int stripsSpace;
	
        // Print Range
	private String rangeSelection = RANGE_ALL;
	private String rangeFrom = "";
	private String rangeTo = "";
	
        // Date Range
	private Date dateRangeFrom = new Date();
	private Date dateRangeTo = new Date();
	
        // Constants
	public static final String RANGE_ALL = "ALL";
	public static final String RANGE_SELECTED = "Selected";
	public static final String RANGE_DAYS = "Days";
	public static final String RANGE_DATES = "Dates";
	public static final String RANGE_SCENES = "Scenes";
	public static final String RANGE_SHEETS = "Sheets";
	
	// Snapshot of the initial flag values, used by hashCode()
	private final boolean[] flags = 
        {
            stripsColor, stripsLine, blackDayBreaks, includeSchedule,
            includeUnschedule, includeAreaHeader, includeBanner, includeDayBreaks,
            includeHeaderBoard
        };

	/**
	 * Gets the display mode.
	 */
	public FlagPaints getOutputMode() 
        {
            try
            {
                FlagPaints outputMode;
                
                // stripsColor takes precedence over blackDayBreaks; with the defaults (false,
                // true) the mode is BLACK_ON_WHITE.
                if(stripsColor)
                    outputMode = FlagPaints.DEFAULT_INSTANCE;
                else if(blackDayBreaks)
                    outputMode = FlagPaints.BLACK_ON_WHITE;
                else
                    outputMode = FlagPaints.WHITE_ON_BLACK;

                return outputMode;
            }
            
            catch(PrintViewRuntimeException pe){return null;}
	}
	/**
	 * Gets the strips color.
	 *
	 * @return Whether the strips are colored.
	 */
	public boolean getStripsColor()
        {
            return stripsColor;
	}
	
	/**
	 * Sets whether the strips are colored.
	 *
	 * @param stripsColor True if the strips are color, otherwise false.
	 */
	public void setStripsColor(boolean stripsColor)
        {
            try { this.stripsColor = stripsColor;}
            catch(PrintViewRuntimeException failure){}
	}
	/**
	 * Gets whether the strips outlines are printed.
	 *
	 * @return Whether the strips outlines are printed.
	 */
	public boolean getStripsLine()
        {
            return stripsLine;
	}
	
	/**
	 * Sets whether the strip outlines are printed.
	 *
	 * @param stripsLine A boolean value specifying whether the strip outlines are printed.
	 */
	public void setStripsLine(boolean stripsLine)
        {
            try{this.stripsLine = stripsLine;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets a boolean value specifying whether a black day breaks rendering is used.
	 *
	 * @return A boolean value specifying whether a black day breaks rendering is used.
	 */
	public boolean getBlackDayBreaks()
        {
            return blackDayBreaks;
	}
	
	/**
	 * Sets a boolean value specifying whether a black day breaks rendering is used.
	 *
	 * @param blackDayBreaks A boolean value specifying whether a black day breaks rendering is used.
	 */
	public void setBlackDayBreaks(boolean blackDayBreaks)
        {
            try{this.blackDayBreaks = blackDayBreaks;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets whether scheduled elements are included.
	 *
	 * @return Specifies if scheduled elements are included.
	 */
	public boolean getIncludeSchedule()
        {
            return includeSchedule;
	}
	
	/**
	 * Sets whether scheduled elements are included.
	 *
	 * @param includeSchedule Specifies if scheduled elements are included.
	 */
	public void setIncludeSchedule(boolean includeSchedule)
        {
            try{   this.includeSchedule = includeSchedule;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Returns whether unscheduled elements are included.
	 *
	 * @return Specifies if unscheduled elements are included.
	 */
	public boolean getIncludeUnschedule()
        {
            return includeUnschedule;
	}
	
	/**
	 * Sets whether unscheduled elements are included.
	 *
	 * @param includeUnschedule Specifies if unscheduled elements are included.
	 */
	public void setIncludeUnschedule(boolean includeUnschedule)
        {
            try{  this.includeUnschedule = includeUnschedule;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets whether the area header is included.
	 *
	 * @return Specifies if the area header is included.
	 */
	public boolean getIncludeAreaHeader()
        {
            return includeAreaHeader;
	}
	
	/**
	 * Sets whether the area header is included.
	 *
	 * @param includeAreaHeader Specifies if the area header is included.
	 */
	public void setIncludeAreaHeader(boolean includeAreaHeader)
        {
            try{   this.includeAreaHeader = includeAreaHeader;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets whether the project banners are included.
	 *
	 * @return Specifies if the project banners are included.
	 */
	
        public boolean getIncludeBanner()
        {
		return includeBanner;
	}
	
	/**
	 * Sets whether the project banners are included.
	 *
	 * @param includeBanner Specifies whether the project banners are included.
	 */
	public void setIncludeBanner(boolean includeBanner)
        {
            try{this.includeBanner = includeBanner;}
	   catch(PrintViewRuntimeException failure){}
            
	}
	
	/**
	 * Gets the schedule day breaks.
	 *
	 * @return Specifies if day breaks are included.
	 */
	public boolean getIncludeDayBreaks()
        {
            return includeDayBreaks;
        }
	
	/**
	 * Sets the schedule day breaks.
	 *
	 * @param includeDayBreaks Sets if day breaks are included.
	 */
	public void setIncludeDayBreaks(boolean includeDayBreaks)
        {
            try{ this.includeDayBreaks = includeDayBreaks;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets whether the schedule header board is included.
	 *
	 * @return Specifies if the header board is included.
	 */
	public boolean getIncludeHeaderBoard()
        {
            return includeHeaderBoard;
	}
	
	/**
	 * Sets whether the schedule header board is included.
	 *
	 * @param includeHeaderBoard Specifies if the header board is included.
	 */
	public void setIncludeHeaderBoard(boolean includeHeaderBoard)
        {
            try{this.includeHeaderBoard = includeHeaderBoard;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets the strips' left offset.
	 *
	 * @return The number of pixels this schedule should be offset to the right on each page.
	 */
	public int getLeftOffset()
        {
            return leftOffset;
        }
	
	/**
	 * Sets the strips' left offset.
	 *
	 * @param leftOffset The number of pixels this schedule should be offset to the right on each page.
	 */
	public void setLeftOffset(int leftOffset)
        {
            try{this.leftOffset = leftOffset;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets the strips spacing value.
	 *
	 * @return The number of pixels this schedule should space its strips.
	 */
	public int getStripsSpace()
        {
            return stripsSpace;
	}
	
	/**
	 * Sets the strips spacing value.
	 *
	 * @param stripsSpace The number of pixels this schedule should space its strips.
	 */
	public void setStripsSpace(int stripsSpace)
        {
            try { this.stripsSpace = stripsSpace;}
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets the selected range option.
	 *
	 * @return The selected range option.
	 */
	public String getRangeSelection()
        {
            return rangeSelection;
	}
	
	/**
	 * Sets the selected range option.
	 *
	 * @param rangeSelection The selected range option.
	 *
	 */
	public void setRangeSelection(String rangeSelection)
        {
            try{this.rangeSelection = rangeSelection;
            }
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Convenience method for testing if the ALL range is selected.
	 *
	 * @return True if the ALL range is selected, otherwise false.
	 */
	public boolean isRangeAll()
        {
            try {
                // The match is case-sensitive, so "all" does not count as RANGE_ALL.
                return rangeSelection.equals(RANGE_ALL);
            }
            catch(PrintViewRuntimeException e)
            {
                return false;
            }
	}
	
	/**
	 * Convenience method for testing if the SELECTED range is selected.
	 *
	 * @return True if the SELECTED range is selected, otherwise false.
	 */
	public boolean isRangeSelected()
        {
            return rangeSelection.equals(RANGE_SELECTED);
	}
	
	/**
	 * Convenience method for testing if the DAYS range is selected.
	 *
	 * @return True if the DAYS range is selected, otherwise false.
	 */
	public boolean isRangeDays()
        {	
            try
            {
                return rangeSelection.equals(RANGE_DAYS);
            }
            catch(PrintViewRuntimeException e)
            {
                return  false;
            }
	}
	
	/**
	 * Convenience method for testing if the DATES range is selected.
	 *
	 * @return True if the DATES range is selected, otherwise false.
	 */
	public boolean isRangeDates()
        {
            try
            {
                boolean isDates = rangeSelection.equals(RANGE_DATES);
                return (isDates);
            }
            catch(PrintViewRuntimeException e)
            {
                return false;
            }
	}
	
	/**
	 * Convenience method for testing if the SCENES range is selected.
	 *
	 * @return True if the SCENES range is selected, otherwise false.
	 */
	public boolean isRangeScenes()
        {
            return rangeSelection.equals(RANGE_SCENES);
	}
	
	/**
	 * Convenience method for testing if the SHEETS range is selected.
	 *
	 * @return True if the SHEETS range is selected, otherwise false.
	 */
	
        public boolean isRangeSheets()
        {
            try
            {
		boolean isSheets = rangeSelection.equals(RANGE_SHEETS);
		return (isSheets);
            }
            catch (PrintViewRuntimeException e)
            {
		return false;
            }
	}
	
	/**
	 * Gets the starting range specification.
	 *
	 * @return The starting range specification.
	 *
	 */
	public String getRangeFrom()
        {
            return rangeFrom;
        }
	
	/**
	 * Returns the starting range specification as a number.
	 *
	 * @return the parsed starting range, or 0 if it is not a number.
	 */
	public int getRangeFromValue()
        {
            try
            {
             	// Surrounding spaces are trimmed, so " 12 " gives 12; blank or non-numeric text
             	// gives 0, the same as a parsed "0".
             	return Integer.parseInt(rangeFrom.trim());
            }
            catch(NumberFormatException e) 
            { 
            	return 0;
            } 
	}
	
	/**
	 * Sets the starting range specification value.
	 *
	 * @param rangeFrom The starting range specification.
	 *
	 */
	public void setRangeFrom(String rangeFrom)
        {
            try 
            { 
                this.rangeFrom = rangeFrom;
            }
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * Gets the ending range specification.
	 *
	 * @return The ending range specification.
	 *
	 */
	public String getRangeTo()
        {
            return rangeTo;
	}
	
	/**
	 * Returns the ending range specification as a number.
	 *
	 * @return the parsed ending range, or 0 if it is not a number.
	 */
	public int getRangeToValue()
        {
            try
            {
                 // Same parsing as getRangeFromValue: trimmed text, and 0 for blank or non-numeric
                 // input.
                 return Integer.parseInt(rangeTo.trim());
            }
            catch(NumberFormatException e) 
            { 
        	return 0;
            } 
	}
	
	/** 
	 * Sets the ending range specification value.
	 *
	 * @param rangeTo The ending range specification.
	 *
	 */
	public void setRangeTo(String rangeTo)
        {
            try{this.rangeTo = rangeTo;
            }
            catch(PrintViewRuntimeException failure){}
        }
	
	/**
	 * Returns the starting date value to print from.
	 *
	 * @return The start date to print from.
	 */
	public Date getDateRangeFrom()
        {
            return dateRangeFrom;
	}
	
	/**
	 * Sets the starting date value to print from.
	 *
	 * @param dateRangeFrom The start date to print from.
	 */
	public void setDateRangeFrom(Date dateRangeFrom)
        {
            try {this.dateRangeFrom = dateRangeFrom;}
            catch(PrintViewRuntimeException failure){}
	}
	/**
	 * Returns the ending date value to print To.
	 *
	 * @return The end date to print To.
	 */
	public Date getDateRangeTo()
        {
            return dateRangeTo;
	}
	
	/**
	 * Sets the ending date value to print to.
	 *
	 * @param dateRangeTo The end date to print to.
	 */
	public void setDateRangeTo(Date dateRangeTo)
        {
            try {this.dateRangeTo = dateRangeTo; }
            
            
            catch(PrintViewRuntimeException failure){}
	}
	
	/**
	 * This method returns a copy of this class
	 *
	 * @return Object
	 */
	@Override
	public Object clone() 
	{
		
            
            SchedulePrintViewModel printOptions = null;
		
			// Object.clone copies fields shallowly, so the copy shares the Date objects and the
			// flags array with this one.
			try {printOptions = (SchedulePrintViewModel)super.clone();}
		
			catch (CloneNotSupportedException e) {AppLogger2.logError("SchedulePrintViewModel.clone " + e.getMessage(),"APP_NAME");}	
		
		// Null is returned only if cloning fails, after the error has been logged.
		return printOptions;
	}
	
	/**
	 * Compares the current object with the specified object for equality
	 *
	 * @param object the object to compare this <tt>object</tt> against
	 * @return true if the objects are the same, false otherwise
	 */
	@Override
	public boolean equals(Object object) 
	{
		SchedulePrintViewModel printOptions = (SchedulePrintViewModel)object;
		// A null argument leaves this false.
		boolean isEquals = false;
		
		if (printOptions != null) {
			if (this == printOptions) { // same objects refer to a same memory
				isEquals = true;
			}
			else if ((getStripsColor() == printOptions.getStripsColor()) && 
			   (getStripsLine() == printOptions.getStripsLine()) &&
			   (getBlackDayBreaks() == printOptions.getBlackDayBreaks()) &&
			   (getIncludeSchedule() == printOptions.getIncludeSchedule()) &&
			   (getIncludeUnschedule() == printOptions.getIncludeUnschedule()) &&
			   (getIncludeAreaHeader() == printOptions.getIncludeAreaHeader()) &&
			   (getIncludeBanner() == printOptions.getIncludeBanner()) &&
			   (getIncludeDayBreaks() == printOptions.getIncludeDayBreaks()) &&
			   (getIncludeHeaderBoard() == printOptions.getIncludeHeaderBoard()) &&
			   (getLeftOffset() == printOptions.getLeftOffset()) &&
			   (getStripsSpace() == printOptions.getStripsSpace()) &&
			   Objects.equals(getRangeSelection(), printOptions.getRangeSelection()) &&
			   Objects.equals(getRangeFrom(), printOptions.getRangeFrom()) &&
			   Objects.equals(getRangeTo(), printOptions.getRangeTo()) &&
			   Objects.equals(getDateRangeFrom(), printOptions.getDateRangeFrom()) &&
			   Objects.equals(getDateRangeTo(), printOptions.getDateRangeTo())){
				isEquals = true;
			}
		}		
		return isEquals;
	}	
	
	/**
	 * This returns the hash code for this object. This method is overriden because we have
	 * overriden the equals method
	 *
	 * @return the hash code for this object
	 */
	@Override
	public int hashCode() 
	{
		try {
			int factor = 10000;
			int hashCode = 0;
			int leftOffset = getLeftOffset();
			int stripsSpace = getStripsSpace();
			
			for (int index = 0, size = flags.length; index < size; index++) {
				// Each flag sets one bit by its position; the default flags give
				// 2+4+8+16+64+128+256 = 478.
				hashCode += ((flags[index]?1:0) << index);
			}
			
			// Offsets are added only when positive; e.g. leftOffset 3 adds 30000 and stripsSpace 2
			// adds 2000000.
			if (leftOffset > 0) hashCode += (factor * leftOffset);
			if (stripsSpace > 0) hashCode += (1000000 * stripsSpace);
			
			return hashCode;
		}
		
		catch (PrintViewRuntimeException e) {return 0;}
		
	}
		
	/**
	 * This method returns the string representation of this object
	 *
	 * @return the String representation of this object
	 */
	@Override
	public String toString()
        {	
		try {
			StringBuffer strBuff = new StringBuffer(256);
			
			// Output format
			strBuff.append("stripsColor = " + stripsColor + "\n");
			strBuff.append("stripsLine = " + stripsLine + "\n");
			strBuff.append("blackDayBreaks = " + blackDayBreaks + "\n");
			
			// Include
			strBuff.append("includeSchedule = " + includeSchedule + "\n");
			strBuff.append("includeUnschedule = " + includeUnschedule + "\n");
			strBuff.append("includeAreaHeader = " + includeAreaHeader + "\n");
			strBuff.append("includeBanner = " + includeBanner + "\n");
			strBuff.append("includeDayBreaks = " + includeDayBreaks + "\n");
			strBuff.append("includeHeaderBoard = " + includeHeaderBoard + "\n");
			
			// Position
			strBuff.append("leftOffset = " + leftOffset + "\n");
			strBuff.append("stripsSpace = " + stripsSpace + "\n");
			
			// Print Range
			strBuff.append("Range Selection = " + rangeSelection + "\n");
			strBuff.append("txtRangeFrom = " + rangeFrom + "\n");
			strBuff.append("txtRangeTo = " + rangeTo + "\n");
			
			// Date Range
			strBuff.append("dateRangeFrom = " + dateRangeFrom + "\n");
			strBuff.append("dateRangeTo = " + dateRangeTo + "\n");
                        
                        
			return strBuff.toString();
		}
		
		catch (PrintViewRuntimeException e) {return null;}
		
	}
}
