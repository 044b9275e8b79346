package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Page renderer for printing or page navigation of strips and 
 * day break sheets.
 */
public final class StripPageRenderer extends ReportRenderer
{
	//Enables logging
	private static LogService.Log logger;
	//Initialize the logger
	static 
	{
	    try 	{ logger = LogService.getInstance().getLogger(StripPageRenderer.class);	}
	    catch ( RenderException e ) {}
	}

	/**
	 * Internal strip range class
	 */
	private static final class StripRange
	{
		private int start;
		private int count;
		
		@Override
		public String toString()
		{
		    try {
		    return "start = " + this.start 
							  + ", stripsToPrint = " + this.count; }
		    catch ( RenderException e ) {}
		    return null;
		}

		public static int setStart(StripRange range, int start)
		{
		    try {
		    return range.start = start; }
		    catch ( RenderException e ) {}
		    return 0;
		}
		public static int setCount(StripRange range, int count)
		{
		    try {
		    return range.count = count; }
		    catch ( RenderException e ) {}
		    return 0;
		}

		public static int getStart( StripRange range )			{ return range.start;       }
		public static int getCount( StripRange range )	{ return range.count;    }
	}


	
	private StripLayout template;
	private final HashMap pages = new HashMap();	
	private final ArrayList items = new ArrayList();
	
	private int stripHeight;
	private int stripWidth;
	private int stripsPerPage;
	private int firstPageStrips;
	private int stripCount;
	private int headerPages;
	private int[] headerPageStartLines;

	private SchedulePrintViewModel options;
	private CharacterTable blankPanel;
	private TextBox timeline; //the banner element
	private boolean showingBlank; //true when painting the header page

	private int pageCount2;
	
