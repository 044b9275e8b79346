/*
 * Builds a print and preview window for the open scheduling document, with tabs for strip layouts,
 * report layouts, image proof sheets and day-out-of-days categories. The constructor first calls
 * isEnabled, which scans the session and sets the availability flags. buildTabs then creates only
 * the tabs those flags allow, and attachListeners wires only the controls that were created, so
 * the flags must be set before either runs. Option controls are copied to and from the document's
 * SchedulePrintViewModel by the load and save methods. The Print and View buttons dispatch on the
 * selected tab's title to a renderer that is handed to PrintPreviewFrame or DoodReportPrinter.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class SchedulePrintView extends FrameProxy implements Lifecycle, Toggleable
{

	
	/**
	 * Assigned in the static initializer and left null if that block catches an
	 * AppRuntimeException.
	 */
	private static LogService.Log LOG;

	
	/**
	 * The tab titles are used both as visible labels and as keys in printCurrentTab and
	 * viewCurrentTab, so renaming one changes how its tab is dispatched.
	 */
	private static final String TAB_STRIPS = "Strips";

	
	private static final String TAB_REPORTS = "Reports";

	
	private static final String TAB_IMAGES = "Images";

	
	private static final String TAB_DAY_OUT_OF_DAYS = "Day Out of Days";

	
	/**
	 * Shown by printOrViewList when the strip renderer reports no pages.
	 */
	private static final String NO_STRIPS_MESSAGE = "No strips are available matching your selection parameters.";

	
	/**
	 * Shown when a report or proof-sheet renderer reports no pages.
	 */
	private static final String NO_REPORTS_MESSAGE = "No report records are available matching your selection criteria.";

	
	/**
	 * Range controls for the Strips tab, placed as the last row of buildStripPanel and wired to
	 * the strip save listeners in attachListeners.
	 */
	private RangeSelectionPanel stripFilter = new RangeSelectionPanel( this );

	
	/**
	 * Range controls for the Reports tab, wired to saveReportSettings in attachListeners.
	 */
	private RangeSelectionPanel reportFilter = new RangeSelectionPanel( null );

	
	/**
	 * Key under which the window geometry is saved and restored.
	 */
	private static final String WINDOW_ID = "SchedulePrintViewWindow";

	
	/**
	 * True when the active board's scheduled list or, if that is empty, its unscheduled list has
	 * entries; loadAvailability leaves it unchanged when any step of the board lookup is null.
	 */
	private boolean hasStrips;

	
	/**
	 * True when the active board's outline yields nodes from collectNodes(true);
	 * collectReportLayouts reads it, so loadAvailability must run first.
	 */
	private boolean hasReportRecords;

	
	/**
	 * OR of the three availability flags; applyVisible refuses to show the window while it is
	 * false.
	 */
	private boolean printable;
	
	/**
	 * Gates the Strips tab, its listeners and the strip-control updates in applyVisible.
	 */
	private boolean stripsAvailable;

	
	/**
	 * Gates the Reports and Images tabs and their listeners.
	 */
	private boolean reportsAvailable;

	
	/**
	 * Gates the Day Out of Days tab.
	 */
	private boolean categoriesAvailable;

	
	/**
	 * Report designs that passed the type filter in collectReportLayouts; assigned only when at
	 * least one design qualifies, and sorted in place by buildReportPanel.
	 */
	private ReportDesign[] reportLayouts;

	
	/**
	 * Category names that have at least one element with a non-empty name, assigned only when at
	 * least one qualifies.
	 */
	private String[] categories;

	
	/**
	 * Makes the resize in onReady run only on its first call.
	 */
	private boolean built;

	
	/**
	 * Holds only the tabs whose data is available, so a tab's index varies and the tab is
	 * identified by its title.
	 */
	private javax.swing.JTabbedPane tabs;

	
	// Strips options

	private javax.swing.JCheckBox colorCheck;

	
	/**
	 * Parsed by parseIntField into the model's left offset; text that is not an integer is stored
	 * as 0.
	 */
	private javax.swing.JTextField stripOffsetField;

	
	/**
	 * Parsed by parseIntField into the model's strip spacing, with the same fallback to 0.
	 */
	private javax.swing.JTextField spaceBetweenField;

	
	private javax.swing.JCheckBox lineBetweenCheck;

	
	private javax.swing.JCheckBox blackDayBreakCheck;

	
	/**
	 * Together with boneyardCheck, at least one must be selected before strips print or preview.
	 */
	private javax.swing.JCheckBox stripboardCheck;

	
	private javax.swing.JCheckBox boneyardCheck;

	
	private javax.swing.JCheckBox areaHeaderCheck;

	
	private javax.swing.JCheckBox bannersCheck;

	
	private javax.swing.JCheckBox dayBreaksCheck;

	
	private javax.swing.JCheckBox headerBoardCheck;

	
	// Item lists

	private javax.swing.JList stripList;

	
	/**
	 * Holds ReportDesign items; its selection listener loads the option checkboxes from the chosen
	 * design.
	 */
	private javax.swing.JList reportList;

	
	/**
	 * Holds category name strings; the selected value goes to DoodReportPrinter.
	 */
	private javax.swing.JList categoryList;

	
	// Controls

	private javax.swing.JButton printButton;

	
	/**
	 * Opens a preview of the current tab's selection through viewCurrentTab.
	 */
	private javax.swing.JButton viewButton;

	
	/**
	 * Logs and then closes the window.
	 */
	private javax.swing.JButton closeButton;

	
	public static final int ROW_LIMIT = 5;

	
	// Report printing

	private javax.swing.JCheckBox dayBreaksReportCheck;

	
	/**
	 * Mirrors the selected design's page-break flag, reloaded on every settled selection change.
	 */
	private javax.swing.JCheckBox pageBreakCheck;

	
	/**
	 * Enabled only for report types 1 and 6 when the selection changes; types 9 and 3 disable and
	 * clear it.
	 */
	private javax.swing.JCheckBox bannersReportCheck;

	
	/**
	 * Mirrors the selected design's keep-on-one-page flag and writes it straight back to the
	 * registry.
	 */
	private javax.swing.JCheckBox keepOnePageCheck;

	
	// Proof sheet

	private PrintSettingsPanel proofSheetPanel;

	
	// Icons

	private static Icon STRIP_ICON;

	
	/**
	 * Shown by LayoutIconRenderer for every list value that is not a StripLayout.
	 */
	private static Icon CALENDAR_ICON;

	
