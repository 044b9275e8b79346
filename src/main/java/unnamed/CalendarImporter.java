/*
 * Builds a dom4j CalendarMgr element holding one Calendar per board order, plus a final "Main"
 * calendar for the production itself. buildCalendars first gathers names and date values into
 * parallel arrays whose last row is production. It then builds one SpecialDays element through
 * createSpecialDays and gives each calendar its own copy. Each calendar also gets ScheduleDates
 * produced by createScheduleDate and a DaysOff element derived from weekly work hours. Dates come
 * out as month/day/year strings counted from 1 Jan 1904. Failures are logged when a logger exists,
 * traced under CALENDAR_IMPORT_NAME, and make the method return null.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.Calendar;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CalendarImporter extends MMSToEPS
{

	/**
	 * May stay null if the lookup throws, which is why each use in this class checks it first.
	 */
	private static LogService.Log logger;
	
	/**
	 * Label passed to Tracer.traceLabeled on every failure path in this class.
	 */
	public final static String CALENDAR_IMPORT_NAME = "ImportCalendar";

	// Attempt to initialize logging...
    static 
    {
        try {
            logger = (LogService.getInstance()).getLogger(CalendarImporter.class);
        } catch (CalendarLoggerException logException) {
            // logging stays unavailable
        }
    }

    
    // Builds the calendar list.
    public Element buildCalendars() {

    	try {
	        //
	        //Get total board orders for calendar list    
    		int i;
	        int totalBoards = getTotalBoardOrders();
	        // One extra row for Main. The columns are 0 base date, 1 prep start, 2 production
	        // start, 3 production end and 4 wrap or end-post. Column 3 is filled only for the Main
	        // row.
	        long[][] dates = new long[totalBoards+1][5];
	        // The last slot is reserved for "Main"; board orders fill slots 0 to totalBoards-1.
	        String[] nameList = new String[totalBoards+1];
	        
	    	for (i=0; i < totalBoards; i++) {
	    		long hBOrder = getBoardOrderHandle(i);
	            nameList[i] = getBoardOrderName(hBOrder);
	            nameList[i] = stripControlChars(nameList[i]);
	            
	            dates[i][0] = getBoardOrderBaseDate(hBOrder);
	            dates[i][1] = getBoardOrderPrepStart(hBOrder);
	            dates[i][2] = getBoardOrderProdStart(hBOrder);
	            // Column 3 stays 0 for board-order rows.
	            dates[i][4] = getBoardOrderEndPost(hBOrder);
	            
	            // Replaces the end-post value when it is before production start or equals 65535;
	            // for example, start 100 and end 90 become 100 + 365 = 465.
	            if ((dates[i][4] < dates[i][2]) || (dates[i][4] == 65535L)) {
	            	// fall back to one year after production start
	            	dates[i][4] = dates[i][2] + 365L;
	            }
	    	}
	    	
	    	// Now for the Production (Main) stuff
	    	nameList[nameList.length-1] = "Main";

        	// With zero board orders, both arrays have length 1 and only the Main calendar is
        	// produced.
        	dates[dates.length-1][0] = getProductionBaseDate();
        	dates[dates.length-1][1] = getProductionPrepStartDate();
        	dates[dates.length-1][2] = getProductionStartDate();
        	dates[dates.length-1][3] = getProductionEndDate();
        	dates[dates.length-1][4] = getProductionWrapDate();
            if ((dates[dates.length-1][4] < dates[dates.length-1][2]) || (dates[dates.length-1][4] == 65535L)) {
            	// fall back to one year after production start
            	dates[dates.length-1][4] = dates[dates.length-1][2] + 365L;
            }
	        
        	long baseDate = getProductionBaseDate();
        	
	        //
	        //Set Calendar Mgr Element     
	        //
	        Element calendarMgr = DocumentHelper.createElement("CalendarMgr");
	
	    	Element calendarMgrPreferences = DocumentHelper.createElement("CalendarMgrPreferences");
	    	Element propertyList = DocumentHelper.createElement("PropertyList");
	    	
	    	Element property = DocumentHelper.createElement("Property");
	    	property.addAttribute("Name", "DefaultCalendar");
	    	property.addAttribute("Value", "Main");
	    	propertyList.add(property);
	    	calendarMgrPreferences.add(propertyList);
	    	calendarMgr.add(calendarMgrPreferences);
	    	
	        //
	        // Add attribute name / value pair to Calendar mgr element.        	        	        
	        Element calendars = DocumentHelper.createElement("Calendars");
	
	        // Create special day element.
	    	Element specialDays = createSpecialDays();
        	
	        //        
	        // add calendar element and its child element to calendars element with attributes specific to calendar                         
	        for (i=0; i < nameList.length; i++) {
	            //
	            //add calendar element
	        	Element calendar = DocumentHelper.createElement("Calendar");
	        	
	            //
	            // Add attribute name / value pair to calendar element.        	        	        
	        	calendar.addAttribute("Name", nameList[i]);
	        	
	            //
	            // Create ScheduleDates element and add it to child.                                        
	        	Element scheduleDates = DocumentHelper.createElement("ScheduleDates");
	        	// Columns 1, 2 and 4 are treated as day offsets added to the base date in column
	        	// 0.
	        	scheduleDates.add(createScheduleDate("ProductionPrepStartDate", dates[i][0],dates[i][1]));
	        	scheduleDates.add(createScheduleDate("ProductionStartDate", dates[i][0],dates[i][2]));
	        	// The Main row is picked out by name, and only a matching row gets a
	        	// ProductionEndDate entry.
	        	if (nameList[i].equalsIgnoreCase("Main"))
	        		scheduleDates.add(createScheduleDate("ProductionEndDate", dates[i][0],dates[i][3]));
	        	scheduleDates.add(createScheduleDate("ProductionWrapDate", dates[i][0],dates[i][4]));
	        	calendar.add(scheduleDates);
	        	
	            //
	            // add spl days to calendar element.        	
	            calendar.add(specialDays.createCopy());
	            
	            //
	            // Add day off elements to calendar element.                                        
	        	Element daysOff = DocumentHelper.createElement("DaysOff");
	        	
	        	// Index 0 is Sunday, matching the index passed to getWeekDay.
	        	String[] dayNames = new String[7];
	        	dayNames[0] = "Sun";
	        	dayNames[1] = "Mon";
	        	dayNames[2] = "Tue";
	        	dayNames[3] = "Wed";
	        	dayNames[4] = "Thu";
	        	dayNames[5] = "Fri";
	        	dayNames[6] = "Sat";
	        	
	    		for (int jj  = 0; jj < dayNames.length; jj ++) {
		    		char workHours = getWeekDay(jj);
		    		
		    		String holiday = "0";
		    		
		    		// A weekday with nonzero work hours is written as "1" under DaysOff.
		    		if (workHours != 0)
		    			holiday = "1";
		    			
		    		daysOff.addAttribute(dayNames[jj], holiday);
		    	}
	    		
            	calendar.add(daysOff);
	            //add Calendar element to Calendar list
	        	calendars.add(calendar);
	        }
	        
	        // add calendars element to calendar mgr element.                                        
	        calendarMgr.add(calendars);

            // Reached only after every calendar has been added.
            if (logger != null) logger.info("Calender Imported");

	        return  calendarMgr;
	        
	    } catch (Exception e) {
            if (logger != null) logger.error("Unable to import calendar" + e.getMessage());
        	Tracer.traceLabeled(CALENDAR_IMPORT_NAME, e.getMessage());
	    	return null;
	    }
    }


    /**
     * Splits baseDate, in seconds, into whole days and leftover seconds, adds both to 1 Jan 1904
     * 00:00 local time, and then adds offset days. For example, baseDate 176400 (2 days and 3600
     * s) with offset 10 gives 13 Jan, written "1/13/1904".
     */
    private final Element createScheduleDate(String argString, long baseDate, long offset) {

    	int numberOfSeconds = 0, numberOfDays = 0;
        
        try {
        	
        	// base date is in seconds since 1 Jan 1904
	        numberOfDays = (int) (baseDate / (24 * 60 * 60));		// days
	        // Leftover seconds after removing the whole days.
	        numberOfSeconds = (int) (baseDate - (numberOfDays * 24 * 60 * 60));

	        Calendar cal1 = Calendar.getInstance();
	        // Calendar.set leaves the millisecond field at the current time's value; only date
	        // fields are output, so this does not show in the result.
	        cal1.set(1904,Calendar.JANUARY,1,0,0,0);	        
	        cal1.add(Calendar.DATE,numberOfDays);
	        cal1.add(Calendar.SECOND,numberOfSeconds);	        
	        
            Element scheduleDate = DocumentHelper.createElement("ScheduleDate");        	
            scheduleDate.addAttribute("Name", argString);            
            Calendar cal = Calendar.getInstance();
            // A fresh Calendar starts from cal1's instant, so the day offset is applied on top of
            // the computed base.
            cal.setTimeInMillis(cal1.getTimeInMillis());
            // The long offset is narrowed to int before being added as days.
            cal.add(Calendar.DATE,(int)offset);	        	            
            
        	// MONTH is zero-based, hence +1; parts are not zero-padded, so an example result is
        	// "1/5/1904".
        	String date = Integer.toString(cal.get(Calendar.MONTH)+1) + "/";
        	date = date + Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + "/";
        	date = date + Integer.toString(cal.get(Calendar.YEAR));
        	
            scheduleDate.addAttribute("Date",date);
            
            if (logger != null) logger.info(" Schedule Date Element Imported");
            return scheduleDate;
            
        } catch (Exception e) {
            if (logger != null) logger.error("Error in importing schedule date element" + e.getMessage());
        	Tracer.traceLabeled(CALENDAR_IMPORT_NAME, e.getMessage());
            return null;
        }

    }
    
    
    /**
     * Reads the weekly work pattern and each special-day record. Its flags become four attributes
     * ranked in order: Off (0x10) overrides Holiday (8), which overrides CompanyTravel (2).
     * ExceptionWorkday is "1" only when none of those flags is set and the date falls on a weekday
     * with nonzero work hours.
     */
    private final Element createSpecialDays() {
    	
        try {
        	
        	// create spec day element for later share
        	
            //
            // Add spl days to calendar element.        	
            Element specialDays = DocumentHelper.createElement("SpecialDays");

        	int splDaysCount = getSpecialDaysCount();
        	
        	boolean[] offDays = new boolean[7];
        	int offset;
        	
        	for (offset = 0; offset < 7; offset ++) {
	    		char workHours = getWeekDay(offset);
	    		// True when the weekday has nonzero work hours, the same test DaysOff uses to
	    		// write "1".
	    		offDays[offset] = (workHours == 0) ? false : true;
        	}
    		
        	for (int s = 0; s < splDaysCount; s++) {
        		
	        	Element specialDay = DocumentHelper.createElement("SpecialDay");

    		    long hCalendar = getCalendarHandle(s);
    		    
    		    // The special date is a day count from 1 Jan 1904, not seconds as in
    		    // createScheduleDate.
    		    int numberOfDays = getSpecialDate(hCalendar);		// days
    		    int calDayFlags = getSpecialDateFlags(hCalendar); 	// flags
    		    
    	        Calendar cal1 = Calendar.getInstance();
    	        cal1.set(1904,Calendar.JANUARY,1,0,0,0);	        
    	        // For example, a day count of 0 gives "1/1/1904".
    	        cal1.add(Calendar.DATE,numberOfDays);

    	        // date attribute
        	    String date = Integer.toString(cal1.get(Calendar.MONTH)+1) + "/";
        	    date = date + Integer.toString(cal1.get(Calendar.DAY_OF_MONTH)) + "/";
        	    date = date + Integer.toString(cal1.get(Calendar.YEAR));
    			
        	    specialDay.addAttribute("Date", date);
    		    
    		    // off attribute
    		    String workDay = "0";
    		    
    		    // Off depends only on bit 0x10.
    		    if ((calDayFlags & 0x10) != 0)
    		    	workDay = "1";
    		    	
    		    specialDay.addAttribute("Off", workDay);
    		    
    		    // Holiday
    		    workDay = "0";
    		    
    		    // For example, flags 0x18 give Off "1" and Holiday "0", because 0x10 takes
    		    // precedence.
    		    if (((calDayFlags & 0x10) == 0) &&
    		    	((calDayFlags & 8) != 0))
    		    	workDay = "1";
    		    	
    		    specialDay.addAttribute("Holiday", workDay);
    		    
    		    // CompanyTravel
    		    workDay = "0";
    		    
    		    // For example, flags 0x0A give Holiday "1" and CompanyTravel "0".
    		    if (((calDayFlags & 0x10) == 0) &&
        		    ((calDayFlags & 8) == 0) &&
    	    		((calDayFlags & 2) != 0))
    		    	workDay = "1";
    		    	
    		    specialDay.addAttribute("CompanyTravel", workDay);

    		    // ExceptionWorkday
    		    // day of week as index 0 (Sunday) to 6
    		    int mySplDay = cal1.get(Calendar.DAY_OF_WEEK)-1;

    		    workDay = "0";
    		    
    		    // only a special day without off, holiday or travel flags on a day off
    		    if (((calDayFlags & 0x10) == 0) &&
        		    ((calDayFlags & 8) == 0) &&
    	    		((calDayFlags & 2) == 0) &&
    	    		offDays[mySplDay])
        		    	workDay = "1";
    	    	
    		    // For example, flags 0 on a weekday whose work hours are nonzero give "1".
    		    specialDay.addAttribute("ExceptionWorkday", workDay);
    			
                //
            	// add special day element to special days element
        		specialDays.add(specialDay);
        	}                
            
            return specialDays;
            
        } catch (Exception e) {
        	// Unlike the other handlers, this one does not log; a null result here makes
        	// createCopy in buildCalendars throw, so that method also returns null.
        	Tracer.traceLabeled(CALENDAR_IMPORT_NAME, e.getMessage());
            return null;
        }

    }    


}