	/**
	 * Creates a new page renderer using the given 
	 * <code>StripLayout</code> as the base template.
	 */
	public StripPageRenderer( BasePrintable printable )
	{
		super( printable.getScale(),
			   printable.getFitMode() );

		if ( SchedulerApp.isNoDocument() )
			return;
		
        // The printable passed in must be a StripLayout; this cast has no guard.
        this.template = (StripLayout) ((StripLayout)printable).clone();
        TemplateParser.setJobName( this.template.getLayoutName() );
        this.template.shiftBack();
        
        if ( this.template.printSettings == null )
      	  this.template.printSettings = new SerializablePageFormat();
		
		//Get the print dialog state
		this.options = SchedulerApp.getDocument().getSchedulePrintViewModel();
		
        // The left offset is taken from the print dialog state before any strips are gathered.
        this.setOffset( this.options.getLeftOffset() );
		
		//Get document's model + calendar model
		final Stripboard schedule = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
		// With no stripboard the constructor stops here, so stripCount stays 0 and blankPanel
		// stays null.
		if ( schedule == null )	return;
		
		// Views are refreshed before they are read below.
		schedule.refresh();
        
		final CalendarModel calendarModel = schedule.getCalendar();
        final Calendar calendar = Calendar.getInstance();
        // Day break rows take their dates from this calendar, which starts at the calendar model's
        // production start date.
        calendar.setTime( calendarModel.getProductionStartDate() );
        
        //Get strips and day break sheets.
        final ArrayList tasks = schedule.getScheduledList().collectNodes( false );
        // Unscheduled views come after all scheduled views, so they are placed later in the print
        // order.
        tasks.addAll(schedule.getUnscheduledList().collectNodes( false ));

        //Forward to a working date
        while ( calendarModel.isDayOff( calendar ) )
            calendar.add(Calendar.DATE, 1);

        /**
         * Skipped = true unless the immediately preceding strip
         * was accepted by the filter settings; day break rows
         * reset it. We can then handle any subsequent break and
         * header rows correctly.
         */
        boolean skipped = true;
        
        // Banner rows (type 4) wait here until a later accepted strip or day break decides the
        // whole batch.
        final ArrayList pending = new ArrayList();
        final SelectionState selection = SelectionState.createSelectionState();
        final int size = tasks.size();
        
        //Sheet types: 1 = day break row, 3 = area header, 4 = banner
        for ( int index = 0; index < size; index++ ) 
        {
        	final StripView3 view = (StripView3)tasks.get(index);
        	
        	//Assign dates to the day break rows.
        	if ( view.getSheetType() == 1 )
        		view.setDateFromCalendar( calendar );
        	
        	// Disabled views are never added, but a disabled day break row still advances the
        	// calendar below.
        	if ( this.isEnabledFor( view ) ) 
        	{
            	//include strip in the print?
    			final Strip strip = view.getStrip();
    			final int type = view.getSheetType();
    			final int level = view.getLevel();
    			boolean include = false;

    			// Always accept area header rows.
    			if ( ( type == 3 ) ) {
        			// Area headers skip the filter and leave skipped and pending unchanged.
        			items.add( view );
    			} else if ( view.getSheetType() == 1 ) 	{
    		        //Early day break row
    		        if ( pending.size() > 0 )
    		        {
    		            //Accept first pending item if the date
    		            //range contains this item.
    		            final StripView3 temp = (StripView3)pending.get( 0 );
    		               
    		            // Only the first pending item is tested; the whole batch is then kept or
    		            // dropped together.
    		            if ( this.matchesFilterLoose( temp, calendar ) )
    						for ( int j = 0; j < pending.size(); j++ )
    							items.add( (StripView3)pending.get( j ) );
    		            
    		            //Empty the list for the new set of pending items
    		            pending.clear();
    		        }
    		        
    		        //Accept the day break row 
    		        //if falls within the specified range.
    				if ( this.matchesFilterLoose( view, calendar ) ) {
    				    items.add( view );
    				} else if (((options.isRangeSelected()
    					&& selection.isSelected(view)) || !skipped)) {
    					items.add(view);	    
    				}
    				// After any day break, banners that follow go to pending until a strip decides
    				// them.
    				skipped = true;
    		    } else if ( view.getSheetType() == 4 )
    		    {
    		        //Accept this item if its immediate predecessor
    		        //was accepted; otherwise, put it in a 'hold' list
    		        //until we can decide whether it should be included.
    		        if ( !skipped )
    					items.add( view );
    		        else if ( options.isRangeSelected() && selection.isSelected( view ) )
    		        	items.add( view );
    		        else pending.add( view );
    		    } else
    		    { 
    		    	//Manually selected strips are added directly; strips that
    		    	//meet the print filtering criteria also release the pending items
    		    	if ( options.isRangeSelected() && selection.isSelected( view ) )
    		    		items.add( view );
    		    	else if ( this.matchesFilter( view, calendar ) )
    		    		include = true;

					// A manually selected strip is added above but leaves include false, so the
					// else branch below still runs for it: pending banners are dropped and skipped
					// is set.
					if ( include ) {
      		        
    		    	    if ( pending.size() > 0 )
  					    {
    		    	        //Process pending items
  			    	        for ( int j = 0; j < pending.size(); j++ )
  			    	          items.add( (StripView3)pending.get( j ) );
  			    	        
  			    	        pending.clear();
  					    }

    					//Accept the current strip
    					items.add( view );
    					//Clear the skipped flag. If a subsequent
    					//strip is rejected, then the skipping
    					//flag ultimately determines whether that
    					//strip and any associated break and header
    					//rows shall be printed.
    					skipped = false;
    		        }
    		    	else {
    		    		//Otherwise, drop the pending items.
    		    		skipped = true;
    		    	    pending.clear();
    		    	}
    		    }
        	}

			//If day break row, advance date.
			if ( view.getSheetType() == 1 )
			{
				// The date moves on for every day break row, accepted or not, so later rows keep
				// their board dates.
				calendar.add( Calendar.DATE, 1 );
				//Advance to the next working date.
				while ( calendarModel.isDayOff( calendar ) )
					calendar.add( Calendar.DATE, 1 );
			}
		}
                
		/* If the last item was a day break row,
		 * process any pending items
		 */
	    if ( pending.size() > 0 )
        {
            //Accept first pending item if the date
            //range contains this item.
            final StripView3 temp = (StripView3)pending.get( 0 );
               
            // For trailing banners the calendar is already past the last day break date.
            if ( this.matchesFilterLoose( temp, calendar ) )
				for ( int j = 0; j < pending.size(); j++ )
					items.add( (StripView3)pending.get( j ) );
            
            //Empty the list for the new set of pending items
            pending.clear();
        }
        
	    // stripCount counts every accepted row, including day breaks, area headers and banners.
	    this.stripCount = items.size();
	    
	    //Anything to print?
        if ( this.stripCount > 0 )	{
	        //Create a blank strip card panel to use as the head sheet
	        this.blankPanel = new CharacterTable();
			// blankPanel and the page format exist only when there is something to print;
			// layoutPages and paintStrips use blankPanel.
			setPageFormat(template.printSettings.getPageFormat());
			
	        //Do not double buffer painting.
	        this.setDoubleBuffered( false );
        }

		logger.info(" Strip page renderer");
	}
	
