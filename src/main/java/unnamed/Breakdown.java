/*
 * Wraps one breakdown element as a report row and keeps one value collection per column label in
 * CastMemberList.columnNames3. The element constructor copies the element's category, name and
 * board id, and links the same-named column of the current board for dates and day counts. Every
 * constructor calls initValues to build the collections. collectValues then appends one value per
 * column from each strip it is given. getProperty, or the static getFieldValue, turns a column
 * label into display text, mostly by joining the collected values without repeats. The stub
 * constructors fill in fixed sample text and leave sheet null.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper object for a row of a model.
 *
 * Element: a breakdown element
 */
public final class Breakdown implements ListItem2
{
   /** The data element this object represents. */
   public Element2    sheet;
   /**
    * Column of the current board whose name matches the element's name; it stays null when there
    * is no current board or no match, and the date and day-count columns then give empty text.
    */
   public DoodElementInfo breakdownRef;

   // Fields to accomodate initially expected report content
   public String      category = "Cast Members";
   /**
    * These are the values the stub constructors keep; the element constructor overwrites all
    * three.
    */
   public String      name = "George";
   public String      boardId = "0";
   public String      label = "Element Name";

   /**
    * Maps each column label to its collection: a HashSet for the category-list label and an
    * ArrayList for every other label. The map is raw, so each reader casts the entry to the type
    * it expects.
    */
   public Map         values = new HashMap();
   /**
    * Size of the map right after construction; the element constructor never sets it, so there it
    * stays 0.
    */
   public int         fieldCount = 0;
   
   //----------------------------------------------------------------------
   // Construction Procedures
   //----------------------------------------------------------------------
     
   // stubbed constructor
   public Breakdown()
   {
      // initValues has to run before collectValues, which casts each map entry and calls add on
      // it.
      initValues();
      fieldCount = values.size();
   }

   /**
    * This stub sets only the name; category and boardId keep their sample defaults.
    */
   public Breakdown( final String name )
   {
      this.name = name;
      initValues();
      fieldCount = values.size();
   }
   
   public Breakdown( final String name, final String id )
   {
      this.name = name;
      this.boardId = id;
      initValues();
      fieldCount = values.size();
   }

   /**
    * The arguments go, in order, to category, name and boardId.
    */
   public Breakdown (
         final String camera,
         final String george,
         final String one )
   {
      category = camera;
      name = george;
      boardId = one;
      initValues();
      fieldCount = values.size();
   }

  // Actual constructor
   public Breakdown( final Element2 element )
   {
      // Null is rejected before any field is set.
      if ( element == null )
         throw new NullPointerException();

      sheet = element;
      category = element.getCategoryName();
      name = element.getName();
      boardId = element.getBoardId();

      // create a shooting range
      if (ElementStore.getCurrentBoard() != null)
         {
          breakdownRef =
          ElementStore.getCurrentBoard().getColumnByName(sheet.getName());

          // Snag data from the actual breakdown strip
          if ( null != breakdownRef )
             {
              final int totalDays = breakdownRef.getTotalDays();
              final Date   start = breakdownRef.getStartDate();
              final Date   end = breakdownRef.getEndDate();
              final int    coTravelDays = breakdownRef.getCoTravelDays();
              final int    workDays = breakdownRef.getWorkDays();
              final int    holdDays = breakdownRef.getHoldDays();
              final int    holidayDays = breakdownRef.getHolidayDays();
             }
         }
      // Unlike the stub constructors, this one does not set fieldCount.
      initValues();
   }

   /**
    * Append the strip's value for every column.
    */
   public final void collectValues( final Strip strip )
   {
      // Each call appends exactly one value per column. After n strips, each ArrayList holds n
      // entries in strip order, and the category-list HashSet holds only the distinct values.
      final int l = CastMemberList.columnNames3.length;   
      
      for ( int c = 0; c < l; c++)      
         {
          // Go through all fields
          Object value;
          // If getValue throws a BreakdownException, the value becomes an empty string, so this
          // strip still adds one entry to every column.
          try {
             value = strip.getValue( CastMemberList.columnNames3[c]);
          } // end try
          catch (BreakdownException ex){ value = ""; }
          ( ( List ) values.get( CastMemberList.columnNames3[c] ) )
                    .add( value );
          } // end for 
   }
   
