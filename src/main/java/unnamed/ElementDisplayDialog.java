/*
 * Shows a modal dialog for editing one element: its name, board ID and lock, stripboard exclusion,
 * drop/pickup and hold options, minimum days between drop and pickup, and its category properties,
 * plus read-only usage and schedule figures. initialize stores the element and centred bounds,
 * builds the panels into nested BorderLayouts, then applies the stored window placement. On OK, a
 * name containing a colon moves the element to another category; any other name has its fields and
 * properties validated and written back into the element. Cancel only marks the dialog cancelled.
 * Either button closes the dialog, which saves placement, and callers then read isCancelled() and
 * getElement().
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * As its own ComponentListener it retunes the property grid's scroll steps on move, show and hide;
 * as ActionListener it handles only the Lock ID box.
 */
public class ElementDisplayDialog  extends BaseDialog implements ComponentListener, 
																 Lifecycle, Resizable, ActionListener {

	/**
	 * Key under which window placement is both saved and restored, so the two calls must keep
	 * using the same value.
	 */
	private static final String dialogName = "ElementDisplayDialog";
	private static final LogService.Log log = LogService.getInstance().getLogger( ElementDisplayDialog.class );
	
	//
	// Controls
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	
	private JPanel controlsPanel = null;
		private JPanel namePanel = null;
		private JPanel doodPanel = null;
		private JPanel usagePanel = null;
	
	/**
	 * Document limiters are installed on the name, board ID and minimum-days fields by the panel
	 * builders; the name and board ID ones also get a minimum length of 1 there.
	 */
	private FieldLimitDocument nameLimiter = new FieldLimitDocument( 256 );
	private FieldLimitDocument  boardIdLimiter = new FieldLimitDocument( 8 );
	/**
	 * Built with bounds 0 and 999 and later allowed to be empty, since the minimum-days value is
	 * optional.
	 */
	private BoundedIntDocument  dayLimiter = new BoundedIntDocument( 0, 999 );
	
	private JPanel propertiesHolder = new JPanel(); // Panel that holds the actual property grid 		
		private JPanel propertiesGrid  = null;				// Grid with property labels and values
	/**
	 * Created in initialize before any panel is built; the property holder is placed in its
	 * viewport, and its vertical bar is tuned by updateScrollIncrements.
	 */
	private JScrollPane propertiesScroll;
		
	private ButtonBar2 buttonPanel = null;

	
	//
	// References
	private Element2 element = null;

	//
	// Geometry
	private static final int defaultMargin = 10;
	private static final int defaultGap    = 10;
	
	/**
	 * Filled by the static initializer at class load, so they already hold 500 and 560 when an
	 * instance copies them into width and height.
	 */
	private static int	defaultWidth;
	private static int	defaultHeight;
	private int	width = defaultWidth, height = defaultHeight;
	/**
	 * Read through isCancelled() after the modal dialog closes; written by initGeometry and,
	 * through setCancelled, by the OK and Cancel listeners.
	 */
	private boolean cancelled;

	//
	// Fields
	private JTextField nameField = null;
	private JTextField boardIdField = null;
	private JCheckBox  lockIdBox = null;
	private JCheckBox  excludeStripboardBox = null;
	private JCheckBox  allowDropPickupBox = null;
	private JCheckBox  allowHoldBox = null;
	private JTextField minDaysField = null;

	//
	// Properties
	private int propertyCount = 0;
	/**
	 * First single-line property field created; its height sets the scroll row height, and it
	 * stays null when no such field exists.
	 */
	private JTextField firstPropertyField = null;

	/**
	 * Source of the schedule figures in the usage panel; when null, start, finish and total days
	 * stay blank.
	 */
	private DoodElementInfo schedule = null;
	
	//
	// Dialog state
	private WindowProperties bounds = null;
		
	//
	// Construction
	public ElementDisplayDialog( FrameProxy parent, Element2 element, String title, DoodElementInfo schedule )
	{
		// Modal over its parent; the whole dialog is built before the constructor returns.
		super( parent, true );
		this.initialize( element, title, schedule );
	}
	
	public ElementDisplayDialog( JComponent parent, Element2 element, String title, DoodElementInfo schedule )
	{
		super( parent, true );
		this.initialize( element, title, schedule );
	}

	/**
	 * Initialize dialog
	 */
	public void initialize( final Element2 initialElement, 
						    final String initialTitle,
						    final DoodElementInfo initialSchedule )
	{
		// Create the scroll pane that later holds the property grid
		this.propertiesScroll = new JScrollPane();
		// A null background makes the scroll pane take its parent's background colour.
		this.propertiesScroll.setBackground(null);

		// Stored before buildPanels runs, because createUsagePanel reads it.
		this.schedule = initialSchedule;
		try {
			// Order matters: initGeometry stores the element that every panel builder reads, and
			// computes the bounds that restoreWindowSettings() passes on.
			this.initGeometry( initialElement );
			this.buildPanels ( );
			this.setTitle	 ( initialTitle );
			this.setResizable (true);
			
			// The dialog listens to its own move, show and hide events so the scroll steps follow
			// the real row height once the layout has sized the fields.
			this.addComponentListener( this );
			// restoreWindowSettings() applies the stored window placement, handing over the
			// centred bounds from initGeometry; saveWindowSettings() is the call that saves it.
			this.restoreWindowSettings();
			
			// Save window settings when the window is closed
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent ev) {
					try {
						// Closing through the window frame saves placement here; on the OK and
						// Cancel paths, close() saves it.
						ElementDisplayDialog.this.saveWindowSettings();
					} catch (ElementDialogException ex) {
					}
				}
			});
			
			log.info( "Displaying element dialoge" );
		} catch (Exception ex)
		{
			log.error( "Error in initializing dialog" + ex.getMessage());
			Tracer.traceError( "Error in initializing dialog!\n",
					 null, null, ex
				 );
		}
	}
	
	///////////////////////////////////////////////////////////////////// 
	// Visibility
	////////////////////////////////////////////////////////////////////
	@Override
	public void setActive( boolean initialActive)
	{
		try {
		// Delegates to the overridden setVisible, so activating also selects the text fields.
		setVisible( initialActive );
		} catch (ElementDialogException ex) {
		}
	}

	
	////////////////////////////////////////////////////////////////////
	// Window settings
	////////////////////////////////////////////////////////////////////
	@Override
	public void saveWindowSettings()
	{
		try {
		WindowPropertiesUtil.saveWindowProperties( this, dialogName );
		}
		catch (ElementDialogException ex) {
		}
	}
	
	@Override
	public void restoreWindowSettings()
	{
		try {
		WindowPropertiesUtil.applyWindowProperties( this, dialogName, bounds );
		}
		catch (ElementDialogException ex) {
		}
	}


	////////////////////////////////////////////////////////////////////
	// Geometry related stuff
	////////////////////////////////////////////////////////////////////
	private final void resetSize()
	{
		// Default size
		this.width     = ElementDisplayDialog.defaultWidth;
		this.height    = ElementDisplayDialog.defaultHeight;
		// On Mac the dialog is made 142 pixels wider, for example 500 becomes 642, and the height
		// stays 560.
		if (PlatformUtils.isMac() ) {
			this.width   += 142;
		};
	}
	
	private final void initGeometry( Element2 initialElement )
	{
		try {
			// Starts as cancelled, so only an OK that edits the element in place turns this off;
			// closing through the frame leaves it true.
			cancelled = true;
			this.element = initialElement;
			resetSize();
			// Places a width-by-height box using the owner window's location and size; if
			// getOwner() returns null, the exception is traced and bounds stays null.
			Window mainWindow = this.getOwner();
			Point mainTopLeft = PopupLayout.centerPoint( this.width, this.height, 
								   mainWindow.getLocation(), mainWindow.getSize() );
			bounds = new WindowProperties( (int)mainTopLeft.getX(), (int)mainTopLeft.getY(), width, height );
			this.getContentPane().setLayout( new BorderLayout() );
		} catch (Exception ex )
		{
			Tracer.traceError( "Error in initializing dialog parameters!\n",
							 null, null, ex
			);
		}
	}
	
	private final void buildPanels()
	{
		// Each builder catches and traces its own exceptions, so a failure in one does not stop
		// the later ones from running.
		try {
			// Order matters: createMainPanel makes the panel the other three add into, and
			// createNorthPanel makes the panels that the name, dood and usage builders fill.
			this.createMainPanel();
			this.createNorthPanel();
			this.createPropertiesPanel();
			this.createButtonPanel();
		} catch (ElementDialogException ex) {
		}
	}

	private final void createNorthPanel()
	{
		try {
			this.northPanel = new JPanel( new BorderLayout( 5,5 ) );
			this.mainPanel.add( northPanel, BorderLayout.NORTH );

			// controlsPanel sits below the name grid and holds the dood box above the usage box;
			// it must exist before createDoodPanel and createUsagePanel add to it.
			this.controlsPanel = new JPanel( new BorderLayout() );
			this.northPanel.add( this.controlsPanel, BorderLayout.SOUTH );
			
			this.createNamePanel();
			this.createDoodPanel();
			this.createUsagePanel();
			
		} catch (Exception ex) {
			Tracer.traceError("ElementDisplayDialog.createNorthPanel. Error in creating controls!\n",
							  null, null, ex
							);
		} 
	}
		
	private final void createNamePanel()
	{
		try {
			this.namePanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );

			// Grid will expand as necessary below
			JPanel nameGrid = new JPanel( new GridBagLayout() );
			this.namePanel.add( nameGrid );
			
			// Add the panel to the north side of panels
			this.northPanel.add( namePanel, BorderLayout.NORTH );
			
			JLabel nameLabel = new JLabel( "Element Name", JLabel.LEFT );
			nameField = new JTextField( element.getName() );
			nameField.setHorizontalAlignment( JTextField.LEFT );
			nameField.setColumns( 32 );
			// Fonts are set only once the application reports it is initialized; otherwise the
			// field keeps its default font.
			if ( SchedulerApp.initialized ) {
				nameField.setFont( SchedulerApp.textFieldFont );
			}
			nameLimiter.configure( nameField );
			nameLimiter.setMinLength( 1 );

			JLabel boardIdLabel = new JLabel( "Board ID" );
	        boardIdField = new JTextField( element.getBoardId() );
			boardIdField.setHorizontalAlignment( JTextField.LEFT );
			boardIdField.setColumns( 8 );
			if ( SchedulerApp.initialized ) {
				boardIdField.setFont( SchedulerApp.textFieldFont );
			}
			boardIdLimiter.configure( boardIdField );
			boardIdLimiter.setMinLength( 1 );
			
			lockIdBox = new JCheckBox ("Lock ID");
			// A locked ID starts with its field disabled.
			lockIdBox.setSelected    ( this.element.isBoardIdLocked() );
			boardIdField.setEnabled  (!this.element.isBoardIdLocked() );

			excludeStripboardBox = new JCheckBox("Exclude From Stripboard");
			excludeStripboardBox.setSelected( this.element.isExcludeFromStripboard() );
			
			// Clicks on this box reach the dialog's actionPerformed, which enables or disables the
			// board ID field.
			lockIdBox.addActionListener(this);
			
			// Rows follow the second coordinate: first the name label and field, then the board ID
			// label, field and Lock ID box, then the exclude box on its own row.
			GridBagHelper.addToGrid( nameGrid, nameLabel, 0,0, 1,5,1,5, "W", 'N' );
			GridBagHelper.addToGrid( nameGrid, nameField, 1,0, 1,5,1,5, "W", 'H', 0.0,0.0, 2,1, 0,0);
			GridBagHelper.addToGrid( nameGrid, boardIdLabel, 0,1);
			GridBagHelper.addToGrid( nameGrid, boardIdField, 1,1);
			GridBagHelper.addToGrid( nameGrid, lockIdBox, 2,1);
			GridBagHelper.addToGrid( nameGrid, excludeStripboardBox, 0,2, 1,5,0,5,
							    "W", 'N', 0.0,0.0, 3,1, 0,0 );
		} catch (Exception ex) {
			Tracer.traceError("ElementDisplayDialog.createNamePanel. Error in creating controls!\n",
							  null, null, ex
							);
		} 
	}
       
	
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Only the Lock ID box is registered here: checking it disables the board ID field and
		// unchecking enables it. applyChanges still reads the field in both cases.
		if (ev.getSource() == this.lockIdBox ) {
			this.boardIdField.setEnabled(!this.lockIdBox.isSelected() );
		}
	}
	
	private final void createDoodPanel()
	{
		try {
			// Left align panel
			this.doodPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 1 ) );
			
			// Contents left align
			JPanel doodGrid = new JPanel( new GridBagLayout() );
			doodGrid.setBorder( BorderFactory.createTitledBorder(
				                BorderFactory.createEtchedBorder(),
							    "Day Out of Days"
							   )
			);
			this.doodPanel.add( doodGrid );
			
		    // Add the panel to the north side of panels
			this.controlsPanel.add( this.doodPanel, BorderLayout.NORTH );
			
			this.allowDropPickupBox = new JCheckBox("Allow Drop/Pickup Days");
			this.allowDropPickupBox.setSelected ( this.element.isAllowDrop() );
			this.allowHoldBox = new JCheckBox("Allow Hold Days");
			this.allowHoldBox.setSelected				( this.element.isAllowHold() );
			
			JLabel minDaysLabel = new JLabel("Min. Days Between Drop/Pickup:", JLabel.LEFT );
			this.minDaysField = new JTextField();
			this.minDaysField.setHorizontalAlignment	( JTextField.LEFT );
			if ( SchedulerApp.initialized ) {
				this.minDaysField.setFont( SchedulerApp.textFieldFont );
			}
			this.dayLimiter.setAllowEmpty( true );		// Non-mandatory field
			this.dayLimiter.configure( this.minDaysField );
			// A value of 0 or less is shown blank; for example 3 shows "3" and 0 shows "".
			// applyChanges keeps the old value when the field is blank.
			String minDaysText = this.element.getMinDaysBetween() > 0 ? Integer.toString(this.element.getMinDaysBetween()) : "";
			this.minDaysField.setText(minDaysText);
			this.minDaysField.setColumns(5);

			// The hold box sits on the first row; the drop/pickup box, its label and the
			// minimum-days field share the second row.
			GridBagHelper.addToGrid( doodGrid, this.allowHoldBox, 0, 0 );
			GridBagHelper.addToGrid( doodGrid, this.allowDropPickupBox, 0, 1 );
			GridBagHelper.addToGrid( doodGrid, minDaysLabel,   1,1 );
			GridBagHelper.addToGrid( doodGrid, this.minDaysField, 2,1 );
		} catch (Exception ex) {
			Tracer.traceError("ElementDisplayDialog.createDOODPanel. Error in creating controls!\n",
							  null, null, ex
							);
		} 
	}	
	
	private final void createUsagePanel()
	{
		try {
			// Left align panel
			this.usagePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
			this.controlsPanel.add( this.usagePanel, BorderLayout.SOUTH );
			JPanel usageGrid = new JPanel( new BorderLayout(5,5) );
			this.usagePanel.add( usageGrid );
			
			usageGrid.setBorder( BorderFactory.createTitledBorder(
									BorderFactory.createEtchedBorder(),
									"Usage"
							   )
			);

			JPanel elemStats = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			usageGrid.add( elemStats, BorderLayout.NORTH );
			
			// The document is fetched once and used below to find the active stripboard.
			AppSession sbDoc = SchedulerApp.getDocument();
			JLabel  elementUsage    = new JLabel("Total Occurrences:", JLabel.LEFT );
			JLabel  elementNestUsage = new JLabel();
			elementNestUsage.setHorizontalAlignment( JLabel.LEFT );
			// "Total Occurrences" shows getOccurrenceCount() and "Red Flag Occurrences" shows
			// countLinkedElements().
			elementNestUsage.setText( Integer.toString( element.getOccurrenceCount() ) );
			
			if ( SchedulerApp.initialized ) {
				elementNestUsage.setFont( SchedulerApp.textFieldFont );
			}
			elemStats.add(elementUsage);
			elemStats.add(elementNestUsage);

			JLabel  redFlagUsage       = new JLabel("   Red Flag Occurrences:", JLabel.LEFT );
			JLabel  elementUsageCount  = new JLabel();
			elementUsageCount.setHorizontalAlignment( JLabel.LEFT );
			elementUsageCount.setText( Integer.toString( element.countLinkedElements() ) );
			if ( SchedulerApp.initialized ) {
				elementUsageCount.setFont( SchedulerApp.textFieldFont );
			}
			elemStats.add(redFlagUsage);
			elemStats.add(elementUsageCount);

			JPanel schedStats = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			usageGrid.add( schedStats, BorderLayout.SOUTH );
			int     totalDays = 0;
			Date    startDate = null;
			Date    endDate = null;
			
			// DoodElementInfo figures are filled only when a current stripboard and a schedule both
			// exist; otherwise the dates stay empty and the days blank.
			Stripboard stripboard = sbDoc.getStripBoards().getActiveBoard();
			if (null != stripboard && null != this.schedule ) {
				// "Total Days" shows the schedule's getTotalDays(), shown blank when 0 or less.
				totalDays = this.schedule.getTotalDays();
				startDate = this.schedule.getStartDate();
				endDate = this.schedule.getEndDate();
			} 
			
	        JLabel  startDateLabel = new JLabel("Active Schedule Start:", JLabel.LEFT );
	        JLabel  startDateField = new JLabel();
            startDateField.setHorizontalAlignment(JLabel.LEFT);
            // A null text leaves the label empty when no schedule date is available.
            startDateField.setText( null != startDate ? DateFormats.STANDARD_DATE.format( startDate ) : null );
			if ( SchedulerApp.initialized ) {
				startDateField.setFont( SchedulerApp.textFieldFont );
			}
			schedStats.add( startDateLabel );
			schedStats.add( startDateField );

			JLabel  endDateLabel = new JLabel("Finish:", JLabel.LEFT );
	        JLabel  endDateField = new JLabel();
            endDateField.setHorizontalAlignment(JLabel.LEFT);
            endDateField.setText( null != endDate ? DateFormats.STANDARD_DATE.format( endDate ) : null );
			if ( SchedulerApp.initialized ) {
				endDateField.setFont( SchedulerApp.textFieldFont );
			}
			schedStats.add( endDateLabel );
			schedStats.add( endDateField );

			JLabel  totalDaysLabel = new JLabel("Total Days:", JLabel.LEFT );
        	JLabel  totalDaysField = new JLabel();
			totalDaysField.setHorizontalAlignment(JLabel.LEFT);
   			totalDaysField.setText( (totalDays > 0) ? Integer.toString( totalDays ) : "" );
			if ( SchedulerApp.initialized ) {
				totalDaysField.setFont( SchedulerApp.textFieldFont );
			}
			schedStats.add( totalDaysLabel );
			schedStats.add( totalDaysField );
		} catch (Exception ex) {
			Tracer.traceError("ElementDisplayDialog.createUsagePanel. Error in creating controls!\n",
							  null, null, ex
							);
		} 
	}

	/**
	 * Build and place property field grid
	 */
	private final void createPropertiesPanel()
	{
		try {
			// The holder is recreated here, and is placed in the scroll pane's viewport only after
			// all rows are added.
			this.propertiesHolder = new JPanel( new FlowLayout(FlowLayout.LEFT, 5, 5 ) );

			this.propertiesGrid = new JPanel( new GridBagLayout() );
			this.propertiesHolder.add( this.propertiesGrid );
			
		    	// Sorts the list returned by getItems() by the items' natural ordering, so the
		    	// rows appear in that order; a list item that is not comparable throws, and the
		    	// exception is traced below.
		    	ArrayList properties = element.getCategoryInfo().getItems();
		    	Collections.sort( properties );
		    	this.propertyCount = properties.size();
		    	// The loop index is also the grid row, so a skipped item leaves an unused row
		    	// number instead of shifting later rows up.
		    	for (int index = 0; index < propertyCount; index++)
			{
				CategoryProperty cpy = ( CategoryProperty )properties.get( index );
				String propertyName = cpy.getName();
				// A null name is skipped before equals is called on it.
				if (null == propertyName || propertyName.equals( "ID #" ) ) {
					continue; // Do not display id field
				}
				// The value is looked up by the item's name, which is also the label text that
				// collectProperties later uses as the key.
				String propertyValue = this.element.getProperty (propertyName);
				JLabel  propertyLabel   = new JLabel( cpy.getName(), JLabel.LEFT );		
				// Only single-line items (a field) and multi-line items (a three-row text area) get
				// a row; items of any other type are not shown or collected.
				if (PropertyEditor.TYPE_SINGLE_LINE == cpy.getType() ) 
				{
					JTextField propertyField = new JTextField();
					propertyField.setHorizontalAlignment( JTextField.LEFT );
					propertyField.setColumns( 32 );
					propertyField.setText( propertyValue );
					if ( SchedulerApp.initialized ) {
						propertyField.setFont( SchedulerApp.textFieldFont );
					}
					FieldLimitDocument propertyLimiter = new FieldLimitDocument( 255 );
					propertyLimiter.configure( propertyField );
					// Single-line fields reject newline and tab; text areas below reject only tab,
					// so they can still hold several lines.
					propertyLimiter.setForbiddenChars("\n\t");
					
					GridBagHelper.addToGrid( this.propertiesGrid, propertyLabel, 0, index, 1,5,1,5, "W", 'N' );
					GridBagHelper.addToGrid( this.propertiesGrid, propertyField, 1, index, 1,5,1,5, "C", 'H', 0.0,0.0, 2,1, 0,0);
					if (null == this.firstPropertyField) {
						this.firstPropertyField = propertyField;
					}
				}
				else 
				if (PropertyEditor.TYPE_MULTI_LINE == cpy.getType() ) 
				{
					JTextArea propertyArea = new JTextArea(propertyValue);
					propertyArea.setColumns( 32 );
					propertyArea.setRows(3);
					if ( SchedulerApp.initialized ) {
						propertyArea.setFont( SchedulerApp.textFieldFont );
					}
					FieldLimitDocument propertyLimiter = new FieldLimitDocument( 255 );
					propertyLimiter.configure( propertyArea );
					propertyLimiter.setForbiddenChars("\t");
					
					AbstractAction tabForwardAction =  new AbstractAction() {

						@Override
						public void actionPerformed(ActionEvent e) {
							try {
							((Component)e.getSource()).transferFocus();
							} catch (ElementDialogException ex) {
							}
						}
					};
					
					AbstractAction tabBackwardAction =  new AbstractAction() {

						@Override
						public void actionPerformed(ActionEvent e) {
							try {
							((Component)e.getSource()).transferFocusBackward();
							} catch (ElementDialogException ex) {
							}
						}
					};					
					// Tab and Shift+Tab are rebound to move focus out of the area instead of
					// typing a tab, which keeps keyboard navigation moving through the grid.
					propertyArea.getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0, false), "tabForward");
					propertyArea.getActionMap().put("tabForward", tabForwardAction);
					propertyArea.getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, false), "tabBackward");
					propertyArea.getActionMap().put("tabBackward", tabBackwardAction);

					GridBagHelper.addToGrid( this.propertiesGrid, propertyLabel, 0, index, 1,5,1,5, "W", 'N' );
					// The area is wrapped in a scroll pane, so collectProperties reaches its text
					// through that pane's viewport.
					GridBagHelper.addToGrid( this.propertiesGrid, new JScrollPane( propertyArea ), 1, index, 1,5,1,5, "C", 'H', 0.0,0.0, 2,1, 0,0);
				}
		    }
	    	
			// Put the properties panel inside a scroll content pane
			this.propertiesScroll.getViewport().add( this.propertiesHolder );

			Border propsBorder = BorderFactory.createEtchedBorder();
			this.propertiesScroll.setBorder( 
				BorderFactory.createTitledBorder( propsBorder, "Element Properties" )
			);
	    	
			JPanel psPanel = new JPanel(new BorderLayout(5,5));
			psPanel.setBorder( BorderFactory.createEmptyBorder( 10,8,10,10 ) );
			psPanel.add( BorderLayout.CENTER, this.propertiesScroll );
	    	
			// Placed in the centre of mainPanel, so it takes the space left over by the north
			// controls and the button bar.
			this.mainPanel.add( BorderLayout.CENTER, psPanel );
		} catch (Exception ex) {
			Tracer.traceError("Error in creating OK/Cancel panel!\n",
							  null, null, ex
							);
		} 
	}
	
	private final void createButtonPanel()
	{
		try {
			this.buttonPanel = new ButtonBar2();
			this.mainPanel.add( BorderLayout.SOUTH, buttonPanel );

			// OK and Cancel each get their own inner listener instance.
			buttonPanel.getOkButton().	   addActionListener( new OkListener()     );
			buttonPanel.getCancelButton().addActionListener( new CancelListener() );
			
			JRootPane rootPane = this.getRootPane();
			if (null != rootPane) {
				// When a root pane exists, Enter triggers OK through the default button.
				rootPane.setDefaultButton( buttonPanel.getOkButton() );
			}
		} catch (Exception ex) {
			Tracer.traceError("Error in creating OK/Cancel panel!\n",
							  null, null, ex
							);
		} 
	}

	private final void createMainPanel()
	{
		try {
			this.mainPanel = new JPanel();
			this.mainPanel.setLayout( new BorderLayout(5,5) );
			this.mainPanel.setBorder( BorderFactory.createEmptyBorder    ( 10,10,10,10 ));
			
			// Replaces the content-pane layout that initGeometry set with a fresh BorderLayout
			// before the main panel is added.
			this.getContentPane().setLayout( new BorderLayout() );
			this.getContentPane().add      ( this.mainPanel, BorderLayout.CENTER );
		} catch (Exception ex) {
			Tracer.traceError("Error in creating main panel!\n",
							  null, null, ex
							);
		} 
	}

	@Override
	public void setVisible( boolean activate )
	{
		// The fields are selected before showing, so typing into a focused field replaces its
		// whole text; this needs buildPanels to have created them.
		if ( activate ) {
			// Select the text fields when displaying
			this.minDaysField.selectAll();
			this.boardIdField.selectAll();
			this.nameField.selectAll();
		}
		super.setVisible( activate );
	}

	public boolean isCancelled()
	{
		// Meaningful after the dialog closes: false only when OK applied changes to the element in
		// place.
		return this.cancelled;
	}
	
	public void close()
	{
		try {
			// Placement is saved before dispose() releases the window, so both buttons keep the
			// latest size and position.
			this.saveWindowSettings();
			this.dispose();
		} catch (ElementDialogException ex) {
		}
	}

	public Element2 getElement()
	{
		// After a category move this is the removed element; the moved copy exists only in the
		// element store.
		return this.element;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		// Each move recomputes the scroll steps; resizing does not.
		this.updateScrollIncrements();

	}

	@Override
	public void componentResized(ComponentEvent e) {
		
	}


	public void updateScrollIncrements() 
	{
		try {
		// Row height is the first field's height plus 5, or 21 when there is no single-line field;
		// for example, a 20-pixel field and 6 items give a unit step of 25 and a block step of
		// 150.
		int rowHeight = (null == this.firstPropertyField) ? 21 : this.firstPropertyField.getHeight() + 5;
		JScrollBar vbar = this.propertiesScroll.getVerticalScrollBar();
		vbar.setUnitIncrement(rowHeight);
		vbar.setBlockIncrement(this.propertyCount * rowHeight);
		} catch (ElementDialogException ex) {
		}
	}

	@Override
	public void componentShown(ComponentEvent e) 
	{
		this.updateScrollIncrements();
	}

	@Override
	public void componentHidden(ComponentEvent e) 
	{
		this.updateScrollIncrements();
	}                              
	
	
	/**
	 * Picks a category move or an in-place edit depending on whether the name contains a colon.
	 */
	class OkListener implements ActionListener
	{
		public OkListener()
		{
		}
		
		/**
		 * Applies changes to main element properties 
		 * @return false if the entered values are not valid
		 */
		public boolean applyChanges()
		{
			// All checks run on the space-normalized text, and that same text is what gets stored
			// as the name.
			String nameText = StringConversions.normalizeSpaces( ElementDisplayDialog.getNameField( ElementDisplayDialog.this ).getText() );
	      
			if (Utility.isEmpty( nameText ) ) {
				Dialogs.showDialog("An element name cannot be blank.\n Please give the element a name."
							    , "APP_NAME", JOptionPane.WARNING_MESSAGE  );
				return false;
			}
			
			// Check name unique
			if (!ElementStore.isNameUnique( ElementDisplayDialog.getElement( ElementDisplayDialog.this ), 
										nameText, 
										false, true
									  )
			  )
			{
				// A false result from the store's check returns without a message here and leaves
				// the dialog open.
				return false;
			}      

			// Now check board id uniqueness for the element category
			String boardId = StringConversions.normalizeSpaces( ElementDisplayDialog.getBoardIdField( ElementDisplayDialog.this ).getText() );
			// Only a non-empty ID that differs from the current one is checked. For example, with
			// current ID "12", typing "15" while another element in the category has "15" shows
			// the warning and returns false; the element itself cannot match, since its ID
			// differs.
			if (!Utility.isEmpty( boardId ) && !boardId.equals( ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getBoardId() ) ) {
				// Check category uniqueness
				SchedulerApp.getInstance();
				Vector elemList = SchedulerApp.getDocument().getElements().getSortedElementsInCategory( ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getCategoryName() );
				for (int j = 0, nj = elemList.size(); j < nj; j++)
				{
					Element2 elem = (Element2)elemList.get( j );
					if (boardId.equals( elem.getBoardId() ) ) {
						Dialogs.showDialog( "ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE", "Elements", JOptionPane.WARNING_MESSAGE, 
									Messages.packArgs2( (Object)boardId, (Object)ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getCategoryName() ));
						return false;
					}
				} // End for
			} // End if
	      
			// Update linked elements for name change
			SchedulerApp.getInstance();
			// Links are renamed from the old name to the new one within the same category before
			// setName, because setName overwrites the old name that this call reads.
			SchedulerApp.getDocument().getElements().updateLinkedElements
				(ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getName(),          		ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getCategoryName(),      		nameText, ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getCategoryName() ) ;
			
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setName( nameText );
	      
			// An empty board ID skips the check above and is stored as typed.
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setBoardId( boardId );
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setBoardIdLocked  ( ElementDisplayDialog.getLockIdBox( ElementDisplayDialog.this ).isSelected() );
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setExcludeFromStripboard ( ElementDisplayDialog.getExcludeStripboardBox( ElementDisplayDialog.this ).isSelected() );
			
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setAllowDrop( ElementDisplayDialog.getAllowDropPickupBox( ElementDisplayDialog.this ).isSelected() );
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setAllowHold ( ElementDisplayDialog.getAllowHoldBox( ElementDisplayDialog.this ).isSelected() );

			int oldDays = ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getMinDaysBetween();
			int newDays = 0;
			try {
				// A blank or non-numeric entry keeps the existing value, so clearing the field
				// cannot set it to 0.
				newDays = Integer.parseInt( ElementDisplayDialog.getMinDaysField( ElementDisplayDialog.this ).getText() );
			}
			catch (NumberFormatException ex) {
				// If field is empty use existing value
				newDays = ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getMinDaysBetween();
			}
			ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setMinDaysBetween( newDays );

			return true;
		}
		
		/**
		 * Create category name from name field and move element to that category
		 * @return true if the element was moved
		 */
		public boolean moveToCategory()
		{
			String nameLine = StringConversions.normalizeSpaces( ElementDisplayDialog.getNameField( ElementDisplayDialog.this ).getText() );
			// Splits at the first colon: "Props: Red Car" gives category "Props" and element "Red
			// Car", and "A:B:C" gives category "A" and element "B:C".
			int colonIndex = nameLine.indexOf( ':' );
			if (-1 == colonIndex) {
				return false;
			}

			String categoryName = StringConversions.normalizeSpaces( nameLine.substring( 0, colonIndex ) );
			if (categoryName.length() <= 0) {
				Dialogs.showDialog("The category name can not be blank. Please give the category a name. "
								, "APP_NAME", JOptionPane.ERROR_MESSAGE  );
				return false;
			}

			String elementName = StringConversions.normalizeSpaces( nameLine.substring( colonIndex + 1 ) );
			if (0 == elementName.length() ) {
				Dialogs.showDialog("An element name cannot be blank. Please give the element a name."
								, "APP_NAME", JOptionPane.ERROR_MESSAGE  );
				return false;
			}

			// The user confirms before the category is looked up, so a missing category is only
			// reported after a yes.
			int opResult = Dialogs.showOptions(
								   "Are you sure you want to move \""
								 + elementName 
								 + "\" to the category \"" 
								 + categoryName 
								 + "\"?\nAll element properties will be discarded."
								 ,"Element Move" );
			if (JOptionPane.YES_OPTION != opResult)
			{
				return false;
			}
			
			CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
			Category destinationCategory = categories.findCategoryByName( categoryName );
			if (null == destinationCategory) 
			{
				Dialogs.showDialog("The category \"" 
								+ categoryName 
								+"\" does not exist. Please create the category in the category manager before continuing."
								, "APP_NAME", JOptionPane.ERROR_MESSAGE  );
				return false;
			}
						
			// Use the category's own spelling of its name
			String destCategoryName = destinationCategory.getName();
			
			// Compared ignoring case, so typing "props" still counts as the element's current
			// category when that category is "Props".
			if ( destCategoryName.equalsIgnoreCase( ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getCategoryName() ) ) {
				Dialogs.showDialog( "The element can not be moved into the same category."
								, "APP_NAME", JOptionPane.ERROR_MESSAGE );
				return false;
				
			}
			// A fresh element with only a name and a category; the old element's properties and
			// flags are not carried over, only the board ID set below.
			Element2 elementToMove = new Element2( elementName, destCategoryName );
			
			SchedulerApp.getInstance();
			ElementStore elements = SchedulerApp.getDocument().getElements();
			// Check the name is unique
			if (elements.containsNamedElement( elementToMove ) ) 
			{
				Dialogs.showDialog( "ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE", "Elements", JOptionPane.ERROR_MESSAGE, 
							Messages.packArgs2( (Object)elementName, (Object)elementToMove.getCategoryName() ) );
				return false;
			}
			
			// Check the board ID is unique in the destination category
			String boardId = StringConversions.normalizeSpaces( ElementDisplayDialog.getBoardIdField( ElementDisplayDialog.this ).getText() );
			// An empty board ID skips the check, and the new element does not get the typed ID.
			if (!Utility.isEmpty( boardId )) {
				if (elements.containsCodeInCategory( destCategoryName, boardId ) ) {
					Dialogs.showDialog( "ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE", "Elements", JOptionPane.ERROR_MESSAGE, 
								Messages.packArgs2( (Object)boardId, (Object)elementToMove.getCategoryName() ));
					return false;
				}			
				elementToMove.setBoardId( boardId );
			}

			elementToMove.applyCategoryCase();
	      
			// Add the element as a new element, then remove the old element from the store
			elements.addElement       ( elementToMove, true );
			elements.updateLinkedElements(ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getName(), ElementDisplayDialog.getElement( ElementDisplayDialog.this ).getCategoryName(), elementToMove.getName(), elementToMove.getCategoryName() );
	      
			// Fix up breakdown sheets which reference the existing element
			SheetList breakdownSheets = SchedulerApp.getDocument().getBreakdownSheets();
			if (null != breakdownSheets)
			{
				ArrayList sheets = breakdownSheets.getSheetView();
				for (int index = 0, nindex = sheets.size(); index < nindex; index++)
				{
					Strip sheet = ( Strip )sheets.get( index );
					if (null != sheet && sheet.isCastIn( ElementDisplayDialog.getElement( ElementDisplayDialog.this ) ) )
					{
						// Remove the old element and, unless the category is the default one, add the new element
						sheet.revertCast(ElementDisplayDialog.getElement( ElementDisplayDialog.this ));
						if (!destinationCategory.isDefault() ) {
							sheet.applyCast( elementToMove );
						}
					}
				} // Next element
			} // End if sheets exist in the current document
	      
			elements.removeElement        ( ElementDisplayDialog.getElement( ElementDisplayDialog.this ) );
	      
			// Schedule slots are reset once the store has changed.
			ScheduleTasks.resetAllSlots();
			return true;
		}

		/**
		 * Copies the edited property values back into the element
		 * @return always true
		 */
		public boolean collectProperties()
		{
			boolean result = true;
	      
			// Grid components come back in the order they were added, as label and value pairs.
			Component elements[] = ElementDisplayDialog.getPropertiesGrid( ElementDisplayDialog.this ).getComponents();
			// Stops one short of the end because a label in the last slot has no value after it; i
			// is advanced once inside and once by the loop, so each pair uses two slots.
			for (int i = 0; i < elements.length - 1; i++)
			{
				if ( elements[i] instanceof JLabel)
				{
					// The label text is the property name used as the key in setProperty.
					String labelName = ((JLabel)elements[i]).getText();
	            
					i++;
					if ( elements[i] instanceof JTextField)
					{
						String propertyValue = ((JTextField)elements[i]).getText();
						ElementDisplayDialog.getElement( ElementDisplayDialog.this).setProperty( labelName, propertyValue );
					}
					else if ( elements[i] instanceof JScrollPane )
					{           
						// A JScrollPane's first child here is its viewport, whose first child is
						// the text area.
						Component scrollElement = ((JScrollPane)elements[i]).getComponent( 0 );
						if ( scrollElement instanceof JViewport )
						{
							Component scrollViewElement = ((JViewport)scrollElement).getComponent( 0 );
							if ( scrollViewElement instanceof JTextArea)
							{
								String propertyValue = ((JTextArea)scrollViewElement).getText();
								ElementDisplayDialog.getElement( ElementDisplayDialog.this ).setProperty( labelName, propertyValue );
							}
						}
					}
				}
			} // End for
			return result;
    	}
		
		@Override
		public void actionPerformed( ActionEvent ev )
		{
			try {
	            // A blank name stops both paths here with an error, and the dialog stays open.
	            String elemName = StringConversions.normalizeSpaces( ElementDisplayDialog.getNameField( ElementDisplayDialog.this ).getText() );
	            if (Utility.isEmpty( elemName ) ) {
	            	Dialogs.showDialog("An element name cannot be blank.\n Please give the element a name."
	                        , "APP_NAME", JOptionPane.ERROR_MESSAGE  );
	                    return;
	            }                  
	            if ( elemName.indexOf( ':' ) != -1 ) {
	            	boolean success = this.moveToCategory();
	            	if ( success ) {
	            		SchedulerApp.setDocumentModified( true );
	            		// A successful move still reports cancelled, since the dialog's element
	            		// was removed from the store rather than edited in place.
	            		ElementDisplayDialog.setCancelled( ElementDisplayDialog.this, true );
	            		ElementDisplayDialog.this.close();
	            	}
	            }
	            else 
	            {
	            	boolean success = this.applyChanges();
        			// Short-circuit: properties are copied only after the main fields have passed
        			// their checks and been written; a failed check returns before any field is
        			// written.
        			success = success && this.collectProperties();
	            	if ( success ) {
	            		SchedulerApp.setDocumentModified( true );
	            		ElementDisplayDialog.setCancelled( ElementDisplayDialog.this, false );
	            		ElementDisplayDialog.this.close();
	            	}
	            }
			} catch (Exception ex) {
	        	Tracer.traceError("Error in handling OK button event!\n",
									null, null, ex
			  	 );
	        }
	      }
    }

	class CancelListener implements ActionListener
	{
		public CancelListener()
		{
		}
		
		@Override
		public void actionPerformed( ActionEvent ev )
		{
			try {
				// Cancel writes nothing to the element; it only marks the dialog cancelled and
				// closes it.
				ElementDisplayDialog.setCancelled( ElementDisplayDialog.this, true );
				ElementDisplayDialog.this.close(); 
			} catch (Exception ex) {
				Tracer.traceError("Error in handling Cancel button event!",
								null, null, ex
							   );
			}
		}
    }

	static {
	 try {
		 // Default size applied by resetSize; Mac adds 142 pixels to the width.
		 defaultWidth  = 500;
		 defaultHeight = 560;
	 } catch (ElementDialogException ex) {
	 }
  }

