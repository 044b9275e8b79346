package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Calendar view showing the day table alongside a column of unscheduled items.
 * Built by the date constructors instead, it is a grid of MonthPane views for consecutive months
 * that share one CalendarGroup. Enter and Click from the day cells are relayed to this panel's own
 * listeners.
 */
public class CalendarPanel extends DisplayPanel implements ActionContext, CalendarEditorHost, SelectionListener, ItemsListener, Displayable, ActionListener {
    private static final LogService.Log LOGGER = LogService.getInstance().getLogger(CalendarPanel.class);
    /**
     * Name given to the NamedPanel that wraps the day table.
     */
    public static final String DAY_MOVEMENT_ANIMATION = "DayMovementAnimation";

    private static final Color GRID_COLOR = Color.GRAY;

    /**
     * Month labels shown as the day table's row header.
     */
    private MonthLabeller rowHeaderPanel;
    private SelectionModel viewSettings;
    private CalendarTable dayTable;
    private UnscheduledTable unscheduledTable;
    private BoardType context;
    /**
     * Set by initialize. Before that, validateTree skips the column slots and the layout does not
     * invalidate the tables.
     */
    private boolean initialized;
    /**
     * One entry per page. Null until validateTree runs after initialize.
     */
    private ArrayList<ColumnSlot> columnSlots;

    public CalendarPanel(BoardType context, SelectionModel settings) {
        this.viewSettings = settings;
        this.context = context;
        this.initialized = false;

        //Custom layout: day table on the left, unscheduled column on the right.
        this.setLayout(new CalendarLayout());

        // Child order matters: CalendarLayout gives component 0 the wide area and component 1 the
        // narrow one.
        this.add(this.createDayTable());
        this.add(this.createUnscheduledTable());

        LOGGER.info("Calender Panel");
    }

    /**
     * Completes setup the constructor leaves out. Until it runs, getLayer reports 0 pages.
     */
    public void initialize() {
        try {
            this.setBackground(Color.WHITE);

            this.dayTable.refreshData();
            // Both panes end up with no scroll bars or border. Scrolling to a page goes through
            // setLayer.
            this.configureScrollPane(SwingUtil.findScrollPane(this.dayTable));

            this.unscheduledTable.initializeView();
            this.configureScrollPane(SwingUtil.findScrollPane(this.unscheduledTable));

            this.initialized = true;
        } catch (PanelException unused) {
        }
    }

    @Override
    public void setLayer(int newLayout) {
        try {
            // Pages are numbered from 1, and larger values are clamped to the last page. For
            // example, with 3 slots, setLayer(5) uses slot index 2.
            ColumnSlot slot = this.columnSlots.get(Math.min(newLayout, this.getLayer()) - 1);
            ScheduleTaskUtils.scrollToRange(this.dayTable, slot.dayLayout);
            ScheduleTaskUtils.scrollToRange(this.unscheduledTable, slot.unscheduledLayout);
            ScheduleTaskUtils.applyScrollRange(this.rowHeaderPanel, slot.dayLayout);
        } catch (PanelException unused) {
        }
    }

    @Override
    public int getLayer() {
        // Page count, 0 until the column slots are computed.
        return this.columnSlots != null ? this.columnSlots.size() : 0;
    }

    @Override
    public ActionContext getStatus() {
        return this;
    }

    @Override
    public StateFilter getStripFilter() {
        try {
            return this.dayTable.getStripFilter();
        } catch (PanelException unused) {
            return null;
        }
    }

    @Override
    public JComponent getComponent3() {
        try {
            Component comp = SwingUtil.findAncestor(this, java.awt.Window.class).getFocusOwner();
            // Returns whichever table has focus, or the panel itself when neither does.
            return comp != this.dayTable && comp != this.unscheduledTable ? this : (JComponent) comp;
        } catch (PanelException unused) {
            return null;
        }
    }

    @Override
    public BoardType getBoardType() {
        return this.context;
    }

    @Override
    public SelectionModel getSelectionSource() {
        return this.viewSettings;
    }

    @Override
    public CalendarModel getCalendarModel() {
        try {
            return this.dayTable.getCalendarModel();
        } catch (PanelException unused) {
            return null;
        }
    }