	@Override
	public int getPageCount()
	{
	    return this.pageCount2;
	}
	
	@Override
	public boolean isValidPage( int page )
	{
	    try {
	    // Pages are numbered from 1, so the valid range is 1 to pageCount2.
	    return page > 0 && page <= this.pageCount2; }
	    catch ( RenderException e ) {}
	    return false;
	}

	/**
	 * Return <i>true</i> if the strip associated 
	 * with the given view hits print filtering criteria.
	 */
	private final boolean matchesFilter( final StripView3 view, final Calendar cal 	)
	{
	    // Only one range mode applies, tested in the order all, days, scenes, sheets, dates; if
	    // none is set nothing matches.
	    boolean accept = false;
		final Strip strip = view.getStrip();
		final String rangeFrom = this.options.getRangeFrom();
	    final String rangeTo = this.options.getRangeTo();
	    final int rangeFromValue = this.options.getRangeFromValue();
	    final int rangeToValue = this.options.getRangeToValue();
	    final Date dateRangeFrom = this.options.getDateRangeFrom();
	    final Date dateRangeTo = this.options.getDateRangeTo();
	    
	    //Print all?
	    if ( this.options.isRangeAll() ) {
	        accept = true;
	    }
	    //Days in production?
	    else if ( this.options.isRangeDays() )	
	    {
	        // A limit of 0 leaves that side open: from 0 to 5 accepts sequences up to 5, from 3 to
	        // 0 accepts 3 and above, and 0 to 0 accepts any non-negative sequence.
	        final int seq = strip.getSequence();
	        //Match either has both limits or
	        //either has limit on just upper or lower sides
	        if ( ( rangeFromValue <= seq && seq <= rangeToValue ) ||
		        ( rangeFromValue == 0 && seq <= rangeToValue ) || 
		        ( rangeToValue == 0 && seq >= rangeFromValue ) )
	           accept = true;
	          
	    }
	    //Scene codes?	    
	    else if ( this.options.isRangeScenes() )	    	
	    {
			final String code = strip.getCode();
			// An empty bound leaves that side open; codes are ordered by AlphaNumericKey.
			if ( ( AlphaNumericKey.compare( code, rangeFrom ) >= 0 && 
					  AlphaNumericKey.compare( code, rangeTo ) <= 0 ) ||
			       ( rangeFrom.length() == 0 && AlphaNumericKey.compare( code, rangeTo ) <= 0 ) ||		 
				   ( rangeTo.length() == 0 && AlphaNumericKey.compare( code, rangeFrom ) >= 0 ) )
				accept = true;
	    }
	    //Sheet codes?	    
	    else if ( this.options.isRangeSheets() )	    	
	    {
	        final String name = strip.getName();
			if ( ( AlphaNumericKey.compare( name, rangeFrom ) >= 0 && 
					  AlphaNumericKey.compare( name, rangeTo ) <= 0 ) ||
			       ( rangeFrom.length() == 0 && AlphaNumericKey.compare( name, rangeTo ) <= 0 ) ||		 
				   ( rangeTo.length() == 0 && AlphaNumericKey.compare( name, rangeFrom ) >= 0 ) )
				accept = true;
	    }
	    //Dates?	    
	    else if ( this.options.isRangeDates() )	{
	        
            // Date mode tests the calendar position of the row, not a field of the strip.
            if ( !DateUtils.isOutsideRange( cal.getTime(), dateRangeFrom, dateRangeTo ) )
                accept = true;
	    }
	    
	    return accept;
	}
	
