package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Boneyard window.
 */
public class BoneyardWindow
extends AbstractEditor<SettingsPanel>
implements PopupMenuProvider, ResultListener {
    
    // Constants -------------------------------------------------------------
    
    private static final BoardType BONEYARD_KIND =
            BoardType.BONEYARD;
    
    // Instance Variables ----------------------------------------------------
    
    /** Menu actions. */
    private BoneyardToolset toolbars;
    
    /** Context menu. */
    private PopupMenuBuilder contextMenu;
    
    /** Small context menu. */
    private PopupMenuBuilder smallMenu;
    
    /** Handles menu events. */
    private ToolBarController menuListener;
    
    // Constructors ----------------------------------------------------------
    
    /** Create a strip boneyard window. */
    public BoneyardWindow() {
        super("BoneyardWindowTitle");
        // toolbars must exist before initComponents, which reads its actions for the toolbar and
        // both popup menus.
        toolbars = new BoneyardToolset();
        
        initComponents();
        // menuListener is created last and is not registered here; registration waits for onReady.
        initListener();
    }
    
    // Methods ---------------------------------------------------------------
    
    // *** onReady                         ***
    /**
     * Handle a ready transition.
     */
    @Override
    public void onReady() {
        try {
            // The listener is registered and refreshed before the base class's ready handling
            // runs.
            menuListener.register();
            menuListener.refresh();
            
            super.onReady();
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
    
    // *** onFrameEvent                    ***
    /**
     * Handle a frame event, then stop the menu listener.
     */
    @Override
    public void onFrameEvent() {
        try {
            // The base frame handling runs first; the menu listener is unregistered after it.
            super.onFrameEvent();
            
            menuListener.unregister();
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
    
    // *** getItems                        ***
    /**
     * Return the window's menu items.
     *
     * @return Items.
     */
    @Override
    public ArrayList getItems() {
        try {
            // Entries are listed in display order, with separators between groups. The list has
            // none of the move-up, move-down, mover or picker entries that addItems puts on the
            // toolbar.
            return ScheduleTaskUtils.toDisplayList(
                    toolbars.insertDayBreakAction,
                    ((ActionCatalog)toolbars).newStripAction,
                    new JToolBar.Separator(),
                    toolbars.extraAction,
                    new JToolBar.Separator(),
                    ((ActionCatalog)toolbars).cutAction,
                    ((ActionCatalog)toolbars).pasteAction,
                    ((ActionCatalog)toolbars).deleteAction,
                    toolbars.stripCopier,
                    new JToolBar.Separator(),
                    toolbars.stripPaster,
                    toolbars.moveToBoneyardAction
                    );
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
            return null;
        }
    }
    
    // *** getPopupMenu                    ***
    /**
     * Return the appropriate menu for a click.
     *
     * @return Instance. Null if there is no menu for the click.
     */
    public JPopupMenu getPopupMenu(final int what) {
        // A non-negative value means the view pane and -2 means the banner. Every other negative
        // value gets no menu.
        if (what >= 0) {
            // Clicked in the view pane.
            
            return contextMenu;
        } else if (what == -2) {
            // Clicked on the banner.
            
            return smallMenu;
        } else {
            // Clicked elsewhere - no menu.
            
            return null;
        }
    }
    
    // *** onResult                        ***
    /**
     * Handle result listener behaviour.
     */
    @Override
    public void onResult(final StripLayout frame) {
        try {
            // The window's actions are told of the layout change before the pane is.
            getActions().setLayout(frame);
            
            // Forward to the pane.
            
            getDisplay().onResult(frame);
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
    
    // *** getWindowKey                    ***
    /**
     * Return the key of the window.
     *
     * @return Name.
     */
    @Override
    public String getTitle3() {
        // Fixed key string; changing it changes the key under which this window is identified.
        return "Boneyard_Window";
    }
    
    // *** getActions                      ***
    /**
     * Return the menu actions.
     *
     * @return Item.
     */
    @Override
    public BoneyardToolset getActions() {
        return toolbars;
    }
    
    // *** initComponents                  ***
    /*
     * Initialize components.
     */
    private void initComponents() {
        // Toolbar items go in before the content pane and status bar, and the frame is packed
        // before the popup menus are built.
        try {
            // Add components to toolbar.
            
            addItems();
            
            // Add viewer pane.
            
            setDisplay(new SettingsPanel(BONEYARD_KIND,
                    getSettings()));
            
            // Add a status line.
            addComponent(new TotalPagesLabel());
            
            // Pack the frame.
            
            packFrame();
            
            // Initialize menus.
            
            // Small menu.
            smallMenu = new PopupMenuBuilder(((ActionCatalog)toolbars).newStripAction,
                    toolbars.insertDayBreakAction,
                    null,
                    ((ActionCatalog)toolbars).pasteAction);
            
            // Big menu.
            contextMenu = new PopupMenuBuilder(
                    ((ActionCatalog)toolbars).newStripAction,
                    toolbars.insertDayBreakAction,
                    null,
                    toolbars.extraAction,
                    toolbars.stripCopier,
                    null,
                    // Edit -----------------------------------------------
                    new Object[] { "EditSubmenuTitle",
                    ((ActionCatalog)toolbars).cutAction,
                    ((ActionCatalog)toolbars).copyAction,
                    ((ActionCatalog)toolbars).pasteAction,
                    null,
                    ((ActionCatalog)toolbars).deleteAction,
                    null,
                    ((ActionCatalog)toolbars).editStripAction,
                    },
                    // Go to ----------------------------------------------
                    new Object[] { "GotoSubmenuTitle",
                    ((ActionCatalog)toolbars).homeAction,
                    toolbars.endAction,
                    ((ActionCatalog)toolbars).previousAction,
                    ((ActionCatalog)toolbars).nextAction,
                    null,
                    toolbars.stripPaster,
                    toolbars.moveToBoneyardAction,
                    },
                    // Select ---------------------------------------------
                    new Object[] { "SelectSubmenuTitle",
                    toolbars.copyAction,
                    toolbars.cutAction,
                    null,
                    ((ActionCatalog)toolbars).selectAllAction,
                    ((ActionCatalog)toolbars).selectNoneAction
                    }
            );
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
    
    // *** initListener                    ***
    /*
     * Initialize toolkit listener.
     */
    private void initListener() {
        try {
            menuListener = new ToolBarController(this);
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
    
    // *** addItems                        ***
    /*
     * Populate the toolbar.
     */
    private void addItems() {
        try {
            // Toolbar order is display order. The two pickers come last, each after its label.
            addAction(toolbars.insertDayBreakAction);
            addAction(((ActionCatalog)toolbars).newStripAction);
            addSeparator();
            addAction(toolbars.extraAction);
            addSeparator();
            addAction(((ActionCatalog)toolbars).cutAction);
            addAction(((ActionCatalog)toolbars).pasteAction);
            addAction(((ActionCatalog)toolbars).deleteAction);
            addAction(toolbars.stripCopier);
            addSeparator();
            addAction(((ActionCatalog)toolbars).moveStripsUpAction);
            addAction(((ActionCatalog)toolbars).moveStripsDownAction);
            addAction(toolbars.stripPaster);
            addAction(toolbars.moveToBoneyardAction);
            addAction(toolbars.stripMover);
            addSeparator();
            
            // Design picker.
            addLabel("StripboardEditorDesignPickerTitle");
            // createPicker's result is cast to Component; a result that is not a Component throws
            // ClassCastException.
            addComponent((Component)sizeComboBox(toolbars.helpers));
            // Board picker.
            addLabel("StripboardEditorBoardPickerTitle");
            addComponent((Component)sizeComboBox(((ActionCatalog)toolbars).boardChoices));
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
}
