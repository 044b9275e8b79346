/*
 * Lets a user attach red-flag entries to category elements, or to dates alone, on days picked in a
 * month calendar, and then edit, delete and browse them in a sortable table. The constructor
 * builds every panel through buildUi and then subscribes to the application event bus. addRedFlags
 * and updateRedFlag validate the category combo, element list, calendar selection, flag list and
 * note area, then write to the document's red-flag EntryRegistry and mirror each change into
 * tableModel. The editing field and editingFlagId carry edit mode from the Edit button to Update
 * or Cancel. Sorting goes through sortOrder, which initHeaders creates, and each sort copies the
 * first selected row back into the input controls.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements MouseListener so the table header can pass clicks to mouseClicked for sorting. The
 * other four mouse methods have empty bodies.
 */
public class RedFlagEntryDialog extends FrameProxy implements Lifecycle, MouseListener {

	/**
	 * Set once by the static block below and shared by every instance. It stays null if the logger
	 * lookup throws ApplicationException.
	 */
	private static LogService.Log log;

	/**
	 * True from the Edit button until Update succeeds or Cancel is pressed. While true,
	 * showFlagsForDate and showFlagsForPeriod return at once, and updateButtons changes only the
	 * labels.
	 */
	public boolean editing = false;
	/**
	 * Reference of the entry being edited, taken from getSingleSelectedKey. It is null when zero
	 * rows or several rows were selected at Edit time, and then loadFlagForEdit does nothing and
	 * updateRedFlag returns false.
	 */
	private String editingFlagId = null;

	/**
	 * setModified is only ever called with true in this class, so the flag goes up after the first
	 * add, update or delete and stays up.
	 */
	private boolean modified = false;

	private JPanel mainPanel = null, categoryColumn = null, flagHeaderPanel = null, flagColumn = null;
	private JPanel categoryHeaderPanel = null, summaryPanel = null, tablePanel = null, buttonPanel = null;
	private JPanel calendarColumn = null, calendarHeaderPanel = null;
	private JList elementList = null;
	private DefaultListModel elementModel = new DefaultListModel();
	private JComboBox categoryCombo = null;
	private JComboBox calendarCombo = null;
	private JTextArea noteArea = null;
	private JList flagList = null;
	private DefaultListModel flagModel = new DefaultListModel();
	private JButton addButton = null, editButton = null, updateButton = null, cancelButton = null, deleteButton = null,
			flagManagerButton = null, closeButton = null;
	private JScrollPane tableScrollPane = null;
	/**
	 * Created with the field so that buildUi can pass its column model to FlagTableModel before
	 * any panel exists.
	 */
	private JTable flagTable = new JTable();
	/**
	 * Public and built in buildUi over flagTable's column model. Each add, update, delete and
	 * reload goes through it so the table matches the document's entries.
	 */
	public FlagTableModel tableModel = null;
	/**
	 * Replaced by loadCalendar whenever the calendar combo changes. An unmatched name gets a fresh
	 * empty CalendarModel.
	 */
	private CalendarModel productCalendar;
	private CalendarGridPanel calendarView;
	private JPanel calendarPanel = null;
	private JPanel monthNavPanel = null;
	private JButton previousMonthButton, nextMonthButton;
	/**
	 * Kept in step with calendarView by updateMonthLabel, which every month change and date jump
	 * calls.
	 */
	private JLabel monthLabel = new JLabel();
	private JLabel selectedCountLabel, flagsInUseLabel;
	/**
	 * Index 0 is never set true here. showAllColumns turns on 1 to 5.
	 */
	private boolean[] visibleColumns = { false, true, true, true, true, true };
	/**
	 * Set true only at the end of the constructor, after the UI is built and the listeners are
	 * registered.
	 */
	private boolean initialized = false;
	/**
	 * Used by refreshCategories only while the category combo has no selection, which is the first
	 * load. The constructor assigns it in both of its branches.
	 */
	private String defaultCategory = SchedulerApp.getDocument().getCategories().getFirstCategoryName();

	/**
	 * Like defaultCategory, applied only on the first category load. A null value leaves the first
	 * element that loadElements selected.
	 */
	private String defaultElement = null;

	private static final String TITLE = "Red Flag Entry";
	/**
	 * First item of the calendar combo, stored under the key "0". Passed as a name to
	 * loadCalendar, it finds no calendar and so gets an empty model.
	 */
	private static final String NONE_LABEL = "None (red flags only)";
	/**
	 * First item of the category combo. addRedFlags and updateRedFlag compare against the same
	 * text as a literal, ignoring case, so the two texts must stay identical.
	 */
	private static final String DATE_ONLY_LABEL = "Date Only Flag (no element)";

    /**
     * Stays null until initHeaders runs at the end of buildUi. applySort checks for null, but
     * mouseClicked and sortAndRefresh use it directly.
     */
    private SortComparator sortOrder;
    private SortHeaderRenderer headerRenderer;

    /**
     * Attached to categoryCombo as an action listener. loadCategories detaches it while it refills
     * the combo and attaches it again afterwards.
     */
    private FlagDeleteListener categoryListener;

    /**
     * Attached to calendarCombo. refreshCalendars detaches it while it rebuilds the items, so
     * filling the combo does not fire it.
     */
    private FlagAddListener calendarListener;

    /**
     * This field and the next three are subscribed on the application event bus in
     * registerListeners and removed in unregisterListeners. Each is given this dialog.
     */
    private FlagRecordListener eventListener;

    private RedFlagEventAdapter elementEventListener;

    private ControlActionAdapter flagEventListener;

    /**
     * Subscribed under ItemChangeListener.class, as are the other bus listeners in
     * registerListeners.
     */
    private FlagWindowListener calendarChangeListener;

    /**
     * Passed to attach in registerListeners. unregisterListeners does not detach it.
     */
    private ControlListenerAdapter frameListener;

    /**
     * Listens to flagTable's selection model. buildUi attaches it after the first loads.
     */
    private FlagSelectionListener selectionListener;

    /**
     * Receives the window-settings save and restore calls.
     */
    private FlagEntryFrameLayout lifecycleHandler;

    static {
		// If the logger cannot be obtained, the exception is dropped and log stays null.
		try {
			log = LogService.getInstance().getLogger(RedFlagEntryDialog.class);
		}
		catch(ApplicationException ex) {
		}
	}

	/**
	 * A null or empty category falls back to the document's first category name. A non-null
	 * element is selected in the element list after the category loads. All listener objects are
	 * created before buildUi, because building the panels attaches categoryListener,
	 * calendarListener and selectionListener to controls.
	 */
	public RedFlagEntryDialog(String category, String element) {
		super(Messages.translate(TITLE), true, true, true, true);
        categoryListener = new FlagDeleteListener(this);
        calendarListener = new FlagAddListener(this);
        eventListener = new FlagRecordListener(this);
        elementEventListener = new RedFlagEventAdapter(this);
        flagEventListener = new ControlActionAdapter(this);
        calendarChangeListener = new FlagWindowListener(this);
        frameListener = new ControlListenerAdapter(this);
        selectionListener = new FlagSelectionListener(this);
        lifecycleHandler = new FlagEntryFrameLayout(this);

		if(category != null && category.length() != 0) {
			defaultCategory = category;
		}
		else {
			defaultCategory = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
		}

		defaultElement = element;
		// The window is disposed on close rather than hidden. The Close button first saves window
		// settings, and closing the window itself does not.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The UI must exist before registerListeners, which adds the table mouse listener and
		// attaches frameListener to this frame.
		buildUi();
		registerListeners();
		initialized = true;
		log.info(" Red flag calendar dialog opened ");
	}

