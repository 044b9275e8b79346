/*
 * Internal-frame form that edits one Stripboard's name, calendar, description, script version and
 * multiple-day-break flag in place. The constructor runs initialize, which stores the board,
 * builds the panels and controls, copies the board's values into them and packs the frame.
 * Clicking OK runs save: it validates the space-normalized name, copies the control values back
 * into the board, marks the document modified when something differed, announces a calendar change
 * on the event bus, fires a property change and closes. Cancel only records result 2 and closes.
 * Most methods swallow SilentAbortException, so a failing step is skipped silently.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EditStripboardWindow
extends FrameProxy
implements ResultDialog,ActionListener,Lifecycle {

    private JPanel gridPanel=null;
    private ButtonBar2 okCancelPanel=null;
    private JPanel contentPanel=null;

    private JLabel nameLabel=null;
    private JLabel calendarLabel=null;
    private JLabel descriptionLabel=null;
    private JLabel versionLabel=null;

    private JScrollPane descriptionScroll=null;

    private JTextField nameField=null;
    private LimitedDocument nameDocument=null;
    private JComboBox calendarCombo=null;
    private JTextArea descriptionArea=null;
    private JTextField versionField=null;
    private JCheckBox multipleBreaksBox=null;

    /**
     * Starts at 2 and is set back to 2 by Cancel. save sets it to 0 before any check, so a failed
     * save attempt still reports 0.
     */
    private int result=2;

    /**
     * Edited in place by applyChanges. It is set by loadBoard, which must run before fillFields
     * and isModified because both read it.
     */
    private Stripboard board;

    /** Set once the frame has been made ready for the first time. */
    private boolean closing=false;

    /** Flag to indicate if the calendar has changed */
    private boolean calendarChanged=false;

    /**
     * Key under which the frame's window properties are saved and restored.
     */
    public static final String WINDOW_NAME="StripBoardDisplayWindow";

    /** Create a non-resizable internal-frame. */
    public EditStripboardWindow(Stripboard pst) {
        // The title starts empty; loadBoard sets it from the board's name during initialize.
        super("",false,true,true,true);
        initialize(pst);
    }

    @Override
    public int getLayer() {
        return 2;
    }

    /** Set the board and display its name in the window-title. */
    private final void loadBoard(Stripboard board) {
        try {
            // The board must not be null, because its name is read straight away for the title.
            this.board=board;
            setTitle("Edit Stripboard: "+board.getName());
            // The frame stays hidden while initialize builds and fills it.
            applyVisible(false);
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Create the UI controls and get the field values. */
    private final void createNameField() {
        try {
            nameField=new JTextField();
            nameDocument=new LimitedDocument();
            nameField.setDocument(nameDocument);
            // The limit is set on the document after it is attached, so the name field holds at
            // most 64 characters.
            nameDocument.setMaxLength(64);
            nameLabel=new JLabel();
            nameLabel.setText("Name");
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createCalendarField() {
        try {
            calendarLabel=new JLabel();
            calendarLabel.setText("Calendar");
            calendarCombo=new PopupComboBox();
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createDescriptionField() {
        try {
            descriptionLabel=new JLabel();
            descriptionLabel.setText("Description");
            descriptionArea=new JTextArea();
            // Wrapping keeps long descriptions inside the fixed 70-pixel-high scroll pane instead
            // of scrolling sideways.
            descriptionArea.setLineWrap(true);
            // The scroll pane, not the text area, is what layoutControls places and
            // setDescriptionSize sizes.
            descriptionScroll=new JScrollPane(descriptionArea);
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createVersionField() {
        try {
            versionLabel=new JLabel();
            versionLabel.setText("Script Version");
            versionField=new JTextField();
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createBreaksCheckBox() {
        try {
            multipleBreaksBox=new JCheckBox("Allow Multiple Day Breaks");
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void addButtonListeners() {
        try {
            // This needs okCancelPanel, which is created in createPanels. Called earlier, it
            // throws a NullPointerException, which is caught below and only traced.
            okCancelPanel.getOkButton().addActionListener(this);
            okCancelPanel.getCancelButton().addActionListener(this);
            // Set OK button as default.
            JRootPane pane=getRootPane();
            // If there is no root pane yet, no default button is set and Enter does not trigger
            // OK.
            if(null != pane) {
                pane.setDefaultButton(okCancelPanel.getOkButton());
            }
        }
        catch(Exception e) {
            Tracer.trace("Error in creating OK/Cancel controls!");
        }
    }

    private final void createFormPanel() {
        try {
            gridPanel=new JPanel();
            gridPanel.setLayout(new GridBagLayout());
            // contentPanel must already exist, which is why createPanels calls createContentPanel
            // first.
            contentPanel.add(gridPanel,BorderLayout.CENTER);
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createButtonPanel() {
        try {
            okCancelPanel=new ButtonBar2();
            contentPanel.add(okCancelPanel,BorderLayout.SOUTH);
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createContentPanel() {
        try {
            contentPanel=new JPanel();
            contentPanel.setLayout(new BorderLayout());
            getContentPane().add(contentPanel);
            // This adds 10 pixels of padding above and below the form and 20 on the left and
            // right.
            contentPanel.setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void createPanels() {
       try {
            // The order matters: the form and button panels are added into contentPanel, and
            // addButtonListeners needs the button bar.
            createContentPanel();
            createFormPanel();
            createButtonPanel();
        }
       catch(SilentAbortException ex) {
       }
    }

    /** Set the width of a control to preferred, min and max values. */
    private final void setWidthSizes(
            JComponent component,
            int width,
            int min,
            int max) {
        try {
            // Each size gets its own Dimension copy. Only the width changes; the height
            // keeps the current preferred height.
            Dimension local=component.getPreferredSize();
            local.width=width;
            // The first two sizes get their own copies, so the later width changes do not alter
            // them. The last setter can take local itself because nothing changes it afterwards.
            component.setPreferredSize(new Dimension(local));
            local.width=min;
            component.setMinimumSize(new Dimension(local));
            local.width=max;
            component.setMaximumSize(local);
        }
        catch(Exception e) {
            Tracer.trace("Error in setting controls Prefered Size(s)!.");
        }
    }

    /** Set the height of a text-area to preferred, min and max values. */
    private final void setHeightSizes(
            JComponent component,
            int preferred,
            int min,
            int max) {
        try {
            // This works like setWidthSizes with the roles swapped: the width comes from the
            // current preferred size and only the height is replaced.
            Dimension local=component.getPreferredSize();
            local.height=preferred;
            component.setPreferredSize(new Dimension(local));
            local.height=min;
            component.setMinimumSize(new Dimension(local));
            local.height=max;
            component.setMaximumSize(local);
        }
        catch(Exception e) {
            Tracer.trace("Error in setting controls Prefered Size(s)!.");
        }
    }

    /** Set the default (expected) size of the version-field. */
    private final void setVersionFieldSize() {
        try {
            int width=100;
            int MIN_WIDTH=100;
            int MAX_WIDTH=200;
            int altWidth=150;
            // The version field can grow from 100 to 200 pixels wide inside its grid cell, while
            // the check box next to it takes the rest of the row.
            setWidthSizes(versionField,width,MIN_WIDTH,MAX_WIDTH);
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Set the default (expected) height of the description-field. */
    private final void setDescriptionSize() {
        try {
            int PREFERRED=70;
            int MIN=70;
            int MAX=70;
            // Preferred, minimum and maximum are all 70, so the description box is always 70
            // pixels high, whatever the window size.
            setHeightSizes(descriptionScroll,PREFERRED,MIN,MAX);
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Add a simple line separator below the form controls. */
    private final void addSeparator() {
        try {
            JSeparator separator=new JSeparator(SwingConstants.HORIZONTAL);
            final int WIDTH=100;
            Dimension size=separator.getPreferredSize();
            // Only the preferred width is set; the minimum and maximum sizes are left as they are.
            size.width=WIDTH;
            separator.setPreferredSize(size);
            // The 0,4 position follows the pattern in layoutControls, which puts the separator in
            // the row after the version row (row 3).
            GridBagHelper.addToGrid(
                    gridPanel,
                    separator,0,4,
                    10,0,10,0,
                    "W",
                    'H',
                    1.0d,1.0d,
                    3,1,
                    0,0);
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Add the controls to the form-panel. */
    private final void layoutControls() {
        try {
            final int MARGIN_X=10;
            // The horizontal space between the label and its field(s) e.g. calendar.
            final int SPACING=10;

            final int ROW0=0;
            // The grid has three columns: labels go in column 0, and the name field, calendar
            // combo and description use a span of 2 across columns 1 and 2.
            GridBagHelper.addToGrid(
                    gridPanel,
                    nameLabel,0,ROW0,
                    MARGIN_X,0,0,0,
                    "W",'N',
                    1.0d,1.0d,
                    1,1,0,0);
            GridBagHelper.addToGrid(
                    gridPanel,
                    nameField,1,ROW0,
                    MARGIN_X,SPACING,0,0,
                    "W",'H',
                    1.0d,1.0d,
                    2,1,0,0);

            final int ROW1=1;
            GridBagHelper.addToGrid(
                    gridPanel,
                    calendarLabel,0,ROW1,
                    MARGIN_X,0,0,0,
                    "W",
                    'N',
                    1.0d,1.0d,
                    1,1,
                    0,0);
            GridBagHelper.addToGrid(
                    gridPanel,
                    calendarCombo,1,ROW1,
                    MARGIN_X,SPACING,0,0,
                    "W",
                    'H',
                    1.0d,1.0d,
                    2,1,
                    0,0);

            final int ROW2=2;
            GridBagHelper.addToGrid(
                    gridPanel,
                    descriptionLabel,0,ROW2,
                    MARGIN_X,0,0,0,
                    "W",'N',
                    1.0d,1.0d,
                    1,1,0,0);
            GridBagHelper.addToGrid(
                    gridPanel,
                    descriptionScroll,1,ROW2,
                    MARGIN_X,SPACING,0,0,
                    "W",'H',
                    1.0d,1.0d,
                    2,1,0,0);

            final int ROW3=3;
            GridBagHelper.addToGrid(
                    gridPanel,versionLabel,0,ROW3,
                    MARGIN_X,0,0,0,
                    "W",'N',
                    1.0d,1.0d,
                    1,1,0,0);
            // In row 3 the two field columns are split. The version field takes column 1 alone
            // (span 1) and the check box takes column 2.
            GridBagHelper.addToGrid(
                    gridPanel,versionField,1,ROW3,
                    MARGIN_X,SPACING,0,0,
                    "W",'N',
                    1.0d,1.0d,
                    1,1,0,0);

            GridBagHelper.addToGrid(
                    gridPanel,multipleBreaksBox,2,ROW3,
                    MARGIN_X,SPACING,0,0,
                    "W",'N',
                    1.0d,1.0d,
                    1,1,0,0);

            addSeparator();

            // The sizes are applied after the controls are added. Both helpers read the current
            // preferred size, so the other dimension keeps its natural value.
            setDescriptionSize();
            setVersionFieldSize();
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Build the UI of the window. */
    private final void buildUi() {
        try {
            // The controls must exist before layoutControls adds them, and the button bar must
            // exist before addButtonListeners wires it.
            createPanels();
            createNameField();
            createCalendarField();
            createDescriptionField();
            createVersionField();
            createBreaksCheckBox();
            addButtonListeners();
            layoutControls();
        }
        catch(SilentAbortException ex) {
        }
    }

    private final void populateCalendars() {
        // Get the list of calendars and populate the Combo-box.
        CalendarRegistry registry=SchedulerApp.getDocument().getCalendars();
        ArrayList items=new ArrayList();
        ArrayList ids=registry.getCalendarIds();
        // A null id list leaves the combo empty. The board's calendar is then selected against no
        // items.
        if(null != ids) {
            int count=ids.size();
            for(int i=0; i<count; i++) {
                items.add(registry.getCalendar((String)ids.get(i)));
            }
        }
        // The calendars are sorted by their natural order, so they must be mutually Comparable;
        // otherwise the sort throws a ClassCastException.
        Collections.sort(items);
        ListIterator iterator=items.listIterator();
        while(iterator.hasNext()) {
            calendarCombo.addItem(iterator.next());
        }
        // This is done after the items are added, so that the board's current calendar is the one
        // shown.
        calendarCombo.setSelectedItem(board.getCalendar());
    }

    /** Fill  the fields from the board. */
    private final void fillFields() {
        try {
            nameField.setText(board.getName());
            // The select-all runs after the text is set, so typing replaces the whole existing
            // name.
            selectAllText(nameField);
            descriptionArea.setText(board.getDescription());
            populateCalendars();
            versionField.setText(board.getScriptVersion());
            multipleBreaksBox.setSelected(board.isAllowMultipleDayBreaks());
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Select all the text in a field to provide hinting and
     * speed data-entry.
     * @param field the field to select the content of.
     */
    private final void selectAllText(JTextField field) {
        field.selectAll();
    }

    /** Common initialization.
     * @param pst the board to display.
     */
    private final void initialize(Stripboard pst) {
        try {
            // Reset the calendar-changed flag.
            calendarChanged=false;
            // Grab the board instance to display.
            loadBoard(pst);
            buildUi();
            fillFields();
            // The frame is packed last, once every control has its content and size.
            packFrame();
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Create the frame with the given title. */
    public EditStripboardWindow(String title,Stripboard pst) {
        // this(pst) already set the title from the board's name; the given title replaces it.
        this(pst);
        setTitle(title);
    }

    /** Set the visibility state of the frame. */
    @Override
    public void applyVisible(boolean visible) {
        try {
            super.applyVisible(visible);
        }
        catch(SilentAbortException ex) {
        }
    }
   
    /** Prepare the frame and display it; the flag is set on the first call. */
    @Override
    public void onReady() {
        try {
            // The frame is laid out before the superclass displays it.
            validate();
            // Call the super to display the window.
            super.onReady();
            // After the first call, closing stays true and later calls return here.
            if(closing) {
                return;
            }
            // Set the flag
            closing=true;
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Validate the board name and copy the values to the board.
     *
     * @return    true if the board was saved; otherwise false.
     */
    public final boolean save() {
        try {
            // This is set before the checks, so getResult gives 0 even when the save is refused
            // below.
            result=0;
            if(SchedulerApp.isNoDocument()) {
                // With no document open, the window stays open and nothing is changed.
                return false;
            }
            // Save the data.
            String message="";
            // The name is normalized first, so the empty and duplicate checks see the cleaned
            // text.
            String name=StringConversions.normalizeSpaces(nameField.getText());
            Stripboard exists=SchedulerApp.getDocument().getStripBoards().findByTitle(name);
            if(name.equals("")) {
                message="Name is required. Try again";
            }
            else if(exists != null && !exists.equals(board)) {
                message="Duplicate board name. Try again.";
            }
            // On an error the message is logged, focus goes back to the name field and the window
            // stays open for another try.
            if(!message.equals("")) {
                AppLogger2.logInfo(message,"Save Stripboard");
                nameField.requestFocus();
                // Abort the save.
                return false;
            }
            // applyChanges reads nameField, so the normalized name, not the raw input, is what the
            // board stores.
            nameField.setText(name);
            applyChanges();
            // Notify listeners that the board has changed.
            firePropertyChange("StripBoardDisplaySaved",null,board);
            close();
            return true;
        }
        catch(SilentAbortException ex) {
        }
        return false;
    }

    /** Handle the user clicking the 'OK' button. */
    public final void onOkClicked(ActionEvent cmd) {
        try {
            save();
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Handle the user clicking the 'Cancel' button. */
    public final void onCancelClicked(ActionEvent cmd) {
        try {
            // result goes back to 2 even if an earlier save attempt set it to 0.
            result=2;
            close();
        }
        catch(SilentAbortException ex) {
        }
    }

    /** Process the OK and Cancel buttons. */
    @Override
    public void actionPerformed(ActionEvent cmd) {
        Object src=cmd.getSource();
        // The event source is compared by identity with the two buttons; other sources are
        // ignored.
        if(src==okCancelPanel.getOkButton()) {
            onOkClicked(cmd);
        }
        else if(src==okCancelPanel.getCancelButton()) {
            onCancelClicked(cmd);
        }
    }

    /** @return true if the values in the UI controls differ
     * from the properties of the current strip-board.
     */
    private final boolean isModified() {
        boolean flag=false;

        // The comparisons use the raw control text. During save, the name field already holds the
        // normalized name at this point.
        if (!board.getName().equals(nameField.getText())) flag=true;
        if (!board.getDescription().equals(descriptionArea.getText())) flag=true;
        if (!board.getScriptVersion().equals(versionField.getText())) flag=true;
        if (board.isAllowMultipleDayBreaks()!=multipleBreaksBox.isSelected()) flag=true;

        // Handle the calendar for board.
        // If its changed, we will set the flag.
        CalendarModel currentCalendar=(CalendarModel)calendarCombo.getSelectedItem();
        CalendarModel calendar=board.getCalendar();
        // A null selection never counts as a change. A calendar counts as changed when the board
        // has none or the names differ. Comparing by name means two different calendars with the
        // same name look unchanged.
        if(null != currentCalendar) {
            if(null == calendar || !calendar.getName().equals(currentCalendar.getName())) {
                // This is never reset here, only in initialize. Once set, applyChanges fires the
                // calendar event.
                calendarChanged=true;
                flag=true;
            }
        }
        return flag;
    }

    /** Copy the values in the UI controls to the properties of the board. */
    private final void applyChanges() {
        // This must run before the setters below. Once the board holds the control values, every
        // comparison would report no change.
        boolean result=isModified();
        board.setName(nameField.getText());
        board.setDescription(descriptionArea.getText());
        CalendarModel calendar=(CalendarModel)calendarCombo.getSelectedItem();
        // The selection can be null, for example when the combo has no items, and it is stored as
        // is.
        board.setCalendar(calendar);
        board.setScriptVersion(versionField.getText());
        board.setAllowMultipleDayBreaks(multipleBreaksBox.isSelected());
        if(result) {
            // The document is marked modified only when a value actually differed, so pressing OK
            // with no edits leaves it unmarked.
            SchedulerApp.setDocumentModified(true);
        }
        if(calendarChanged) {
            ChangeEventNotifier bus=SchedulerApp.getComponentHelper();
            // Event type 4 on the ItemChangeListener channel carries the newly selected calendar.
            bus.fireChange(ItemChangeListener.class,4,new CalendarEvent(this,calendar));
        }
    }

    public int getResult() {
        // Returns 0 after any save attempt, and 2 before one or after Cancel.
        return result;
    }

    @Override
    public void saveWindowSettings() {
        try {
            // Stored under WINDOW_NAME, the same key restoreWindowSettings reads.
            WindowPropertiesUtil.saveWindowProperties(this,WINDOW_NAME);
        }
        catch(SilentAbortException ex) {
        }
    }

    @Override
    public void restoreWindowSettings() {
        try {
            WindowPropertiesUtil.applyWindowProperties(this,WINDOW_NAME,null);
        }
        catch(SilentAbortException ex) {
        }
    }
}