   /**
    * Create an empty value collection for every column.
    */
   private final void initValues()
   {
      // Initialize the values to the list
      // passed in as the expected report structure      
      final int l = CastMemberList.columnNames3.length;   
      
      // Any existing collection under these labels is replaced, so a second call discards what was
      // collected.
      for ( int c = 0; c < l; c++)      
         {
          // Category lists keep unique entries, all others keep every entry
          if ( CastMemberList.columnNames3[c].equals(
              ReportColumns.CATEGORY_LIST_LABEL ) )
             {
              values.put(
                       CastMemberList.columnNames3[c], new HashSet() );
             }
          else
             {
              values.put( CastMemberList.columnNames3[c], new ArrayList() );
             }
         } // end for 
   }

   //----------------------------------------------------------------------
   // Operational Methods
   //----------------------------------------------------------------------

   public final String getName()
   {
      return name;
   }
   
   //----------------------------------------------------------------------
   // implementation of ListItem
   //----------------------------------------------------------------------

   @Override
   public Strip    self()
   {
      // This row has no strip of its own to return.
      return null;   
   }
   
   @Override
   public Object   getProperty( final String columnName )
   {
      // Labels are tested in a fixed order and the first match wins. A label with no case falls
      // through to the element's own property, and then to a comma join of whatever was collected
      // under that label.
      if ( columnName.equals( ReportColumns.ID_LIST_LABEL ) )
      {
         // The id-list column returns a String array instead of joined text; the cast assumes an
         // ArrayList of strings.
         return ((ArrayList)values.get( columnName )).toArray( new String[ 0 ] );
      }
      else if ( columnName.equals( ReportColumns.NAME_LABEL ) )
         return name;
      else if ( columnName.equals( ReportColumns.BOARD_ID_LABEL ) )
         return boardId;
      else if ( columnName.equals( ReportColumns.CATEGORY_LABEL ) )
         return category;
      else if (columnName.equals( ReportColumns.FINISH_DATE_LABEL ) )
         {
          // A missing board column and a missing end date both give empty text rather than an
          // error.
          if (breakdownRef == null)
             {
              return "";
             }
          else if (breakdownRef.getEndDate() == null)
             {
              return "";
             }
          else
             {
              return DateFormats.REPORT_DATE.format( breakdownRef.getEndDate());
             }
         }
      else if ( columnName.equals( ReportColumns.START_DATE_LABEL ) )
        {
         if (breakdownRef == null)
            {
             return "";
            }
         else if (breakdownRef.getStartDate() == null)
            {
             return "";
            }
         else
            {
             return DateFormats.REPORT_DATE.format(breakdownRef.getStartDate());
            }
        }      
      else if ( columnName.equals( ReportColumns.OCCURENCES_LABEL ) )
         return Integer.toString( sheet.getOccurrenceCount() );
      else if ( columnName.equals( ReportColumns.QUANTITY_LABEL ) )
      {
         // Count how many items in category
         final List elements = 
                    SchedulerApp.getDocument().getElements().getSortedElementsInCategory(category) ;
         // Quantity is the size of the element's whole category in the open document, not a count
         // of collected values, so every row in one category shows the same number.
         return Integer.toString( elements.size() );
      }
      else if ( columnName.equals( ReportColumns.TOTAL_DAYS_LABEL ) )
      {
         String totaldays = "";
         if (breakdownRef != null)
            totaldays = Integer.toString(breakdownRef.getTotalDays());
         // This is empty when no board column was found; otherwise it is the total days as a
         // decimal string.
         return totaldays;
      }
      else if ( columnName.equals( ReportColumns.TOTAL_PAGES_LABEL ) )
      {
         //Add script pages and produce total
         int oct = 0;
         final ArrayList op = ((ArrayList)values.get( ReportColumns.SCRIPT_PAGES_LABEL ));
         for (int i = 0; i < op.size(); i++){
            // Each collected script-pages string goes through formatPages, is parsed as an int and
            // added to the sum; convertToPageString turns the sum back into page text.
            oct = oct + Integer.parseInt(DisplayUtils.formatPages((String)op.get(i),false,false));
         }
         return DisplayUtils.convertToPageString(oct);
      }
      else if ( columnName.equals( ReportColumns.LOCATION_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName )));
      else if ( columnName.equals( ReportColumns.SCRIPT_DAY_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName )));
      else if ( columnName.equals( ReportColumns.SCRIPT_PAGE_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName )));
      else if ( columnName.equals( ReportColumns.SEQUENCE_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName )));
      else if ( columnName.equals( ReportColumns.SET_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName ))); 
      else if ( columnName.equals( ReportColumns.SHOOTING_DATE_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName )));
      else if ( columnName.equals( ReportColumns.SCHEDULE_DAY_NUMBER_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName )));
      else if ( columnName.equals( ReportColumns.ESTIMATE_TIME_LABEL ) )
      {
    	  return joinUnique(((ArrayList)values.get( columnName )));
      }
      else if ( columnName.equals( ReportColumns.EST_TIME_TOTAL_LABEL ) )
      {
         //  Combine numbers
         int mins = 0;
         int hrs = 0;
         String totals = "";
    	  // sep is the document's estimate-time separator; it both splits each entry and joins the
    	  // total.
    	  String sep = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
    	  final ArrayList libary = (ArrayList)values.get( ReportColumns.ESTIMATE_TIME_LABEL );
    	  // A null estimate-time list gives empty text, not a zero total.
    	  if(libary != null){
    		  for( int  c = 0; c < libary.size(); c++ ){
    		        String string = (String)libary.get( c );
    		        // Entries that are blank, or that lack the separator, are skipped.
    		        if( (string.trim().length() > 0) && (string.indexOf(sep) != -1) ){
    		        	String pattern = sep;
    		        	if (sep.equalsIgnoreCase(SchedulePropertiesPanel.decimalSeparator)){
    		            	// split takes a regular expression, so the decimal case splits on an
    		            	// escaped dot instead of the raw separator.
    		            	pattern = "\\.";
    		        	}
    		        	String[] tokens = string.split(pattern);
    		        	if( tokens.length != 0 ){
			        		// A single token, as when the text ends with the separator, counts as
			        		// minutes. With two tokens the first is hours and the second is
			        		// minutes, and an empty token adds nothing.
			        		if( tokens.length == 1 ){
			        			if( tokens[0].trim().length() > 0 )
			        				mins += Integer.parseInt(tokens[0].trim());
			        		}else{
			        			if( tokens[1].trim().length() > 0 )
					                mins += Integer.parseInt(tokens[1].trim());
			        			if( tokens[0].trim().length() > 0 )
					                hrs += Integer.parseInt(tokens[0].trim());
			        		}
				        }
		            }
    		  }
    		  // Whole hours are carried out of minutes: entries 1 and 45 plus 0 and 30 give mins
    		  // 75 and hrs 1, and the carry makes hrs 2 and mins 15.
    		  if (sep.equalsIgnoreCase(SchedulePropertiesPanel.colonSeparator)){
	        	final int modular = mins / 60;
	        	hrs = hrs + modular;
	        	mins = mins - (modular * 60);
	        	String min = "";
	  	        min = Integer.toString(mins);
	  	        // Minutes are padded to two digits, so 5 is written as 05.
	  	        if(min.length() == 1)
	  	        	min = "0" + min;
	  	        totals = Integer.toString(hrs) + sep + min;
		      }
		     else{
		        //decimal version
		        final int modular = mins / 10;
		        // The decimal part carries in tens: entries 1 and 5 plus 2 and 7 give mins 12 and
		        // hrs 3, and the carry makes hrs 4 and mins 2.
		        hrs = hrs + modular;
		        mins = mins - (modular * 10);
		   	  totals = Integer.toString(hrs) + sep + Integer.toString(mins);
		      }
	      }else{
	    	  totals = "";
	      }
          return totals;
      }
      else if ( columnName.equals( ReportColumns.COMMENTS_LABEL ) )
         return joinUnique( (ArrayList)values.get( columnName ) );
      else if ( columnName.equals( ReportColumns.UNIT_LABEL ) )
         return joinUnique(((ArrayList)values.get( columnName ))); 
      else //required to be able to load from the breakdown      
          if ( columnName.equals( "Element Name" ) )
              return name;
          else if ( columnName.equals( "Board ID & Element Name" ) )
          {
              // A blank board id drops the prefix, so the cell shows just the name instead of a
              // leading dot and space.
              if ( boardId.trim().length() == 0)
                 return name;
              else return boardId + ". " + name;
          }
          else if ((sheet.getProperty( columnName ) != null) &&  (! sheet.getProperty( columnName ).equals( "" )) )
              return sheet.getProperty( columnName );

      // Hoping that caller would pass a string ...
      return joinValues(((ArrayList)values.get( columnName )));
   }
   
   /**
    * Get model data value for the field.
    * @param l the column label
    * @param el the Breakdown to read the value from
    */
   public static String getFieldValue( final String l, final Breakdown el)
   {
   // no items to retrieve info, make blank.
   if (el == null)
      return "";
      
   // This is the static counterpart of getProperty and takes the row as an argument. It also
   // handles the sheet and scenes labels, but has no case for the id list or the time total. A
   // label it does not handle returns the label itself.
   if ( l.equals( ReportColumns.NAME_LABEL ) )
      return el.name;
   else if ( l.equals( ReportColumns.BOARD_ID_LABEL ) )
      return el.boardId;
   else if ( l.equals( ReportColumns.CATEGORY_LABEL ) )
      return el.category;
   else if (l.equals( ReportColumns.FINISH_DATE_LABEL ) )
      {
       if (el.breakdownRef == null)
          {
           return "";
          }
       else if (el.breakdownRef.getEndDate() == null)
          {
           return "";
          }
       else
          return DateFormats.REPORT_DATE.format(el.breakdownRef.getEndDate());
      }
   else if ( l.equals( ReportColumns.START_DATE_LABEL ) )
     {
      if (el.breakdownRef == null)
         {
          return "";
         }
      else if (el.breakdownRef.getStartDate() == null)
         {
          return "";
         }
      else
         return DateFormats.REPORT_DATE.format(el.breakdownRef.getStartDate());
     }               
   else if ( l.equals( ReportColumns.OCCURENCES_LABEL ) )
      return Integer.toString( el.sheet.getOccurrenceCount() );
   else if ( l.equals( ReportColumns.QUANTITY_LABEL ) )
   {
      // Count how many items in category
      final List elements = 
      SchedulerApp.getDocument().getElements().getSortedElementsInCategory(el.category) ;
      return Integer.toString(  elements.size() );
   }
   else if ( l.equals( ReportColumns.TOTAL_DAYS_LABEL ) )
   {
      if (el.breakdownRef == null)
         {
          return "";
         }
      else  return Integer.toString(el.breakdownRef.getTotalDays());
   }
   else if ( l.equals( ReportColumns.TOTAL_PAGES_LABEL ) )
   {
      //Add script pages and produce total
      int oct = 0;
      final ArrayList op = ((ArrayList)el.values.get( ReportColumns.SCRIPT_PAGES_LABEL ));
      for (int i = 0; i < op.size(); i++)
         {
          // Here each page string is summed through parseOctalPage, whereas getProperty parses it
          // through formatPages first.
          oct =  oct + DisplayUtils.parseOctalPage((String)op.get(i));
         }
      return DisplayUtils.convertToPageString(oct);
   }
   else if ( l.equals( ReportColumns.LOCATION_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l )));
   else if ( l.equals( ReportColumns.SCRIPT_DAY_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l )));
   else if ( l.equals( ReportColumns.SCRIPT_PAGE_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l )));
   else if ( l.equals( ReportColumns.SEQUENCE_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l )));
   else if ( l.equals( ReportColumns.SET_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l ))); 
   else if ( l.equals( ReportColumns.SHEET_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l ))); 
   else if ( l.equals( ReportColumns.SCENES_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l ))); 
   else if ( l.equals( ReportColumns.SHOOTING_DATE_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l )));
   else if ( l.equals( ReportColumns.SCHEDULE_DAY_NUMBER_LABEL ) )
      return el.joinUnique(((ArrayList)el.values.get( l )));
   else if ( l.equals( ReportColumns.ESTIMATE_TIME_LABEL ) )
   {
	  return el.joinUnique(((ArrayList)el.values.get( l )));
   }
   else if ( l.equals( ReportColumns.COMMENTS_LABEL ) )
         return el.joinUnique((ArrayList) el.values.get( l ) );
   else if ( l.equals( ReportColumns.UNIT_LABEL ) )
	  return el.joinUnique(((ArrayList)el.values.get( l )));
   
   // Hoping that caller would pass a string ...
   return l;
   }
   
                           
   /**
    * Join the non-empty values of a list with commas.
    */
   private final String joinValues( final List parts )
   {
      // Null and empty lists both give empty text. Null entries become empty parts and are
      // dropped, so a, null, b gives a, b.
      if ( parts == null )
         return "";
      if ( parts.isEmpty() )
         return "";
      
      final StringBuffer outputString = new StringBuffer();

      final Iterator iterator = parts.iterator();
      while ( iterator.hasNext() )
      {
         String part = "";
         final Object value = iterator.next();
         
         if ( value == null )
            part = "";
         else if ( value instanceof String )
            part = (String)value;
         else
         {
            // Right now, turn everything into a string
            part = value.toString();
         }

         // Avoid adding separators if there's no content
         if ( !part.equalsIgnoreCase( "" ) )
         {
            // Each kept part is followed by a separator, and the trailing one is removed after the
            // loop.
            outputString.append( part );
            outputString.append( ", " );
         }
      }
      // Remove the trailing separator
      if ( outputString.length() - 2 > 0 )
         outputString.delete(
                    outputString.length() - 2, outputString.length() );
      return outputString.toString();
   }
   
      /**
       * Join the distinct values of a list with commas, in their first order.
       */
      private final String joinUnique( final List parts )
      {
         // Keeps the first occurrence of each value, judged by equals and hashCode, in the
         // original order, then hands the list to joinValues; b, a, b becomes b, a.
         if ( parts == null )
            return "";
         if ( parts.isEmpty() )
            return "";
             
         // Create a list for the unique entries
         final List uniqueEntries = new LinkedList();
         
         final Set entrySet = new HashSet();
         final Iterator iterator = parts.iterator();
         
         while (iterator.hasNext())
            {
             final Object entries = iterator.next();
             // Keep only the first occurrence of each entry
             if (entrySet.add(entries))
                {
                 uniqueEntries.add(entries);
                }
            }
         return joinValues(uniqueEntries);
      }

      //----------------------------------------------------------------------
      //  Handling Export Settings
      //----------------------------------------------------------------------
      /**
       * Return the export entries for this element's name and category.
       */
      public List<ReportSettings> getCastEntries()
      {
         // Both branches build a new LinkedList. It stays empty when the document has no red-flag
         // registry or the registry holds no entries; otherwise the registry's matches for this
         // name and category are copied in.
         List<ReportSettings> allSheets;

         final EntryRegistry importedSheets =
                       SchedulerApp.getDocument().getRedFlagEntries();
         if ( ( importedSheets != null ) &&
              ( importedSheets.getAllEntries().size() != 0 ) )
         {
            allSheets = new LinkedList<ReportSettings>();
            allSheets.addAll( importedSheets.findEntries( getName() , category) );
         }
         else
            allSheets = new LinkedList<ReportSettings>();

         return allSheets;
      }
   } // end of class
