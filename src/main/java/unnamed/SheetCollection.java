package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects the values of the strips of one day, keyed by report column
 * name, together with their image attachments.
 */
public class SheetCollection implements AttachmentStore, ListItem2
{
   /** Logger for this class. */
   private static final LogService.Log log; static {
   LogService logManager = LogService.getInstance();
   log = logManager.getLogger( SheetCollection.class );
   }

   //----------------------------------------------------------------------
   //  Collection Fields
   //----------------------------------------------------------------------

   private final HashMap lists = new HashMap();
   /**
    * Marker type for lists created on first use in collect; get recognises them by this type and
    * replaces them with their joined string.
    */
   private static class ValueList extends ArrayList {}

   //----------------------------------------------------------------------
   //  Date Fields
   //----------------------------------------------------------------------

   public String  caption = "";
   /** The basic date for this day. */
   public Date    date;
   /** The ordinal number of this day. */
   public int     number;
   /** The number of sheets on this day. */
   public int     sheetCount;

   public String name;

   //----------------------------------------------------------------------
   //  Initialization
   //----------------------------------------------------------------------

   /**
    * Create an empty value collection for every column.
    */
   public SheetCollection()
   {
      // One list per column in columnNames2, so collect finds a list for each of those keys.
      for (int c = 0; c < SchedulePageList.columnNames2.length; c++)
      {
         lists.put( SchedulePageList.columnNames2[c], new ArrayList() );
      }

      // Category and custom columns hold sets, which drop repeated cast entries.
      lists.put( ReportColumns.CATEGORY_LIST_LABEL, new HashSet() );
      lists.put( ReportColumns.CUSTOM_LIST_LABEL, new HashSet() );
   }

   /**
    * Do a collection procedure on this object's hashmap with the
    * given strip data and a given set of keys.
    */
   public final void collect( final Strip scheduler,
                              final String[] collectedTypes )
   {
      //  Remember the first strip

      if ( this.scheduler == null )
         this.scheduler = scheduler;

      //  Get strings for listed keys
      for ( final String key: collectedTypes )
      {
         Object values = lists.get( key );

         // Category and custom columns take the strip's cast into their set.
         if ( key.equals( ReportColumns.CATEGORY_LIST_LABEL ) )
         {
            DisplayUtils.addAllUnique(
               (HashSet)values, scheduler.cast );
         }
         else if ( key.equals( ReportColumns.ID_LIST_LABEL ) )
         {
            // ID names are kept in a list so get can return them in order as a String array.
            final ArrayList idList = (ArrayList)values;
            DisplayUtils.addAllUnique(
               idList, Arrays.asList( scheduler.getCastNames() ) );
         }
         else if ( key.equals( ReportColumns.ELEMENT_SUM_LABEL ) )
         {
            ((ArrayList)values).add( scheduler );
         }
         else if ( key.equals( ReportColumns.CUSTOM_LIST_LABEL ) )
         {
            DisplayUtils.addAllUnique( (HashSet)values,
                                       scheduler.cast );
         }
         else
         {
            // Standard behavior for all other columns - just add the value.
            ArrayList list = (ArrayList)values;
            // Keys without a prefilled list get a ValueList on first use.
            if ( list == null )
            {
               list = new ValueList();
               lists.put( key, list );
            }
            list.add( scheduler.getValue( key ) );
         }
      }

      //  Do the same for images
      if ( scheduler.hasAttachments( ImageAttachment.class ) )
      {
         // getList creates the attachment registry on first use.
         final MutableListModel imageList = getList( ImageAttachment.class );

         for ( final Object image: scheduler.getList( ImageAttachment.class ) )
         {
            imageList.addItem( image );
         }
      }

      log.info( " Sheets by day added " );
   }

   @Override
   public Strip    self()
   {
        return scheduler;
   }

