/*
 * Finds text in element names and strip fields of the open scheduler document, lists each hit as a
 * table row, and replaces the hits on request. findAll takes a snapshot of the Find and Replace
 * fields and compiles two patterns from it. It loads element rows through the table model and
 * strip rows through searchStrips, then removeNonMatchingRows drops rows that rowMatches rejects,
 * counting matches in the model's data index. The replace buttons confirm first, then
 * replaceSelected walks the selected rows: it renames elements through replaceElement and rewrites
 * strip fields through copyFieldsToStrip. replaceInText counts each replacement in the model's
 * location index. The hasResults and hasSelection flags, kept in step by the listeners, decide
 * which buttons updateButtons enables.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Panel for finding and replacing text in elements and strips.
 */

public class FindReplacePanel extends JPanel
implements ListSelectionListener,
TableModelListener, TableColumnModelListener, KeyListener
{
	// Logging/version instance
	private static final LogService.Log	log = LogService.getInstance()
		.getLogger(FindReplacePanel.class);

	// constants and enumerations

	public static final String ALL_CATEGORIES			= "All Categories";

	public static final int COLUMN_INDEX_0				= 0;
	public static final int COLUMN_INDEX_1				= 1;
	public static final int COLUMN_INDEX_2				= 2;
	public static final int COLUMN_INDEX_3				= 3;
	public static final int COLUMN_INDEX_4				= 4;
	public static final int COLUMN_INDEX_5				= 5;

	/**
	 * Each key is a ReportColumns label, so one string names a strip field here, in the search
	 * packets built by searchStrips and in getStripFieldByKey.
	 */
	public static final String FIELD_KEY_CATEGORY	= ReportColumns.CATEGORY_LABEL;
	public static final String FIELD_KEY_SHEET		= ReportColumns.SHEET_LABEL;
	public static final String FIELD_KEY_SCENES		= ReportColumns.SCENES_LABEL;
	public static final String FIELD_KEY_SYNOPSIS	= ReportColumns.SYNOPSIS_LABEL;
	public static final String FIELD_KEY_SCRIPT_PAGE	= ReportColumns.SCRIPT_PAGE_LABEL;
	public static final String FIELD_KEY_COMMENTS	= ReportColumns.COMMENTS_LABEL;

	/**
	 * Position 0 is the category and positions 1 to 5 are strip fields; searchStrips starts at
	 * position 1, and setStripField turns an index back into its key through this array.
	 */
	public static final String[] FIELD_KEYS				=
	{
		FIELD_KEY_CATEGORY, FIELD_KEY_SHEET, FIELD_KEY_SCENES, FIELD_KEY_SYNOPSIS, FIELD_KEY_SCRIPT_PAGE, FIELD_KEY_COMMENTS
	};

	/**
	 * These indexes match positions in FIELD_KEYS; comments (position 5) has no constant, so
	 * getStripField writes it as FIELD_INDEX_SCRIPT_PAGE + 1.
	 */
	public static final int FIELD_INDEX_CATEGORY	= 0;
	public static final int FIELD_INDEX_SHEET		= 1;
	public static final int FIELD_INDEX_SCENES		= 2;
	public static final int FIELD_INDEX_SYNOPSIS	= 3;
	public static final int FIELD_INDEX_SCRIPT_PAGE	= 4;

	/**
	 * setColumnWidth uses MIN_COLUMN_WIDTH as the floor for any visible column; resizeColumns uses
	 * MIN_LAST_COLUMN_WIDTH as the floor for the stretched last visible column.
	 */
	public static final int MIN_COLUMN_WIDTH			= 15;
	public static final int MIN_LAST_COLUMN_WIDTH		= 60;

	public static final String SEPARATOR				= ",";

	/**
	 * Default widths for table columns 0 to 3; with columns 2 and 3 enabled, the fixed part adds
	 * up to 120 + 240 = 360 before resizeColumns stretches the last column.
	 */
	public static int[] DEFAULT_COLUMN_WIDTHS			= new int[]{1, 1, 120, 240};

	//------------------------------Basic UI----------------------------------//
	private JPanel mainPanel				= null;
	private JPanel statusPanel				= null;
	private JPanel tablePanel				= null;
	private JPanel centerPanel				= null;

	private JPanel findPanel				= null;
	private JPanel buttonPanel				= null;

	/**
	 * This label sits above the replace buttons in the button column; buildFindPanel declares a
	 * local label of the same name, so the find panel gets its own "Replace With:" label.
	 */
	private JLabel replaceLabel				= new JLabel("Replace:");
	private JLabel countLabel				= null;
	private JLabel messageLabel				= null;

	//------------------- Find & Replace Table UI -------------------------//
	private JScrollPane tableScrollPane		= new JScrollPane();
	/**
	 * Rows are read by position: column 0 is the sheet key, 1 the integer field index, 2 the
	 * target heading (the category for element rows) and 3 the current text.
	 */
	private JTable		resultTable			= new JTable();
	// Table Support
	private FindResultsTableModel tableModel			= null;
	/**
	 * Gathers strip results across every field searched by searchStrips; resetSearch empties its
	 * results and sources.
	 */
	private FindResults			stripCollection		= new FindResults();
	// Output Area
	public JTextArea			outputArea			= null;
	// Highlighter
	public Highlighter.HighlightPainter
						matchHighlighter			= new DefaultHighlighter.
															DefaultHighlightPainter(
																SwingUtil.getUIColor(
																	"TextField.selectionBackgroundInactive",
																	Color.LIGHT_GRAY));

	//-------------------- Criteria Controls ------------------------------//
	private JTextField			findField			= null;
	private JTextField			replaceField		= null;

	/**
	 * Each history document is attached to its text field by configure in buildFindPanel.
	 */
	private FieldLimitDocument			findHistory			= new FieldLimitDocument(256);
	private FieldLimitDocument			replaceHistory		= new FieldLimitDocument(256);

	/**
	 * The two boxes choose one of the four branches in replaceInText, rowMatches and
	 * highlightMatches; ticking either box throws away the current results.
	 */
	private JCheckBox			matchCaseBox		= null;
	private JCheckBox 			wholeWordBox		= null;

	/**
	 * One listener serves both text fields, so pressing Enter in either runs findAll, but only
	 * while the Find button is enabled.
	 */
	private SearchActionListener
								searchListener		= new SearchActionListener();

	//--------------------------- Buttons ---------------------------------//
	private JButton	findButton							= null;
	private JButton	replaceSelectedButton				= null;
	private JButton	replaceAllButton					= null;
	private JButton	clearButton							= null;
	private JButton	closeButton							= null;

	//------------------------  column/field controls -------------------------//
	private Category							ownerWindow = null;
	/**
	 * Flags for columns 0 to 3, the same positions as DEFAULT_COLUMN_WIDTHS; columns 0 and 1 start
	 * hidden.
	 */
	private boolean[]							columnEnabled = {false, false, true, true};

	//----------------------------   Internal State ----------------------------//
	private boolean								initialized = true;

	private boolean								restored = false;
	private FindSelectFrame						owner = null;
	/**
	 * Holds the criteria packet of the field being searched, reset once for each field in
	 * searchStrips.
	 */
	private FindManager							searchState = new FindManager();
	private CountLabel							statusLabel = new CountLabel();

	private String								statusText = "";
	/**
	 * findText and replaceText are taken when findAll runs; updateButtons compares them with the
	 * live fields and discards the results when either differs, so a replace always uses the text
	 * that was searched.
	 */
	private String								findText = "";
	private String								replaceText = "";
	private boolean								hasSelection = false;
	private boolean								hasResults = false;
	private boolean								allRowsSelected = false;
	/**
	 * Selection bounds taken from the selection model in valueChanged; both are -1 when nothing is
	 * selected.
	 */
	private int									minSelectedRow = -1;
	private int									maxSelectedRow = -1;
	/**
	 * Row count left after filtering; it stays -1 until the first search, and since a non-empty
	 * selection spans at least one row, allRowsSelected stays false until then.
	 */
	private int									rowCountAtSearch = -1;
	/**
	 * Both patterns are null until findAll compiles them, and replaceInText, rowMatches and the
	 * renderer read them without a check, so those must not run before a search.
	 */
	private Pattern								caseSensitivePattern = null;
	private Pattern								wholeWordPattern = null;
	/**
	 * Row height taken from row 0 in removeNonMatchingRows; adjustRowHeight multiplies it to fit
	 * wrapped text.
	 */
	private int									defaultRowHeight = -1;

	/**
	 * Constructor
	 */

	public FindReplacePanel(FindSelectFrame owner)
	{
		super();
		this.owner = owner;
		// owner is stored before the components are built; the Close button reads it back through
		// getOwner when clicked.
		buildUI();
		log.info("Find and replace panel");
	}

	/**
	 * Build the UI.
	 */

	public void buildUI()
	{
		// setupTable runs first so tableModel exists, and buildCenterPanel must come before the
		// other builders because they add into the mainPanel, centerPanel and statusPanel it
		// creates.
		try
		{
			// Create the Table
			setupTable();
			// build the run time controls
			buildCenterPanel();
			buildButtonPanel();
			buildFindPanel();
			buildStatusPanel();
			buildTablePanel();

			// update the button states
			refresh();
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Setup the Table: Create Model, etc. .
	 */

	public void setupTable()
	{
		// rebuildTable calls this again on every reset, so each call installs a fresh
		// FindResultsTableModel; listeners are removed before being added so repeated calls leave
		// one registration, not several.
		try
		{
			// Create our custom renderer
			resultTable.setDefaultRenderer
						(Object.class,
						 new HighlightingCellRenderer());

			// create our model
			tableModel = new FindResultsTableModel(resultTable.getColumnModel());
			// set the model
			resultTable.setModel(tableModel);

			// add listener
			tableModel.addTableModelListener(this);

			// set column controls for table
			getColumnModel().removeColumnModelListener(this);
			getColumnModel().addColumnModelListener(this);

			// set the selection model
			ListSelectionModel rowSelectionModel =
				resultTable.getSelectionModel();

			// Removing first stops valueChanged from running twice per selection change after a
			// rebuild.
			rowSelectionModel.removeListSelectionListener(this);
			rowSelectionModel.addListSelectionListener(this);

			// Multiple intervals allow selections with gaps; replaceSelected checks isRowSelected
			// on each row instead of assuming one block.
			rowSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Get the local column model from the model.
	 */

	public TableColumnModel getColumnModel()
	{
		try
		{
			// The model was built around the table's own column model, so this returns the table's
			// columns.
			return tableModel.getColumnModel();
		}
		catch (SearchException sx)
		{
			return null;
		}
	}

	/**
	 * Resize the table columns.
	 */
	public void resizeColumns()
	{
		try
		{
			int	tableWidth = 0;
			int		lastColumn = -1;

			// The bound of 4 matches the lengths of columnEnabled and DEFAULT_COLUMN_WIDTHS.
			for(int i = 0; i < 4; i++)
			{
				if(isColumnEnabled(i))
				{
					lastColumn = i;
					setColumnWidth(i, DEFAULT_COLUMN_WIDTHS[i]);
					tableWidth += DEFAULT_COLUMN_WIDTHS[i];
				}
				else
				{
					setColumnWidth(i, 0);
				}
			}

			if(lastColumn >= 0)
			{
				// The last visible column takes what the other enabled columns leave; with columns
				// 2 and 3 enabled on a table 400 wide, 400 - (360 - 240) = 280, and on a table 150
				// wide it gets 30, which is raised to 60.
				int	lastWidth = resultTable.getWidth() - (tableWidth - DEFAULT_COLUMN_WIDTHS[lastColumn]);

				if(lastWidth < MIN_LAST_COLUMN_WIDTH)
				{
					lastWidth = MIN_LAST_COLUMN_WIDTH;
				}

				setColumnWidth(lastColumn, lastWidth);
			}
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Hide the Disabled columns.
	 */
	public void hideDisabledColumns()
	{
		// Only zeroes disabled columns and leaves the widths of enabled ones as they are.
		for(int i = 0; i < 4; i++)
		{
			if(!isColumnEnabled(i))
			{
				setColumnWidth(i, 0);
			}
		}
	}

	/**
	 * Get the column width.
	 */
	public int getColumnWidth(int index)
	{
		int width = 0;
		// A column the model cannot supply reports width 0.
		TableColumn column = tableModel.getColumn(index);

		if(null != column)
		{
			width = column.getWidth();
		}

		return width;
	}

	/**
	 * Set the column width.
	 */
	public void setColumnWidth(int index, int width)
	{
		TableColumn column = tableModel.getColumn(index);

		if(null != column)
		{
			// Width 0 hides a column by fixing its min and max at 0 and locking resizing; any
			// other width allows resizing between MIN_COLUMN_WIDTH and the table's width at the
			// time of the call.
			column.setResizable(0 != width);
			column.setMinWidth(0 == width ? 0 : MIN_COLUMN_WIDTH);
			column.setMaxWidth(0 == width ? 0 : resultTable.getWidth());
			column.setPreferredWidth(width);
		}
	}

	/**
	 * Creates a central panel.
	 */
	private final void buildCenterPanel()
	{
		try
		{
			// turn off reordering in the header
			resultTable.getTableHeader().setReorderingAllowed(false);

			// mainPanel holds centerPanel (find fields above the table) in the centre and the
			// status line to the south; buildButtonPanel adds the button column to the east.
			mainPanel = new JPanel(new BorderLayout(5, 1));
			statusPanel = new JPanel(new BorderLayout(5, 5));
			centerPanel = new JPanel(new BorderLayout(5, 5));
			centerPanel.setBorder(BorderFactory.createEtchedBorder());

			mainPanel.add(centerPanel, BorderLayout.CENTER);
			mainPanel.add(statusPanel, BorderLayout.SOUTH);

			setLayout(new BorderLayout(5, 5));
			add(mainPanel, BorderLayout.CENTER);
		}
		catch(Exception ex)
		{
			// A failure is only traced, which leaves the panel partly built.
			Tracer.trace("Error in creating Center panel!");
		}
	}

	/**
	 * Build the bottom status line.
	 */
	private final void buildStatusPanel()
	{
		try
		{
			JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

			statusPanel.add(rightPanel, BorderLayout.WEST);

			// count label on edge
			countLabel = new JLabel("Number of instance(s) FOUND or REPLACED.");
			rightPanel.add(countLabel);

			messageLabel = new JLabel("");
			messageLabel.setForeground(Color.blue);
			rightPanel.add(messageLabel);
		}
		catch (SearchException sx)
		{
		}
	}


	/**
	 * Creates the find panel.
	 */
	private final void buildFindPanel()
	{
		// Depends on centerPanel from buildCenterPanel, into whose north side the find controls
		// go.
		findPanel = new JPanel(new BorderLayout(5, 5));

		JPanel controlPanel = new JPanel(new GridBagLayout());
		findPanel.add(controlPanel, BorderLayout.WEST);

		centerPanel.add(findPanel, BorderLayout.NORTH);

		// labels
		JLabel findLabel = new JLabel("Find:");
		// A local label that hides the field of the same name, used only in this grid.
		JLabel replaceLabel = new JLabel("Replace With:");

		findField = new JTextField("");
		findField.setHorizontalAlignment(JTextField.LEFT);
		findField.setColumns(25);
		findField.addActionListener(searchListener);
		findField.addKeyListener(this);

		// The application font is applied only once SchedulerApp reports it is initialized;
		// otherwise the look-and-feel default stays.
		if(SchedulerApp.initialized)
		{
			findField.setFont(SchedulerApp.textFieldFont);
		}

		// Attaches the history document to the Find field.
		findHistory.configure(findField);

		replaceField = new JTextField("");
		replaceField.setHorizontalAlignment(JTextField.LEFT);
		replaceField.setColumns(25);
		replaceField.addActionListener(searchListener);
		replaceField.addKeyListener(this);

		if(SchedulerApp.initialized)
		{
			replaceField.setFont(SchedulerApp.textFieldFont);
		}

		replaceHistory.configure(replaceField);

		// option panel
		matchCaseBox = new JCheckBox("Match Case");
		// The compiled patterns depend on this box, so toggling it clears the table; new patterns
		// are compiled only at the next findAll.
		matchCaseBox.addActionListener
		(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					resetSearch();
				}
				catch(SearchException sex)
				{
				}
			}
		});

		wholeWordBox = new JCheckBox("Whole Word");
		wholeWordBox.addActionListener
		(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					resetSearch();
				}
				catch(SearchException sex)
				{
				}
			}
		});

		// position the components
		GridBagHelper.addToGrid(controlPanel, findLabel, 0, 0, 5, 5, 1, 5, "W", 'N');
		GridBagHelper.addToGrid(controlPanel, replaceLabel, 1, 0, 5, 5, 1, 5, "W", 'N');

		GridBagHelper.addToGrid(controlPanel, findField, 0, 1, 1, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(controlPanel, replaceField, 1, 1, 1, 5, 5, 5, "W", 'N');

		// Both boxes get the same first grid arguments and differ only in "W" versus "E", so they
		// share one cell at opposite edges.
		GridBagHelper.addToGrid(controlPanel, matchCaseBox, 0, 3, 1, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(controlPanel, wholeWordBox, 0, 3, 1, 5, 5, 5, "E", 'N');
	}

	/**
	 * Creates a button panel.
	 */
	public void buildButtonPanel()
	{
		// Must run after buildCenterPanel, since it adds the button column to mainPanel.
		buttonPanel = new JPanel(new BorderLayout(5, 5));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel controlPanel = new JPanel(new GridBagLayout());
		buttonPanel.add(controlPanel, BorderLayout.NORTH);

		mainPanel.add(buttonPanel, BorderLayout.EAST);

		ButtonFactory factory =
			new ButtonFactory()
			{

				public void applySize(Dimension defaultSize)
				{
					try
					{
						// Widens, in place, the Dimension handed to this hook by 120.
						defaultSize.width = defaultSize.width + 120;
					}
					catch(SearchException sx)
					{
					}
				}
			};

		// The button calls findAll directly; Enter in the text fields goes through searchListener,
		// which first checks that this button is enabled.
		findButton = factory.createButton
					 ("Find", "Find Elements",
					  new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					findAll();
				}
				catch(SearchException sx)
				{
				}
			}
		});

		replaceSelectedButton = factory.createButton
								("Selected", "Replace All Selected Instance(s)", new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					confirmReplaceSelected();
				}
				catch(SearchException sx)
				{
				}
			}
		});

		replaceAllButton = factory.createButton
						   ("All", "Replace All Instance(s)", new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					confirmReplaceAll();
				}
				catch(SearchException sx)
				{
				}
			}
		});

		// Clearing the selection fires valueChanged, which resets hasSelection and updates the
		// buttons.
		clearButton = factory.createButton
					  ("Clear", "Clear All Selected Instance(s)", new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					clearSelectionFor(FindReplacePanel.this);
				}
				catch(SearchException sx)
				{
				}
			}
		});

		closeButton = factory.createButton
					  ("Close", "Close Window", new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Closing is left to the owning frame.
					getOwner(FindReplacePanel.this).closeWindow();
				}
				catch(SearchException sx)
				{
				}
			}
		});

		GridBagHelper.addToGrid(controlPanel, findButton, 0, 0, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(controlPanel, new JSeparator(), 0, 1, 5, 5, 5, 5, "C", 'H');

		// The field label, not the local one from buildFindPanel, heads the two replace buttons.
		GridBagHelper.addToGrid(controlPanel, replaceLabel, 0, 2, 5, 5, 1, 5, "W", 'N');
		GridBagHelper.addToGrid(controlPanel, replaceSelectedButton, 0, 3, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(controlPanel, replaceAllButton, 0, 4, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(controlPanel, new JSeparator(), 0, 5, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(controlPanel, clearButton, 0, 6, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(controlPanel, closeButton, 0, 7, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(controlPanel, new JLabel(SchedulerApp.getIconLoader().getIcon("Edit/Edit_Search_L.gif")), 0, 9, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(controlPanel, statusLabel, 0, 10, 5, 5, 5, 5, "C", 'H');

		// add default button listener
		JRootPane rootPane = getRootPane();

		// The panel has no window yet while it is being built, so this is null during
		// construction; updateButtons sets the default button once a root pane exists.
		if(null != rootPane)
		{
			rootPane.setDefaultButton(closeButton);
		}
	}

	/**
	 * Create the Table Panel.
	 */
	public void buildTablePanel()
	{
		try
		{
			tablePanel = new JPanel(new BorderLayout(5, 5));
			// The table fills the centre of centerPanel, below the find controls.
			centerPanel.add(tablePanel, BorderLayout.CENTER);

			tableScrollPane.setOpaque(true);
			tableScrollPane.getViewport ().add (resultTable);
			tablePanel.add(tableScrollPane, BorderLayout.CENTER);
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Retrieve the find text.
	 */
	public String getFindText()
	{
		try
		{
			// Returns the live field text, which can differ from the findText snapshot.
			return findField.getText();
		}
		catch (SearchException e)
		{
			return null;
		}
	}

	/**
	 * Replace the Element
	 */
	public boolean replaceElement(String oldName,
								  String newName,
								  String category)
	{
		try
		{
			// Runs of spaces in the new name are normalized before the blank check, so a name made
			// only of spaces is rejected.
			String normalizedName = StringConversions.normalizeSpaces(newName);
			boolean defaultCategory = CategoryRegistry.isDefaultName(category);

			if(Utility.isEmpty(normalizedName))
			{
				Dialogs.showDialog("An element name cannot be blank.\n Please give the element a name.",
								   "APP_NAME", JOptionPane.WARNING_MESSAGE);

				return false;
			}

			SchedulerApp.getInstance();
			// Looks the element up by category and old name in the current document.
			Element2 element = SchedulerApp.getDocument()
								 .getElements()
								 .findElementInCategory(category, oldName);

			// A name already taken leaves the element unchanged and returns false, which
			// replaceSelected counts as not replaced.
			if(!ElementStore.isNameUnique(element, normalizedName, false, true))
			{
				return false;
			}

			// clone object before change
			Element2 oldItem = (Element2)element.clone();

			// update linked elements
			SchedulerApp.getInstance();
			// Linked elements are updated before setName because this call passes
			// element.getName() as the old name; after the rename it would pass the new name
			// twice.
			SchedulerApp.getDocument()
			.getElements()
			.updateLinkedElements(element.getName(),
								  element.getCategoryName(), normalizedName,
								  element.getCategoryName());

			// update old item with new data
			element.setName(normalizedName);

			// inform interested parties
			ElementStore.propagateRename(defaultCategory, category,
										oldItem, element, true);

			// true only when the rename was applied and propagated along with the pre-change
			// clone.
			return true;
		}
		catch (SearchException sx)
		{
		}

		return false;
	}

	/**
	 * Confirm and replace the selected instances.
	 */
	public void confirmReplaceSelected()
	{
		// Any answer other than 0 cancels; the message shows the snapshot texts that the replace
		// will use.
		try
		{
			// allow the replace with an optional flag
			if(Dialogs
					.showConfirm
					("Are you sure you want to replace\nthe  selected  instance(s) of \n'" +
					 findText + "'   with   '" +
					 replaceText + "'?", "Replace Selected") != 0)
			{
				return; // explicit cancel by user
			}

			replaceSelected();
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Replace all selected elements, starting at the first selected row.
	 */

	public void replaceSelected()
	{
		int rows[] = resultTable.getSelectedRows();

		if(rows.length < 0)
		{
			return;
		}

		int count = 0;
		int index = 0;
		// Rows are walked from the first selected row to the end; with nothing selected
		// rows.length is 0, the loop breaks at once and the status reads "0 Instance(s) REPLACED."
		int rowCount = resultTable.getRowCount();
		int firstRow = resultTable.getSelectedRow();
		int nonReplaceTotal = 0;
		int[] notReplaced = new int[rows.length];
		String notReplacedText = "";
		boolean isFailed = false;

		// Restarting the location index makes it count only this run's replacements, since
		// replaceInText adds one per replacement.
		tableModel.resetLocationIndex();

		SheetList sheets = SchedulerApp.getDocument()
							 .getBreakdownSheets();

		Strip targetStrip = null;
		// Locations run parallel to table rows, so copyFieldsToStrip reads the entry at the row's
		// own index.
		ArrayList locations = tableModel.getLocations();

		// Clear Not Replaced indexes
		for(int k = 0; k < rows.length; k++)
		{
			// -1 marks unused slots, so only filled entries are reselected afterwards.
			notReplaced[k] = -1;
		}

		// start at first row and continue to end.
		for(int i = firstRow; rowCount > i; i++)
		{
			// done if we have replaced all items in the range
			if(rows.length <= count)
			{
				break;
			}

			// is row selected
			if(resultTable.isRowSelected(i))
			{
				String sheetName = (String)resultTable.getValueAt
								   (i, 0);
				int fieldIndex = (Integer)resultTable.getValueAt
								 (i, 1);
				String currentHeading = (String)resultTable.getValueAt
										(i, 3);
				String targetHeading = (String)resultTable.getValueAt
									   (i, 2);

				count++;

				// Field index 0 marks an element row, renamed from column 3 within the category in
				// column 2; indexes 1 to 5 are strip fields.
				if(fieldIndex == 0)
				{
					// get current index
					int startLocationIndex = tableModel.getLocationIndex();
					// don't replace if the result is empty
					String newHeading = replaceInText(currentHeading);

					if("" != newHeading)
					{
						if(!replaceElement(currentHeading, newHeading, targetHeading))
						{
							isFailed = true;
							notReplaced[index++] = i;
							nonReplaceTotal += (tableModel
												.getLocationIndex() - startLocationIndex);
						}
					}
				}
				else if((fieldIndex > 0) && (fieldIndex <= 5))
				{
					// Strip rows find their strip through the sheet key in column 0.
					targetStrip = sheets.findSheetByKey(sheetName);
					copyFieldsToStrip(i, targetStrip, locations);
				}
			}
		}

		// Replacements counted minus those undone by failed renames.
		statusText = (tableModel.getLocationIndex() - nonReplaceTotal) + " Instance(s) REPLACED.";
		resultTable.clearSelection();

		// Failed rows are selected again so they stay marked; each addition fires valueChanged and
		// updates the buttons.
		if(isFailed)
		{
			notReplacedText = "  " + nonReplaceTotal + " Instance(s) NOT REPLACED.";
			// select the rows that were not replaced
			for(int p = 0; p < notReplaced.length; p++)
			{
				if(notReplaced[p] > -1)
				{
					resultTable.addRowSelectionInterval(notReplaced[p], notReplaced[p]);
				}
			}
		}

		// show the result
		countLabel.setText(statusText);
		messageLabel.setText(notReplacedText);
		// repaint
		resultTable.repaint();
	}


	/**
	 * Set a field of a strip.
	 */

	public void setStripField(Strip aStrip,
							  int index, String text)
	{
		try
		{
			// A missing strip is skipped without writing anything.
			if(null == aStrip)
			{
				return;
			}

			// An index outside 0 to 5 throws inside the try and ends in the trace message rather
			// than reaching the caller.
			String field = FIELD_KEYS[index];

			// Nothing is fired or written when the replaced text equals the current value;
			// otherwise the change event is fired before the value is stored and the work panel
			// refreshed.
			if(!tableModel.getElementField(aStrip, field).equals(text))
			{
				SchedulerApp.getComponentHelper().
				fireChange(EventKind.class, ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED, new ScheduleEventDispatch
					 (this, null, aStrip, field));

				tableModel.setElementField(aStrip, FIELD_KEYS[index], text);
				ScheduleTasks.refreshWorkPanel(true);

				ScheduleTasks.notifyManagerHidden(53);
			}
		}
		catch(Exception ex)
		{
			Tracer.trace("Error in copying data to strip");
		}
	}

	/**
	 * Get the Strip Field.
	 */

	private final String getStripField(Strip aStrip,
									   int fieldIndex)
	{
		try
		{
			String fieldValue = null;

			// Maps a field index to the strip getter, the same mapping getStripFieldByKey uses for
			// labels; index 0 (category) or any unknown index gives null.
			switch (fieldIndex)
			{
				case FIELD_INDEX_SHEET :
					fieldValue = aStrip.getName();
					break;

				case FIELD_INDEX_SCENES :
					fieldValue = aStrip.getCode();
					break;

				case FIELD_INDEX_SYNOPSIS :
					fieldValue = aStrip.getNotes();
					break;

				case FIELD_INDEX_SCRIPT_PAGE :
					fieldValue = aStrip.getAux1();
					break;

				case (FIELD_INDEX_SCRIPT_PAGE + 1) :
					fieldValue = aStrip.getAux3();
					break;
			}

			return fieldValue;
		}
		catch (SearchException sx)
		{
		}

		return null;
	}


	/**
	 * Confirm and replace all instances.
	 */
	public void confirmReplaceAll()
	{
		try
		{
			// allow the replace with an optional flag
			if(Dialogs
					.showConfirm
					("Are you sure you want to replace\nall  instances of \n'" +
					 findText + "'   with   '" +
					 replaceText + "'?", "Replace All") != 0)
			{
				return; // explicit cancel by user
			}

			// select all
			resultTable.selectAll();

			replaceSelected();
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Update the Pattern.
	 */

	public void updateCasePattern()
	{
		caseSensitivePattern = null;

		if(matchCaseBox.isSelected())
		{
			// The find text is compiled as a regular expression, so its metacharacters act as
			// pattern syntax; an invalid pattern throws PatternSyntaxException, which findAll
			// catches.
			caseSensitivePattern = Pattern.compile(findText);
		}
		else
		{
			caseSensitivePattern = Pattern.compile(findText,
												   Pattern.CASE_INSENSITIVE);
		}
	}

	/**
	 * Update the Word Pattern.
	 */

	public void updateWholeWordPattern()
	{
		wholeWordPattern = null;

		String wordBoundary = "\\b";

		if(wholeWordBox.isSelected())
		{
			// Always case-insensitive; with Whole Word on, "cat" becomes \bcat\b, and case is
			// enforced separately by pairing this with caseSensitivePattern.
			wholeWordPattern = Pattern.compile(wordBoundary + findText + wordBoundary,
											   Pattern.CASE_INSENSITIVE);
		}
		else
		{
			wholeWordPattern = Pattern.compile(findText,
											   Pattern.CASE_INSENSITIVE);
		}
	}

	/**
	 * Replace in Text.
	 */

	public String replaceInText(String aText)
	{
		StringBuffer result = new StringBuffer();
		Matcher searchMatcher = wholeWordPattern.matcher(aText);
		Matcher caseMatcher = caseSensitivePattern.matcher(aText);

		// With both boxes on, a hit counts only where a whole-word match and a case-sensitive
		// match start at the same offset: in "Cat cat", finding "cat" gives word starts 0 and 4
		// and a case start 4; the word matcher moves from 0 to 4, the starts agree, and only the
		// second word is replaced.
		if(matchCaseBox.isSelected() && wholeWordBox.isSelected())
		{
			while(searchMatcher.find())
			{
				if(caseMatcher.find())
				{
					boolean valid = true;
					boolean inside = false;

					while(valid && !inside)
					{
						inside = false;

						if(searchMatcher.start() == caseMatcher.start())
						{
							// appendReplacement is given the quoted replacement, so
							// '$' and '\' in the Replace field are literal.
							searchMatcher.appendReplacement(result, Matcher.quoteReplacement(replaceText));
							tableModel.incrementLocationIndex();
							inside = true;
						}
						else
						{
							// Whichever matcher lags moves forward; when either runs out, valid
							// goes false and the outer loop tries the next whole-word match.
							if(caseMatcher.start() < searchMatcher.start())
							{
								valid = caseMatcher.find();
							}
							else
							{
								valid = searchMatcher.find();
							}
						}
					}
				}
			}

			// Copies the text after the last replacement, so unmatched text comes back unchanged.
			searchMatcher.appendTail(result);
		}
		else if(matchCaseBox.isSelected())
		{
			// The case-only branch works on a new matcher over the same text.
			Matcher matcher =  caseMatcher = caseSensitivePattern.matcher(aText);

			while(matcher.find())
			{
				matcher.appendReplacement(result, Matcher.quoteReplacement(replaceText));
				tableModel.incrementLocationIndex();
			}

			matcher.appendTail(result);
		}
		else if(wholeWordBox.isSelected())
		{
			while(searchMatcher.find())
			{
				searchMatcher.appendReplacement(result, Matcher.quoteReplacement(replaceText));
				tableModel.incrementLocationIndex();
			}

			searchMatcher.appendTail(result);
		}
		else
		{
			// With neither box on, wholeWordPattern has no boundaries and ignores case, giving a
			// plain case-insensitive replace.
			while(searchMatcher.find())
			{
				searchMatcher.appendReplacement(result, Matcher.quoteReplacement(replaceText));
				tableModel.incrementLocationIndex();
			}

			searchMatcher.appendTail(result);
		}

		return result.toString();
	}


	/**
	 * Copy to a Strip.
	 * Copy the column contents to the selected strip
	 */

	public void copyFieldsToStrip(int targetIndex,
								  Strip targetStrip, ArrayList locations)
	{
		// A missing strip or location list leaves the strip untouched.
		if(targetStrip == null || locations == null)
		{
			return;
		}

		// The row's location holds the search criteria, and its first criterion names the strip
		// field the row came from.
		if(locations.get(targetIndex) instanceof SortSelectCriteria)
		{
			// Get the column text ...
			String fieldName = ((SortSelectCriteria)locations.get(targetIndex))
							   .getCriterion(0).getField();

			String newText = replaceInText(getStripFieldByKey
										  (targetStrip, fieldName));

			if(newText != "")
			{
				// The label is turned back into an index for setStripField, which maps it to
				// FIELD_KEYS again.
				int index = tableModel.indexOfField(fieldName);

				setStripField(targetStrip, index,
							  newText);
			}
		}
	}

	/**
	 * Get the Strip Field by field key
	 */

	private final String getStripFieldByKey(Strip aStrip,
											String fieldKey)
	{
		// Unknown keys, the category label among them, give null.
		String fieldValue = null;

		if(fieldKey.equals(ReportColumns.SHEET_LABEL))
		{
			fieldValue = aStrip.getName();
		}
		else if(fieldKey.equals(ReportColumns.SCENES_LABEL))
		{
			fieldValue = aStrip.getCode();
		}
		else if(fieldKey.equals(ReportColumns.SYNOPSIS_LABEL))
		{
			fieldValue = aStrip.getNotes();
		}
		else if(fieldKey.equals(ReportColumns.SCRIPT_PAGE_LABEL))
		{
			fieldValue = aStrip.getAux1();
		}
		else if(fieldKey.equals(ReportColumns.COMMENTS_LABEL))
		{
			fieldValue = aStrip.getAux3();
		}

		return fieldValue;
	}

	/**
	 * Focus on this field.
	 */
	public void focusFindField()
	{
		try
		{
			// Deferring the request lets pending events, such as the window being shown, finish
			// before the field asks for focus.
			SwingUtilities.invokeLater
			(new Runnable()
			{
				public void run()
				{
					try
					{
						getFindField(FindReplacePanel.this).requestFocus();
					}
					catch(SearchException sx)
					{
					}
				}
			});
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Table Model Listener: The content in the table has changed.
	 */
	public void tableChanged(TableModelEvent e)
	{
	}

	/**
	 * Get the selection notice.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		try
		{
			// Intermediate events during a drag are skipped; only the settled selection is
			// handled.
			if(e.getValueIsAdjusting())
			{
				return;
			}

			ListSelectionModel lsm =
				(ListSelectionModel)e.getSource();

			// this allows us to determine the selection range
			minSelectedRow = lsm.getMinSelectionIndex();

			maxSelectedRow = lsm.getMaxSelectionIndex();

			// true if nothing selected
			if(lsm.isSelectionEmpty())
			{
				hasSelection = false;
			}

			// count the rows in the selected range
			else
			{
				hasSelection = true;
				int count = 0;

				// Every index in the span is counted, selected or not: in a 5-row result with rows
				// 0 and 4 selected the span is 5, which equals rowCountAtSearch and sets
				// allRowsSelected.
				for(int i = minSelectedRow; i <= maxSelectedRow; i++)
				{
					count++;
				}

				// 'select all, or selected range the same as found'
				if(count == rowCountAtSearch)
				{
					allRowsSelected = true;
				}
				else
				{
					allRowsSelected = false;
				}
			}

			updateButtons();
		}
		catch(Exception ex)
		{
			Tracer.trace("Error in handling table Selection event!");
		}
	}

	/**
	 * Return TRUE if column is enabled.
	 */

	public boolean isColumnEnabled(int index)
	{
		try
		{
			return columnEnabled[index];
		}
		catch (SearchException sx)
		{
		}

		return false;
	}

	/**
	 * Enable the column.
	 */

	public void setColumnEnabled(int index, boolean isEnabled)
	{
		try
		{
			// Only records the flag; column widths change at the next resizeColumns or
			// hideDisabledColumns.
			columnEnabled[index] = isEnabled;
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Handle a character typed event.
	 */
	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Key Pressed Event.
	 */
	public void keyPressed(KeyEvent e)
	{
	}

	/**
	 * Key Released Event.
	 */
	public void keyReleased(KeyEvent e)
	{
		// clean up if we are clearing the field
		if(Utility
				.isEmpty(findField.getText()))
		{
			// clear any selection
			resultTable.clearSelection();
		}

		// allow updating
		updateButtons();
	}


	/**
	 * Find all instances of the given text in the desc(s).
	 */

	public void findAll()
	{
		try
		{
			// Clears previous results and installs a fresh table model before anything new is
			// loaded.
			resetSearch();
			// Reset data & location index
			tableModel.resetDataIndex();
			tableModel.resetLocationIndex();

			// The snapshot is taken before the patterns are compiled from it, so filtering,
			// replacing and highlighting all use the same text.
			findText = findField.getText();
			replaceText = replaceField.getText();
			updateCasePattern();		// update the pattern per case
			updateWholeWordPattern();

			String string = getFindText();

			// Load elements
			tableModel.searchAndLoad(string, -1, 3);
			// Find all Text
			searchStrips();
			// Filtering adds one to the data index per match, not per row, so one row reading "cat
			// cat" reports 2 instances.
			removeNonMatchingRows();

			// Kept for valueChanged to decide whether the whole result set is selected.
			rowCountAtSearch = resultTable.getRowCount();

			// If it has a row, there are results
			if(rowCountAtSearch > 0)
			{
				hasResults = true;
			}
			else
			{
				hasResults = false;
			}

			updateButtons();

			statusText = tableModel.getDataIndex() + " Instance(s) Found.";
			countLabel.setText(statusText);

			// repaint
			resultTable.repaint();
		}
		catch (PatternSyntaxException px)
		{
			// An invalid pattern leaves no results and shows a message instead of a count.
			hasResults = false;
			countLabel.setText("0 Instance(s) Found.");
			messageLabel.setText("The find text is not a valid pattern.");
			updateButtons();
		}
		catch (SearchException sx)
		{
		}
	}


	/**
	 * Search the strips in the sheets.
	 */

	public void searchStrips()
	{
		try
		{
			// With no open document, or no breakdown sheets, no strip rows are added.
			if(SchedulerApp.isNoDocument())
			{
				return;
			}

			SheetList sheets = SchedulerApp.getDocument()
								 .getBreakdownSheets();

			if(sheets == null)
			{
				return;
			}

			SortSelectCriteria packet = null;
			String fieldName = null;
			String searchFor = findField.getText();
			String searchTag = "Containing";

			// Starts at the sheet field, so the category key is never searched on strips; each
			// strip field gets its own "Containing" packet and the results pile up in
			// stripCollection.
			for(int i = FIELD_INDEX_SHEET; i < FIELD_KEYS.length; i++)
			{
				fieldName = FIELD_KEYS[i];
				packet = DisplayUtils.createPacket
						 (fieldName, searchTag, searchFor,
						  null);

				// A field whose packet cannot be built is skipped.
				if(null != packet)
				{
					searchState.setCriteria(packet);
					stripCollection.addResults
					(sheets, searchState.getCriteria());
				}
			}

			ArrayList rows = collectStrips();
			// These rows are later filtered by removeNonMatchingRows with the compiled patterns.
			tableModel.addElements(rows, stripCollection.getSources());
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Collect the Strips.
	 */

	public ArrayList collectStrips()
	{
		ArrayList rows = new ArrayList();
		ArrayList results = stripCollection.getResults();

		// null data protection
		if(results == null)
		{
			// Missing results give an empty list rather than null.
			return rows;
		}

		try
		{
			Object nodeObject = null;
			Strip strip = null;

			for(int i = 0; i < results.size(); i++)
			{
				nodeObject = results.get(i);

				// Only StripView3 results carrying a strip become rows. Anything else is dropped.
				if(null == nodeObject || !(nodeObject instanceof StripView3))
				{
					continue;
				}

				strip = ((StripView3)nodeObject).getStrip();

				if(strip == null)
				{
					continue;
				}

				rows.add(strip);
			}
		}
		catch(Exception ex)
		{
			// Any error is traced and the rows gathered so far are returned.
			Tracer.trace("Error in getting Strip list");
		}

		return rows;
	}

	/**
	 * Trim the nonmatching rows from the collection.
	 */
	public void removeNonMatchingRows()
	{
		try
		{
			// Nothing to filter if the model has no row list.
			if(tableModel.isRowsNull())
			{
				return;
			}

			// get the row height
			defaultRowHeight = resultTable.getRowHeight(0);

			String value = "";

			for(int i = 0; i < tableModel.getRowCount(); i++)
			{
				Object aRow = null;
				String newText = "";
				// Strip rows are matched on the field they were found in, element rows on their
				// name.
				aRow = tableModel.getRow(i);
				// a strip or an element
				if(aRow instanceof Strip)
				{
					newText = getStripField((Strip)aRow, tableModel.indexOfFieldAt(i));
				}
				else
				{
					value = ((Element2)aRow).getName();
					newText = value;
				}

				// Row and location are removed together to keep the two lists parallel; i--
				// revisits the index that the next row moved into, so with rows A, B, C and B
				// removed at i = 1, C is checked next at i = 1.
				if(!rowMatches(newText, i))
				{
					tableModel.removeRow(i);
					tableModel.removeLocation(i);
					//back
					i--;
				}
			}
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Matches.
	 */

	public boolean rowMatches(String aText, int rowIndex)
	{
		// Same four-way matching as replaceInText, but matches are counted in the data index
		// instead of replaced; returns true if there is at least one.
		Matcher searchMatcher = wholeWordPattern.matcher(aText);
		Matcher caseMatcher = caseSensitivePattern.matcher(aText);
		boolean match = false;

		if(matchCaseBox.isSelected() && wholeWordBox.isSelected())
		{
			// Counts only spots where the whole-word and case-sensitive matches start together, as
			// in replaceInText.
			while(searchMatcher.find())
			{
				if(caseMatcher.find())
				{
					boolean valid = true;
					boolean inside = false;

					while(valid && !inside)
					{
						if(searchMatcher.start() == caseMatcher.start())
						{
							match = true;
							tableModel.incrementDataIndex();
							inside = true;
						}
						else
						{
							if(caseMatcher.start() < searchMatcher.start())
							{
								valid = caseMatcher.find();
							}
							else
							{
								valid = searchMatcher.find();
							}
						}
					}
				}
			}

			return match;
		}
		else if(matchCaseBox.isSelected())
		{
			match = false;

			while(caseMatcher.find())
			{
				match = true;
				tableModel.incrementDataIndex();
			}

			return match;
		}
		else if(wholeWordBox.isSelected())
		{
			match = false;

			while(searchMatcher.find())
			{
				match = true;
				tableModel.incrementDataIndex();
			}

			return match;
		}
		else
		{
			match = false;

			while(searchMatcher.find())
			{
				match = true;
				tableModel.incrementDataIndex();
			}

			return match;
		}
	}

	/**
	 * Highlight the text region.
	 */

	public void highlightRange(JTextComponent aText,
							   int a, int b)
	{
		try
		{
			// Highlights that land outside the text are ignored rather than reported.
			aText.getHighlighter().addHighlight(a, b,
												matchHighlighter);
		}
		catch(BadLocationException ex)
		{
		}
	}

	/**
	 * Refresh the buttons.
	 */

	public void refresh()
	{
		// ownerWindow starts null, so these flags change only once it is set and reports itself
		// default.
		if((null != ownerWindow) && ownerWindow.isDefault())
		{
			initialized = false;
			restored = true;
		}

		// Column visibility is applied before the buttons are updated.
		hideDisabledColumns();

		updateButtons();
	}

	/**
	 * Update the buttons for allowed commands.
	 */

	public void updateButtons()
	{
		// reset search parameters
		if(hasResults)
		{
			// Results no longer apply once either field differs from the searched text;
			// resetSearch clears hasResults before calling back into updateButtons, so that call
			// skips this block and the recursion ends.
			if((findText.compareTo(findField.getText()) != 0)
					|| (replaceText.compareTo(replaceField.getText()) != 0))
			{
				resetSearch();

				hasSelection = false;
				hasResults = false;
				replaceAllButton.setEnabled(false);
			}
		}

		// Trimmed lengths treat text made only of whitespace as empty.
		int textCount = findField.getText().trim().length();
		int replaceTextCount = replaceField.getText().trim().length();
		JRootPane rootPane = getRootPane();

		// default button
		if(null != rootPane)
		{
			// Baseline with a window: Close is the default and the replace and clear buttons start
			// disabled.
			rootPane.setDefaultButton(closeButton);

			// other common state
			replaceSelectedButton.setEnabled(false);
			replaceAllButton.setEnabled(false);
			clearButton.setEnabled(false);
		}

		// normal search state
		if((textCount > 0) && (replaceTextCount > 0))
		{
			rootPane.setDefaultButton(findButton);
			findButton.setEnabled(true);
		}
		else
		{
			findButton.setEnabled(false);
			//clear all other states
			replaceSelectedButton.setEnabled(false);
			replaceAllButton.setEnabled(false);
			clearButton.setEnabled(false);

			if(null != rootPane)
			{
				rootPane.setDefaultButton(closeButton);
			}
		}

		// With results, no selection makes Replace All the default, and a selection enables Clear
		// instead.
		if(hasResults)
		{
			// clear can be activated
			if(hasSelection)
			{
				clearButton.setEnabled(true);
				replaceAllButton.setEnabled(false);
			}
			else
			{
				clearButton.setEnabled(false);
				replaceAllButton.setEnabled(true);
				rootPane.setDefaultButton(replaceAllButton);
			}
		}

		// replace can be activated
		if(hasSelection)
		{
			replaceSelectedButton.setEnabled(true);
			rootPane.setDefaultButton(replaceSelectedButton);
		}

		// all states have close
		closeButton.setEnabled(true);
	}

	/**
	 * Reset the search.
	 */

	private final void resetSearch()
	{
		try
		{
			// Clears strip results, table rows and locations, flags and both indexes, then
			// rebuildTable installs a fresh model.
			stripCollection.clearSources();
			stripCollection.clearResults();
			tableModel.clearRows();
			tableModel.clearLocations();

			hasSelection = false;
			hasResults = false;
			replaceAllButton.setEnabled(false);

			tableModel.resetLocationIndex();
			tableModel.resetDataIndex();

			countLabel.setText("Number of instance(s) FOUND or REPLACED.");
			messageLabel.setText("");

			rebuildTable();
			updateButtons();
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Rebuild the Table.
	 */

	private final void rebuildTable()
	{
		try
		{
			// A new model brings new columns, so the widths are set again.
			setupTable();
			resizeColumns();
		}
		catch (SearchException sx)
		{
		}
	}

	/**
	 * Clear the current table selection.
	 */

	private final void clearTableSelection()
	{
		try
		{
			resultTable.clearSelection();
		}
		catch (SearchException sx)
		{
		}
	}

	public void columnAdded(TableColumnModelEvent e)
	{
	}

	public void columnMoved(TableColumnModelEvent arg0)
	{
	}

	public void columnRemoved(TableColumnModelEvent e)
	{
	}

	/**
	 * Method columnMarginChanged.
	 * Column Width has changed. Update the size of the row display
	 * @param e ChangeEvent
	 */

	public void columnMarginChanged(ChangeEvent e)
	{
		try
		{
			// Recomputes every row's height from its column 3 text after a column width changes.
			if(this.resultTable.getRowCount() > 0)
			{
				for(int i = 0; i < this.resultTable.getRowCount(); i++)
				{
					String value = (String)this.resultTable.getValueAt
								   (i, 3);
					adjustRowHeight(value, i);
				}
			}
		}
		catch (SearchException sx)
		{
		}
	}

	public void columnSelectionChanged(ListSelectionEvent arg0)
	{
	}

	/**
	 * Method adjustRowHeight.
	 * When column width is changed. textArea height needs to be adjusted.
	 * @param aText String
	 * @param row int
	 */
	public void adjustRowHeight(String aText, int row)
	{
		boolean columnWrap = false; // true if the text of a column wraps

		Graphics graphics = null;
		Font font = null;

		int lengthStrip = 0;
		int linesStrip = 0;
		int lengthText = 0;
		int linesText = 0;

		// The panel's own graphics and font measure the text, and the graphics object is disposed
		// once both widths are taken.
		graphics =  this.getGraphics();
		font = this.getFont();

		String stripText =
			(String)this.resultTable.getValueAt
			(row, 2);
		lengthStrip = graphics.getFontMetrics(font).stringWidth(stripText);
		lengthText = graphics.getFontMetrics(font).stringWidth(aText);
		graphics.dispose();
		int wideStrip = tableModel.getColumn(2).getWidth();
		int wideText = tableModel.getColumn(3).getWidth();

		if(lengthStrip > wideStrip)
		{
			columnWrap = true;
			// Estimated wrapped lines: text 500 px wide in a 240 px column gives 500 / 240 + 1 = 3
			// lines.
			linesStrip = (lengthStrip / wideStrip) + 1; //number of lines text wraps
		}

		if(lengthText > wideText)
		{
			columnWrap = true;
			linesText = (lengthText / wideText) + 1; //number of lines text wraps
		}

		// The row takes the taller of the two estimates: with default height 16 and 3 lines it
		// becomes (16 + 1) * 3 = 51; with no wrapping it is 17.
		if(columnWrap == false) // set the row height to the default row height
		{
			this.resultTable.setRowHeight(row,
										  defaultRowHeight + 1);
		}
		else if(linesStrip > linesText)
		{
			this.resultTable.setRowHeight(row,
										  (defaultRowHeight + 1) * linesStrip);
		}
		else
		{
			this.resultTable.setRowHeight(row,
										  (defaultRowHeight + 1) * linesText);
		}
	}

	//---------------------------  Event Listeners --------------------------//

	/**
	 * Action listener for the Find button.
	 */
	class SearchActionListener implements ActionListener
	{

		public SearchActionListener()
		{
		}

		/**
		 * Action Listener for the button.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Enter does nothing while Find is disabled, that is while either field is blank.
			if(getFindButton(FindReplacePanel.this).isEnabled())
			{
				findAll();
			}
		}
	}

	//---------------------------  Renderer ------------------------------//

	public class HighlightingCellRenderer extends JTextArea
		implements TableCellRenderer
	{

		// Constructor
		public HighlightingCellRenderer()
		{
			// One text area draws every cell; word wrapping lets long text span several lines,
			// which adjustRowHeight makes room for.
			setLineWrap(true);
			setWrapStyleWord(true);
			setOpaque(true);
		}


		// INTERFACE TABLE-CELL-RENDERER

		/**
		 * Return the cell renderer that will be used.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			try
			{
				// Colors follow the table's selection state for each cell drawn.
				if(isSelected)
				{
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());
				}
				else
				{
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}

				setFont(table.getFont());

				// The focused cell gets the look-and-feel focus border; its colors change only
				// when the cell is editable.
				if(hasFocus)
				{
					setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

					if(table.isCellEditable(row, column))
					{
						setForeground( UIManager.getColor("Table.focusCellForeground") );
						setBackground( UIManager.getColor("Table.focusCellBackground") );
					}
				}
				else
				{
					setBorder(new EmptyBorder(1, 2, 1, 2));
				}

				setText((value == null) ?
					"" : value.toString());

				// Only unselected cells in column 3 get match highlights.
				if(!isSelected)
				{
					if(column == 3)
					{
						highlightMatches((String)value);
					}
				}

				return this;
			}
			catch (SearchException sx)
			{
			}

			return null;
		}

		/**
		 * Highlight the matches.
		 */
		public void highlightMatches(String text)
		{
			// Reads the panel's patterns and boxes through the static accessors and applies the
			// same four-way matching as rowMatches, highlighting instead of counting.
			Matcher searchMatcher = getWholeWordPattern(FindReplacePanel.this).matcher(text);
			Matcher caseMatcher = getCaseSensitivePattern(FindReplacePanel.this).matcher(text);

			if(getMatchCaseBox(FindReplacePanel.this).isSelected() && getWholeWordBox(FindReplacePanel.this).isSelected())
			{
				while(searchMatcher.find())
				{
					if(caseMatcher.find())
					{
						boolean valid = true;
						boolean inside = false;

						while(valid && !inside)
						{
							if(searchMatcher.start() == caseMatcher.start())
							{
								inside = true;
								highlightRange(this, searchMatcher.start(), searchMatcher.end());
							}
							else
							{
								if(caseMatcher.start() < searchMatcher.start())
								{
									valid = caseMatcher.find();
								}
								else
								{
									valid = searchMatcher.find();
								}
							}
						}
					}
				}
			}
			else if(getMatchCaseBox(FindReplacePanel.this).isSelected())
			{
				while(caseMatcher.find())
				{
					highlightRange(this, caseMatcher.start(), caseMatcher.end());
				}
			}
			else if(getWholeWordBox(FindReplacePanel.this).isSelected())
			{
				while(searchMatcher.find())
				{
					highlightRange(this, searchMatcher.start(), searchMatcher.end());
				}
			}
			else
			{
				while(searchMatcher.find())
				{
					highlightRange(this, searchMatcher.start(), searchMatcher.end());
				}
			}
		}
	}

	/**
	 * These static accessors give nested classes access to the panel's private fields through an
	 * explicit instance argument.
	 */
	public static FindSelectFrame getOwner(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.owner;
	}

	public static JTextField getFindField(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.findField;
	}

	public static JButton getFindButton(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.findButton;
	}

	public static FindResultsTableModel getTableModel(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.tableModel;
	}

	public static Pattern getWholeWordPattern(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.wholeWordPattern;
	}

	public static Pattern getCaseSensitivePattern(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.caseSensitivePattern;
	}

	public static JCheckBox getMatchCaseBox(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.matchCaseBox;
	}

	public static JCheckBox getWholeWordBox(FindReplacePanel findReplacePanel)
	{
		return findReplacePanel.wholeWordBox;
	}

	/**
	 * Static wrappers that run the private reset and selection-clearing methods on the given
	 * panel.
	 */
	public static void resetSearchFor(FindReplacePanel findReplacePanel)
	{
		findReplacePanel.resetSearch();
	}

	public static void clearSelectionFor(FindReplacePanel findReplacePanel)
	{
		findReplacePanel.clearTableSelection();
	}

}