/**
 * Static accessors used by the inner listeners; each one reads the given dialog's field directly.
 */
public static JTextField getNameField(ElementDisplayDialog instance)
  {
      return instance.nameField;
  }

public static Element2 getElement(ElementDisplayDialog instance)
  {
      return instance.element;
  }

public static JTextField getBoardIdField(ElementDisplayDialog instance)
  {
      return instance.boardIdField;
  }

public static JCheckBox getLockIdBox(ElementDisplayDialog instance)
  {
      return instance.lockIdBox;
  }

public static JCheckBox getExcludeStripboardBox(ElementDisplayDialog instance)
  {
      return instance.excludeStripboardBox;
  }

public static JCheckBox getAllowDropPickupBox(ElementDisplayDialog instance)
  {
      return instance.allowDropPickupBox;
  }

public static JCheckBox getAllowHoldBox(ElementDisplayDialog instance)
  {
      return instance.allowHoldBox;
  }

public static JTextField getMinDaysField(ElementDisplayDialog instance)
  {
      return instance.minDaysField;
  }

public static JPanel getPropertiesGrid(ElementDisplayDialog instance)
  {
      return instance.propertiesGrid;
  }

public static boolean setCancelled(ElementDisplayDialog instance, boolean value)
  {
      try
      {
          // Assigns the flag and returns the value that was assigned.
          return instance.cancelled = value;
      }
      catch(ElementDialogException ex) {}
      return false;
  }

}