   @Override
   public Object   getProperty( final String key )
   {
      final Object values = lists.get( key );

      // Special handling because one flattened string
      //  won't necessarily hold everything that we need
      if ( key.equals( ReportColumns.ID_LIST_LABEL ) )
      {
         return ((ArrayList)values).toArray( new String[ 0 ] );
      }
      else if ( key.equals( ReportColumns.CUSTOM_LIST_LABEL ) )
      {
         return values;
      }
      else if ( key.equals( ReportColumns.EST_TIME_TOTAL_LABEL ) )
      {
         return caption;
      }
      else if ( values instanceof ValueList )
      {
         final String s = join( (ValueList)values );
         // The joined string replaces the list for this key, so all collect calls for a key must
         // come before get reads it.
         lists.put( key, s );
         return s;
      }
      return values;
   }

   /**
    * Returns the string of the common value when all values of the list
    *    are equal (null if that value is null); otherwise joins all
    *    values with newlines.
    */
   public static String join( final List list )
   {
      // The list must hold at least one element; list.get(0) throws on an empty list.
      Object first = list.get( 0 );
      // hit holds the common value; it is set to the list itself once any value differs, and the
      // list then marks the mismatch. E.g. ["A","A"] gives "A", ["A","B"] gives "A \nB",
      // [null,null] gives null.
      Object hit = first;

      final StringBuilder joined = new StringBuilder( stringify( first ) );

      for ( int c = 1; c < list.size(); c++ )
      {
         final Object next = list.get( c );

         // If the objects mismatch, make the default strategy be
         //  simply stringifying everything
         if ( ( hit != list ) &&
              ( !DisplayUtils.equalsSafe( hit, next ) ) )
         {
            hit = list;
         }

         joined.append( " \n" );
         joined.append( stringify( next ) );
      }

      final String default_string;
      if ( hit == list )
         default_string = joined.toString();
      else if ( hit == null )
         default_string = null;
      else
         default_string = hit.toString();

      return default_string;
   }

   private static String stringify( final Object object )
   {
      // Null values appear as a dash in joined text.
      return object != null ? object.toString() : "—";
   }

   /**
    * Return the export entries of this day's date.
    */
   public List<ReportSettings> getSheets()
   {
      List<ReportSettings> allSheets;

      final EntryRegistry importedSheets =
                       SchedulerApp.getDocument().getRedFlagEntries();
      // With no export settings or none at all, the result is an empty list.
      if ( ( importedSheets != null ) &&
           ( importedSheets.getAllEntries().size() != 0 ) )
      {
         allSheets = new LinkedList<ReportSettings>();
         allSheets.addAll( importedSheets.getEntriesOn( date ) );
      }
      else
         allSheets = new LinkedList<ReportSettings>();

      return allSheets;
   }

   /**
    * Copy the day's data from the given day break.
    */
   public void load( final DayBreak thissDay )
   {
      if ( thissDay != null )
      {
         name = thissDay.getBannerDate();
         date = thissDay.getShootingDate();
         number = thissDay.getSequence();
         sheetCount = thissDay.getDayPageEighths();
         caption = thissDay.getEstTimeTotal();
      }
   }

   public String  getCaption()
   {
      return caption;
   }

   public int getSheetCount()
   {
      return sheetCount;
   }

   //----------------------------------------------------------------------
   //  Handling Attachments
   //----------------------------------------------------------------------

   private AttachmentRegistry attachments;
   private Strip scheduler;

   @Override
   public <T extends Attachment> AttachmentList<T>
                                         getList( final Class<T> itemClass )
   {
      if ( attachments == null )
      {
         attachments = new AttachmentRegistry();
      }

      return attachments.getList( itemClass );
   }

   @Override
   public boolean hasAttachments( final Class itemClass )
   {
      boolean having;
      // Checks for null instead of calling getList, so asking does not create the registry.
      if ( attachments == null )
         having = false;
      else
         having = attachments.hasAttachments( itemClass );

      return having;
   }

   //----------------------------------------------------------------------
   //  Sharing List Contents
   //----------------------------------------------------------------------

   @Override
   public void addAll( final AttachmentRegistry coll )
   {
      // attachments stays null until getList has been called once.
      coll.addAll( attachments );
   }

   public void attachTo( final AttachmentStore obj )
   {
      // The store copies its attachments into this day's registry, made here when no strip of the
      // day had any; a day without its closing day break has no store.
      if ( attachments == null )
         attachments = new AttachmentRegistry();
      if ( obj != null )
         obj.addAll( attachments );
   }
} // end of class
