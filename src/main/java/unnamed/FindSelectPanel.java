/*
 * Swing panel where the user builds a table of find criteria and then finds, steps through, and
 * selects breakdown sheets or stripboard strips that match them, optionally moving the matched
 * strips to another place on the active board. The buttons call the perform and find methods.
 * Before searching, these push the combo choices (display order, search area) and the table's
 * criteria into the shared FindManager. Afterwards they call refreshView, which recomputes every
 * control's enabled state, the read-only sentence text and the match counter. The sheetMode flag,
 * set by the look-in combo, decides whether refreshView tells the FindManager to search sheets
 * (direction 1) or strips (direction 2). Board and schedule events, table edits and row selection
 * also end in refreshView, so the panel follows changes made elsewhere.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.text.StyledDocument;

/**
 * Registered as the table's row-selection listener and reacts to board and schedule events through
 * the BoardListener and EventKind callbacks; most handlers simply re-run refreshView.
 */
public class FindSelectPanel extends JPanel implements ListSelectionListener, BoardListener, EventKind, TableModelListener {
	private static LogService.Log log;

	static {
		try {
			// If the lookup throws StripDesignFunctionException, the exception is swallowed and
			// log stays null.
			log = LogService.getInstance().getLogger( FindSelectPanel.class);
		}
		catch(StripDesignFunctionException sdfx) {
		}
	}

	/**
	 * The item strings below are the exact objects placed in the combos; moveStrips compares the
	 * selected item with == against these constants, so the combos must be filled from these
	 * fields and not from equal copies.
	 */
	private static final String sheetOrderItem			= "Sheet Order";
	private static final String sceneOrderItem			= "Scene Order";
	private static final String activeBoardOrderItem	= "Active Board Order";
	private static final String allItem					= "All";
	private static final String scheduledAreaItem		= "Scheduled Area";
	private static final String unscheduledAreaItem		= "Unscheduled Area";
	private static final String beginningOfItem			= "Beginning Of";
	private static final String endOfItem				= "End Of";
	public static final String afterUserSelectionItem	= "After User Selection";
	
	private static final int gridGapLarge	= 16;
	private static final int gridGapSmall	= 4;

	/**
	 * Height in pixels used as both the minimum and preferred height of the sentence scroll pane,
	 * whose width is 200.
	 */
	private static final int sentenceMinHeight = 64;

	private FindSelectFrame owner				= null;
	private JPanel sheetsFindPanel				= null;
	private JScrollPane tableScroll				= new JScrollPane();
	private AdvanceFindTable table				= new AdvanceFindTable( this);
	private JPanel buttonPanel					= null;
	private JButton addButton					= null;
	private JButton removeButton				= null;
	private JButton findButton					= null;
	private JButton findAllButton				= null;
	private JButton findNextButton				= null;
	private JButton findPrevButton				= null;
	private JButton closeButton					= null;
	private JPanel sentencePanel				= null;
	private JScrollPane sentenceScroll			= null;
	private FindLabelCriteria sentenceView		= null;
	/**
	 * Set on the first paint, so the sentence scroll increments are computed from the view's line
	 * height only once.
	 */
	private boolean scrollInitialized			= false;
	/**
	 * Holds the criteria, the direction (1 sheets, 2 stripboard), the area code, the matches and
	 * the cursor that Find Next and Find Prev move.
	 */
	private FindManager findModel				= new FindManager();
	private JPanel lookInPanel					= null;
	private JComboBox lookInCombo				= null;
	private JPanel sheetsPanel					= null;
	private JComboBox displayOrderCombo			= null;
	private JPanel stripboardPanel				= null;
	private JComboBox stripLookInCombo			= null;
	private JCheckBox moveStripsCheck			= null;
	private JComboBox positionCombo				= null;
	private JComboBox stripAreaCombo			= null;
	/**
	 * Each listener is kept in a field so the refresh methods can remove and re-add the same
	 * instance around repopulating its combo.
	 */
	private LookInListener lookInListener		= new LookInListener();
	private StripLookInListener stripLookInListener	= new StripLookInListener();
	private PositionListener positionListener	= new PositionListener();
	private StripAreaListener stripAreaListener	= new StripAreaListener();
	/**
	 * Noun phrase inserted into the sentence text, padded with spaces on both sides;
	 * StripLookInListener switches it to the scheduled or unscheduled form.
	 */
	private String stripsWord					= " strips ";
	/**
	 * True while searching sheets and false while searching the stripboard; refreshView turns it
	 * into the FindManager direction.
	 */
	private boolean sheetMode					= true;
	/**
	 * Shows the 1-based position of the current match and the match count, or is cleared when
	 * nothing matched.
	 */
	private CountLabel statusLabel				= new CountLabel();

	public FindSelectPanel( FindSelectFrame owner) {
		this.owner = owner;
		// All components must exist before refreshView runs, because it reads and enables buttons
		// and combos without null checks for most of them.
		initialize();
		refreshView();
		log.info( "Advance panel to find");
	}

	/**
	 * Returns true once buildLayout completes and false only if StripDesignFunctionException
	 * escapes it.
	 */
	private final boolean initialize() {
		try {
			boolean success = true;
			buildLayout();
			return success;
		}
		catch(StripDesignFunctionException x) {
		}
		return false;
	}