    /**
     * Returns the rules of the calendar model.
     */
    @Override
    public CalendarModel getCalendarRules() {
        try {
            return this.getCalendarModel().getRules();
        } catch (PanelException unused) {
            return null;
        }
    }

    @Override
    public void itemsChanged(CalendarFormat format) {
        try {
            // Only the day table takes the period. Both tables take the text settings before the
            // layout is redone.
            this.dayTable.setViewMode(format.getPeriod());
            this.dayTable.applyOptions(format.getSettings());
            this.unscheduledTable.setSettings(format.getSettings());

            this.revalidate();
        } catch (PanelException unused) {
        }
    }

    /**
     * Returns the day table's paint theme.
     */
    public FlagPaints getTheme() {
        try {
            return this.dayTable.getTheme();
        } catch (PanelException unused) {
            return null;
        }
    }

    /**
     * Sets the paint theme the strips are drawn with.
     */
    public void setTheme(FlagPaints theme) {
        try {
            // Both tables get the same theme so they stay alike.
            this.dayTable.setTheme(theme);
            this.unscheduledTable.setTheme(theme);
        } catch (PanelException unused) {
        }
    }

    /**
     * Specifies the schedule that will provide data for this view.
     */
    @Override
    public void setStripboard(Stripboard schedule) {
        try {
            // Both tables show the same schedule. getStripboard reads it back from the day table.
            this.dayTable.setSchedule(schedule);
            this.unscheduledTable.setSelection(schedule);
        } catch (PanelException unused) {
        }
    }

    /**
     * Returns the schedule that provides data to the display component.
     */
    @Override
    public Stripboard getStripboard() {
        try {
            return this.dayTable.getStripboard();
        } catch (PanelException unused) {
            return null;
        }
    }

    @Override
    public void selectionChanged(CalendarModel context) {
        try {
            // Any selection change rebuilds the day table's calendar model. The argument is not
            // used.
            this.dayTable.getCalendarModel().rebuild();
        } catch (PanelException unused) {
        }
    }

    /**
     * Called to provide the strip view configurator for this view.
     */
    @Override
    public StripViewCollection getSelection() {
        return this.getBoard();
    }

    /**
     * Returns the strip view editor for the current schedule.
     */
    @Override
    public StripViewEditor getBoard() {
        try {
            return this.getBoardType().boardFor(this.getStripboard());
        } catch (PanelException unused) {
            return null;
        }
    }

    @Override
    public <T extends ValueSupplier> void showItems(Iterable<T> items) {
        try {
            // Both tables receive the same items.
            this.dayTable.scrollToItems(items);
            this.unscheduledTable.scrollToItem(items);
        } catch (PanelException unused) {
        }
    }

    @Override
    public void addNotify() {
        try {
            super.addNotify();
            // The date picker form has no day table and no owner actions.
            if (this.dayTable == null) {
                return;
            }

            // Runs after super.addNotify, once the panel is in its hierarchy, so the owner's
            // action group can be found from it.
            ActionCatalog actions = ScheduleTaskUtils.findOwnerGroup((Component) this);
            ActionMap newActions = SwingUtil.findScrollPane(this.unscheduledTable).getActionMap();

            // The unscheduled pane gets the owner's first set of scroll actions.
            newActions.put("scrollHome", actions.homeAction);
            newActions.put("scrollEnd", actions.endAction);
            newActions.put("unitScrollUp", actions.previousAction);
            newActions.put("unitScrollDown", actions.nextAction);
            newActions.put("scrollUp", actions.pagePreviousAction);
            newActions.put("scrollDown", actions.pageNextAction);

            // The day pane gets the second set, with no scrollUp or scrollDown entries.
            newActions = SwingUtil.findScrollPane(this.dayTable).getActionMap();
            newActions.put("scrollHome", actions.homeAction2);
            newActions.put("scrollEnd", actions.endAction2);
            newActions.put("unitScrollUp", actions.previousAction2);
            newActions.put("unitScrollDown", actions.nextAction2);
        } catch (PanelException unused) {
        }
    }

