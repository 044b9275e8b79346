/*
 * Provides a Swing window for quick entry of elements: the user types a name into a text field,
 * picks a category from a combo, and works on a table of matching elements through New, Find,
 * Ins/Remove, Edit, Delete and Close buttons. The constructor builds the panels through initialize
 * and then hooks the fields' listeners into the application's component helper, where
 * unregisterListeners removes them again. Entry text may carry a "category:" prefix and a trailing
 * ";", which parseCategoryFromEntry, getElementName and hasTrailingSemicolon pick apart before add
 * or search. Shared state (currentCategory, allCategoriesSelected, sheetEditable, hideBoardIds)
 * feeds updateState and updateButtonStates, which set column visibility and button enabling after
 * each change.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Passes a translated title and four true flags to FrameProxy, and meets Lifecycle by handing the
 * window-settings calls to lifecycleHandler.
 */
public class ElementQuickEntry extends FrameProxy
		implements Lifecycle {

	/**
	 * Name of the synthetic combo entry that stands for every category; parseCategoryFromEntry,
	 * search, selectCategory, setCurrentCategory and updateState compare names against it.
	 */
	public static final String ALL_CATEGORIES = "All Categories";

	/**
	 * Indexes into visibleColumns; updateState sets the mark, board id and category entries.
	 */
	public static final int COLUMN_MARK = 0;
	public static final int COLUMN_BOARD_ID = 1;
	public static final int COLUMN_ELEMENT = 2;
	public static final int COLUMN_CATEGORY = 3;
	public static final int COLUMN_EXTRA = 4;

	public static final String NEW_LABEL = "New";

	public static final String DELETE_LABEL = "Delete";

	public static final String EDIT_LABEL = "Edit";

	public static final String FIND_LABEL = "Find";

	public static final String CLOSE_LABEL = "Close";

	/**
	 * Starting text of the toggle button; updateButtonStates swaps it for REMOVE_LABEL or
	 * INSERT_LABEL when exactly one row with a Boolean mark value is selected.
	 */
	public static final String INS_REMOVE_LABEL = "Ins/Remove";

	public static final String REMOVE_LABEL = "Remove";

	public static final String INSERT_LABEL = "Insert";

	public static final String LIST_SEPARATOR = ",";

	/**
	 * Same character that parseCategoryFromEntry and getElementName split the entry text on,
	 * though they use the literal directly.
	 */
	public static final String CATEGORY_SEPARATOR = ":";

	/**
	 * Filled once by the static block below; it stays null when the logger lookup throws
	 * ApplicationException.
	 */
	private static final LogService.Log LOG;
	static {
		LogService.Log logger;
		try {
			logger = LogService.getInstance().getLogger(
					ElementQuickEntry.class);
		} catch (ApplicationException e) {
			logger = null;
		}
		LOG = logger;
	}

	private JPanel centerPanel = null;
	private JPanel contentPanel = null;
	private JPanel entryPanel = null;
	private JPanel buttonPanel = null;
	private JPanel listPanel = null;

	private JTextField elementField = null;
	/**
	 * Built with 256 and attached to elementField in createEntryPanel, where its minimum length is
	 * also set to 1.
	 */
	private FieldLimitDocument filter = new FieldLimitDocument(256);
	private JComboBox categoryCombo = null;
	private JCheckBox addToSheetCheckBox = null;

	private JButton newButton = null;
	private JButton findButton = null;
	private JButton insertRemoveButton = null;
	private JButton editButton = null;
	private JButton deleteButton = null;
	private JButton closeButton = null;

	private JScrollPane scrollPane = new JScrollPane();
	public JTable table = new JTable();

	/**
	 * Created in initialize from the table's column model, so it is null until initialize runs.
	 */
	private ElementTableModel tableModel = null;

	/**
	 * Recomputed by every updateButtonStates call; insertRemoveSelected returns at once while it
	 * is false, so the button, a double click and Enter on the table do nothing without a selected
	 * row on an editable sheet.
	 */
	private boolean insertRemoveEnabled = false;
	/**
	 * The single All Categories instance: it is always the first combo item and the fallback
	 * whenever a null category is set.
	 */
	private Category allCategoriesItem = new Category(ALL_CATEGORIES);

	/**
	 * Four flags indexed by the COLUMN_ constants, read through isColumnVisible and rewritten by
	 * updateState.
	 */
	private boolean[] visibleColumns = new boolean[] { true, true, true, true };
	/**
	 * Set in initialize from whether panel 51 exists and is visible; it gates the mark column and
	 * the insert/remove action.
	 */
	private boolean sheetEditable = true;
	/**
	 * True when the schedule has no settings object or its settings ask to hide element board ids.
	 */
	private boolean hideBoardIds = false;
	/**
	 * Stays false until the constructor has finished building the window and registering its
	 * listeners.
	 */
	private boolean ready = false;
	/**
	 * The initializer runs before the constructor body, which then overwrites the value with
	 * elementName, so every construction reads the document's categories.
	 */
	private String defaultCategory = SchedulerApp.getDocument()
			.getCategories().getFirstCategoryName();

	private JPanel buttonGrid = null;
	/**
	 * Cached test of whether currentCategory is the All Categories item; refreshRows and
	 * updateButtonStates branch on it.
	 */
	private boolean allCategoriesSelected = false;
	/**
	 * Never null after setCurrentCategory, which turns a null argument into allCategoriesItem.
	 */
	private Category currentCategory = allCategoriesItem;

	/**
	 * Element scrolled to after the first category load; refreshCategory passes it again only when
	 * the combo has no selection.
	 */
	private Element2 initialElement = null;

	// Event listeners
	private SelectionAdvanceListener categoryListener = new SelectionAdvanceListener(
			this);

	/**
	 * Fires when Enter is pressed in elementField.
	 */
	private ActionHandler submitListener = new ActionHandler(this);

	/**
	 * Item listener on the add-to-sheet check box.
	 */
	private TypeSelectionListener sheetCheckListener = new TypeSelectionListener(
			this);

	/**
	 * Key listener on elementField, added beside the submit and focus listeners.
	 */
	private AutoCompleteKeyListener textKeyListener = new AutoCompleteKeyListener(
			this);

	private FocusRefreshHandler focusListener = new FocusRefreshHandler(this);

	/**
	 * Added to the table in initialize; the Backspace handler from addKeyHandler is a second,
	 * separate key listener.
	 */
	private KeyShortcutHandler tableKeyListener = new KeyShortcutHandler(this);

	/**
	 * Registered under EventKind, the same key that addElement and toggleElement fire element
	 * events on.
	 */
	private ElementStateListener elementListener = new ElementStateListener(
			this);

	/**
	 * This listener and the next two are held in fields because unregisterListeners must pass the
	 * identical instances that registerListeners added.
	 */
	private ElementChangeListener categoryEventListener = new ElementChangeListener(
			this);

	private PaletteEventListener elementAddedListener = new PaletteEventListener(
			this);

	/**
	 * Joined to the frame through attach in registerListeners.
	 */
	private EditorAdapter frameListener = new EditorAdapter(this);

	/**
	 * Added to the table's selection model only after the first loadCategories call in initialize.
	 */
	private SelectionHandler selectionListener = new SelectionHandler(this);

	/**
	 * Performs the Lifecycle settings work and applies column widths for updateState.
	 */
	private ElementWindowSettings lifecycleHandler = new ElementWindowSettings(this);

	private ElementPreferenceListener preferenceListener = new ElementPreferenceListener(
			this);

	/**
	 * Key listeners for the category combo and the check box, added in createEntryPanel.
	 */
	private ArrowKeyListener categoryKeyListener = new ArrowKeyListener(this);
	private DownKeyListener checkKeyListener = new DownKeyListener(this);

	/**
	 * The body runs initialize before registerListeners, so the listeners only ever see built
	 * components, and sets ready last.
	 */
	public ElementQuickEntry(String elementName, Element2 initialElement) {
		super(Messages.translate("MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY"), true,
				true, true, true);
		defaultCategory = elementName;
		this.initialElement = initialElement;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		initialize();
		registerListeners();
		ready = true;
	}

	/**
	 * Registers the four application listeners, then the table's mouse and key handlers and the
	 * frame listener; an ApplicationException from any call skips the remaining steps and is
	 * swallowed.
	 */
	public void registerListeners() {

		try {
			// Add listener for element changes
			SchedulerApp.getComponentHelper().addListener(
					EventKind.class,
					elementListener);

			SchedulerApp
					.getComponentHelper()
					.addListener(
							ScheduleListener.class,
							categoryEventListener);

			SchedulerApp
					.getComponentHelper()
					.addListener(
							EditorCallback.class,
							elementAddedListener);

			SchedulerApp
					.getComponentHelper()
					.addListener(
							ToolWindowListener.class,
							preferenceListener);

			addMouseHandler();
			addKeyHandler();
			attach(frameListener);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Removes the four component-helper listeners by the same type keys used in registerListeners;
	 * an ApplicationException skips any later removals.
	 */
	public void unregisterListeners() {
		try {
			SchedulerApp
					.getComponentHelper()
					.removeListener(
							EventKind.class,
							elementListener);
			SchedulerApp
					.getComponentHelper()
					.removeListener(
							ScheduleListener.class,
							categoryEventListener);
			SchedulerApp
					.getComponentHelper()
					.removeListener(
							EditorCallback.class,
							elementAddedListener);
			SchedulerApp
					.getComponentHelper()
					.removeListener(
							ToolWindowListener.class,
							preferenceListener);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Delegates to lifecycleHandler and swallows its ApplicationException.
	 */
	@Override
	public void saveWindowSettings() {
		try {
			lifecycleHandler.saveWindowSettings();
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Delegates to lifecycleHandler and swallows its ApplicationException.
	 */
	@Override
	public void restoreWindowSettings() {
		try {
			lifecycleHandler.restoreWindowSettings();
		} catch (ApplicationException e) {
		}
	}

	/**
	 * The order matters: the sheet and board-id flags must be read before updateState uses them,
	 * the combo and the buttons must exist before loadCategories and updateButtonStates touch
	 * them, and the selection listener joins after the first load. It returns true on every path.
	 */
	public boolean initialize() {
		boolean success = true;
		BreakdownSheetWindow workPanel = (BreakdownSheetWindow) SchedulerApp
				.getPanel(51);
		// Example: if panel 51 is missing or hidden, sheetEditable is false, so the mark column is
		// hidden and Ins/Remove stays disabled.
		sheetEditable = null != workPanel && workPanel.isVisible();

		ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
		hideBoardIds = null == settings
				|| settings.isHideElementBoardIds();

		tableModel = new ElementTableModel(table.getColumnModel());
		table.setModel(tableModel);
		table.addKeyListener(this.tableKeyListener);
		// Column 0 is COLUMN_MARK, drawn with a Boolean renderer; updateButtonStates reads the
		// same column to choose the Insert or Remove text.
		tableModel.getColumn(0).setCellRenderer(
				new BooleanCellRenderer());

		createCenterPanel();
		createEntryPanel();
		createButtons();
		createListPanel();
		loadCategories(this.defaultCategory, this.initialElement);
		table.getSelectionModel().addListSelectionListener(
				this.selectionListener);

		updateState();

		LOG.info("Quick entry for elements dialog opened");

		return success;
	}

	/**
	 * The default category allows one row at a time, every other category several;
	 * insertRemoveSelected also cuts its work to the first element for the default category.
	 */
	public void updateSelectionMode() {
		if (currentCategory.isDefault()) {
			table.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
		} else {
			table.getSelectionModel().setSelectionMode(
					ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	/**
	 * Must run before the other create methods, because they add their panels to contentPanel and
	 * centerPanel; a failure is traced rather than thrown.
	 */
	private final void createCenterPanel() {
		try {
			// Make sure that the table column names do not move.
			table.getTableHeader().setReorderingAllowed(false);

			if (SchedulerApp.initialized) {
				table.setFont(SchedulerApp.textFieldFont);
			}

			centerPanel = new JPanel(new BorderLayout(10, 10));
			centerPanel.setBorder(BorderFactory
					.createEmptyBorder(10, 10, 10, 10));
			contentPanel = new JPanel(new BorderLayout(10, 10));
			centerPanel.add(contentPanel, BorderLayout.CENTER);
			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add(centerPanel, BorderLayout.CENTER);
		} catch (Exception e) {
			Tracer.traceError("Error in creating Center panel!", null, null,
					e);
		}
	}

	/**
	 * Lays out a two-column grid: the element label and field in row 0, the category label and
	 * combo in row 1, and the check box under the inputs in row 2. The check box starts from the
	 * schedule's add-new-elements setting.
	 */
	private final void createEntryPanel() {
		entryPanel = new JPanel(new BorderLayout(10, 10));

		entryPanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel contents = new JPanel(new GridBagLayout());
		entryPanel.add(contents, BorderLayout.WEST);
		contentPanel.add(entryPanel, BorderLayout.NORTH);

		JLabel elementLabel = new JLabel("Element:", SwingConstants.LEFT);
		elementField = new JTextField("");
		elementField.setHorizontalAlignment(SwingConstants.LEFT);
		elementField.setColumns(32);
		elementField.addActionListener(submitListener);
		elementField.addKeyListener(textKeyListener);
		elementField.addFocusListener(focusListener);
		if (SchedulerApp.initialized) {
			elementField.setFont(SchedulerApp.textFieldFont);
		}

		this.filter.configure(elementField);
		this.filter.setMinLength(1);

		JLabel categoryLabel = new JLabel("Category:");
		categoryCombo = new PopupComboBox();
		this.categoryCombo.addKeyListener(categoryKeyListener);
		if (SchedulerApp.initialized) {
			categoryCombo.setFont(SchedulerApp.textFieldFont);
		}

		addToSheetCheckBox = new JCheckBox(
				"Add New Elements to Breakdown Sheet");
		addToSheetCheckBox.setSelected(SchedulerApp.getDocument().getScheduleProp()
				.isAddNewElements());
		addToSheetCheckBox.addItemListener(sheetCheckListener);
		addToSheetCheckBox.addKeyListener(checkKeyListener);

		GridBagHelper.addToGrid(contents, elementLabel,
				0, 0, 5, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(contents, elementField,
				1, 0, 5, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(contents, categoryLabel,
				0, 1, 5, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(contents, categoryCombo,
				1, 1, 5, 5, 5, 5, "W", 'N');
		GridBagHelper.addToGrid(contents, this.addToSheetCheckBox,
				1, 2, 5, 5, 5, 5, "W", 'N');
	}

	/**
	 * Rebuilds the combo while keeping the current selection by name; with nothing selected it
	 * falls back to defaultCategory and initialElement, as on the first load.
	 */
	public void refreshCategory() {
		try {
			Category category = (Category) this.categoryCombo.getSelectedItem();
			String selected = null == category ? this.defaultCategory
					: category.getName();
			loadCategories(selected, null == category ? this.initialElement
					: null);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Does nothing while no document is open; any failure is traced and leaves the combo in
	 * whatever state it reached.
	 */
	public void loadCategories(String selectedCategory,
			Element2 selectedElement) {
		if (SchedulerApp.isDocumentOpen()) {
			try {
				ArrayList categories = SchedulerApp.getDocument()
						.getCategories().getSortedCategories(true);
				ListIterator itr;
				// Fill in Combo Box
				categoryCombo.removeActionListener(categoryListener);
				categoryCombo.removeAllItems();
				categoryCombo.addItem(allCategoriesItem);

				itr = categories.listIterator();
				while (itr.hasNext()) {
					categoryCombo.addItem((Category) itr.next());
				}

				// set current category, falling back to the first item
				Category category = SchedulerApp.getDocument()
						.getCategories().findCategoryByName(selectedCategory);
				// Item 0 is always allCategoriesItem, so an unknown name selects All Categories.
				// Example: selectedCategory "Foo" with no such category gives currentCategory =
				// All Categories.
				if (null == category) {
					category = (Category) categoryCombo.getItemAt(0);
					if (null == category) {
						category = allCategoriesItem;
					}
				}
				setCurrentCategory(category);
				categoryCombo.setSelectedItem(currentCategory);

				categoryCombo.addActionListener(categoryListener);

				// Loads rows for the final category's name, which may be the All Categories name.
				tableModel.loadElementsByBoard(currentCategory.getName());

				scrollToElement(selectedElement);

				updateState();
			} catch (Exception e) {
				Tracer.traceError(
						"ElementQuickEntry.loadCategories Error in creating categories combo box! ",
						null, null, e);
			}
		}
	}

	public void createButtons() {
		buttonPanel = new JPanel(new BorderLayout(10, 10));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());

		buttonGrid = new JPanel(new GridBagLayout());
		buttonPanel.add(buttonGrid, BorderLayout.NORTH);

		centerPanel.add(buttonPanel, BorderLayout.EAST);

		// Buttons are widened by 20 pixels on Mac and by 5 elsewhere.
		ButtonFactory factory = new ButtonFactory() {
			@Override
			public void applySize(Dimension size) {
				size.width += PlatformUtils.isMac() ? 20 : 5;
			}
		};

		// Each button's handler calls one method and swallows that method's ApplicationException.
		insertRemoveButton = factory.createButton(INS_REMOVE_LABEL,
				"Insert/Remove Element",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							insertRemoveSelected();
						} catch (ApplicationException ex) {
						}
					}
				});

		newButton = factory.createButton(NEW_LABEL, "New Element",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							addElement();
						} catch (ApplicationException ex) {
						}
					}
				});

		deleteButton = factory.createButton(DELETE_LABEL, "Delete Element",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							deleteSelected();
						} catch (ApplicationException ex) {
						}
					}
				});

		editButton = factory.createButton(EDIT_LABEL,
				"Edit Element", new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							editSelected();
						} catch (ApplicationException ex) {
						}
					}
				});

		findButton = factory.createButton(FIND_LABEL, "Find Element(s)",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							findElements();
						} catch (ApplicationException ex) {
						}
					}
				});

		closeButton = factory.createButton(CLOSE_LABEL,
				"Close Quick Entry Window",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							closeWindow();
						} catch (ApplicationException ex) {
						}
					}
				});

		// Buttons stack in column 0, rows 0 to 6, with a separator in row 2 between the find group
		// and the selection actions.
		GridBagHelper.addToGrid(buttonGrid, newButton,
				0, 0, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(buttonGrid, findButton,
				0, 1, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(buttonGrid, new JSeparator(),
				0, 2, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(buttonGrid, insertRemoveButton,
				0, 3, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(buttonGrid, editButton,
				0, 4, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(buttonGrid, deleteButton,
				0, 5, 5, 5, 5, 5, "C", 'H');
		GridBagHelper.addToGrid(buttonGrid, closeButton,
				0, 6, 5, 5, 5, 5, "C", 'H');

		// Close is only the starting default button; focusEntry, focusTable and
		// updateDefaultButton replace it later.
		JRootPane rootPane = getRootPane();
		if (null != rootPane) {
			rootPane.setDefaultButton(closeButton);
		}
	}

	/**
	 * Puts the table inside the scroll pane's viewport under an "Elements List" title, in the
	 * center of contentPanel.
	 */
	public void createListPanel() {
		try {
			listPanel = new JPanel(new BorderLayout(10, 10));
			Border empty = BorderFactory.createEmptyBorder();
			TitledBorder border = BorderFactory.createTitledBorder(empty,
					"Elements List");
			listPanel.setBorder(border);
			contentPanel.add(listPanel, BorderLayout.CENTER);

			scrollPane.setOpaque(true);
			scrollPane.getViewport().add(table);
			listPanel.add(scrollPane, BorderLayout.CENTER);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Parses a leading "category:" prefix from the entry text. Without a
	 * prefix the given default is returned; an "All Categories" prefix is
	 * returned as is; otherwise the prefix is resolved to a known category.
	 * 
	 * @param defaultCategory
	 * @return parsed category, the default category, or null if the prefix
	 *         could not be resolved to a category
	 */
	public String parseCategoryFromEntry(String defaultCategory) {
		// Examples: "Chair" gives the default; "Props:Chair" gives the stored name of category
		// Props; "All Categories:Chair" gives "All Categories"; "Nope:Chair" with no such category
		// gives null, and callers then clear the entry.
		String parsedCategory = defaultCategory;
		String content = this.elementField.getText().trim();
		if (!Utility.isEmpty(content)) {
			int index = content.indexOf(":");
			if (index >= 0) {
				// The prefix is not trimmed, so it is looked up exactly as typed before the first
				// colon.
				parsedCategory = content.substring(0, index);
				if (!ALL_CATEGORIES.equals(parsedCategory)) {
					Category category = SchedulerApp.getDocument()
							.getCategories().findCategoryByName(
									parsedCategory);
					if (null == category) {
						category = SchedulerApp.getDocument()
								.getCategories().findCategoryByName(
										parsedCategory);
					}
					parsedCategory = null != category ? category.getName()
							: null;
				}
			}
		}

		return parsedCategory;
	}

	/**
	 * Returns the trimmed entry text without a trailing semicolon and without
	 * any category prefix.
	 */
	public String getElementName() {
		String name = null;
		try {
			// Example: "Props:Chair;" loses the one trailing semicolon and becomes "Props:Chair",
			// then everything up to the first colon is dropped, giving "Chair". Text after the
			// colon is not trimmed, so "Props: Chair" gives " Chair".
			name = this.elementField.getText().trim();
			// Text that is empty after trimming is returned as is.
			int length = Utility.isEmpty(name) ? 0 : name.length();
			if (length > 0) {
				char lastChar = name.charAt(length - 1);
				if (';' == lastChar) {
					name = name.substring(0, length - 1);
				}
				int index = name.indexOf(":");
				if (index >= 0) {
					name = name.substring(index + 1);
				}
			}
		} catch (ApplicationException e) {
			name = null;
		}

		return name;
	}

	/**
	 * Reads the same trimmed text as getElementName. Example: "Chair;" gives true and "Chair"
	 * gives false; an ApplicationException gives false.
	 */
	public boolean hasTrailingSemicolon() {
		boolean result = false;
		try {
			String name = this.elementField.getText().trim();
			int length = Utility.isEmpty(name) ? 0 : name.length();
			if (length > 0) {
				char lastChar = name.charAt(length - 1);
				result = ';' == lastChar;
			}
		} catch (ApplicationException e) {
			result = false;
		}

		return result;
	}

	/**
	 * Adds the element typed in the entry field to its category. The element
	 * name must be unique and not blank.
	 */
	public void addElement() {
		// The name and category are both taken from the entry text before anything changes.
		// Example: "Props:Chair;" while Cast is current gives name "Chair", category "Props" and
		// an automatic add to the sheet.
		String elementName = getElementName();
		String categoryName = parseCategoryFromEntry(currentCategory.getName());
		if (null != categoryName) {
			// Switches the combo with its listener attached, and the updateState run inside
			// refreshes the New button, so the check below sees the state for the parsed category.
			selectCategoryByName(categoryName);
			// Invoke default action (new) if it's enabled
			if (this.newButton.isEnabled()) {
				String name;
				String category;

				// Reads the schedule setting, not the check box, so a trailing ";" is the
				// per-entry way to add to the sheet.
				boolean enableAddToSheet = SchedulerApp.getDocument()
						.getScheduleProp().isAddNewElements();
				boolean autoAddToSheet = hasTrailingSemicolon();

				category = categoryName;

				name = elementName;

				// Perform validation and add on non-blank entries
				if (!Utility.isEmpty(name)) {
					// Check for duplicate name in store
					ElementStore store = SchedulerApp.getDocument()
							.getElements();
					Element2 element = new Element2(name, null, category);
					if (null != store) {
						// Duplicates are found by the store against a new Element2 built from name
						// and category; a duplicate raises a warning naming both and leaves the
						// entry text in place.
						if (!store.containsNamedElement(element)) {
							// Add the element to the store and notify
							// listeners
							element.applyCategoryCase();
							store.addElementQuietly(element);
							// The table is reloaded for the element's category before the entry is
							// cleared and the new row is scrolled to and selected.
							tableModel.loadElementsByBoard(category);
							// EVENT_ELEMENT_ADDED is the same event code toggleElement sends for an element whose
							// hidden value is false.
							if (autoAddToSheet || enableAddToSheet) {
								SchedulerApp.getComponentHelper()
										.fireChange(
												EventKind.class,
												ScheduleEventDispatch.EVENT_ELEMENT_ADDED,
												new ScheduleEventDispatch(this,
														element, null));
							}
							ScheduleTasks.doNothingSecond();
							SchedulerApp.setDocumentModified(true);

							clearEntry();
							focusEntry();
							scrollToElement(element);
						} else {
							Dialogs.showDialog(
									"ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE",
									"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY",
									JOptionPane.WARNING_MESSAGE, Messages
											.packArgs2(name, category));
						}
					}
				} else {
					Dialogs
							.showDialog(
									"ELEMENT_QUICK_ENTRY_BLANK_ELEMENT_NAME",
									"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY");
				}
			}
		} else {
			// Clear name text
			clearEntry();
		}

	}

	public void clearEntry() {
		try {
			this.elementField.setText("");
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Deferred with invokeLater so it runs after pending table reloads; the row is found by name,
	 * becomes the only selection and is scrolled into view. focusEntry runs even when element is
	 * null or no row matches.
	 */
	public void scrollToElement(final Element2 element) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						if (null != element) {
							int index = tableModel.indexOfElementNamed(element
									.getName());
							if (index >= 0) {
								table.clearSelection();
								TableUtils.scrollRowToVisible(table, index);
								table.addRowSelectionInterval(index, index);
								table.repaint();
							}
						}
						focusEntry();
					} catch (ApplicationException e) {
					}
				}
			});
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Passes -1, the same value refreshAll passes, as the row to exclude.
	 */
	public void findElements() {
		try {
			search(-1);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * exclude goes to the model unchanged; refreshRows passes its own argument here.
	 */
	public void search(int exclude) {
		String category = parseCategoryFromEntry(currentCategory.getName());
		if (null != category) {
			String name = getElementName();
			// An empty parsed category falls back to the combo's current selection.
			if (Utility.isEmpty(category)) {
				Category selectedCategory = (Category) this.categoryCombo
						.getSelectedItem();
				if (null != selectedCategory) {
					category = selectedCategory.getName();
				}
			}

			// Example: "All Categories:Ch" searches by name across all categories; "Props:Ch"
			// filters within Props.
			if (Utility.isEmpty(category)
					|| ALL_CATEGORIES.equals(category)) {
				tableModel.loadElementsByBoardId(name, exclude);
			} else {
				tableModel.loadFilteredElements(category, name, exclude);
			}
			table.repaint();

			// Syncs the combo without firing categoryListener, which would otherwise reload the
			// table over the search results.
			selectCategory(category, false);
		} else {
			clearEntry();
		}
	}

	/**
	 * Returns null rather than an empty array when the store is missing or no row is selected, so
	 * callers test for both. The selected rows are used as model indexes directly.
	 */
	public Element2[] getSelectedElements() {
		Element2[] elements = null;
		Element2 element = null;
		ElementStore store = SchedulerApp.getDocument().getElements();
		if (null != store) {
			int rowCount = table.getSelectedRowCount();
			if (rowCount > 0) {
				int[] rows = table.getSelectedRows();
				elements = new Element2[rowCount];
				for (int i = 0; i < rows.length; i++) {
					elements[i] = this.tableModel.getElement(rows[i]);
				}
			}
		}

		return elements;
	}

	public void deleteSelected() {
		try {
			Element2[] elements = getSelectedElements();
			if (null != elements && elements.length > 0) {
				// Deletion happens only on a YES answer; either way the buttons are refreshed and
				// focus returns to the entry.
				int answer = Dialogs.showOptions(
						"ELEMENT_QUICK_ENTRY_DELETE_ELEMENT",
						"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY");
				if (JOptionPane.YES_OPTION == answer) {
					ElementStore store = SchedulerApp.getDocument()
							.getElements();
					int index;
					for (int i = elements.length - 1; i >= 0; i--) {
						store.removeElement(elements[i]);
						// Each row index is looked up again after earlier removals, so rows that
						// shifted up are still found.
						index = this.tableModel.indexOfElement(elements[i]);
						tableModel.removeElement(index);
					}
				}
			}

			updateButtonStates();
			focusEntry();
		} catch (Exception e) {
			Tracer.traceError(
					"DeleteListener.actionPerformed Error deleting element.",
					null, null, e);
		}
	}

	/**
	 * Exceptions are traced, not thrown, so the double-click and button paths never see them.
	 */
	public void insertRemoveSelected() {
		if (!this.insertRemoveEnabled) {
			return;
		}
		try {
			Element2[] elements = getSelectedElements();
			if (null != elements && elements.length > 0) {
				// Handle single selection mode
				if (this.currentCategory.isDefault()) {
					Element2 tmp = elements[0];
					elements = new Element2[1];
					elements[0] = tmp;
				}
				// Create and fire event
				int length = elements.length;
				for (int i = 0; i < length; i++) {
					toggleElement(elements[i]);
				}
				// A whole-table data change clears the JTable's selection, which is why
				// selectElements restores it afterwards.
				this.tableModel.fireTableDataChanged();
				selectElements(elements);
			}
		} catch (Exception e) {
			Tracer.traceError(
					"Error in handling table Selection event!",
					null, null, e);
		}
	}

	/**
	 * Deferred so it runs after the table has handled the data change; each element is found by
	 * model index and added to the selection, then the table takes focus with Ins/Remove as the
	 * default button.
	 */
	public void selectElements(final Element2[] elements) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						for (int i = 0; i < elements.length; i++) {
							Element2 element = elements[i];
							if (null != element) {
								int index = tableModel
										.indexOfElement(element);
								if (index >= 0) {
									table.addRowSelectionInterval(index,
											index);
								}
							}
						}
						updateButtonStates();
						focusTable();
					} catch (ApplicationException e) {
					}
				}
			});
		} catch (ApplicationException e) {
		}
	}

	/**
	 * A true value from isElementHidden leads to an ELEMENT_REMOVE undo record and
	 * EVENT_ELEMENT_REMOVED; false or null leads to ELEMENT_ADD and EVENT_ELEMENT_ADDED. The undo
	 * record is pushed only when panel 51 and its table view exist, but the event is fired in
	 * every case with a non-null element.
	 */
	public void toggleElement(Element2 element) {
		try {
			if (null != element) {
				Boolean hiddenValue = this.tableModel.isElementHidden(element);
				boolean hidden = null != hiddenValue
						&& hiddenValue.booleanValue();
				BreakdownSheetWindow workPanel = (BreakdownSheetWindow) SchedulerApp
						.getPanel(51);
				if (null != workPanel) {
					BreakdownSheetView pTableView = workPanel.getTableView();
					if (pTableView != null) {
						if (hidden) {
							ElementId elementId = new ElementId(
									element.getName(), element
											.getCategoryName());
							UndoManager.pushUndo(new EditRecord(
									pTableView.getCurrentStrip().getKey(), "",
									EditRecord.ELEMENT_REMOVE,
									elementId));
						} else {
							ElementId elementId = new ElementId(
									element.getName(), element
											.getCategoryName());
							UndoManager.pushUndo(new EditRecord(
									pTableView.getCurrentStrip().getKey(), "",
									EditRecord.ELEMENT_ADD, elementId));
						}
					}
				}

				// Dispatch the event
				SchedulerApp.getComponentHelper().fireChange(
						EventKind.class,
						hidden ? ScheduleEventDispatch.EVENT_ELEMENT_REMOVED : ScheduleEventDispatch.EVENT_ELEMENT_ADDED,
						new ScheduleEventDispatch(this, element, null));
			}
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Returns focus to the entry field after editing and swallows ApplicationException.
	 */
	public void editSelected() {
		try {
			editElement();
			focusEntry();
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Edit the selected element
	 */
	public void editElement() {
		if (SchedulerApp.isDocumentOpen()) {
			// Null unless exactly one row is selected, so a multi-row selection edits nothing.
			Element2 element = getSelectedElement();
			if (null != element) {
				// The old name is kept because the edit may rename the element, and the row is
				// then found by that old name and replaced with the result.
				String elementName = element.getName();
				SchedulerApp.getDocument().getElements();
				Element2 result = ElementStore.editFrameElement(
						this, element, true, 52);
				if (null != result) {
					int index = this.tableModel
							.indexOfElementNamed(elementName);
					if (index >= 0) {
						tableModel.setElementAt(index, result);
					}
				}

			}
		}
	}

	/**
	 * A press with a click count above 1 toggles the selection; insertRemoveSelected itself
	 * returns at once while toggling is disabled.
	 */
	private final void addMouseHandler() {
		try {
			table.addMouseListener(new MouseInputAdapter() {
				@Override
				public void mousePressed(MouseEvent evt) {
					// Double click inserts or removes the selected element(s)
					if (evt.getClickCount() > 1) {
						insertRemoveSelected();
					}
				}

				@Override
				public void mouseReleased(MouseEvent evt) {

				}
			});
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Backspace on the table opens the same confirmed delete as the Delete button.
	 */
	private final void addKeyHandler() {
		try {
			table.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent pEvent) {
					if (pEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						deleteSelected();
					}
				}
			});
		} catch (ApplicationException e) {
		}
	}

	public void closeWindow() {
		close();
	}

	/**
	 * Gives the combo's selected item, which is null when the combo is empty, or null on
	 * ApplicationException.
	 */
	public Category getSelectedCategory() {
		try {
			return (Category) this.categoryCombo.getSelectedItem();
		} catch (ApplicationException e) {
			return null;
		}
	}

	public Category getCurrentCategory() {
		return this.currentCategory;
	}

	/**
	 * Every category change that goes through here updates the All Categories flag and the table's
	 * selection mode together.
	 */
	public void setCurrentCategory(Category category) {
		this.currentCategory = null != category ? category
				: this.allCategoriesItem;
		this.allCategoriesSelected = ALL_CATEGORIES
				.equals(this.currentCategory.getName());
		updateSelectionMode();
	}

	public void selectCategoryByName(String name) {
		try {
			selectCategory(name, true);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * An empty or unknown name returns without changing any state. With updateAction false the
	 * combo listener is detached around the reselect, so the table is not reloaded.
	 */
	public void selectCategory(String name, boolean updateAction) {
		if (Utility.isEmpty(name)) {
			return;
		}
		Category category = this.allCategoriesItem;
		if (ALL_CATEGORIES.equals(name)) {
			category = this.allCategoriesItem;
		} else {
			category = SchedulerApp.getDocument().getCategories()
					.findCategoryByName(name);
			if (null == category) {
				return;
			}
		}

		setCurrentCategory(category);

		// Avoid updating category event
		if (!updateAction) {
			categoryCombo.removeActionListener(categoryListener);
		}
		categoryCombo.setSelectedItem(currentCategory);
		if (!updateAction) {
			categoryCombo.addActionListener(categoryListener);
		}

		updateState();
	}

	public void clearTable() {
		try {
			tableModel.clearElements();
		} catch (ApplicationException e) {
		}
	}

	/**
	 * The selection is captured before the reload drops it, then found again by name in the new
	 * rows.
	 */
	public void loadCategoryElements(String category) {
		Element2 element = getSelectedElement();
		tableModel.loadElementsByBoard(category);
		if (null != element) {
			scrollToElement(element);
		}
		focusEntry();
	}

	/**
	 * Returns null for no selection and also for more than one selected row.
	 */
	public Element2 getSelectedElement() {
		Element2 result = null;
		if (1 == table.getSelectedRowCount()) {
			int index = table.getSelectedRow();
			if (index >= 0) {
				result = tableModel.getElement(index);
			}
		}

		return result;
	}

	public String getSelectedName() {
		Element2 element = getSelectedElement();
		return null != element ? element.getName() : null;
	}

	public String getSelectedElementCategory() {
		Element2 element = getSelectedElement();
		return null != element ? element.getCategoryName() : null;
	}

	public boolean isColumnVisible(int index) {
		try {
			return visibleColumns[index];
		} catch (ApplicationException e) {
			return false;
		}
	}

	public void setColumnVisible(int index, boolean visible) {
		try {
			visibleColumns[index] = visible;
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Compares case-insensitively against the current category's name. Example: current "Props"
	 * and an element in "props" gives true; an event with neither a target element nor a Category
	 * source gives false.
	 */
	public boolean matchesEvent(StripEdit event) {
		boolean result = false;
		try {
			Element2 element = event.getTarget();
			if (null != element) {
				result = element.getCategoryName().equalsIgnoreCase(
						currentCategory.getName());
			} else if (event.getSource() instanceof Category) {
				result = ((Category) event.getSource()).getName()
						.equalsIgnoreCase(currentCategory.getName());
			}
		} catch (ApplicationException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Re-runs the current view with no row excluded.
	 */
	public void refreshAll() {
		try {
			refreshRows(-1);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * In All Categories the rows come from re-running search on the entry text; otherwise the
	 * current category is reloaded and excludeModelRow is not used.
	 */
	public void refreshRows(int excludeModelRow) {
		try {
			if (allCategoriesSelected) {
				search(excludeModelRow);
			} else {
				tableModel.loadElementsByBoard(currentCategory.getName());
				table.repaint();
			}
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Recomputes allCategoriesSelected, because currentCategory can change without
	 * setCurrentCategory. The Board ID column is hidden for the default category or when board ids are
	 * hidden.
	 */
	public void updateState() {
		try {
			this.allCategoriesSelected = ALL_CATEGORIES
					.equals(currentCategory.getName());
			// Example: with hideBoardIds false and a non-default category, the board id column
			// shows; switching to the default category hides it. The category column shows only in
			// All Categories.
			setColumnVisible(COLUMN_MARK, this.sheetEditable);
			setColumnVisible(COLUMN_BOARD_ID,
					!this.hideBoardIds && !currentCategory.isDefault());
			setColumnVisible(COLUMN_CATEGORY, allCategoriesSelected);

			// Runs after the flags are set so the widths follow the new visibility.
			this.lifecycleHandler.applyColumnWidths();
			updateButtonStates();
		} catch (ApplicationException e) {
		}
	}

	public void updateButtonStates() {
		try {
			// When this count is zero, every button except Close is disabled and the entry field
			// is turned off; the combo stays enabled in every case.
			boolean isDoubleView = SchedulerApp.countCategories(true) > 0;
			boolean enableFlag = false;
			boolean deleteEnabled = false;
			boolean editEnabled = false;
			boolean findEnabled = false;
			boolean closeEnabled = true;
			boolean editable = false;
			boolean categorySelectable = true;
			String insertRemoveText = INS_REMOVE_LABEL;
			insertRemoveEnabled = false;

			if (isDoubleView) {
				editable = true;

				Object objCheck;
				int rowCount = table.getSelectedRowCount();
				String name = getElementName();
				int len = Utility.isEmpty(name) ? 0 : name.length();
				// Example: entry "Chair" with one selected row on an editable sheet enables New
				// (unless All Categories is current), Find, Edit, Delete and Ins/Remove.
				enableFlag = len > 0 && !this.allCategoriesSelected;

				deleteEnabled = rowCount > 0;
				insertRemoveEnabled = rowCount > 0 && this.sheetEditable;
				editEnabled = 1 == rowCount;
				findEnabled = len > 0;
				closeEnabled = true;

				// Example: a single selected row whose column 0 value is true shows "Remove", and
				// false shows "Insert"; several rows keep "Ins/Remove".
				if (insertRemoveEnabled && this.sheetEditable && 1 == rowCount) {
					int index = table.getSelectedRow();
					if (index >= 0) {
						objCheck = this.tableModel
								.getValueAt(index, 0);
						if (objCheck instanceof Boolean) {
							insertRemoveText = ((Boolean) objCheck)
									.booleanValue() ? REMOVE_LABEL : INSERT_LABEL;
						}
					}
				}
			}

			insertRemoveButton.setText(insertRemoveText);
			newButton.setEnabled(enableFlag);
			deleteButton.setEnabled(deleteEnabled);
			insertRemoveButton.setEnabled(insertRemoveEnabled);
			editButton.setEnabled(editEnabled);
			findButton.setEnabled(findEnabled);
			closeButton.setEnabled(closeEnabled);

			elementField.setEnabled(editable);
			categoryCombo.setEnabled(categorySelectable);
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Gives false if reading the check box throws ApplicationException.
	 */
	public boolean isAddToSheetChecked() {
		try {
			return addToSheetCheckBox.isSelected();
		} catch (ApplicationException e) {
			return false;
		}
	}

	public boolean isAllCategoriesSelected() {
		return allCategoriesSelected;
	}

	/**
	 * The trimmed raw text, prefix and semicolon included, or null on ApplicationException.
	 */
	public String getEntryText() {
		try {
			return elementField.getText().trim();
		} catch (ApplicationException e) {
			return null;
		}
	}

	public boolean isSheetEditable() {
		return sheetEditable;
	}

	public void setSheetEditable(boolean editable) {
		try {
			sheetEditable = editable;
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Acts only when this frame is the ComponentTracker's current component, so background
	 * refreshes do not pull focus into a window that is not the current one.
	 */
	public void focusEntry() {
		if (this == ComponentTracker.getInstance().getComponent()) {
			this.elementField.requestFocus();
			updateDefaultButton();
		}
	}

	/**
	 * Makes Ins/Remove the default button while the table has focus, under the same
	 * current-component check as focusEntry.
	 */
	public void focusTable() {
		if (this == ComponentTracker.getInstance().getComponent()) {
			this.table.requestFocus();
			getRootPane().setDefaultButton(insertRemoveButton);
		}
	}

	/**
	 * Returns when the model's list is empty; otherwise the first element is scrolled to through
	 * the deferred scrollToElement and the table requests focus now.
	 */
	public void selectFirstElement() {
		try {
			ArrayList elements = tableModel.getElements();
			if (elements.size() == 0) {
				return;
			}
			if (tableModel.getRowCount() > 0) {
				scrollToElement((Element2) elements.get(0));
				table.requestFocus();
			}
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Unlike focusEntry, it takes focus without the ComponentTracker check and selects the
	 * existing text first.
	 */
	public void focusEntryAndSelectText() {
		try {
			this.elementField.selectAll();
			this.elementField.requestFocus();
			updateDefaultButton();
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Find becomes the default button when the entry holds a name after parsing; otherwise the
	 * default button is cleared.
	 */
	public void updateDefaultButton() {
		JButton button = null;
		String name = getElementName();
		int len = Utility.isEmpty(name) ? 0 : name.length();
		if (len > 0) {
			button = this.findButton;
		}
		getRootPane().setDefaultButton(button);
	}

	/**
	 * True once the constructor has finished.
	 */
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean flag) {
		try {
			ready = flag;
		} catch (ApplicationException e) {
		}
	}

	/**
	 * The live column model of the table, or null on ApplicationException.
	 */
	public TableColumnModel getColumnModel() {
		try {
			return table.getColumnModel();
		} catch (ApplicationException e) {
			return null;
		}
	}

	/**
	 * Asks the table model for the column, the same call initialize uses to set the mark renderer;
	 * null on ApplicationException.
	 */
	public TableColumn getColumn(int column) {
		try {
			return tableModel.getColumn(column);
		} catch (ApplicationException e) {
			return null;
		}
	}

	/**
	 * The table's current pixel width, 0 before layout or on ApplicationException.
	 */
	public int getTableWidth() {
		try {
			return table.getWidth();
		} catch (ApplicationException e) {
			return 0;
		}
	}

	/**
	 * Takes effect at the next updateState.
	 */
	public void setHideBoardIds(boolean hide) {
		try {
			hideBoardIds = hide;
		} catch (ApplicationException e) {
		}
	}

	/**
	 * Static access to a given window's table model.
	 */
	public static ElementTableModel getTableModel(ElementQuickEntry entry) {
		return entry.tableModel;
	}
}
