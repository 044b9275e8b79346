package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List model over the active strip board's outline, filtered and sorted by the current data model.
 */
public class ItemList extends ReportColumns
      implements DataSource
{
   //----------------------------------------------------------------------
   //  Model data
   //----------------------------------------------------------------------
     
   /** The outline of the active strip board. */
   private OutlineList order;
   
   /** Internal copy of parsed content to use on list. */
   private ArrayList parsedData;
   
   /** Reference to the current visible element. */
   public StripView3 current;

   //----------------------------------------------------------------------
   //  Static init
   //----------------------------------------------------------------------
   
   /** Column labels supported by this list. */
   private static final String[] fieldKeys = {
         SHEET_LABEL,
         IE_LABEL,
         SET_LABEL,
         DN_LABEL,
         SCRIPT_PAGES_LABEL,
         SCENES_LABEL,
         SYNOPSIS_LABEL,
         LOCATION_LABEL,
         UNIT_LABEL,
         SEQUENCE_LABEL,
         SCRIPT_PAGE_LABEL,
         SCRIPT_DAY_LABEL,
         ESTIMATE_TIME_LABEL,
         RED_FLAG_LABEL,
         ID_LIST_LABEL,
         CATEGORY_LIST_LABEL,
         CUSTOM_LIST_LABEL,
         ELEMENT_SUM_LABEL,
         COMMENTS_LABEL,
         REPORT_IMAGE_LABEL
               };
      
   //----------------------------------------------------------------------
   //  Initialization
   //----------------------------------------------------------------------
      
   // Standard constructor. 
   public ItemList()
   {
      super( fieldKeys );
   }  
   
   /**
    * Initialize model data with the day break and banner flags.
    * @param includeDayBreaks includes day breaks.
    * @param includeBanners includes banners.
    */
   public ItemList(
         final boolean includeDayBreaks, final boolean includeBanners )
   {
      this();
      this.includeDayBreaks = includeDayBreaks;
      this.includeBanners = includeBanners;
   }
   
   /**
    * Return whether the active board has any nodes.
    */
   @Override
   public final boolean hasContent()
   {
      // True only when the outline has at least one node; a missing session, board set, board or
      // outline counts as empty.
      boolean hasContent = false;

      final AppSession session = SchedulerApp.getDocument();
      if ( session != null )
      {
         final StripBoards ledgers = session.getStripBoards();
         if ( ledgers != null )
         {
            final Stripboard board = ledgers.getActiveBoard();
            if ( board != null)
            {
               final OutlineList tree = board.getScheduledList();
               if ( tree != null)
                  hasContent = tree.collectNodes( true ).size() > 0;
            }
         }
      }

      return hasContent;
   }
   
   //----------------------------------------------------------------------
   //  populating model
   //----------------------------------------------------------------------
      
   /** Re-read items from current board. */
   @Override
   public void refresh()
   {
      try {
         // Without a document, the previously loaded data is kept.
         if ( SchedulerApp.isNoDocument() )
            return;

         final Stripboard ledger =
                   SchedulerApp.getDocument().getStripBoards().getActiveBoard();
         if ( ledger == null )
            return;
         
         order = ledger.getScheduledList();
         // Reload, then sort, then filter by schedule; sortItems works on parsedData, so it must
         // come after the reload.
         parsedData = order.collectNodes( false );

         sortItems();
         
         parsedData = filterBySchedule( parsedData );
          
        } // Close try
      catch( ListException3 ex )
        { }
   }
   

   /**
    * Set the sort criteria and re-sort the items.
    */
   @Override
   public void setDataModel( final SortSelectCriteria model )
   {
      try
        {
         // Resorts the loaded data under the new criteria without reloading it.
         super.dataModel = model;
         sortItems();    
        } // Close try
      catch( ListException3 ex ) { }
   }
   
   // Requires previous refresh call
   private final void sortItems()
         {
       if ( SchedulerApp.isNoDocument() )
          return;

       // Without a data model, items stay in outline order.
       if (super.dataModel == null )
          return;
      
       if ( super.dataModel.getCriterionCount() != 0 )
       {
          // Hide items based on filter
          final SheetList sorter =
                           SchedulerApp.getDocument().getBreakdownSheets();
          // Criteria filtering runs first, so only the kept items are sorted.
          parsedData = sorter.filterTaskList( super.dataModel, parsedData );
       }
      
       // A clone, so adding the day number key leaves the model's own sort fields unchanged.
       final ArrayList sortOrder = ( ArrayList )super.dataModel.getSortFields().clone();
       
       if (super.includeDayBreaks )
       {
        // Lists with day breaks sort by schedule day number first, then by the model's fields.
        sortOrder.add( 0, SCHEDULE_DAY_NUMBER_LABEL );
       }
  
       // Sort the array lists to the report order specification
       Collections.sort( parsedData, new SheetComparator( sortOrder, false ) );
    } // Close sortItems method
      
   //----------------------------------------------------------------------
   //  implementation of ListModel
   //----------------------------------------------------------------------
      
   /**
    * Return the model element at a given position in the list model.
    * This is only valid after there has been some data reading and queries.
    * Version for the lists and trees.
    * @param index in current query from 0 to countItems.
    */
   @Override
   public ListItem2 itemAt( final int index )
   {
      try
        {
         // Also records the item as current.
         current = (StripView3)parsedData.get( index );
         return current.getStrip();
        } // Close try
      catch( ListException3 ex )
        {
         return null;
        } // Close catch
   } // Close itemAt method
   
   /** Return the number of items in the current view. */
   @Override
   public int countItems()
         {
      try
        {
          // parsedData is null until refresh has loaded a board.
          if ( parsedData == null )
             return 0;
          return parsedData.size();
        } // Close try
      catch( ListException3 ex )
        {
          return 0;
        } // Close catch
   } // Close countItems method
      
   //----------------------------------------------------------------------
   //  Access model within document
   //----------------------------------------------------------------------
   
   /** Return the breakdown object at a given position. */
   @Override
   public StripView3 getItem( final int index )
   {
      try
        {
         return (StripView3)parsedData.get( index );
        } // Close try
      catch( ListException3 ex )
        {
         return null;
        } // Close catch
   } // Close getItem method
   
   /**
    * Return the index of this sheet in the list, or -1 if it's not present.
    */
   public int indexOf( final StripView3 sheet )
   {
      try
        {
         return parsedData.indexOf( sheet );
        } // Close try
      catch( ListException3 ex )
        {
         return 0;
        } // Close catch
   } // Close indexOf method
   
   @Override
   public OutlineList getModel()
   {
      return order;
   }
   
   /**
    * Return the column labels of this list.
    */
   public String[] getExtraKeys()
   {
      return super.getColumnNames();
   }
} // end of class ItemList