    @Override
    public void removeNotify() {
        try {
            super.removeNotify();
            if (this.dayTable == null) {
                return;
            }

            // Drops the key bindings installed in addNotify.
            SwingUtil.findScrollPane(this.dayTable).resetKeyboardActions();
            SwingUtil.findScrollPane(this.unscheduledTable).resetKeyboardActions();
        } catch (PanelException unused) {
        }
    }

    /**
     * Recomputes the column slots once the tree has been validated.
     */
    @Override
    public void validateTree() {
        synchronized (this.getTreeLock()) {
            // Validation runs under the tree lock. The slots are computed after the lock is
            // released, from the validated sizes.
            super.validateTree();
        }

        if (this.initialized) {
            // Slots depend on the panel height and the table sizes, so they are recomputed after
            // every validation.
            this.computeColumnSlots();
        }
    }

    /**
     * Creates the day table scroll pane with its month row header.
     */
    private final Component createDayTable() {
        try {
            // After every day-table model change, the unscheduled table and the month labels are
            // refreshed from the day table.
            this.dayTable = new CalendarTable(this.context, this.viewSettings) {
                @Override
                public void tableChanged(TableModelEvent te) {
                    try {
                        super.tableChanged(te);
                        // updateRowHeaders null-checks the unscheduled table and the row header,
                        // so calls made before those exist are tolerated.
                        CalendarPanel.refresh(CalendarPanel.this);
                    } catch (PanelException unused) {
                    }
                }
            };

            this.dayTable.setGridColor(GRID_COLOR);
            this.dayTable.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
            this.dayTable.getTableHeader().setReorderingAllowed(false);

            JScrollPane scrollPane = new JScrollPane(new DropIndicatorPanel(new NamedPanel(CalendarPanel.DAY_MOVEMENT_ANIMATION, new ColoredFrame(this.dayTable))));

            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            // The day table's own header serves as the pane's column header.
            scrollPane.setColumnHeaderView(this.dayTable.getTableHeader());

            this.rowHeaderPanel = new MonthLabeller();
            // The wrapper's preferred size is the labeller's current size, so the row header is
            // exactly as large as the labeller.
            JComponent wrapper = new JComponent() {
                @Override
                public Dimension getPreferredSize() {
                    try {
                        return this.getComponent(0).getSize();
                    } catch (PanelException unused) {
                        return null;
                    }
                }
            };

            wrapper.add(this.rowHeaderPanel);
            scrollPane.setRowHeaderView(wrapper);

            return scrollPane;
        } catch (PanelException unused) {
            return null;
        }
    }

    private final Component createUnscheduledTable() {
        try {
            this.unscheduledTable = new UnscheduledTable(this.context, this.viewSettings);

            JScrollPane scrollPane = new JScrollPane(new ColoredFrame(new DropIndicatorPanel(this.unscheduledTable)));
            String headerText = Messages.translate("CalendarViewUnscheduledColumnTitle");
            // Uses the day table's header colours and font, so createDayTable must run before
            // this. The renderer ignores the row and column arguments.
            scrollPane.setColumnHeaderView((new HeaderCellRenderer()).getTableCellRendererComponent(this.dayTable, headerText, false, false, -1, 0));

            return scrollPane;
        } catch (PanelException unused) {
            return null;
        }
    }

