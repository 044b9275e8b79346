/*
 * Builds the application's main menu bar: createMenuBar appends File, Edit, Breakdown, Schedule,
 * Design, Actions, Window and Help menus in that order, each filled by its own add method. Most
 * items are CommandMenuItem instances given the target menu, a translated label, an int and
 * sometimes a key code and a KeyStroke. Each of them then registers the SchedulerApp as a property
 * change listener and gets an icon path through setMenuIcon. Edit items instead wrap the shared
 * EditActions, whose states are refreshed whenever that menu is selected. Whether the desktop is a
 * MacintoshDesktop decides if Exit, Preferences and About appear. MenuExceptions are dropped where
 * caught, while other failures are logged and rethrown by the menu methods or by createMenuBar.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.licensing.LicensePropertyManager;
import com.bradania.scheduler.ui.MacintoshDesktop;

import java.awt.Toolkit;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MainMenuBuilder implements CodeConstants
{
    /**
     * Logger shared by all instances; it is assigned once in the static initializer and stays null
     * if that lookup throws MenuException.
     */
    private static LogService.Log LOG;
    /**
     * Registered as a property change listener on every CommandMenuItem built here.
     */
    private final SchedulerApp app;
    /**
     * Replaced by a new RecentSchedulesMenu when the File menu is built, so the menu passed to the
     * constructor is not the one shown.
     */
    private JMenu recentMenu;
    /**
     * Supplies the Edit menu's undo, redo, cut, copy, paste, delete and select-all actions; the
     * Edit menu listener also reads it through getEditActions.
     */
    private EditActions editActions;
    /**
     * Its type decides Mac handling in isMacintosh, and it supplies the main app to the Window
     * menu.
     */
    private final FrameHost desktop;
    
    /**
     * Only stores references; no menu is built until createMenuBar is called.
     */
    public MainMenuBuilder(final SchedulerApp app, final JMenu recentMenu, final RecentSchedules schedules, final EditActions editActions, final FrameHost desktop) {
        this.app = app;
        this.recentMenu = recentMenu;
        this.editActions = editActions;
        this.desktop = desktop;
    }
    
    /**
     * The order of these calls is the left-to-right order on the bar. A Throwable from any step is
     * logged and rethrown, so menus added before it stay on the bar and later ones are never
     * built.
     */
    public void createMenuBar(final JMenuBar menuBar) throws Throwable {
        try {
            this.addFileMenu(menuBar);
            this.addEditMenu(menuBar);
            this.addBreakdownMenu(menuBar);
            this.addScheduleMenu(menuBar);
            this.addDesignMenu(menuBar);
            this.addActionsMenu(menuBar);
            this.addWindowMenu(menuBar);
            this.addHelpMenu(menuBar);
            MainMenuBuilder.LOG.info("Created menu");
        }
        catch (Throwable tr) {
            MainMenuBuilder.LOG.error("Error in creating menu bar");
            Tracer.trace("Error in creating menu bar! " + tr);
            throw tr;
        }
    }
    
    /**
     * A MenuException here leaves the File menu without Exit, but the rest of the menu still
     * builds.
     */
    private void addExitItem(final JMenu menu) {
        try {
            // The char 's' widens to key code 115 (VK_F4), so the accelerator is Alt+F4.
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_FILE_EXIT"), 20, KeyEvent.VK_X, KeyStroke.getKeyStroke('s', InputEvent.ALT_MASK));
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Common/BlankIcon_S.gif");
        }
        catch (MenuException ex) {}
    }
    
    /**
     * On a MacintoshDesktop, Exit is left out of the File menu.
     */
    private void addExitItemUnlessMac(final JMenu menu) {
        if (this.isMacintosh()) {
            return;
        }
        this.addExitItem(menu);
    }
    
    /**
     * JMenu extends JMenuItem, so this also sets icons on submenus such as the recent and license
     * menus. A MenuException from the icon loader leaves the item without an icon.
     */
    private void setMenuIcon(final JMenuItem menuItem, final String s) {
        try {
            menuItem.setIcon(SchedulerApp.getIconLoader().getIcon(s));
        }
        catch (MenuException ex) {}
    }
    
    private void addFileMenu(final JMenuBar menuBar) throws Throwable {
        try {
            final JMenu menu = new JMenu(Messages.translate("MENU_FILE"));
            menu.setMnemonic('F');
            // Uppercase letter chars widen to their VK codes, so 'N' with the platform shortcut
            // mask gives Shortcut+N.
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_FILE_NEW_SCHED_FROM_TEMPLATE"), 11, KeyEvent.VK_N, KeyStroke.getKeyStroke('N', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Document/Doc_New_Document_L.gif");
            final JMenuItem jMenuItem2 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_OPEN_SCHED"), 12, KeyEvent.VK_O, KeyStroke.getKeyStroke('O', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem2.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem2, "Document/Doc_Open_L.gif");
            // The 1 is the value of InputEvent.SHIFT_MASK, so Close is Shortcut+Shift+W.
            final JMenuItem jMenuItem3 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_CLOSE_SCHED"), 13, KeyEvent.VK_C, KeyStroke.getKeyStroke('W', 1 + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem3.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem3, "Document/Doc_Close_Schedule_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem4 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_SAVE"), 14, KeyEvent.VK_S, KeyStroke.getKeyStroke('S', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem4.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem4, "Document/Doc_Save_L.gif");
            // This four-argument form passes no KeyStroke, so Save As, Save As Template, Revert,
            // Import and Export get no accelerator.
            final JMenuItem jMenuItem5 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_SAVE_AS"), 15, KeyEvent.VK_A);
            jMenuItem5.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem5, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem6 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_SAVE_AS_TEMPLATE"), 22, KeyEvent.VK_T);
            jMenuItem6.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem6, "Document/Doc_Save_As_Template_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem7 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_REVERT"), 23, KeyEvent.VK_R);
            jMenuItem7.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem7, "Document/Doc_Revert_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem8 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_IMPORT"), 16, KeyEvent.VK_I);
            jMenuItem8.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem8, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem9 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_EXPORT"), 17, KeyEvent.VK_E);
            jMenuItem9.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem9, "Common/BlankIcon_S.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem10 = new CommandMenuItem(menu, Messages.translate("MENU_FILE_PRINT_VIEW"), 18, KeyEvent.VK_P, KeyStroke.getKeyStroke('P', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem10.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem10, "Document/Doc_Print_L.gif");
            menu.addSeparator();
            // The new RecentSchedulesMenu is stored in the field and added in one step, below the
            // print item and a separator.
            menu.add(this.recentMenu = new RecentSchedulesMenu());
            this.setMenuIcon(this.recentMenu, "Common/BlankIcon_S.gif");
            // Exit, when present, goes last, below the recent schedules submenu.
            this.addExitItemUnlessMac(menu);
            menuBar.add(menu);
            MainMenuBuilder.LOG.info("File menu created");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating File Menu!");
            Tracer.trace("Error in creating File Menu! " + t);
            throw t;
        }
    }
    
    private void addPreferencesItem(final JMenu menu) {
        try {
            // ';' widens to VK_SEMICOLON, so Preferences is Shortcut+;. The -1 sits where other
            // items pass a letter key code.
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_PREFS"), 43, -1, KeyStroke.getKeyStroke(';', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Common/BlankIcon_S.gif");
        }
        catch (MenuException ex) {}
    }
    
    private void addEditMenu(final JMenuBar menuBar) throws Throwable {
        try {
            final JMenu menu = new JMenu(Messages.translate("MENU_EDIT"));
            // Each time the Edit menu is selected, updateAllStates runs on the shared EditActions
            // first, so the action-backed items reflect whatever it sets; a MenuException there is
            // ignored.
            menu.addMenuListener(new MenuListener() {
                @Override
                public void menuSelected(final MenuEvent menuEvent) {
                    try {
                        MainMenuBuilder.getEditActions(MainMenuBuilder.this).updateAllStates();
                    }
                    catch (MenuException ex) {}
                }
                
                @Override
                public void menuDeselected(final MenuEvent e) {
                }
                
                @Override
                public void menuCanceled(final MenuEvent e) {
                }
            });
            menu.setMnemonic('E');
            // JMenu.add(Action) builds an item bound to the action, so its text and enabled state
            // come from EditActions; only the accelerator, mnemonic and icon are set here.
            final JMenuItem item = menu.add(this.editActions.undoAction);
            // The int overload with onKeyRelease false fires on key press; 'Z' widens to VK_Z,
            // giving Shortcut+Z.
            item.setAccelerator(KeyStroke.getKeyStroke('Z', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
            item.setMnemonic('U');
            this.setMenuIcon(item, "Edit/Edit_Undo_L.gif");
            final JMenuItem item2 = menu.add(this.editActions.redoAction);
            // Redo is Shortcut+Shift+Z. KeyStroke accepts the old-style shortcut mask combined with
            // the newer SHIFT_DOWN_MASK.
            item2.setAccelerator(KeyStroke.getKeyStroke('Z', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_DOWN_MASK, false));
            item2.setMnemonic('R');
            this.setMenuIcon(item2, "Edit/Edit_Redo_L.gif");
            menu.addSeparator();
            final JMenuItem item3 = menu.add(this.editActions.cutAction);
            item3.setAccelerator(KeyStroke.getKeyStroke('X', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
            item3.setMnemonic('T');
            this.setMenuIcon(item3, "Edit/Edit_Cut_L.gif");
            final JMenuItem item4 = menu.add(this.editActions.copyAction);
            item4.setAccelerator(KeyStroke.getKeyStroke('C', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
            item4.setMnemonic('C');
            this.setMenuIcon(item4, "Edit/Edit_Copy_L.gif");
            final JMenuItem item5 = menu.add(this.editActions.pasteAction);
            item5.setAccelerator(KeyStroke.getKeyStroke('V', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
            item5.setMnemonic('P');
            this.setMenuIcon(item5, "Edit/Edit_Paste_L.gif");
            final JMenuItem item6 = menu.add(this.editActions.deleteAction);
            // Delete's accelerator comes from the application desktop's getShortcut rather than
            // from a fixed key.
            item6.setAccelerator(SchedulerApp.getDesktop().getShortcut());
            item6.setMnemonic('L');
            this.setMenuIcon(item6, "Edit/Edit_Delete_L.gif");
            menu.addSeparator();
            final JMenuItem item7 = menu.add(this.editActions.selectAllAction);
            item7.setAccelerator(KeyStroke.getKeyStroke('A', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
            item7.setMnemonic('A');
            this.setMenuIcon(item7, "Common/BlankIcon_S.gif");
            menu.addSeparator();
            // Find, Find Sheet and Find Scene use Shortcut+F, Shortcut+G and Shortcut+J; Advanced
            // and Replace get neither a key code nor an accelerator.
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND"), 38, KeyEvent.VK_F, KeyStroke.getKeyStroke('F', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Edit/Edit_Search_L.gif");
            final JMenuItem jMenuItem2 = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND_SHEET"), 39, KeyEvent.VK_S, KeyStroke.getKeyStroke('G', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem2.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem2, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem3 = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND_SCENE"), 40, KeyEvent.VK_E, KeyStroke.getKeyStroke('J', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem3.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem3, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem4 = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND_ADVANCED"), 44);
            jMenuItem4.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem4, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem5 = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND_REPLACE"), 45);
            jMenuItem5.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem5, "Common/BlankIcon_S.gif");
            menu.addSeparator();
            // F3 with no modifiers; the next item adds the old-style SHIFT_MASK to make Shift+F3.
            final JMenuItem jMenuItem6 = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND_NEXT"), 41, -1, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
            jMenuItem6.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem6, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem7 = new CommandMenuItem(menu, Messages.translate("MENU_EDIT_FIND_PREV"), 42, -1, KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK));
            jMenuItem7.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem7, "Common/BlankIcon_S.gif");
            menu.addSeparator();
            // Preferences is added only when the desktop is not a MacintoshDesktop, after the
            // final separator.
            if (!this.isMacintosh()) {
                this.addPreferencesItem(menu);
            }
            menuBar.add(menu);
            MainMenuBuilder.LOG.info("Creating edit menu");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating Edit Menu");
            Tracer.trace("Error in creating Edit Menu " + t);
            throw t;
        }
    }
    
    /**
     * Sheet, quick entry, red flag and linking take Shortcut+Y, +E, +K and +L; the elements item
     * has only a key code.
     */
    private void addBreakdownMenu(final JMenuBar menuBar) throws Throwable {
        try {
            final JMenu menu = new JMenu(Messages.translate("MENU_BREAKDOWN"));
            menu.setMnemonic('B');
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_BREAKDOWN_SHEET"), 51, KeyEvent.VK_B, KeyStroke.getKeyStroke('Y', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "BDS/BDS_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem2 = new CommandMenuItem(menu, Messages.translate("MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY"), 52, KeyEvent.VK_E, KeyStroke.getKeyStroke('E', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem2.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem2, "Element/App_Element_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem3 = new CommandMenuItem(menu, Messages.translate("MENU_BREAKDOWN_RED_FLAG_ENTRY"), 55, KeyEvent.VK_K, KeyStroke.getKeyStroke('K', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem3.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem3, "RedFlag/Red_Flag_Single_L.gif");
            final JMenuItem jMenuItem4 = new CommandMenuItem(menu, Messages.translate("MENU_BREAKDOWN_ELEMENT_LINKING"), 54, KeyEvent.VK_L, KeyStroke.getKeyStroke('L', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem4.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem4, "Element/App_Element_Linking_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem5 = new CommandMenuItem(menu, Messages.translate("MENU_BREAKDOWN_ELEMENTS"), 53, KeyEvent.VK_N);
            jMenuItem5.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem5, "Common/BlankIcon_S.gif");
            menuBar.add(menu);
            MainMenuBuilder.LOG.info("Breakdown menu created");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating BreakdownSheet Menu");
            Tracer.trace("Error in creating BreakdownSheet Menu " + t);
            throw t;
        }
    }
    
    /**
     * Unlike the other menu builders, this one catches only MenuException and swallows it; if that
     * happens before menuBar.add, the whole Schedule menu is missing. Other exceptions reach
     * createMenuBar.
     */
    private void addScheduleMenu(final JMenuBar menuBar) {
        try {
            final JMenu menu = new JMenu(Messages.translate("MENU_SCHEDULE"));
            menu.setMnemonic('S');
            // The last two arguments are a key code and an extra modifier added to the shortcut mask.
            this.addMenuItemWithShortcut(menu, "MENU_SCHEDULE_CALENDAR", 116, KeyEvent.VK_L, "Stripboard/calendar-icon_24x24.gif", KeyEvent.VK_D, InputEvent.SHIFT_DOWN_MASK);
            this.addMenuItemWithShortcut(menu, "MENU_SCHEDULE_STRIP_BOARD", 91, KeyEvent.VK_S, "Stripboard/App_Board_L.gif", KeyEvent.VK_U, 0);
            this.addMenuItemWithShortcut(menu, "MENU_SCHEDULE_BONEYARD", 115, KeyEvent.VK_Y, "Stripboard/Show_Unscheduled_L.gif", KeyEvent.VK_U, InputEvent.SHIFT_DOWN_MASK);
            menu.addSeparator();
            // A null icon path makes addMenuItem use the blank icon; these four items get no
            // accelerator.
            this.addMenuItem(menu, "MENU_SCHEDULE_BOARDS", 93, KeyEvent.VK_B, null);
            this.addMenuItem(menu, "MENU_SCHEDULE_CALENDARS", 92, KeyEvent.VK_C, "Calendar/App_Calendar_L.gif");
            this.addMenuItem(menu, "MENU_SCHEDULE_RED_FLAG", 94, KeyEvent.VK_R, null);
            this.addMenuItem(menu, "MENU_SCHEDULE_IMAGES", 95, KeyEvent.VK_I, null);
            menu.addSeparator();
            // The modifiers add Shift to the shortcut mask, so this item is Shortcut+Shift+;.
            this.addMenuItemWithShortcut(menu, "MENU_SCHEDULE_DOOD", 75, KeyEvent.VK_D, null, KeyEvent.VK_SEMICOLON, InputEvent.SHIFT_DOWN_MASK);
            menuBar.add(menu);
            MainMenuBuilder.LOG.info("Schedule menu created");
        }
        catch (MenuException ex) {}
    }
    
    /**
     * Reports and Strips take Shortcut+R and Shortcut+M; the rest have no accelerator, and two
     * pass -1 in place of a key code.
     */
    private void addDesignMenu(final JMenuBar menuBar) throws Throwable {
        try {
            final JMenu menu = new JMenu(Messages.translate("MENU_DESIGN"));
            menu.setMnemonic('D');
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_DESIGN_REPORTS"), 71, KeyEvent.VK_R, KeyStroke.getKeyStroke('R', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Layouts/Design_Report_Layouts_L.gif");
            final JMenuItem jMenuItem2 = new CommandMenuItem(menu, Messages.translate("MENU_DESIGN_STRIPS"), 72, KeyEvent.VK_S, KeyStroke.getKeyStroke('M', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            jMenuItem2.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem2, "Layouts/Design_Strip_Layouts_L.gif");
            final JMenuItem jMenuItem3 = new CommandMenuItem(menu, Messages.translate("MENU_DESIGN_CALENDAR_FORMATS"), 118, -1);
            jMenuItem3.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem3, "Common/BlankIcon_S.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem4 = new CommandMenuItem(menu, Messages.translate("MENU_DESIGN_CATEGORIES"), 73, KeyEvent.VK_C);
            jMenuItem4.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem4, "Common/BlankIcon_S.gif");
            final JMenuItem jMenuItem5 = new CommandMenuItem(menu, Messages.translate("MENU_DESIGN_INT_EXT_COLORS"), 74, -1);
            jMenuItem5.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem5, "StripColors/Design_Strip_Colors_L.gif");
            menu.addSeparator();
            final JMenuItem jMenuItem6 = new CommandMenuItem(menu, Messages.translate("MENU_DESIGN_PROD_INFO"), 76, KeyEvent.VK_P);
            jMenuItem6.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem6, "Common/BlankIcon_S.gif");
            menuBar.add(menu);
            MainMenuBuilder.LOG.info("Design menu created");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating Design Menu");
            Tracer.trace("Error in creating Design Menu " + t);
            throw t;
        }
    }
    
    private void addActionsMenu(final JMenuBar menuBar) throws Throwable {
        try {
            // The Actions menu is an EditMenu built from the app; only its mnemonic is set here.
            final JMenu m = new EditMenu(this.app);
            m.setMnemonic('A');
            menuBar.add(m);
            MainMenuBuilder.LOG.info("Action menu created");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating Actions Menu");
            Tracer.trace("Error in creating Actions Menu " + t);
            throw t;
        }
    }
    
    private void addWindowMenu(final JMenuBar menuBar) throws Throwable {
        try {
            // The Window menu receives both the app and the desktop's main app.
            final JMenu m = new WindowMenu(this.app, this.desktop.getMainApp());
            m.setMnemonic('W');
            menuBar.add(m);
            MainMenuBuilder.LOG.info("Window menu created");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating Window Menu ");
            Tracer.trace("Error in creating Window Menu " + t);
            throw t;
        }
    }
    
    /**
     * A MenuException skips the item and this method's log line; the caller still logs its own
     * line.
     */
    private void addAboutItem(final JMenu menu) {
        try {
            final JMenuItem jMenuItem = new CommandMenuItem(menu, Messages.translate("MENU_HELP_ABOUT"), 97, KeyEvent.VK_A);
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Common/BlankIcon_S.gif");
            MainMenuBuilder.LOG.info("Window about menu added");
        }
        catch (MenuException ex) {}
    }
    
    private void addAboutItemUnlessMac(final JMenu menu) {
        if (!this.isMacintosh()) {
            this.addAboutItem(menu);
            MainMenuBuilder.LOG.info("About menu added");
        }
    }
    
    /**
     * The license submenu comes from the LicensePropertyManager singleton; a MenuException while
     * fetching it or adding it leaves Help without it.
     */
    private void addLicenseMenu(final JMenu menu) {
        try {
            final JMenu licenseMenu = LicensePropertyManager.getInstance().getLicenseMenu();
            this.setMenuIcon(licenseMenu, "Common/BlankIcon_S.gif");
            menu.add(licenseMenu);
            MainMenuBuilder.LOG.info("License activation menu");
        }
        catch (MenuException ex) {}
    }
    
    /**
     * There is no catch here, so a failure propagates to addHelpMenu, which logs and rethrows it.
     * A separator follows only when PlatformUtils reports Windows.
     */
    private void addTimeChartItem(final JMenu menu) {
        final String translate = Messages.translate("MENU_HELP_TIME_CHART");
        final JMenuItem jMenuItem = new CommandMenuItem(menu, translate, 113, KeyEvent.VK_T);
        jMenuItem.addPropertyChangeListener(this.app);
        this.setMenuIcon(jMenuItem, "Common/BlankIcon_S.gif");
        if (PlatformUtils.isWindows()) {
            menu.addSeparator();
        }
    }
    
    /**
     * Like the time chart item, it has no catch and adds a trailing separator only on Windows.
     */
    private void addCustomerSupportItem(final JMenu menu) {
        final String translate = Messages.translate("ID_MENU_CUSTOMER_SUPPORT");
        final JMenuItem jMenuItem = new CommandMenuItem(menu, translate, 112, KeyEvent.VK_S);
        jMenuItem.addPropertyChangeListener(this.app);
        this.setMenuIcon(jMenuItem, "Common/BlankIcon_S.gif");
        if (PlatformUtils.isWindows()) {
            menu.addSeparator();
        }
        MainMenuBuilder.LOG.info("Customer support menu");
    }
    
    private void addHowToVideosItem(final JMenu menu) {
        try {
            final String translate = Messages.translate("ID_MENU_HOW_TO_VIDEOS");
            final JMenuItem jMenuItem = new CommandMenuItem(menu, translate, 114, KeyEvent.VK_V);
            jMenuItem.addPropertyChangeListener(this.app);
            this.setMenuIcon(jMenuItem, "Common/BlankIcon_S.gif");
            MainMenuBuilder.LOG.info("Added How-To Videos... menu");
        }
        catch (MenuException ex) {}
    }
    
    /**
     * Help items go in this order: contents, time chart, how-to videos, license submenu, customer
     * support, then About unless the desktop is a MacintoshDesktop.
     */
    private void addHelpMenu(final JMenuBar menuBar) throws Throwable {
        try {
            final JMenu menu = new JMenu(Messages.translate("MENU_HELP"));
            menu.setMnemonic('H');
            // On Mac, help is Shortcut+Shift+/ ('/' widens to VK_SLASH). Elsewhere it is Shortcut+F1.
            final JMenuItem menuItem = PlatformUtils.isMac() ? new CommandMenuItem(menu, Messages.translate("MENU_HELP_CONTENTS"), 96, KeyEvent.VK_H, KeyStroke.getKeyStroke('/', InputEvent.SHIFT_MASK + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())) : new CommandMenuItem(menu, Messages.translate("MENU_HELP_CONTENTS"), 96, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_F1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            this.setMenuIcon(menuItem, "App/Help/App_Help_L.gif");
            menuItem.addPropertyChangeListener(this.app);
            this.addTimeChartItem(menu);
            this.addHowToVideosItem(menu);
            this.addLicenseMenu(menu);
            this.addCustomerSupportItem(menu);
            this.addAboutItemUnlessMac(menu);
            menuBar.add(menu);
            MainMenuBuilder.LOG.info("Help menu created");
        }
        catch (Throwable t) {
            MainMenuBuilder.LOG.error("Error in creating Help Menu");
            Tracer.trace("Error in creating Help Menu " + t);
            throw t;
        }
    }
    
    /**
     * Mac handling depends on the desktop's type, not on the OS reported by PlatformUtils.
     */
    private boolean isMacintosh() {
        try {
            return this.desktop instanceof MacintoshDesktop;
        }
        catch (MenuException ex) {
            return false;
        }
    }
    
    /**
     * Builds the item through addMenuItem, then sets the modifiers to the platform shortcut mask
     * plus n4, so an n4 of 0 gives Shortcut plus n3. A MenuException is dropped, leaving the item
     * either missing or without an accelerator.
     */
    private void addMenuItemWithShortcut(final JMenu menu, final String s, final int n, final int n2, final String s2, final int n3, final int n4) {
        try {
            this.addMenuItem(menu, s, n, n2, s2).setAccelerator(KeyStroke.getKeyStroke(n3, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + n4));
        }
        catch (MenuException ex) {}
    }
    
    /**
     * Translates the message key, swaps a null icon path for the blank icon, and returns the item
     * so the caller can add an accelerator. It catches nothing, so exceptions reach its caller.
     */
    private JMenuItem addMenuItem(final JMenu menu, String s, final int n, final int n2, String s2) {
        if (s2 == null) {
            s2 = "Common/BlankIcon_S.gif";
        }
        s = Messages.translate(s);
        final JMenuItem jMenuItem = new CommandMenuItem(menu, s, n, n2);
        jMenuItem.addPropertyChangeListener(this.app);
        this.setMenuIcon(jMenuItem, s2);
        return jMenuItem;
    }
    
    /**
     * Static accessor that the Edit menu listener uses to reach the builder's EditActions.
     */
    public static EditActions getEditActions(final MainMenuBuilder mainMenuBuilder) {
        return mainMenuBuilder.editActions;
    }
    
    static {
        // Runs once when the class loads, before any menu is built.
        try {
            LOG = LogService.getInstance().getLogger(MainMenuBuilder.class);
        }
        catch (MenuException ex) {}
    }
}