// Static class initialization

	static
	{

		// If any lookup throws AppRuntimeException the empty catch leaves the remaining static
		// fields null.
		try
			{ 
			LOG = LogService.getInstance().getLogger(SchedulePrintView.class );
			IconLoader iconLoader = SchedulerApp.getIconLoader();
			STRIP_ICON = iconLoader.getImageIcon( "Stripboard/StripDesignLayout.png" );
			CALENDAR_ICON = iconLoader.getImageIcon( "Stripboard/CalendarLayout.png" );
			}
		
		catch ( AppRuntimeException pec )	
		{
			}
	}

	
	/**
	 * Shows nothing unless isEnabled finds printable data; in that case it builds the tabs, wires
	 * the listeners and selects the first report layout.
	 */
	public SchedulePrintView()
	{
		super( "Print/View", false, true, false, true );

		// Do nothing if the window cannot be opened

		if ( isEnabled() )

		{
			// buildTabs reads the flags isEnabled just set, and attachListeners must follow it
			// because it attaches to controls that buildTabs creates.
			buildTabs();
			attachListeners();

			// Select the first report print layout, if there is one

			if ( reportsAvailable )
				reportList.setSelectedIndex( 0 );

			LOG.info( "Print preview window" );
		}
	}

	
	@Override
	public int getLayer()
	{

		return 2;
	}

	/**
	 * Stores the window geometry under WINDOW_ID; AppRuntimeException failures are ignored.
	 */
	@Override
	public void saveWindowSettings()
	{

		try
		{

			WindowPropertiesUtil.saveWindowProperties( this, WINDOW_ID );
		}

		catch ( AppRuntimeException pec )
		{
		}
	}

	@Override
	public void restoreWindowSettings()
	{

		try
		{

			WindowPropertiesUtil.applyWindowProperties( this, WINDOW_ID, null );
		}

		catch ( AppRuntimeException pec )
		{
		}
	}

	/**
	 * Reflects the most recent isEnabled run.
	 */
	public boolean isPrintable()
	{

		return printable;
	}
	
	/**
	 * Recomputes every availability flag from the current document each time it is called and
	 * reports an error dialog when none is set.
	 */
	@Override
	public boolean isEnabled()
	{

		AppSession session = SchedulerApp.getDocument();
		loadAvailability( session );

		// Check the strip boards

		stripsAvailable = hasStrips && hasAnyStrip( session );
    // Report availability does not depend on hasStrips, because type-10 designs qualify through
    // breakdown sheets alone.
    reportsAvailable = collectReportLayouts( session );
		categoriesAvailable = hasStrips && collectCategories( session );
		// For example, with no strips and no categories but one qualifying report design,
		// printable is still true.
		printable = stripsAvailable || reportsAvailable || categoriesAvailable;

		if ( !printable )
		{
			LOG.error( "No data is available for printing" );
			AppLogger2.logError( "No data is available for printing.", "Print/View - Error" );
		}

		return printable;
	}

	/**
	 * Walks session, strip boards, active board and scheduled list; a null at any step leaves both
	 * flags at their previous values, which start out false.
	 */
	private final void loadAvailability( AppSession session )
	{

		StripBoards boards = session.getStripBoards();

		if( boards != null )
		{

			Stripboard board = boards.getActiveBoard();
			if( board != null )
			{

				OutlineList outline = board.getScheduledList();

				if( outline != null )
				{

					// The unscheduled list is consulted only when the scheduled list is empty.
					hasStrips = outline.size() > 0;
					if( !hasStrips )
					{

						BoneyardList boneyard = board.getUnscheduledList();
						if( boneyard != null )
							hasStrips = boneyard.size() > 0;
					}

					// Check the active strip board report records

					hasReportRecords = outline.collectNodes( true ).size() > 0;
				}
			}
		}
	}

	/**
	 * These are the two sources that buildStripPanel merges into the strip list, so true here
	 * means that list is not empty.
	 */
	private final boolean hasAnyStrip( AppSession session )
	{

		return session.getStripDesigns().size() > 0 || session.getController().size() > 0;
	}

	/**
	 * Keeps type-10 designs only when breakdown sheets exist and every other type only when report
	 * records exist. For example, designs of types 10, 9 and 1 with sheets but no records leave
	 * just the type-10 design, so the method returns true. An AppRuntimeException returns false.
	 */
	private final boolean collectReportLayouts( AppSession session )
	{

		try
		{

			ArrayList list = new ArrayList();

			if( session != null )
			{

				ReportDesignRegistry registry = session.getReportDesign();
				if( registry != null )
				{

					ReportDesign [] designs = registry.getSortedDesigns();
					if( designs != null && designs.length > 0 )
					{

						boolean hasSheets = false;

						// Computed once before the loop so the sheet list is queried a single
						// time.
						SheetList sheetList = session.getBreakdownSheets();
						if( sheetList != null )
							hasSheets = sheetList.getSheets().size() > 0;

						for( int index = 0; index < designs.length; index++ )
						{

							ReportDesign design = designs[ index ];

							// Case 9 and the default apply the same test.
							switch( design.getReportType() )
							{

								case 10:
									if( hasSheets )
										list.add( design );
									break;

								case 9:
									if( hasReportRecords )
										list.add( design );
									break;

								default:
									if( hasReportRecords )
										list.add( design );
									break;
							}
						}

						if( list.size() > 0 )
							reportLayouts = ( ReportDesign [] )list.toArray( new ReportDesign[0] );
					}
				}
			}

			// Checks the field rather than the local list, so it also covers the case where no
			// list was built.
			return reportLayouts != null && reportLayouts.length > 0;
		}

		catch( AppRuntimeException pec )
		{

			return false;
		}
	}

	/**
	 * Keeps a category when at least one of its sorted elements has a non-empty name. For example,
	 * elements named "" and "A" make the first check leave empty true and the second set it false,
	 * so the category is kept. Requires both the element store and the category registry; returns
	 * false on AppRuntimeException.
	 */
	private final boolean collectCategories( AppSession session )
	{

		try
		{

			ArrayList list = new ArrayList();

			if( session != null )
			{

				ElementStore elements = session.getElements();
				if( elements != null )
				{

					CategoryRegistry categoryRegistry = session.getCategories();
					if( categoryRegistry != null )
					{

						String [] names = categoryRegistry.getCategoryNames( true );
						if( names != null && names.length > 0 )
						{

							for( int index = 0; index < names.length; index++ )
							{

								String category = names[ index ];
								Vector vector = elements.getSortedElementsInCategory( category );
								if( vector.size() > 0 )
								{

									boolean empty = true;
									// The loop stops at the first non-empty name.
									for( int i = 0, count = vector.size(); i < count && empty; i++ )
										empty = Utility.isEmpty( ( ( Element2 )vector.get( i ) ).getName() );
									if( !empty )
										list.add( category );
								}
							}

							if( list.size() > 0 )
								categories = ( String [] )list.toArray( new String[0] );
						}
					}
				}
			}

			return categories != null && categories.length > 0;
		}

		catch( AppRuntimeException pec )
		{

			return false;
		}
	}

	/**
	 * Tabs are added in the order Strips, Reports, Images and Day Out of Days; a failure inside is
	 * swallowed, leaving whatever was built so far.
	 */
	private final void buildTabs()
	{
		try
		{

			Container container = this.getContentPane();
			container.setLayout( new java.awt.BorderLayout() );

			tabs = new javax.swing.JTabbedPane();

			if( stripsAvailable )
				tabs.add( TAB_STRIPS, buildStripPanel() );

			if( reportsAvailable )
			{

				// Created only here, so the Images tab and printOrViewProofs depend on
				// reportsAvailable.
				proofSheetPanel = new PrintSettingsPanel();

				tabs.add( TAB_REPORTS, buildReportPanel() );
				tabs.add( TAB_IMAGES, proofSheetPanel );
			}

			if( categoriesAvailable )
				tabs.add( TAB_DAY_OUT_OF_DAYS, buildCategoryPanel() );

			tabs.setBorder( BorderFactory.createEmptyBorder( 12, 16, 12, 16 ) );
			container.add( tabs, BorderLayout.CENTER );

			JPanel panel = buildButtonPanel();
			panel.setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, 16, 16, 16 ) );
			container.add( panel, BorderLayout.SOUTH );

			// Packing after all tabs and the button row are added sizes the frame to fit the
			// largest tab.
			packFrame();
			// Enter triggers Print; printButton exists only after buildButtonPanel has run above.
			getRootPane().setDefaultButton( printButton );
		}

		catch( AppRuntimeException pec )
		{
		}
	}

	/**
	 * Merges all strip designs with the controller's items into one list sorted by display text,
	 * then stacks label, list, options, include choices and range filter in rows 0 through 4.
	 */
	private final JPanel buildStripPanel()
	{

		JPanel panel = new JPanel( new GridBagLayout() );
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		AppSession session = SchedulerApp.getDocument();

		// Create the list data model by combining the strips with the scenes

		ObservableArrayList items = new ObservableArrayList();
		StripLayout [] layouts = session.getStripDesigns().getAllDesigns();

		for( int index = 0; index < layouts.length; index++ )
			items.addItem( layouts[ index ] );

		java.util.Iterator iterator = session.getController().iterator();
		while( iterator.hasNext() )
			items.addItem( iterator.next() );

		// Sort list of strip layouts and scenes by name

		Collections.sort( items, new Comparator()
			{

			// Case-insensitive order on toString, so "beta" sorts before "Gamma".
			public int compare( Object obj1, Object obj2 )
			{
				try
					{ 
					return obj1.toString().compareToIgnoreCase( obj2.toString() );
					}

				catch ( AppRuntimeException pec )
					{ 
					return 0; 
					}
			}
		} );

		stripList = new javax.swing.JList( items );
		stripList.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
		// Selects the first entry so updateControls has an item to act on when the window opens.
		stripList.setSelectedIndex( 0 );
		stripList.setVisibleRowCount( 6 );
		stripList.setCellRenderer( new LayoutIconRenderer( stripList ) );
		// Re-enables the option controls to match the newly selected item's type.
		stripList.addListSelectionListener( new javax.swing.event.ListSelectionListener()
			{

			public void valueChanged( javax.swing.event.ListSelectionEvent plse )
			{
				try
					{ 
					updateControls();
					}

				catch ( AppRuntimeException pec )
					{ 
					}
			}
		} );

		GridBagHelper.addToGrid( panel,
			new JLabel( "Strip Layouts:", SwingConstants.LEFT ),
			0, 0, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );

		GridBagHelper.addToGrid( panel, new JScrollPane( stripList ), 0, 1, 0, 0, 10, 0, "NW", 'B', 1.0, 1, 1, 1, 0, 0 );
		GridBagHelper.addToGrid( panel, buildStripOptionsPanel(), 0, 2, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
		GridBagHelper.addToGrid( panel, buildStripIncludePanel(), 0, 3, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
		GridBagHelper.addToGrid( panel, this.stripFilter, 0, 4, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );

		return panel;
	}

	/**
	 * Three checkboxes go in column 0, two labels in column 1 and the two numeric fields in column
	 * 2; returns null on AppRuntimeException.
	 */
	private final JPanel buildStripOptionsPanel()
	{

		try
		{

			JPanel panel = new JPanel( new GridBagLayout() );

			colorCheck = new javax.swing.JCheckBox( "Print Strips in Color" );
			lineBetweenCheck = new javax.swing.JCheckBox( "Print Line Between Strips" );
			blackDayBreakCheck = new javax.swing.JCheckBox( "Print Black Day Breaks" );

			// Width of each text field in character columns.
			int COLUMNS = 5;

			stripOffsetField = new javax.swing.JTextField( COLUMNS );
			spaceBetweenField = new javax.swing.JTextField( COLUMNS );

			GridBagHelper.addToGrid( panel, colorCheck, 0, 0, 0, 0, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, lineBetweenCheck, 0, 1, 0, 0, 0, 10, "W", 'H', 1.0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, blackDayBreakCheck, 0, 2, 0, 0, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0 );

			GridBagHelper.addToGrid( panel, new JLabel( "Strip Left Margin Offset:" ), 1, 0, 0, 0, 0, 0, "E", 'N', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, new JLabel( "Space Between Strips:" ), 1, 1, 0, 0, 0, 0, "E", 'N', 0, 0, 1, 1, 0, 0 );

			GridBagHelper.addToGrid( panel, stripOffsetField, 2, 0, 0, 4, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, spaceBetweenField, 2, 1, 0, 4, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0 );

			return panel;
		}

		catch( AppRuntimeException pec )
		{ return null; }
	}

	/**
	 * Lays out six include checkboxes in two columns of three inside a titled border; returns null
	 * on AppRuntimeException.
	 */
	private final JPanel buildStripIncludePanel()
	{

		try
		{

			JPanel panel = new JPanel( new GridBagLayout() );
			panel.setBorder( BorderFactory.createTitledBorder( "Include" ) );

			stripboardCheck = new javax.swing.JCheckBox( "Stripboard" );
			boneyardCheck = new javax.swing.JCheckBox( "Boneyard" );
			areaHeaderCheck = new javax.swing.JCheckBox( "Area Header" );
			bannersCheck = new javax.swing.JCheckBox( "Banners" );
			dayBreaksCheck = new javax.swing.JCheckBox( "Day Breaks" );
			headerBoardCheck = new javax.swing.JCheckBox( "Header Board" );

			GridBagHelper.addToGrid( panel, stripboardCheck, 0, 0, 0, 0, 0, 0, "NW", 'H', 0.5, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, boneyardCheck, 0, 1, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, areaHeaderCheck, 0, 2, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );

			GridBagHelper.addToGrid( panel, bannersCheck, 1, 0, 0, 0, 0, 0, "NW", 'H', 0.5, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, dayBreaksCheck, 1, 1, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, headerBoardCheck, 1, 2, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );

			return panel;
		}

		catch( AppRuntimeException pec )
		{ return null; }
	}

	/**
	 * Banners and day breaks go in column 0, the two page options in column 1; returns null on
	 * AppRuntimeException.
	 */
	private final JPanel buildReportOptionsPanel()
	{

		try
		{

			JPanel panel = new JPanel( new GridBagLayout() );
			panel.setBorder( BorderFactory.createTitledBorder( "Include" ) );

			bannersReportCheck = new javax.swing.JCheckBox( "Banners" );
			dayBreaksReportCheck = new javax.swing.JCheckBox( "Day Breaks" );
			pageBreakCheck = new javax.swing.JCheckBox( "Page Break on Each Record" );
			keepOnePageCheck = new javax.swing.JCheckBox( "Keep Records on One Page" );

			GridBagHelper.addToGrid( panel, bannersReportCheck, 0, 0, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, dayBreaksReportCheck, 0, 1, 0, 0, 0, 0, "NW", 'H', 0.5, 0, 1, 1, 0, 0 );

			GridBagHelper.addToGrid( panel, pageBreakCheck, 1, 0, 0, 30, 0, 0, "NW", 'H', 0.5, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, keepOnePageCheck, 1, 1, 0, 30, 0, 0, "NW", 'H', 0.5, 0, 1, 1, 0, 0 );

			return panel;
		}

		catch( AppRuntimeException pec )
		{ return null; }
	}

	/**
	 * Arrays.sort uses the elements' natural ordering, so ReportDesign must be Comparable; it
	 * reorders the shared reportLayouts array itself before the list model is filled.
	 */
	private final JPanel buildReportPanel()
	{

		try
		{

			JPanel panel = new JPanel( new GridBagLayout() );
			panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

			java.util.Arrays.sort( reportLayouts );

			javax.swing.DefaultListModel model = new javax.swing.DefaultListModel();

			for( int index = 0, count = reportLayouts.length; index < count; index++ )
				model.addElement( reportLayouts[ index ] );

			reportList = new javax.swing.JList( model );
			reportList.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
			reportList.setVisibleRowCount( 8 );

			GridBagHelper.addToGrid( panel, new JLabel( "Report Layouts:", SwingConstants.LEFT ), 0, 0, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, new JScrollPane( reportList ), 0, 1, 0, 0, 10, 0, "NW", 'B', 1.0, 1, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, buildReportOptionsPanel(), 0, 2, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, this.reportFilter, 0, 3, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );

			return panel;
		}

		catch( AppRuntimeException pec )
		{ return null; }
	}

	/**
	 * Lists the names from collectCategories with the first one preselected.
	 */
	private final JPanel buildCategoryPanel()
	{

		try
		{

			JPanel panel = new JPanel( new GridBagLayout() );
			panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

			categoryList = new javax.swing.JList( categories );
			categoryList.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
			categoryList.setSelectedIndex( 0 );

			GridBagHelper.addToGrid( panel, new JLabel( "Categories:", SwingConstants.LEFT ), 0, 0, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0 );
			GridBagHelper.addToGrid( panel, new JScrollPane( categoryList ), 0, 1, 0, 0, 0, 0, "NW", 'B', 1.0, 1, 1, 1, 0, 0 );

			return panel;
		}

		catch( AppRuntimeException pec )
		{ return null; }
	}

	/**
	 * Puts the three buttons in a one-row grid with 10-pixel gaps at the right edge: Print, View,
	 * Close on Windows and Close, View, Print elsewhere.
	 */
	private final JPanel buildButtonPanel()
	{

		try
		{

			JPanel panel = new JPanel( new BorderLayout() );
			JPanel panel2 = new JPanel( new java.awt.GridLayout( 1, 3, 10, 0 ) );

			printButton = new JButton( "Print" );
			viewButton = new JButton( "View" );
			closeButton = new JButton( "Close" );

			// Button order depends on the platform

			boolean platformWindows = PlatformUtils.isWindows();

			panel2.add( platformWindows ? printButton : closeButton );
			panel2.add( viewButton );
			panel2.add( platformWindows ? closeButton : printButton );

			panel.add( panel2, BorderLayout.EAST );

			return panel;
		}

		catch( AppRuntimeException pec )
		{ return null; }
	}

	/**
	 * Each block attaches only to controls of a tab that was built, since controls of unbuilt tabs
	 * stay null.
	 */
	private final void attachListeners()
	{

		// Anonymous adapter for handling double clicks on lists

		java.awt.event.MouseAdapter mouseListener = new java.awt.event.MouseAdapter()
			{

			// A double click on a list with a selected row acts as a Print click on the current
			// tab.
			public void mouseClicked( java.awt.event.MouseEvent pme )
			{

				if( pme.getClickCount() > 1 && ( ( javax.swing.JList )pme.getSource()).getSelectedIndex() != -1 )
					printButton.doClick();
			}
		};

		if( stripsAvailable )
		{

			stripList.addMouseListener( mouseListener );

			// Anonymous listener for strip printing options

			java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener()
				{

				// Every strip option change first revalidates the filter, then copies all strip
				// controls into the model.
				public void actionPerformed( java.awt.event.ActionEvent pae )
				{
					try
						{ 
						stripFilter.validateSelection();
						saveStripSettings();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			};

			// Text fields fire an action only on Enter, so the focus listener below also saves
			// edits that are left without pressing it.
			colorCheck.addActionListener( actionListener );
			stripOffsetField.addActionListener( actionListener );
			spaceBetweenField.addActionListener( actionListener );
			lineBetweenCheck.addActionListener( actionListener );
			blackDayBreakCheck.addActionListener( actionListener );
			stripboardCheck.addActionListener( actionListener );
			boneyardCheck.addActionListener( actionListener );
			areaHeaderCheck.addActionListener( actionListener );
			bannersCheck.addActionListener( actionListener );
			dayBreaksCheck.addActionListener( actionListener );
			headerBoardCheck.addActionListener( actionListener );

			java.awt.event.FocusAdapter focusListener = new java.awt.event.FocusAdapter()
				{

				public void focusLost( java.awt.event.FocusEvent pfe )
				{
					try
						{ 
						saveStripSettings();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			};

			stripOffsetField.addFocusListener( focusListener );
			spaceBetweenField.addFocusListener( focusListener );

			// The range filter shares the same listeners, so its edits are saved to the model too.
			stripFilter.addListeners( actionListener, focusListener );
		}

		if( this.reportsAvailable )
		{

			reportList.addMouseListener( mouseListener );
			// On a settled selection the page options come from the design. Types 1 and 6 enable
			// both include boxes, 9 disables banners, 3 disables both, 10 disables only day
			// breaks, and any other type leaves both as they were. The constructor's
			// setSelectedIndex(0) fires this listener to initialise the boxes.
			reportList.addListSelectionListener( new javax.swing.event.ListSelectionListener()
				{

				public void valueChanged( javax.swing.event.ListSelectionEvent e )
				{
					try
						{ 
						// Intermediate events during a drag are skipped so the design is read
						// once.
						if( e.getValueIsAdjusting() )
							{
							return;
							}
		
						ReportDesign layout = ( ReportDesign )reportList.getSelectedValue();
						pageBreakCheck.setSelected( layout.isPageBreak() );
						keepOnePageCheck.setSelected( layout.isKeepOnOnePage() );
		
						switch( layout.getReportType() )
							{
		
							case 1:
							case 6:
								bannersReportCheck.setEnabled( true );
								bannersReportCheck.setSelected( layout.isIncludeBanners() );
		
								dayBreaksReportCheck.setEnabled( true );
								dayBreaksReportCheck.setSelected( layout.isIncludeDayBreaks() );
								break;
		
							case 9:
								bannersReportCheck.setEnabled( false );
								bannersReportCheck.setSelected( false );
		
								dayBreaksReportCheck.setEnabled( true );
								dayBreaksReportCheck.setSelected( layout.isIncludeDayBreaks() );
								break;
		
							case 3:
								bannersReportCheck.setEnabled( false );
								bannersReportCheck.setSelected( false );
		
								dayBreaksReportCheck.setEnabled( false );
								dayBreaksReportCheck.setSelected( false );
								break;
		
							case 10:
								dayBreaksReportCheck.setEnabled( false );
								dayBreaksReportCheck.setSelected( false );
								break;
							}
		
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			} );

			// Each include checkbox writes its state to the selected design and stores the design
			// in the registry.
			dayBreaksReportCheck.addActionListener( new java.awt.event.ActionListener()
				{

				public void actionPerformed( java.awt.event.ActionEvent pae )
				{
					try
						{ 
						applyDayBreaks();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			} );

			pageBreakCheck.addActionListener( new java.awt.event.ActionListener()
				{

				public void actionPerformed( java.awt.event.ActionEvent pae )
				{
					try
						{ 
						applyPageBreak();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			} );

			bannersReportCheck.addActionListener( new java.awt.event.ActionListener()
				{

				public void actionPerformed( java.awt.event.ActionEvent pae )
				{
					try
						{ 
						applyBanners();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			} );

			// Writes the flag to the selected design, puts the design back in the current
			// document's registry and marks the document modified.
			keepOnePageCheck.addActionListener( new java.awt.event.ActionListener()
				{

				public void actionPerformed( java.awt.event.ActionEvent pae )
				{
					try
						{ 
						ReportDesign layout = ( ReportDesign )reportList.getSelectedValue();
						layout.setKeepOnOnePage( keepOnePageCheck.isSelected() );
						ReportDesignRegistry registry = SchedulerApp.getDocument().getReportDesign();
						registry.putDesign( layout );
						SchedulerApp.setDocumentModified( true );
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			} );

			// Anonymous listener for report print options

			java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener()
				{

				// Report filter edits only save the range; design flags are handled by the
				// checkbox listeners above.
				public void actionPerformed( java.awt.event.ActionEvent pae )
				{
					try
						{ 
						saveReportSettings();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			};

			// Assure report options are updated if the print range changes

			java.awt.event.FocusAdapter focusListener = new java.awt.event.FocusAdapter()
				{

				public void focusLost( java.awt.event.FocusEvent pfe )
				{
					try
						{ 
						saveReportSettings();
						}

					catch ( AppRuntimeException pec )
						{ 
						}
				}
			};

			reportFilter.addListeners( actionListener, focusListener );
		}

		// Categories get only the double-click handler; they have no options to save.
		if( categoriesAvailable )
			categoryList.addMouseListener( mouseListener );

		// Prints whatever the selected tab offers and then logs the click.
		printButton.addActionListener( new java.awt.event.ActionListener()
			{

			public void actionPerformed( java.awt.event.ActionEvent pae )
			{
				try
					{ 
					printCurrentTab();
					getLogger().info( "print button clicked" );
					}

				catch ( AppRuntimeException pec )
					{ 
					}
			}
		} );

		viewButton.addActionListener( new java.awt.event.ActionListener()
			{

			public void actionPerformed( java.awt.event.ActionEvent pae )
			{
				try
					{ 
					viewCurrentTab();
					getLogger().info( "view buttoon clicked" );
					}

				catch ( AppRuntimeException pec )
					{ 
					}
			}
		} );

		// Logs before closing.
		closeButton.addActionListener( new java.awt.event.ActionListener()
			{

			public void actionPerformed( java.awt.event.ActionEvent pae )
			{
				try
					{ 
					getLogger().info( "close button clicked" );
					close();
					}

				catch ( AppRuntimeException pec )
					{ 
					}
			}
		} );
	}

	/**
	 * When showing, strip controls are loaded from the model first. When nothing is printable, a
	 * request to show becomes a request to hide; for example, applyVisible(true) with printable
	 * false calls super.applyVisible(false).
	 */
	@Override
	public void applyVisible( boolean visible )
	{

		if ( printable)

		{
			if ( visible && stripsAvailable)
				loadStripSettings();
		}

		// Do not allow the print window to be opened if no print objects

		else if ( visible)
			visible = false;

		super.applyVisible( visible );

		// The strip controls exist only when the strips tab was built

		if ( stripsAvailable )
			updateControls();
	}

	
	/**
	 * Builds the window and shows it directly.
	 */
	public static void main( String[] args)
	{
		try
			{ 
			( new SchedulePrintView() ).applyVisible( true );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Reads the size before the superclass runs and, on the first call only, reports it enlarged
	 * by the insets. For example, a size of 500x400 with insets of 24 top, 4 left, 4 bottom and 4
	 * right gives sizeChanged(508, 428).
	 */
	@Override
	public void onReady()
	{
		try
			{ 
			Dimension size = getSize();
			super.onReady();

			if ( built)
				return;

			built = true;

			Insets insets = getInsets2();
			sizeChanged( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Copies the day-breaks box to the selected design, stores the design when a document is open
	 * and marks the document modified in either case.
	 */
	private final void applyDayBreaks()
	{

		ReportDesign layout = ( ReportDesign )reportList.getSelectedValue();

		// Set day breaks flag

		layout.setIncludeDayBreaks( dayBreaksReportCheck.isSelected() );

		// Save the report layout if a document exists

		if ( SchedulerApp.isDocumentOpen())
		{
			ReportDesignRegistry registry = SchedulerApp.getDocument().getReportDesign();
			registry.putDesign( layout );
		}

		SchedulerApp.setDocumentModified( true );
	}

	/**
	 * Same steps as applyDayBreaks, for the banners flag.
	 */
	private final void applyBanners()
	{

		ReportDesign layout = ( ReportDesign )reportList.getSelectedValue();

		// Set banners flag

		layout.setIncludeBanners( bannersReportCheck.isSelected() );

		// Save the report layout if a document exists

		if ( SchedulerApp.isDocumentOpen())
		{
			ReportDesignRegistry registry = SchedulerApp.getDocument().getReportDesign();
			registry.putDesign( layout );
		}

		SchedulerApp.setDocumentModified( true );
	}

	/**
	 * Same steps as applyDayBreaks, for the page-break flag, with AppRuntimeException swallowed.
	 */
	private final void applyPageBreak()
	{
		try
			{ 
			ReportDesign layout = ( ReportDesign )reportList.getSelectedValue();

			// Set page break flag

			if ( pageBreakCheck.isSelected())
				layout.setPageBreak(true);
			else
				layout.setPageBreak(false);

			// Save the report layout if a document exists

			if ( SchedulerApp.isDocumentOpen())
			{
				ReportDesignRegistry registry = SchedulerApp.getDocument().getReportDesign();
				registry.putDesign( layout );
			}

			SchedulerApp.setDocumentModified( true );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	
	/**
	 * Dispatches on the selected tab's title. Strips save their settings and require stripboard or
	 * boneyard; Reports save their range; Day Out of Days passes the selected category to
	 * DoodReportPrinter; Images prints proof sheets. The window is brought to front afterwards
	 * whichever branch ran.
	 */
	private final void printCurrentTab()
	{

		// Determine which item list was active

		int index = tabs.getSelectedIndex();

		// getSelectedIndex is -1 when no tab is selected, which this check excludes.
		if( index >= 0 && index < tabs.getTabCount() )
		{

			String title = tabs.getTitleAt( index );

			if( title.equals( TAB_STRIPS ) )
			{

				// Settings are saved before the include check, so the model matches the controls
				// even when printing is refused.
				saveStripSettings();

				if( hasStripBoardSelected() )
					printOrViewList( stripList, NO_STRIPS_MESSAGE, true );
				getLogger().debug("At strip tab in print dialog");
			}
			else
				if( title.equals( TAB_REPORTS ) )
				{

					saveReportSettings();
					printOrViewList( reportList, NO_REPORTS_MESSAGE, true );
					getLogger().debug("At reports tab in print dialog");	
					System.out.println("View Is Clicked");
				}
				else
					if( title.equals( TAB_DAY_OUT_OF_DAYS ) )
					{
					String category = (String) categoryList.getSelectedValue();
					getLogger().debug("At dood tab in print dialog");
					DoodReportPrinter.showPrint(category);
					}
						
					else
						if( title.equals( TAB_IMAGES ) )
						{
							
							LOG.debug("At proofsheet tab in print dialog");
							printOrViewProofs( true );
							}
						
		}

		bringToFront();
	}

	/**
	 * Mirrors printCurrentTab but opens previews and does not bring the window to front.
	 */
	private final void viewCurrentTab()
	{

		// Determine which item list was active

		int index = tabs.getSelectedIndex();

		if ( index >= 0 && index < tabs.getTabCount())
		{
			String title = tabs.getTitleAt( index );
					
			if ( title.equals( TAB_STRIPS))
			{
				saveStripSettings();

				if ( hasStripBoardSelected())
					printOrViewList( stripList, NO_STRIPS_MESSAGE, false );
			}
			
			else
				if ( title.equals( TAB_REPORTS))
				{
					saveReportSettings();
					printOrViewList( reportList, NO_REPORTS_MESSAGE, false );
				}
			
				else
					if ( title.equals( TAB_DAY_OUT_OF_DAYS))
					{
					DoodReportPrinter.showPreview((String)categoryList.getSelectedValue());
					}
					
					else
						if ( title.equals( TAB_IMAGES))
							printOrViewProofs( false );
		}
	}

	/**
	 * After the range check, picks a renderer by the item's type: StripLayout gives a strip page
	 * renderer, CalendarFormat a board report page using the model's output mode, and
	 * BasePrintable the factory renderer. A renderer with no pages shows the given message instead
	 * of printing or previewing.
	 */
	private final void printOrViewList( JList list, String message, boolean print )
	{

		if ( isRangeValid())
		{
			Object item = list.getSelectedValue();

			if ( item != null)
			{
				// Create the renderer based on the type of item
				
				SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();
				ReportRenderer renderer = null;

				// StripLayout is tested before CalendarFormat, and BasePrintable covers report designs.
				if ( item instanceof StripLayout)
					renderer = new StripPageRenderer((StripLayout)item );
				
				else
					if ( item instanceof CalendarFormat)
						renderer = new BoardReportPage((CalendarFormat)item, model.getOutputMode());
					
					else
						if ( item instanceof BasePrintable)
							renderer = ReportRenderer.createRenderer((BasePrintable)item );

				if ( !renderer.hasPages())
				{
					LOG.info( "Renderer has no records to print/view" );
					AppLogger2.logError( message, "Error" );
				}
				else
					if ( print )
						PrintPreviewFrame.printDocument( renderer );
					
					else
						PrintPreviewFrame.showPreview( renderer );
			}
		}
	}

	/**
	 * Stores the proof panel's range in the model and marks the document modified before
	 * validating, so the range is kept even when the check fails. Nothing happens when
	 * applySettings returns null.
	 */
	private final void printOrViewProofs( boolean print )
	{

		proofSheetPanel.writeRange( SchedulerApp.getDocument().getSchedulePrintViewModel());

		SchedulerApp.setDocumentModified( true );

		if ( isRangeValid())
		{
			AttributeSet2 settings = proofSheetPanel.applySettings();

			if ( settings != null)
			{
			ReportRenderer renderer = new ProofSheetRenderer( proofSheetPanel, settings );

			if ( !renderer.hasPages())
				AppLogger2.logError( NO_REPORTS_MESSAGE, "Error" );
			
				else
					if ( print )
						PrintPreviewFrame.printDocument( renderer );
					
					else
						PrintPreviewFrame.showPreview( renderer );
			}
		}
	}

	/**
	 * Reads the range from the model: "all" and "selected" always pass. Date ranges fail when From
	 * is later than To. Day ranges pass when either end is 0 and fail when From is greater, so 5
	 * to 3 fails. Other ranges pass when either string is empty and otherwise use
	 * AlphaNumericKey.compare. An AppRuntimeException returns false without a message.
	 */
	private final boolean isRangeValid()
	{

		try
		{ 

		SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();

		// Printing everything or the selection needs no range check

		if ( model.isRangeAll() || model.isRangeSelected())
			return true;

		// If printing by dates, make sure the "From" date does not exceed the "To" date

		if ( model.isRangeDates())
		{
			if ( model.getDateRangeFrom().getTime() > model.getDateRangeTo().getTime())

			{
				showRangeError();
				return false;
			}
		}
		else
			// If printing by days, make sure the "From" and "To" values are valid

			if ( model.isRangeDays())
			{
				// Allow a zero value for from/to fields

				if ( model.getRangeFromValue() == 0 || model.getRangeToValue() == 0)
					return true;

				// Make sure the values are in order

				if ( model.getRangeFromValue() > model.getRangeToValue())
				{
					showRangeError();
					return false;
				}
			}
			else
			{
				// Allow empty strings for from/to fields

				if ( model.getRangeFrom().length() == 0 || model.getRangeTo().length() == 0)
					return true;

				// Make sure alpha key is good

				if ( AlphaNumericKey.compare( model.getRangeFrom(), model.getRangeTo()) > 0)
					{
					showRangeError();
					return false;
					}
			}

		return true;
		}

		catch ( AppRuntimeException pec )
			{ 
			return false; 
			}
	}

	/**
	 * Reports the invalid-range message used by every failing branch of isRangeValid.
	 */
	private final void showRangeError()
	{
		try
			{ 
			AppLogger2.logError( "Invalid range. Please make sure that the \u201cFrom\u201d field is less than or equal to the \u201cTo\u201d field.", "Error" );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Asks a fresh selection state whether anything is selected; returns false on
	 * AppRuntimeException.
	 */
	@Override
	public boolean hasSelection()
	{

		try
		{ 
		return SelectionState.createSelectionState().hasSelection();
		}

		catch ( AppRuntimeException pec )
			{ 
			return false; 
			}
	}

	/**
	 * Color and banners stay enabled; the other options are enabled only for a StripLayout. A
	 * CalendarFormat forces stripboard on and boneyard off and disables three filter choices.
	 * Otherwise the include boxes are restored from the model and all filter choices are
	 * re-enabled. The filter's selection is then checked against those changes.
	 */
	private final void updateControls()
	{

		// Enable strip options

		Object item = stripList.getSelectedValue();

		boolean isStrip = item instanceof StripLayout;
		boolean isScene = item instanceof CalendarFormat;

		colorCheck.setEnabled( true );
		lineBetweenCheck.setEnabled( isStrip );
		stripboardCheck.setEnabled( isStrip );
		boneyardCheck.setEnabled( isStrip );
		areaHeaderCheck.setEnabled( isStrip );
		bannersCheck.setEnabled( true );
		dayBreaksCheck.setEnabled( isStrip );
		headerBoardCheck.setEnabled( isStrip );

		stripOffsetField.setEnabled( isStrip );
		spaceBetweenField.setEnabled( isStrip );

		if ( isScene)
		{
			// Include stripBoard is always included in a scene

			stripboardCheck.setSelected( true );
			boneyardCheck.setSelected( false );

			stripFilter.setDisabledItems( "Selected", "Scenes", "Sheets" );
		}
		else
		{
			SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();

			stripboardCheck.setSelected( model.getIncludeSchedule());
			boneyardCheck.setSelected( model.getIncludeUnschedule());

			stripFilter.setDisabledItems();
		}

		stripFilter.validateSelection();
	}

	/**
	 * Inverse of saveStripSettings; the two must cover the same fields so that opening the window
	 * shows what was last saved.
	 */
	private final void loadStripSettings()
	{

		try
		{
			SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();

			colorCheck.setSelected( model.getStripsColor());
			lineBetweenCheck.setSelected( model.getStripsLine());
			blackDayBreakCheck.setSelected( model.getBlackDayBreaks());

			stripboardCheck.setSelected( model.getIncludeSchedule());
			boneyardCheck.setSelected( model.getIncludeUnschedule());
			areaHeaderCheck.setSelected( model.getIncludeAreaHeader());
			bannersCheck.setSelected( model.getIncludeBanner());
			dayBreaksCheck.setSelected( model.getIncludeDayBreaks());
			headerBoardCheck.setSelected( model.getIncludeHeaderBoard());

			stripOffsetField.setText( String.valueOf( model.getLeftOffset()));
			spaceBetweenField.setText( String.valueOf( model.getStripsSpace()));

			stripFilter.loadRange( model );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Copies every strip control and the strip range into the model and marks the document
	 * modified on each call, even when nothing changed.
	 */
	private final void saveStripSettings()
	{

		try
		{ 
		SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();

		model.setStripsColor( colorCheck.isSelected());
		model.setStripsLine( lineBetweenCheck.isSelected());
		model.setBlackDayBreaks( blackDayBreakCheck.isSelected());

		model.setIncludeSchedule( stripboardCheck.isSelected());
		model.setIncludeUnschedule( boneyardCheck.isSelected());
		model.setIncludeAreaHeader( areaHeaderCheck.isSelected());
		model.setIncludeBanner( bannersCheck.isSelected());
		model.setIncludeDayBreaks( dayBreaksCheck.isSelected());
		model.setIncludeHeaderBoard( headerBoardCheck.isSelected());

		model.setLeftOffset( parseIntField( stripOffsetField ));
		model.setStripsSpace( parseIntField( spaceBetweenField ));

		stripFilter.saveRange( model );
		SchedulerApp.setDocumentModified( true );
		}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Counterpart of saveReportSettings: copies the model's range into the report filter.
	 */
	private final void loadReportSettings()
	{
		try
			{ 
			SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();
			reportFilter.loadRange( model );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Saves the report range and marks the document modified.
	 */
	private final void saveReportSettings()
	{
		try
			{ 
			SchedulePrintViewModel model = SchedulerApp.getDocument().getSchedulePrintViewModel();
			reportFilter.saveRange( model );
			SchedulerApp.setDocumentModified( true );
			}

		catch ( AppRuntimeException pec )
			{ 
			}
	}

	/**
	 * Trims and parses the text; anything that is not an int, including empty text, decimals or
	 * overflow, becomes 0. For example, " 12 " gives 12 and "1.5" gives 0.
	 */
	private static int parseIntField( JTextField textField )
	{

		int value;

		try
		{ 
		value = Integer.parseInt( textField.getText().trim());
		}

		catch ( NumberFormatException e )
		{ value = 0; }

		return value;
	}

	/**
	 * Strips print only with a stripboard or boneyard source; otherwise it shows an error naming
	 * both checkboxes and returns false.
	 */
	private final boolean hasStripBoardSelected()
	{
		try
			{ 
			if ( stripboardCheck.isSelected() || boneyardCheck.isSelected())
				return true;
	
			AppLogger2.logError( "Either \"" + stripboardCheck.getText() + "\" or\n\"" + boneyardCheck.getText() + "\" must be selected.\nPlease re-enter.", "Error" );
	
			return false;
			}

		catch ( AppRuntimeException pec )
			{ 
			return false; 
			}
	}
	
	// Logger reference
	public static LogService.Log getLogger()
	{

		// Null if the static initializer failed.
		return LOG;
	}

	
	// Strip icon reference
	public static Icon getStripIcon()
	{

		// Null if icon loading failed during static initialization.
		return STRIP_ICON;
	}

	
	// Calendar icon reference
	public static Icon getCalendarIcon()
	{

		return CALENDAR_ICON;
	}

	
	// Renderer for strip layout list
	private static class LayoutIconRenderer extends ListRendererWrapper
	{


		/**
		 * Wraps the list's renderer so decorate can add the icons.
		 */
		public LayoutIconRenderer( JList listComponent )
		{
			super( listComponent, null );
		}

		// Shows the strip icon for strip layouts and the calendar icon for everything else
		@Override
		public void decorate( Component component, JList listComponent, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{

			try
				{ 
				// Only label-based cells get an icon; every value that is not a StripLayout, null
				// included, gets the calendar icon.
				if( component instanceof JLabel )
					{
					JLabel label = ( JLabel )component;
		
					if( value instanceof StripLayout )
						{ label.setIcon( SchedulePrintView.getStripIcon() );}
		
					else
						label.setIcon( SchedulePrintView.getCalendarIcon() );
					}
				}

			catch ( AppRuntimeException pec )	{ }
		}
	}
}
