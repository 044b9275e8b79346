/*
 * Presents a find form (field, condition, value, category and look-in choices) above a table of
 * elements, and drives two kinds of search from it. The table is filtered through SimpleFindModel
 * by runSearch, FieldListener and CategoryListener. The Find buttons step through matches held by
 * a FindManager, whose direction, cursor and match state refreshButtons reads to enable buttons
 * and fill the count label. The search text may carry a "category:" prefix, which getBoardFilter
 * and getSearchText split apart. selectedCategory, allowEdit, hideBoardIds, columnVisible and
 * lastFieldName are shared by the layout, filtering and event handlers. Combo listeners are
 * detached while a combo is reloaded in code, so a rebuild does not re-run the user-change
 * handlers.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The simple "Find" tab of the find window (FindSelectFrame): one field, condition and value,
 * searched in the elements, sheets or scenes.
 */
public class SimpleFindPanel extends JPanel
	implements ListSelectionListener, TableModelListener, KeyListener, EventKind, ToolWindowListener, EditorCallback, ScheduleListener, BoardListener
{
	private static final LogService.Log	log = LogService.getInstance().getLogger(SimpleFindPanel.class);
	
	/**
	 * Sentinel category name checked in runSearch, buildCriteria, FieldListener and updateState;
	 * when it is selected, the board filter becomes null so the search runs across every category,
	 * and the category column is shown.
	 */
	public static final String		ALL_CATEGORIES = "All Categories";

	/**
	 * Column indexes into the table model, reused as gridx positions in createSearchPanel's
	 * GridBag layout; resizeColumns and columnVisible cover only indexes 0 to 3.
	 */
	public static final int			FIELD_COLUMN = 0;
	public static final int			CONDITION_COLUMN = 1;
	public static final int			VALUE_COLUMN = 2;
	public static final int			CATEGORY_COLUMN = 3;
	public static final int			ACTIONS_COLUMN = 4;

	/**
	 * MIN_COLUMN_WIDTH is the floor for any visible column; MIN_LAST_COLUMN_WIDTH is the floor for
	 * the last visible column, which resizeColumns stretches to fill the table.
	 */
	public static final int			MIN_COLUMN_WIDTH = 15;
	public static final int			MIN_LAST_COLUMN_WIDTH = 60;

	public static final String		LIST_SEPARATOR = ",";

	/**
	 * Preferred widths for columns 0 to 3; with four entries, the array covers exactly the indexes
	 * resizeColumns visits, since that loop stops before ACTIONS_COLUMN.
	 */
	public static final int 		COLUMN_WIDTHS[] = new int[] { 35, 70, 120, 240 };

	/**
	 * One shared instance is placed first in the category combo by loadCategories and compared by
	 * identity (==) in setSearchText, so that comparison only holds for this exact object.
	 */
	private static final Category	ALL_CATEGORIES_ITEM =
		new Category(SimpleFindPanel.ALL_CATEGORIES);

	private JPanel 					centerPanel = null;
	private JPanel 					southPanel = null;
	private JComboBox 				lookInCombo = null;
	/**
	 * Recomputed by refreshButtons from the look-in combo; true when "Sheets" is selected, which
	 * disables Find All and labels the count as sheets rather than strips.
	 */
	private boolean					sheetsMode = false;

	private JPanel 					tablePanel = null;
	private JPanel 					searchPanel = null;
	private JScrollPane 			tableScroll = new JScrollPane();
	private JTable 				elementTable = new JTable();
	private SimpleFindModel 		elementTableModel = null;

	private JPanel 					criteriaPanel = null;
	private JComboBox 				fieldCombo = null;
	private JComboBox 				conditionCombo = null;
	private JTextField 				searchField = null;
	/**
	 * Attached to searchField by configure in createSearchPanel.
	 */
	private FieldLimitDocument 				autoComplete = new FieldLimitDocument(256);
	private JComboBox 				categoryCombo = null;
	private JButton 				searchButton = null;

	/**
	 * The listener instances are kept in fields because removeActionListener only detaches the
	 * same object that was added, which the reload methods rely on.
	 */
	private FieldListener			fieldListener = new FieldListener();
	private NoOpListener			noOpListener = new NoOpListener();
	private CategoryListener			categoryListener = new CategoryListener();
	private FindListener			findListener = new FindListener();
	private RefreshListener       refreshListener = new RefreshListener();

	private JPanel					actionPanel = null;
	private JButton 				findButton = null;
	private JButton 				findAllButton = null;
	private JButton 				findNextButton = null;
	private JButton 				findPrevButton = null;
	private JButton 				closeButton = null;

	// selected category
	private Category				selectedCategory = null;

	// table column visibility
	private boolean[]             columnVisible = new boolean[] { true, true, true, true };

	// true to show field column
	private boolean				allowEdit = true;

	// true to hide board id column
	private boolean				hideBoardIds = false;

	/**
	 * Owner window, closed by the Close button and passed as the parent to the element editor in
	 * openSelectedElement.
	 */
	private FindSelectFrame			parentFrame = null;

	// search engine
	private FindManager			searchEngine = new FindManager();

	// name of field last selected
	private String				lastFieldName = null;


	/**
	 * Shows the one-based position of the FindManager cursor against its last index, or is cleared
	 * when there are no matches.
	 */
	private CountLabel statusLabel = new CountLabel();

	/**
	 * The UI must be built by initialize before addTableListeners, since the mouse listener is
	 * attached to the table that initialize places in the scroll pane.
	 */
	public SimpleFindPanel(FindSelectFrame parentFrame)
	{
		super();
		this.parentFrame = parentFrame;
		initialize();
		addTableListeners();
		log.info("Simple panel for find");
	}

	/**
	 * Returns false only when a SpareFindException escapes the build. The model is created before
	 * the panels, and updateState runs after every create method because it reads the category
	 * combo, look-in combo and buttons. The selection listener is registered last because
	 * valueChanged calls setSearchText and refreshButtons, which need all of those components.
	 */
	public boolean initialize()
	{
		boolean result = true;
		try
		{
			BreakdownSheetWindow pwv =
				(BreakdownSheetWindow)SchedulerApp.getPanel(51);

			// The field column starts visible only when the panel fetched from SchedulerApp exists
			// and is showing; the breakdown-sheet events toggle it later.
			allowEdit = null != pwv && pwv.isVisible();
			ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
			// With no schedule settings, board ids start hidden.
			hideBoardIds = null == settings || settings.isHideElementBoardIds();

			elementTableModel = new SimpleFindModel(elementTable.getColumnModel());
			elementTable.setModel(elementTableModel);
			elementTableModel.addTableModelListener(this);

			// Column 0 (FIELD_COLUMN) is drawn with BooleanCellRenderer.
			elementTableModel.getColumn(0).setCellRenderer(new BooleanCellRenderer());

			createPanels();
			createActionPanel();
			createSearchPanel();
			createLookInPanel();
			createTableArea();
			updateState();

			ListSelectionModel selectionModel = elementTable.getSelectionModel();
			selectionModel.addListSelectionListener(this);
			selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		catch (SpareFindException sfe)
		{
			result = false;
		}
		return result;
	}

	public void requestSearchFocus()
	{
		try
		{
			// Queued on the event dispatch thread so the focus request runs after the current
			// event, such as the field change in setField, has finished.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							SimpleFindPanel.getSearchField(SimpleFindPanel.this).requestFocus();
						}
						catch (SpareFindException sfe)
						{
						}
					}
				}
			);
		}
		catch (SpareFindException sfe)
		{
		}
	}


	/**
	 * Visible columns get their preferred width and hidden ones get zero; then the last visible
	 * column takes the leftover table width. Example: columns 0 to 2 visible and a 500 px table
	 * give 35+70+120=225, and column 2 becomes 500-(225-120)=395. With a 100 px table the result
	 * is 100-105=-5, which is raised to 60. If no column is visible, nothing is stretched.
	 */
	public void resizeColumns()
	{
		int totalWidth = 0;
		int lastColumn = -1;
		for (int i=0; i < ACTIONS_COLUMN; i++)
		{
			if (isColumnVisible(i))
			{
				lastColumn = i;
				setColumnWidth(i, COLUMN_WIDTHS[i]);
				totalWidth += COLUMN_WIDTHS[i];
			}
			else
			{
				setColumnWidth(i, 0);
			}
		}

		// last column gets all remaining space
		if (lastColumn >= 0)
		{
			// Subtracts only the other visible columns, because the last column's own preferred
			// width is being replaced.
			int remaining = elementTable.getWidth() - (totalWidth - COLUMN_WIDTHS[lastColumn]);
			if (remaining < MIN_LAST_COLUMN_WIDTH)
			{
				remaining = MIN_LAST_COLUMN_WIDTH;
			}

			setColumnWidth(lastColumn, remaining);
		}
	}


	public int getColumnWidth(int index)
	{
		// Returns 0 when the model has no column at that index.
		int width = 0;
		TableColumn column = elementTableModel.getColumn(index);
		if (null != column)
		{
			width = column.getWidth();
		}
		return width;
	}

	public void setColumnWidth(int index, int width)
	{
		try
		{
			TableColumn column = elementTableModel.getColumn(index);
			if (null != column)
			{
				// Width 0 hides a column by locking its minimum and maximum at 0 and disabling
				// resizing. Any other width allows resizing between MIN_COLUMN_WIDTH and the
				// table's current width.
				column.setResizable(0 != width);

				// hide column if width is zero
				column.setMinWidth(0 == width ? 0 : MIN_COLUMN_WIDTH);
				column.setMaxWidth(0 == width ? 0 : elementTable.getWidth());

				column.setPreferredWidth(width);
			}
		}
		catch (SpareFindException sfe)
		{
		}
	}

	private final void createPanels()
	{
		// Must run before the other create methods, which add into centerPanel, southPanel and
		// searchPanel. The criteria and table sit inside searchPanel at the centre, with the
		// look-in row below it.
		try
		{
			elementTable.getTableHeader().setReorderingAllowed(false);

			centerPanel = new JPanel(new BorderLayout(5, 1));
			southPanel = new JPanel(new BorderLayout(5, 5));
			searchPanel = new JPanel(new BorderLayout(5, 5));

			searchPanel.setBorder(BorderFactory.createEtchedBorder());

			centerPanel.add(searchPanel, BorderLayout.CENTER);
			centerPanel.add(southPanel, BorderLayout.SOUTH);

			setLayout(new BorderLayout(5, 5));
			add(centerPanel, BorderLayout.CENTER);

		}
		catch (Exception ex)
		{
			Tracer.trace("Error in creating Center panel!");
		}
	}

	private final void createLookInPanel()
	{
		// Goes at the west of the south panel; loadLookInItems fills the combo before it is shown.
		try
		{
			JPanel lookinPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
			southPanel.add(lookinPanel, BorderLayout.WEST);

			lookInCombo = new PopupComboBox();
			loadLookInItems();

			lookinPanel.add(new JLabel("Look in:"));
			lookinPanel.add(lookInCombo);
		}
		catch (SpareFindException sfe)
		{
		}
	}

	private final void createSearchPanel()
	{
		// Grid layout: row 0 holds the three labels, row 1 holds the field, condition and value
		// inputs, row 2 holds the category label, and row 3 holds the category combo under the
		// field column and the Search button under the value column.
		criteriaPanel = new JPanel(new BorderLayout(5, 5));

		JPanel topPanel = new JPanel(new GridBagLayout());
		criteriaPanel.add(topPanel, BorderLayout.WEST);

		searchPanel.add(criteriaPanel, BorderLayout.NORTH);

		JLabel fieldName = new JLabel("Field:");
		JLabel conditionName = new JLabel("Condition:");
		JLabel searchName = new JLabel("Value:");

		fieldCombo = new PopupComboBox();
		loadFieldItems();

		conditionCombo = new PopupComboBox();
		loadConditionItems();

		searchField = new JTextField("");
		searchField.setHorizontalAlignment(JTextField.LEFT);
		searchField.setColumns(25);
		// Enter in the field runs find through findListener. Each key event calls refreshButtons,
		// so the Find buttons follow the text length.
		searchField.addActionListener(findListener);
		searchField.addKeyListener(this);
		if (SchedulerApp.initialized)
			searchField.setFont(SchedulerApp.textFieldFont);
		autoComplete.configure(searchField);

		JLabel categoryName = new JLabel("Category:");
		categoryCombo = new PopupComboBox();
		// Also loads the table with the chosen category, as loadCategories does on every call.
		loadCategories(SimpleFindPanel.ALL_CATEGORIES);

		searchButton = new JButton("Search Elements");
		searchButton.setToolTipText("Find elements matching the specified criteria.");

		searchButton.addActionListener(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						runSearch();
					}
					catch (SpareFindException sfe)
					{
					}
				}
			}
		);

		GridBagHelper.addToGrid(topPanel, fieldName,
			FIELD_COLUMN, 0, 5, 5, 1, 5, "W", 'N');
		GridBagHelper.addToGrid(topPanel, conditionName,
			CONDITION_COLUMN, 0, 5, 5, 1, 5, "W", 'N');
		GridBagHelper.addToGrid(topPanel, searchName,
			VALUE_COLUMN, 0, 5, 5, 1, 5, "W", 'N');

		GridBagHelper.addToGrid(topPanel, fieldCombo,
			FIELD_COLUMN, 1, 1, 5, 5, 5, "W", 'H');
		GridBagHelper.addToGrid(topPanel, conditionCombo,
			CONDITION_COLUMN, 1, 1, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(topPanel, searchField,
			VALUE_COLUMN, 1, 1, 5, 5, 5, "W", 'N');

		GridBagHelper.addToGrid(topPanel, categoryName,
			FIELD_COLUMN, 2, 1, 5, 1, 5, "W", 'N');

		GridBagHelper.addToGrid(topPanel, categoryCombo,
			FIELD_COLUMN, 3, 1, 5, 1, 5, "W", 'H', 0.0, 0.0, 2, 1, 0, 0);

		GridBagHelper.addToGrid(topPanel, searchButton,
			VALUE_COLUMN, 3, 1, 5, 1, 5, "W", 'N');
	}

	/**
		Loads the find field list with items.
	*/
	public void loadFieldItems()
	{
		// FieldListener is detached during the rebuild so removeAllItems and addItem do not
		// trigger a table reload. The first item added becomes the selection.
		try
		{
			fieldCombo.removeActionListener(fieldListener);
			fieldCombo.removeAllItems();

			fieldCombo.addItem(ReportColumns.ELEMENTS_LABEL);
			fieldCombo.addItem(ReportColumns.SHEET_LABEL);
			fieldCombo.addItem(ReportColumns.SCENES_LABEL);
			fieldCombo.addItem(ReportColumns.SET_LABEL);
			fieldCombo.addItem(ReportColumns.COMMENTS_LABEL);
			fieldCombo.addItem(ReportColumns.DN_LABEL);

			fieldCombo.addItem(ReportColumns.IE_LABEL);
			fieldCombo.addItem(ReportColumns.ESTIMATE_TIME_LABEL);
			fieldCombo.addItem(ReportColumns.LOCATION_LABEL);
			fieldCombo.addItem(ReportColumns.SCRIPT_PAGES_LABEL);
			fieldCombo.addItem(ReportColumns.SCRIPT_DAY_LABEL);
			fieldCombo.addItem(ReportColumns.SCRIPT_PAGE_LABEL);
			fieldCombo.addItem(ReportColumns.SEQUENCE_LABEL);
			fieldCombo.addItem(ReportColumns.SYNOPSIS_LABEL);
			fieldCombo.addItem(ReportColumns.UNIT_LABEL);

			fieldCombo.addActionListener(fieldListener);
		}
		catch (SpareFindException sfe)
		{
		}
	}

	/**
		Loads the find condition list with items.
	*/
	public void loadConditionItems()
	{
		// Resets the selection to Containing; because FieldListener calls this on every field
		// change, the condition returns to Containing whenever the field changes.
		try
		{
			conditionCombo.removeActionListener(noOpListener);
			conditionCombo.removeAllItems();

			conditionCombo.addItem(ReportColumns.CONTAINING_LABEL);
			conditionCombo.addItem(ReportColumns.EQUAL_LABEL);
			conditionCombo.addItem(ReportColumns.STARTS_WITH_LABEL);
			conditionCombo.setSelectedItem(ReportColumns.CONTAINING_LABEL);

			conditionCombo.addActionListener(noOpListener);
		}
		catch (SpareFindException sfe)
		{
		}
	}

	public void updateCategoryFilter()
	{
		try
		{
			// Rebuilds the category list while keeping the current choice by name; with nothing
			// selected, it falls back to All Categories.
			Category item = (Category)categoryCombo.getSelectedItem();
			String name =
				null == item ? SimpleFindPanel.ALL_CATEGORIES : item.getName();

			this.loadCategories(name);
		}
		catch (SpareFindException sfe)
		{
		}
	}


	public void loadCategories(String selectedCategoryName)
	{
		// Does nothing when no document is open. The requested name is resolved with
		// findCategoryByPrefix; if that finds nothing, the first combo item, ALL_CATEGORIES_ITEM,
		// is selected. selectedCategory is assigned directly and the table reloaded while
		// CategoryListener is detached, so updateState does not run here.
		if (SchedulerApp.isDocumentOpen())
		{
			try
			{
				ArrayList list =
					SchedulerApp.getDocument().getCategories().getSortedCategories(true);

				categoryCombo.removeActionListener(categoryListener);
				categoryCombo.removeAllItems();
				categoryCombo.addItem(ALL_CATEGORIES_ITEM);

				ListIterator iter = list.listIterator();
				while (iter.hasNext())
				{
					categoryCombo.addItem(iter.next());
				}

				// selected default item if no matches found
				Category category =
					SchedulerApp.getDocument().getCategories().findCategoryByPrefix(selectedCategoryName);

				if (null == category)
				{
					category = (Category)categoryCombo.getItemAt(0);
				}

				categoryCombo.setSelectedItem(category);

				categoryCombo.addActionListener(categoryListener);
				this.selectedCategory = category;
				elementTableModel.loadByCategory(selectedCategory.getName());

			}
			catch (Exception sfe)
			{
				Tracer.trace("SimpleFindPanel.loadCategories Error in creating categories combo box! " + sfe);
			}
		}
	}


	public void createActionPanel()
	{
		// The action column is placed east of the search area. Every button is built by the
		// factory, whose applySize adds 100 px to the width.
		actionPanel = new JPanel(new BorderLayout(5, 5));
		actionPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		actionPanel.add(buttonPanel, BorderLayout.NORTH);
		centerPanel.add(actionPanel, BorderLayout.EAST);

		// add buttons
		ButtonFactory buttonFactory = new ButtonFactory()
		{
			@Override
			public void applySize(Dimension dim)
			{
				try
				{
					dim.width += 100;
				}
				catch (SpareFindException sfe)
				{
				}
			}
		};

		findPrevButton = buttonFactory.createButton("Find Prev",
			"Find Previous Elements",
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					try
					{
						findPrevious();
					}
					catch (SpareFindException sfe)
					{
					}
				}
			});

		findButton = buttonFactory.createButton("Find",
			"Find Elements",
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					try
					{
						find();
					}
					catch (SpareFindException sfe)
					{
					}
				}
			});

		findAllButton = buttonFactory.createButton("Find All",
			"Find All Elements",
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					try
					{
						findAll();
					}
					catch (SpareFindException sfe)
					{
					}
				}
			});

		findNextButton = buttonFactory.createButton("Find Next",
			"Find Next Elements",
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					try
					{
						findNext();
					}
					catch (SpareFindException sfe)
					{
					}
				}
			});

		closeButton = buttonFactory.createButton("Close",
			"Close Window",
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					try
					{
						SimpleFindPanel.getOwner(SimpleFindPanel.this).closeWindow();
					}
					catch (SpareFindException sfe)
					{
					}
				}
			});

		// Add status display
		Dimension prefSize = findPrevButton.getPreferredSize();
		// The count label takes the Find Prev button's size so it fits the button column.
		statusLabel.setPreferredSize(prefSize);
		statusLabel.setMinimumSize(prefSize);
		statusLabel.setMaximumSize(prefSize);

		// position components
		GridBagHelper.addToGrid(buttonPanel, findButton,
			0, 0, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel, findAllButton,
			0, 1, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel, findNextButton,
			0, 2, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel, findPrevButton,
			0, 3, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel, new JSeparator(),
			0, 5, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel, closeButton,
			0, 6, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel,
			new JLabel(SchedulerApp.getIconLoader().getIcon("Edit/Edit_Search_L.gif")),
			0, 7, 5, 5, 5, 5, "C", 'H');

		GridBagHelper.addToGrid(buttonPanel, statusLabel,
			0, 8, 5, 5, 5, 5, "C", 'H');

		// During construction the panel is not yet in a window, so the root pane can be null;
		// refreshButtons sets the default button again once it is.
		JRootPane rootPane = getRootPane();
		if (null != rootPane)
		{
			rootPane.setDefaultButton(closeButton);
		}
	}

	/**
		Executes new search using criteria.
	*/
	public void find()
	{
		// Starts over from a reset cursor with freshly built criteria. A null result from
		// buildCriteria (for example Equal with no element of that name, or a failure while
		// building) shows the not-found dialog instead of searching.
		searchEngine.resetCursor();
		SortSelectCriteria criteria = buildCriteria();
		if (null != criteria)
		{
			searchEngine.setCriteria(criteria);
			searchEngine.find();
			refreshButtons();
		}
		else
		{
			Dialogs.showDialog("Search item not found.", Messages.translate("MENU_EDIT_FIND_SHEET"));
		}
	}

	/**
		Executes new search for all matches using criteria.
	*/
	public void findAll()
	{
		// Same flow as find, but asks FindManager for all matches; its button is only enabled in
		// Stripboard mode.
		searchEngine.resetCursor();
		SortSelectCriteria criteria = buildCriteria();
		if (null != criteria)
		{
			searchEngine.setCriteria(criteria);
			searchEngine.findAll();
			refreshButtons();
		}
		else
		{
			Dialogs.showDialog("Search item not found.", Messages.translate("MENU_EDIT_FIND_SHEET"));
		}
	}

	/**
		Go to next occurrence.
	*/
	public void findNext()
	{
		try
		{
			// Moves the existing FindManager cursor without rebuilding criteria; refreshButtons
			// then updates the count and the enabled state of Next and Prev.
			searchEngine.findNext();
			refreshButtons();
		}
		catch (SpareFindException sfe)
		{
		}
	}

	/**
		Go to previous occurrence.
	*/
	public void findPrevious()
	{
		try
		{
			// Mirror of findNext, moving the cursor backwards.
			searchEngine.findPrevious();
			refreshButtons();
		}
		catch (SpareFindException sfe)
		{
		}
	}

	public void createTableArea()
	{
		try
		{
			// The table sits at the centre of searchPanel, below the criteria panel that
			// createSearchPanel put at its north.
			tablePanel = new JPanel(new BorderLayout(5, 5));
			searchPanel.add(tablePanel, BorderLayout.CENTER);

			tableScroll.setOpaque(true);
			tableScroll.getViewport().add(elementTable);
			tablePanel.add(tableScroll, BorderLayout.CENTER);
		}
		catch (SpareFindException sfe)
		{
		}
	}

	public String getBoardFilter(String defaultCategory)
	{
		// Only text before the first ':' is tried as a category prefix. Example: "Props:lamp"
		// returns the full name of the category that "Props" matches, if any. Text with no colon
		// or an unmatched prefix returns defaultCategory, which callers pass as null or as the
		// selected category's name.
		String filter = defaultCategory;

		String textName = searchField.getText();
		if (!Utility.isEmpty(textName))
		{
			int index = textName.indexOf(":");
			if (index >= 0)
			{
				String prefix = textName.substring(0, index);

				// check for category prefix
				Category category =
					SchedulerApp.getDocument().getCategories().findCategoryByPrefix(prefix);
				if (null != category)
				{
					filter = category.getName();
				}
			}
		}
		return filter;
	}

	public String getSearchText()
	{
		// Strips one trailing ';', then drops a leading "prefix:" only when the prefix matches a
		// category. Example: "Props:lamp;" becomes "Props:lamp", then "lamp" if "Props" matches;
		// otherwise it stays "Props:lamp". Null or empty text is returned unchanged.
		String searchText = searchField.getText();
		int len = Utility.isEmpty(searchText) ? 0 : searchText.length();
		if (len > 0)
		{
			// remove trailing ';'
			boolean hasSeparator = ';' == searchText.charAt(len - 1);
			if (hasSeparator)
			{
				searchText = searchText.substring(0, len - 1);
			}

			int index = searchText.indexOf(":");
			if (index >= 0)
			{
				String prefix = searchText.substring(0, index);

				// check for category prefix
				Category category =
					SchedulerApp.getDocument().getCategories().findCategoryByPrefix(prefix);
				if (null != category)
				{
					searchText = searchText.substring(index + 1);
				}
			}
		}
		return searchText;
	}

	/**
		Selects specified element in table.
		@param element Element to select.
		@return Table index of selected element, otherwise -1 if not found.
	*/
	public int selectElement(Element2 element)
	{
		// The selection is cleared first, so a name not found in the model leaves nothing
		// selected. A successful selection fires valueChanged, which writes the name back into the
		// search field.
		int row = -1;
		elementTable.clearSelection();
		if (null != element)
		{
			row = elementTableModel.indexOfBoardId(element.getName());
			if (row >= 0)
			{
				elementTable.getSelectionModel().setSelectionInterval(row, row);
				elementTable.repaint();
			}
		}
		return row;
	}

	/**
		Finds element from current text matching element name.
	*/
	public Element2 findElementFromText()
	{
		// Uses the prefix-free text and the prefix category, falling back to selectedCategory's
		// name, so selectedCategory must be set. On a unique match, the field is rewritten to the
		// exact element name and its row is selected.
		Element2 element = null;

		String textName = getSearchText();
		if (!Utility.isEmpty(textName))
		{
			ElementStore elementStore = SchedulerApp.getDocument().getElements();
			if (null != elementStore)
			{
				String categoryName = getBoardFilter(selectedCategory.getName());

				// find element matching name
				element = elementStore.findUniqueElement(categoryName, textName);
				if (null != element)
				{
					setSearchText(element.getName());
					selectElement(element);
				}
			}
		}
		return element;
	}

	public void deleteElement()
	{
		// Prefers a single selected row and falls back to the search text. After YES in the
		// confirmation dialog, the element's links are removed before the element itself, and the
		// field is cleared. Any exception is traced with the element name, or "???" if no element
		// was resolved.
		Element2 element = null;
		try
		{
			element = getSelectedElement();
			if (null == element)
			{
				element = findElementFromText();
			}
			if (null != element)
			{
				int result = Dialogs.showOptions("ELEMENT_QUICK_ENTRY_DELETE_ELEMENT",
					"Elements",
					Messages.packArgs1(element.getName()));

				if (JOptionPane.YES_OPTION == result)
				{
					ElementStore store = SchedulerApp.getDocument().getElements();
					store.removeElementLink(element);
					store.removeElement(element);
					searchField.setText("");
				}
			}
			refreshButtons();
		}
		catch (Exception ex)
		{
			Tracer.trace("DeleteListener.actionPerformed Error deleting element:" + (null != element ? element.getName() : "???"));
		}
	}


	/**
		Notifies listeners that the element selection has changed.
	*/
	public void notifyElementSelected(Element2 element)
	{
		// The event subtype is chosen from the model's match flag: 4 when isMatch is true, and 3
		// when it is false or null.
		if (null != element)
		{
			Boolean isMatch = elementTableModel.isMatch(element);
			boolean found = null != isMatch && isMatch.booleanValue();
			int subType = found ? 4 : 3;
			SchedulerApp.getComponentHelper().fireChange(EventKind.class, subType, new ScheduleEventDispatch(this, element, null));
		}
	}

	public void activate()
	{
		// Same as openSelectedElement.
		openSelectedElement();
	}


	private final void addTableListeners()
	{
		try
		{
			// A press with a click count above one copies the selected element name into the
			// search field, with the category prefix that setSearchText adds under All Categories.
			elementTable.addMouseListener(
				new MouseInputAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						// choose selected item
						if (e.getClickCount() > 1)
						{
							SimpleFindPanel.this.setSearchText(SimpleFindPanel.this.getSelectedElementName());
						}
					}

					@Override
					public void mouseReleased(MouseEvent e)
					{
					}
				}
			);
		}
		catch (SpareFindException sfe)
		{
		}
	}


	public void openSelectedElement()
	{
		// Only with an open document. The element comes from the single selected row, or else from
		// the search text, and opens in an editor parented to the find frame.
		if (SchedulerApp.isDocumentOpen())
		{
			Element2 element = getSelectedElement();
			if (null == element)
			{
				// get from search text
				element = findElementFromText();
			}
			if (null != element)
			{
				ElementStore elementStore = SchedulerApp.getDocument().getElements();
				elementStore.editFrameElement(parentFrame, element, true, 52);
			}
		}
	}

	private final void loadLookInItems()
	{
		// "Sheets" is always the first item, and "Stripboard" is added only when at least one
		// stripboard exists. RefreshListener is detached during the rebuild; board activation and
		// clearing call this again because that availability can change.
		lookInCombo.removeActionListener(refreshListener);
		lookInCombo.removeAllItems();

		// always enabled
		lookInCombo.addItem("Sheets");

		StripBoards stripBoards = SchedulerApp.getDocument().getStripBoards();
		if (null != stripBoards && stripBoards.size() > 0)
		{
			lookInCombo.addItem("Stripboard");
		}
		lookInCombo.addActionListener(refreshListener);
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
	}

	public Element2 getSelectedElement()
	{
		// Returns an element only when exactly one row is selected; with several rows or none it
		// returns null, and callers fall back to the search text.
		Element2 element = null;
		// selected a cell with element name ?
		if (1 == elementTable.getSelectedRowCount())
		{
			int row = elementTable.getSelectedRow();
			if (row >= 0)
			{
				element = elementTableModel.getRow(row);
			}
		}
		return element;
	}

	public String getSelectedElementName()
	{
		// The fallback to findElementFromText can rewrite the search field and change the table
		// selection.
		String elementName = null;
		Element2 element = getSelectedElement();
		if (null == element)
		{
			element = findElementFromText();
		}
		if (null != element)
		{
			elementName = element.getName();
		}
		return elementName;
	}

	public String getSelectedElementBoard()
	{
		// Reads only the table selection, with no text fallback, so the result is null unless
		// exactly one row is selected.
		String boardName = null;
		Element2 element = getSelectedElement();
		if (null != element)
		{
			boardName = element.getCategoryName();
		}
		return boardName;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		try
		{
			// Runs on every selection change, including clearSelection; setSearchText ignores a
			// null or empty name, so clearing the selection keeps the typed text.
			setSearchText(getSelectedElementName());
			refreshButtons();
		}
		catch (Exception ex)
		{
			Tracer.trace("Error in handling table Selection event!");
		}
	}

	// set search text from selected board
	public void setSearchText(String searchText)
	{
		// Null or empty text is ignored. With the identical ALL_CATEGORIES_ITEM selected, the
		// selected row's category is prefixed: "lamp" in "Props" becomes "Props:lamp", which
		// getBoardFilter and getSearchText later split apart again.
		if (!Utility.isEmpty(searchText))
		{
			if (null != categoryCombo)
			{
				Category selectedItem = (Category)categoryCombo.getSelectedItem();
				if (SimpleFindPanel.ALL_CATEGORIES_ITEM == selectedItem)
				{
					String categoryName = getSelectedElementBoard();
					if (!Utility.isEmpty(categoryName))
					{
						searchText = categoryName + ":" + searchText;
					}
				}
			}
			searchField.setText(searchText);
		}
	}

	public boolean isColumnVisible(int index)
    {
		try
		{
			return columnVisible[index];
		}
		catch (SpareFindException sfe)
		{
			return false;
		}
    }

	public void setColumnVisible(int index, boolean visible)
	{
		try
		{
			// Stores the flag only; resizeColumns applies it the next time updateState runs.
			this.columnVisible[index] = visible;
		}
		catch (SpareFindException sfe)
		{
		}
	}

	@Override
	public void keyTyped(KeyEvent keyEvent)
	{
		// Every key event re-runs refreshButtons, so the Find button and the default button follow
		// the text length as it is typed.
		refreshButtons();
	}

	@Override
	public void keyPressed(KeyEvent keyEvent)
	{
		refreshButtons();
	}

	@Override
	public void keyReleased(KeyEvent keyEvent)
	{
		// When the field becomes empty, the table selection is dropped as well.
		if (Utility.isEmpty(searchField.getText()))
		{
			elementTable.clearSelection();
		}
		refreshButtons();
	}

	public int getConditionMode()
	{
		try
		{
			// Maps the condition label to the mode passed to the model loads: Equal gives 1,
			// Starts with gives 2, and any other label gives 3; 0 is returned only when
			// SpareFindException is caught.
			if (conditionCombo.getSelectedItem().equals(ReportColumns.EQUAL_LABEL))
				return 1;
			else				
			if (conditionCombo.getSelectedItem().equals(ReportColumns.STARTS_WITH_LABEL))
				return 2;
			else
				return 3;
		}
		catch (SpareFindException sfe)
		{
			return 0;
		}
	}

	public void runSearch()
	{
		// Filters the table, not the FindManager. Example: "Props:lamp" gives name "lamp" and
		// board "Props", selects that category and calls loadByElementSearch. "lamp" under All
		// Categories gives a null board, searches every board with loadByBoardSearch and reselects
		// All Categories. With empty text, only a named category reloads, and All Categories loads
		// nothing.
		String elementName = getSearchText();
		String boardName = getBoardFilter((String)null);
		if (Utility.isEmpty(boardName))
		{
			Category category = (Category)categoryCombo.getSelectedItem();
			if (null != category)
			{
				boardName = category.getName();
				if (SimpleFindPanel.ALL_CATEGORIES.equals(boardName))
				{
					boardName = null;
				}
			}
		}
		else
		{
			// set selected category if name found
			categoryCombo.setSelectedItem(
				SchedulerApp.getDocument().getCategories().findCategoryByPrefix(boardName));
		}
		// The selection changes from here on happen with CategoryListener detached; the
		// setSelectedItem in the branch above runs while it is still attached and can trigger
		// updateState and a category reload.
		categoryCombo.removeActionListener(categoryListener);

		if (Utility.isEmpty(elementName))
		{
			if (!Utility.isEmpty(boardName))
			{
				Category find =
					SchedulerApp.getDocument().getCategories().findCategoryByPrefix(boardName);

				// set selected category
				categoryCombo.setSelectedItem(find);
				elementTableModel.loadByElementSearch(boardName, elementName, -1, getConditionMode());
			}
		}
		else
		{
			if (Utility.isEmpty(boardName))
			{
				elementTableModel.loadByBoardSearch(elementName, -1, getConditionMode());
				categoryCombo.setSelectedItem(SimpleFindPanel.ALL_CATEGORIES_ITEM);
			}
			else
			{
				Category find =
					SchedulerApp.getDocument().getCategories().findCategoryByPrefix(boardName);

				// set selected category
				categoryCombo.setSelectedItem(find);

				elementTableModel.loadByElementSearch(boardName, elementName, -1, getConditionMode());
			}
		}

		categoryCombo.addActionListener(categoryListener);
		elementTable.repaint();
	}

	// event handlers
	@Override
	public void onBreakdownSheetOpened(ScheduleEventDispatch msg)
	{
		try
		{
			// Shows the field column again, but updateState sets allowEdit back to false if the
			// selected category is a default one.
			allowEdit = true;
			updateState();
		}
		catch (SpareFindException sfe)
		{
		}
	}

	@Override
	public void onBoardWindowClosing(BoardEvent event)
	{
		// only respond to changes in board
		if (2 == searchEngine.getDirection())
		{
			// Direction 2 is the stripboard search set by refreshButtons.
			refreshButtons();
		}
	}

	@Override
	public void onFirstBoardActivated(BoardEvent event)
	{
		try
		{
			// The look-in list is rebuilt because stripboard availability may have changed, and
			// the refresh then re-reads the look-in choice.
			loadLookInItems();
			refreshButtons();
		}
		catch (SpareFindException sfe)
		{
		}
	}

	@Override
	public void onActiveBoardCleared(BoardEvent event)
	{
		try
		{
			// Same rebuild as onFirstBoardActivated, for when the active board is cleared.
			loadLookInItems();
			refreshButtons();
		}
		catch (SpareFindException sfe)
		{
		}
	}

	@Override
	public void onActiveBoardSwitched(BoardEvent event)
	{
		refreshButtons();
	}

	@Override
	public void onBreakdownSheetClosed(ScheduleEventDispatch msg)
	{
		// Hides the field column, then refreshes the buttons only while searching sheets
		// (direction 1).
		allowEdit = false;
		updateState();

		// only respond when searching sheets
		if (1 == searchEngine.getDirection())
		{
			refreshButtons();
		}
	}

	@Override
	public void onElementAdded(ScheduleEventDispatch msg)
	{
	}

	@Override
	public void onElementRemoved(ScheduleEventDispatch msg)
	{
	}

	@Override
	public void onStripReplaced(ScheduleEventDispatch msg)
	{
		// A replaced strip can change the match positions, so the buttons and the count are
		// recomputed.
		refreshButtons();
	}

	@Override
	public void onEvent7(ScheduleEventDispatch msg)
	{
	}

	@Override
	public void onCurrentStripChanged(ScheduleEventDispatch msg)
	{
		try
		{
			// Only repaints, since the table contents do not depend on the current strip.
			elementTable.repaint();
		}
		catch (SpareFindException sfe)
		{
		}
	}

	@Override
	public void onStripFieldChanged(ScheduleEventDispatch msg)
	{
	}

	@Override
	public void onStripRemoved(ScheduleEventDispatch msg)
	{
		// Refreshes only when FindManager reports that it dropped the removed item's callback from
		// its results.
		if (searchEngine.removeElement(msg.getCallback()))
		{
			refreshButtons();
		}
	}

	@Override
	public void onEvent(PreferenceChangeEvent pce)
	{
		// The preference value is cast to Boolean, and updateState then re-applies the category
		// column visibility and widths.
		if (pce.getKey().equals("HideElementBoardIDs"))
		{
			hideBoardIds = ((Boolean)pce.getValue()).booleanValue();
			updateState();
		}
	}

	// implemented categoryChangeEvent interface
	@Override
	public void onItemAdded(ScheduleItem ev)
	{
		// Category additions, removals and changes all rebuild the category combo while keeping
		// the current selection by name.
		updateCategoryFilter();
	}

	@Override
	public void onItemRemoved(ScheduleItem ev)
	{
		updateCategoryFilter();
	}

	@Override
	public void onItemChanged(ScheduleItem ev)
	{
		updateCategoryFilter();
	}


	@Override
	public void onElementCreated(StripEdit edit)
	{
		// Element creation, change and deletion all reload the table by the selected category.
		resetSearchView();
	}


	@Override
	public void onElementChanged(StripEdit edit)
	{
		resetSearchView();
	}


	@Override
	public void onElementDeleted(StripEdit edit)
	{
		resetSearchView();
	}


	@Override
	public void onCategoryTypeChanged(StripEdit edit)
	{
		try
		{
			// The edit's kind is passed on, but refreshTable reloads by the selected category
			// whatever the kind is.
			refreshTable(edit.getKind());
		}
		catch (SpareFindException sfe)
		{
		}
	}


	public void resetSearchView()
	{
		try
		{
			// Reloads through refreshTable with no particular kind.
			refreshTable(-1);
		}
		catch (SpareFindException sfe)
		{
		}
	}


	@Override
	public void onElementsReordered(StripEdit edit)
	{
		try
		{
			refreshTable(-1);
		}
		catch (SpareFindException sfe)
		{
		}
	}

	public void refreshTable(int kind)
	{
		try
		{
			// use name of selected category
			this.elementTableModel.loadByCategory(selectedCategory.getName());
			this.elementTable.repaint();
		}
		catch (SpareFindException sfe)
		{
		}
	}


	/**
	 * A default category forces the Field column hidden and board ids hidden. These flags stay set
	 * until onBreakdownSheetOpened or a HideElementBoardIDs preference change sets them again.
	 */
	public void updateState()
	{
		// The field column follows allowEdit and the condition column follows hideBoardIds. The
		// category column is shown only under All Categories, and resizeColumns then turns these
		// flags into widths.
		if (null != selectedCategory)
		{
			if (selectedCategory.isDefault())
			{
				allowEdit = false;
				hideBoardIds = true;
			}
		}


		setColumnVisible(FIELD_COLUMN, allowEdit);
		setColumnVisible(CONDITION_COLUMN, !hideBoardIds);

		Category category = (Category)categoryCombo.getSelectedItem();
		if (null != category && SimpleFindPanel.ALL_CATEGORIES.equals(category.getName()))
		{
			setColumnVisible(CATEGORY_COLUMN, true);
		}
		else
		{
			setColumnVisible(CATEGORY_COLUMN, false);
		}

		resizeColumns();
		refreshButtons();
	}


	public SortSelectCriteria buildCriteria()
	{
		try
		{
			// find criteria
			String fieldName = getSelectedField();
			// getSelectedField runs first and clears the search field when the field choice
			// changed since its last call, so the text read next is empty in that case.
			String condition = (String)conditionCombo.getSelectedItem();

			String searchText = getSearchText();
			Object value = searchText;

			// override category
			String boardName = getBoardFilter((String)null);

			// Example: field Elements with Equal and "Props:lamp" resolves board "Props" and looks
			// up "lamp" in that category. A default category name becomes the field itself, with
			// no board. The Set field, or an empty board, searches by name alone. Containing and
			// Starts with keep the raw text as the value.
			if(ReportColumns.ELEMENTS_LABEL.equals(fieldName)
			|| ReportColumns.SET_LABEL.equals(fieldName))
			{
				if (null == boardName)
				{
					Category category = (Category)categoryCombo.getSelectedItem();
					boardName = category.getName();
				}
				if (SimpleFindPanel.ALL_CATEGORIES.equals(boardName))
				{
					boardName = null;
				}
				if (CategoryRegistry.isDefaultName(boardName))
				{
					fieldName = boardName;
					boardName = null;
				}
				else
				{
					// load element by name
					if (condition.equals(ReportColumns.EQUAL_LABEL))
					{
						// An Equal search passes the resolved element rather than the text, so no
						// element of that name means a null value and a null packet.
						if (ReportColumns.SET_LABEL.equals(fieldName) || Utility.isEmpty(boardName))
						{
							value = SchedulerApp.getDocument().getElements().findElementByName(searchText);
						}
						else
						{
							value = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(boardName, searchText);
						}
					}
				}
			}
			else
			if (ReportColumns.SCRIPT_PAGES_LABEL.equals(fieldName))
			{
				value = searchText;
			}

			// A null value is returned as null, and find and findAll then show the not-found
			// dialog.
			if (null == value)
			{
				return null;
			}

			return DisplayUtils.createPacket(fieldName, condition, value, boardName);
		}
		catch (SpareFindException sfe)
		{
			return null;
		}
	}

	@Override
	public void onNamedEvent(BoardEvent event)
	{
		// Only the "CurrentIndexChanged" event refreshes; other named board events are ignored.
		if ("CurrentIndexChanged".equals(event.getName()))
        {
			refreshButtons();
        }
	}
	public String getSelectedField()
	{
		// Has a side effect: when the selection differs from the last recorded field (ignoring
		// case), the search text is cleared. The first call only records the field. It is called
		// from buildCriteria, FieldListener and every updateControls, so every refreshButtons
		// checks it.
		String fieldName = (String)fieldCombo.getSelectedItem();

		// reset criteria if field name is different from last time
		if (null != lastFieldName && !lastFieldName.equalsIgnoreCase(fieldName))
		{
			// restart search with new field name
			searchField.setText("");
		}
		lastFieldName = fieldName;

		return lastFieldName;
	}
	public void setField(String fieldName)
	{
		// FieldListener is detached so selecting the field in code does not reload the table. The
		// comparison goes through getSelectedField, which also records the current field. Focus
		// then moves to the search field.
		fieldCombo.removeActionListener(fieldListener);
		if (!fieldName.equals(this.getSelectedField()))
		{
			fieldCombo.setSelectedItem(fieldName);
			lastFieldName = fieldName;

			// reset search text
			searchField.setText("");
		}
		fieldCombo.addActionListener(fieldListener);

		requestSearchFocus();
	}

	public void updateControls()
	{
		// Only the Elements field enables the Search button, the table and the category combo; for
		// any other field, the table selection is also cleared.
		boolean findEnabled = true;

		String fieldName = getSelectedField();

		if (!ReportColumns.ELEMENTS_LABEL.equalsIgnoreCase(fieldName))
		{
			findEnabled = false;
			elementTable.clearSelection();
		}

		searchButton.setEnabled(findEnabled);
		elementTable.setEnabled(findEnabled);
		categoryCombo.setEnabled(findEnabled);
	}

	public void refreshButtons()
	{
		// Runs after nearly every event. It sets the FindManager direction from the look-in combo,
		// enables Find when the text is non-empty, and enables Find All only in Stripboard mode.
		// Next and Prev depend on the existing matches. Example: cursor 0 with last index 4 shows
		// position 1 of 5.
		boolean queryEnabled = false;

		int categoryCount = SchedulerApp.countCategories(true);
		if (categoryCount > 0)
		{
			queryEnabled = true;
		}

		updateControls();

		// Match state is read before the direction is reset from the look-in combo.
		boolean hasSearch = searchEngine.hasMatches();
		// Direction 1 searches sheets and 2 the stripboard. onBreakdownSheetClosed and onBoardWindowClosing check
		// these same values.
		sheetsMode = lookInCombo.getSelectedItem().equals("Sheets");
		// 1 = sheets, 2 = stripboard
		searchEngine.setDirection(sheetsMode ? 1 : 2);

		int minCount = 0;
		int searchTextLen = searchField.getText().length();
		JRootPane rootPane = getRootPane();
		if (null != rootPane)
		{
			// Enter triggers Find only while there is text, and no default button is set
			// otherwise.
			rootPane.setDefaultButton(searchTextLen > minCount ? findButton : null);
		}

		findButton.setEnabled(searchTextLen > minCount);
		findAllButton.setEnabled(!sheetsMode && searchTextLen > minCount);
		findNextButton.setEnabled(hasSearch && searchEngine.canFindNext());
		findPrevButton.setEnabled(hasSearch && searchEngine.canFindPrevious());

		closeButton.setEnabled(true);
		searchField.setEnabled(queryEnabled);

		if (hasSearch)
		{
			String itemName = sheetsMode ? "Sheet " : "Strip ";
			statusLabel.setCountText(itemName, searchEngine.getCursorIndex() + 1, searchEngine.getLastIndex() + 1);
		}
		else
		{
			statusLabel.setCountText(null, -1, -1);
		}

		lookInCombo.setEnabled(true);
		fieldCombo.setEnabled(true);
		conditionCombo.setEnabled(true);
		searchField.setEnabled(true);

		// update menu state
		ScheduleTasks.applyMainStates();
	}

	public boolean isSearchActive()
	{
		try
		{
			// True while FindManager holds matches from the last find or findAll.
			return searchEngine.hasMatches();
		}
		catch (SpareFindException sfe)
		{
			return false;
		}
	}

	public boolean canFindNext()
	{
		// Same test that refreshButtons uses for the Find Next button.
		return searchEngine.hasMatches() && searchEngine.canFindNext();
	}

	public boolean canFindPrevious()
	{
		return searchEngine.hasMatches() && searchEngine.canFindPrevious();
	}

	public TableColumnModel getColumnModel()
	{
		try
		{
			return this.elementTable.getColumnModel();
		}
		catch (SpareFindException sfe)
		{
			return null;
		}
	}


	// Item state change listener for field combo box
	class FieldListener implements ActionListener
	{
		/**
		 * Runs on a user field change. getSelectedField clears the search text when the field
		 * differs, so the table usually reloads by the chosen category only, and nothing is loaded
		 * under All Categories. The condition list is also reset to Containing.
		 */
		@Override
		public void actionPerformed(ActionEvent abpe)
		{
			getSelectedField();
			loadConditionItems();

			String elementName = getSearchText();
			String boardName = getBoardFilter((String)null);
			if (Utility.isEmpty(boardName))
			{
				Category category = (Category)categoryCombo.getSelectedItem();
				if (null != category)
				{
					boardName = category.getName();
					if (SimpleFindPanel.ALL_CATEGORIES.equals(boardName))
					{
						boardName = null;
					}
				}
			}

			if (Utility.isEmpty(elementName))
			{
				if (!Utility.isEmpty(boardName))
				{
					elementTableModel.loadByCategory(boardName);
				}
			}
			else
			if (Utility.isEmpty(boardName))
			{
				if (!Utility.isEmpty(elementName))
				{
					elementTableModel.loadByBoardSearch(elementName, -1, getConditionMode());
				}
			}
			else
			{
				elementTableModel.loadByElementSearch(boardName, elementName, -1, getConditionMode());
			}
			elementTable.repaint();
			updateControls();
		}
	}


	// No operation listener
	class NoOpListener implements ActionListener
	{
		/**
		 * Placeholder kept on the condition combo; a condition change takes effect only at the
		 * next search or table reload.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	// Category filter listener
	class CategoryListener implements ActionListener
	{
		/**
		 * Runs on a user category change; after updateState, the table is reloaded with the new
		 * category.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// updateState runs after selectedCategory is replaced, so its default-category check
			// sees the new selection.
			Category selection =
				(Category)SimpleFindPanel.getCategoryCombo(SimpleFindPanel.this).getSelectedItem();
			SimpleFindPanel.setSelectedCategory(SimpleFindPanel.this, selection);
			updateState();
			if (null != SimpleFindPanel.getSelectedCategory(SimpleFindPanel.this))
			{
				SimpleFindPanel.getTableModel(SimpleFindPanel.this).loadByCategory(
					SimpleFindPanel.getSelectedCategory(SimpleFindPanel.this).getName());
			}
		}
	}

	class FindListener implements ActionListener
	{
		/**
		 * Bound to Enter in the search field.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				find();
			}
			catch (SpareFindException sfe)
			{
			}
		}
	}

	class RefreshListener implements ActionListener
	{
		/**
		 * Bound to the look-in combo, so switching between Sheets and Stripboard resets the search
		 * direction and button states.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				refreshButtons();
			}
			catch (SpareFindException sfe)
			{
			}
		}
	}


	public static JTextField getSearchField(SimpleFindPanel instance)
	{
		// Static accessors give the inner listeners and anonymous classes access to the panel's
		// private state through an explicit instance.
		return instance.searchField;
	}

	public static FindSelectFrame getOwner(SimpleFindPanel instance)
	{
		return instance.parentFrame;
	}


	public static JComboBox getCategoryCombo(SimpleFindPanel instance)
	{
		return instance.categoryCombo;
	}

	public static SimpleFindModel getTableModel(SimpleFindPanel instance)
	{
		return instance.elementTableModel;
	}

	public static JTable getTable(SimpleFindPanel instance)
	{
		return instance.elementTable;
	}

	public static Category setSelectedCategory(SimpleFindPanel instance, Category selectedCategory)
	{
		// Returns the category just stored, or null only if SpareFindException is caught.
		try
		{
			instance.selectedCategory = selectedCategory;
			return instance.selectedCategory;
		}
		catch (SpareFindException sfe)
		{
		}
		return null;
	}

	public static Category getSelectedCategory(SimpleFindPanel instance)
	{
		return instance.selectedCategory;
	}

}