    /**
     * Updates the unscheduled table and the month row header after the day table changes.
     */
    private final void updateRowHeaders() {
        if (this.unscheduledTable != null) {
            // The unscheduled table shares the day table's strip model and selection.
            this.unscheduledTable.setStripModel((StripViewCollection) this.dayTable.getStripModel());
            this.unscheduledTable.setSelection(this.dayTable.getSelection());
        }

        if (this.rowHeaderPanel != null) {
            CalendarModel model = this.dayTable.getCalendarModel();
            int n = model.getRowCount();
            this.rowHeaderPanel.setRowCount(n);
            for (int i = 0; i < n; i++) {
                // Label rows copy the day table's row heights so the labels line up with the table
                // rows.
                this.rowHeaderPanel.setRowHeight(i, this.dayTable.getRowHeight(i));
            }

            // Each label spans from one month start to the next, measured in rows. For example,
            // with 7 columns, a start at column 3 of row 4 gives 4.43, rounded to 4.5. A start at
            // column 0 stays at 4.0.
            List<Date> starts = model.getMonthStarts();
            this.rowHeaderPanel.setLabelCount(starts.size());
            Date prevDate = null;
            double prevY = 0.0;

            // The first start only records prevDate, and each later start closes the previous
            // month's label. ct counts the labels written. The first label always begins at row 0.
            int ct = 0;
            for (int i = 0; i < starts.size(); ++i) {
                Date newDate = starts.get(i);
                double nextY = prevY;

                if (prevDate != null) {
                    Point point = model.locateDate(newDate);
                    nextY = point.y + (double) point.x / model.getColumnCount();

                    //A fractional position is moved to the middle of its row
                    double truncy = Math.floor(nextY);
                    if (nextY != truncy)
                        nextY = truncy + 0.5;

                    this.rowHeaderPanel.setLabel(ct++, prevDate, nextY - prevY);
                }

                prevY = nextY;
                prevDate = newDate;
            }

            // The last month's label runs to the bottom of the table.
            this.rowHeaderPanel.setLabel(ct, prevDate, model.getRowCount() - prevY);
        }

        this.revalidate();
    }

    /**
     * Gives keyboard focus to the day table.
     */
    @Override
    public void refresh() {
        try {
            this.dayTable.requestFocusInWindow();
        } catch (PanelException unused) {
        }
    }

    @Override
    public CompositeList getGroups() {
        try {
            return this.dayTable.createTransfer();
        } catch (PanelException unused) {
            return null;
        }
    }

    private final void configureScrollPane(JScrollPane pane) {
        try {
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            // A null background makes the pane use its parent's background.
            pane.setBackground(null);
            pane.setBorder(null);
        } catch (PanelException unused) {
        }
    }

    /**
     * Finds the visible ranges of both tables for the panel's height and
     * stores them as ColumnSlot objects in a list.
     */
    private final void computeColumnSlots() {
        // The longer table sets the page count, and the shorter one leaves null ranges in its
        // later slots. For example, 3 day ranges and 1 unscheduled range give 3 slots, and slots 2
        // and 3 have a null unscheduledLayout.
        int height = this.getHeight();
        Span[] daySlots = ScheduleTaskUtils.getVisibleRange(this.dayTable, height);
        Span[] nopSlots = ScheduleTaskUtils.getVisibleRange(this.unscheduledTable, height);
        int n = (int) Math.ceil(Math.max(daySlots.length, nopSlots.length));

        this.columnSlots = new ArrayList<ColumnSlot>(n);

        for (int i = 0; i < n; ++i) {
            ColumnSlot slot = new ColumnSlot();

            if (i < daySlots.length) {
                slot.dayLayout = daySlots[i];
            }

            if (i < nopSlots.length) {
                slot.unscheduledLayout = nopSlots[i];
            }

            this.columnSlots.add(slot);
        }
    }

