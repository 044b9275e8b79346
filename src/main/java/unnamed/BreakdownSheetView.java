/*
 * Builds and drives a Swing panel that edits one strip at a time. It has a header strip across the
 * top, a fixed-size scrollable form in the first grid row, and an elements table split against an
 * image viewer in the second row. The constructor assembles these in a fixed order while the
 * shared component helper is suspended, then chooses a starting strip. setCurrentStrip is the hub:
 * it pushes the chosen strip into every child, selects its node in each schedule frame that shows
 * it, updates the toolbar and loads the strip's image attachments. Commands that arrive as
 * property changes or through the fire methods become ActionEvents on the SheetActions singleton,
 * and element add and remove callbacks change the current strip's cast, optionally pulling in
 * linked elements after a confirmation dialog. Focus and selection requests are mostly queued with
 * SwingUtilities.invokeLater.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class BreakdownSheetView extends JPanel implements PropertyChangeListener,
                                                          FocusListener,
                                                          FindMarker,
                                                          CodeConstants,
                                                          EventKind,
                                                          EditorCallback,
                                                          ActivationListener
{
    /**
     * Key that joins the input-map entries made by bindKey to the action-map entry set in
     * initComponents. Both left arrows resolve through it to the image viewer's previous button,
     * so the two uses must stay the same string.
     */
    private static final String PREV_IMAGE_ACTION = "prevImage";

    /**
     * Same pairing for the right arrows and the image viewer's next button.
     */
    private static final String NEXT_IMAGE_ACTION = "nextImage";

    /**
     * Appended to the caller's preference key so the split pane divider gets its own entry beside
     * the one the image viewer stores under the bare key. For key "bd" the divider is kept under
     * "bd_imagePanelEdge". saveDividerPosition and restoreDividerPosition must build the same
     * name.
     */
    private static final String IMAGE_PANEL_EDGE_SUFFIX = "_imagePanelEdge";

    // Skips the element table when key bindings are taken over by this panel.
    private static final SwingUtil.KeyFilter stripFilter = new SwingUtil.KeyFilter() {
        @Override
        public boolean accept(JComponent component)
        {
            // Returns false only for ElementTable instances, subclasses included, and true for
            // every other component that SwingUtil.removeKeyBinding hands in.
            return !(component instanceof ElementTable);
        }
    };

    /**
     * Created in createElementsPanel and stays null if that step throws. Most later calls use it
     * without a null check.
     */
    private ElementTable elementTable = null;

    /**
     * The strip that every child displays. It is assigned in setCurrentStrip, and loadInitialStrip
     * first resets it to null. insertElements and removeElements skip their work while it is null,
     * whereas refreshAll reads it directly.
     */
    private Strip currentStrip = null;

    /**
     * Form for the current strip's fields, created with this view as its owner and shown inside
     * the fixed-size scroll pane from configureScrollPane. Most refresh paths go through its
     * clearData, refreshData and reloadAllRows.
     */
    private BreakdownSheetPanel sceneInfo = null;

    /**
     * Window given to the constructor. It supplies the focus owner read in setCurrentStrip, the
     * toolbar, and the attachment returned by getViewController, and it is passed along when this
     * view registers with the edit actions.
     */
    private BreakdownSheetWindow viewHost = null;

    /**
     * Header panel in the NORTH slot. updateStripColors and refreshAll hand it the current strip
     * after that strip's colors are recomputed.
     */
    private StripHeaderPanel colorStrip = null;

    /**
     * Holds the "Elements" title above the split pane and fills the second grid row.
     */
    private JPanel elementPanel = null;

    /**
     * GridBagLayout container in the CENTER slot. createGridPanel must run before createSceneInfo
     * and createElementsPanel, because both add their cells to it.
     */
    private JPanel gridPanel = null;

    /**
     * Image viewer on the right of the split pane. setCurrentStrip replaces its list model with
     * the strip's ImageAttachment list. Its previous and next buttons serve as the arrow-key
     * actions and as the source of the navigation menu items.
     */
    private ImageDisplayPanel elementList;

    /**
     * Horizontal split between the table's scroll pane and the image viewer. Its divider location
     * is persisted under the caller's key plus IMAGE_PANEL_EDGE_SUFFIX.
     */
    private JSplitPane splitPane;

    // Action Constants
    public static final String ACTION_ADD = "ADD";

    public static final String ACTION_DUPLICATE = "DUPLICATE";

    public static final String ACTION_MERGE = "MERGE";

    public static final String ACTION_DELETE = "DELETE";

    public static final String ACTION_RENUMBER = "RENUMBER";

    public static final String ACTION_HIDE_EMPTY = "HIDEEMPTY";

    public static final String ACTION_FIRST = "FIRST";

    public static final String ACTION_NEXT = "NEXT";

    public static final String ACTION_PREVIOUS = "PREVIOUS";

    public static final String ACTION_LAST = "LAST";

    public static final String ACTION_QUICK_ENTRY = "QUICKENTRY";

    public static final String ACTION_LINKING = "LINKING";

    public static final String ACTION_RED_FLAG_ENTRY = "REDFLAGENTRY";

    /**
     * Routed to the SheetActions reorder-strips action, both from fireSortBy and from
     * propertyChange.
     */
    public static final String ACTION_SORT_BY = "SORT_BY";

    /**
     * Matched in propertyChange by an empty branch, so a save notice changes nothing in this view.
     */
    private static final String ACTION_SAVE = "SAVE";

    /**
     * The only action name that propertyChange answers with a local refreshScene instead of a
     * SheetActions action.
     */
    private static final String ACTION_REMOVE_ELEMENT = "REMOVEEL";

    public static final String ACTION_INSERT_POPUP = "INSERTPOPUP";

    /**
     * Also reached through the property name "SchedulerActions:Undo". Both names run the same
     * undo-breakdown action.
     */
    public static final String ACTION_UNDO = "UNDO";

    /**
     * Also reached through "SchedulerActions:Redo", which runs the same redo-breakdown action.
     */
    public static final String ACTION_REDO = "REDO";

    /**
     * With stripPanelHeight, used as the preferred, minimum and maximum size of the form's scroll
     * pane. configureScrollPane adds 20 to the height on Mac and writes it back into the field,
     * giving 200 by 200 there instead of 200 by 180.
     */
    private int stripPanelWidth = 200;

    private int stripPanelHeight = 180;

    /**
     * Only a preferred size for the elements panel. Its final size comes from the grid cell it is
     * added to with fillBoth.
     */
    private int elementPanelWidth = 200;

    private int elementPanelHeight = 100;

    /**
     * Passed to GridBagHelper.addToGrid for both rows in the same argument slot.
     */
    private double scaleX = 1.0;

    /**
     * Passed for the elements row in the slot where the form row gets splitRatio. If that slot is
     * the layout's vertical weight, spare height divides 50 to 0.1, so the elements row takes 50 /
     * 50.1, about 99.8 percent of it.
     */
    private double scaleY = 50.0;

    /**
     * Public, but read once, by createSceneInfo during construction. Setting it later does not
     * change the layout already built.
     */
    public double splitRatio = 0.1;

    /**
     * The margins and the padding fields below are all zero and are shared by both grid cells.
     */
    private int marginTop = 0;

    private int marginLeft = 0;

    private int marginBottom = 0;

    private int marginRight = 0;

    private int padX = 0;

    private int padY = 0;

    /**
     * Codes understood by GridBagHelper. Both cells are added with anchorNorthWest.
     */
    private String anchorNorthWest = "NW";

    private String anchorCenter = "C";

    /**
     * Fill codes: the form row uses fillHorizontal and the elements row uses fillBoth.
     */
    private char fillBoth = 'B';

    private char fillNone = 'N';

    private char fillHorizontal = 'H';

    /**
     * Each cell spans one column and one row. The form is added at 0,0 and the elements panel at
     * 0,1.
     */
    private int gridWidth = 1;

    private int gridHeight = 1;

    /**
     * Used only in copyFromSceneInfo. The other failure paths report through Tracer alone.
     */
    private static final LogService.Log LOG = LogService.getInstance().getLogger(BreakdownSheetView.class);

    /**
     * Builds the full view at once. viewHost is set before initComponents because, during
     * construction, the edit-actions registration and the focus lookup in setCurrentStrip both
     * read it.
     */
    public BreakdownSheetView(BreakdownSheetWindow window) {
        super();
        viewHost = window;
        initComponents();
    }

    /**
     * The order of steps matters. configureView installs the BorderLayout before the header and
     * the grid panel are added. The grid panel must exist before the form and the elements panel
     * are placed in it. initActions registers this view with SheetActions before loadInitialStrip
     * may call fireAdd. loadInitialStrip needs elementList, which createElementsPanel builds.
     */
    private final void initComponents() {
        try {
            // The helper stays suspended for the whole build. The finally block resumes it even
            // when a step throws something that step does not catch.
            SchedulerApp.getComponentHelper().suspend();
            configureView();
            createColorStrip();
            createGridPanel();
            createSceneInfo();
            createElementsPanel();
            initActions();
            loadInitialStrip();
            SchedulerApp.getEditActions().addListener(this, viewHost);
            // Main and keypad arrows are both bound in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map.
            // They work while focus is anywhere inside this panel, unless the focused child
            // handles the key first.
            bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), PREV_IMAGE_ACTION);
            bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), PREV_IMAGE_ACTION);
            bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), NEXT_IMAGE_ACTION);
            bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), NEXT_IMAGE_ACTION);

            ActionMap actionMap = getActionMap();

            // The navigation buttons go straight into the action map, so whatever getNavButton
            // returns serves as the Action for these keys.
            actionMap.put(PREV_IMAGE_ACTION, elementList.getNavButton(ImageNavigation.PREVIOUS));
            actionMap.put(NEXT_IMAGE_ACTION, elementList.getNavButton(ImageNavigation.NEXT));

            // initFocus only queues its focus request, so the request runs after resume in the
            // finally block and after the panel is assembled.
            initFocus();
        } finally {
            SchedulerApp.getComponentHelper().resume();
        }
    }

    private final void createColorStrip()
    {
        // Any failure is only traced, and colorStrip stays null.
        try
        {
            colorStrip = new StripHeaderPanel();
            add(colorStrip, BorderLayout.NORTH);
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in creating color strip!");
        }
    }

    private final void configureScrollPane(JScrollPane pane)
    {
        // Expects sceneInfo to be set already; createSceneInfo assigns it just before this call.
        pane.getViewport().add(sceneInfo);

        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setBorder(BorderFactory.createEtchedBorder());

        JTextField sheetNumberField = sceneInfo.getSheetNumberField();
        // Scroll steps follow the height of the sheet number field, or 20 when the form has no
        // such field. With a field 22 pixels high, one arrow click scrolls 22 and one track click
        // scrolls 110, which is five rows. Without a field the steps are 20 and 100.
        int calculatedHeight = sheetNumberField == null ? 20 : sheetNumberField.getPreferredSize().height;

        int blockHeight = calculatedHeight * 5;

        pane.getHorizontalScrollBar().setUnitIncrement(calculatedHeight);
        pane.getHorizontalScrollBar().setBlockIncrement(blockHeight);
        pane.getVerticalScrollBar().setUnitIncrement(calculatedHeight);
        pane.getVerticalScrollBar().setBlockIncrement(blockHeight);

        if (PlatformUtils.isMac())
        {
            // Changes the field itself, not a local copy, so every later read sees the larger Mac
            // height.
            stripPanelHeight += 20;
        }

        Dimension dimension = new Dimension(stripPanelWidth, stripPanelHeight);

        // Preferred, minimum and maximum are equal, so the pane asks for exactly 200 by 180 (200
        // by 200 on Mac) and scrolls the form when the form is larger.
        pane.setPreferredSize(dimension);
        pane.setMinimumSize(dimension);
        pane.setMaximumSize(dimension);
    }

    private final void createSceneInfo()
    {
        // Builds the form and places its scroll pane in the first grid cell. If anything throws,
        // the error is only traced and the pane may never be added.
        try
        {
            sceneInfo = new BreakdownSheetPanel(this);

            JScrollPane pane = new JScrollPane();

            configureScrollPane(pane);

            GridBagHelper.addToGrid(gridPanel,
                                    pane,
                                    0,
                                    0,
                                    marginTop,
                                    marginLeft,
                                    marginBottom,
                                    marginRight,
                                    anchorNorthWest,
                                    fillHorizontal,
                                    scaleX,
                                    splitRatio,
                                    gridWidth,
                                    gridHeight,
                                    padX,
                                    padY);
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in creating scene info!");
        }
    }

    private final void createElementsPanel() {
        // Builds the second grid cell: the elements table in a scroll pane on the left of a split
        // pane, the image viewer on the right, and an "Elements" title above them. The table gets
        // this view as its editor, the scroll pane reconfigures the table on every resize, and
        // Backspace in the table deletes its selection.
        try
        {
            ItemTableModel model = new ItemTableModel();

            elementTable = new ElementTable(model);
            elementTable.setEditor(this);

            JScrollPane tableScrollPane = new JScrollPane(elementTable);

            tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            addResizeListener(tableScrollPane);
            // Must follow the assignment of elementTable, because the key listener is attached to
            // the table itself.
            addDeleteKeyListener();

            // The viewport shows white where the table has no rows.
            tableScrollPane.getViewport().setBackground(Color.white);

            elementPanel = new JPanel();
            elementPanel.setLayout(new BorderLayout());

            JLabel titleLabel = new JLabel("Elements");

            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

            elementList = new ImageDisplayPanel(false);
            // The listener casts every event from the viewer to MouseActionEvent, so it assumes
            // the viewer only sends that type.
            elementList.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent event)
                {
                    // A double click opens the image view on the current image
                    if (((MouseActionEvent) event).getClickCount() == 2)
                    {
                        // ensureWindow runs first so that getPanel has a panel to return; the
                        // result is then cast to ImageAttachmentPanel.
                        SchedulerApp.ensureWindow(95);

                        ImageAttachmentPanel controller = (ImageAttachmentPanel) SchedulerApp.getPanel(95);

                        // The static accessors read the fields at click time, so the image panel
                        // receives the strip and image shown when the double click happens.
                        controller.setSelection(getStrip(BreakdownSheetView.this), getElementList(BreakdownSheetView.this).getCurrentImage());
                    }
                }});

            // The true argument requests continuous layout, so both sides redraw while the divider
            // is dragged.
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, tableScrollPane, elementList);

            elementPanel.add(titleLabel, BorderLayout.NORTH);
            elementPanel.add(splitPane, BorderLayout.CENTER);

            elementPanel.setPreferredSize(new Dimension(elementPanelWidth, elementPanelHeight));

            GridBagHelper.addToGrid(gridPanel,
                                    elementPanel,
                                    0,
                                    1,
                                    marginTop,
                                    marginLeft,
                                    marginBottom,
                                    marginRight,
                                    anchorNorthWest,
                                    fillBoth,
                                    scaleX,
                                    scaleY,
                                    gridWidth,
                                    gridHeight,
                                    padX,
                                    padY);
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in initializing breakdown sheet elements table control!");
        }
    }

    private final void initActions()
    {
        // Hands this view to the SheetActions singleton. Every fire method and propertyChange
        // later runs actions from that same instance.
        try
        {
            SheetActions actions = SheetActions.getInstance();

            actions.setSheet(this);
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in initializing breakdown sheet actions!");
        }
    }

    private final void loadInitialStrip()
    {
        // Picks the first strip to show. It takes the strip selected in the schedule frame if that
        // strip has type 2, otherwise the document's first breakdown sheet, otherwise a new one
        // made through fireAdd. currentStrip is cleared first so that setCurrentStrip sees a
        // change from null and fires its change event.
        try
        {
            currentStrip = null;

            Strip strip = findActiveStrip();

            if (strip != null)
            {
                setCurrentStrip(strip);
                return;
            }

            strip = SchedulerApp.getDocument().getBreakdownSheets().getFirstSheet();

            if (strip != null)
            {
                setCurrentStrip(strip);
                return;
            }

            // Reached only when the document has no breakdown sheet.
            fireAdd();
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in initializing breakdown sheet data");
        }
    }

    private final Strip findActiveStrip()
    {
        // Returns the strip behind the schedule frame's selected view, but only when its type is
        // 2. No frame, no selection, or any other type gives null, and loadInitialStrip then falls
        // back to the first sheet.
        AbstractSelectionModel selectionModel = SchedulerApp.getWindowManager().findScheduleFrame();

        if (selectionModel != null)
        {
            StripView3 view = selectionModel.getSelected();

            if (view != null)
            {
                Strip strip = view.getStrip();

                if (strip.getType() == 2)
                {
                    return strip;
                }
            }
        }

        return null;
    }

    /**
     * Basic defaults for the view.
     */
    private final void configureView()
    {
        // Sets the panel to 620 by 491, or 700 by 491 on Mac. It also installs the BorderLayout
        // that createColorStrip and createGridPanel rely on for their NORTH and CENTER slots.
        try
        {
            int minWidth = 620;
            int minHeight = 491;

            setName("BDSheetView");

            if (PlatformUtils.isMac())
            {
                minWidth += 80;
            }

            setBounds(new Rectangle(0, 0, minWidth, minHeight));
            setLayout(new BorderLayout());
            setSize(minWidth, minHeight);
            setMinimumSize(new Dimension(minWidth, minHeight));
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in initializing breakdown sheet view properites");
        }
    }

    private final void createGridPanel()
    {
        try
        {
            gridPanel = new JPanel();
            gridPanel.setLayout(new GridBagLayout());

            add(gridPanel, BorderLayout.CENTER);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    /**
     * Map the given key stroke to a named action; this panel intercepts the key for
     * itself.
     */
    private final void bindKey(KeyStroke keyStroke, Object actionKey)
    {
        try
        {
            // Any existing binding of the same stroke is first removed through
            // SwingUtil.removeKeyBinding with stripFilter as the filter. Only then is this panel's
            // own entry added.
            SwingUtil.removeKeyBinding(this, keyStroke, stripFilter);

            getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, actionKey);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void addDeleteKeyListener() {
        // Backspace, not Delete, triggers deleteSelection. The table is reached through the static
        // accessor, so the listener uses whatever elementTable holds when the key is pressed.
        try
        {
            elementTable.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                    {
                        getElementTableOf(BreakdownSheetView.this).deleteSelection();
                    }
                }
            });
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void addResizeListener(JComponent component)
    {
        // Each resize of the given component reconfigures the element table; createElementsPanel
        // passes the table's scroll pane.
        try
        {
            component.addComponentListener(new ComponentAdapter() {
                /**
                 * Called when the component's size is changed.
                 */
                @Override
                public void componentResized(ComponentEvent event)
                {
                    try
                    {
                        getElementTableOf(BreakdownSheetView.this).configureTable();
                    }
                    catch (ReservedGuardException ex)
                    {
                    }
                }});
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void refreshSceneInfo() {
        try
        {
            // Only clears the form. Nothing is reloaded until refreshAll or setActive(true) runs.
            sceneInfo.clearData();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    /**
     * Register a component as the current one, for later tracking.
     */
    @Override
    public void focusGained(FocusEvent focusEvent) {
        try
        {
            // Assumes the event source is a JComponent. getFocusedSelector later reads the
            // recorded component back to find the combo box in use.
            JComponent component = (JComponent) focusEvent.getSource();

            ComponentTracker.getInstance().setComponent(component);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    /**
     * Focus loss records nothing, so the tracker keeps the last focused component.
     */
    @Override
    public void focusLost(FocusEvent e) {
    }

    public void refreshAll()
    {
        // Pushes the current strip into every child. The form is cleared, reloaded and has its
        // rows rebuilt. The strip's colors are recomputed and shown in the header. The table then
        // gets the strip's cast set. With no current strip, getCastSet throws, the table is not
        // refreshed, and only a trace is written.
        try
        {
            sceneInfo.clearData();
            sceneInfo.refreshData();
            sceneInfo.reloadAllRows();
            updateStripColors();
            colorStrip.setSheet(currentStrip);
            elementTable.setItems(currentStrip.getCastSet());
            elementTable.refresh();
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in copying data from strip to controls!");
        }
    }

    public void copyFromSceneInfo()
    {
        // Reverse direction of refreshAll: the form's values are written into the strip. Colors
        // are then recomputed so the header matches whatever category or subtype the form just
        // stored. Failures are both logged and traced.
        try
        {
            sceneInfo.copyToStrip();
            updateStripColors();
        }
        catch (Exception ex)
        {
            LOG.error("Error in copying data to strip from controls!");
            Tracer.trace("Error in copying data to strip from controls!");
        }
    }

    public void refreshView() {
        try
        {
            // refreshAll already catches every Exception itself.
            refreshAll();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void clearStatus() {
        // Repaints the schedule frames so changes to the strip show there as well.
        AppWindowManager.repaintScheduleFrames();
    }

    public void updateControls()
    {
        try
        {
            // The table is reconfigured first, then the schedule frames are repainted.
            elementTable.configureTable();
            clearStatus();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void setActive(boolean active)
    {
        // Activation reloads the form from the strip and calls its refreshChanged. Deactivation
        // only reconfigures the table and repaints the schedule frames. Either way the panel
        // repaints, and no exception is caught here.
        if (active)
        {
            sceneInfo.clearData();
            sceneInfo.refreshData();
            sceneInfo.reloadAllRows();
            sceneInfo.refreshChanged();
        }
        else
        {
            updateControls();
        }

        repaint();
    }

    public void refreshScene()
    {
        try
        {
            sceneInfo.refreshAll();
            updateControls();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void refreshHeader()
    {
        try
        {
            // Resets the form's IntExt and DayNight values, then recolors the header from the
            // strip.
            sceneInfo.resetIntExt();
            sceneInfo.resetDayNight();
            updateStripColors();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void updateStripColors()
    {
        try
        {
            // The strip's colors are stored first so that setSheet shows the new ones. A null
            // currentStrip throws in the static overload and is only traced.
            updateStripColors(currentStrip);

            colorStrip.setSheet(currentStrip);
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in updating strip colors!");
        }
    }

    /** Stores on the strip the colors of the session color scheme for its category and subtype. */
    public static void updateStripColors(Strip strip)
    {
        // Looks up both colors by the strip's category and subtype in the open document's color
        // settings. Nothing is checked, so a null strip or a missing document throws here.
        ColorSettings colorScheme = SchedulerApp.getDocument().getColorSettings();

        Color background = colorScheme.getBackgroundForKeys(strip.getCategory(), strip.getSubtype());
        Color foreground = colorScheme.getForegroundForKeys(strip.getCategory(), strip.getSubtype());

        strip.setBackColor(background);
        strip.setTextColor(foreground);
    }

    public void clearSceneFocus()
    {
        try
        {
            // Clears the value of the sheet number field; focus itself is not moved.
            sceneInfo.getSheetNumberField().clearValue();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final int getStripIndex()
    {
        try
        {
            // Zero when no document is open. selectNextStrip adds one, so with no document its
            // search starts at index 1.
            return SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getBreakdownSheets().indexOfSheet(currentStrip) : 0;
        }
        catch (ReservedGuardException ex)
        {
            return 0;
        }
    }

    /**
     * Getter for property currentStrip.
     * @return Value of property currentStrip.
     */
    public Strip getCurrentStrip()
    {
        return currentStrip;
    }

    private final Date getStripDate()
    {
        try
        {
            // Null only when ReservedGuardException is raised.
            return currentStrip.getDate();
        }
        catch (ReservedGuardException ex)
        {
            return null;
        }
    }

    /**
     * Setter for property currentStrip.
     * @param strip New value of property currentStrip.
     */
    public void setCurrentStrip(Strip strip)
    {
        // Order of steps: fire the change event, store the strip, remember the focus owner,
        // refresh the children, select the strip in every schedule frame that shows it, update the
        // toolbar, repaint the frames, give focus back and load the images. Any exception stops
        // the remaining steps and is traced with its message.
        try
        {
            if (currentStrip != strip) {
                // Fired only when the identity changes, and before the field is assigned, so
                // listeners that call getCurrentStrip during the event still get the previous
                // strip. Choosing the same strip again refreshes everything without an event.
                SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_CURRENT_STRIP_CHANGED, new ScheduleEventDispatch(this, null, strip));
            }

            currentStrip = strip;

            // Captured before refreshAll rebuilds the form so that focus can be handed back at the
            // end. When the window has no focus owner, the form receives focus instead.
            Component focusComponent = viewHost.getFocusOwner();

            if (null == focusComponent) {
                focusComponent = sceneInfo;
            }

            refreshAll();

            // Each frame's list is cast to AssignmentMapper. Frames with no node for the strip
            // keep their current selection.
            for (AbstractSelectionModel selectionModel : SchedulerApp.getWindowManager().getScheduleFrames()) {
                AssignmentMapper assignmentTableModel = (AssignmentMapper) selectionModel.getList();
                StripView3 stripView = assignmentTableModel.findNodeFor(strip);

                if (stripView != null) {
                    selectionModel.selectItem(stripView, true);
                }
            }

            BreakDownSheetToolBar toolbar = getToolBar();

            if (null != toolbar) {
                toolbar.updateButtonStates();
            }

            clearStatus();

            // Focus is restored only while panel 51 is active.
            if (focusComponent != null && SchedulerApp.isPanelActive(51)) {
                focusComponent.requestFocus();
            }

            // Each strip brings its own image list. The first image is selected only when the list
            // is not empty, so a strip without images leaves nothing selected.
            elementList.setListModel(strip.getList(ImageAttachment.class));

            if (elementList.getListModel().getSize() > 0) {
                elementList.selectImage(0);
            }
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in setting current strip!" + ex);
        }
    }

    public BreakdownSheetPanel getSceneInfo()
    {
        return sceneInfo;
    }

    public ElementTable getElementTable()
    {
        return elementTable;
    }

    public BreakDownSheetToolBar getToolBar() {
        try
        {
            // Null when the window raises ReservedGuardException; setCurrentStrip checks for null
            // before updating buttons.
            return viewHost.getToolbar();
        }
        catch (ReservedGuardException ex)
        {
            return null;
        }
    }

    public MessagePanel getViewController() {
        try
        {
            // Casts the window's attachment to MessagePanel; the result is null only when
            // ReservedGuardException is raised.
            return (MessagePanel) viewHost.getAttachment();
        }
        catch (ReservedGuardException ex)
        {
            return null;
        }
    }

    public ArrayList buildNavigationItems()
    {
        // Makes one menu item per ImageNavigation value, in declaration order, from the same
        // buttons that the arrow keys trigger.
        ArrayList list = new ArrayList<>();

        for (ImageNavigation navigation : ImageNavigation.values())
        {
            list.add(elementList.getNavButton(navigation).createMenuItem(ButtonStyle.NAME_AND_SMALL_BLANK_ICON));
        }

        return list;
    }

    public void fireAdd()
    {
        // The fire methods all follow this pattern: an ActionEvent with this view as source, id 0
        // and the matching action name, passed straight to the SheetActions action. Only
        // ReservedGuardException is caught, so other exceptions reach the caller.
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_ADD);
            actions.getAddAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireDuplicate() {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_DUPLICATE);
            actions.getDuplicateAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireMerge()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_MERGE);
            actions.getMergeSheetsAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireDelete() {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_DELETE);
            actions.getDeleteAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireRenumber()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_RENUMBER);
            actions.getRenumberSheetsAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireHideEmpty()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_HIDE_EMPTY);
            actions.getHideEmptyCategoriesAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void fireFirst()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_FIRST);
            actions.getFirstAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireNext()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_NEXT);
            actions.getNextAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void firePrevious()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_PREVIOUS);
            actions.getPreviousAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireLast()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_LAST);
            actions.getLastAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireQuickEntry() {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_QUICK_ENTRY);
            actions.getQuickEntryAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireLinking() {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_LINKING);
            actions.getLinkingAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireRedFlagEntry()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_RED_FLAG_ENTRY);
            actions.getRedFlagEntryAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void updateUndoState() {
        try
        {
            // Enables the shared undo action only while UndoManager reports something to undo.
            // propertyChange calls this for "SchedulerActions:UpdateUndo".
            boolean canUndo = UndoManager.canUndo();

            SchedulerApp.getEditActions().undoAction.setEnabled(canUndo);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void updateRedoState() {
        try
        {
            // Same for redo, triggered by "SchedulerActions:UpdateRedo".
            boolean canRedo = UndoManager.canRedo();

            SchedulerApp.getEditActions().redoAction.setEnabled(canRedo);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void fireUndo() {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_UNDO);
            actions.getUndoBreakdownAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void fireRedo()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_REDO);
            actions.getRedoBreakdownAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void fireSortBy()
    {
        try
        {
            SheetActions actions = SheetActions.getInstance();

            ActionEvent e = new ActionEvent(this, 0, ACTION_SORT_BY);
            actions.getReorderStripsAction().actionPerformed(e);
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void refreshAfterRemove()
    {
        // Identical to calling refreshScene.
        refreshScene();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Checked before the try block, so with no document every property name is ignored and
        // nothing is traced.
        if (SchedulerApp.isNoDocument())
        {
            return;
        }

        try
        {
            // A null property name makes equals throw, and the catch reduces that to a trace.
            // Names that match no branch are ignored.
            String propName = event.getPropertyName();
            // Fetched once and shared by every branch below.
            SheetActions actions = SheetActions.getInstance();

            if (propName.equals(ACTION_ADD))
            {
                // Branches that run an action pass the event's source rather than this view as the
                // ActionEvent source.
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_ADD);

                actions.getAddAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_DUPLICATE))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_DUPLICATE);

                actions.getDuplicateAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_MERGE))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_MERGE);

                actions.getMergeSheetsAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_DELETE))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_DELETE);

                actions.getDeleteAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_RENUMBER))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_RENUMBER);

                actions.getRenumberSheetsAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_FIRST))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_FIRST);

                actions.getFirstAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_PREVIOUS))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_PREVIOUS);

                actions.getPreviousAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_NEXT))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_NEXT);

                actions.getNextAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_LAST))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_LAST);

                actions.getLastAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_HIDE_EMPTY))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_HIDE_EMPTY);

                actions.getHideEmptyCategoriesAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_QUICK_ENTRY))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_QUICK_ENTRY);

                actions.getQuickEntryAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_LINKING))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_LINKING);

                actions.getLinkingAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_RED_FLAG_ENTRY))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_RED_FLAG_ENTRY);

                actions.getRedFlagEntryAction().actionPerformed(e);
            }
            else if (propName.equals("SchedulerActions:UpdateUndo"))
            {
                // These two branches only resync the enabled state of the shared actions; they run
                // no undo or redo.
                updateUndoState();
            }
            else if (propName.equals("SchedulerActions:UpdateRedo"))
            {
                updateRedoState();
            }
            else if (propName.equals("SchedulerActions:Undo"))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_UNDO);

                actions.getUndoBreakdownAction().actionPerformed(e);
            }
            else if (propName.equals("SchedulerActions:Redo"))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_REDO);

                actions.getRedoBreakdownAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_UNDO))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_UNDO);

                actions.getUndoBreakdownAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_REDO))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_REDO);

                actions.getRedoBreakdownAction().actionPerformed(e);
            }
            else if (propName.equals(ACTION_REMOVE_ELEMENT))
            {
                // An element removal only refreshes the form and the controls here.
                refreshScene();
            }
            else if (propName.equals(ACTION_SAVE))
            {
                // no action on save
            }
            else if (propName.equals(ACTION_SORT_BY))
            {
                ActionEvent e = new ActionEvent(event.getSource(), 0, ACTION_SORT_BY);

                actions.getReorderStripsAction().actionPerformed(e);
            }
        }
        catch (Exception ex)
        {
            Tracer.trace("Error in handling property change event in breakdown sheet!");
        }
    }

    private final boolean selectStrip(SortSelectCriteria criteria, int index) {
        // Passes the criteria and the start index to findSheetFrom and makes any strip it returns
        // current. The result is true only when a strip was found; it is false when no document is
        // open or nothing matches.
        try
        {
            Strip strip = null;

            if (SchedulerApp.isNoDocument())
            {
                return false;
            }

            strip = SchedulerApp.getDocument().getBreakdownSheets().findSheetFrom(criteria, index);

            if (strip != null)
            {
                setCurrentStrip(strip);
                return true;
            }
        }
        catch (ReservedGuardException ex)
        {
        }

        return false;
    }

    public boolean findStrip(SortSelectCriteria criteria)
    {
        try
        {
            // Same call as selectFirstStrip: both start searching at index 0.
            return selectStrip(criteria, 0);
        }
        catch (ReservedGuardException ex)
        {
        }

        return false;
    }

    public boolean selectNextStrip(SortSelectCriteria criteria)
    {
        try
        {
            // Starts one past the current strip's index, so a current strip at index 3 gives a
            // search from 4.
            return selectStrip(criteria, getStripIndex() + 1);
        }
        catch (ReservedGuardException ex)
        {
        }

        return false;
    }

    public boolean selectFirstStrip(SortSelectCriteria criteria)
    {
        try
        {
            return selectStrip(criteria, 0);
        }
        catch (ReservedGuardException ex)
        {
        }

        return false;
    }

    /**
     * True only when the strip has a view on the active board and that view is unscheduled. A null
     * strip, boards, board, mapper or view gives false.
     */
    public static boolean isStripEnabled(Strip toCheck)
    {
        boolean result = false;

        if (null == toCheck)
        {
            return false;
        }

        // The document itself is not checked; each later lookup returns false on null.
        StripBoards boards = SchedulerApp.getDocument().getStripBoards();

        if (null == boards)
        {
            return false;
        }

        Stripboard board = boards.getActiveBoard();

        if (null == board)
        {
            return false;
        }

        AssignmentMapper mapper = board.getScheduledList();

        if (null == mapper)
        {
            return false;
        }

        StripView3 stripView = mapper.findNodeFor(toCheck);

        if (null != stripView)
        {
            // A strip with no view on the active board keeps result false.
            result = stripView.isUnscheduled();
        }

        return result;
    }

    private final LocationComboBox getFocusedSelector()
    {
        try
        {
            // Reads back the component recorded by focusGained and asks the form for the combo
            // that belongs to it. The result is null when none matches or when
            // ReservedGuardException is raised.
            Component component = (Component) ComponentTracker.getInstance().getComponent();

            return sceneInfo.findAutoCompleteCombo(component);
        }
        catch (ReservedGuardException ex)
        {
            return null;
        }
    }

    private final Element2 getSelectedElement()
    {
        Element2 element = null;

        LocationComboBox selector = getFocusedSelector();

        if (null != selector)
        {
            // The selected item is cast to String. An empty name skips the lookup and yields null,
            // and so does a name that is not in the element store.
            String name = (String) selector.getSelectedItem();

            if (!Utility.isEmpty(name))
            {
                ElementStore store = SchedulerApp.getDocument().getElements();

                element = store.findElementByName(name);
            }
        }

        return element;
    }

    private final String getFocusedSelectorGroup()
    {
        String groupName = null;

        LocationComboBox selector = getFocusedSelector();

        if (null != selector)
        {
            // Stays null when no tracked combo is found.
            groupName = selector.getGroupName();
        }

        return groupName;
    }

    public Element2 getActiveElement()
    {
        // A selection in the element table takes priority; the focused combo is consulted only
        // when the table has no selected element.
        Element2 element = getElementTable().getSelectedElement();

        if (null == element)
        {
            element = getSelectedElement();
        }

        return element;
    }

    public String getActiveElementKind()
    {
        try
        {
            // Falls back in order through the active element's category name, the table's selected
            // category, then the focused combo's group name. With nothing selected in the table
            // and focus in a combo of group G, the result is G; with none of these it is null.
            String result = null;
            Category category = null;
            Element2 element = getActiveElement();

            if (null != element)
            {
                result = element.getCategoryName();
            }
            else
            {
                category = getElementTable().getSelectedCategory();

                if (null != category)
                {
                    result = category.getName();
                }
                else
                {
                    result = getFocusedSelectorGroup();
                }
            }

            return result;
        }
        catch (ReservedGuardException ex)
        {
        }

        return null;
    }

    public void focusFirstField() {
        // Requests focus at once, not through invokeLater, and only while panel 51 is active. The
        // sheet number field is preferred; when it is disabled, the scene field gets focus
        // instead.
        if (SchedulerApp.isPanelActive(51))
        {
            if (sceneInfo.getSheetNumberField().isEnabled())
            {
                getSceneInfo().getSheetNumberField().requestFocus();
            }
            else
            {
                getSceneInfo().getSceneField().requestFocus();
            }
        }
    }

    public void focusCommentsField() {
        // Same panel check as focusFirstField, aimed at the comments field.
        if (SchedulerApp.isPanelActive(51))
        {
            getSceneInfo().getCommentsField().requestFocus();
        }
    }

    public void installFieldKeyBindings() {
        try
        {
            getSceneInfo().installKeyBindings();
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void initFocus()
    {
        try
        {
            // The flag is computed here and passed on; the focus request on the scene field itself
            // is queued.
            focusDefaultField(SchedulerApp.isPanelActive(51));
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    private final void focusDefaultField(boolean withFudge) {
        try
        {
            // Queued so that focus moves after the current event and the construction finish.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        getSceneInfo().getSceneField().requestFocusInWindow();
                    }
                    catch (ReservedGuardException ex)
                    {
                    }
                }});
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void selectElement(final Element2 element)
    {
        // The panel check runs inside the queued task, so activity is judged when the task runs,
        // not at call time. The table is given a selected cell and focus before the element is
        // selected.
        try
        {
            SwingUtilities.invokeLater(new Runnable() {

                /**
                 * Called later on the event queue to set the item.
                 */
                @Override
                public void run()
                {
                    if (SchedulerApp.isPanelActive(51))
                    {
                        getElementTable().ensureCellSelected();
                        // make sure that element table gets focus
                        getElementTable().requestFocusInWindow();
                        getElementTable().selectElement(element);
                    }
                }});
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    public void selectEntry(final Category entry)
    {
        // Same sequence as selectElement, but it selects a category in the table.
        try
        {
            SwingUtilities.invokeLater(new Runnable() {

                /**
                 * Called later on the event queue to set the entry.
                 */
                @Override
                public void run()
                {
                    if (SchedulerApp.isPanelActive(51))
                    {
                        getElementTable().ensureCellSelected();

                        // make sure that element table gets focus
                        getElementTable().requestFocusInWindow();
                        getElementTable().selectCategory(entry);
                    }
                }});
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    /**
     * Focuses the named field later on the event queue.
     */
    public void focusField(String name) {
        // Unlike selectElement, the panel check is made at call time; only the focus change itself
        // is queued.
        if (SchedulerApp.isPanelActive(51))
        {
            focusNamedField(name);
        }
    }

    private final void focusNamedField(final String name) {
        try
        {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Names are compared case-insensitively with EditRecord and ReportColumns
                    // names. A null or unmatched name changes nothing, and the first matching
                    // branch wins.
                    if (name != null)
                    {
                        if (name.equalsIgnoreCase(EditRecord.SHEET))
                        {
                            getSceneInfo().getSheetNumberField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.SCENE))
                        {
                            getSceneInfo().getSceneField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.SYNOPSIS))
                        {
                            getSceneInfo().getSynopsisField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.SCRIPT_PAGES))
                        {
                            getSceneInfo().getScriptPagesField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.COMMENTS))
                        {
                            getSceneInfo().getCommentsField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL))
                        {
                            getSceneInfo().getPageCountField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(ReportColumns.PAGES_OCTAL_LABEL))
                        {
                            getSceneInfo().getPageTotalField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.EST_TIME_A))
                        {
                            getSceneInfo().getEstTimeUnitsField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.EST_TIME_B))
                        {
                            getSceneInfo().getEstTimeField().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.INTEXT))
                        {
                            getSceneInfo().getIntExtCombo().requestFocusInWindow();
                        }
                        else if (name.equalsIgnoreCase(EditRecord.DAYNIGHT))
                        {
                            getSceneInfo().getDayNightCombo().requestFocusInWindow();
                        }
                    }
                }});
        }
        catch (ReservedGuardException ex)
        {
        }
    }

    @Override
    public void onElementChanged(StripEdit panel)
    {
        try
        {
            // Refreshes the view, queues focus and selection of the changed element in the table,
            // and marks the document modified.
            refreshAll();
            scrollToElementLater(panel.getTarget());
            SchedulerApp.setDocumentModified(true);
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    @Override
    public void onCategoryTypeChanged(StripEdit panel)
    {
        // Any category type change causes a full refresh.
        refreshAll();
    }

    @Override
    public void onElementsReordered(StripEdit panel)
    {
        // Reordering also causes a full refresh.
        refreshAll();
    }

    @Override
    public void onBreakdownSheetOpened(ScheduleEventDispatch dispatch)
    {
    }

    @Override
    public void onBreakdownSheetClosed(ScheduleEventDispatch dispatch)
    {
    }

    @Override
    public void onElementAdded(ScheduleEventDispatch dispatch)
    {
        try
        {
            // The dispatch context is the element to add.
            insertElements(dispatch.getContext());
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    private final void insertElements(final Element2 element) {
        // Adds the element to the current strip's cast, then handles its linked elements unless
        // the schedule properties say insertNever or the element has no anchor link. Linked
        // elements already in the cast are dropped. With insertConfirm, the rest are shown in a
        // dialog: cancel adds none, otherwise the user's choice is added. For linked elements A
        // and B, with A's name and category already in the cast, only B is offered.
        if (currentStrip != null)
        {
            currentStrip.applyCast(element);

            if (!SchedulerApp.getDocument().getScheduleProp().isInsertNever() && element.hasAnchorLink()) {
                ArrayList linked = (ArrayList) element.getAllLinkedElements();

                if (linked != null && linked.size() > 0) {
                    ArrayList linkedElements = removeMatchingElements(linked);

                    if (SchedulerApp.getDocument().getScheduleProp().isInsertConfirm() && linkedElements.size() > 0) {
                        LinkedElementsDialog dialog = new LinkedElementsDialog(1, linkedElements);

                        dialog.setVisible(true);

                        // Read after setVisible(true) returns. A cancelled dialog clears the list,
                        // so the loop below adds nothing.
                        if (!dialog.isCancelled()) {
                            linkedElements = dialog.getSelectedElements();
                        } else {
                            linkedElements.clear();
                        }
                    }

                    // Null entries in the list are skipped.
                    for (int i = 0; i < linkedElements.size(); i++) {
                        Element2 item = (Element2) linkedElements.get(i);

                        if (item != null) {
                            currentStrip.applyCast(item);
                        }
                    }
                }
            }

            // Refreshes the view, marks the document modified and refreshes the scene, then queues
            // selection of the added element only, not the linked ones.
            refreshAll();
            SchedulerApp.setDocumentModified(true);
            refreshScene();
            scrollToElementLater(element);
        }
    }

    @Override
    public void onElementRemoved(ScheduleEventDispatch dispatch) {
        try
        {
            // The dispatch context is the element to remove.
            removeElements(dispatch.getContext());
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    private final void removeElements(Element2 element) {
        try
        {
            // Mirror of insertElements. The element leaves the cast; unless removeNever is set or
            // the element has no anchor link, the linked elements that are in the cast are found
            // and, after an optional removeConfirm dialog, removed too. For linked A and B with
            // only A in the cast, A is offered and removed. Unlike insertElements, nothing is
            // scrolled into view afterwards.
            if (currentStrip != null) {
                currentStrip.revertCast(element);

                if (!SchedulerApp.getDocument().getScheduleProp().isRemoveNever() && element.hasAnchorLink()) {
                    ArrayList linked = (ArrayList) element.getAllLinkedElements();

                    if (linked != null) {
                        ArrayList linkedElements = takeDuplicateElements(linked);

                        if (SchedulerApp.getDocument().getScheduleProp().isRemoveConfirm() && linkedElements.size() > 0) {
                            LinkedElementsDialog dialog = new LinkedElementsDialog(0, linkedElements);

                            dialog.setVisible(true);

                            if (!dialog.isCancelled()) {
                                linkedElements = dialog.getSelectedElements();
                            } else {
                                linkedElements.clear();
                            }
                        }

                        for (int i = 0; i < linkedElements.size(); i++) {
                            Element2 toUnlink = (Element2) linkedElements.get(i);

                            if (toUnlink != null) {
                                currentStrip.revertCast(toUnlink);
                            }
                        }
                    }
                }

                refreshAll();
                SchedulerApp.setDocumentModified(true);
                refreshScene();
            }
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    private final ArrayList takeDuplicateElements(ArrayList elementList) {
        // Moves each candidate whose name and category match, ignoring case, an element of the
        // current strip's cast out of the given list and into the result. The given list is
        // changed in place. A candidate is taken at most once, because it leaves the list on its
        // first match. The result order follows the cast set's iteration order.
        ArrayList duplicateItems = new ArrayList<>();
        HashSet elements = currentStrip.getCastSet();

        if (elements != null) {
            ElementStore linkedStore = SchedulerApp.getDocument().getElements();

            for (String id : (HashSet<String>) elements) {
                // The cast holds element ids, which are resolved through the document's element
                // store.
                Element2 element2 = linkedStore.getElementById(id);

                for (int j = 0; j < elementList.size(); j++) {
                    Element2 element = (Element2) elementList.get(j);

                    if (element2.getName().equalsIgnoreCase(element.getName())
                        && element2.getCategoryName().equalsIgnoreCase(element.getCategoryName())) {
                        duplicateItems.add(element);
                        elementList.remove(j);
                        // Steps back after remove(j) so the element shifted into slot j is still
                        // checked. Removing Y from [X, Y, Z] at j = 1 moves Z to slot 1, and j
                        // returns to 1 after the loop increment.
                        j--;
                    }
                }
            }
        }

        return duplicateItems;
    }

    private final ArrayList removeMatchingElements(ArrayList elementList) {
        // Uses the same matching as takeDuplicateElements, but matches are discarded, and the same
        // list object comes back holding only candidates not yet in the cast. For candidates [A,
        // B] with A's name and category in the cast, the list becomes [B].
        HashSet elements = currentStrip.getCastSet();

        if (elements != null) {
            ElementStore linkedStore = SchedulerApp.getDocument().getElements();

            for (String id : (HashSet<String>) elements) {
                Element2 element2 = linkedStore.getElementById(id);

                for (int j = 0; j < elementList.size(); j++) {
                    Element2 element = (Element2) elementList.get(j);

                    if (element2.getName().equalsIgnoreCase(element.getName())
                        && element2.getCategoryName().equalsIgnoreCase(element.getCategoryName())) {
                        elementList.remove(j);
                        j--;
                    }
                }
            }
        }

        return elementList;
    }

    @Override
    public void onStripRemoved(ScheduleEventDispatch dispatch)
    {
    }

    @Override
    public void onStripReplaced(ScheduleEventDispatch dispatch)
    {
        try
        {
            // On a strip replacement the view recolors and then refreshes the form and controls.
            updateStripColors();
            refreshScene();
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    @Override
    public void onEvent7(ScheduleEventDispatch dispatch)
    {
    }

    @Override
    public void onCurrentStripChanged(ScheduleEventDispatch dispatch)
    {
    }

    @Override
    public void onStripFieldChanged(ScheduleEventDispatch dispatch) {
    }

    @Override
    public void onElementDeleted(StripEdit panel) {
        // The refresh at the end runs for every non-null target; strip fields are cleared only for
        // built-in categories.
        Element2 target = panel.getTarget();

        if (null != target) {
            if (target.hasDefaultCategory()) {
                Strip strip = getCurrentStrip();

                if (null != strip) {
                    // Five categories are mapped to strip fields: set to subcategory, location to
                    // source, sequence to comment, script day to aux2, and unit to aux4. The
                    // comparison is case-sensitive, so a source of "Park" is cleared when the
                    // element "Park" is deleted, but not when "park" is.
                    String categoryName = target.getCategoryName();

                    // Clear the strip's matching field when it still holds the element's name
                    if (ReportColumns.SET_LABEL.equals(categoryName)) {
                        String setName = strip.getSubcategory();

                        if (setName.equals(target.getName())) {
                            strip.setSubcategory("");
                        }
                    } else if (ReportColumns.LOCATION_LABEL.equals(categoryName)) {
                        String locationName = strip.getSource();

                        if (locationName.equals(target.getName())) {
                            strip.setSource("");
                        }
                    } else if (ReportColumns.SEQUENCE_LABEL.equals(categoryName)) {
                        String sequenceName = strip.getComment();

                        if (sequenceName.equals(target.getName())) {
                            strip.setComment("");
                        }
                    } else if (ReportColumns.SCRIPT_DAY_LABEL.equals(categoryName)) {
                        String dayName = strip.getAux2();

                        if (dayName.equals(target.getName())) {
                            strip.setAux2("");
                        }
                    } else if (ReportColumns.UNIT_LABEL.equals(categoryName)) {
                        String unitName = strip.getAux4();

                        if (unitName.equals(target.getName())) {
                            strip.setAux4("");
                        }
                    }
                }
            }

            // Reloads the form, marks the document modified and refreshes the scene.
            sceneInfo.refreshData();
            SchedulerApp.setDocumentModified(true);
            refreshScene();
        }
    }

    /**
     * Only a target with a default (built-in) category triggers the refresh.
     */
    @Override
    public void onElementCreated(StripEdit panel)
    {
        // A null target or one without a default category leaves the view unchanged.
        Element2 target = panel.getTarget();

        if (null != target)
        {
            if (target.hasDefaultCategory())
            {
                sceneInfo.refreshData();
                SchedulerApp.setDocumentModified(true);
                refreshScene();
            }
        }
    }

    private final void refreshIfInStrip(Element2 element) {
        // Refreshes only when the element's unique id is in the strip's cast field.
        if (currentStrip != null && currentStrip.cast.contains(element.getUniqueId()))
        {
            refreshAll();
        }
    }

    private final void scrollToElementLater(final Element2 element) {
        // The panel check is made at call time; table focus and element selection are queued.
        if (SchedulerApp.isPanelActive(51))
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    try
                    {
                        getElementTable().requestFocusInWindow();
                        getElementTable().selectElement(element);
                    }
                    catch (ReservedGuardException exception)
                    {
                    }
                }});
        }
    }

    @Override
    public void onEntryAdded(SchedulerEvent event)
    {
        // Any entry change, whether added, removed or updated, causes a full refresh.
        refreshAll();
    }

    @Override
    public void onEntryRemoved(SchedulerEvent event)
    {
        refreshAll();
    }

    @Override
    public void onEntryUpdated(SchedulerEvent event)
    {
        refreshAll();
    }

    public void saveDividerPosition(String key) {
        try
        {
            // Stores two preferences. The viewer saves its own divider under the bare key, and the
            // split pane position is stored as a decimal string under the key plus suffix, for
            // example "240" for a divider at 240 pixels.
            elementList.saveDividerLocation(key);
            UserPreferences.put(key + IMAGE_PANEL_EDGE_SUFFIX, String.valueOf(splitPane.getDividerLocation()));
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    public void restoreDividerPosition(String key) {
        try
        {
            // Reads the same two entries back. Parsing the stored string, and the case where it is
            // missing, are left to SwingUtil.setSplitDividerLocation.
            elementList.restoreDividerLocation(key);
            SwingUtil.setSplitDividerLocation(splitPane, UserPreferences.get(key + IMAGE_PANEL_EDGE_SUFFIX));
        }
        catch (ReservedGuardException exception)
        {
        }
    }

    // Accessors used by the anonymous listeners above.
    public static Strip getStrip(BreakdownSheetView view)
    {
        // Reads the field at call time, so the double-click handler gets the strip shown when the
        // click happens.
        return view.currentStrip;
    }

    public static ImageDisplayPanel getElementList(BreakdownSheetView view)
    {
        return view.elementList;
    }

    public static ElementTable getElementTableOf(BreakdownSheetView view)
    {
        // Lets the key and resize listeners reach the table that is current when they fire.
        return view.elementTable;
    }

}