	/**
	 * Return <i>true</i> if the strip associated 
	 * with the given view hits print filtering criteria.
	 * <p>
	 * This version does not take into account user-specified
	 * selection set; weak comparison of strip criteria is
	 * used to group day break sheets and pending
	 * banner rows. This method helps us determine if a
	 * potentially filtered-out scene/sheet is adjacent to
	 * the break sheet. This helps us decide whether the break
	 * sheet is relevant for the filtered stripboard.
	 */
	private final boolean matchesFilterLoose( final StripView3 view, final Calendar cal 	)
	{
	    // Scene and sheet modes are not handled here, so in those modes this returns false for
	    // every view.
	    boolean accept = false;
		final Strip strip = view.getStrip();
	    final int rangeFromValue = this.options.getRangeFromValue();
	    final int rangeToValue = this.options.getRangeToValue();
	    final Date dateRangeFrom = this.options.getDateRangeFrom();
	    final Date dateRangeTo = this.options.getDateRangeTo();
	    
	    //Print all?
	    if ( this.options.isRangeAll() ) {
	        accept = true;
	    }
	    //Days in production?
	    else if ( this.options.isRangeDays() )	
	    {
	        final int seq = strip.getSequence();
	        //Match either has both limits or
	        //either has limit on just upper or lower sides
	        if ( ( rangeFromValue <= seq && seq <= rangeToValue ) ||
		        ( rangeFromValue == 0 && seq <= rangeToValue ) || 
		        ( rangeToValue == 0 && seq >= rangeFromValue ) )
	           accept = true;
	          
	    }
	    //Dates?	    
	    else if ( this.options.isRangeDates() )	{
            // A null calendar never matches in date mode.
            if ( cal != null && !DateUtils.isOutsideRange( cal.getTime(), dateRangeFrom, dateRangeTo ) )
                accept = true;
	    }
	    
	    return accept;
	}

	/**
	 * Return true if the sheet associated with the given
	 * view is enabled for printing.
	 */
	private final boolean isEnabledFor( final StripView3 view ) 
	{
	    if ( SchedulerApp.isNoDocument() )
	    	return false;
		// Level 10 depends on getIncludeSchedule and level 20 on getIncludeUnschedule; other
		// levels always pass this check.
		final int level = view.getLevel();
		if ( level == 10 && !this.options.getIncludeSchedule() )
		    return false;
		else if ( level == 20 && !this.options.getIncludeUnschedule() )
		    return false;
		
		final int type = view.getSheetType();
	    if ( type == 4 && !this.options.getIncludeBanner() )
	        return false;
	    else if ( type == 1 && 	
			   	!this.options.getIncludeDayBreaks() )
	    	return false;	    
	    else if ( ( type == 3 ) && 	
		   	   		!this.options.getIncludeAreaHeader() )
	    	return false;
	       
	    // Sheet types other than 1, 3 and 4 are always enabled.
	    return true;
	}