	/**
	 * Every sub-panel is built first and then placed: the criteria table in the center, the button
	 * column on the east, and under the table the sentence view, the look-in row and the sheets
	 * and stripboard options side by side.
	 */
	private final void buildLayout() {
		try {
			setLayout( new BorderLayout( 5, 5));
			buildFindPanel();
			buildButtonPanel();
			buildSentencePanel();
			buildLookInPanel();
			buildSheetsPanel();
			buildStripboardPanel();

			JPanel fpPanel = new JPanel( new BorderLayout( 5, 5));
			add( fpPanel, BorderLayout.CENTER);
			add( buttonPanel, BorderLayout.EAST);
			JPanel statusPanel = new JPanel( new BorderLayout( 5, 1));
			fpPanel.add( sheetsFindPanel, BorderLayout.CENTER);
			fpPanel.add( statusPanel, BorderLayout.SOUTH);

			JPanel optionsPanel = new JPanel( new GridBagLayout());
			// Wrap the options panel in a left-aligned flow panel so it keeps its preferred size
			// inside statusPanel.
			JPanel op2 = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 1));
			op2.add( optionsPanel);

			GridBagHelper.addToGrid( optionsPanel, sheetsPanel,			0, 0, 1, 2, 1, 2, "W", 'V');
			GridBagHelper.addToGrid( optionsPanel, stripboardPanel,		1, 0, 1, 2, 1, 2, "W", 'V');