	public Vector
    	listeners=new Vector();
    public ListSelectionModel
        selectionModel;
    public ItemRenderer
        startModel,endModel;
    public CalendarGroup
        dateModel;
    public MonthPane
        currentMonth;
    public JButton
        previousButton,nextButton;
    public CalendarPanel(){
    	// A single month based on the current date, with a new selection model and RendererLabel(true)
    	// and RendererLabel(false) as the start and end renderers.
    	this(Calendar.getInstance(),1,1,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
    }
    public CalendarPanel(Calendar cal){
    	this(cal,1,1,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
    }
    public CalendarPanel(int numcol,int numrow){
    	this(Calendar.getInstance(),numcol,numrow,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
    }
    public CalendarPanel(Calendar cal,int numcol,int numrow,ListSelectionModel selectionModel,ItemRenderer startModel,ItemRenderer endModel){
    	dateModel=new CalendarGroup();
        this.selectionModel=selectionModel;
        this.startModel=startModel;
        this.endModel=endModel;
        dateModel.setComponent(this);
        // GridLayout takes rows before columns, so numrow comes first. Panes are separated by 3
        // pixel gaps.
        setLayout(new GridLayout(numrow,numcol,3,3));
        for(int i=0;i<numcol*numrow;i++){
            // Only the first pane gets the previous button. Only the pane at index numcol-1 gets
            // the next button, so rows after the first get neither.
            boolean
                left=i==0,
                right=i==numcol-1;
            Calendar cur=(Calendar)cal.clone();
            // Pane i shows the month i after cal's month. Calendar.add carries into the year and
            // keeps the day within the month, so with cal in November and three panes they show
            // November, December and January of the next year.
            cur.add(Calendar.MONTH,i);
            // When the loop ends, currentMonth holds the last pane created, which setDate and
            // setCalendar use.
            currentMonth=new MonthPane(cur,left,right,selectionModel,startModel,endModel,dateModel);
            currentMonth.dayGrid.addActionListener(this);
            // Every day grid starts inactive before the date model selects index 0.
            currentMonth.dayGrid.setActive(false);
            add(currentMonth);
            if(left){
                previousButton=currentMonth.getPreviousButton();
                previousButton.addActionListener(this);
            }
            if(right){
                nextButton=currentMonth.getNextButton();
                nextButton.addActionListener(this);
            }
        }
        dateModel.selectIndex(0);
    }
    /**
     * Set date
     * @param d date to be set
     */
    public void setDate(Date d){
        try{
            // The date goes to the last pane created and to the date model's selected item.
            currentMonth.setDate(d);
            dateModel.getSelected().setDate(d);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Set Specific Date and Time.
     * @param c Calendar to select.
     */
    public void setCalendar(Calendar c){
        try{
            currentMonth.setCalendar(c);
            dateModel.getSelected().setCalendar(c);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get calendar of selected date
     * @return Calendar of selected date
     */
    public Calendar getCalendar(){
        try{
            return dateModel.getSelected().getCalendar();
        }
        catch(PanelException2 ex){}
        return null;
    }
    /**
     * Get selected date
     * @return selected date
     */
    public Date getDate(){
        try{
            return dateModel.getSelected().getDate();
        }
        catch(PanelException2 ex){}
        return null;
    }
    /**
     * Set selection model
     * @param listSelectionModel selectionModel
     */
    public void setSelectionModel(ListSelectionModel listSelectionModel){
        try{
            // Only the field changes. Panes built in the constructor keep the selection model they
            // were given.
            selectionModel=listSelectionModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get selection model
     * @return selection model
     */
    public ListSelectionModel getListSelectionModel(){
        return selectionModel;
    }
    /**
     * Set start Model
     * @param startModel
     */
    public void setStartModel(ItemRenderer startModel){
        try{
            // Only the field changes. Existing panes keep the start renderer they were built with.
            this.startModel=startModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get Start Model
     * @return startModel
     */
    public ItemRenderer getStartModel(){
        return startModel;
    }
    /**
     * Set end Model
     * @param endModel
     */
    public void setEndModel(ItemRenderer endModel){
        try{
            this.endModel=endModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get end Model
     * @return endModel
     */
    public ItemRenderer getEndModel(){
        return endModel;
    }
    /**
     * Set Date Model
     * @param dateModel CalendarGroup to be set
     */
    public void setDateModel(CalendarGroup dateModel){
        try{
            // Only the field changes. Existing panes still hold the CalendarGroup passed to them in
            // the constructor.
            this.dateModel=dateModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get Date Model
     * @return CalendarGroup
     */
    public CalendarGroup getDateModel(){
        return dateModel;
    }
    public void actionPerformed(ActionEvent evt){
        if(evt.getSource() instanceof CalendarCell){
            String act=evt.getActionCommand();
            // Only Enter and Click from day cells are forwarded. Other commands, and other sources
            // such as the navigation buttons, are not forwarded.
            if(act.equals("Enter")||act.equals("Click")){
                fireAction(act);
            }
        }
    }
    /**
     * Add a listener to the list that is notified
     * each time a change that triggers an "Enter" or "Click"
     * key event
     * @param al the listener to be added
     */
    public void addListener(ActionListener al){
        try{
            listeners.addElement(al);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Remove a listener from the list
     * @param al the listener to be removed
     */
    public void removeListener(ActionListener al){
        try{
            listeners.removeElement(al);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Notify all listeners that have registered interest for
     * notification on this event type.
     */
    public void fireAction(String actionCmd){
        try{
            // Dispatches over a copy, so a listener that adds or removes listeners does not
            // disturb this loop.
            Vector calTemp=(Vector)listeners.clone();
            // A single event instance, with this panel as its source, is shared by all listeners.
            ActionEvent ae=new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionCmd);
            for(int i=0;i<calTemp.size();i++){
                ActionListener tmp=((ActionListener)calTemp.elementAt(i));
                tmp.actionPerformed(ae);
            }
        }
        catch(PanelException2 ex){
        }
    }

    /**
     * Static access for the anonymous day table and CalendarLayout.
     */
    public static void refresh(CalendarPanel source) {
        source.updateRowHeaders();
    }

    public static boolean isInitialized(CalendarPanel source) {
        return source.initialized;
    }

    public static CalendarTable getDayTable(CalendarPanel source) {
        return source.dayTable;
    }

    public static UnscheduledTable getUnscheduledTable(CalendarPanel source) {
        return source.unscheduledTable;
    }

    /**
     * Renderer giving a cell the look of the table header.
     */
    private static class HeaderCellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object valueObject, boolean isSelected, boolean hasFocus, int row, int column) {
            try {
                // Copies colours and font from the table's header when there is one. A null value
                // shows as empty text.
                if (table != null) {
                    JTableHeader header = table.getTableHeader();

                    if (header != null) {
                        this.setForeground(header.getForeground());
                        this.setBackground(header.getBackground());
                        this.setFont(header.getFont());
                    }
                }

                this.setText((valueObject == null) ? "" : valueObject.toString());
                this.setHorizontalAlignment(CENTER);

                Border border = UIManager.getBorder("TableHeader.cellBorder");
                this.setBorder(border);

                // Returns this single instance, reconfigured on every call.
                return this;
            } catch (PanelException unused) {
                return null;
            }
        }
    }

    /**
     * Visible ranges of the day table and the unscheduled table for one page.
     */
    private static class ColumnSlot {
        /**
         * Either range may be null when that table has fewer pages.
         */
        public Span dayLayout;
        public Span unscheduledLayout;
    }

    /**
     * Lays out the day table on the left and a narrow unscheduled column
     * (one eighth of the width) on the right.
     */
    private class CalendarLayout implements LayoutManager {
        private CalendarLayout() {
        }

        @Override
        public void addLayoutComponent(String str, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public void layoutContainer(Container parent) {
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int x = 0;
            // For example, a width of 800 gives the day pane x 0 and width 699, and the
            // unscheduled pane x 700 and width 99. Each child is one pixel narrower than its
            // share.
            int unscheduledWidth = parentWidth / 8;
            int currentWidth = parentWidth - unscheduledWidth;
            int n = parent.getComponentCount();

            for (int i = 0; i < n; i++) {
                Component child = parent.getComponent(i);
                // Only component 0 gets the wide width. Any later child gets one eighth.
                child.setBounds(x, 0, (i == 0 ? currentWidth : unscheduledWidth) - 1, parentHeight);
                x += child.getWidth() + 1;
            }

            //Invalidate the tables so they pick up the new size
            if (CalendarPanel.isInitialized(CalendarPanel.this)) {
                CalendarPanel.getDayTable(CalendarPanel.this).invalidate();
                CalendarPanel.getUnscheduledTable(CalendarPanel.this).invalidate();
            }
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            try {
                Dimension result = new Dimension(0, 0);
                int n = parent.getComponentCount();

                for (int i = 0; i < n; i++) {
                    this.accumulateSize(result, parent.getComponent(i).getMinimumSize());
                }

                return result;
            } catch (PanelException unused) {
                return null;
            }
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            try {
                Dimension result = new Dimension(0, 0);
                int n = parent.getComponentCount();

                for (int i = 0; i < n; i++) {
                    this.accumulateSize(result, parent.getComponent(i).getPreferredSize());
                }

                return result;
            } catch (PanelException unused) {
                return null;
            }
        }

        private final void accumulateSize(Dimension total, Dimension comp) {
            try {
                total.width += comp.width;
                // Widths add up side by side, while the height is the tallest child's.
                total.height = Math.max(total.height, comp.height);
            } catch (PanelException unused) {
            }
        }
    }
}