	//Compute how items are divided amongst pages.
	private final void layoutPages()
	{	    
	    if( SchedulerApp.isNoDocument() )
	    	return;
	    
	    //Portrait: header + column buttons?
	    if ( this.template.orientation == 1 
	    	 && SchedulerApp.isDocumentOpen() )
	    {	    
	        //Default header sheet
	        this.blankPanel.setBounds( 0, 0, renderedWidth, renderedHeight );
		    // The strips-per-page statement below fits strips top to bottom, e.g. renderedHeight
		    // 801, strip height 40, spacing 0 gives 800 / 40 = 20.
		    this.blankPanel.updateLayout( this.blankPanel.getHeight() );
	        
	        //Compute strips per page.
			this.stripsPerPage = Math.min( this.stripCount,
									( renderedHeight - 1 ) / 
									( this.template.heightPixels + 
									  this.options.getStripsSpace() ) );
			//Account for header page, if any
			this.firstPageStrips = this.options.getIncludeHeaderBoard() ? 0 : this.stripsPerPage;
	        
			//Header banner
			this.stripHeight = this.template.heightPixels;
	        this.stripWidth = renderedWidth;
	        // Type 4 creates a CategoryListField, which the cast on the next line relies on.
	        this.timeline = new TextBox( 1, 4, SchedulerApp.getDocument().getCategories().getFirstCategoryName() );
	        CategoryListField list = (CategoryListField) this.timeline.getEditor();
	        list.onValueChanged( SchedulerApp.getDocument().getCategories().getFirstCategoryName() );
		    list.columns = 3;
	        this.timeline.setEndpoints( new Point( 0, 0 ),
	        		                    new Point( this.renderedWidth, this.renderedHeight ) );
	        //Account for header page, if any
	        if (this.options.getIncludeHeaderBoard())
	        {
	            // The first headerPages pages carry the category list and no strips.
	            this.headerPages = list.computePageCount( this.renderedHeight );
	            this.headerPageStartLines = new int[this.headerPages + 1];
	            // Entry n holds the scroll line where header page n + 1 starts; -1 starts the list
	            // from the top.
	            this.headerPageStartLines[0] = -1;
	        }
	    } else if ( this.template.orientation == 0 )	{
		    this.stripHeight = this.renderedHeight;
	        this.stripWidth = this.template.widthPixels;
			// In landscape the first page with a header board loses leftAreaWidth for strips:
			// renderedWidth 1000, leftAreaWidth 200 and strip width 50 give 20 strips per page but
			// 16 on page 1.
			final int leftAreaWidth = Math.min( this.renderedWidth,
        			this.template.resolution );
		    final CategoryView[] categories = this.template.getPageItems();
			
	        //Landscape mode headers
		    if ( categories == null || categories.length == 0 )	{
		        this.blankPanel.setBounds( 0, 0, 0, 0 );
		        this.add( this.blankPanel );
		    } else
		    {

			    //Header + column buttons?
				final double scale = getScale();
	        	
			    for ( int i = 0; i < categories.length; i++ )
			    {			        
			        CategoryView category = categories[i];
			        CharacterTable table = category.getDetailTable();
			        									
					final int x = this.getDrawAreaX();
					final int y = this.getDrawAreaY();
					// Each category table sits at its scaled template y and extends down to the
					// scaled bottom of the strip area.
					final int drawY = (int) (y + category.getY() * scale);
			        final int drawHeight = 
			        	(int) ( this.stripHeight * scale + y - drawY );
				    final int width = 
				    	(int) ( this.getDrawAreaWidth() * scale - x );
			        
			        table.setSecretWidth( width - leftAreaWidth );
				    table.setSize( width, drawHeight );
			        table.setRowHeight( category.getHeight() );
			        table.setLocation( x, drawY );
			        			        
			        table.setScale( scale );
			        table.applyView( category );
			        table.setOpaque( false );
					
					// Tables are added as child components; paintStrips shows them only on the
					// header page.
					this.add( table );
			    }
			}
		    
		    //Number of strips per page
			this.stripsPerPage = Math.min( this.stripCount,
										this.renderedWidth / 
										( this.template.widthPixels + 
										   this.options.getStripsSpace() ) );
			
		    this.firstPageStrips = options.getIncludeHeaderBoard() ? Math.min( this.stripCount,
										( this.renderedWidth - leftAreaWidth ) / 
										( this.template.widthPixels + 
										   this.options.getStripsSpace() ) )
										   : this.stripsPerPage;
		}
	    
	    //Compose the number of pages
	    this.pages.clear();
	    int startIndex = 0;
	    int pageNum = 1;
	    int stripIndex = 0;
	    int remaining = this.stripCount;
	    
	    //Compute strip start position and count for each page.
	    while ( remaining > 0 ) {
		    //Initialize information for page
			final StripRange range = new StripRange();
	        // Every page gets an entry; header pages keep start 0 and count 0 and consume no
	        // strips.
	        this.pages.put( "" + pageNum, range );
	        
	        //New page?
	        if ( pageNum > this.headerPages ) {	        
			    int stripsToPrint = 0;
				// firstPageStrips is already capped at stripCount, and in portrait with a header
				// board it is 0.
				if ( pageNum == 1 )		stripsToPrint = this.firstPageStrips;			
				else stripsToPrint = Math.min( remaining, this.stripsPerPage );
					
			    //Strip range info
			    StripRange.setStart( range, startIndex );
				StripRange.setCount( range, stripsToPrint );
							
				//Advance computing stripboard print range factors
				startIndex += stripsToPrint;
			    remaining -= stripsToPrint;
	        }
	        
			pageNum++;
		}
	    
	    // One entry per loop pass, so this equals the last page number.
	    this.pageCount2 = this.pages.size();
	    
	    // The total is published before pageIndex is clamped to it below.
	    TemplateParser.setTotalPages( this.pageCount2 );
	    
	    //Ensure that we have not exceeded the number
	    //of pages
	    if ( this.stripCount > 0 )
	    	this.pageIndex = Math.min( this.pageIndex, this.pageCount2 );
	}	
	