			statusPanel.add( sentencePanel, BorderLayout.NORTH);
			statusPanel.add( lookInPanel, BorderLayout.CENTER);
			statusPanel.add( op2, BorderLayout.SOUTH);
		}
		catch(Exception x) {
			// Any exception during layout is only traced, so the panel may be shown partly built.
			Tracer.trace( "Error in creating main panel!");
		}
	}
  
	/**
	 * Wraps the criteria table in a titled scroll pane; the selection listener makes each row
	 * selection change call valueChanged, which is how Remove gets enabled only while exactly one
	 * row is selected.
	 */
	private final void buildFindPanel() {
		try {
			sheetsFindPanel = new JPanel( new BorderLayout( 5, 5));
			Border border = BorderFactory.createEtchedBorder();
			sheetsFindPanel.setBorder( BorderFactory.createTitledBorder( border, "Find/Select Sheets or Strips"));

			tableScroll.setOpaque( true);
			tableScroll.getViewport().add( table);
			sheetsFindPanel.add( tableScroll, BorderLayout.CENTER);

			// register an active listener for table row selection
			table.getSelectionModel().addListSelectionListener( this);

		}
		catch(StripDesignFunctionException sdx) {
		}
	}

	/**
	 * Builds the right-hand column: Add and Remove, then the four find buttons, then Close, an
	 * icon and the match counter, with separators between the groups.
	 */
	private final void buildButtonPanel() {
		buttonPanel = new JPanel( new BorderLayout( 5, 5));
		buttonPanel.setBorder( BorderFactory.createEtchedBorder());
		
		JPanel buttonsPanel = new JPanel( new GridBagLayout());  // to get pretty padding between buttons
		buttonPanel.add( buttonsPanel, BorderLayout.NORTH);

		// Widens every button the factory creates by 100 on top of the size the factory passes in,
		// so all buttons share the extra width.
		ButtonFactory factory = new ButtonFactory() {
			@Override
			public void applySize( Dimension buttonSize) {
				try {
					buttonSize.width += 100;
				}
				catch(StripDesignFunctionException sdx) {
				}
			}
		};
		
      // Find Prev and Find Next call the public methods directly; the other buttons go through the
      // static run helpers, which reach the private operations.
      findPrevButton = factory.createButton( "Find Prev", "Find Previous Elements", new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e) {
            try {
               findPrevious();
            }
            catch(StripDesignFunctionException sdx) {
            }
         }
      });
      addButton = factory.createButton( "Add", "Add Query", new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e) {
            try {
               FindSelectPanel.runAddCriterion( FindSelectPanel.this);
            }
            catch(StripDesignFunctionException sdx) {
            }
         }
      });
	  removeButton = factory.createButton( "Remove", "Remove Query", new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            try {
               FindSelectPanel.runRemoveSelectedRow( FindSelectPanel.this);
            }
            catch(StripDesignFunctionException sdx) {
            }
         }
      });
      findButton = factory.createButton( "Find", "Find Elements", new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e) {
            try {
               FindSelectPanel.runPerformFind( FindSelectPanel.this);
            }
            catch(StripDesignFunctionException sdx) {
            }
         }
      });
      findAllButton = factory.createButton( "Find All", "Find All Elements", new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e) {
            try {
               FindSelectPanel.runPerformFindAll( FindSelectPanel.this);
            }
            catch(StripDesignFunctionException sdx) {
            }
         }
      });
      findNextButton = factory.createButton( "Find Next", "Find Next Elements", new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e) {
            try {
               findNext();
            }
            catch(StripDesignFunctionException sdx) {
            }
         }
      });
	  closeButton = factory.createButton("Close", "Close Window", new ActionListener()  {
		  @Override
		  public void actionPerformed( ActionEvent e) {
         try {
            FindSelectPanel.getOwner( FindSelectPanel.this).closeWindow();
         }
         catch(StripDesignFunctionException sdx) {
         }
		  }
	  });
	  
	  // The counter label is pinned to Find Prev's preferred size as its preferred, minimum and
	  // maximum size, so changing count text does not resize the button column.
	  Dimension labelSize = findPrevButton.getPreferredSize();
	  statusLabel.setPreferredSize( labelSize);
	  statusLabel.setMinimumSize( labelSize);
	  statusLabel.setMaximumSize( labelSize);

	  // add buttons to the panel
	  GridBagHelper.addToGrid( buttonsPanel, addButton, 0, 0, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, removeButton, 0, 1, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, new JSeparator(), 0, 2, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, findButton, 0, 3, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, findAllButton, 0, 4, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, findNextButton, 0, 5, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, findPrevButton, 0, 6, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, new JSeparator(), 0, 8, 5, 5, 5, 5, "C", 'H');
	  GridBagHelper.addToGrid( buttonsPanel, closeButton, 0, 9, 5, 5, 5, 5, "C", 'H');
     
     GridBagHelper.addToGrid( buttonsPanel,
        new JLabel( SchedulerApp.getIconLoader().getIcon( "Edit/Edit_Search_L.gif")),
        0, 10, 5, 5, 5, 5, "C", 'H');

	  GridBagHelper.addToGrid( buttonsPanel, statusLabel, 0, 11, 5, 5, 5, 5, "C", 'H');

		// set the button default
		JRootPane root = getRootPane();
		if (null != root) {
			root.setDefaultButton( closeButton);
		}
	}

	/**
	 * The sentence view is a read-only text rendering of the criteria that refreshView rebuilds on
	 * every call.
	 */
	private final void buildSentencePanel() {
		try {
			sentencePanel = new JPanel( new BorderLayout( 5, 5));
			Border border = BorderFactory.createEtchedBorder();
			sentencePanel.setBorder( BorderFactory.createTitledBorder( border, "Find/Select Sheets or Strips in Sentence Form (Read only)"));
			sentenceView = new FindLabelCriteria();
			sentenceScroll = new JScrollPane();
			sentenceScroll.setOpaque( true);
			sentenceScroll.getViewport().add( sentenceView);
			sentenceScroll.setMinimumSize( new Dimension( 200, sentenceMinHeight));
			sentenceScroll.setPreferredSize( new Dimension( 200, sentenceMinHeight));
			sentencePanel.add( sentenceScroll, BorderLayout.CENTER);
		}
		catch(StripDesignFunctionException sdx) {
		}
	}

	/**
	 * Builds the "Look in" row; refreshLookInItems fills the combo and attaches LookInListener.
	 */
	private final void buildLookInPanel() {
		try {
			JPanel lookInLabelPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 5, 5));
			lookInPanel = new JPanel( new BorderLayout( 5, 5));
			lookInPanel.add( lookInLabelPanel, BorderLayout.WEST);

			lookInCombo = new PopupComboBox();
			refreshLookInItems();

			lookInLabelPanel.add( new JLabel( "Look in:"));
			lookInLabelPanel.add( lookInCombo);
		}
		catch( StripDesignFunctionException sdx) {
		}
	}
	
	/**
	 * The listener is detached while items are cleared and added, so the selection changes caused
	 * by repopulating do not trigger a mode switch and refresh halfway through. "Stripboard" is
	 * offered only when the document has at least one strip board.
	 */
	private final void refreshLookInItems() {
		try {
			lookInCombo.removeActionListener( lookInListener);
			lookInCombo.removeAllItems();
			lookInCombo.addItem( "Sheets");
			StripBoards boards = SchedulerApp.getDocument().getStripBoards();
			if ((null != boards) && (boards.size() > 0)) {
				lookInCombo.addItem( "Stripboard");
			}
			lookInCombo.addActionListener( lookInListener);
		}
		catch( StripDesignFunctionException sdx) {
		}
	}
	
	/**
	 * Holds only the display-order combo, whose initial choice comes from the sheet list's current
	 * sort mode.
	 */
	private final void buildSheetsPanel() {
		try {
			sheetsPanel = new JPanel( new GridBagLayout());
			Border border = BorderFactory.createEtchedBorder();
			sheetsPanel.setBorder( BorderFactory.createTitledBorder( border, "Sheets"));

			JLabel displayOrderLabel = new JLabel( "Display Order:", JLabel.LEFT);
			displayOrderCombo = new PopupComboBox();
			refreshDisplayOrder();
			SchedulerApp.getDocument().getBreakdownSheets();
		
			GridBagHelper.addToGrid( sheetsPanel, displayOrderLabel,	0, 1, 5, 5, 5, 5, "W", 'N');
			GridBagHelper.addToGrid( sheetsPanel, displayOrderCombo,	0, 2, 5, 5, 5, 5, "W", 'N');
			
		}
		catch( StripDesignFunctionException sdx) {
		}
	}

	/**
	 * The check box toggles the position and area combos through refreshView; those two combos say
	 * where matched strips are moved.
	 */
	private final void buildStripboardPanel() {
		try {
			stripboardPanel = new JPanel( new GridBagLayout());
			Border border = BorderFactory.createEtchedBorder();
			stripboardPanel.setBorder( BorderFactory.createTitledBorder( border, "Stripboard"));
	
			JLabel lookForLabel = new JLabel( "Look for Strips in:", JLabel.LEFT);
			stripLookInCombo = new PopupComboBox();
			refreshStripLookIn();
	
			moveStripsCheck = new JCheckBox( "Move Strips To");
			moveStripsCheck.addActionListener( new MoveStripsListener());
			positionCombo = new PopupComboBox();
			refreshPosition();
			stripAreaCombo = new PopupComboBox();
			refreshStripArea();
			
			GridBagHelper.addToGrid( stripboardPanel, lookForLabel,		0, 0, 1, 5, 5, 5, "W", 'N');
			GridBagHelper.addToGrid( stripboardPanel, stripLookInCombo,	1, 0, 1, 5, 5, 5, "W", 'N');
			GridBagHelper.addToGrid( stripboardPanel, moveStripsCheck,	0, 1, 1, 5, 5, 5, "W", 'N');
			GridBagHelper.addToGrid( stripboardPanel, positionCombo,	0, 2, 1, 5, 5, 5, "W", 'N');
			GridBagHelper.addToGrid( stripboardPanel, stripAreaCombo,	1, 2, 1, 5, 5, 5, "W", 'N');
		}
		catch( StripDesignFunctionException sdx) {
		}
	}

	/**
	 * The inverse of applyDisplayOrder: a sort mode of SCHEDULE_DAY_NUMBER_LABEL selects Active
	 * Board Order, SCENES_LABEL selects Scene Order, and any other mode, including the sheet
	 * number alias, selects Sheet Order. The sort mode is compared by identity with the
	 * ReportColumns constants.
	 */
	private final void refreshDisplayOrder() {
		displayOrderCombo.removeAllItems();
		displayOrderCombo.addItem( sheetOrderItem);
		displayOrderCombo.addItem( sceneOrderItem);
		displayOrderCombo.addItem( activeBoardOrderItem);
		SheetList schedule = SchedulerApp.getDocument().getBreakdownSheets();
		String displayOrder = schedule.getSortMode();
		if (displayOrder == ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)
      {
			displayOrderCombo.setSelectedItem( activeBoardOrderItem);
      }
		else if (displayOrder == ReportColumns.SCENES_LABEL)
      {
			displayOrderCombo.setSelectedItem( sceneOrderItem);
      }
		else
      {
			displayOrderCombo.setSelectedItem( sheetOrderItem);
      }
	}
	
	/**
	 * Same detach, refill and reattach pattern as refreshLookInItems, with All, Scheduled Area and
	 * Unscheduled Area as the choices.
	 */
	private final void refreshStripLookIn() {
		try {
			stripLookInCombo.removeActionListener( stripLookInListener);
			stripLookInCombo.removeAllItems();
			stripLookInCombo.addItem( allItem);
			stripLookInCombo.addItem( scheduledAreaItem);
			stripLookInCombo.addItem( unscheduledAreaItem);
			stripLookInCombo.addActionListener( stripLookInListener);
		}
		catch( StripDesignFunctionException sdx) {
		}
	}
	
	/**
	 * The leading blank item means no area and is selected while the position is After User
	 * Selection; otherwise Scheduled Area is the default.
	 */
	private final void refreshStripArea() {
		try {
			stripAreaCombo.removeActionListener( stripAreaListener);
			stripAreaCombo.removeAllItems();
			stripAreaCombo.addItem( "");
			stripAreaCombo.addItem( scheduledAreaItem);
			stripAreaCombo.addItem( unscheduledAreaItem);
			stripAreaCombo.setSelectedItem( scheduledAreaItem);
			stripAreaCombo.addActionListener( stripAreaListener);
		}
		catch( StripDesignFunctionException sdx) {
		}
	}

	/**
	 * Position choices for moving strips: the first group, the last group, or the element that was
	 * selected before the search.
	 */
	private final void refreshPosition() {
		try {
			positionCombo.removeActionListener( positionListener);
			positionCombo.removeAllItems();
			positionCombo.addItem( beginningOfItem);
			positionCombo.addItem( endOfItem);
			positionCombo.addItem( afterUserSelectionItem);
			positionCombo.addActionListener( positionListener);
		}
		catch( StripDesignFunctionException sdx) {
		}
	}

	/**
	 * A new row starts as "category equals" the first category's name, or an empty name when the
	 * document has no categories; refreshView then re-enables Find and redraws the sentence.
	 */
	private final void addCriterion() {
		String categoryName = "";
		ArrayList categories = SchedulerApp.getDocument().getCategories().getCategories();
		if ((null != categories) && (categories.size() > 0)) {
			categoryName = ((Category)categories.get( 0)).getName();
		}
		table.addCriterion( ReportColumns.CATEGORIES_LABEL, ReportColumns.EQUAL_LABEL, categoryName);
		refreshView();
	}

	/**
	 * A selected row of -1 means no row is selected, so nothing is removed. The selection is
	 * cleared before the criterion is removed from the model.
	 */
	private final void removeSelectedRow() {
		try {
			int row = table.getSelectedRow();
			if (row == -1) {
				return;
			}
			table.removeRowSelectionInterval( row, row);
			table.removeCriterion( row);
			refreshView();
		}
		catch(StripDesignFunctionException sdx) {
		}
	}

	/**
	 * True only while the last search left matches; an exception gives false.
	 */
	public boolean canFind() {
		try {
			return findModel.hasMatches();
		}
		catch(StripDesignFunctionException sdx) {
		}
		return false;
	}
	
	public boolean canFindNext() {
		try {
			return (findModel.hasMatches() && findModel.canFindNext());
		}
		catch(StripDesignFunctionException sdx) {
		}
		return false;
	}
	
	public boolean canFindPrevious() {
		// Unlike canFind and canFindNext, this one has no exception handler.
		return (findModel.hasMatches() && findModel.canFindPrevious());
	}

	/**
	 * Starts a fresh search: the cursor is reset, an incomplete criteria table is logged as
	 * INVALID_FIND_EXPRESSION and the search stops. Otherwise the sort mode and search scope are
	 * applied, and the pre-search selection is captured as the move target before find runs.
	 * Strips are moved only in stripboard direction 2, and nothing is refreshed when find reports
	 * no result.
	 */
	private final void performFind() {
		try {
			findModel.resetCursor();
			if (!table.isComplete()) {
				AppLogger2.logError( "INVALID_FIND_EXPRESSION", "FIND");
				return;
			}
			applyDisplayOrder();
			applySearchScope();			
			StripView3 startElement = null;
			if (isMoveStripsSelected()) {
				startElement = getStartElement();
			} 

			if (findModel.find()) {  // result
				if (2 == findModel.getDirection()) {
					moveStrips( startElement, false);
				}
				refreshView();
			}
		}
		catch(StripDesignFunctionException sdx) {
		}
	}

	/**
	 * Returns the element currently selected in the FindManager's target selection model, or null
	 * when there is no target or the lookup throws.
	 */
	private final StripView3 getStartElement() {
		try {
			StripView3 startElement = null;
			AbstractSelectionModel model = findModel.getTarget();
			if (null != model) {
				startElement = model.getSelected();
			}
			return startElement;  // the before or after selected element
		}
		catch(StripDesignFunctionException sdx) {
		}
		return null;
	}
	
	/**
	 * Works like performFind but uses findAll and passes true to moveStrips, so the moved strips
	 * come from the FindManager's own item list. Here the start element is captured before the
	 * search scope is applied.
	 */
	private final void performFindAll() {
		findModel.resetCursor();
		if (!table.isComplete()) {
			AppLogger2.logError( "INVALID_FIND_EXPRESSION", "FIND");
			return;
		}
		applyDisplayOrder();
		StripView3 startElement = null;
		if (isMoveStripsSelected()) {
			startElement = getStartElement();
		} 
		applySearchScope();			
		if (findModel.findAll()) {
			if (2 == findModel.getDirection()) {
				moveStrips( startElement, true);
			}
			refreshView();
		}
	}
	
	/**
	 * Does not reset the cursor, so it continues from the current match; the scope is re-applied
	 * so criteria edits since the last search take effect. The display order is not re-applied.
	 */
	public void findNext() {
		try {
			if (!table.isComplete()) {
				AppLogger2.logError( "INVALID_FIND_EXPRESSION", "FIND");
				return;
			}
			applySearchScope();			
			findModel.findNext();
			refreshView();
		}
		catch(StripDesignFunctionException sdx) {
		}
	}
	
	public void findPrevious() {
		try {
			if (!table.isComplete()) {
				AppLogger2.logError( "INVALID_FIND_EXPRESSION", "FIND");
				return;
			}
			applySearchScope();			
			findModel.findPrevious();
			refreshView();
		}
		catch(StripDesignFunctionException sdx) {
		}
	}
	
	/**
	 * Maps the display-order choice to a sort key: Sheet Order becomes SHEET_NUMBER_ALIAS_LABEL,
	 * Scene Order becomes SCENES_LABEL, and Active Board Order or no selection becomes
	 * SCHEDULE_DAY_NUMBER_LABEL. The sheet list's sort mode changes only in sheet mode.
	 */
	private final void applyDisplayOrder() {
		String displayOrder = (String) displayOrderCombo.getSelectedItem();
		String presentationOrder = ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
		if (sheetOrderItem.equals( displayOrder)) {
			presentationOrder = ReportColumns.SHEET_NUMBER_ALIAS_LABEL;
		}
		else if (sceneOrderItem.equals( displayOrder)) {
			presentationOrder = ReportColumns.SCENES_LABEL;
		}
		if (sheetMode) {
			SchedulerApp.getDocument().getBreakdownSheets().setSortMode( presentationOrder);
		}
		refreshView();
	}

	/**
	 * Copies the table model's current criteria into the FindManager on each call and then sets
	 * the area code.
	 */
	private final void applySearchScope() {
		findModel.setCriteria( ((AdvanceFindModel)table.getModel()).getCriteria());
		// 0 = all strips, 10 = scheduled area, 20 = unscheduled area
		int areaCode = 0;
		// In sheet mode the area is always 0 and the strip look-in combo is put back to All; in
		// stripboard mode, for example, Unscheduled Area gives 20.
		if (sheetMode) {
			stripLookInCombo.setSelectedItem( allItem);
		}
		else {
			String stripLookIn = (String) stripLookInCombo.getSelectedItem();
			if (scheduledAreaItem.equals( stripLookIn)) {
				areaCode = 10;
			}
			else if (unscheduledAreaItem.equals( stripLookIn)) {
				areaCode = 20;
			}
			else {
				areaCode = 0;
			}

		}
		findModel.setTableType( areaCode);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent event) {  // called when a table row selection changes
		try {
			refreshView();
		}
		catch (Exception x) {
			Tracer.trace( "Error in handling table Selection event!");
		}
	}
	
	public void noOp() {
	}
	
	@Override
	public void paintComponent( Graphics g) {
		super.paintComponent( g);
		if (!scrollInitialized) {
			// The unit increment is one line of the sentence view and the block increment is four
			// lines (shift left by 2); a 16-pixel line gives 16 and 64.
			sentenceScroll.getVerticalScrollBar().setUnitIncrement( sentenceView.getLineHeight());
			sentenceScroll.getVerticalScrollBar().setBlockIncrement( sentenceView.getLineHeight() << 2);
			scrollInitialized = true;
		}
	}

	/**
	 * Returns false while the check box has not been created, so searches during construction
	 * never try to move strips.
	 */
	private final boolean isMoveStripsSelected() {
		try {
			if (null != moveStripsCheck) {
				return moveStripsCheck.isSelected();
			}
		}
		catch(StripDesignFunctionException sdx) {
		}
		return false;
	}
	
	/**
	 * Runs only when Move Strips To is checked and the FindManager has a target. With findAll the
	 * items are the FindManager's matches. Otherwise the breakdown sheets are filtered by the
	 * current criteria through the target's list. End Of and Beginning Of replace the start
	 * element with the last or first group of the chosen area. After User Selection keeps the
	 * selection captured before the search.
	 */
	private final void moveStrips( StripView3 startElement, boolean findAll) {
		if (isMoveStripsSelected()) {
			AbstractSelectionModel model = findModel.getTarget();
			if (null != model) {
				AssignmentMapper outlineMapper = (AssignmentMapper) model.getList();
	
				List items = (findAll) ?
					findModel.getItems() : SchedulerApp.getDocument().getBreakdownSheets().filterItems( findModel.getCriteria(), outlineMapper);
				if (items.size() > 0) {
					OutlineList outline = null;
					BoneyardList boneyard = null;
					StripBoards strips = SchedulerApp.getDocument().getStripBoards();
					Stripboard strip = null;
					if (null != strips) {
						strip = strips.getActiveBoard();
						if (null != strip) {
							outline	= strip.getScheduledList();
							boneyard = strip.getUnscheduledList();
						}
					}
					String stripAreaChoice = (String) stripAreaCombo.getSelectedItem();
					int scheduledArea = 0;
					// These comparisons use identity, which works because the combo holds the same
					// constant objects; the resulting area code is not read again in this method.
					if (unscheduledAreaItem == stripAreaChoice) {
						scheduledArea = 20;
					}
					else if (scheduledAreaItem == stripAreaChoice) {
						scheduledArea = 10;
					}

					String position = (String) positionCombo.getSelectedItem();
					outlineMapper.refresh();
					if (endOfItem.equals( position)) {
						startElement = null;
						if (scheduledAreaItem == stripAreaChoice) {
							if (null != outline) {
								startElement = outline.findLastGroup();
							}
						}
						else if (unscheduledAreaItem == stripAreaChoice) {
							if (null != boneyard ) {
								startElement = boneyard.findLastGroup();
							}
						}
					}
					else if (beginningOfItem.equals( position)) {
						startElement = null;
						if (scheduledAreaItem == stripAreaChoice) {
							if (null != outline) {
								startElement = outline.findFirstGroup();
							}
						}
						else if (unscheduledAreaItem == stripAreaChoice) {
							if (null != boneyard ) {
								startElement = boneyard.findFirstGroup();
							}
						}
					}
					
					// Nothing moves when no start element was found. Scheduled Area moves the
					// items into the scheduled list; any other choice, including the blank one
					// used with After User Selection, moves them within the unscheduled list. The
					// start element is then selected, the document is marked modified and a
					// BoardModified event is fired for the active board.
					if (null != startElement) {
						if (scheduledAreaItem == stripAreaChoice) {
							outline.moveListTo( items, startElement);
						}
						else {
							boneyard.moveTasksWith( items, startElement, strip);
						}
						model.addSelected( startElement);
						refreshView();
						SchedulerApp.setDocumentModified( true);
						SchedulerApp.getComponentHelper().fireChange( BoardListener.class, 1, new BoardEvent( this, "BoardModified", null, strip));
					} 
				}  // end if any strips
			}
		}
	}
	
	@Override
	public void onNamedEvent( BoardEvent evt) {
		if ("CurrentIndexChanged".equals( evt.getName())) {
			refreshView();
		}
	}
	
	@Override
	public void onBreakdownSheetOpened( ScheduleEventDispatch event) {
	}
	
	@Override
	public void onBoardWindowClosing( BoardEvent event) {
		// A closing board window matters only while searching strips, which is direction 2.
		if (2 == findModel.getDirection()) {
			refreshView();
		}
	}
	
	@Override
	public void onFirstBoardActivated( BoardEvent event) {
		// Activating the first board makes "Stripboard" available in the look-in combo, so the
		// items are rebuilt before the refresh.
		try {
			refreshLookInItems();
			refreshView();
		}
		catch( StripDesignFunctionException sdx) {
		}
	}
	
	@Override
	public void onActiveBoardCleared( BoardEvent event) {
		// Clearing the active board can remove the "Stripboard" choice, so the look-in items are
		// rebuilt here as well.
		try {
			refreshLookInItems();
			refreshView();
		}
		catch( StripDesignFunctionException sdx) {
		}
	}
	
	@Override
	public void onActiveBoardSwitched( BoardEvent event) {
		// Switching boards changes which strips the counter and buttons describe, so only the view
		// is refreshed.
		refreshView();			
	}
	
	@Override
	public void onBreakdownSheetClosed( ScheduleEventDispatch event) {
		// SheetList events of this kind matter only while searching sheets, which is direction 1.
		if (1 == findModel.getDirection()) {
			refreshView();
		}
	}
	
	@Override
	public void onElementAdded( ScheduleEventDispatch event) {
	}
	
	@Override
	public void onElementRemoved( ScheduleEventDispatch event) {
	}
	
	@Override
	public void onStripReplaced( ScheduleEventDispatch event) {
		refreshView();
	}
	
	@Override
	public void onEvent7( ScheduleEventDispatch event) {
	}
	
	@Override
	public void onCurrentStripChanged( ScheduleEventDispatch event) {  
	}
	
	@Override
	public void onStripFieldChanged( ScheduleEventDispatch event) {
	}
	
	@Override
	public void onStripRemoved( ScheduleEventDispatch event) {
		// The event's strip is dropped from the matches; the view is refreshed when it was one.
		if (findModel.removeElement( event.getCallback())) {
			refreshView();
		}
	}

	/**
	 * Central update that every action and event funnels into. It sets the direction from
	 * sheetMode before asking about matches, then recomputes every control's enabled state,
	 * rebuilds the sentence and updates the counter.
	 */
	private final void refreshView() {
		int rowCount = ((AdvanceFindModel)table.getModel()).getRowCount();

		// 1 = sheets, 2 = stripboard
		findModel.setDirection( (sheetMode) ? 1 : 2);

		boolean moveStrips = ((null != moveStripsCheck) && moveStripsCheck.isSelected());
		int selectedRowCount = table.getSelectedRowCount();
		removeButton.setEnabled( 1 == selectedRowCount);
		boolean hasMatches = findModel.hasMatches();

		displayOrderCombo.setEnabled( sheetMode);
		boolean stripboardEnabled = true;
		// After User Selection blanks and disables the area combo because the target is the
		// captured selection; any other position restores a blank area to Scheduled Area.
		// PositionListener applies the same rule.
		if (afterUserSelectionItem.equals( positionCombo.getSelectedItem())) {
			stripboardEnabled = false;
			stripAreaCombo.setSelectedItem( "");
		} else {
			String itemText = (String) stripAreaCombo.getSelectedItem();
			if (Utility.isEmpty( itemText))
				stripAreaCombo.setSelectedItem( scheduledAreaItem);
		}
		stripLookInCombo.setEnabled( !sheetMode);
		moveStripsCheck.setEnabled( !sheetMode);
		// Position and area are editable only in stripboard mode with Move Strips To checked, and
		// the area additionally needs a position other than After User Selection.
		positionCombo.setEnabled( !sheetMode && moveStrips);
		stripAreaCombo.setEnabled( stripboardEnabled && (!sheetMode && moveStrips));

		addButton.setEnabled( true);
		// Find needs at least one criterion row; Find All also requires stripboard mode.
		findButton.setEnabled( rowCount > 0);
		findAllButton.setEnabled( !sheetMode && rowCount > 0);
		findNextButton.setEnabled( hasMatches && findModel.canFindNext());
		findPrevButton.setEnabled( hasMatches && findModel.canFindPrevious());

		// initStyles starts a new styled document each time, so the sentence is rebuilt from
		// scratch rather than appended to the old text.
		StyledDocument doc = sentenceView.initStyles();
		if (rowCount > 0) {
			sentenceView.appendCriteria( doc, ((AdvanceFindModel)table.getModel()).getCriteria(), sheetMode, stripsWord);
			if (sheetMode) {
				sentenceView.appendDisplaySheets( doc, (String) displayOrderCombo.getSelectedItem());
			}
			else if (moveStrips) {
				sentenceView.appendMoveStrips( doc, stripsWord, (String) positionCombo.getSelectedItem(), (String) stripAreaCombo.getSelectedItem());
			}
		}

		if (hasMatches) {
			// Cursor and last index are 0-based and shown 1-based: cursor 2 and last index 9
			// display as 3 and 10 with the "Sheet " or "Strip " prefix.
			statusLabel.setCountText( (sheetMode) ? "Sheet " : "Strip ", findModel.getCursorIndex() + 1, findModel.getLastIndex() + 1);
		} else {
			// A null prefix with -1 counts clears the counter when there are no matches.
			statusLabel.setCountText( null, -1, -1);
		}

		lookInCombo.setEnabled( true);
		table.setEnabled( true);
		// Called at the end of every refresh, after all of this panel's controls have been
		// updated.
		ScheduleTasks.applyMainStates();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		refreshView();
	}
	
	/**
	 * Returns null if getting the column model throws the caught exception.
	 */
	public TableColumnModel getColumnModel() {
		try {
			return table.getColumnModel();
		}
		catch(StripDesignFunctionException sdx) {
		}
		return null;
	}

	/**
	 * Toggling Move Strips To only needs a refresh, which enables or disables the position and
	 * area combos and adds or drops the move clause of the sentence.
	 */
	class MoveStripsListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				refreshView();
			}
			catch(StripDesignFunctionException sdx) {
			}
		}
	}

	/**
	 * Keeps the area combo consistent with the new position before refreshing, so the area is
	 * already blank or Scheduled Area when refreshView reads it.
	 */
	class PositionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (afterUserSelectionItem.equals( positionCombo.getSelectedItem())) {
				stripAreaCombo.setSelectedItem( "");
			} else {
				String itemText = (String) stripAreaCombo.getSelectedItem();
				if (Utility.isEmpty( itemText))
					stripAreaCombo.setSelectedItem( scheduledAreaItem);
			}
			runRefreshView( FindSelectPanel.this);
		}
	}

	class StripAreaListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				refreshView();
			}
			catch(StripDesignFunctionException sdx) {
			}
		}
	}
	
	/**
	 * Anything other than the exact "Stripboard" item, including a null selection or a missing
	 * combo, leaves the panel in sheet mode. The scope is re-applied before the refresh so the
	 * area code matches the new mode.
	 */
	class LookInListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				String lookInItem = (null == lookInCombo) ? "Sheets" : (String) lookInCombo.getSelectedItem();
				setSheetMode( FindSelectPanel.this, true);
				if ((null != lookInItem) && (lookInItem.equals( "Stripboard"))) {
					setSheetMode( FindSelectPanel.this, false);
				}
				applySearchScope();			
				refreshView();
			}
			catch(StripDesignFunctionException sdx) {
			}
		}
	}
	
	/**
	 * Picks the noun for the sentence from the area: Scheduled Area gives " scheduled strips ",
	 * Unscheduled Area gives " unscheduled strips ", and All or an empty selection keeps " strips
	 * ". The scope and view are then updated.
	 */
	class StripLookInListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			setStripsWord( FindSelectPanel.this, " strips ");
			String stripLookIn = (null == stripLookInCombo) ? null : (String) stripLookInCombo.getSelectedItem();
			if (!Utility.isEmpty( stripLookIn)) {
				if (scheduledAreaItem.equals( stripLookIn)) {
					setStripsWord( FindSelectPanel.this, " scheduled strips ");
				}
				else if (unscheduledAreaItem.equals( stripLookIn)) {
					setStripsWord( FindSelectPanel.this, " unscheduled strips ");
				}
			}
			applySearchScope();			
			refreshView();
		}
	}

	/**
	 * The static run helpers let the anonymous listeners and outside callers invoke the panel's
	 * private operations on a given instance.
	 */
	public static void runAddCriterion( FindSelectPanel panel) {
		panel.addCriterion();
	}

	public static void runRemoveSelectedRow( FindSelectPanel panel) {
		panel.removeSelectedRow();
	}

	public static void runPerformFind( FindSelectPanel panel) {
		panel.performFind();
	}

	public static void runPerformFindAll( FindSelectPanel panel) {
		panel.performFindAll();
	}

	/**
	 * Returns the window passed to the constructor, which the Close button asks to close.
	 */
	public static FindSelectFrame getOwner( FindSelectPanel panel) {
		return panel.owner;
	}

	/**
	 * Returns the value that was stored, or null if the caught exception occurs; the sentence
	 * shows the new word only after the next refreshView.
	 */
	public static String setStripsWord( FindSelectPanel panel, String value) {
		try {
			panel.stripsWord = value;
			return  value;
		}
		catch( StripDesignFunctionException sdx) {
		}
		return null;
	}

	public static javax.swing.JComboBox getStripLookInCombo( FindSelectPanel panel) {
		return panel.stripLookInCombo;
	}

	public static void runApplySearchScope( FindSelectPanel panel) {
		panel.applySearchScope();
	}

	public static void runRefreshView( FindSelectPanel panel) {
		panel.refreshView();
	}

	public static javax.swing.JComboBox getLookInCombo( FindSelectPanel panel) {
		return panel.lookInCombo;
	}

	/**
	 * Returns the stored value; the FindManager direction follows only when refreshView runs next.
	 */
	public static boolean setSheetMode( FindSelectPanel panel, boolean value) {
		try {
			panel.sheetMode = value;
			return  value;
		}
		catch( StripDesignFunctionException sdx) {
		}
		return false;
	}

	/**
	 * Exposes the position combo whose choice moveStrips reads; selecting an item fires
	 * PositionListener.
	 */
	public static javax.swing.JComboBox getPositionCombo( FindSelectPanel panel) {
		return panel.positionCombo;
	}

	public static javax.swing.JComboBox getStripAreaCombo( FindSelectPanel panel) {
		return panel.stripAreaCombo;
	}

}
