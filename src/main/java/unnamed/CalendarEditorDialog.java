/*
 * Runs a dialog that edits one calendar model: its name, the weekdays that are off, special-day
 * flags on single days of a month grid, and three production dates. The constructor builds every
 * control through buildUi, and a single ButtonActionListener then routes each button press by its
 * source object, while the grid reports day selection back through propertyChange. The shared
 * dirty flag is set by name edits and by most button actions, and the close handler also sets it
 * when a date field differs from the model. Saving goes through validateAndSave, which checks the
 * name and date order, copies the fields into the same model instance, fires a property change,
 * updates stripboards and open windows that show the calendar, and disposes the dialog. Closing
 * with unsaved changes asks first and stays open unless the answer is No or the save succeeds.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Calendar editing dialog with days off, special days, production dates
 * and name validation.
 */
public class CalendarEditorDialog extends BaseDialog
        implements PropertyChangeListener, DocumentListener,
                   CodeConstants, Lifecycle, FocusListener, BoardListener, Resizable {

    /**
     * Property name that validateAndSave fires, with the edited calendar as the new value, so
     * listeners registered under this name learn of each successful save.
     */
    public static final String savedProperty = "CalendarDisplaySaved";
    /**
     * Set once in the static initializer and used for the info and warning messages written when
     * the window is built and when it closes.
     */
    private static LogService.Log log;

    /**
     * The model under edit. collectCalendar writes the control values back into this same
     * instance, so a save changes it in place rather than producing a new calendar.
     */
    private final CalendarModel calendar;
    /** True after a user edit that needs an explicit save. */
    private boolean dirty = false;

    /**
     * Key for the stored window position. positionWindow reads with this constant, and the save
     * and restore methods pass the same text as a literal.
     */
    public static final String windowKey = "CalendarWindow";

    /**
     * Side in pixels of the square month navigation buttons. The month header is made this plus 5
     * high, which is 37.
     */
    private static final int ICON_SIZE = 32;
    private static Font dialogFont;

    /**
     * Built with 32, the same number buildNameRow gives the name field as its column count. It is
     * attached to the field in buildNameRow.
     */
    private TextFilter nameFilter = new TextFilter(32);
    /**
     * Guards addNotify so the frame insets are added to the size only on the first peer creation.
     * A later addNotify, for example after dispose and a new show, would otherwise grow the window
     * again.
     */
    private boolean sizeAdjusted = false;
    /**
     * Indexed by the weekday constant itself, not from zero. The array is sized LAST_DAY + 1 so
     * the largest constant fits, and slots whose index is not one of the getDaysOfWeek values stay
     * null.
     */
    private JCheckBox[] dayBoxes;

    /*---- special day radio buttons ----*/
    private JRadioButton travelButton  = new JRadioButton();
    /**
     * All four special-day buttons share one ButtonGroup and stay disabled until propertyChange
     * reports a real day picked in the grid.
     */
    private JRadioButton holidayButton = new JRadioButton();
    private JRadioButton dayOffButton  = new JRadioButton();
    private JRadioButton noneButton    = new JRadioButton();

    /*---- date fields ----*/
    private JLabel prepStartLabel = new JLabel();
    private JLabel prodStartLabel = new JLabel();
    private JLabel endPostLabel = new JLabel();

    /**
     * Read by the Go buttons, by validateAndSave for the date order check, by collectCalendar, and
     * by the close handler to detect unsaved date edits.
     */
    private DateField prepStart = new DateField();
    private DateField prodStart = new DateField();
    private DateField endPost = new DateField();

    /**
     * All three Go buttons share the action command "Go", so ButtonActionListener tells them apart
     * by source object and not by command.
     */
    private JButton prepGoButton = new JButton();
    private JButton prodGoButton = new JButton();
    private JButton endGoButton = new JButton();

    /*---- title and month navigation ----*/
    private JLabel nameLabel  = new JLabel();
    /**
     * Starts with placeholder text. updateTitle replaces it with the formatted month and year of
     * the grid during buildUi and after every navigation.
     */
    private JLabel titleLabel = new JLabel();
    /**
     * Edits to this field set dirty through the document listener that buildNameRow registers.
     */
    private JTextField nameField = new JTextField();
    private JButton prevMonthButton = new JButton();
    private JButton nextMonthButton = new JButton();
    /**
     * Created in positionWindow rather than at field initialisation, so positionWindow must run
     * before layoutPanels and the other builders that use it.
     */
    private CalendarGridPanel monthView;

    /*---- layout panels ----*/
    private JPanel contentPanel = new JPanel(new BorderLayout(2, 2));
    private JPanel topPanel = new JPanel(new BorderLayout(10, 1));
    private JPanel centerPanel = new JPanel(new BorderLayout(5, 2));
    private JPanel datePanel = new JPanel(new BorderLayout(5, 5));
    private JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
    private JPanel nameRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

    /**
     * Holds the month title and the previous and next buttons. Its preferred size is also copied
     * onto the grid in layoutPanels as the grid's fixed size.
     */
    private JPanel monthHeader = new JPanel(new BorderLayout(5, 5));

    private JPanel productionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
    private JPanel specialDaysPanel = new JPanel();
    private JPanel daysOffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 1));

    /*---- buttons ----*/
    private ButtonBar2 buttonBar = new ButtonBar2();

    /**
     * Stripboard cached by refreshSchedule. A null value means the board has not been looked up
     * yet or was cleared by onNamedEvent.
     */
    private Stripboard schedule = null;

    private IconLoader iconLoader = SchedulerApp.getIconLoader();

    /**
     * Filled in positionWindow from the stored window properties, with centred defaults, and
     * handed to applyWindowProperties by restoreWindowSettings.
     */
    private WindowProperties windowBounds = null;

    /**
     * Default size used only to centre the dialog over its owner and as the default stored bounds.
     * The actual size comes from pack in buildUi.
     */
    private int dialogWidth = 570;
    private int dialogHeight = 460;

    static {
        // Runs once when the class loads, so every instance shares the same logger.
        try {
            log = LogService.getInstance().getLogger(CalendarEditorDialog.class);
            dialogFont = new Font("Dialog", Font.PLAIN, 12);
        } catch (ModelException exception) {
        }
    }

    /**
     * Creates the calendar editor dialog for one calendar model.
     *
     * @param parent host component used for modal positioning
     * @param calendar calendar model being edited
     */
    public CalendarEditorDialog(JComponent parent, CalendarModel calendar) {
        // buildUi runs inside the constructor, so the dialog is fully built, packed and hidden
        // when the constructor returns. It is shown later through setVisible or setActive.
        super(parent, true);
        this.calendar = calendar;
        buildUi();
    }

    @Override
    public void setActive(boolean active) {
        // Maps straight onto the overridden setVisible, so activating the dialog also makes OK the
        // default button.
        try {
            setVisible(active);
        } catch (ModelException exception) {
        }
    }

    @Override
    public void saveWindowSettings() {
        try {
            // Uses the same text as windowKey, so positionWindow later reads back what is stored
            // here.
            WindowPropertiesUtil.saveWindowProperties(this, "CalendarWindow");
        } catch (ModelException exception) {
        }
    }

    @Override
    public void restoreWindowSettings() {
        try {
            // Passes the bounds that positionWindow read for the same key.
            WindowPropertiesUtil.applyWindowProperties(this, "CalendarWindow", windowBounds);
        } catch (ModelException exception) {
        }
    }

    /**
     * Lays out the panels of the calendar edit dialog.
     */
    private final void layoutPanels() {

        // Needs monthView, which positionWindow creates. The grid uses no layout manager and is
        // pinned to one fixed size, taken from the month header's preferred size.
        try {
            contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            contentPanel.add(topPanel, BorderLayout.NORTH);
            contentPanel.add(centerPanel, BorderLayout.CENTER);
            contentPanel.add(buttonBar, BorderLayout.SOUTH);
            topPanel.add(nameRow, BorderLayout.NORTH);
            topPanel.add(daysOffPanel, BorderLayout.SOUTH);
            centerPanel.add(datePanel, BorderLayout.WEST);
            centerPanel.add(rightPanel, BorderLayout.CENTER);

            CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(8, 1, 3, 1), BorderFactory.createTitledBorder(""));
            datePanel.setBorder(compoundBorder);
            datePanel.add(monthHeader, BorderLayout.NORTH);
            // With no layout manager, Swing places the grid's children only by their explicit
            // bounds.
            monthView.setLayout(null);

            Dimension prefSize = monthHeader.getPreferredSize();
            monthView.setPreferredSize(prefSize);
            monthView.setMinimumSize(prefSize);
            monthView.setMaximumSize(prefSize);
            datePanel.add(monthView, BorderLayout.CENTER);
            // Lets the OK button act as the root pane's default button. setVisible assigns it that
            // role each time the dialog is shown.
            buttonBar.getOkButton().setDefaultCapable(true);
            Container d = this.getContentPane();
            d.setLayout(new BorderLayout(2, 2));
            d.add(contentPanel, BorderLayout.CENTER);
            log.info("Calender Window Is Created But Not Visible Yet");
            // Keeps the dialog hidden during construction. The caller decides when to show it.
            setVisible(false);
        } catch (ModelException exception) {
        }
    }

    /**
     * Builds the controls of the calendar edit dialog and registers listeners.
     */
    private final void buildUi() {

        // The order matters. positionWindow creates the grid that layoutPanels and the later
        // builders use, and initListeners runs only after the day boxes and buttons exist.
        // updateTitle needs the grid's month, and pack followed by setResizable(false) fixes the
        // size from the preferred sizes.
        try {
            positionWindow();
            layoutPanels();
            buildDayBoxes();
            buildSpecialDays();
            buildProductionDates();
            buildNameRow();
            buildMonthHeader();
            initListeners();
            updateTitle();
            refreshSchedule();
            pack();
            this.setResizable(false);
            // Drops any earlier registration of this instance before adding it, so board events
            // reach onNamedEvent through this registration.
            SchedulerApp.getComponentHelper().removeListener(BoardListener.class, this);
            SchedulerApp.getComponentHelper().addListener(BoardListener.class, this);
            // Selects the whole name, so typing replaces it instead of appending.
            nameField.selectAll();
        } catch (ModelException exception) {
        }
    }

    /**
     * Creates the month view, sets the title and positions the window relative
     * to its owner window.
     */
    private final void positionWindow() {
        try {
            // The grid is created here from the edited calendar before anything else is built.
            monthView = new CalendarGridPanel(this.calendar);
            this.setTitle("Edit Calendar: " + calendar.name);
            Window parentWindow = this.getOwner();
            // Computes the top-left point that centres a dialogWidth by dialogHeight window over
            // the owner window's location and size.
            Point center = PopupLayout.centerPoint(dialogWidth, dialogHeight, parentWindow.getLocation(),
                                                   parentWindow.getSize());

            windowBounds = new WindowProperties((int) center.getX(), (int) center.getY(), dialogWidth, dialogHeight);
            int xPos = (int) center.getX();
            int ypos = (int) center.getY();

            windowBounds = new WindowProperties(xPos, ypos, dialogWidth, dialogHeight);
            // The centred bounds are passed as the default for the stored ones under windowKey.
            // Only the x and y of the result are applied here; the size comes from pack.
            windowBounds = WindowPropertiesUtil.readWindowProperties(CalendarEditorDialog.windowKey, windowBounds);
            this.setLocation(windowBounds.getX(), windowBounds.getY());
        } catch (ModelException exception) {
        }
    }

    /**
     * Builds the days-off check boxes from the calendar's weekdays off.
     */
    private final void buildDayBoxes() {
        try {
            // layoutPanels already placed daysOffPanel at this spot. BorderLayout keeps one
            // component per region, so this leaves it where it is.
            this.topPanel.add(this.daysOffPanel, BorderLayout.SOUTH);
            // One 0-based entry per weekday, read through the FIRST_DAY offset below.
            boolean weekdaysOff[] = this.calendar.getWeekdaysOff();
            dayBoxes = new JCheckBox[ DateFactory.LAST_DAY + 1];
            // Example: the constant FIRST_DAY + 2 fills dayBoxes[FIRST_DAY + 2] and is initialised
            // from weekdaysOff[2].
            for (int element : DateFactory.getDaysOfWeek()) {
                JCheckBox cB = new JCheckBox();
                dayBoxes[element] = cB;
                cB.setHorizontalTextPosition(SwingConstants.RIGHT);
                // Day labels follow the JVM's default locale.
                cB.setText(DateFactory.weekdayName(element, Locale.getDefault()));
                cB.setAlignmentY(Component.TOP_ALIGNMENT);
                // weekdaysOff is 0-based, so the day constant equal to FIRST_DAY reads
                // weekdaysOff[0].
                int index = element - DateFactory.FIRST_DAY;
                cB.setSelected(weekdaysOff[index]);
                daysOffPanel.add(cB);
            }
            // The name is set before buildNameRow attaches the document listener, so filling it
            // here does not mark the dialog dirty.
            nameField.setText(this.calendar.name);
            daysOffPanel.setBorder(BorderFactory.createTitledBorder("Days Off"));
        } catch (ModelException exception) {
        }
    }

    /**
     * Builds the special days radio buttons for the calendar edit dialog.
     */
    private final void buildSpecialDays() {

        try {
            // Special days fill the centre of the right column. buildProductionDates puts the
            // production dates below them.
            rightPanel.add(specialDaysPanel, BorderLayout.CENTER);
            specialDaysPanel.setBorder(BorderFactory.createTitledBorder("Special Days"));
            travelButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            travelButton.setText("Co. Travel");
            // The action commands are plain labels. ButtonActionListener picks its handler by
            // comparing the event source.
            travelButton.setActionCommand("Co. Travel");
            travelButton.setAlignmentY(Component.TOP_ALIGNMENT);
            JLabel travelLabel = new JLabel();
            travelLabel.setIcon(iconLoader.getDefaultSizeIcon("Calendar/CompanyTravel_L.gif"));

            holidayButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            holidayButton.setText("Holiday");
            holidayButton.setActionCommand("Holiday");
            holidayButton.setAlignmentY(Component.TOP_ALIGNMENT);
            JLabel holidayLabel = new JLabel();
            holidayLabel.setIcon(iconLoader.getDefaultSizeIcon("Calendar/Holiday_L.gif"));

            dayOffButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            dayOffButton.setText("Day Off");
            dayOffButton.setActionCommand("Day Off");
            dayOffButton.setAlignmentY(Component.TOP_ALIGNMENT);
            JLabel dayOffLabel = new JLabel();
            dayOffLabel.setIcon(iconLoader.getDefaultSizeIcon("Calendar/DayOff_L.gif"));

            noneButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            noneButton.setText("None");
            noneButton.setActionCommand("None");
            noneButton.setAlignmentY(Component.TOP_ALIGNMENT);
            // A Swing component has one parent, so adding noneButton to nonePanel below moves it
            // there. It ends up beside its icon, not directly in this panel.
            specialDaysPanel.add(noneButton);

            JLabel noneJLabel = new JLabel();
            noneJLabel.setIcon(iconLoader.getDefaultSizeIcon("Common/UnChecked_S.gif"));

            ButtonGroup specialGroup = new ButtonGroup();
            specialGroup.add(travelButton);
            specialGroup.add(holidayButton);
            specialGroup.add(dayOffButton);
            specialGroup.add(noneButton);
            // All four buttons stay disabled until propertyChange sees a real day selected. Until
            // then no flag can be applied to the grid.
            travelButton.setEnabled(false);
            holidayButton.setEnabled(false);
            dayOffButton.setEnabled(false);
            noneButton.setEnabled(false);

            // Four rows, one per special type, each a small panel with the icon to the left of its
            // button.
            specialDaysPanel.setLayout(new GridLayout(4, 1, 5, 1));
            JPanel travelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            travelPanel.add(travelLabel);
            travelPanel.add(travelButton);
            JPanel holidayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            holidayPanel.add(holidayLabel);
            holidayPanel.add(holidayButton);
            JPanel dayOffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            dayOffPanel.add(dayOffLabel);
            dayOffPanel.add(dayOffButton);
            JPanel nonePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            nonePanel.add(noneJLabel);
            nonePanel.add(noneButton);

            specialDaysPanel.add(travelPanel);
            specialDaysPanel.add(holidayPanel);
            specialDaysPanel.add(dayOffPanel);
            specialDaysPanel.add(nonePanel);
        } catch (ModelException exception) {
        }
    }

    /**
     * Builds the production dates fields and their Go buttons.
     */
    private final void buildProductionDates() {

        try {
            JPanel innerPanel = new JPanel(new GridBagLayout());
            productionPanel.add(innerPanel);
            CompoundBorder cb = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                    BorderFactory.createTitledBorder("Production Dates"));
            productionPanel.setBorder(cb);
            rightPanel.add(productionPanel, BorderLayout.SOUTH);

            prepStartLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            prepStartLabel.setHorizontalAlignment(SwingConstants.LEFT);
            prepStartLabel.setText("Prep Start:");

            prodStartLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            prodStartLabel.setHorizontalAlignment(SwingConstants.LEFT);
            prodStartLabel.setText("Prod Start:");

            endPostLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            endPostLabel.setHorizontalAlignment(SwingConstants.LEFT);
            endPostLabel.setText("End Post:");

            // Only the Prod Start text field gets the focus listener. Leaving it calls
            // refreshSchedule through focusLost.
            prodStart.textField.addFocusListener(this);

            prepGoButton.setHorizontalTextPosition(SwingConstants.CENTER);
            prepGoButton.setText("Go");
            prepGoButton.setActionCommand("Go");
            prepGoButton.setAlignmentY(Component.TOP_ALIGNMENT);
            prepGoButton.setBounds(240, 22, 36, 24);

            prodGoButton.setHorizontalTextPosition(SwingConstants.CENTER);
            prodGoButton.setText("Go");
            prodGoButton.setActionCommand("Go");
            prodGoButton.setAlignmentY(Component.TOP_ALIGNMENT);
            prodGoButton.setBounds(240, 52, 36, 24);

            endGoButton.setHorizontalTextPosition(SwingConstants.CENTER);
            endGoButton.setText("Go");
            endGoButton.setActionCommand("Go");
            endGoButton.setAlignmentY(Component.TOP_ALIGNMENT);
            endGoButton.setBounds(240, 112, 36, 24);

            prepStart.setDate(this.calendar.startDate);
            // Fields and model are paired: Prep Start holds startDate, Prod Start holds
            // productionStartDate, End Post holds wrapDate. collectCalendar and windowClosing use
            // the same pairing, so change all three together.
            prodStart.setDate(this.calendar.productionStartDate);
            endPost.setDate(this.calendar.wrapDate);

            // Zero margins keep the short "Go" text from being padded out of the button.
            Insets buttonInsets = new Insets(0, 0, 0, 0);
            prepGoButton.setMargin(buttonInsets);
            prodGoButton.setMargin(buttonInsets);
            endGoButton.setMargin(buttonInsets);

            // The grid has labels in column 0, date fields in column 1 and Go buttons in column 2.
            // Rows 0, 1 and 2 hold Prep Start, Prod Start and End Post, and every cell uses the
            // same padding.
            int topPad = 3, bottomPad = 5, leftPad = 3, rightPad = 5;

            GridBagHelper.addToGrid(innerPanel, prepStartLabel, 0, 0, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, prodStartLabel, 0, 1, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, endPostLabel, 0, 2, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, prepStart, 1, 0, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, prodStart, 1, 1, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, endPost, 1, 2, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, prepGoButton, 2, 0, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, prodGoButton, 2, 1, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
            GridBagHelper.addToGrid(innerPanel, endGoButton, 2, 2, topPad, bottomPad, leftPad, rightPad, "W",
                                    'N');
        } catch (ModelException exception) {
        }
    }

    /**
     * Builds the name row for the calendar edit dialog.
     */
    private final void buildNameRow() {

        try {
            nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
            nameLabel.setText("Name");
            nameRow.add(nameLabel);
            nameRow.add(nameField);
            // insertUpdate and removeUpdate set dirty, so any typed or deleted character counts as
            // an unsaved change.
            nameField.getDocument().addDocumentListener(this);
            nameField.setColumns(32);
            // The filter is attached after the listener, and the initial text was set earlier in
            // buildDayBoxes.
            nameFilter.applyTo(nameField);
        } catch (ModelException exception) {
        }
    }

    /**
     * Builds the month header with title and navigation buttons.
     */
    private final void buildMonthHeader() {
        try {
            monthHeader.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 4));
            titleLabel.setText("Name");
            // The title uses the "Label" font at size 18 so the month name stands out from the
            // controls.
            titleLabel.setFont(SwingUtil.getDerivedFont("Label", 18));
            titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            monthHeader.add(titleLabel, BorderLayout.CENTER);
            int buttonSize = ICON_SIZE;
            // Both navigation buttons are fixed squares of ICON_SIZE by setting the preferred,
            // minimum and maximum sizes together.
            prevMonthButton.setIcon(iconLoader.getIcon("Navigation/Move_Previous_L.gif"));
            Dimension buttonDim = new Dimension(buttonSize, buttonSize);
            prevMonthButton.setPreferredSize(buttonDim);
            prevMonthButton.setMinimumSize(buttonDim);
            prevMonthButton.setMaximumSize(buttonDim);
            prevMonthButton.setToolTipText("Previous Month");
            monthHeader.add(prevMonthButton, BorderLayout.WEST);
            nextMonthButton.setIcon(iconLoader.getIcon("Navigation/Move_Next_L.gif"));
            nextMonthButton.setPreferredSize(buttonDim);
            nextMonthButton.setMinimumSize(buttonDim);
            nextMonthButton.setMaximumSize(buttonDim);
            nextMonthButton.setToolTipText("Next Month");
            monthHeader.add(nextMonthButton, BorderLayout.EAST);

            // Fixes the header to its current preferred width plus 5 and to ICON_SIZE + 5 = 37
            // pixels high, so the layout cannot stretch or shrink it.
            Dimension headerDim = new Dimension((int) monthHeader.getPreferredSize().getWidth() + 5, buttonSize + 5);
            monthHeader.setPreferredSize(headerDim);
            monthHeader.setMinimumSize(headerDim);
            monthHeader.setMaximumSize(headerDim);
        } catch (ModelException exception) {
        }
    }

    /**
     * Walks the same getDaysOfWeek values that buildDayBoxes filled, so each slot read here holds
     * a check box.
     */
    private final void addDayBoxListeners(ButtonActionListener l) {
        try {
            for (int d : DateFactory.getDaysOfWeek()) {
                dayBoxes[d].addActionListener(l);
            }
        } catch (ModelException exception) {
        }
    }

    /**
     * One shared listener serves the radio buttons and the Go buttons. ButtonActionListener tells
     * them apart by source.
     */
    private final void addRadioAndGoListeners(ButtonActionListener l) {
        try {
            travelButton.addActionListener(l);
            holidayButton.addActionListener(l);
            dayOffButton.addActionListener(l);
            noneButton.addActionListener(l);
            prepGoButton.addActionListener(l);
            prodGoButton.addActionListener(l);
            endGoButton.addActionListener(l);

        } catch (ModelException exception) {
        }
    }

    /**
     * Grid property changes, including day selection, go to this dialog's propertyChange and not
     * to the button listener.
     */
    private final void addNavListeners(ButtonActionListener l) {
        try {
            prevMonthButton.addActionListener(l);
            nextMonthButton.addActionListener(l);
            monthView.addPropertyChangeListener(this);
        } catch (ModelException exception) {
        }
    }

    /**
     * Registers the action, property change and window listeners of the dialog.
     */
    private final void initListeners() {
        try {
            // A single instance handles every button, so the dirty bookkeeping in actionPerformed
            // applies to all of them alike.
            ButtonActionListener bal = new ButtonActionListener();
            addDayBoxListeners(bal);
            addRadioAndGoListeners(bal);
            addButtonBarListeners(bal);
            addNavListeners(bal);
            addWindowCloser();
        } catch (ModelException exception) {
        }
    }

    /**
     * Registers a window listener that asks whether to save unsaved changes
     * when the dialog is closed.
     */
    private final void addWindowCloser() {
        try {
            // Closing does nothing by itself; windowClosing below disposes, or keeps the dialog open.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // The dates have no listener of their own, so the dirty check for them happens here at
            // close time.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent event) {
                    // The window position is saved before any prompt, even when the close is then
                    // cancelled.
                    saveWindowSettings();
                    // If any of the three fields holds a date other than the model's, the dialog
                    // counts as changed. For example, a Prep Start changed in the field but not
                    // saved makes compareTo non-zero and sets dirty.
                    if (prepStart.getDate().compareTo(calendar.startDate) != 0 ||
                        prodStart.getDate().compareTo(calendar.productionStartDate) != 0 ||
                        endPost.getDate().compareTo(calendar.wrapDate) != 0) {
                        dirty = true;
                    }

                    // With nothing changed the dialog closes without asking.
                    if (!dirty)
                        dispose();
                    else {
                        // ask whether to save; No closes, Yes closes only after a successful save
                        int optionSelected = Dialogs.showQuestion("Do you want to save the calendar?", "Save");
                        if (optionSelected == JOptionPane.NO_OPTION) {
                            log.warn("No option selected so closing calendar dialog");
                            dispose();
                        } else if (optionSelected == JOptionPane.YES_OPTION) {
                            // validateAndSave returns true only after it has already disposed the
                            // dialog. On false it has shown its message and the dialog stays open.
                            boolean savedCalendar = validateAndSave();
                            if (savedCalendar) {
                                log.info("Saving calendar");
                                dispose();
                            } else
                                return;

                        } else { 
                            // Any answer other than Yes or No leaves the dialog open with its
                            // edits.
                            return;
                        }

                    }
                }

            });
        } catch (ModelException exception) {
        }
    }

    @Override
    public void addNotify() {
        try {
            // The size is read before the peer exists. After super.addNotify the insets are known
            // and are added once. Example: 570 by 460 with insets of 30 top and 4 on the left,
            // right and bottom becomes 578 by 494.
            Dimension oldSize = getSize();
            super.addNotify();
            if (sizeAdjusted)
                return;
            sizeAdjusted = true;
            Insets insets = getInsets();
            setSize(insets.left + insets.right + oldSize.width, insets.top + insets.bottom + oldSize.height);
        } catch (ModelException exception) {
        }
    }

    /**
     * Updates the special day buttons when a day is selected in the calendar grid.
     *
     * @param propertyChangeEvent change event emitted by the calendar grid
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        try {
            // Only the "Day" property changes the buttons, but every property change still ends in
            // refreshSchedule.
            if (propertyChangeEvent.getPropertyName().equals("Day")) {
                DayCell dc = (DayCell) propertyChangeEvent.getNewValue();
                // A cell with dayNumber 0 clears and disables the buttons instead of showing a
                // type.
                if (dc.dayNumber != 0) {
                    // The flags are checked in the order 1, 4, 8, and the first one hasFlag
                    // reports picks the button. A day reported with both 1 and 4 therefore shows
                    // Co. Travel, and a day with none of them shows None.
                    if (CalendarGridPanel.hasFlag(dc.dayType, (byte) 1))
                        travelButton.setSelected(true);
                    else if (CalendarGridPanel.hasFlag(dc.dayType, (byte) 4))
                        holidayButton.setSelected(true);
                    else if (CalendarGridPanel.hasFlag(dc.dayType, (byte) 8))
                        dayOffButton.setSelected(true);
                    else
                        noneButton.setSelected(true);
                    // The buttons are enabled only after the matching one is selected, so the
                    // selection above does not fire an action that changes the day.
                    travelButton.setEnabled(true);
                    holidayButton.setEnabled(true);
                    dayOffButton.setEnabled(true);
                    noneButton.setEnabled(true);
                } else {
                    clearSpecialDays();
                }
            }
            refreshSchedule();
        } catch (ModelException exception) {
        }
    }

    /**
     * Disables and clears the special day buttons.
     */
    private final void clearSpecialDays() {
        // Disabling every button keeps a flag from being applied until propertyChange enables them
        // for a newly selected day.
        try {
            travelButton.setEnabled(false);
            holidayButton.setEnabled(false);
            dayOffButton.setEnabled(false);
            noneButton.setEnabled(false);
            travelButton.setSelected(false);
            holidayButton.setSelected(false);
            dayOffButton.setSelected(false);
        } catch (ModelException exception) {
        }
    }

    /**
     * Shows the month of the prep start date.
     *
     * @param e the event data for the action
     */
    public final void onPrepGo(ActionEvent e) {
        try {
            // The returned date is not needed here. Only the month change and title refresh
            // matter.
            readDate(prepStart);
        } catch (ModelException exception) {
        }
    }

    /**
     * Shows the month of the prod start date.
     *
     * @param e the event data for the action
     */
    public final void onProdGo(ActionEvent e) {
        try {
            readDate(prodStart);
        } catch (ModelException exception) {
        }
    }

    /**
     * Shows the month of the end post date.
     *
     * @param e the event data for the action
     */
    public final void onEndGo(ActionEvent e) {
        try {
            readDate(endPost);
        } catch (ModelException exception) {
        }
    }

    /**
     * Reads the date of a date input and shows its month.
     *
     * @param dateField date input whose value should be read
     * @return the date read, or null on failure
     */
    private final Date readDate(DateField dateField) {
        try {
            // Go always navigates, so the grid jumps to the month of the field's date.
            return readDateAndApply(dateField, true);
        } catch (ModelException exception) {
        }
        return null;
    }

    /**
     * Reads the date of a date input and applies it.
     *
     * @param dateField date input whose value should be read
     * @param navigate whether to navigate to the selected date
     *
     * @return the date read, or null on failure
     */
    private final Date readDateAndApply(DateField dateField, boolean navigate) {
        try {
            // Whatever the field returns, including null, is handed on unchecked. applyDate deals
            // with a value it cannot use.
            return applyDate(dateField.getDate(), navigate);
        } catch (ModelException exception) {
        }
        return null;
    }

    /**
     * Optionally moves the month view to the given date and refreshes the title.
     *
     * @param newDate candidate date value
     * @param navigate whether to navigate to the selected date
     *
     * @return the given date, or null on failure
     */
    private final Date applyDate(Date newDate, boolean navigate) {
        try {
            // Calendar months are zero-based and are passed straight to the grid: a date in March
            // gives MONTH 2, along with its year and day of month.
            Calendar cal = Calendar.getInstance();
            cal.setTime(newDate);
            if (navigate)
                monthView.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), true);
            // The title is refreshed even when navigate is false, so it always reflects the grid's
            // current month.
            updateTitle();
            return newDate;
        } catch (Exception exception) {
        }
        // A null date makes setTime throw. That is caught above, so the method returns null
        // without moving the view.
        return null;
    }

    /**
     * Applies the travel day type to the selected day.
     *
     * @param e button action event
     */
    private final void onTravelToggled(ActionEvent e) {
        try {
            // Flag 1 is set or cleared on the selected grid day according to the button's state
            // after the click.
            monthView.setSelectedFlag(new Byte((byte) 1), travelButton.isSelected());
        } catch (ModelException exception) {
        }
    }

    /**
     * Applies the holiday day type to the selected day.
     *
     * @param e button action event
     */
    private final void onHolidayToggled(ActionEvent e) {
        try {
            // Flag 4 is set or cleared on the selected grid day according to the button's state.
            monthView.setSelectedFlag(new Byte((byte) 4), holidayButton.isSelected());
        } catch (ModelException exception) {
        }
    }

    /**
     * Applies the day-off type to the selected day.
     *
     * @param e button action event
     */
    private final void onDayOffToggled(ActionEvent e) {
        try {
            // Flag 8 is set or cleared on the selected grid day according to the button's state.
            monthView.setSelectedFlag(new Byte((byte) 8), dayOffButton.isSelected());
        } catch (ModelException exception) {
        }
    }

    private final void onNoneSelected(ActionEvent e) {
        // Acts only when None ends up selected, and then passes flag 0 with false to the grid.
        if (noneButton.isSelected()) {
            monthView.setSelectedFlag(new Byte((byte) 0), false);
        }
    }

    /**
     * Validates names and saves the current calendar from all controls.
     */
    private final boolean validateAndSave() {
        try {
            // An empty inquiry means every check passed. Only the first failing check below sets a
            // message.
            String inquiry = "";
            // Finding the edited calendar itself under this name is allowed, so saving with an
            // unchanged name passes. Only a different calendar with that name counts as a
            // duplicate.
            CalendarModel cal = SchedulerApp.getDocument().getCalendars().findCalendarByName(nameField.getText());
            String newName = StringConversions.normalizeSpaces(nameField.getText());
            if (newName.equals("")) {
                inquiry = "Name is required. Try again";
            } else if (cal != null && !cal.equals(this.calendar)) {
                inquiry = "Duplicate calendar name. Try again.";
            }
            // A failed check shows its message, moves focus back to the name field and returns
            // false, which keeps the dialog open.
            if (!Utility.isEmpty(inquiry)) {
                AppLogger2.logInfo(inquiry, "Save Calendar");
                nameField.requestFocus();
                return false;
            }
            Date prodStartDate = prodStart.getDate();
            Date prepStartDate = prepStart.getDate();
            Date wrapDate = endPost.getDate();

            // Prod Start must not be earlier than Prep Start, and equal dates pass because
            // compareTo returns 0. For example, prep on day 10 and prod on day 9 of one month is
            // refused. End Post is not compared with either.
            if (prodStartDate.compareTo(prepStartDate) < 0) {
                AppLogger2.logInfo("Prod Start: " + prodStart.textField.getText() + " cannot be less than Prep Start: "
                                + prepStart.textField.getText(), "Save Calendar");

                return false;
            }
            // The normalised name is written back to the field first, so collectCalendar copies
            // that form into the model.
            nameField.setText(newName);
            // With a null old value the event is always delivered, and collectCalendar has already
            // updated the model by the time listeners see it.
            firePropertyChange("CalendarDisplaySaved", null, collectCalendar());
            // Runs after collectCalendar, so boards are matched against the new name.
            notifyCalendarChanged();
            dispose();
            // The document is flagged as modified only on a successful save, after the dialog is
            // gone.
            SchedulerApp.setDocumentModified(true);
            return true;
        } catch (ModelException exception) {
        }
        return false;
    }

    /**
     * Advances the selected month and refreshes the header.
     */
    private final void nextMonth() {
        // Clearing the selection and the special-day buttons first stops a flag from being applied
        // to a day that is no longer shown.
        monthView.setSelectedCell((DayCell) null);
        clearSpecialDays();
        // Months run 0 to 11. December (11) + 1 = 12 wraps to January of the next year; any other
        // month just moves up by one.
        int newMonth = monthView.getMonth() + 1;
        try {
            if (newMonth >= 12) {
                monthView.setYearMonth(monthView.getYear() + 1, Calendar.JANUARY);
            } else {
                monthView.setYearMonth(monthView.getYear(), newMonth);
            }
            updateTitle();
        } catch (InvalidDateException exception) {
            // A rejected month is logged and the title is left as it was.
            AppLogger2.logError("CalendarDisplay.nextMonth " + exception.getMessage(), "APP_NAME");
        }
    }

    /**
     * Moves back one month and refreshes the header.
     */
    private final void prevMonth() {
        monthView.setSelectedCell((DayCell) null);
        clearSpecialDays();
        // January (0) - 1 = -1 is below JANUARY and wraps to December of the previous year; any
        // other month just moves down by one.
        int newMonth = monthView.getMonth() - 1;
        try {
            if (newMonth < Calendar.JANUARY) {
                monthView.setYearMonth(monthView.getYear() - 1, Calendar.DECEMBER);
            } else {
                monthView.setYearMonth(monthView.getYear(), newMonth);
            }
            updateTitle();
        } catch (InvalidDateException exception) {
            // A rejected month is logged and the title is left as it was.
            AppLogger2.logError("CalendarDisplay.prevMonth " + exception.getMessage(), "APP_NAME");
        }
    }

    /**
     * Copies dialog control values into the calendar model.
     *
     * @return the edited calendar
     */
    public CalendarModel collectCalendar() {
        try {
            // Only the name and the three dates are copied here. The day boxes and special-day
            // flags are not read by this method.
            calendar.name = nameField.getText();
            calendar.startDate = prepStart.getDate();
            calendar.productionStartDate = prodStart.getDate();
            calendar.wrapDate = endPost.getDate();
            return calendar;
        } catch (ModelException exception) {
        }
        return null;
    }

    /**
     * Updates the month title from the calendar grid calendar.
     */
    private final void updateTitle() {
        try {
            // The title is formatted from the grid's own month calendar, so it follows navigation
            // and Go jumps alike.
            String monthYear = DateFormats.CALENDAR_TITLE.format(monthView.getMonthCalendar().getTime());
            titleLabel.setText(monthYear);
        } catch (ModelException exception) {
        }
    }

    /**
     * Propagates edits to any stripboards/panels showing the edited calendar.
     */
    private final void notifyCalendarChanged() {
        // With no open document there are no boards or windows to update.
        if (SchedulerApp.isNoDocument())
            return;
        StripBoards schedule = SchedulerApp.getDocument().getStripBoards();
        // Each board whose name equals the calendar's name gets the calendar handed to it again.
        for (Stripboard panel : schedule.getBoardArray()) {
            if (panel.getName().equals(this.calendar.name))
                panel.setCalendar(this.calendar);
        }
        // A null result means that panel is not open, so there is no tree to refresh.
        ManagerFrame window = (ManagerFrame) SchedulerApp.getPanel(93);
        if (window != null) {
            window.createContent().refreshTree();
        }
        BreakdownSheetWindow bsw = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
        if (null == bsw)
            return;
        // The breakdown view is refreshed only when the edited calendar is the default one.
        if (this.calendar.isDefaultCalendar()) {
            BreakdownSheetView view = bsw.getTableView();
            view.refreshAll();
            view.refreshView();
        }
    }

    /**
     * @param e Ignored; required by interface.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * @param e Sets dirty true when the name is edited.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        try {
            // Any inserted text marks the dialog as changed.
            dirty = true;
        } catch (ModelException exception) {
        }
    }

    /**
     * @param e Sets dirty true when the name is edited.
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        try {
            // Any deleted text marks the dialog as changed.
            dirty = true;
        } catch (ModelException exception) {
        }
    }

    /**
     * Saves the calendar when the OK button is pressed.
     *
     * @param e the event data for the action
     */
    private final void onSaveClicked(ActionEvent e) {
        try {
            // The window position is saved before validation, so it is kept even when validation
            // fails and the dialog stays open.
            saveWindowSettings();
            validateAndSave();
        } catch (ModelException exception) {
        }
    }

    /**
     * Closes the dialog without saving.
     *
     * @param e the event data for the action
     */
    private final void onCancelClicked(ActionEvent e) {
        try {
            // No control values are copied into the model, and dispose runs without any dirty
            // prompt.
            saveWindowSettings();
            dispose();

        } catch (ModelException exception) {
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Fires when the Prod Start text field loses focus, the only field this listener is
        // attached to.
        refreshSchedule();
    }

    /**
     * Looks up the stripboard that uses the edited calendar, if not yet known.
     */
    public void refreshSchedule() {
        try {
            // A field that returns null makes setTime throw, which the catch absorbs, so no lookup
            // happens.
            Date prodStartDate = prodStart.getDate();
            new GregorianCalendar().setTime(prodStartDate);
            // The lookup runs only while the cache is empty. Otherwise it stays until onNamedEvent
            // clears it.
            if (null == this.schedule) {
                this.schedule = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
                if (null == this.schedule) {
                    return;
                }
                // If the active board's name does not match, all boards are scanned and the last
                // one with the calendar's name wins. If none matches, the active board stays
                // cached.
                if (!this.schedule.getName().equals(this.calendar.name)) {
                    StripBoards schedule = SchedulerApp.getDocument().getStripBoards();
                    for (Stripboard s : schedule.getBoardArray()) {
                        if (s.getName().equals(this.calendar.name))
                            this.schedule = s;
                    }
                }
            }
        } catch (ModelException exception) {
        }
    }

    /**
     * Registers the listener on the OK and Cancel buttons.
     *
     * @param listener button action listener for the OK and Cancel buttons
     */
    private final void addButtonBarListeners(ButtonActionListener listener) {
        try {
            buttonBar.getOkButton().addActionListener(listener);
            buttonBar.getCancelButton().addActionListener(listener);
        } catch (ModelException exception) {
        }
    }

    @Override
    public void onBoardWindowClosing(BoardEvent pbi) {
    }

    @Override
    public void onFirstBoardActivated(BoardEvent pbi) {
    }

    @Override
    public void onActiveBoardCleared(BoardEvent pbi) {
    }

    @Override
    public void onActiveBoardSwitched(BoardEvent pbi) {
    }

    /**
     * Forgets the cached stripboard when another board becomes active.
     *
     * @param piBE the board event
     */
    @Override
    public void onNamedEvent(BoardEvent piBE) {
        // Only the "BoardActive" event clears the cache, but every named event triggers a new
        // lookup.
        if ("BoardActive".equals(piBE.getName()))
            schedule = null;
        refreshSchedule();
    }

    /**
     * Shows or hides the dialog; the OK button becomes the default button when shown.
     */
    @Override
    public void setVisible(boolean visible) {
        // OK is made the default button on every show, so Enter triggers a save.
        super.setVisible(visible);
        if (visible)
            this.getRootPane().setDefaultButton(buttonBar.getOkButton());
    }

    /**
     * Shared by every button of the dialog. It first checks whether the source is a day box and
     * only then dispatches the remaining buttons.
     */
    class ButtonActionListener implements ActionListener {
        public ButtonActionListener() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Every button action marks the dialog dirty unless a branch below puts back its old value.
            boolean wasDirty = dirty;
            dirty = true;
            Object source = e.getSource();

            // Compares the source against each day box. A match is handled here and skips the
            // dispatch below.
            for (int d : DateFactory.getDaysOfWeek()) {
                JCheckBox cb = dayBoxes[d];
                if (source == cb) {
                    // Checking another box is refused and undone once the calendar already counts
                    // 6 or more days off. Unchecking always goes through and updates the
                    // matching grid column.
                    if (calendar.countWeekdaysOff() >= 6 && cb.isSelected()) {
                        cb.setSelected(false);
                    } else {
                        // Day constants are shifted by FIRST_DAY to get the 0-based grid column.
                        // This is the same offset buildDayBoxes uses to index weekdaysOff.
                        monthView.setWeekdayOff(d - DateFactory.FIRST_DAY, cb.isSelected());
                    }
                    // Clearing source marks the event as handled, so the dispatch after the loop
                    // is skipped.
                    source = null;
                    break;
                }

            }
            if (null != source) {
                // Radio toggles, OK and Cancel keep dirty set to true by the top of this method.
                if (source == travelButton) {
                    onTravelToggled(e);
                } else if (source == holidayButton) {
                    onHolidayToggled(e);
                } else if (source == dayOffButton) {
                    onDayOffToggled(e);
                } else if (source == noneButton) {
                    onNoneSelected(e);
                } else if (source == buttonBar.getOkButton()) {
                    onSaveClicked(e);
                } else if (source == buttonBar.getCancelButton()) {
                    onCancelClicked(e);
                } else {
                    // Go and month navigation only move the view, so they leave dirty as it was
                    // before this action. dirty was set true at the top of this method for every
                    // source.
                    dirty = wasDirty;
                    if (source == prepGoButton) {
                        onPrepGo(e);
                    } else if (source == prodGoButton) {
                        onProdGo(e);
                    } else if (source == endGoButton) {
                        onEndGo(e);
                    } else if (source == prevMonthButton) {
                        prevMonth();
                    } else if (source == nextMonthButton) {
                        nextMonth();
                    }
                }
            }
            // Every action, handled or not, ends with a stripboard lookup.
            refreshSchedule();

        }
    }

}