	@Override
	public void paint( Graphics graphics )
	{
	    try {
	    //Paper background
	    graphics.setColor(Color.white);
	    // The whole page is filled white before clipping, so the margins are white too; children
	    // then paint only inside the imageable area.
	    graphics.fillRect( 0, 0, this.getPageWidth(), this.getPageHeight() );
	    final Shape oldclip = graphics.getClip();
	    final Rectangle area = this.getImageableArea();
	    graphics.clipRect( area.x, area.y, area.width, area.height );
	    super.paint( graphics );
	    graphics.setClip( oldclip );
	    } catch ( RenderException e ) {}
	}

	/**
	 * Paints the current page.
	 */
	@Override
	public void paintComponent( Graphics g_ )
	{
		final Graphics2D g = this.prepareGraphics( (Graphics2D) g_ );
        ScheduleTaskUtils.setTextAntialiasing( g_, true );
	    this.paintStrips( g );
	    
	    //On the header page, paint the template sheet as well.
	    if ( this.showingBlank )
	        StripboardWindow2.paintSheet( g, template );
	    
	    g.dispose();	    

        // The render event fires only after the page has been painted.
        this.fireRenderEvent();
	}
	
	private final void paintStrips( final Graphics2D g )
	{
	    boolean showLocs;
	    // Header panels are visible only on page 1, and only when a header board is requested.
	    showLocs = this.pageIndex == 1 && this.options.getIncludeHeaderBoard();
		
	    //Draw the header panel for the first page.
	    final CategoryView[] categories = this.template.getPageItems();
		if ( categories == null || categories.length == 0 )	{
		    // blankPanel is null when there was nothing to print.
		    if ( this.blankPanel != null ) {
			    this.showingBlank = showLocs;
		        this.blankPanel.setVisible( showLocs );
		    }
		} else		{
		    this.showingBlank = showLocs;
			this.blankPanel.setVisible( showLocs );
		    for ( int i = 0; i < categories.length; i++ )
			    categories[i].getDetailTable().setVisible( showLocs );
		}

		g.setFont( ScheduleView.FONT_SMALL );
		
        if ( this.template.orientation == 1 
    		&& this.options.getIncludeHeaderBoard() 
    		&& this.pageIndex <= this.headerPages )
        {
            g.setPaint( Color.black );
            //Continue the header list where the previous page stopped
            CategoryListField list = (CategoryListField) this.timeline.getEditor();
            // Page 1 restarts the category list; later header pages continue from the previous
            // page.
            if ( this.pageIndex == 1 )
                list.lineCache = null;
            list.scrollLine = this.headerPageStartLines[this.pageIndex - 1];
            list.clipTop = 0;
            list.clipBottom = this.renderedHeight;
            list.paintHeader( g );
            // Recording where this page stopped means header pages must be painted in ascending
            // order.
            this.headerPageStartLines[this.pageIndex] = list.scrollLine;
        }
        else
        {
		    // Strip pages are looked up by their decimal page number, e.g. "3".
		    final int strip = StripRange.getStart( (StripRange) this.pages.get( "" + this.pageIndex ) );
		    final int strips = strip + StripRange.getCount( (StripRange) this.pages.get( "" + this.pageIndex ) );
			
		    int xDraw = 0;			
			for ( int j = strip; j < strips; j++ )
			{
				final StripView3 current = (StripView3) this.items.get( j );
		   		current.paintStrip( g, xDraw, this.template, this.stripWidth, 
		   							this.stripHeight, this.blankPanel ); 
		   		// xDraw counts strip slots on the page (0, 1, 2, ...), not pixels.
		   		xDraw ++; 
		    }
	    }
	}
	
