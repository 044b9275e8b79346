package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Boneyard window.
 */
public class BoneyardWindow
extends ToolbarWindow<StripboardPane>
implements PopupMenuProvider, ResultListener {
    
    // Constants -------------------------------------------------------------
    
    private static final BoardType BONEYARD_KIND =
            BoardType.BONEYARD;
    
    // Instance Variables ----------------------------------------------------
    
    /** Menu actions. */
    private BoardActions toolbars;
    
    /** Context menu. */
    private ActionPopupMenu contextMenu;
    
    /** Small context menu. */
    private ActionPopupMenu smallMenu;
    
    /** Handles menu events. */
    private BoardMenuListener menuListener;
    
    // Constructors ----------------------------------------------------------
    
    /** Create a strip boneyard window. */
    public BoneyardWindow() {
        super("BoneyardWindowTitle");
        // toolbars must exist before initComponents, which reads its actions for the toolbar and
        // both popup menus.
        toolbars = new BoardActions();
        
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
                    ((StripboardActions)toolbars).newStripAction,
                    new JToolBar.Separator(),
                    toolbars.extraAction,
                    new JToolBar.Separator(),
                    ((StripboardActions)toolbars).cutStripsAction,
                    ((StripboardActions)toolbars).pasteStripsAction,
                    ((StripboardActions)toolbars).deleteStripsAction,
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
            getActions().layoutChanged(frame);
            
            // Forward to the pane.
            
            getPane().layoutChanged(frame);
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
    public String getWindowKey() {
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
    public BoardActions getActions() {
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
            
            setContent(new StripboardPane(BONEYARD_KIND,
                    getSettings()));
            
            // Add a status line.
            setStatusBar(new StatusLine());
            
            // Pack the frame.
            
            packFrame();
            
            // Initialize menus.
            
            // Small menu.
            smallMenu = new ActionPopupMenu(((StripboardActions)toolbars).newStripAction,
                    toolbars.insertDayBreakAction,
                    null,
                    ((StripboardActions)toolbars).pasteStripsAction);
            
            // Big menu.
            contextMenu = new ActionPopupMenu(
                    ((StripboardActions)toolbars).newStripAction,
                    toolbars.insertDayBreakAction,
                    null,
                    toolbars.extraAction,
                    toolbars.stripCopier,
                    null,
                    // Edit -----------------------------------------------
                    new Object[] { "EditSubmenuTitle",
                    ((StripboardActions)toolbars).cutStripsAction,
                    ((StripboardActions)toolbars).copyStripsAction,
                    ((StripboardActions)toolbars).pasteStripsAction,
                    null,
                    ((StripboardActions)toolbars).deleteStripsAction,
                    null,
                    ((StripboardActions)toolbars).editStripAction,
                    },
                    // Go to ----------------------------------------------
                    new Object[] { "GotoSubmenuTitle",
                    ((StripboardActions)toolbars).gotoFirstAction,
                    toolbars.gotoDateAction,
                    ((StripboardActions)toolbars).gotoPreviousAction,
                    ((StripboardActions)toolbars).gotoNextAction,
                    null,
                    toolbars.stripPaster,
                    toolbars.moveToBoneyardAction,
                    },
                    // Select ---------------------------------------------
                    new Object[] { "SelectSubmenuTitle",
                    toolbars.copyAction,
                    toolbars.cutAction,
                    null,
                    ((StripboardActions)toolbars).selectAllAction,
                    ((StripboardActions)toolbars).selectNoneAction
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
            menuListener = new BoardMenuListener(this);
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
            addToolbarItem(toolbars.insertDayBreakAction);
            addToolbarItem(((StripboardActions)toolbars).newStripAction);
            addToolbarSeparator();
            addToolbarItem(toolbars.extraAction);
            addToolbarSeparator();
            addToolbarItem(((StripboardActions)toolbars).cutStripsAction);
            addToolbarItem(((StripboardActions)toolbars).pasteStripsAction);
            addToolbarItem(((StripboardActions)toolbars).deleteStripsAction);
            addToolbarItem(toolbars.stripCopier);
            addToolbarSeparator();
            addToolbarItem(((StripboardActions)toolbars).moveStripsUpAction);
            addToolbarItem(((StripboardActions)toolbars).moveStripsDownAction);
            addToolbarItem(toolbars.stripPaster);
            addToolbarItem(toolbars.moveToBoneyardAction);
            addToolbarItem(toolbars.stripMover);
            addToolbarSeparator();
            
            // Design picker.
            addToolbarLabel("StripboardEditorDesignPickerTitle");
            // createPicker's result is cast to Component; a result that is not a Component throws
            // ClassCastException.
            addToolbarComponent((Component)createPicker(toolbars.helpers));
            // Board picker.
            addToolbarLabel("StripboardEditorBoardPickerTitle");
            addToolbarComponent((Component)createPicker(((StripboardActions)toolbars).boardChoices));
        } catch (final BoneyardWindowException rx) {
            // Something freaky happened.
        }
    }
}
