package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Builds the title, author, description, duration and note of a row's group by walking the rows
 * around it in the cursor. The results of a call are kept in fields, so an instance handles one
 * row at a time.
 */
public class VisibilityCheck
{
	private OutlineList cursor;
	private String secondaryLabel;
	private int primaryNumber;
	private int secondaryNumber;
	private String  primaryDate; 
	private String  secondaryDate;
	private static LogService.Log logger;	
        static { try { logger = LogService.getInstance().getLogger(
				VisibilityCheck.class); } catch(ExecutionFault x) {  } }
	
	public VisibilityCheck(ItemList dayBreaks)
	{
        cursor = dayBreaks.getModel();
		logger.info(" Totalling day break");
	}

 	public VisibilityCheck(OutlineList model)
	{
        cursor = model;
		logger.info(" Totalling day break");
	}
	
	/**
	 * Sets the title, author, note, duration and description property using the
	 * specified model cursor row and report design parameters.
	 * 
	 * @param r row contained in the cursor's model
	 * @param d used to determine subtotal and header visibilty
	 * @returns true if totals are valid
	 */ 
	public boolean total(StripView3 r, ReportDesign d)
	{
        // Duplicate rows (sheet type 4) are left out of totals unless the design both displays
        // est. time in banners and includes banners.
        boolean skipDuplicates = (!d.isDisplayEstTimeInBanners() || !d.isIncludeBanners());
		return fillTotals(r,skipDuplicates);
	}

	/**
	 * Sets the title, author, note, duration, and description property using
	 * the specified model cursor row and report design parameters.
	 * 
	 * @param r row contained in the cursor's model
	 * @param skipDuplicates identifies if total terms with duplicates should be ignored
	 * @returns true if totals are valid
	 */ 
	public boolean fillTotals(StripView3 r, boolean skipDuplicates)
	{
        if (r == null) return false;
		String header = findDayBreakLabel(r);
		if (header == null) return false;
		// The day number is the primary number alone unless a second break exists. For example, primary
		// 3 and secondary 2 give "3 - 2".
		String i = Integer.toString(primaryNumber);
		String j;
		String k;
		// If a second day break label was found above the
		// primary day break then append a 2nd total (ie: -2 etc)
		if (secondaryLabel == null) 
		{
			j = header;
			k = primaryDate;
		} else
		{
			i =  primaryNumber  + " - " + secondaryNumber;
			j = header + " - " + secondaryLabel;
			k = primaryDate + " - " + secondaryDate;
		}
		TemplateParser.setScheduleDayNumber(i);
		TemplateParser.setShootingDate(j);
		TemplateParser.setWeekday(k);
		// Sum up the total page eighths in the all strips in this group
		TemplateParser.setPageEighths(sumPageEighths(r));
		// Format the duration as a string
		TemplateParser.setEstTimeTotal(formatTotal(r, skipDuplicates));
		return true;
	}

	/**
	 * Finds the last encountered day break label
	 * @returns the first (and only) day break value amongst a group
	 */
	private final String findDayBreakLabel(StripView3 v)
	{
        try { StripView3 row = v;
		int saveLevel = v.getLevel();
		// reset flag fields
		secondaryNumber = 0;
		secondaryLabel = null;
		// Iterate back through rows until we find a row
		// that represents a day break on the same level
		// as the strip passed to findDayBreakLabel
		while (cursor.hasPrevious(row))
		{
			row = cursor.getPrevious(row);
			
			// Don't look any further if we find a day
			// break above one that is on another level
			if (row.getLevel() != saveLevel) break;

			// If this is a day break (sheet type 1)
			if (row.getSheetType() == 1)
			{				
				// extract the day break strip
				DayBreak db = (DayBreak)row.getStrip();
				// capture the number of the day break group
				primaryNumber = (db.getSequence());
				StripView3 look = row;
				// continue iterating above primary day break
				// looking for another higher break
				while (cursor.hasPrevious(look))
				{
					look = cursor.getPrevious(look);
					// if not a day break, then exit loop
					if (look.getSheetType() != 1) break;
					DayBreak above = (DayBreak)look.getStrip();
					secondaryNumber = (above.getSequence());
					secondaryLabel = above.getBannerRange();				
					secondaryDate = DateFormats.formatDate(above.getShootingDate());					
				}
				// primaryDate is only set when a break is found. When none is found, null is
				// returned and fillTotals stops before reading it.
				primaryDate = DateFormats.formatDate(db.getShootingDate());
				// if no alternate break was found above the
				// primary day break then return the banner
				// date of the primary day break
				if (secondaryLabel == null)	
				{
					return db.getBannerDate();
				}
				// otherwise return the banner range of
				// the primary day break
				else
				{
					return db.getBannerRange();
				}
			}
		}
		// An ExecutionFault during the walk counts as "no day break", so fillTotals returns false.
		return null; } catch(ExecutionFault x) { return null; } 
	}

	
	/**
	 * Sums page eighths over the unbroken run of same-level rows that share the strip's sequence, in
	 * both directions. The run ends at a day break, a level change or a different sequence. A row
	 * with no strip gives 0.
	 */
	private final int sumPageEighths(StripView3 v)
	{
        try { int pageEighths = 0;
		Strip s = v.getStrip();
		if (s == null) return pageEighths;
		pageEighths = s.getPageEighths();
		// save the sequence value in the strip used
		// to break out of the iteration loops
		int saveSequence = s.getSequence();
		// save the level value in the strip used
		// to break out of the iteration loops
		int saveLevel = v.getLevel();
		// Cursor back to current row
		StripView3 r = v;
		// Iterate backwards thru previous rows
		while (cursor.hasPrevious(r))
		{
			r = cursor.getPrevious(r);
			// Hierarchy tests (sheet type 1 is a day break)
			if (r.getLevel() != saveLevel) break;
			if (r.getSheetType() == 1) break;
			// Continue summing page eighths if strip
			// belongs to group
			if (r.getStrip().getSequence() == saveSequence)
				pageEighths = (pageEighths + (r.getStrip()).getPageEighths());
			else break;
		}
		// Iterate forward thru following rows
		r = v;
		while (cursor.hasNext(r))
		{
			r = cursor.getNext(r);
			if (r.getLevel() != saveLevel) break;
			if (r.getSheetType() == 1)	break;
			// continue summing page eighths if strip
			// belongs to group
			if (r.getStrip().getSequence() == saveSequence)
				pageEighths = (pageEighths + (r.getStrip()).getPageEighths());
			else break;	
		}
			
		return pageEighths; } catch(ExecutionFault x) { return 0; } 
	}