	@Override
	public void drawPage( Graphics2D g2d )
	{
	    try {
	    this.paint( g2d ); }
	    catch ( RenderException e ) {}
	}
	
    @Override
    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex_ )
    {
        try {
        // The print API counts pages from 0; this renderer counts from 1.
        if ( !this.isValidPage( pageIndex_ + 1 ) )
            return NO_SUCH_PAGE;
        final Graphics2D g2d = (Graphics2D) graphics;
        final int oldPageIndex = this.pageIndex;
        this.pageIndex = pageIndex_ + 1;
        this.print( g2d );
	    // The on-screen page index is restored, so printing does not change the page being shown.
	    this.pageIndex = oldPageIndex;
	    } catch ( RenderException e ) {}
	    return PAGE_EXISTS;
    }
    
    @Override
    public boolean hasPages()
    {
        return this.hasStrips();
    }

    public boolean hasStrips()
    {
        try {
        return this.stripCount > 0; }
        catch ( RenderException e ) {}
        return false;
    }
    
    /**
     * Reset the printable for printing.
     */ 				
    @Override
    public void initialize()
    {
        try {
        // Page numbering restarts at 1 and is passed on to TemplateParser.
        this.pageIndex = 1;
        TemplateParser.setCurrentPage( this.pageIndex ); }
        catch ( RenderException e ) {}
    }
    
    /**
     * Gets the default file name that this printable
     * suggests.
     */    
    @Override
    public String getDefaultFileName()
    {
        try {
        return this.template.layoutName; }
        catch ( RenderException e ) {}
        return null;
    }
    
	/**
	 * Gets the description of the printable
	 * @return String	Description of the current printable
	 */
	@Override
	public String getDescription()
	{
	    try {
	    return this.template.layoutName + " - Page "
										+ this.getPageIndex() 
										+ " of " 
										+ this.getPageCount(); }
	    catch ( RenderException e ) {}
	    return null;
	}
	
	/**
	 * Triggered when the page layout changes.
	 */ 
	@Override
	public void onLayoutChanged()
	{
	    try {
	    // pages and pageCount2 are filled only here, so this must run before any page is painted
	    // or printed.
	    layoutPages();
	    repaint(); }
	    catch ( RenderException e ) {}
	}
}