	/**
	 * Subscribes this dialog's handlers on the application event bus. unregisterListeners removes
	 * the same four subscriptions, but not the table mouse listener or the frame listener.
	 */
	private final void registerListeners() {
		try {
			SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, eventListener);
			SchedulerApp.getComponentHelper().addListener(EditorCallback.class, elementEventListener);
			SchedulerApp.getComponentHelper().addListener(XmlSink.class, flagEventListener);
			SchedulerApp.getComponentHelper().addListener(ItemChangeListener.class, calendarChangeListener);
			addTableMouseListener();
			attach(frameListener);
		}
		catch(ApplicationException ex) {
		}
	}

	/**
	 * Undoes the four bus subscriptions made in registerListeners. Any ApplicationException from
	 * the helper is dropped.
	 */
	public void unregisterListeners() {
		try {
			SchedulerApp.getComponentHelper().removeListener(ScheduleListener.class, eventListener);
			SchedulerApp.getComponentHelper().removeListener(EditorCallback.class, elementEventListener);
			SchedulerApp.getComponentHelper().removeListener(XmlSink.class, flagEventListener);
			SchedulerApp.getComponentHelper().removeListener(ItemChangeListener.class, calendarChangeListener);
		}
		catch(ApplicationException ex) {
		}
	}

	@Override
	public void saveWindowSettings() {
		try {
			lifecycleHandler.saveWindowSettings();
		}
		catch(ApplicationException ex) {
		}
	}

	@Override
	public void restoreWindowSettings() {
		try {
			lifecycleHandler.restoreWindowSettings();
		}
		catch(ApplicationException ex) {
		}
	}

	/**
	 * The order matters: tableModel must exist before refreshFlags reloads rows, and categoryCombo
	 * and calendarView must exist before refreshCategories and refreshCalendars. initHeaders
	 * creates sortOrder last, so the applySort calls inside refreshFlags do nothing. The sort is
	 * applied once, at the end of initHeaders. The returned value is always true.
	 */
	private final boolean buildUi() {
		boolean flag = true;
		tableModel = new FlagTableModel(flagTable.getColumnModel());
		flagTable.setModel(tableModel);
        if(SchedulerApp.initialized) {
            flagTable.setFont(SchedulerApp.textFieldFont);
        }
		// Several rows can be selected so that showFlagsForDate and showFlagsForPeriod can
		// highlight every matching entry and Delete can remove several rows at once.
		flagTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableModel.reloadFlags();
		buildMainPanel();
		buildCategoryPanel();
		buildFlagPanel();
		refreshCategories();
		refreshFlags();
		// Attached after the first category and flag loads, so the selection changes made while
		// filling do not reach it.
		flagTable.getSelectionModel().addListSelectionListener(selectionListener);
		showAllColumns();
		initHeaders();
		updateMonthLabel();
		return flag;
	}

	/**
	 * Builds three columns for category, calendar and flag. Below them goes a bordered panel with
	 * the summary, table and button panels, and below that the manager and Close buttons. Each
	 * sub-builder runs just before its panel is placed, because addToGrid needs the component to
	 * exist. Any exception is only traced, which can leave a partly built window.
	 */
	private final void buildMainPanel() {
        try {
            // Column reordering is turned off because sortAndRefresh reads fixed view columns: 0
            // for the id, 1 for the date, 2 to 5 for category, element, flag and note.
            flagTable.getTableHeader().setReorderingAllowed(false);
            mainPanel = new JPanel(new GridBagLayout());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            categoryColumn = new JPanel(new BorderLayout(10, 10));
            categoryColumn.setMinimumSize(new Dimension(200, 100));
            GridBagHelper.addToGrid(mainPanel, categoryColumn, 0, 0, 5, 5, 5, 5, "N", 'B', 0.0D, 0.0D, 1, 1, 0, 0);
            calendarColumn = new JPanel(new BorderLayout(10, 10));

            // buildCalendarPanel adds its header into calendarColumn, so calendarColumn has to be
            // created first.
            buildCalendarPanel();
            GridBagHelper.addToGrid(mainPanel, calendarColumn, 1, 0, 5, 5, 5, 5, "N", 'N');
            flagColumn = new JPanel(new BorderLayout(10, 10));
            GridBagHelper.addToGrid(mainPanel, flagColumn, 2, 0, 5, 5, 5, 5, "N", 'B', 10D, 0.0D, 1, 1, 0, 0);
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(BorderFactory.createEtchedBorder());
            buildSummaryPanel();
            GridBagHelper.addToGrid(panel, summaryPanel, 0, 0, 5, 8, 2, 2, "NW", 'N', 0.0D, 0.0D, 3, 1, 0, 0);
            buildTablePanel();
            GridBagHelper.addToGrid(panel, tablePanel, 0, 1, 2, 2, 2, 2, "NW", 'B', 10D, 10D, 3, 1, 0, 0);
            buildButtonPanel();
            GridBagHelper.addToGrid(panel, buttonPanel, 0, 2, 5, 5, 5, 5, "NW", 'N', 0.0D, 0.0D, 2, 1, 0, 0);
            GridBagHelper.addToGrid(mainPanel, panel, 0, 1, 5, 8, 2, 2, "NW", 'B', 10D, 10D, 3, 1, 0, 0);
            buildManagerPanel();
            GridBagHelper.addToGrid(mainPanel, flagManagerButton, 0, 2, 5, 5, 5, 5, "W", 'N', 1.0D, 0.0D, 2, 1, 0, 0);
            GridBagHelper.addToGrid(mainPanel, closeButton, 2, 2, 5, 5, 5, 5, "E", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add(mainPanel, "Center");
        } catch(Exception exception) {
            Tracer.trace("Error in creating Main panel!");
        }
    }

	/**
	 * Needs categoryColumn from buildMainPanel. Several elements can be selected so that one Add
	 * creates entries for all of them. The Edit button narrows this to a single selection.
	 */
	private final void buildCategoryPanel() {
		categoryHeaderPanel = new JPanel(new BorderLayout(10, 10));
		JPanel topPanel = new JPanel(new GridBagLayout());
		categoryHeaderPanel.add(topPanel, "North");
		categoryColumn.add(categoryHeaderPanel, "North");
		elementList = new JList(elementModel);
		elementList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollPane = new JScrollPane(elementList);

        if(SchedulerApp.initialized) {
            elementList.setFont(SchedulerApp.textFieldFont);
        }

		// The list is fixed at 200 by 249 so that long or many element names do not resize the
		// column.
		Dimension dimension = new Dimension(200, 249);
		scrollPane.setMinimumSize(dimension);
		scrollPane.setMaximumSize(dimension);
		scrollPane.setPreferredSize(dimension);
		JLabel selectLabel = new JLabel("1. Select:");
		// Created empty. loadCategories fills it through refreshCategories later in buildUi.
		categoryCombo = new PopupComboBox();
		categoryCombo.setMinimumSize(categoryCombo.getPreferredSize());

        if(SchedulerApp.initialized) {
            categoryCombo.setFont(SchedulerApp.textFieldFont);
        }

		GridBagHelper.addToGrid(topPanel, selectLabel, 0, 0, 5, 5, 2, 5, "W", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
		GridBagHelper.addToGrid(topPanel, categoryCombo, 0, 1, 5, 5, 5, 5, "W", 'H', 10D, 0.0D, 1, 1, 0, 0);
		GridBagHelper.addToGrid(topPanel, scrollPane, 0, 2, 5, 5, 5, 5, "W", 'B', 10D, 0.0D, 1, 1, 0, 0);
	}

	/**
	 * Starts the grid on an empty CalendarModel. refreshCalendars at the end of this method swaps
	 * in the model chosen in the calendar combo.
	 */
	private final void buildCalendarPanel() {
		calendarPanel = new JPanel(new BorderLayout(5, 5));
		productCalendar = new CalendarModel();
		// Each day shows a single or multiple flag icon for the red flags on it, counted as the
		// month is drawn, so flags added, edited or deleted show at the next repaint.
		calendarView = new CalendarGridPanel(productCalendar) {
			@Override
			public DayCell createCell(int x, int y, Dimension cellSize) {
				return new FlagIconRenderer(x, y, cellSize);
			}

			@Override
			public void paintComponent(java.awt.Graphics graphics) {
				// Counts are refreshed only while a document is open. Otherwise the cells keep the
				// counts from their last paint.
				if (SchedulerApp.isDocumentOpen()) {
					EntryRegistry flags = SchedulerApp.getDocument().getRedFlagEntries();
					// Days run from 1 to getDaysInMonth, so a 30-day month updates cells 1 to 30.
					for (int day = 1; day <= getDaysInMonth(); day++) {
						((FlagIconRenderer) getCell(day)).setFlagCount(flags.countEntriesOnDay(getYear(), getMonth(), day));
					}
				}
				super.paintComponent(graphics);
			}
		};
		monthNavPanel = new JPanel(new BorderLayout(5, 5));
        monthLabel.setText("Month & Year");
        monthLabel.setFont(SwingUtil.getDerivedFont("Label", 18));
        monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
		monthNavPanel.add(monthLabel, "Center");
		// 32 is used both as the side length of the two arrow buttons and as the fixed height of
		// the navigation panel.
		int i = 32;
        previousMonthButton = new JButton();
        previousMonthButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
				// Any ApplicationException is dropped. previousMonth also catches and logs its own
				// errors.
				try {
					previousMonth();
				}
				catch(ApplicationException ex) {
				}
            }
        });
        IconLoader iconLoader = SchedulerApp.getIconLoader();
        previousMonthButton.setIcon(iconLoader
                .getIcon("Navigation/Move_Previous_L.gif"));
        Dimension dd = new Dimension(i, i);
        previousMonthButton.setPreferredSize(dd);
        previousMonthButton.setMinimumSize(dd);
        previousMonthButton.setMaximumSize(dd);
        previousMonthButton.setToolTipText("Previous Month");
        monthNavPanel.add(previousMonthButton, "West");
        nextMonthButton = new JButton();
        nextMonthButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
				try {
					nextMonth();
				}
				catch(ApplicationException ex) {
				}
            }
        });
        nextMonthButton.setIcon(iconLoader
                .getIcon("Navigation/Move_Next_L.gif"));
        nextMonthButton.setPreferredSize(dd);
        nextMonthButton.setMinimumSize(dd);
        nextMonthButton.setMaximumSize(dd);
        nextMonthButton.setToolTipText("Next Month");
        monthNavPanel.add(nextMonthButton, "East");
        // The navigation row is pinned to its preferred width and a height of 32, so the layout
        // cannot stretch the label row.
        java.awt.Dimension d = new java.awt.Dimension((int) monthNavPanel.getPreferredSize().getWidth(), i);
        monthNavPanel.setPreferredSize(d);
        monthNavPanel.setMinimumSize(d);
        monthNavPanel.setMaximumSize(d);
		// The grid uses no layout manager and is pinned to its preferred size. This keeps the cell
		// positions from CalendarGridPanel unchanged.
		calendarView.setLayout(null);
        java.awt.Dimension ddd = new java.awt.Dimension((int) calendarView.getPreferredSize().getWidth(), (int) calendarView.getPreferredSize().getHeight());
        calendarView.setPreferredSize(ddd);
        calendarView.setMinimumSize(ddd);
        calendarView.setMaximumSize(ddd);
		calendarPanel.add(monthNavPanel, "North");
		calendarPanel.add(calendarView, "Center");
		calendarHeaderPanel = new JPanel(new BorderLayout(10, 10));
        JPanel panel = new JPanel(new GridBagLayout());
		calendarHeaderPanel.add(panel, "North");
		calendarColumn.add(calendarHeaderPanel, "Center");
        JLabel label2 = new JLabel("Calendar:", SwingConstants.LEFT);
        calendarCombo = new PopupComboBox();
        if(SchedulerApp.initialized) {
            calendarCombo.setFont(SchedulerApp.textFieldFont);
        }

		// Runs here because it needs both calendarCombo and calendarView, which are created just
		// above.
		refreshCalendars();
        calendarCombo.setMinimumSize(new Dimension(175, 21));
        GridBagHelper.addToGrid(panel, new JLabel("2. Select Date or Range:",
                SwingConstants.LEFT), 0, 0, 5, 5, 5, 5, "W", 'H', 0.0D, 0.0D, 2, 1, 0, 0);
        GridBagHelper.addToGrid(panel, calendarPanel, 0, 1, 5, 5, 5, 5, "W", 'H', 0.0D, 0.0D, 2, 1, 0, 0);
        GridBagHelper.addToGrid(panel, label2, 0, 3, 5, 5, 5, 5, "W", 'N');
        GridBagHelper.addToGrid(panel, calendarCombo, 1, 3, 5, 5, 5, 5, "W", 'H');
	}

	/**
	 * addButton is created before the panel that holds it. It is the only way to create entries,
	 * and the edit-mode handlers enable and disable it.
	 */
	private final void buildFlagPanel() {
		flagHeaderPanel = new JPanel(new BorderLayout(10, 10));
        JPanel panel = new JPanel(new GridBagLayout());
		addButton = createButtonFactory().createButton("Add", "Add new red flag entry to schedule",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent event) {
						try {
							addRedFlags();
						}
						catch(ApplicationException ex) {
						}
					}
				}
		);
		flagHeaderPanel.add(panel, "North");
		flagColumn.add(flagHeaderPanel, "North");
		JLabel selectLabel = new JLabel("3. Select Flag:", SwingConstants.LEFT);
		flagList = new JList(flagModel);
		// Single selection, because each add or update applies one flag type, read by
		// getSelectedFlag.
		flagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(flagList);

        if(SchedulerApp.initialized) {
            flagList.setFont(SchedulerApp.textFieldFont);
        }

		scrollPane.setMinimumSize(new Dimension(200, 177));
		scrollPane.setMaximumSize(new Dimension(200, 177));
		scrollPane.setPreferredSize(new Dimension(200, 177));
		GridBagHelper.addToGrid(panel, selectLabel, 0, 0, 5, 5, 5, 5, "NW", 'N');
		GridBagHelper.addToGrid(panel, scrollPane, 0, 1, 2, 5, 2, 5, "NW", 'H', 10D, 0.0D, 1, 1, 0, 0);
        JLabel label1 = new JLabel("Enter Note:", SwingConstants.LEFT);
        noteArea = new JTextArea("");
        noteArea.setRows(3);
        noteArea.setLineWrap(true);
        // The note goes through FieldLimitDocument, configured with 256 and with tab set as a
        // forbidden character. addRedFlags and updateRedFlag trim the text before storing it.
        FieldLimitDocument filter = new FieldLimitDocument(256);
        filter.configure(noteArea);
        filter.setForbiddenChars("\t");
        JScrollPane scrollPane1 = new JScrollPane(noteArea);
        // The note scroll pane is pinned to its preferred size, which comes from the three rows
        // set above, and wrapped text scrolls only vertically.
        java.awt.Dimension ddd = new java.awt.Dimension((int) scrollPane1.getPreferredSize().getWidth(), (int) scrollPane1.getPreferredSize().getHeight());
        scrollPane1.setMinimumSize(ddd);
        scrollPane1.setMaximumSize(ddd);
        scrollPane1.setPreferredSize(ddd);
        scrollPane1.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		GridBagHelper.addToGrid(panel, label1, 0, 3, 5, 5, 0, 5, "W", 'H');
		GridBagHelper.addToGrid(panel, scrollPane1, 0, 4, 2, 5, 1, 5, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel, addButton, 0, 5, 4, 5, 0, 5, "E", 'N');
	}

	/**
	 * The two labels are created here and filled by updateButtons with the row count and the
	 * selection count.
	 */
	private final void buildSummaryPanel() {
        try {
            summaryPanel = new JPanel(new GridLayout(1, 2, 5, 1));
            flagsInUseLabel = new JLabel("Red Flags In Use: ");
            selectedCountLabel = new JLabel("(0 Flags Selected)");
            summaryPanel.add(flagsInUseLabel);
            summaryPanel.add(selectedCountLabel);
        }
        catch(ApplicationException ex) {
        }
    }

	/**
	 * The table viewport is fixed at 200 by 150, so the table scrolls instead of growing with its
	 * rows.
	 */
	private final void buildTablePanel() {
		try {
	        tablePanel = new JPanel(new BorderLayout(2, 2));
	        javax.swing.border.Border border = BorderFactory.createEmptyBorder();
	        tablePanel.setBorder(BorderFactory.createTitledBorder(border, ""));
	        tableScrollPane = new JScrollPane(flagTable);
	        tableScrollPane.setMinimumSize(new Dimension(200, 150));
	        tableScrollPane.setMaximumSize(new Dimension(200, 150));
	        tableScrollPane.setPreferredSize(new Dimension(200, 150));
	        tableScrollPane.setOpaque(true);
	        tablePanel.add(tableScrollPane, "Center");
		}
		catch(ApplicationException ex) {
		}
	}

	/**
	 * Builds four edit controls with equal sizes. The closing updateButtons call sets their
	 * starting state: with no row selected and editing false, all four start disabled.
	 */
	private final void buildButtonPanel() {
	    try {
            buttonPanel = new JPanel(new GridLayout(1, 4, 5, 1));
            ButtonFactory factory = createButtonFactory();
            editButton = factory.createButton("Edit", "Edit the selected red flag", new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    try {
                        // Entering edit mode leaves only Update and Cancel enabled. The element
                        // list becomes single-selection to match updateRedFlag's one-element rule,
                        // and the calendar grid is made editable.
                        editButton.setEnabled(false);
                        updateButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                        deleteButton.setEnabled(false);
                        addButton.setEnabled(false);
                        elementList
                                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                        editing = true;
                        calendarView.setEditable(true);
                        // Null unless exactly one row is selected, and then loadFlagForEdit
                        // returns at once. A later Update then returns false.
                        editingFlagId = getSingleSelectedKey();
                        loadFlagForEdit();
                    }
                    catch(ApplicationException ex) {
                    }
                }
            }
    );
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
            panel.add(editButton);
            buttonPanel.add(panel);
            updateButton = factory.createButton("Update", "Update the editing red flag", new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    // Edit mode ends only when the update passes validation. On failure the
                    // message is shown and Update and Cancel stay enabled with the same
                    // editingFlagId.
                    if(updateRedFlag()) {
                        editing = false;
                        calendarView.setEditable(false);
                        addButton.setEnabled(true);
                        elementList
                                .setSelectionMode(
                                        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                        // Called after editing is cleared, so the buttons are reset from the
                        // current table selection instead of being skipped.
                        updateButtons();
                    }
                }
            }
    );
            JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
            panel1.add(updateButton);
            buttonPanel.add(panel1);
            cancelButton = factory.createButton("Cancel", "Cancel the editing of red flag", new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    try {
                        // editing is cleared before updateButtons for the same reason as in
                        // Update. editingFlagId is left as it is, and the next Edit overwrites it.
                        editing = false;
                        calendarView.setEditable(false);
                        updateButtons();
                        addButton.setEnabled(true);
                        elementList
                                .setSelectionMode(
                                        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                        noteArea.setText("");
                    }
                    catch(ApplicationException ex) {
                    }
                }
            }
    );
            JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
            panel2.add(cancelButton);
            buttonPanel.add(panel2);
            deleteButton = factory.createButton("Delete", "Delete the selected red flags", new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    try {
                        // updateButtons refreshes the in-use count and the selection label after
                        // rows are removed.
                        deleteSelectedFlags();
                        updateButtons();
                    }
                    catch(ApplicationException ex) {
                    }
                }
            }
    );
            JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
            panel3.add(deleteButton);
            buttonPanel.add(panel3);
            ButtonGroup2 buttonGroup = new ButtonGroup2();
            buttonGroup.addComponent(editButton);
            buttonGroup.addComponent(updateButton);
            buttonGroup.addComponent(cancelButton);
            buttonGroup.addComponent(deleteButton);
            buttonGroup.equalizeSizes();
            updateButtons();
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Creates the two bottom-row buttons that buildMainPanel places next.
	 */
	private final void buildManagerPanel() {
	    try {
	        ButtonFactory factory = createButtonFactory();
		    flagManagerButton = factory.createButton("Red Flag Manager", "Invoke Red Flag Manager",
                    new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent event) {
                            try {
                                SchedulerApp.ensureWindow(94);
                            }
                            catch(ApplicationException ex) {
                            }
                        }
                    }
            );
		    closeButton = factory.createButton("Close", "Close the Red Flag Entry window", new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    try {
                        saveWindowSettings();
                        // Window settings are saved first, so the stored layout is that of the
                        // window being closed.
                        close();
                    }
                    catch(ApplicationException ex) {
                    }
                }
            }
    );
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Months are zero-based. From 11 the next value, 12, rolls over to month 0 of the next year,
	 * while any other month just increments. The selected cell and marks are cleared first, so a
	 * selection never carries into a month that is not shown. Failures are logged, not thrown.
	 */
	private final void nextMonth() {
		calendarView.setSelectedCell((DayCell) null);
		calendarView.clearMarks();
		int j = calendarView.getMonth() + 1;
		try {
			if(j >= 12) {
				calendarView.setYearMonth(calendarView.getYear() + 1, 0);
			}
			else {
				calendarView.setYearMonth(calendarView.getYear(), j);
			}
			updateMonthLabel();
		}
		catch(Exception exception) {
            String s = "RedFlagCalendar.nextMonth " + exception.getMessage();
            AppLogger2.logError(s, "APP_NAME");
		}
	}

	private final void previousMonth() {
		calendarView.setSelectedCell((DayCell) null);
		calendarView.clearMarks();
		// From month 0 the value -1 wraps to month 11 of the previous year, and any other month
		// just decrements.
		int j = calendarView.getMonth() - 1;
		try {
			if(j < 0) {
				calendarView.setYearMonth(calendarView.getYear() - 1, 11);
			}
			else {
				calendarView.setYearMonth(calendarView.getYear(), j);
			}
			updateMonthLabel();
		}
		catch(Exception exception) {
            String s = "RedFlagCalendar.prevMonth " + exception.getMessage();
            AppLogger2.logError(s, "APP_NAME");
		}
	}

	/**
	 * Formats the calendar of the month on screen with DateFormats.CALENDAR_TITLE. A failure
	 * leaves the old text in place.
	 */
	private final void updateMonthLabel() {
        try {
            monthLabel.setText(DateFormats.CALENDAR_TITLE.format(calendarView.getMonthCalendar().getTime()));
        }
        catch(ApplicationException ex) {
        }
    }

	/**
	 * Returns the toString of each selected list value in list order. With no selection it returns
	 * an empty array, which the callers test by length.
	 */
	private final String[] getSelectedElements() {
	    try {
            Object values[] = elementList.getSelectedValues();
            String s[] = new String[values.length];
            for(int i = 0; i < values.length; i++) {
                s[i] = values[i].toString();
            }
            return s;
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	/**
	 * Validates in this order: category, elements unless date-only, dates, then flag type. Each
	 * failure shows a message and adds nothing. For an element category it creates one entry for
	 * each element and date pair, so 2 elements and 3 dates give 6 entries. A date-only flag gives
	 * one entry per selected date.
	 */
	public void addRedFlags() {
		EntryRegistry flagStore = SchedulerApp.getDocument().getRedFlagEntries();
		String categoryName = getSelectedCategory();
		if(categoryName == null || categoryName.trim().length() == 0) {
            Dialogs.showDialog(
                    "No Category or Date Only Flag was selected. Please select one.",
                    "Category or Date Only Flag Selection");
            return;
		}
		String elements[] = getSelectedElements();
		// For a date-only flag the element selection is not required, and whatever is selected is
		// ignored.
		if(!categoryName.equalsIgnoreCase("Date Only Flag (no element)") && elements.length == 0) {
            Dialogs.showDialog("No element was selected. Please select an element.",
                    "Element Selection");
			return;
		}
		List calendarDates = calendarView.getSelectedDates();
		if(calendarDates.size() <= 0) {
            Dialogs.showDialog("No date was selected. Please select a date.",
                    "Date Selection");
			return;
		}
		String flagName = getSelectedFlag();
		if(flagName == null) {
            Dialogs.showDialog(
                    "No Red Flag was selected. Please select a Red Flag.",
                    "Red Flag Selection");
			return;
		}
		// Flag names known to RedFlag allow only one entry per element per day. A
		// conflicting element and date pair is skipped with a message while the other pairs are
		// still added.
		boolean nameCheck = false;
		RedFlag nameChecker = new RedFlag();
		nameCheck = nameChecker.hasName(flagName);
		// The table selection is captured before rows are added, so selectRows can restore it
		// afterwards.
		String selectedKeys[] = getSelectedRowKeys();
		boolean flag = true;
		if(!categoryName.equalsIgnoreCase("Date Only Flag (no element)")) {
            Category category = SchedulerApp.getDocument().getCategories()
                    .findCategoryByName(categoryName);
            // An unknown category aborts before any entry is added.
            if(category == null) {
                Dialogs.showDialog("Invalid category selected.",
                        "Category Selection");
                return;
            }
            for(int j = 0; j < elements.length; j++) {
                Element2 cl = SchedulerApp.getDocument().getElements()
                        .findElementInCategory(categoryName, elements[j]);
                // This return leaves the entries already added for earlier elements in the store
                // and the table. It also skips the reselect, sort and repaint at the end.
                if(cl == null) {
                    Dialogs.showDialog("Invalid element selected.",
                            "Element Selection");
                    return;
                }
                for(int i = 0; i < calendarDates.size(); i++) {
                    ReportSettings flagDef = new ReportSettings();
                    flagDef.setType(flagName);
                    Calendar calendar = (Calendar) calendarDates.get(i);
                    flagDef.setDate(calendar.getTime());
                    flagDef
                            .setDescription(noteArea.getText().trim());
                    // For element entries, Address1 holds the category name and Address2 the
                    // element name. loadFlagForEdit reads them back the same way.
                    flagDef.setAddress1(categoryName);
                    flagDef.setAddress2(elements[j]);
                    flagDef.updateFlagsFromType();
                    // hasAssignedEntry is checked only when nameCheck is true. Other flag names
                    // can be stacked on the same element and day.
                    if(nameCheck &&
                       flagStore.hasAssignedEntry(
                               elements[j],
                               categoryName,
                               calendar.getTime())) {
                            String msg = "The Red Flag \"" + flagName
                                + "\" for " + elements[j];
                            msg += "("
                                + categoryName
                                + ") on "
                                + DateFormats.STANDARD_DATE.format(calendar
                                        .getTime()) + " cannot be added.\n\n";
                        Dialogs
                                .showDialog(
                                        msg
                                            + "Only one Day Out of Days Red Flag can be added to an element on a particular day.",
                                        "Day Out of Days Red Flag Assignment");
                        // Clearing flag keeps the note text, so the user can correct the selection
                        // and add again.
                        flag = false;
                    }
                    else {
                    // The store is updated first and the table row second. setModified also marks
                    // the whole document modified.
                    flagStore.addEntry(flagDef);
                    tableModel.addFlagRow(flagDef);
                    setModified(true);
                    }
                }
            }
        }
		else {
			for(int idx = 0; idx < calendarDates.size(); idx++) {
                ReportSettings flagDef = new ReportSettings();
                flagDef.setType(flagName);
                Calendar calendar = (Calendar) calendarDates.get(idx);
                flagDef.setDate(calendar.getTime());
                flagDef.setDescription(noteArea
                        .getText().trim());
                // Empty Address1 and Address2 mark a date-only entry. loadFlagForEdit relies on
                // the empty Address1 to select DATE_ONLY_LABEL again.
                flagDef.setAddress1("");
                flagDef.setAddress2("");
                flagStore.addEntry(flagDef);
                tableModel.addFlagRow(flagDef);
                setModified(true);
            }
		}
		// The note is cleared only when every pair was added without a conflict.
		if(flag) {
			noteArea.setText("");
		}
		selectRows(selectedKeys);
		// applySort queues the actual sort on the event thread. The calendar repaint recounts the
		// flag icons so that new entries show.
		applySort();
		calendarView.repaint();
		updateButtons();
	}

	/**
	 * Validates like addRedFlags, but requires exactly one element (or none for date-only) and
	 * exactly one date. It then replaces the stored entry with a new ReportSettings carrying
	 * editingFlagId as its reference. It returns true only after both the store and the table have
	 * been updated.
	 */
	private final boolean updateRedFlag() {
		if(editingFlagId == null) {
			return false;
		}
		EntryRegistry flagStore = SchedulerApp.getDocument().getRedFlagEntries();
		flagStore.getEntry(editingFlagId);
		String categoryName = getSelectedCategory();
		if(categoryName == null || categoryName.trim().length() == 0) {
            Dialogs.showDialog(
                    "No Category or Date Only Flag was selected. Please select one.",
                    "Category or Date Only Flag Selection");
			return false;
		}
		String elements[] = getSelectedElements();
		if(!categoryName.equalsIgnoreCase("Date Only Flag (no element)") &&
		   elements.length == 0) {
            Dialogs.showDialog(
                    "No element was selected. Please select an element.",
                    "Element Selection");
			return false;
		}
		// This check runs before the date-only branch, so it applies to date-only flags as well.
		if(elements.length > 1) {
            Dialogs.showDialog(
                    "Only one element can be updated. Please select an element.",
                    "Element Selection");
			return false;
		}
		// a date-only flag may have no element selected
		String element = elements.length > 0 ? elements[0] : "";
		String flagName = getSelectedFlag();
		if(flagName == null) {
            Dialogs.showDialog(
                    "No Red Flag was selected. Please select a Red Flag.",
                    "Red Flag Selection");
			return false;
		}
		boolean nameCheck = false;
		RedFlag nameChecker = new RedFlag();
		nameCheck = nameChecker.hasName(flagName);
		// Unlike addRedFlags, dates are checked after the flag type, so the two methods show their
		// messages in a different order.
		List calendarDates = calendarView.getSelectedDates();
		if(calendarDates.size() <= 0) {
            Dialogs.showDialog("No date was selected. Please select a date.",
                    "Date Selection");
            return false;
        }
        if(calendarDates.size() > 1) {
            Dialogs.showDialog(
                    "Only one date can be updated. Please select a date.",
                    "Date Selection");
            return false;
        }
        // Captured before the update so that the same rows can be reselected after the table
        // changes.
        String selectedKeys[] = getSelectedRowKeys();
		Calendar calDate = (Calendar) calendarDates.get(0);
		Category category = null;
		if(!categoryName.equalsIgnoreCase("Date Only Flag (no element)")) {
			category = SchedulerApp.getDocument().getCategories()
                    .findCategoryByName(categoryName);
            if(category == null) {
                Dialogs.showDialog("Invalid category selected.",
                        "Category Selection");
                return false;
            }
            Element2 cl = SchedulerApp.getDocument().getElements()
                    .findElementInCategory(categoryName, element);
            if(cl == null) {
                Dialogs.showDialog("Invalid element selected.", "Element Selection");
                return false;
            }
			// The entry being edited is excluded from the check, so keeping its own element and
			// day is not a conflict.
			if(nameCheck &&
                flagStore.hasEntryExcluding(
                        element,
                        categoryName,
                        calDate.getTime(),
                        editingFlagId)) {
                    String msg = "The Red Flag \"" + flagName + "\"" + " for "
                        + element;
                    msg += "(" +
                        categoryName
                        + ") on "
                        + DateFormats.STANDARD_DATE.format(calDate.getTime())
                        + " cannot be updated.\n\n";
                Dialogs
                        .showDialog(
                                msg
                                    + "Only one Day Out of Days Red Flag can be assigned to an element on a particular day.",
                                "Day Out of Days Red Flag Assignment");
				return false;
			}
		}
		else {
			// A date-only update stores empty category and element, whatever is selected in the
			// element list.
			categoryName = "";
			element = "";
		}
		ReportSettings updateDef = new ReportSettings();
		updateDef.setReference(editingFlagId);
		updateDef.setType(flagName);
		updateDef.setDate(calDate.getTime());
		updateDef.setDescription(noteArea.getText()
                .trim());
		updateDef.setAddress1(categoryName);
		updateDef.setAddress2(element);
		flagStore.updateEntry(updateDef);
		tableModel.updateFlagRow(updateDef);
		setModified(true);
		// The note is cleared only on success. The failure returns above leave it for correction.
		noteArea.setText("");
		selectRows(selectedKeys);
		applySort();
		calendarView.repaint();
		return true;
	}

	/**
	 * Returns null when no flag is selected, and both add and update check for that.
	 */
	private final String getSelectedFlag() {
	    try {
            return (String) flagList.getSelectedValue();
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	/**
	 * On the first call the combo is empty, so the constructor's category and element are used.
	 * Later calls keep the current category and pass a null element, so loadElements leaves the
	 * first element selected.
	 */
	public void refreshCategories() {
	    try {
            String selCat = (String) categoryCombo.getSelectedItem();
            String cat = null == selCat ? defaultCategory : selCat;
            String elem = null == selCat ? defaultElement : null;
            loadCategories(cat, elem);
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Refills the combo in a fixed order: the date-only label, each sorted category that has at
	 * least one element, then the location label if it has elements. categoryListener is detached
	 * during the refill. A non-empty category argument wins; otherwise the previous selection is
	 * restored. The element list is then reloaded for whatever is selected.
	 */
	private final void loadCategories(String category, String element) {
        if(!SchedulerApp.isDocumentOpen()) {
            return;
        }
		try {
            String selectedItem = (String) categoryCombo.getSelectedItem();
            CategoryRegistry categoryStore = SchedulerApp.getDocument()
                    .getCategories();
            List categories = categoryStore.getSortedCategories(false);
            categoryCombo.removeActionListener(categoryListener);
            categoryCombo.removeAllItems();
            ElementStore colorLabelStore = SchedulerApp.getDocument()
                    .getElements();
            categoryCombo.addItem(DATE_ONLY_LABEL);
            ListIterator iterator = categories.listIterator();
            while(iterator.hasNext()) {
                Category cat = (Category) iterator.next();
                List elements = colorLabelStore.getSortedElementsInCategory(cat
                        .getName());
                if(elements != null && elements.size() > 0) {
                    categoryCombo.addItem(cat.getName());
                }
            }
            List elements = colorLabelStore
                    .getSortedElementsInCategory(ReportColumns.LOCATION_LABEL);
            if(elements != null && elements.size() > 0) {
                categoryCombo.addItem(ReportColumns.LOCATION_LABEL);
            }
            // An empty category argument falls back to the item selected before the refill.
            if(category == null || category.length() == 0) {
                categoryCombo.setSelectedItem(selectedItem);
            }
            else {
                categoryCombo.setSelectedItem(category);
            }
            categoryCombo.addActionListener(categoryListener);
			loadElements((String) categoryCombo.getSelectedItem());
			selectElement(element);
			showAllColumns();
		}
		catch(Exception exception) {
			Tracer.trace("RedFlagCalendar.loadCategories: Error in creating categories combo box! " +
                    exception);
		}
	}

    /**
     * Its arguments are element and then category, the reverse of loadCategories. The first real
     * category, at index 1 after the date-only label, is chosen when present, unless a non-empty
     * category argument overrides it. All selections are cleared, and the calendar jumps to the
     * default calendar's production start date.
     */
    public void loadDefault(String element, String category) {
        if(!SchedulerApp.isDocumentOpen()) {
            return;
        }
        try {
            if(categoryCombo.getItemCount() > 1) {
                categoryCombo.setSelectedIndex(1);
            }
            elementList.clearSelection();
            flagList.clearSelection();
            flagList.ensureIndexIsVisible(0);
            flagTable.clearSelection();
            if(flagTable.getRowCount() > 0) {
                TableUtils.scrollRowToVisible(flagTable, 0);
            }

            loadCategories(category, element);
            CalendarRegistry registry = SchedulerApp.getDocument()
                    .getCalendars();
            CalendarModel defaultCalendar = registry.getDefaultCalendar();
            // The jump goes to the production start of the document's default calendar, whichever
            // calendar the combo shows.
            java.util.Date date = defaultCalendar.getProductionStartDate();
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            try {
                calendarView.clearMarks();
                calendarView.setDate(calDate.get(Calendar.YEAR),
                        calDate.get(Calendar.MONTH),
                        calDate.get(Calendar.DATE), true);
                updateMonthLabel();
            }
            catch(Exception exception) {
            }
        }
        catch(Exception exception) {
            Tracer.trace("RedFlagCalendar.loadDefault: Error in loading default Red Flag Entry! " +
                    exception);
        }
    }

    /**
     * Reselects newName as the category, reloads all table rows and re-sorts. The empty element
     * string matches no list entry, so JList clears the element selection.
     */
    public void refresh(String oldName, String newName) {
	    try {
            loadCategories(newName, "");
            tableModel.reloadFlags();
            applySort();
            updateButtons();
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Shows the category's sorted element names. The first element is selected when the list is
	 * not empty, and an empty category disables the list. A category with no stored element list
	 * also ends up empty and disabled.
	 */
	private final void loadElements(String category) {
		elementModel.removeAllElements();
        ElementStore colorLabelStore = SchedulerApp.getDocument()
                .getElements();
        List elements = colorLabelStore.getSortedElementsInCategory(category);
        if(elements != null) {
            for(Element2 colorLabel : (List<Element2>) elements) {
                elementModel.addElement(colorLabel.getName());
            }
        }
        if(elementModel.getSize() > 0) {
            elementList.setEnabled(true);
            elementList.setSelectedIndex(0);
        }
        else {
            elementList.setEnabled(false);
        }
	}

	/**
	 * Rebuilds the flag-type list from the document's red flags while keeping the selected name.
	 * It then reloads the table rows, re-sorts and refreshes the button states.
	 */
	public void refreshFlags() {
	    try {
            if(flagModel != null) {
                String selectedFlag = (String) flagList.getSelectedValue();
                flagModel.removeAllElements();
                BookingRegistry columnProvider = SchedulerApp.getDocument()
                        .getRedFlags();
                String[] columnNames = columnProvider.getItemStrings();
                if(columnNames != null) {
                    int length = columnNames.length;
                    for(int i = 0; i < length; i++) {
                        flagModel.addElement(columnNames[i]);
                    }
                }
                // If the old name is gone, or none was selected, JList.setSelectedValue clears the
                // selection.
                flagList.setSelectedValue(selectedFlag, true);
            }
            tableModel.reloadFlags();
            applySort();
            updateButtons();
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Rebuilds the calendar combo with None first, then one item per calendar id, and reselects
	 * the item whose key matches the previous selection. With no match, including the first build
	 * when the id is "", the None label is loaded.
	 */
	public void refreshCalendars() {
	    try {
            calendarCombo.removeActionListener(calendarListener);
            String calendarId = getSelectedCalendarId();
            String calendarName = NONE_LABEL;
            calendarCombo.removeAllItems();
            OptionItem item = new OptionItem("0", NONE_LABEL);
            calendarCombo.addItem(item);
            CalendarRegistry registry = SchedulerApp.getDocument()
                    .getCalendars();
            List ids = registry.getCalendarIds();
            if(ids != null) {
                ListIterator iterator = ids.listIterator();
                while(iterator.hasNext()) {
                    CalendarModel calendar = registry.getCalendar((String) iterator.next());
                    // The key is the calendar's unique id, and the label shown is its name,
                    // through OptionItem.toString.
                    calendarCombo.addItem(new OptionItem(calendar.getUniqueId(), calendar.name));
                }
            }
            for(int i = 0; i < calendarCombo.getItemCount(); i++) {
                OptionItem itemAt = (OptionItem) calendarCombo.getItemAt(i);
                if(itemAt.key.equals(calendarId)) {
                    calendarCombo.setSelectedItem(itemAt);
                    calendarName = itemAt.label;
                    break;
                }
            }
            // The calendar is looked up by its label, not its key.
            loadCalendar(calendarName);
            calendarCombo.addActionListener(calendarListener);
	    }
	    catch(ApplicationException ex) {
	    }
    }

    /**
     * If the element's category is not yet in the combo, the combo is rebuilt so the category
     * appears, and the selection from before the rebuild is then restored. The name comparison
     * ignores case.
     */
    public void syncCategory(Element2 cl) {
        String categoryName = cl.getCategoryInfo().getName();
        boolean found = false;
        int count = categoryCombo.getItemCount();
        int i;
        for(i = 0; i < count; i++) {
            String nm = (String) categoryCombo.getItemAt(i);
            if(nm.equalsIgnoreCase(categoryName)) {
                found = true;
                break;
            }
        }
        String selected = (String) categoryCombo.getSelectedItem();
        if(!found) {
            refreshCategories();
        }
        categoryCombo.setSelectedItem(selected);
    }

	/**
	 * The element list is reloaded only when the changed element belongs to the category on
	 * screen. The earlier selected names are then reapplied by value. Table rows are always
	 * reloaded and re-sorted, because an element change can alter the text shown in them.
	 */
	public void onElementChanged(Element2 cl) {
        Category category = cl.getCategoryInfo();
        String selectedItem = (String) categoryCombo.getSelectedItem();
        String elements[] = getSelectedElements();
        if(selectedItem.equalsIgnoreCase(category.getName())) {
            loadElements(selectedItem);
            if(elements != null) {
                for(int i = 0; i < elements.length; i++) {
                    elementList.setSelectedValue(elements[i], false);
                }
            }
        }
        tableModel.reloadFlags();
        applySort();
        updateButtons();
	}

	/**
	 * Same as onElementChanged, for a deleted element. Rows are reloaded so the table reflects the
	 * store after the deletion.
	 */
	public void onElementDeleted(Element2 cl) {
	    try {
            Category category = cl.getCategoryInfo();
            Category category1 = category;
            String s = (String) categoryCombo.getSelectedItem();
            String selected[] = getSelectedElements();
            if(s.equalsIgnoreCase(category1.getName())) {
                loadElements(s);
                if(selected != null) {
                    for(int j = 0; j < selected.length; j++) {
                        elementList.setSelectedValue(selected[j], false);
                    }
                }
            }
            tableModel.reloadFlags();
            applySort();
            updateButtons();
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * A null element keeps the selection that loadElements made. A name that is not in the list
	 * makes JList clear the selection.
	 */
	private final void selectElement(String element) {
		if(element != null) {
			elementList.setSelectedValue(element, true);
		}
	}

	/**
	 * Asks for confirmation with the row count, for example "delete the selected 3 flag(s)". All
	 * ids are collected before any removal, because each removal shifts the row indexes of the
	 * rows after it.
	 */
	private final void deleteSelectedFlags() {
	    try {
            int rowCount = flagTable.getSelectedRowCount();
            if(rowCount < 1) {
                return;
            }
            int optionDialog = Dialogs.showOptions(
                    "Do you want to delete the selected "
                            + Integer.toString(rowCount) + " flag(s)?",
                    "Delete");
            if(optionDialog == JOptionPane.YES_OPTION) {
                int selectedRows[] = flagTable.getSelectedRows();
                String keys[] = new String[selectedRows.length];
                for(int i = 0; i < selectedRows.length; i++) {
                    keys[i] = tableModel.getIdAt(selectedRows[i]);
                }
                for(int j = 0; j < keys.length; j++) {
                    tableModel.removeFlagById(keys[j]);
                }
                setModified(true);
                calendarView.repaint();
            }
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Maps each selected view row to its entry id with getIdAt. With no selection it returns an
	 * empty array.
	 */
	private final String[] getSelectedRowKeys() {
	    try {
            int selectedRows[] = flagTable.getSelectedRows();
            String keys[] = new String[selectedRows.length];
            for(int i = 0; i < selectedRows.length; i++) {
                keys[i] = tableModel.getIdAt(selectedRows[i]);
            }
            return keys;
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	/**
	 * Does nothing while editing. With both an element and a category it selects every entry of
	 * that element, and the date is not used. Otherwise it selects the date-only entries on that
	 * date. The old selection is cleared first, and the sort that follows loads the first selected
	 * row into the controls.
	 */
	public void showFlagsForDate(String element, String category, java.util.Date date) {
	    try {
            if(editing) {
                return;
            }
            EntryRegistry flagStore = SchedulerApp.getDocument().getRedFlagEntries();
            List entries = null;
            if(element != null && category != null) {
                entries = flagStore.findEntries(element, category);
            }
            else {
                entries = flagStore.getBlankEntriesOn(date);
            }
            String[] refs = new String[entries.size()];
            for(int i = 0; i < entries.size(); i++) {
                ReportSettings flagDef = (ReportSettings) entries.get(i);
                refs[i] = flagDef.getReference();
            }
            flagTable.getSelectionModel().clearSelection();
            selectRows(refs);
            applySort();
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Ignored while editing. It selects every entry that the registry returns for the given Strip,
	 * replacing the old selection.
	 */
	public void showFlagsForPeriod(Strip period) {
		if(editing) {
			return;
		}
        List entries = SchedulerApp.getDocument().getRedFlagEntries()
                .getEntriesForJob(period);
        String[] refs = new String[entries.size()];
        for(int i = 0; i < entries.size(); i++) {
            ReportSettings flagDef = (ReportSettings) entries.get(i);
            refs[i] = flagDef.getReference();
        }
        flagTable.getSelectionModel().clearSelection();
        selectRows(refs);
        applySort();
	}

	/**
	 * Adds to the current selection without clearing it. Ids that findRowById cannot find, which
	 * give a negative or out-of-range index, are skipped.
	 */
	public void selectRows(String keys[]) {
		if(keys == null) {
			return;
		}
		for(int i = 0; i < keys.length; i++) {
			int idx = tableModel.findRowById(keys[i]);
			if(idx >= 0 && idx < tableModel.getRowCount()) {
				flagTable.getSelectionModel().addSelectionInterval(idx, idx);
			}
		}
	}

	/**
	 * Always refreshes the two labels. While editing, the button states are left alone so that
	 * only Update and Cancel stay usable. Otherwise exactly one selected row enables Edit and
	 * Delete, several enable only Delete, and none disables all four. For example, 3 selected rows
	 * read "(3 Flags Selected)" with only Delete enabled.
	 */
	public void updateButtons() {
		int count = flagTable.getRowCount();
		int selectedCount = flagTable.getSelectedRowCount();
		flagsInUseLabel.setText("Red Flags In Use: " + Integer.toString(count));
		if(selectedCount == 1) {
			if(!editing) {
				editButton.setEnabled(true);
				updateButton.setEnabled(false);
				cancelButton.setEnabled(false);
				deleteButton.setEnabled(true);
			}
            selectedCountLabel.setText("(1 Flag Selected)");
        }
		else if(selectedCount > 1) {
			if(!editing) {
				editButton.setEnabled(false);
				updateButton.setEnabled(false);
				cancelButton.setEnabled(false);
				deleteButton.setEnabled(true);
			}
			selectedCountLabel.setText("(" + Integer.toString(selectedCount) + " Flags Selected)");
		}
		else {
			if(!editing) {
				editButton.setEnabled(false);
				updateButton.setEnabled(false);
				cancelButton.setEnabled(false);
				deleteButton.setEnabled(false);
			}
			selectedCountLabel.setText("(0 Flags Selected)");
		}
	}

	private final void addTableMouseListener() {
        try {
            flagTable.addMouseListener(new MouseInputAdapter() {

                @Override
                public void mousePressed(MouseEvent event) {
				if(event.getClickCount() == 1) {
					
				}
				if(event.getClickCount() > 1) {
					
				}
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				
			}
            }
    );
        }
        catch(ApplicationException ex) {
        }
    }

	/**
	 * May return the date-only label, which the callers check for by text before looking up a
	 * category.
	 */
	public String getSelectedCategory() {
	    try {
            return (String) categoryCombo.getSelectedItem();
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	/**
	 * Returns "" when nothing is selected, and "0" when None is selected.
	 */
	public String getSelectedCalendarId() {
		String calendarId = "";
		OptionItem item = (OptionItem) calendarCombo.getSelectedItem();
		if(item != null) {
			calendarId = item.key;
		}
		return calendarId;
	}

	/**
	 * Returns "" when nothing is selected, and otherwise the label shown in the combo.
	 */
	public String getSelectedCalendarName() {
		String calendarName = "";
		OptionItem item = (OptionItem) calendarCombo.getSelectedItem();
		if(item != null) {
			calendarName = item.label;
		}
		return calendarName;
	}

	/**
	 * An unknown name, including the None label, gets an empty CalendarModel. The month and year
	 * shown are kept when the calendar is swapped.
	 */
	public void loadCalendar(String calendarName) {
		this.productCalendar = SchedulerApp.getDocument().getCalendars().findCalendarByName(calendarName);
		if(this.productCalendar == null) {
			this.productCalendar = new CalendarModel();
		}
        int month = calendarView.getMonth();
        int year = calendarView.getYear();
        calendarView.setModel(productCalendar);
        try {
            calendarView.setYearMonth(year, month);
        }
        catch(Exception exception) {
            String s = "RedFlagCalendar.populateProdCalendar " + exception.getMessage();
            AppLogger2.logError(s, "APP_NAME");
        }
        calendarView.repaint();
	}

	/**
	 * Empties the rows of tableModel through clearEntries, and nothing else is reset.
	 */
	public void refreshTable() {
	    try {
            tableModel.clearEntries();
	    }
	    catch(ApplicationException ex) {
	    }
    }

	public void reloadElements(String category) {
	    try {
            loadElements(category);
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Valid columns are 0 to 5, the length of visibleColumns.
	 */
	public boolean isColumnVisible(int column) {
	    try {
            return visibleColumns[column];
	    }
	    catch(ApplicationException ex) {
	    }
        return false;
    }

	/**
	 * No bounds check of its own: valid columns are 0 to 5.
	 */
	private final void setColumnVisible(int column, boolean visible) {
	    try {
            visibleColumns[column] = visible;
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Sets columns 1 to 5 to visible. Column 0 keeps whatever value it had.
	 */
	public void showAllColumns() {
	    try {
            setColumnVisible(1, true);
            setColumnVisible(4, true);
            setColumnVisible(5, true);
            setColumnVisible(3, true);
            setColumnVisible(2, true);
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * The table gets focus only when the tracker's current component is this dialog.
	 */
	public void requestFocusIfActive() {
		if(this == ComponentTracker.getInstance().getComponent()) {
			flagTable.requestFocus();
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
	    try {
            this.initialized = initialized;
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Returns 0 when the table has not been laid out yet.
	 */
	public int getTableWidth() {
	    try {
            return flagTable.getWidth();
	    }
	    catch(ApplicationException ex) {
	    }
        return 0;
    }

	public TableColumnModel getColumns() {
	    try {
            return flagTable.getColumnModel();
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	public TableColumn getColumn(int idx) {
	    try {
            return tableModel.getColumn(idx);
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	public boolean isModified() {
		return modified;
	}

	/**
	 * Only a true value is passed on to the application. Passing false would clear the local flag
	 * and leave the document state alone.
	 */
	private final void setModified(boolean modified) {
		this.modified = modified;
		if(modified == true) {
			SchedulerApp.setDocumentModified(modified);
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}

    /**
     * Handles clicks on the table header. Clicks outside any column give -1 and are ignored, and
     * fewer than two rows means there is nothing to sort. Clicking the current sort column flips
     * the direction, while a new column is sorted in the current direction. The column and
     * direction are stored in the entry registry through setCount and setEnabled, and the document
     * is marked modified. initHeaders reads them back through getCount and isEnabled.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            int columnAt = TableUtils.headerColumnAt(e);
            if(columnAt == -1) {
                return;
            }
            if(flagTable.getRowCount() >= 2) {
                if(columnAt == sortOrder.getSortColumn()) {
                    sortOrder.setAscending(!sortOrder.isAscending());
                }
                sortAndRefresh(columnAt);
                EntryRegistry flagStore = SchedulerApp.getDocument()
                        .getRedFlagEntries();
                flagStore.setCount(columnAt);
                flagStore.setEnabled(sortOrder.isAscending());
                SchedulerApp.setDocumentModified(true);
            }
        }
        catch(ApplicationException ex) {
        }
    }

	/**
	 * Does nothing until initHeaders has created sortOrder, which is why the refreshes inside
	 * buildUi do not sort.
	 */
	public void applySort() {
		if(sortOrder != null) {
			sortAndRefresh(sortOrder.getSortColumn());
		}
	}

	/**
	 * The sort column is set at once, but the sort itself is queued with invokeLater, so callers
	 * return before the table is reordered. The queued task sorts the model's data vector with
	 * sortOrder and restores the selection by id. It then copies the first selected row into the
	 * category, element, flag, note and calendar controls.
	 */
	private final void sortAndRefresh(int sortColumn) {
	    try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    if(null != tableModel) {
                        ListSelectionModel selectionModel = flagTable
                                .getSelectionModel();
                        int selectedRows[] = flagTable.getSelectedRows();
                        String selectedKeys[] = new String[selectedRows.length];
                        for(int i = 0; i < selectedRows.length; i++) {
                            // View column 0 holds the entry id, the same key that findRowById
                            // searches for.
                            selectedKeys[i] = (String) flagTable.getValueAt
                                    (
                                            selectedRows[i],
                                            0
                                    );
                        }
                        Collections.sort(tableModel.getDataVector(), sortOrder);
                        // The data-changed event clears the table selection, so the saved ids are
                        // used to select the rows again.
                        tableModel.fireTableDataChanged();
                        for(int j = 0; j < selectedKeys.length; j++) {
                            int idx = tableModel.findRowById(selectedKeys[j]);
                            // An id that is no longer present gives -1, and
                            // DefaultListSelectionModel ignores negative indexes.
                            selectionModel.addSelectionInterval(idx, idx);
                        }
                        // getSelectedRow returns the lowest selected index, so the top selected
                        // row fills the input controls.
                        if(flagTable.getSelectedRow() != -1) {
                            int j = flagTable.getSelectedRow();
                            String newDate = (String) flagTable.getValueAt(
                                    j,
                                    1
                            );
                            Date date = null;
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "MM/dd/yyyy");
                            // Columns 2 to 5 hold category, element, flag type and note, and
                            // column 1 the date as MM/dd/yyyy. If parsing fails, the controls are
                            // already set but the calendar keeps its current month.
                            try {
                                categoryCombo.setSelectedItem(flagTable
                                        .getValueAt(
                                        j,
                                        2));
                                elementList.setSelectedValue(
                                        flagTable.getValueAt(
                                        j,
                                        3), true);
                                flagList.setSelectedValue(flagTable.getValueAt
                                        (
                                        j,
                                        4), true);
                                noteArea.setText((String) flagTable.getValueAt
                                        (
                                        j,
                                        5
                                ));
                                date = dateFormat.parse(newDate);
                                Calendar calDate = Calendar.getInstance();
                                calDate.setTime(date);
                                try {
                                    calendarView.clearMarks();
                                    calendarView.setDate(calDate
                                            .get(Calendar.YEAR), calDate
                                            .get(Calendar.MONTH), calDate
                                            .get(Calendar.DATE), true);
                                    updateMonthLabel();
                                }
                                catch(Exception exception) {
                                }
                            }
                            catch(ParseException ex) {
                            }
                        }
                        flagTable.getTableHeader().repaint();
                        flagTable.repaint();
                        // -1, meaning no selection, is treated as 0, so each list scrolls to its
                        // top.
                        int k = elementList.getSelectedIndex() < 0 ? 0 :
                                elementList.getSelectedIndex();
                        elementList.ensureIndexIsVisible(k);
                        int l = flagList.getSelectedIndex() < 0 ? 0 :
                                flagList.getSelectedIndex();
                        flagList.ensureIndexIsVisible(l);
                        int i1 = selectionModel.getMinSelectionIndex() < 0 ?
                                0 : selectionModel.getMinSelectionIndex();
                        // Row 0 is not scrolled to, and neither is an empty selection, because
                        // both give 0 here.
                        if(i1 != 0) {
                            TableUtils.scrollRowToVisible(flagTable, i1);
                        }
                    }
                }
            };
            sortOrder.setSortColumn(sortColumn);
            SwingUtilities.invokeLater(runnable);
	    }
	    catch(ApplicationException ex) {
	    }
    }

	/**
	 * Restores the saved sort. A stored column of 0 is treated as no saved choice and becomes
	 * column 1, the date column, ascending. One shared SortHeaderRenderer draws every header, and
	 * applySort then puts the rows in that order.
	 */
	public void initHeaders() {
        EntryRegistry flagStore = SchedulerApp.getDocument().getRedFlagEntries();
        int i = flagStore.getCount();
        boolean flag = flagStore.isEnabled();
        if(i == 0) {
            i = 1;
            flag = true;
        }
        sortOrder = new SortComparator(i, flag);
        headerRenderer = new SortHeaderRenderer(sortOrder);
        TableColumnModel columnmodel = flagTable.getColumnModel();
        for(int i1 = 0; i1 < columnmodel.getColumnCount(); i1++) {
            columnmodel.getColumn(i1).setHeaderRenderer(headerRenderer);
        }
        JTableHeader jTableHeader = flagTable.getTableHeader();
		// Removing before adding keeps a repeated call from registering this dialog twice on the
		// header.
		jTableHeader.removeMouseListener(this);
		jTableHeader.addMouseListener(this);
		applySort();
	}

	public JTable getTable() {
		return flagTable;
	}

	public TableColumnModel getTableColumns() {
	    try {
            return flagTable.getColumnModel();
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	/**
	 * Returns the only selected row's id. Zero rows or several rows give null.
	 */
	private final String getSingleSelectedKey() {
	    try {
            String[] selectedKeys = getSelectedRowKeys();
            if(selectedKeys.length != 1) {
                return null;
            }
            return selectedKeys[0];
	    }
	    catch(ApplicationException ex) {
	    }
        return null;
    }

	/**
	 * Copies the stored entry into the controls. An empty Address1 selects the date-only label,
	 * and otherwise the category and then its element are selected. The flag type and note are set
	 * next, and the calendar jumps to the entry's date with that day marked.
	 */
	private final void loadFlagForEdit() {
		if(editingFlagId == null) {
			return;
		}
        EntryRegistry flagStore = SchedulerApp.getDocument().getRedFlagEntries();
        ReportSettings flagDef = flagStore.getEntry(editingFlagId);
        String category = flagDef.getAddress1();
        if(category.length() == 0) {
            categoryCombo.setSelectedItem(DATE_ONLY_LABEL);
        }
        else {
            categoryCombo.setSelectedItem(category);
            elementList.setSelectedValue(flagDef.getAddress2(), true);
        }
        flagList.setSelectedValue(flagDef.getType(), true);
        noteArea.setText(flagDef.getDescription());
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(flagDef.getDate());
        try {
            calendarView.clearMarks();
            calendarView.setDate(calDate.get(Calendar.YEAR), calDate
                    .get(Calendar.MONTH), calDate.get(Calendar.DATE), true);
            updateMonthLabel();
        }
        catch(Exception exception) {
	    }
	}

	private final ButtonFactory createButtonFactory() {
		try {
            return new ButtonFactory(false, PlatformUtils.isWindows() ? 10 : 0, 0);
		}
		catch(ApplicationException ex) {
		}
		return null;
	}

	/**
	 * Calendar combo item: key holds the calendar id ("0" for None) and label the displayed name.
	 * JComboBox shows it through toString.
	 */
	class OptionItem {

		public String key;
		public String label;

		@Override
		public String toString() {
			return label;
		}

		public OptionItem(String key, String label) {
			this.key = key;
			this.label = label;
		}
	}
}