	/**
	 * Sums up the units and hours in all strips in the group
	 * defined by the strip parameter and formats the total.
	 * @param v row whose group is totalled
	 * @param skipDuplicates identifies whether duplicate rows should be skipped
	 * @returns formatted total string
	 */
	// Formats a string to display the total duration of
	// a contiguous group of non-day break rows which
	// share the same sequence value.
	private final String formatTotal(StripView3 v, boolean skipDuplicates)
	{
        // i accumulates units and j accumulates hours.
        int i = 0;
		int j = 0;
		// return blank as default
		String total = "";
		Strip s = v.getStrip();
		// exit if no strip
		if (s == null) return total;
		// save the current row indicates if the
		// row is a duplicate (sheet type 4)
		StripView3 saveRow = v;
		// The row itself is counted unless it is a duplicate and duplicates are skipped. Its
		// sequence still defines the group either way.
		if (saveRow.getSheetType() != 4
			|| !skipDuplicates)
		{
			// Empty units or hours count as zero. Any other non-numeric text throws
			// NumberFormatException out of this method.
			if (s.getUnits().length() > 0)
				i = Integer.parseInt(s.getUnits());
			if (s.getHours().length() > 0)
				j = Integer.parseInt(s.getHours());
		}
		// save the sequence value in the minutes strip
		// used to break out of the iteration loops
		int saveSequence = s.getSequence();
		// save the level value in the strip used
		// to break out of the iteration loops
		int saveLevel = v.getLevel();
		// Cursor back to current row
		StripView3 r = v;
		// Iterate backwards thru previous rows
		while (cursor.hasPrevious(r))
		{
			r = cursor.getPrevious(r);
			if (r.getLevel() != saveLevel) break;
			if (r.getSheetType() == 1) break;
			// skip duplicate rows when requested
			if (skipDuplicates && r.getSheetType() == 4)
					continue;
			Strip c = r.getStrip();
			// test sequence value
			if (c.getSequence() != saveSequence) break;
			if (c.getUnits().length() > 0)
				i = (i + Integer.parseInt(c.getUnits()));
			if (c.getHours().length() > 0)
				j = (j + Integer.parseInt(c.getHours()));
		}
		// Iterate forward thru successive rows
		r = v;
		while (cursor.hasNext(r))
		{
			r = cursor.getNext(r);
			if (r.getLevel() != saveLevel) break;
			if (r.getSheetType() == 1) break;
			// skip duplicate rows when requested
			if (skipDuplicates && r.getSheetType() == 4)
					continue;
			Strip c = r.getStrip();
			// test sequence value
			if (c.getSequence() != saveSequence) break;
			if (c.getUnits().length() > 0)
				i = (i + Integer.parseInt(c.getUnits()));
			if (c.getHours().length() > 0)
				j = (j + Integer.parseInt(c.getHours()));
		}
		String sep = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
		// with the colon separator show hours and minutes,
		// otherwise hours and tenths
		if (sep.equalsIgnoreCase(SchedulePropertiesPanel.colonSeparator))
		{
			// Calc hours
			int k = (i/60);
			// Calc remainder minutes
			String check = Integer.toString(i - k*60);
			// pad zero if indicated
			if (check.length() == 1) check = "0" + check;
			total = Integer.toString(j + k) + sep + check;
		} else
		{	
			// Calc remainder tenths
			int k = (i/10);
			int l = i - k*10;
			j = (j + k);
			total = Integer.toString(j) + sep + Integer.toString(l);
		}
			
		return total;
	}

		
}
